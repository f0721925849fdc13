/*
 * Singleton entry point that creates a new task for each call, because an AsyncTask instance can
 * be executed only once. Both methods return at once and the work runs in the background.
 */
package com.mm.buss.blinddetect;

import com.company.NetSDK.CFG_SHELTER_INFO;
import com.mm.db.Device;

/**
 * Starts the blind detect config tasks; each result goes to the listener given with the call.
 */
public class BlindDetectModule {

	private static BlindDetectModule mModule;

	public static synchronized BlindDetectModule instance() {
		if (mModule == null) {
			mModule = new BlindDetectModule();
		}
		return mModule;
	}

	public void getBlindDetectAsync(Device device, int channel, GetBlindDetectTask.OnGetBlindDetectResultListener listener) {
		new GetBlindDetectTask(device, channel, listener).execute();
	}

	public void setBlindDetectAsync(Device device, int channel, CFG_SHELTER_INFO blindInfo,
			SetBlindDetectTask.OnSetBlindDetectResultListener listener) {
		new SetBlindDetectTask(device, channel, blindInfo, listener).execute();
	}
}
