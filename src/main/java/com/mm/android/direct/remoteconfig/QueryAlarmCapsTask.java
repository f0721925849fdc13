/*
 * Runs two device queries off the UI thread and reports the alarm input count and flash-light
 * support to a listener. doInBackground gets the device's login handle, queries IO status for the
 * alarm input count, then queries alarm capabilities for the flash flag, storing both in fields.
 * onPostExecute, on the UI thread, releases the login by device id and hands the result code and
 * both fields to the listener.
 */
package com.mm.android.direct.remoteconfig;

import android.os.AsyncTask;

import com.company.NetSDK.CFG_CAP_ALARM_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.buss.commonconfig.CommonConfigServer;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.IN_QueryIOControlState;
import com.mm.params.OUT_GetNewDevConfig;
import com.mm.params.OUT_QueryIOControl;

public class QueryAlarmCapsTask extends AsyncTask<String, Integer, Integer> {
	private OnQueryAlarmCapsResultListener mListener;
	private Device mLoginDevice;
	/**
	 * Written in doInBackground and read in onPostExecute; they keep these defaults when a query
	 * fails.
	 */
	private int mAlarmInCount = 0;
	private boolean mHasFlash = false;

	public QueryAlarmCapsTask(Device loginDevice,
			OnQueryAlarmCapsResultListener listener) {
		this.mLoginDevice = loginDevice;
		this.mListener = listener;
	}

	public interface OnQueryAlarmCapsResultListener {
		void OnQueryAlarmCapsResult(int result, int alarmInCount,
				boolean hasFlash);
	}

	@Override
	protected Integer doInBackground(String... arg0) {
		int result = 0;
		LoginHandle LoginHandle = LoginModule.instance().getLoginHandle(
				mLoginDevice);
		long loginHandle = LoginHandle.handle;
		// 登录
		if (loginHandle == 0) {
			// A zero handle means login failed, so the login error code becomes the result and
			// neither query runs.
			return (Integer) LoginHandle.errorCode;
		}

		{
			// 透传获得报警通道数
			IN_QueryIOControlState intel = new IN_QueryIOControlState();
			intel.nEmType = 1;
			intel.objects = null;
			OUT_QueryIOControl out = new OUT_QueryIOControl();
			boolean isGetSuccess = CommonConfigServer.instance()
					.queryIOStatus(loginHandle, intel, out);
			if (isGetSuccess) {
				mAlarmInCount = out.nIOCount;
			} else {
				// A failed IO query yields zero inputs, not an error; the result stays 0.
				mAlarmInCount = 0;
			}
		}

		{
			// 判断设备是否具有照明功能
			IN_GetNewDevConfig in = new IN_GetNewDevConfig();
			in.nChannelID = 0;
			in.nStrCommand = FinalVar.CFG_CAP_ALARM;
			OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
			// The output object must be preset to this type because the result is cast back to it
			// below.
			out.outData = new CFG_CAP_ALARM_INFO();
			boolean isGetCapsSuccess = CommonConfigServer.instance()
					.queryNewSystemInfo(loginHandle, in, out);
			if (isGetCapsSuccess) {
				mHasFlash = ((CFG_CAP_ALARM_INFO) (out.outData)).bFlashLight;
			}
		}
		return result;
	};

	@Override
	protected void onPostExecute(Integer result) {
		// The login is released even when login failed.
		LoginManager.instance().release(String.valueOf(mLoginDevice.getId()));

		// With no listener, the results are dropped.
		if (mListener != null) {
			mListener.OnQueryAlarmCapsResult(result, mAlarmInCount, mHasFlash);
		}
	}
}
