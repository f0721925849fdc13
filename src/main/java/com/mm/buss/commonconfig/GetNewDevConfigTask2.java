/*
 * Runs a string configuration read as a BaseTask2. doTask builds the request from the stored
 * channel and command, then calls CommonConfigServer.getNewDevConfig, which parses the reply
 * straight into the caller's outObject. onPostExecute then hands the status, the channel and that
 * same object to the listener.
 */
package com.mm.buss.commonconfig;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask2;
import com.mm.db.Device;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.OUT_GetNewDevConfig;

public class GetNewDevConfigTask2 extends BaseTask2 {

	private int mChannelNum;
	private String mCommond;
	private Object mOutObject;
	/**
	 * Typed with GetNewDevConfigTask's listener interface, so ConfigManager handles both task
	 * kinds with one method.
	 */
	private GetNewDevConfigTask.OnGetNewDevConfigResultListener mListener;
	
	public GetNewDevConfigTask2(Device loginDevice, int channelNum, String commond,
			Object outObject, GetNewDevConfigTask.OnGetNewDevConfigResultListener listener){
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
		out.outData = mOutObject;
		boolean result = CommonConfigServer.instance().getNewDevConfig(loginHandle.handle, in, out);
		if(result){
			// 0 means success. Otherwise the value is out.nErrorCode: an SDK error, or -1 for a
			// parse failure.
			return 0;
		}else{
			return out.nErrorCode;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mListener != null){
			mListener.OnGetNewDevConfigResult(result, mChannelNum, mOutObject);
		}
	}

}
