/*
 * Lists the top-level folders of the cloud disk as devices and opens the next screen for the one
 * tapped. onCreate builds the list and its adapter, reads the "type" extra, and starts a worker
 * thread that asks CloudClient for the listing of "/". The worker stores the reply in nListResp
 * and posts a success or failure code to mHandler. mHandler parses the JSON on the activity's
 * thread and fills listData. Rows and taps both read listData, so they line up by index.
 */
package com.mm.android.clouddisk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

public class CloudDiskDeviceActivity extends BaseActivity {
	private static final int GET_DEVICELIST_SUCCESS = 1000;
	private static final int GET_DEVICELIST_FAILED = 1001;

	private Thread mThread;
	/**
	 * Written by the worker before it posts its message and read by mHandler afterwards, so the
	 * post orders the write before the read.
	 */
	private String nListResp;
	private DialogHelper mDialogHelper;
	/**
	 * Created with no Looper argument, so it runs on the thread that built the activity, where the
	 * adapter can be refreshed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DEVICELIST_SUCCESS:
				try {
					if (nListResp == null || nListResp == "") {
					} else {
						// Needs a "list" array whose entries carry "Path" and "IsDir"; a missing
						// key throws JSONException, which is printed and stops the parse.
						JSONObject resultObj = new JSONObject(nListResp);
						JSONArray listObj = resultObj.getJSONArray("list");
						for (int i = 0; i < listObj.length(); i++) {
							CloudDeviceInfo cloudDeviceInfo = new CloudDeviceInfo();
							JSONObject tempObj = listObj.getJSONObject(i);
							String tempName = tempObj.getString("Path");
							// The label is the last path segment: "/a/b" splits into "", "a" and
							// "b", giving "b"; split drops trailing empty strings, so "/a/" gives
							// "a".
							String []parts =tempName.split("/");
							cloudDeviceInfo.deviceName =parts[parts.length-1];
							cloudDeviceInfo.path = tempObj.getString("Path");
							cloudDeviceInfo.isDir = tempObj.getBoolean("IsDir");
							// only directories are shown as devices
							if (cloudDeviceInfo.isDir) {
								// Appends to listData without clearing it first.
								listData.add(cloudDeviceInfo);
							}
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
	private List<CloudDeviceInfo> listData;
	private String strCloudType;

	class CloudDeviceInfo {
		public String deviceName;
		public String imgUrl;
		public String path;
		public boolean isDir;
	}

	/**
	 * Blocks the caller until any earlier worker ends, so a new fetch starts only after the
	 * previous one has finished, unless the wait is interrupted.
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

	private void getDeviceList() {
		cancelThread();
		mDialogHelper.showProgressDialog(this, false);
		mThread = new Thread() {
			public void run() {
				nListResp = CloudClient
						.getFileList(mHandler, "/");
				if (nListResp != null) {
					Log.d("disk", nListResp);
				}
				// isEmpty covers both null and "", so either reply posts the failure code and
				// nothing is parsed.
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
		strCloudType = getIntent().getStringExtra("type");
		mDialogHelper = DialogHelper.instance();
		listData = new ArrayList<CloudDeviceInfo>();
		getDeviceList();
	}

	private void initUI() {
		deviceList = (ListView) findViewById(R.id.cloud_device_list);
		adapter = new ListAdapter(getApplicationContext());
		deviceList.setAdapter(adapter);
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexing listData directly matches the rows because the adapter shows listData
				// in the same order; getItem only returns the position.
				CloudDeviceInfo info = listData.get(position);
				if (info != null) {
					Intent intent = new Intent();
					intent.putExtra("devicePath", info.path);
					intent.putExtra("type", strCloudType);
					intent.setClass(getApplicationContext(), CloudDiskChannelActivity.class);
					startActivity(intent);
				}
			}
		});

		backLeft = findViewById(R.id.device_title_left);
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
		setContentView(R.layout.cloud_disk_device);
		// initUI must run first: mHandler calls adapter.notifyDataSetChanged, and adapter is
		// created there.
		initUI();
		initData();
	}
	@Override
	protected void onDestroy() {
		mDialogHelper.dismissProgressDialog();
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
				view = inflater.inflate(R.layout.cloud_devicelist_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(R.id.cloud_device_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			CloudDeviceInfo info = listData.get(position);
			holder.name.setText(info.deviceName);
			return view;
		}

		class ViewHolder {
			TextView name;
		}
	}
}
