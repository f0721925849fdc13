/*
 * Sends an access-open control to a door device on a background thread and reports one integer
 * result to an IUnlockTask callback on the main thread. DoorPreviewManager creates one task per
 * unlock.
 */
package com.mm.android.direct.door;

import android.os.AsyncTask;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ACCESS_OPEN;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.login.LoginModule;
import com.mm.db.DoorDevice;

public class DoorUnlockTask extends AsyncTask<String, Integer, Integer> {

    public interface IUnlockTask {
        void onUnlockResult(int result);
    }

    private IUnlockTask mCallback;
    private DoorDevice mDevice;
    private int mTypeNumber;

    public DoorUnlockTask(DoorDevice device, int typeNumber, IUnlockTask callback) {
        mDevice = device;
        mCallback = callback;
        mTypeNumber = typeNumber;
    }

    /**
     * Returns 0 on success. With no login handle, it returns the login error code. Otherwise it
     * sends control 254 with mTypeNumber as the channel and a 5000 ms timeout, and returns the
     * SDK's last error if that fails.
     */
    @Override
    protected Integer doInBackground(String... params) {
        LoginHandle lh = LoginModule.instance().getLoginHandle(mDevice);
        Integer ret = Integer.valueOf(0);
        if (lh.handle == 0) {
            ret = lh.errorCode;
        } else {
            NET_CTRL_ACCESS_OPEN open = new NET_CTRL_ACCESS_OPEN();
            open.nChannelID = mTypeNumber;
            open.szTargetID = null;
            if (!INetSDK.ControlDevice(lh.handle, 254, open, 5000)) {
                ret = INetSDK.GetLastError();
            }
        }
        return ret;
    }

    @Override
    protected void onCancelled(Integer result) {
        Log.d("apptest", "cannel");
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (null != mCallback) {
            mCallback.onUnlockResult(result);
        }
    }

}
