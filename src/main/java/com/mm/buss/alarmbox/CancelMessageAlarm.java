/*
 * Stops the alarm bell on a device. doTask sends one control command for channel 0 with a 5 second
 * timeout and returns 0 on success or the SDK's last error code. onPostExecute passes its Integer
 * result to the listener if one was given.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ALARMBELL;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

/**
 * 取消警笛告警
 */
public class CancelMessageAlarm extends BaseTask {
	
	public interface OnCancelMessageAlarmListener{
		public void onCancelMessageAlarmResult(int errCode);
	}
	
	private OnCancelMessageAlarmListener mListener;
	
	public CancelMessageAlarm( Device loginDevice, OnCancelMessageAlarmListener listener){
		super();
		mLoginDevice = loginDevice;
		mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... param) {
		NET_CTRL_ALARMBELL netCtrlAlarmbell = new NET_CTRL_ALARMBELL();
		// Channel 0 is the only channel this task ever addresses; a caller cannot choose another.
		netCtrlAlarmbell.nChannelID = 0;
		// 控制类型 253
		if(INetSDK.ControlDevice(loginHandle.handle,
				253, netCtrlAlarmbell, 5000)){
			return 0;
		}
		return INetSDK.GetLastError();
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mListener != null){
			mListener.onCancelMessageAlarmResult(result);
		}
	}
}
