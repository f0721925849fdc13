/*
 * A stateless singleton that starts one new record schedule task per call with execute() and
 * returns at once. Each result reaches only the listener given with that call.
 */
package com.mm.buss.recordplan;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.mm.db.Device;

/**
 * Starts the record schedule tasks; each result goes to the listener given with the call.
 */
public class RecordPlanModule {

	private static RecordPlanModule mModule;

	public static synchronized RecordPlanModule instance() {
		if (mModule == null) {
			mModule = new RecordPlanModule();
		}
		return mModule;
	}

	public void getRecordPlanAsync(Device device, int channel, GetRecordPlanTask.OnGetRecordPlanResultListener listener) {
		new GetRecordPlanTask(device, channel, listener).execute();
	}

	public void setRecordPlanAsync(Device device, int channel, CFG_RECORD_INFO recordPlan,
			SetRecordPlanTask.OnSetRecordPlanResultListener listener) {
		// The channel and plan go straight into the task; no checks are made here.
		new SetRecordPlanTask(device, channel, recordPlan, listener).execute();
	}
}
