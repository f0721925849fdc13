/*
 * Fetches the video-color configuration for one channel through ConfigManager.getNewDevConfig,
 * writing it into the colour object supplied at construction. Only a result code reaches the
 * listener.
 */
package com.mm.buss.color;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.FinalVar;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.Device;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.OUT_GetNewDevConfig;

public class QueryVideoColorTask extends BaseTask {

	private int mChannelNum;
	private AV_CFG_ChannelVideoColor mVideoColorInfo;
	private QueryVideoColorListener mListener;
	
	public QueryVideoColorTask(Device mDevice, int nChannel, AV_CFG_ChannelVideoColor colorInfo, QueryVideoColorListener l) {
		mLoginDevice = mDevice;
		mChannelNum = nChannel;
		mVideoColorInfo = colorInfo;
		mListener = l;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		int nDefault = 0;
		// With no object supplied, a private one is created, so the caller cannot reach the data
		// that is read and sees only the code.
		if (null == mVideoColorInfo) {
			mVideoColorInfo = new AV_CFG_ChannelVideoColor();
		}
		IN_GetNewDevConfig in = new IN_GetNewDevConfig();
		in.nStrCommand = FinalVar.CFG_CMD_VIDEOCOLOR;
		in.nChannelID = mChannelNum;
		
		OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
		out.outData = mVideoColorInfo;
		
		// 0 means success; on failure the code comes from out.nErrorCode as left by the config
		// call.
		if(!ConfigManager.instance().getNewDevConfig(loginHandle.handle, in, out)) {
			nDefault = out.nErrorCode;
		}
		return nDefault;
	}

	@Override
	protected void onPostExecute(Integer result) {

		if (null != mListener) {
			mListener.onQueryVideoColorListener(result);
		}
	}

	public interface QueryVideoColorListener {
		void onQueryVideoColorListener(int nError);
	}

}
