/*
 * Binds the generic config write to the video colour command for one channel and forwards the
 * result to SetVideoColorListener, or drops it when none is set.
 */
package com.mm.buss.color;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.FinalVar;
import com.mm.buss.commonconfig.SetNewDevConfigTask;
import com.mm.db.Device;

/**
 * Writes a channel's image colour config, the one QueryVideoColorTask reads. Result 0 means
 * success, else the error code.
 */
public class SetVideoColorTask extends SetNewDevConfigTask {

	public SetVideoColorTask(Device mDevice, int nChannel, AV_CFG_ChannelVideoColor colorInfo,
			final SetVideoColorListener l) {
		super(mDevice, nChannel, FinalVar.CFG_CMD_VIDEOCOLOR, colorInfo, new OnSetNewDevConfigResultListener() {
			@Override
			public void OnSetNewDevConfigResult(int result) {
				if (l != null) {
					l.onSetVideoColorListener(result);
				}
			}
		});
	}

	public interface SetVideoColorListener {
		void onSetVideoColorListener(int ret);
	}
}
