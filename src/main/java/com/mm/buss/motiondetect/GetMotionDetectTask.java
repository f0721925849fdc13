/*
 * Runs two device queries in order on one login. The IO status query for type 2 gives the alarm
 * output count; then the channel's motion detect config is read into mMotionInfo. The first
 * failing query ends doTask with its error code. The login handle that doTask receives is kept in
 * mLoginHandle and passed to the listener with both results.
 */
package com.mm.buss.motiondetect;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.buss.commonconfig.CommonConfigServer;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.Device;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.IN_QueryIOControlState;
import com.mm.params.OUT_GetNewDevConfig;
import com.mm.params.OUT_QueryIOControl;

/**
 * Reads a channel's motion detect config and the device's alarm output count (IO type 2), which
 * the config screen offers for linkage. Result 0 means success, else the error code; the login
 * handle is an empty one when the login failed.
 */
public class GetMotionDetectTask extends BaseTask {

	private int mChannelNum;
	private int mAlarmOutCount;
	private CFG_MOTION_INFO mMotionInfo = new CFG_MOTION_INFO();
	private LoginHandle mLoginHandle = new LoginHandle();
	private OnGetMotionDetectResultListener mListener;

	public GetMotionDetectTask(Device loginDevice, int channelNum, OnGetMotionDetectResultListener listener) {
		this.mLoginDevice = loginDevice;
		this.mChannelNum = channelNum;
		this.mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		mLoginHandle = loginHandle;
		IN_QueryIOControlState ioIn = new IN_QueryIOControlState();
		ioIn.nEmType = 2;
		OUT_QueryIOControl ioOut = new OUT_QueryIOControl();
		// If this query fails, the config is never read; mAlarmOutCount stays 0 and mMotionInfo
		// stays as constructed.
		if (!CommonConfigServer.instance().queryIOStatus(loginHandle.handle, ioIn, ioOut)) {
			return ioOut.nErrorCode;
		}
		mAlarmOutCount = ioOut.nIOCount;
		IN_GetNewDevConfig in = new IN_GetNewDevConfig();
		in.nStrCommand = FinalVar.CFG_CMD_MOTIONDETECT;
		in.nChannelID = mChannelNum;
		OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
		out.outData = mMotionInfo;
		// Reached only after the IO query succeeded, so a result of 0 means both calls succeeded.
		return ConfigManager.instance().getNewDevConfig(loginHandle.handle, in, out) ? 0 : out.nErrorCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			// The count and config are passed even on failure, so the listener must check result
			// first.
			mListener.OnGetMotionDetectResult(result, mLoginHandle, mAlarmOutCount, mMotionInfo);
		}
	}

	public interface OnGetMotionDetectResultListener {
		void OnGetMotionDetectResult(int result, LoginHandle loginHandle, int alarmOutCount, CFG_MOTION_INFO motionInfo);
	}
}
