/*
 * Writes a caller-built array of trigger modes to the device through INetSDK.IOControl with type
 * code 7, the same code QueryAlarmOutModeTask queries with. It echoes that same array back to the
 * listener together with the result.
 */
package com.mm.buss.alarmout;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

public class SetAlarmTriggerModeTask extends BaseTask {
	
	private TRIGGER_MODE_CONTROL[] mAlarmTriggerModes;
	private SetAlarmTriggerModeListener mListener;
	
	public SetAlarmTriggerModeTask(Device mDevice, TRIGGER_MODE_CONTROL[] modes, SetAlarmTriggerModeListener listener) {
		
		mLoginDevice = mDevice;
		this.mAlarmTriggerModes = modes;
		this.mListener = listener;
	}
	

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {

		// Returns 0 on success, otherwise the SDK's last error code, which onPostExecute passes on
		// unchanged.
		if (!INetSDK.IOControl(loginHandle.handle, 
				7,
				mAlarmTriggerModes)) {
			return INetSDK.GetLastError();
		}
		
		return 0;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		
		if(null != mListener) {
			mListener.onSetAlarmTriggerModeListener(result, mAlarmTriggerModes);
		}
	}
	
	/**
	 * 
	 * Set alarm out mode listener
	 *
	 */
	public interface SetAlarmTriggerModeListener {
		
		void onSetAlarmTriggerModeListener(int result, TRIGGER_MODE_CONTROL[] modeControl);
	}
}
