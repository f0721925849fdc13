/*
 * Front end for a device's alarm outputs. Each request method starts a new task (state query,
 * manual control, trigger-mode query or trigger-mode write) with this object as its listener. Each
 * listener method forwards the result code and array to the one registered AlarmOutCallBack.
 * Results that arrive before setCallback or after unInit are discarded, and the loginID that the
 * query tasks report is not passed on.
 */
package com.mm.buss.alarmout;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.db.Device;

public class AlarmOutModule implements
		QueryAlarmOutStateTask.OnQueryAlarmOutStateListener,
		IOControlTask.IOControlListener,
		QueryAlarmOutModeTask.OnQueryAlarmOutModeListener,
		SetAlarmTriggerModeTask.SetAlarmTriggerModeListener {

	private static AlarmOutModule mManager = null;
	private AlarmOutCallBack mCallBack = null;

	public static AlarmOutModule instance() {
		if (null == mManager) {
			mManager = new AlarmOutModule();
		}
		return mManager;
	}
	
	/**
	 * Clears only the callback; tasks already started still run, and their results are then
	 * dropped.
	 */
	public void unInit(){
		mCallBack = null;
	}
	
	public void ioControl(Device device, ALARM_CONTROL[] alarmControl) {
		new IOControlTask(device, alarmControl, this).execute();
	}

	@Override
	public void onControlListener(int result, ALARM_CONTROL[] alarmControl) {
		if (null != mCallBack) {
			mCallBack.onIOContril(result, alarmControl);
		}
	}

	@Override
	public void onQueryResult(int result, int loginID,
			ALARM_CONTROL[] alarmControl) {
		if (null != mCallBack) {
			mCallBack.onQueryStates(result, alarmControl);
		}

	}
	
	/**
	 * The array type picks the overload: trigger-mode results from QueryAlarmOutModeTask land
	 * here, while ALARM_CONTROL results land in the other onQueryResult.
	 */
	@Override
	public void onQueryResult(int result, int loginID, TRIGGER_MODE_CONTROL[] triggerMode) {
		
		if(null != mCallBack) {
			mCallBack.onQueryAlarmTriggerMode(result, triggerMode);
		}
	}
	
	@Override
	public void onSetAlarmTriggerModeListener(int result, TRIGGER_MODE_CONTROL[] triggerMode) {
		
		if(null != mCallBack) {
			mCallBack.onSetAlarmTriggerMode(result, triggerMode);
		}
	}

	public void queryAlarmOutMode(Device mDevice) {
		new QueryAlarmOutModeTask(mDevice, this).execute();
	}
	
	public void queryStates(Device device) {
		new QueryAlarmOutStateTask(device, this).execute();
	}
	
	public void setAlarmTriggerMode(Device mDevice, TRIGGER_MODE_CONTROL[] triggerMode) {
		new SetAlarmTriggerModeTask(mDevice, triggerMode, this).execute();
	}
	
	public void setCallback(AlarmOutCallBack callBack) {
		mCallBack = callBack;
	}

	public interface AlarmOutCallBack {

		void onIOContril(int result, ALARM_CONTROL[] alarmControl);

		void onQueryStates(int result, ALARM_CONTROL[] alarmControl);
		
		void onQueryAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] triggerMode);
		
		void onSetAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] triggerMode);
	}

}
