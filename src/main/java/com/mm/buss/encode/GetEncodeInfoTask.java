/*
 * Fetches a channel's encode config, then the capabilities and video standard that go with it, and
 * hands all three to a listener. doTask first calls ConfigManager.getNewDevConfig with the encode
 * command. That call writes into mEncodeInfo through out.outData. Only when it succeeds does
 * doTask pass the same objects to GetEncodeCapsTask.queryCaps, whose result becomes the task's
 * result. onPostExecute then gives the shared fields to the listener.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.Device;
import com.mm.params.EncodeCapabilities;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.OUT_GetNewDevConfig;
import com.mm.params.VideoStandar;

/**
 * Reads a channel's encode config with the encode options that go with it. Result 0 means
 * success, else the error code.
 */
public class GetEncodeInfoTask extends BaseTask {

	protected int mChannel;
	/**
	 * Created once per task and filled in place; the listener receives this same object.
	 */
	protected CFG_ENCODE_INFO mEncodeInfo = new CFG_ENCODE_INFO();
	protected EncodeCapabilities mCaps = new EncodeCapabilities();
	protected VideoStandar mVideoStandar = new VideoStandar();
	private OnGetEncodeInfoResultListener mListener;

	public GetEncodeInfoTask(Device loginDevice, int channel, OnGetEncodeInfoResultListener listener) {
		this.mLoginDevice = loginDevice;
		this.mChannel = channel;
		this.mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		IN_GetNewDevConfig in = new IN_GetNewDevConfig();
		in.nStrCommand = FinalVar.CFG_CMD_ENCODE;
		in.nChannelID = mChannel;
		OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
		out.outData = mEncodeInfo;
		// A failed read stops here, so queryCaps is never called; mCaps and mVideoStandar stay as
		// constructed.
		if (!ConfigManager.instance().getNewDevConfig(loginHandle.handle, in, out)) {
			return out.nErrorCode;
		}
		return GetEncodeCapsTask.queryCaps(loginHandle.handle, mChannel, mEncodeInfo, mCaps, mVideoStandar);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			// The objects are passed even when result is an error code, so the listener must check
			// result before using them.
			mListener.OnGetEncodeInfoResult(result, mChannel, mEncodeInfo, mCaps, mVideoStandar);
		}
	}

	public interface OnGetEncodeInfoResultListener {
		void OnGetEncodeInfoResult(int result, int channel, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities caps,
				VideoStandar videoStandar);
	}
}
