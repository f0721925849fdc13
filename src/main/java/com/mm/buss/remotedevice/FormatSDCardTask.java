/*
 * Formats disk index 0 of a logged-in device through the NetSDK and passes a result code to an
 * optional listener. doTask fills a disk-control parameter and calls the control API with a 5000
 * ms timeout; onPostExecute forwards the Integer it receives to the listener.
 */
package com.mm.buss.remotedevice;

import com.company.NetSDK.DISKCTRL_PARAM;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

public class FormatSDCardTask extends BaseTask {

    private OnFormatSDCardListener mListener;

    public interface OnFormatSDCardListener {
        void onFormatSDResult(int result);
    }

    public FormatSDCardTask(Device loginDevice, OnFormatSDCardListener listener) {
        mLoginDevice = loginDevice;
        mListener = listener;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        DISKCTRL_PARAM diskctrl_param = new DISKCTRL_PARAM();
        diskctrl_param.nIndex = 0;
        diskctrl_param.ctrlType = 0;
        // control type 2: format disk
        boolean isFormat = INetSDK.ControlDevice(loginHandle.handle, 2, diskctrl_param, 5000);
        // Success maps to 0, and failure maps to the SDK's last error code, so any nonzero value
        // should be read as an error code.
        return isFormat ? 0 : INetSDK.GetLastError();

    }

    @Override
    protected void onPostExecute(Integer result) {
        // A null listener is allowed, and the result is then dropped.
        if (mListener != null) {
            mListener.onFormatSDResult(result);
        }
    }
}
