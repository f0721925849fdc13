/*
 * A stateless singleton that builds a new motion detect task for each call and starts it with
 * execute(). Each call returns at once; its result arrives only through the listener passed in.
 */
package com.mm.buss.motiondetect;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.db.Device;

/**
 * Starts the motion detect config tasks; each result goes to the listener given with the call.
 */
public class MotionDetectModule {

	private static MotionDetectModule mModule;

	public static synchronized MotionDetectModule instance() {
		if (mModule == null) {
			mModule = new MotionDetectModule();
		}
		return mModule;
	}

	public void getMotionDetectAsync(Device device, int channel, GetMotionDetectTask.OnGetMotionDetectResultListener listener) {
		// Each call makes its own task, so nothing is shared between calls.
		new GetMotionDetectTask(device, channel, listener).execute();
	}

	public void setMotionDetectAsync(Device device, int channel, CFG_MOTION_INFO motionInfo,
			SetMotionDetectTask.OnSetMotionDetectResultListener listener) {
		new SetMotionDetectTask(device, channel, motionInfo, listener).execute();
	}
}
