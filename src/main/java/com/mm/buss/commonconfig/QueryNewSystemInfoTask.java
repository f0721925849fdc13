/*
 * Same flow as GetNewDevConfigTask but through CommonConfigServer.queryNewSystemInfo: the caller's
 * command, channel and object go in, and the result, channel and same object come back to the
 * listener on the UI thread.
 */
package com.mm.buss.commonconfig;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.OUT_GetNewDevConfig;

/**
 * Queries a device capability on its session (parsed as the alarm capability, see
 * CommonConfigServer.queryNewSystemInfo) into the caller's object.
 */
public class QueryNewSystemInfoTask extends BaseTask {

	private int mChannelNum;
	private String mCommond;
	private Object mOutObject;
	private OnQueryNewSystemInfoResultListener mListener;

	public QueryNewSystemInfoTask(Device loginDevice, int channelNum, String commond,
			Object outObject, OnQueryNewSystemInfoResultListener listener){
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
		// Success always maps to 0; only on failure is the code taken from out.
		return CommonConfigServer.instance().queryNewSystemInfo(loginHandle.handle, in, out) ? 0 : out.nErrorCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mListener != null){
			mListener.OnQueryNewSystemInfoResult(result, mChannelNum, mOutObject);
		}
	}

	public interface OnQueryNewSystemInfoResultListener {
		void OnQueryNewSystemInfoResult(int result, int channelNum, Object outObject);
	}
}
