/*
 * Generic read task. The caller chooses the command, channel and target object; the task fills
 * that object on the device's session in the background, then returns the result, the channel and
 * the same object on the UI thread, so one listener can tell several reads apart.
 */
package com.mm.buss.commonconfig;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.OUT_GetNewDevConfig;

/**
 * Reads one string config on the device's session and parses it into the caller's object, which
 * goes back to the listener. Result 0 means success, -1 a parse failure, else the SDK's code.
 */
public class GetNewDevConfigTask extends BaseTask {

	private int mChannelNum;
	private String mCommond;
	private Object mOutObject;
	private OnGetNewDevConfigResultListener mListener;

	public GetNewDevConfigTask(Device loginDevice, int channelNum, String commond,
			Object outObject, OnGetNewDevConfigResultListener listener){
		this.mChannelNum = channelNum;
		this.mLoginDevice = loginDevice;
		this.mCommond = commond;
		this.mOutObject = outObject;
		this.mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... args) {
		IN_GetNewDevConfig in = new IN_GetNewDevConfig();
		in.nChannelID = mChannelNum;
		in.nStrCommand = mCommond;
		OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
		// The caller's object is the output target, and the listener receives that same reference.
		out.outData = mOutObject;
		return ConfigManager.instance().getNewDevConfig(loginHandle.handle, in, out) ? 0 : out.nErrorCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mListener != null){
			mListener.OnGetNewDevConfigResult(result, mChannelNum, mOutObject);
		}
	}

	public interface OnGetNewDevConfigResultListener {
		void OnGetNewDevConfigResult(int result, int channelNum, Object outObject);
	}
}
