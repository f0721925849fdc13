/*
 * Sizes and then fills an array of alarm output states in two SDK calls on the background thread,
 * and passes it with the device id to the listener on the UI thread. If the first call fails, the
 * array stays null.
 */
package com.mm.buss.alarmout;

import android.annotation.SuppressLint;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

/**
 * Reads the on/off state of every alarm output (IO type 2): the first call gives the count, the
 * second fills one ALARM_CONTROL each. Returns 0 on success, otherwise the SDK's last error.
 */
@SuppressLint("UseValueOf")
public class QueryAlarmOutStateTask extends BaseTask {

	private ALARM_CONTROL[] mAlarmControls;
	private OnQueryAlarmOutStateListener mListener;

	public QueryAlarmOutStateTask(Device mDevice, OnQueryAlarmOutStateListener listener) {
		mLoginDevice = mDevice;
		mListener = listener;
	}

	public interface OnQueryAlarmOutStateListener {
		void onQueryResult(int result, int loginID, ALARM_CONTROL[] alarmControl);
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		// The constructor gives a distinct object, not the shared cached one that valueOf(0)
		// returns; the annotation silences lint's warning about using the constructor.
		Integer count = new Integer(0);
		if (!INetSDK.QueryIOControlState(loginHandle.handle, 2, null, count, 5000)) {
			return INetSDK.GetLastError();
		}
		// Every slot gets an object before the second call so none is null; a count of 0 gives an
		// empty array.
		mAlarmControls = new ALARM_CONTROL[count];
		for (int i = 0; i < mAlarmControls.length; i++) {
			mAlarmControls[i] = new ALARM_CONTROL();
		}
		if (!INetSDK.QueryIOControlState(loginHandle.handle, 2, mAlarmControls, count, 5000)) {
			return INetSDK.GetLastError();
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (null != mListener) {
			// The device id goes in the loginID slot.
			mListener.onQueryResult(result, mLoginDevice.getId(), mAlarmControls);
		}
	}
}
