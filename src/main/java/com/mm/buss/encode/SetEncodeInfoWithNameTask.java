/*
 * Makes two writes in one task, both with ConfigManager.setNewDevConfig on the same channel: the
 * encode config, then a channel title built from mChannelName. The title is written only after the
 * encode write succeeds. A title failure therefore comes after an encode change that nothing here
 * undoes.
 */
package com.mm.buss.encode;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.Device;
import com.mm.params.IN_SetNewDevConfig;
import com.mm.params.OUT_SetNewDevConfig;

/**
 * Writes a channel's encode config, then its title. Result 0 means both were written, else the
 * error code of the one that failed.
 */
public class SetEncodeInfoWithNameTask extends BaseTask {

	private int mChannel;
	private String mChannelName;
	private CFG_ENCODE_INFO mEncodeInfo;
	private OnSetEncodeInfoEXResultListener mListener;

	public SetEncodeInfoWithNameTask(Device loginDevice, int channel, String channelName, CFG_ENCODE_INFO encodeInfo,
			OnSetEncodeInfoEXResultListener listener) {
		this.mLoginDevice = loginDevice;
		this.mChannel = channel;
		this.mChannelName = channelName;
		this.mEncodeInfo = encodeInfo;
		this.mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		IN_SetNewDevConfig in = new IN_SetNewDevConfig();
		in.nCommand = FinalVar.CFG_CMD_ENCODE;
		in.nChannelID = mChannel;
		in.nCommandObject = mEncodeInfo;
		OUT_SetNewDevConfig out = new OUT_SetNewDevConfig();
		if (!ConfigManager.instance().setNewDevConfig(loginHandle.handle, in, out)) {
			return out.nErrorCode;
		}
		AV_CFG_ChannelName title = new AV_CFG_ChannelName();
		// Copies at most szName.length - 1 chars, so a longer name is cut and the last slot is
		// never written. mChannelName must not be null.
		mChannelName.getChars(0, Math.min(mChannelName.length(), title.szName.length - 1), title.szName, 0);
		// in and out are reused: nChannelID carries over, and after this call out.nErrorCode
		// reports the title write.
		in.nCommand = FinalVar.CFG_CMD_CHANNELTITLE;
		in.nCommandObject = title;
		return ConfigManager.instance().setNewDevConfig(loginHandle.handle, in, out) ? 0 : out.nErrorCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.OnSetEncodeInfoEXResult(result);
		}
	}

	public interface OnSetEncodeInfoEXResultListener {
		void OnSetEncodeInfoEXResult(int result);
	}
}
