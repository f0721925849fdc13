/*
 * Starts video-color read and write tasks for one device channel and relays their integer result
 * codes to the single registered ColorCallBack. The colour data itself travels in the
 * AV_CFG_ChannelVideoColor object the caller passes in, not through the callback.
 */
package com.mm.buss.color;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.mm.db.Device;

public class ColorModule implements QueryVideoColorTask.QueryVideoColorListener,
		SetVideoColorTask.SetVideoColorListener {
	
	private static ColorModule mManager = null;
	private ColorCallBack mCallBack = null;
	
	public synchronized static ColorModule instance() {
		if (null == mManager) {
			mManager = new ColorModule();
		}

		return mManager;
	}
	
	public void getColorConfig(Device mDevice, int nChannelCount, AV_CFG_ChannelVideoColor colorInfo) {
		// A channel value of -1 is reported to the callback as error -1 before the query task is
		// created.
		if (nChannelCount == -1) {
			if (null != mCallBack) {
				mCallBack.onGetColorConfig(-1);
			}
		}
		new QueryVideoColorTask(mDevice, nChannelCount, colorInfo, this).execute();
	}
	
	public void setColorConfig(Device mDevice, int nChannelCount, AV_CFG_ChannelVideoColor colorInfo) {
		new SetVideoColorTask(mDevice, nChannelCount, colorInfo, this).execute();
	}

	@Override
	public void onQueryVideoColorListener(int result) {
		if (null != mCallBack) {
			mCallBack.onGetColorConfig(result);
		}
	}

	@Override
	public void onSetVideoColorListener(int ret) {
		if (null != mCallBack) {
			mCallBack.onSetColorConfig(ret);
		}
	}

	public void setCallback(ColorCallBack callBack) {
		this.mCallBack = callBack;
	}

	public interface ColorCallBack {
		void onGetColorConfig(int nError);
		void onSetColorConfig(int nError);
	}
}
