/*
 * Binds three wheel pickers (resolution, frame rate, bit rate) and a confirm button to the encode
 * settings of one device channel, for either the main stream or the extra stream. Calling
 * getEncodeInfo shows a progress overlay and asks the shared EncodeManager for the configuration.
 * The reply arrives in onGetEncodeConfig, which stores the config and capabilities and fills the
 * wheels through setData. Wheel changes are forwarded to EncodeManager as they happen, and the
 * confirm button sends the stored CFG_ENCODE_INFO back to the device. Results of the fetch and the
 * save go to the owner's FrameSettingCallback, and each reply hides the overlay again.
 */
package com.mm.android.direct.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.mm.android.direct.remoteconfig.encode.EncodeManager;
import com.mm.android.direct.widget.wheel.ArrayWheelAdapter;
import com.mm.android.direct.widget.wheel.WheelView;
import com.mm.buss.encode.ResolutionTransform;
import com.mm.db.Device;
import com.mm.logic.R;
import com.mm.params.EncodeCapOption;
import com.mm.params.EncodeCapabilities;
import com.mm.params.VideoStandar;

import java.util.ArrayList;
import java.util.List;

public class FreamSettingView implements EncodeManager.EncodeCallback {

	private View view;
	private Device device;
	private int channelId;
	private boolean mIsMain;
	private FrameSettingCallback mCallback;
	private CFG_ENCODE_INFO mEncodeInfo;
	private WheelView wv_resolution, wv_freamRate, wv_bitRate;
	private View mConFirmBtn, emptyView;
	private List<String> mResolutionList = new ArrayList<String>();
	private EncodeCapabilities mEncodeCapabilities;
	private ProgressBar progressBar;
	/**
	 * Candidate bit rates in ascending order; getBitRateList keeps those inside the device's
	 * min..max range and adds the current value if it is absent.
	 */
	public static int[] BITRATE = new int[] {
		1, 4, 9, 10, 20, 32, 48, 64, 80, 96, 128, 160, 192, 224, 256, 
		384, 448, 512, 640, 768, 896, 1024, 1280, 1536, 1792, 2048, 4096, 6144, 8192,
	};

	private ArrayWheelAdapter<String> adapter_resolution;
	private ArrayWheelAdapter<String> adapter_freamRate;
	private ArrayWheelAdapter<Integer> adapter_bitRate;
	private int textSize;

	public FreamSettingView(Context context, Device device, int selectedId, int streamType, View v) {
		this.device = device;
		// A streamType of 2 selects the main stream; any other value selects the extra stream.
		mIsMain = streamType == 2;
		view = v;
		// Wheel text size is one sixth of the stream_view_height dimension.
		textSize = context.getResources().getDimensionPixelOffset(R.dimen.stream_view_height) / 6;
		this.channelId = selectedId;
		initView();
	}

	/**
	 * 根据设备返回的最小和最大码流构造码流集合
	 * */
	private List<Integer> getBitRateList(int min, int max, int current) {
		// Example: min 100, max 600 and current 300 keep 128 through 512 and insert 300 between
		// 256 and 384. A current value equal to an entry is not added again, because the middle
		// search uses strict comparisons.
		List<Integer> list = new ArrayList<Integer>();
		for(int i = 0; i < BITRATE.length; i++ ) {
			if(BITRATE[i] >= min && BITRATE[i] <= max ) {
				list.add(BITRATE[i]);
			}
		}

		// When no table entry falls in range, e.g. min 5000 and max 6000, the list becomes just
		// min, current, max.
		if(list.size() == 0 ) {
			list.add(min);
			list.add(current);
			list.add(max);
		} else if(current < list.get(0)) {
			list.add(0,current);
		} else if(current > list.get(list.size() -1) ) {
			list.add(current);
		} else {
			for(int i = 0; i < list.size()-1; i++ ) {
				if(list.get(i) < current && list.get(i+1) > current ) {
					list.add(i+1, current);
					break;
				}
			}
		}

		return list;
	}

