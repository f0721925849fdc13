/*
 * Generic IO query. The port type and the caller's array go to CommonConfigServer.queryIOStatus on
 * the device's session; on success the count is kept and passed to the listener on the UI thread.
 */
package com.mm.buss.commonconfig;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;
import com.mm.params.IN_QueryIOControlState;
import com.mm.params.OUT_QueryIOControl;

/**
 * Counts the device's IO ports of one type on its session; the listener gets the count as its
 * second argument and the caller's array back.
 */
public class QueryIOControlTask extends BaseTask {

	private int mEmType;
	private int mIOCount;
	private Object[] mOut;
	private OnQueryIOControlResultListener mListener;

	public QueryIOControlTask(Device loginDevice, int emType, Object[] out,
			OnQueryIOControlResultListener listener){
		this.mLoginDevice = loginDevice;
		this.mEmType = emType;
		this.mOut = out;
		this.mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... args) {
		IN_QueryIOControlState in = new IN_QueryIOControlState();
		in.nEmType = mEmType;
		// The caller's array is passed along as in.objects.
		in.objects = mOut;
		OUT_QueryIOControl out = new OUT_QueryIOControl();
		if (!CommonConfigServer.instance().queryIOStatus(loginHandle.handle, in, out)) {
			return out.nErrorCode;
		}
		// Set only on success, so after a failure the listener gets a count of 0.
		mIOCount = out.nIOCount;
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mListener != null){
			// The listener parameter named channelNum receives the IO count, not a channel.
			mListener.OnQueryIOControlResult(result, mIOCount, mOut);
		}
	}

	public interface OnQueryIOControlResultListener {
		void OnQueryIOControlResult(int result, int channelNum, Object outData);
	}
}
