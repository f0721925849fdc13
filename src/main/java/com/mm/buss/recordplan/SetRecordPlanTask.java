/*
 * Writes a channel's record schedule through SetNewDevConfigTask with the record command. The
 * result goes to OnSetRecordPlanResultListener through its OnSetMotionDetectResult method.
 */
package com.mm.buss.recordplan;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.buss.commonconfig.SetNewDevConfigTask;
import com.mm.db.Device;

/**
 * Writes a channel's record schedule. Result 0 means success, else the error code.
 */
public class SetRecordPlanTask extends SetNewDevConfigTask {

	public SetRecordPlanTask(Device loginDevice, int channelNum, CFG_RECORD_INFO recordPlan,
			final OnSetRecordPlanResultListener listener) {
		super(loginDevice, channelNum, FinalVar.CFG_CMD_RECORD, recordPlan, new OnSetNewDevConfigResultListener() {
			@Override
			public void OnSetNewDevConfigResult(int result) {
				// A null listener is allowed; the result is then dropped.
				if (listener != null) {
					listener.OnSetMotionDetectResult(result);
				}
			}
		});
	}

	public interface OnSetRecordPlanResultListener {
		void OnSetMotionDetectResult(int result);
	}
}
