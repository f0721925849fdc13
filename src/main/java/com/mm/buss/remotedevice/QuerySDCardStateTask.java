/*
 * Queries the disk state of a logged-in device through the NetSDK and reports a state code, plus
 * the used and free space of the first listed disk, to an optional listener. doTask stores the
 * space figures in mUsedSpace and mUnuseSpace, and onPostExecute reads them back, so they carry
 * measured values only when the result is 1.
 */
package com.mm.buss.remotedevice;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

public class QuerySDCardStateTask extends BaseTask {

    private OnQuerySDCardListener mListener;

    private int mUsedSpace;
    private int mUnuseSpace;

    public interface OnQuerySDCardListener {
        void onQuerySDCardResult(int state, int usedSpace, int unUseSpace);
    }

    public QuerySDCardStateTask(Device loginDevice, OnQuerySDCardListener listener) {
        this.mLoginDevice = loginDevice;
        this.mListener = listener;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        SDK_HARDDISK_STATE sdk_harddisk_state = new SDK_HARDDISK_STATE();
        // state type 4: disk state
        boolean success = INetSDK.QueryDevState(loginHandle.handle, 4, sdk_harddisk_state, 5000);
        // A failed query call yields -1, and the SDK error code is not kept.
        if (!success) {
            return -1;
        }
        // A result of 0 means the device listed no disks, and the space fields are left unset.
        if (sdk_harddisk_state.dwDiskNum <= 0) {
            return 0;
        }
        NET_DEV_DISKSTATE disk_info = sdk_harddisk_state.stDisks[0];
        mUnuseSpace = disk_info.dwFreeSpace;
        // Used space is volume minus free, so volume 30000 with free 12000 gives 18000, in
        // whatever units the SDK reports.
        mUsedSpace = disk_info.dwVolume - disk_info.dwFreeSpace;
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onQuerySDCardResult(result, mUsedSpace, mUnuseSpace);
        }
    }
}
