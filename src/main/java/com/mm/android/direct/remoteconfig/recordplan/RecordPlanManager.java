/*
 * Passes record plan reads and writes for one device channel to RecordPlanModule's asynchronous
 * calls, and each result goes to the caller's listener. instance() creates one shared object on
 * first use and returns it afterwards.
 */
package com.mm.android.direct.remoteconfig.recordplan;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.mm.buss.recordplan.GetRecordPlanTask;
import com.mm.buss.recordplan.RecordPlanModule;
import com.mm.buss.recordplan.SetRecordPlanTask;
import com.mm.db.Device;

/**
 * 录像计划管理类
 */
public class RecordPlanManager {

    private static RecordPlanManager mManager;

    public static RecordPlanManager instance() {
        if (null == mManager) {
            mManager = new RecordPlanManager();
        }
        return mManager;
    }

    public void getRecordPlanConfig(Device context, int nChannelId,
            GetRecordPlanTask.OnGetRecordPlanResultListener listener) {
        RecordPlanModule.instance().getRecordPlanAsync(context, nChannelId, listener);
    }

    /**
     * Sends the given CFG_RECORD_INFO through setRecordPlanAsync for the channel.
     */
    public void setBlindDetectConfig(Device context, int nChannelId, CFG_RECORD_INFO recordPlan,
            SetRecordPlanTask.OnSetRecordPlanResultListener listener) {
        RecordPlanModule.instance().setRecordPlanAsync(context, nChannelId, recordPlan, listener);
    }
}
