/*
 * Collects the alarm input count, the alarm output count and one input's config on the background
 * thread, stopping at the first failure, then hands them all to the listener on the UI thread. Any
 * step not reached leaves its field at the starting value, so after an early error the counts are
 * 0 and the config is a fresh object.
 */
package com.mm.buss.alarmmotion;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.buss.commonconfig.CommonConfigServer;
import com.mm.db.Device;
import com.mm.params.IN_QueryIOControlState;
import com.mm.params.OUT_QueryIOControl;

/**
 * Reads the linkage config of one alarm input, with the device's alarm input and alarm output
 * counts (IO types 1 and 2). Result 0 means success, else the error code; the login handle is an
 * empty one when the login failed.
 */
public class GetAlarmMotionInfoTask extends BaseTask {

	private int mChannelID;
	private Integer mAlarmInCount = 0;
	private Integer mAlarmOutCount = 0;
	private CFG_ALARMIN_INFO mAlarmInInfo = new CFG_ALARMIN_INFO();
	private LoginHandle mLoginHandle = new LoginHandle();
	private OnGetAlarmInfoResultListener mListener;

	public GetAlarmMotionInfoTask(Device loginDevice, int channelID, OnGetAlarmInfoResultListener listener) {
		this.mLoginDevice = loginDevice;
		this.mChannelID = channelID;
		this.mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		mLoginHandle = loginHandle;
		IN_QueryIOControlState in = new IN_QueryIOControlState();
		OUT_QueryIOControl out = new OUT_QueryIOControl();
		// Both queries share the same in and out objects, so each count is read before the next
		// query overwrites nIOCount.
		in.nEmType = 1;
		if (!CommonConfigServer.instance().queryIOStatus(loginHandle.handle, in, out)) {
			return out.nErrorCode;
		}
		mAlarmInCount = out.nIOCount;
		in.nEmType = 2;
		if (!CommonConfigServer.instance().queryIOStatus(loginHandle.handle, in, out)) {
			return out.nErrorCode;
		}
		mAlarmOutCount = out.nIOCount;
		// The config read takes its own session through AlarmMotionServer and releases it, nested
		// inside the session BaseTask holds.
		return AlarmMotionServer.instance().getAlarmInfo(mAlarmInInfo, mLoginDevice, mChannelID);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.OnGetGetAlarmInfoResult(result, mLoginHandle, mAlarmInCount, mAlarmOutCount, mAlarmInInfo);
		}
	}

	public interface OnGetAlarmInfoResultListener {
		void OnGetGetAlarmInfoResult(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount,
				CFG_ALARMIN_INFO alarmInInfo);
	}
}
