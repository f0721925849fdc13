/*
 * Reads all channel titles into a local list first and stops with that error if any read fails.
 * Only on success does it keep the list and run the parent's encode read, then it reports both
 * through its own listener instead of the parent's.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.chennelname.ChannelNameModule;
import com.mm.db.Device;
import com.mm.params.EncodeCapabilities;
import com.mm.params.VideoStandar;

import java.util.ArrayList;

/**
 * As GetEncodeInfoTask, and first the titles of all the device's channels. The title list is
 * never null: it is empty when the titles could not be read.
 */
public class GetEncodeInfoEXTask extends GetEncodeInfoTask {

	private ArrayList<String> mChannelNames = new ArrayList<String>();
	private OnGetEncodeInfoEXResultListener mListener;

	public GetEncodeInfoEXTask(Device loginDevice, int channel, OnGetEncodeInfoEXResultListener listener) {
		// The parent gets no listener, because this class's onPostExecute does the reporting.
		super(loginDevice, channel, null);
		this.mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		ArrayList<String> names = new ArrayList<String>();
		int result = ChannelNameModule.instance().getChannelNames(loginHandle, -1, names);
		if (result != 0) {
			return result;
		}
		// Kept only once every title was read, so a partial list never reaches the listener.
		mChannelNames = names;
		return super.doTask(loginHandle, params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.OnGetEncodeInfoEXResult(result, mChannel, mEncodeInfo, mCaps, mVideoStandar, mChannelNames);
		}
	}

	public interface OnGetEncodeInfoEXResultListener {
		void OnGetEncodeInfoEXResult(int result, int channel, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities caps,
				VideoStandar videoStandar, ArrayList<String> channelNames);
	}
}
