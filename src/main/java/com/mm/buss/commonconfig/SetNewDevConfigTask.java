/*
 * Generic write task extended by the blind detect, alarm input and video colour set tasks. Each
 * passes its command constant and wraps its own listener in OnSetNewDevConfigResultListener. The
 * write runs on the device's session in the background and reports only a result code.
 */
package com.mm.buss.commonconfig;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;
import com.mm.params.IN_SetNewDevConfig;
import com.mm.params.OUT_SetNewDevConfig;

/**
 * Packs the caller's config object and writes it to the device on its session. Result 0 means
 * success, else the error code.
 */
public class SetNewDevConfigTask extends BaseTask {

	private int mChannelNum;
	private String mCommand;
	private Object mInObject;
	private OnSetNewDevConfigResultListener mListener;

	public SetNewDevConfigTask(Device loginDevice, int channelNum, String command,
			Object inObject, OnSetNewDevConfigResultListener listener){
		this.mChannelNum = channelNum;
		this.mLoginDevice = loginDevice;
		this.mCommand = command;
		this.mInObject = inObject;
		this.mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... args) {
		IN_SetNewDevConfig in = new IN_SetNewDevConfig();
		in.nCommand = mCommand;
		in.nChannelID = mChannelNum;
		in.nCommandObject = mInObject;
		OUT_SetNewDevConfig out = new OUT_SetNewDevConfig();
		// Success maps to 0; on failure the code is read from out.
		return ConfigManager.instance().setNewDevConfig(loginHandle.handle, in, out) ? 0 : out.nErrorCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mListener != null){
			mListener.OnSetNewDevConfigResult(result);
		}
	}

	public interface OnSetNewDevConfigResultListener {
		void OnSetNewDevConfigResult(int result);
	}
}
