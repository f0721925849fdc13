/*
 * Writes a channel's motion detect config through SetNewDevConfigTask with the motion detect
 * command. The result goes to OnSetMotionDetectResultListener.
 */
package com.mm.buss.motiondetect;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.buss.commonconfig.SetNewDevConfigTask;
import com.mm.db.Device;

/**
 * Writes a channel's motion detect config. Result 0 means success, else the error code.
 */
public class SetMotionDetectTask extends SetNewDevConfigTask {

	public SetMotionDetectTask(Device loginDevice, int channelNum, CFG_MOTION_INFO motionInfo,
			final OnSetMotionDetectResultListener listener) {
		super(loginDevice, channelNum, FinalVar.CFG_CMD_MOTIONDETECT, motionInfo, new OnSetNewDevConfigResultListener() {
			@Override
			public void OnSetNewDevConfigResult(int result) {
				// A null listener is accepted, and the result is then dropped.
				if (listener != null) {
					listener.OnSetMotionDetectResult(result);
				}
			}
		});
	}

	public interface OnSetMotionDetectResultListener {
		void OnSetMotionDetectResult(int result);
	}
}
