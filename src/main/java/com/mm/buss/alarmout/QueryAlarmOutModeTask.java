/*
 * Reads the trigger mode of each alarm output with two INetSDK.QueryIOControlState calls under
 * type code 7. It then hands the result code, the device id and the filled array to the listener;
 * 0 means success.
 */
package com.mm.buss.alarmout;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

@SuppressLint("UseValueOf")
public class QueryAlarmOutModeTask extends BaseTask {

	private TRIGGER_MODE_CONTROL[] mAlarmTriggerMode;
	private OnQueryAlarmOutModeListener mListener;

	public QueryAlarmOutModeTask(Device mDevice, OnQueryAlarmOutModeListener listener) {
		mLoginDevice = mDevice;
		mListener = listener;
	}

	public interface OnQueryAlarmOutModeListener {
		void onQueryResult(int result, int loginID, TRIGGER_MODE_CONTROL[] modeControl );
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {

		// First call only fills in the count, second call fetches the modes
		Integer callCount = new Integer(0);
		// A failure here leaves mAlarmTriggerMode null, so the listener receives a null array
		// along with the error code.
		if (!INetSDK.QueryIOControlState(loginHandle.handle,
				7,
				null,
				callCount,
				5000)) {
			return INetSDK.GetLastError();
		}

		// Every slot gets its own object so the second query is given non-null elements; with a
		// count of 0 the array is empty and the second query still runs.
		mAlarmTriggerMode = new TRIGGER_MODE_CONTROL[callCount];
		for (int i = 0; i < mAlarmTriggerMode.length; i++) {
			mAlarmTriggerMode[i] = new TRIGGER_MODE_CONTROL();
		}

		if (!INetSDK.QueryIOControlState(loginHandle.handle,
				7,
				mAlarmTriggerMode,
				callCount,
				5000)) {
			return INetSDK.GetLastError();
		}
		
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {

		if(null != mListener) {
			mListener.onQueryResult(result, mLoginDevice.getId(), mAlarmTriggerMode);
		}

	}

}
