/*
 * Writes a channel's encode config through SetNewDevConfigTask with the encode command. It adapts
 * that task's generic result callback to OnSetEncodeInfoResultListener.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.buss.commonconfig.SetNewDevConfigTask;
import com.mm.db.Device;

/**
 * Writes a channel's encode config. Result 0 means success, else the error code.
 */
public class SetEncodeInfoTask extends SetNewDevConfigTask {

	public SetEncodeInfoTask(Device loginDevice, int channel, CFG_ENCODE_INFO encodeInfo,
			final OnSetEncodeInfoResultListener listener) {
		super(loginDevice, channel, FinalVar.CFG_CMD_ENCODE, encodeInfo, new OnSetNewDevConfigResultListener() {
			@Override
			public void OnSetNewDevConfigResult(int result) {
				// A null listener is allowed; the result is then dropped.
				if (listener != null) {
					listener.OnSetEncodeInfoResult(result);
				}
			}
		});
	}

	public interface OnSetEncodeInfoResultListener {
		void OnSetEncodeInfoResult(int result);
	}
}
