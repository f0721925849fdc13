/*
 * Screen that lists the folders at a cloud-disk path and opens CloudFileListActivity for the
 * tapped one. A worker thread calls CloudClient.getFileList with the path and cloud type from the
 * launching Intent, stores the raw reply in nListResp, and signals mHandler. mHandler parses the
 * JSON on the main thread into listData and refreshes the adapter. Only entries flagged IsDir are
 * kept. When any exist, an "All" row is put first whose path joins every folder path. The back
 * view finishes the activity.
 */
package com.mm.android.clouddisk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudDiskChannelActivity extends BaseActivity {

    /**
     * Reads the outer listData directly, so every change to that list must be followed by
     * notifyDataSetChanged on the main thread.
     */
    private class ListAdapter extends BaseAdapter {

        private Context mContext;

        public ListAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row object; the click listener looks rows up in
            // listData itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cloud_channellist_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.cloud_channel_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(listData.get(position).channelName);
            return convertView;
        }

        /**
         * Caches the row's TextView in the view tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView name;
        }

    }

    /**
     * channelName is the last '/'-separated segment of path; for the All row, path holds several
     * folder paths joined by '|'.
     */
    class CloudChannelInfo {
        public String channelName;
        public String imgUrl;
        public String path;
        public boolean isDir;
    }

    private String strCloudType;
    private List<CloudChannelInfo> listData;
    private ListAdapter adapter;
    private ListView channelList;
    private View backLeft;
    private String devicePath = null;
    private DialogHelper mDialogHelper;
    private Thread mThread;
    /**
     * Written by the worker thread and read by mHandler once the message arrives.
     */
    private String nListResp;

    private static final int GET_CHANNELLIST_SUCCESS = 1000;
    private static final int GET_CHANNELLIST_FAILED = 1001;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_disk_channel);
        // initData starts the fetch before initUI creates the adapter. This works because mHandler
        // processes its message on the main thread only after onCreate returns, by which time the
        // adapter exists.
        initData();
        initUI();
    }

    private void initUI() {
        channelList = (ListView) findViewById(R.id.cloud_channel_list);
        adapter = new ListAdapter(getApplicationContext());
        channelList.setAdapter(adapter);
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CloudChannelInfo info = listData.get(position);

                // Every row has a path here: folder rows take it from JSON, and the All row is
                // added only when at least one folder exists.
                if (info == null || info.path == null) {
                    return;
                }

                Intent intent = new Intent();
                // For the All row, this passes the whole '|'-joined string unchanged.
                intent.putExtra("channelPaths", info.path);
                intent.putExtra("type", strCloudType);
                intent.setClass(getApplicationContext(), CloudFileListActivity.class);
                startActivity(intent);

            }
        });
        this.backLeft = findViewById(R.id.channel_title_left);
        backLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        devicePath = this.getIntent().getStringExtra("devicePath");
        strCloudType = this.getIntent().getStringExtra("type");
        listData = new ArrayList<CloudChannelInfo>();
        mDialogHelper = DialogHelper.instance();
        getChannelList(devicePath);
    }

    /**
     * Waits with join for any earlier fetch to finish rather than interrupting it, blocking the
     * calling thread meanwhile. If interrupted, mThread stays set.
     */
    private void cancelThread() {
        if (mThread != null) {
            try {
                mThread.join();
                mThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void getChannelList(final String devicePath) {
        cancelThread();
        // The worker dismisses this dialog after the fetch returns, whatever the outcome;
        // onDestroy also dismisses it in case the screen closes first.
        mDialogHelper.showProgressDialog(CloudDiskChannelActivity.this, false);

        mThread = new Thread() {

            @Override
            public void run() {

                nListResp = CloudClient.getFileList(mHandler, devicePath);

                // getFileList returns null after posting its own toast when the token is invalid;
                // an empty reply also counts as failure.
                if (nListResp == null || TextUtils.isEmpty(nListResp)) {
                    mHandler.sendEmptyMessage(GET_CHANNELLIST_FAILED);
                } else {
                    mHandler.sendEmptyMessage(GET_CHANNELLIST_SUCCESS);
                }
                mDialogHelper.dismissProgressDialog();
            }
        };

        mThread.start();
    }

    @Override
    protected void onDestroy() {

        mDialogHelper.dismissProgressDialog();
        super.onDestroy();

    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so messages
     * are handled on that thread, where views may be touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GET_CHANNELLIST_SUCCESS: {
                    try {
                        if (nListResp != null && nListResp != "") {
                            JSONObject obj = new JSONObject(nListResp);
                            // A missing list array, or a missing Path or IsDir key in an entry,
                            // throws JSONException and stops parsing at that point.
                            JSONArray arry = obj.getJSONArray("list");

                            // all.path joins the folder paths with "|", giving "a|b" for folders
                            // a and b; CloudFileListActivity receives that whole string.
                            CloudChannelInfo all = new CloudChannelInfo();
                            for (int i = 0; i < arry.length(); i++) {
                                CloudChannelInfo info = new CloudChannelInfo();
                                JSONObject jobj = arry.getJSONObject(i);
                                // Splitting "Cam/ch1" on "/" gives ["Cam", "ch1"], so the row name
                                // is "ch1"; for "Cam/ch1/" the trailing empty segment is dropped
                                // and the name is still "ch1".
                                Pattern p = Pattern.compile("/");
                                String filePath = jobj.getString("Path");
                                String[] strs = p.split(filePath);
                                info.channelName = strs[strs.length - 1];
                                info.path = jobj.getString("Path");
                                info.isDir = jobj.getBoolean("IsDir");
                                if (info.isDir) {
                                    listData.add(info);
                                    all.path = all.path == null ? info.path : all.path + "|" + info.path;
                                }
                            }

                            // The All row is inserted at index 0 only when at least one folder was
                            // found, so a reply with only files shows an empty list.
                            if (listData.size() != 0) {
                                all.channelName = "All";
                                listData.add(0, all);
                            }

                            adapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
