/*
 * Routes alarm-input configuration reads and writes for a device channel. Reads run either
 * synchronously through AlarmMotionServer or as a GetAlarmMotionInfoTask, and writes run as a
 * SetAlarmMotionInfoTask. Task results come back through the listener methods here and go to the
 * single registered AlarmMotionCallBack. The shared instance holds one callback slot, so a later
 * setCallback replaces the earlier one, and results that arrive while it is null are dropped.
 */
package com.mm.buss.alarmmotion;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.db.Device;

public class AlarmMotionModule implements
		GetAlarmMotionInfoTask.OnGetAlarmInfoResultListener,
		SetAlarmMotionInfoTask.OnSetAlarmInfoResultListener {

	private AlarmMotionCallBack mCallBack = null;
	private static AlarmMotionModule mManager = null;
	
	public static synchronized AlarmMotionModule instance() {
		if (null == mManager) {
			mManager = new AlarmMotionModule();
		}
		return mManager;
	}
	
	@Override
	public void OnGetGetAlarmInfoResult(int result, LoginHandle loginHandle,
			Integer channel, Integer alarmOutId, CFG_ALARMIN_INFO alarmInInfo) {
		if (null != mCallBack) {
			mCallBack.onGetAlarmInfoConfig(result, loginHandle, channel, alarmOutId, alarmInInfo);
		}
	}

	@Override
	public void OnSetEncodeInfoResult(int result) {
		if (null != mCallBack) {
			mCallBack.onSetAlarmInfoConfig(result);
		}
	}
	
	/**
	 * Blocks the caller and returns whatever code AlarmMotionServer.getAlarmInfo returns for the
	 * given info object, device and channel.
	 */
	public int getAlarmMotionInfo(CFG_ALARMIN_INFO alarmInInfo, Device mDevice,int channelID ) {
		return AlarmMotionServer.instance().getAlarmInfo(alarmInInfo, mDevice, channelID);
	}
	
	public void getAlarmMotionInfoAsync(Device mDevice,int channelID){
		new GetAlarmMotionInfoTask(mDevice, channelID, this).execute();
	}
	
	public void setAlarmMotionInfo(Device mDevice, int channelID , CFG_ALARMIN_INFO alarmInInfo) {
		new SetAlarmMotionInfoTask(mDevice, channelID, alarmInInfo, this).execute();
	}

	public void setCallback(AlarmMotionCallBack callback) {
		mCallBack = callback;
	}

	public interface AlarmMotionCallBack {
		void onGetAlarmInfoConfig(int result, LoginHandle loginHandle, Integer channel, Integer alarmOutId, CFG_ALARMIN_INFO alarmInInfo);
		void onSetAlarmInfoConfig(int result);
	}
}
