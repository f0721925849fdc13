/*
 * Queries disk state into one SDK_HARDDISK_STATE on the background thread and reports on the UI
 * thread. The listener gets the same object whether the query succeeded or not, so it should check
 * the code first.
 */
package com.mm.buss.disk;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

/**
 * Reads the state of the device's disks (state type 4). The listener gets 0 on success, otherwise
 * the SDK's last error, then the device id and the disk state.
 */
public class QueryDiskInfoTask extends BaseTask {

	private SDK_HARDDISK_STATE mDiskState = new SDK_HARDDISK_STATE();
	private OnQueryDiskInfoListener mListener;

	public QueryDiskInfoTask(Device loginDevice, OnQueryDiskInfoListener listener) {
		this.mLoginDevice = loginDevice;
		this.mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		// State type 4 selects disk state; 5000 is the wait value passed to the SDK.
		if (!INetSDK.QueryDevState(loginHandle.handle, 4, mDiskState, 5000)) {
			return INetSDK.GetLastError();
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.onQueryDiskInfoResult(result, mLoginDevice.getId(), mDiskState);
		}
	}

	public interface OnQueryDiskInfoListener {
		void onQueryDiskInfoResult(int message, int arg1, SDK_HARDDISK_STATE data);
	}
}
