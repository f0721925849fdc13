/*
 * Reads the alarm-input configuration of one channel into an object the caller supplies. doTask
 * fills IN_GetNewDevConfig with mChannelNum and CFG_CMD_ALARMINPUT, points the output at
 * mOutObject and calls CommonConfigServer. It returns 0 on success or the output's nErrorCode.
 * onPostExecute gives the listener that code together with the same object.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.FinalVar;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.buss.commonconfig.CommonConfigServer;
import com.mm.db.Device;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.OUT_GetNewDevConfig;

//查DVR某一通道的有线探头的在离线状态
public class QueryAlarmStateTask extends BaseTask {
	
	public interface OnQueryAlarmStateListener{
		public void onQueryAlarmStateResult(int errCode, Object outObj);
	}
	
	private int mChannelNum;
	private OnQueryAlarmStateListener mListener;
	private Object mOutObject;
	
	public QueryAlarmStateTask(Device loginDevice, int channelNum, Object outObject, OnQueryAlarmStateListener l){
		mChannelNum = channelNum;
		mLoginDevice = loginDevice;
		mOutObject = outObject;
		mListener = l;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params){
		IN_GetNewDevConfig inNewDevConfig = new IN_GetNewDevConfig();
		inNewDevConfig.nChannelID = mChannelNum;
		inNewDevConfig.nStrCommand = FinalVar.CFG_CMD_ALARMINPUT;
		OUT_GetNewDevConfig outNewDevConfig = new OUT_GetNewDevConfig();
		// The caller's own instance is handed to the call to be filled, so the listener receives
		// the data in the object passed to the constructor.
		outNewDevConfig.outData = mOutObject;
		if(CommonConfigServer.instance().getNewDevConfig(loginHandle.handle, inNewDevConfig, outNewDevConfig)){
			return 0;
		}
		return outNewDevConfig.nErrorCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mListener != null){
			mListener.onQueryAlarmStateResult(result, mOutObject);
		}
	}
	
}
