/*
 * Lists the entries under the path passed as the "datePath" extra and opens
 * CloudFileDownLoadActivity for the one tapped, passing its path as "typePath". onCreate builds
 * the list and adapter, then initData starts a worker that fetches the listing through CloudClient
 * into nListResp and posts a result code to mHandler. On the activity's thread, mHandler turns the
 * JSON into CloudTypeInfo rows in listData. The adapter and the click handler read that list by
 * the same index.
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

public class CloudDiskFileTypeActivity extends BaseActivity {
	private static final int GET_DEVICELIST_SUCCESS = 1000;
	private static final int GET_DEVICELIST_FAILED = 1001;

	private Thread mThread;
	private String nListResp;
	private DialogHelper mDialogHelper;
	/**
	 * Bound to the thread that creates the activity, because no Looper is given, so parsing and
	 * the adapter refresh run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DEVICELIST_SUCCESS:
				try {
					if (nListResp == null || nListResp == "") {
					} else {
						// A missing "list" or "Path", or an entry that is not an object, throws
						// JSONException, which is only printed.
						JSONObject resultObj = new JSONObject(nListResp);
						JSONArray listObj = resultObj.getJSONArray("list");
						for (int i = 0; i < listObj.length(); i++) {
							CloudTypeInfo cloudDeviceInfo = new CloudTypeInfo();
							JSONObject tempObj = listObj.getJSONObject(i);
							String tempName = tempObj.getString("Path");
							// typeName is the final path segment, so "/a/b/c" gives "c"; path
							// keeps the full string for the next screen.
							String []parts =tempName.split("/");
							cloudDeviceInfo.typeName =parts[parts.length-1];
							cloudDeviceInfo.path = tempObj.getString("Path");
							// Every entry is kept; no IsDir check is made here.
							listData.add(cloudDeviceInfo);
						}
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
	private List<CloudTypeInfo> listData;
	private String datePath;

	class CloudTypeInfo {
		public String typeName;
		public String imgUrl;
		public String path;
	}

	/**
	 * join blocks the caller until the previous worker finishes, keeping one fetch at a time
	 * unless the wait is interrupted.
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
	 * channelPath here receives datePath from initData; the worker dismisses the progress dialog
	 * once its result is posted.
	 */
	private void getTypeList(final String channelPath) {
		cancelThread();
		mDialogHelper.showProgressDialog(this, false);
		mThread = new Thread() {
			public void run() {
				nListResp = CloudClient
						.getFileList(mHandler, channelPath);
				System.out.println(nListResp);
				// Null or empty replies post the failure code, so no parsing is attempted and the
				// list stays empty.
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
		datePath = getIntent().getStringExtra("datePath");
		mDialogHelper = DialogHelper.instance();
		listData = new ArrayList<CloudTypeInfo>();
		getTypeList(datePath);
	}

	private void initUI() {
		deviceList = (ListView) findViewById(R.id.cloud_file_type_list);
		adapter = new ListAdapter(getApplicationContext());
		deviceList.setAdapter(adapter);
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// listData and the adapter share the same order, so the row position indexes the
				// tapped entry directly.
				CloudTypeInfo info = listData.get(position);
				if (info != null) {
					Intent intent = new Intent();
					intent.putExtra("typePath", info.path);
					intent.setClass(getApplicationContext(), CloudFileDownLoadActivity.class);
					startActivity(intent);
				}
			}
		});

		backLeft = findViewById(R.id.file_type_left);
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
		setContentView(R.layout.cloud_file_type);
		initUI();
		// Must follow initUI, because the handler refreshes the adapter created there.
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
			// Reports zero rows until initData creates listData.
			return listData == null ? 0 : listData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index only; the click handler reads listData itself.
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
				view = inflater.inflate(R.layout.cloud_file_type_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(R.id.cloud_file_type_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			CloudTypeInfo info = listData.get(position);
			holder.name.setText(info.typeName);
			return view;
		}

		class ViewHolder {
			TextView name;
		}
	}
}
