/*
 * Asks a door device for its access-control capability and reports whether it declares exactly two
 * access-control groups. doInBackground runs the SDK query and parse, and onPostExecute passes the
 * result to the listener on the UI thread.
 */
package com.mm.buss.querystate;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.company.NetSDK.CFG_CAP_ACCESSCONTROL;
import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.login.LoginModule;
import com.mm.db.DoorDevice;

/**
 * 查询系统信息
 * 
 * 
 */
@SuppressLint("UseValueOf")
public class QueryStateTask extends AsyncTask<String, Boolean, Boolean> {

	/**
	 * 回调结构
	 * 
	 * 
	 */
	public interface OnQueryStateResultListener {
		public void onQueryStateResult(boolean isMatch);
	}

	private OnQueryStateResultListener mListener;
	private DoorDevice mDevice;

	/**
	 * 构造函数
	 * 
	 * @param doorDevice
	 *            门禁设备
	 * @param listener
	 *            回调
	 */
	public QueryStateTask(DoorDevice doorDevice,
			OnQueryStateResultListener listener) {
		mListener = listener;
		mDevice = doorDevice;
	}

	/**
	 * 返回结果
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		if (mListener != null) {
			mListener.onQueryStateResult(result);
		}
	}

	/**
	 * 执行任务
	 */
	@Override
	protected Boolean doInBackground(String... params) {

		LoginHandle device = LoginModule.instance().getLoginHandle(mDevice);

		CFG_CAP_ACCESSCONTROL m_stuConfigParse = new CFG_CAP_ACCESSCONTROL();
		String strCommand = FinalVar.CFG_CAP_CMD_ACCESSCONTROLMANAGER;
		// A fixed 10240-char buffer receives the raw reply that ParseData reads.
		char[] info = new char[10240];
		Integer bytes = new Integer(0);

		// Any query or parse failure yields false, so the listener cannot tell a failure from a
		// device that does not match.
		if (!INetSDK.QueryNewSystemInfo(device.handle, strCommand, 0, info,
				bytes, 5000)) {
			return false;
		}

		if (!INetSDK.ParseData(strCommand, info, m_stuConfigParse, null)) {
			return false;
		}

		if (m_stuConfigParse.nAccessControlGroups == 2) {
			return true;
		}

		return false;
	}

}
