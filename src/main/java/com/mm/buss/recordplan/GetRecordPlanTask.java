/*
 * Reads a channel's record schedule through GetNewDevConfigTask. It gives that task the record
 * command and a fresh CFG_RECORD_INFO to fill, then casts the generic result back for
 * OnGetRecordPlanResultListener.
 */
package com.mm.buss.recordplan;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.buss.commonconfig.GetNewDevConfigTask;
import com.mm.db.Device;

/**
 * Reads a channel's record schedule. Result 0 means success, else the error code.
 */
public class GetRecordPlanTask extends GetNewDevConfigTask {

	public GetRecordPlanTask(Device loginDevice, int channelNum, final OnGetRecordPlanResultListener listener) {
		super(loginDevice, channelNum, FinalVar.CFG_CMD_RECORD, new CFG_RECORD_INFO(), new OnGetNewDevConfigResultListener() {
			@Override
			public void OnGetNewDevConfigResult(int result, int channelNum, Object outObject) {
				if (listener != null) {
					// The cast relies on outObject being the CFG_RECORD_INFO given to super; the
					// channel number is dropped.
					listener.OnGetRecordPlanResult(result, (CFG_RECORD_INFO) outObject);
				}
			}
		});
	}

	public interface OnGetRecordPlanResultListener {
		void OnGetRecordPlanResult(int result, CFG_RECORD_INFO recordPlan);
	}
}
