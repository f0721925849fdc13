/*
 * Removes one wireless part from a device by its serial number. doTask copies mSN into the request
 * struct and sends a control command with a 10 second timeout, returning 0 on success or the SDK's
 * last error code. onPostExecute reports its result to the listener if one is set.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_LOWRATEWPAN_REMOVE;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

public class DelAlarmPartTask extends BaseTask {
	
	private OnDelAlarmPartListener mListener;
	private String mSN;
	
	public DelAlarmPartTask(Device loginDevice,String sn, OnDelAlarmPartListener listener){
		super();
		mLoginDevice = loginDevice;
		mListener = listener;
		mSN = sn;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		NET_CTRL_LOWRATEWPAN_REMOVE stuIn = new NET_CTRL_LOWRATEWPAN_REMOVE();
		// The byte count is the string's char length, which equals its byte count for ASCII
		// serials. Bytes of szSerialNumber past that count keep whatever the struct was created
		// with.
		System.arraycopy(mSN.getBytes(),0,stuIn.szSerialNumber,0,mSN.length());
		// 控制类型 420
		if(INetSDK.ControlDevice(loginHandle.handle,
				420, stuIn, 10000)){
			return 0;
		}else{
			return INetSDK.GetLastError();
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mListener != null){
			mListener.onDelAlarmPartResult(result);
		}
	}
	
	public interface OnDelAlarmPartListener{
		void onDelAlarmPartResult(int errCode);
	}

}
