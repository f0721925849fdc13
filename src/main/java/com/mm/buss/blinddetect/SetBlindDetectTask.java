/*
 * Binds the generic config write to the blind detect command and turns its callback into
 * OnSetBlindDetectResult, dropping the result when no listener was given.
 */
package com.mm.buss.blinddetect;

import com.company.NetSDK.CFG_SHELTER_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.buss.commonconfig.SetNewDevConfigTask;
import com.mm.db.Device;

/**
 * Writes a channel's blind (tamper) detect config. Result 0 means success, else the error code.
 */
public class SetBlindDetectTask extends SetNewDevConfigTask {

	public SetBlindDetectTask(Device loginDevice, int channelNum, CFG_SHELTER_INFO blindInfo,
			final OnSetBlindDetectResultListener listener) {
		// The anonymous adapter captures the final listener for the callback.
		super(loginDevice, channelNum, FinalVar.CFG_CMD_VIDEOBLIND, blindInfo, new OnSetNewDevConfigResultListener() {
			@Override
			public void OnSetNewDevConfigResult(int result) {
				if (listener != null) {
					listener.OnSetBlindDetectResult(result);
				}
			}
		});
	}

	public interface OnSetBlindDetectResultListener {
		void OnSetBlindDetectResult(int result);
	}
}
