/*
 * Sends the caller's ALARM_CONTROL array to the device in one IOControl call on the background
 * thread, then gives the result and the same array reference to the listener on the UI thread.
 */
package com.mm.buss.alarmout;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

/**
 * Switches alarm outputs on or off (IO type 2, the type QueryAlarmOutStateTask reads). Returns 0
 * on success, otherwise the SDK's last error; the listener gets back the array that was sent.
 */
public class IOControlTask extends BaseTask {

	private ALARM_CONTROL[] mAlarmControls;
	private IOControlListener mListener;

	public IOControlTask(Device mDevice, ALARM_CONTROL[] alarmControls, IOControlListener listener) {
		mLoginDevice = mDevice;
		mAlarmControls = alarmControls;
		mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		// Type 2 selects alarm outputs. The last error is read straight after the failed call.
		if (!INetSDK.IOControl(loginHandle.handle, 2, mAlarmControls)) {
			return INetSDK.GetLastError();
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (null != mListener) {
			// This is the array given to the constructor, not a fresh read from the device.
			mListener.onControlListener(result, mAlarmControls);
		}
	}

	public interface IOControlListener {
		void onControlListener(int result, ALARM_CONTROL[] alarmControl);
	}
}
