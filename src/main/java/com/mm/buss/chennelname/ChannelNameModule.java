/*
 * Reads channel titles with one config call per channel on an open session and appends the trimmed
 * names to the caller's list.
 */
package com.mm.buss.chennelname;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.company.NetSDK.FinalVar;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.OUT_GetNewDevConfig;

import java.util.List;

/**
 * Channel titles as the device holds them.
 */
public class ChannelNameModule {

	private static ChannelNameModule mModule;

	public static synchronized ChannelNameModule instance() {
		if (mModule == null) {
			mModule = new ChannelNameModule();
		}
		return mModule;
	}

	/**
	 * Adds the title of one channel, or with -1 those of all the session's channels in channel
	 * order, to names. Returns 0 on success, else the error code of the first title that failed.
	 */
	public int getChannelNames(LoginHandle loginHandle, int channel, List<String> names) {
		// -1 expands to 0..channelNumber-1: 4 channels reads 0 to 3, and 0 channels reads nothing
		// and returns 0.
		int first = channel == -1 ? 0 : channel;
		int last = channel == -1 ? loginHandle.channelNumber - 1 : channel;
		for (int i = first; i <= last; i++) {
			AV_CFG_ChannelName title = new AV_CFG_ChannelName();
			IN_GetNewDevConfig in = new IN_GetNewDevConfig();
			in.nStrCommand = FinalVar.CFG_CMD_CHANNELTITLE;
			in.nChannelID = i;
			OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
			out.outData = title;
			if (!ConfigManager.instance().getNewDevConfig(loginHandle.handle, in, out)) {
				// Titles read before the failure stay in names, so a caller that wants all or none
				// should pass a fresh list.
				return out.nErrorCode;
			}
			// trim also strips trailing NUL padding, because it removes every char up to U+0020.
			names.add(new String(title.szName).trim());
		}
		return 0;
	}
}