	public void dismissProgress() {
		// Both views are hidden together; only progressBar is null-checked, so emptyView is
		// expected to be found whenever progressBar is.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
	}

	public void getEncodeInfo() {
		showProgress();
		EncodeManager.instance().getEncodeConfig(device, channelId);
	}

	/**
	 * Bit rates shown on the bit-rate wheel, indexed by wheel position; null until setData has
	 * run.
	 */
	private List<Integer> bitRateList;

	public void initView() {
		// Registers this object on the EncodeManager singleton so the get and set replies land in
		// the callbacks below.
		EncodeManager.instance().setCallback(this);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		wv_resolution = (WheelView) view.findViewById(R.id.wheel_resolution);
		wv_resolution.setTextSize(textSize);
		wv_resolution.setCyclic(true);
		wv_resolution.setChangeListener(new WheelView.ChangeListener() {

			@Override
			public void onChanged(int pos) {
				showProgress();
				try {
					// mResolutionList holds the raw resolution names in the same order as the
					// wheel labels, so the wheel position maps straight to the value sent to the
					// device; any failure is only printed.
					String resolution = mResolutionList.get(pos);
					EncodeManager.instance().updateResolution(device, channelId, mIsMain,resolution);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});

		wv_freamRate = (WheelView) view.findViewById(R.id.wheel_fream_rate);
		wv_freamRate.setTextSize(textSize);
		wv_freamRate.setCyclic(true);
		wv_freamRate.setChangeListener(new WheelView.ChangeListener() {
			
			@Override
			public void onChanged(int pos) {
				showProgress();
				// Wheel positions start at 0 while the frame-rate labels start at 1, so the
				// selected rate is pos + 1.
				EncodeManager.instance().updateFrameRate(device, channelId, mIsMain, pos+1);
			}
		});

		wv_bitRate = (WheelView) view.findViewById(R.id.wheel_bit_rate);
		wv_bitRate.setTextSize(textSize);
		wv_bitRate.setCyclic(true);
		wv_bitRate.setChangeListener(new WheelView.ChangeListener() {
			
			@Override
			public void onChanged(int pos) {
				// Unlike the other wheels, a bit-rate change shows no progress overlay and passes
				// no device or channel.
				if( bitRateList != null && bitRateList.size() > 0 ) {
					int bitRate = bitRateList.get(pos);
					EncodeManager.instance().updateBitRate(mIsMain, bitRate);
				}
			}
		});

		emptyView = view.findViewById(R.id.empty_view);
		mConFirmBtn = view.findViewById(R.id.conform);
		mConFirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress();
				// Sends the config that onGetEncodeConfig stored, so a successful fetch has to
				// come first.
				EncodeManager.instance().setEncodeConfig(device, channelId, mEncodeInfo);
			}
		});
	}

	@Override
	public void onGetEncodeConfig(int msg, CFG_ENCODE_INFO info, EncodeCapabilities encodeCap, VideoStandar standar) {
		dismissProgress();
		// A non-zero msg is treated as failure: it goes to the owner's callback and the wheels
		// stay as they were.
		if(msg != 0) {
			if(mCallback != null) {
				mCallback.onGetConfigResult(msg);
			}
			return;
		}

		mEncodeInfo = info;
		mEncodeCapabilities = encodeCap;
		// The video standard is passed on so setData can turn each resolution name into pixel
		// dimensions.
		setData(standar.videoStandar);

	}
	
	@Override
	public void onGetEncodeConfigEX(int msg, CFG_ENCODE_INFO info, EncodeCapabilities encodeCap, VideoStandar standar,
			ArrayList<String> resolution) {
		
	}

	@Override
	public void onSetEncodeConfig(int msg) {
		// Hides the overlay and passes the result code on, whether or not it is zero.
		dismissProgress();
		if(mCallback != null) {
			mCallback.onSetConfigResult(msg);
		}
	}

	@Override
	public void onSetEncodeConfigEX(int msg) {
		
	}

	public void setCallback(FrameSettingCallback callback) {
		mCallback = callback;
	}

	/**
	 * 初始化视频分辨率，码率
	 * */
	public void setData(int videoStandard) {
		// Stays 0 when the current resolution matches no listed type, so the wheel then starts at
		// the first entry.
		int resolutionIndex = 0;
		
		CFG_VIDEOENC_OPT encodeOpt = null;
		EncodeCapOption encodeCap = null;
		// Only the first entry of the stream and capability arrays is read; every call rebuilds
		// all three wheels.
		if(mIsMain) {
			encodeOpt = mEncodeInfo.stuMainStream[0];
			encodeCap = mEncodeCapabilities.mainFormat[0];
		} else {
			encodeOpt = mEncodeInfo.stuExtraStream[0];
			encodeCap = mEncodeCapabilities.extraFormat[0];
		}
		
		// 初始化视频分辨率表盘
		mResolutionList.clear();
		List<String> data_wheel = new ArrayList<String>();
		mResolutionList.addAll(encodeCap.VideoResolutionTypes);
		String currentResolution = ResolutionTransform.getImageSizeStr(
				encodeOpt.stuVideoFormat.nWidth, encodeOpt.stuVideoFormat.nHeight);
		for(int i = 0; i < mResolutionList.size(); i++) {
			String resolution = mResolutionList.get(i);
			int[] size = ResolutionTransform.GetWidthHeight(resolution, videoStandard);
			// Labels show width*height for the video standard, while mResolutionList keeps the raw
			// names used when sending changes.
			data_wheel.add(size[0] + "*" + size[1]);
			if(currentResolution.equals(resolution))
				resolutionIndex = i;
		}
		adapter_resolution = new ArrayWheelAdapter<String>(data_wheel);
		wv_resolution.setAdapter(adapter_resolution);
		// Setting the current item is skipped when the device lists no resolutions.
		if(encodeCap.VideoResolutionTypes.size() > 0) {
			wv_resolution.setCurrentItem(resolutionIndex);
		}

		// 初始化帧率表盘
		List<String> data_fream = new ArrayList<String>();
		// The wheel lists frame rates 1 through FPSMax; with FPSMax 0 it is empty.
		int maxRate = encodeCap.FPSMax;
		for(int i = 1; i <= maxRate; i++) {
			data_fream.add(String.valueOf(i));
		}
		adapter_freamRate = new ArrayWheelAdapter<String>(data_fream);
		wv_freamRate.setAdapter(adapter_freamRate);
		int current = (int) encodeOpt.stuVideoFormat.nFrameRate;
		// Clamp and convert to a wheel index: nFrameRate 30 with FPSMax 25 gives index 24, and 0
		// gives index 0.
		current = current > maxRate ? maxRate : current;
		current = (current-1) < 0 ? 0 : (current-1);
		wv_freamRate.setCurrentItem(current);

		// 初始化码率表盘
		int currentBitRate = encodeOpt.stuVideoFormat.nBitRate;
		bitRateList = getBitRateList(encodeCap.BitRateMin, encodeCap.BitRateMax, currentBitRate);
		adapter_bitRate = new ArrayWheelAdapter<Integer>(bitRateList);
		wv_bitRate.setAdapter(adapter_bitRate);
		// getBitRateList always includes the current bit rate, so this search locates its
		// position.
		int defSel = 0;
		for(int i = 0; i < bitRateList.size(); i++ ) {
			if(currentBitRate == bitRateList.get(i)) {
				defSel = i;
				break;
			}
		}
		if(bitRateList.size()>0)
			wv_bitRate.setCurrentItem(defSel);
	}

	public void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			// Raising the empty view puts the overlay above the wheels and the confirm button.
			emptyView.bringToFront();
			// 拦截遮罩层下方的点击
			emptyView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			emptyView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Reports the result codes of fetching and of saving the encode config to the owner of this
	 * view.
	 */
	public interface FrameSettingCallback {

		void onGetConfigResult(int msg);

		void onSetConfigResult(int msg);
	}
}
