/*
 * Lists the entries under the path given in the "channelPath" extra and opens
 * CloudDiskFileTypeActivity for the one tapped. After initUI builds the list and adapter, initData
 * starts a worker thread that asks CloudClient for that path's listing. The worker stores the
 * reply in nListResp and posts a result code to mHandler. mHandler parses the JSON on the
 * activity's thread into listData, which the adapter and the click handler both read by index.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudDiskFileDateActivity extends BaseActivity {
	private static final int GET_DEVICELIST_SUCCESS = 1000;
	private static final int GET_DEVICELIST_FAILED = 1001;

	private Thread mThread;
	/**
	 * Shared with the worker: set before the message is posted and read in handleMessage after it
	 * arrives.
	 */
	private String nListResp;
	private DialogHelper mDialogHelper;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DEVICELIST_SUCCESS:
				try {
					if (nListResp == null || nListResp == "") {
					} else {
						// Expects a "list" array of objects with "Path"; unlike the device screen,
						// every entry is kept whatever its type, and a missing key throws
						// JSONException, which is printed and stops the parse.
						JSONObject resultObj = new JSONObject(nListResp);
						JSONArray listObj = resultObj.getJSONArray("list");
						for (int i = 0; i < listObj.length(); i++) {
							CloudDateInfo cloudDeviceInfo = new CloudDateInfo();
							JSONObject tempObj = listObj.getJSONObject(i);
							String tempName = tempObj.getString("Path");
							// The label is the last segment: "/a/b/c" yields "c", and split drops
							// a trailing slash, so "/a/b/" yields "b".
							String []parts =tempName.split("/");
							cloudDeviceInfo.dateName =parts[parts.length-1];
							cloudDeviceInfo.path = tempObj.getString("Path");
							listData.add(cloudDeviceInfo);
						}
						// Makes the ListView re-read getCount and getView for the appended rows.
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case GET_DEVICELIST_FAILED:

				break;
			}
		}
	};

	private View backLeft;
	private ListView deviceList;
	private ListAdapter adapter;
	private List<CloudDateInfo> listData;
	private String channelPath;

	class CloudDateInfo {
		public String dateName;
		public String imgUrl;
		public String path;
	}

	/**
	 * Waits on the calling thread for any earlier worker to end before a new one is started; if
	 * the wait is interrupted, mThread is left set.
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

	/**
	 * The dialog shown here is dismissed by the worker after it has posted its result.
	 */
	private void getDateList(final String channelPath) {
		cancelThread();
		mDialogHelper.showProgressDialog(this, false);
		mThread = new Thread() {
			public void run() {
				nListResp = CloudClient
						.getFileList(mHandler, channelPath);
				System.out.println(nListResp);
				// Null and empty replies both post the failure code, so no parsing is attempted.
				if (!TextUtils.isEmpty(nListResp)) {
					mHandler.sendEmptyMessage(GET_DEVICELIST_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GET_DEVICELIST_FAILED);
				}
				mDialogHelper.dismissProgressDialog();
			}
		};
		mThread.start();
	}

	private void initData() {
		channelPath = getIntent().getStringExtra("channelPath");
		mDialogHelper = DialogHelper.instance();
		listData = new ArrayList<CloudDateInfo>();
		// Runs after mDialogHelper and listData are set, because the fetch and the handler use
		// both.
		getDateList(channelPath);
	}

	private void initUI() {
		deviceList = (ListView) findViewById(R.id.cloud_file_date_list);
		adapter = new ListAdapter(getApplicationContext());
		deviceList.setAdapter(adapter);
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CloudDateInfo info = listData.get(position);
				if (info != null) {
					Intent intent = new Intent();
					// Hands the tapped entry's full path on as "datePath", the extra that
					// CloudDiskFileTypeActivity reads.
					intent.putExtra("datePath", info.path);
					intent.setClass(getApplicationContext(), CloudDiskFileTypeActivity.class);
					startActivity(intent);
				}
			}
		});

		backLeft = findViewById(R.id.file_date_left);
		backLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_file_date);
		// initUI comes first because mHandler uses the adapter it creates.
		initUI();
		initData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class ListAdapter extends BaseAdapter {

		private Context mContext;

		public ListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return listData == null ? 0 : listData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (null == convertView) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				view = inflater.inflate(R.layout.cloud_file_date_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(R.id.cloud_file_date_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			CloudDateInfo info = listData.get(position);
			holder.name.setText(info.dateName);
			return view;
		}

		class ViewHolder {
			TextView name;
		}
	}
}
