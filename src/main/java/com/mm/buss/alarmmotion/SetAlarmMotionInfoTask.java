/*
 * Binds the generic config write to the alarm input command and forwards its result through an
 * adapter listener, which drops the result when no listener was given.
 */
package com.mm.buss.alarmmotion;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.buss.commonconfig.SetNewDevConfigTask;
import com.mm.db.Device;

/**
 * Writes the linkage config of one alarm input. Result 0 means success, else the error code.
 */
public class SetAlarmMotionInfoTask extends SetNewDevConfigTask {

	public SetAlarmMotionInfoTask(Device loginDevice, int channelID, CFG_ALARMIN_INFO alarmInInfo,
			final OnSetAlarmInfoResultListener listener) {
		// listener is final so the anonymous adapter can capture it for the callback.
		super(loginDevice, channelID, FinalVar.CFG_CMD_ALARMINPUT, alarmInInfo, new OnSetNewDevConfigResultListener() {
			@Override
			public void OnSetNewDevConfigResult(int result) {
				if (listener != null) {
					listener.OnSetEncodeInfoResult(result);
				}
			}
		});
	}

	public interface OnSetAlarmInfoResultListener {
		void OnSetEncodeInfoResult(int result);
	}
}
