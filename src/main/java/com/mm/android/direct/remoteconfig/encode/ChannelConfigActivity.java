/*
 * Shows and edits the video encode settings of one device channel, for its main or sub stream, and
 * saves them through the EncodeManager singleton. On create it looks up the device by the id in
 * the intent and takes the encode info and capabilities EncodeManager already holds. It then fills
 * the form for the sub stream of channel 0 via insertView. Picker rows open CommonSpinnerActivity,
 * and the chosen index comes back through onActivityResult into an update method that hands it to
 * EncodeManager. Saving checks bit rate and channel name, then calls setEncodeConfigEX, whose
 * result arrives in onSetEncodeConfigEX. The callback is registered in onResume.
 */
package com.mm.android.direct.remoteconfig.encode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.mm.android.direct.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.encode.LocalConfigCapUtil;
import com.mm.buss.encode.ResolutionTransform;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.params.EncodeCapOption;
import com.mm.params.EncodeCapabilities;
import com.mm.params.VideoStandar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ChannelConfigActivity extends BaseActivity implements View.OnClickListener, EncodeManager.EncodeCallback {
	/**
	 * Zero-based index shared by mChannelTitles and mChannelNames; replaced by the channel chooser
	 * result.
	 */
	private int mCurChannel = 0;
	/**
	 * Picks which stream the update calls and the bit rate check act on; only setTabChanged flips
	 * it after the first fill.
	 */
	private boolean mIsMain = false; // true=main, false=assist
	/**
	 * Set while a save is pending so a second tap on save is ignored; cleared in
	 * onSetEncodeConfigEX.
	 */
	private boolean mIsDialogShow = false;

	/**
	 * Null after a failed load (clesrView clears it), which turns spinners, toggles, tab switches
	 * and save into no-ops until a later successful load.
	 */
	private CFG_ENCODE_INFO mEncodeInfo;
	private EncodeCapabilities mChnlCaps;
	private Device mDevice;

	private TextView mMainTabView;
	private TextView mSubTabView;

	/**
	 * Display labels kept parallel to mChannelNames by index, rebuilt by getChannelNames.
	 */
	private List<String> mChannelTitles = new ArrayList<String>();
	private List<String> mChannelNames;

	private TextView mChannelText;
	private EditText mChannelNameText;
	private View mChannelLayout;
	private View mEncodeModeLayout;
	private TextView mEncodeModeText;
	private ImageView mVideoCheckBox;
	private ImageView mAudioCheckBux;
	private View mVideoLayout;

	private View mResolutionLayout;
	private TextView mResolutionText;
	private View mFrameRateLayout;
	private TextView mFrameRateText;
	private View mBitRateControlLayout;
	private TextView mBitRateControlText;
	private View mQualityLayout;
	private TextView mQualityText;
	private View mBitRateLayout;
	private EditText mBitRatText;

	/**
	 * Positions in the matching lists below; mCurFrameRateIndex is the frame rate minus one
	 * because mFrameRateList holds 1..FPSMax.
	 */
	private int mCurEncodeTypeIndex;
	private int mCurResolutionIndex;
	private int mCurFrameRateIndex;
	private int mCurBitRateTypeIndex;
	private int mCurQualityIndex;
	private List<String> mResolutionList = new ArrayList<String>();
	private List<Integer> mFrameRateList = new ArrayList<Integer>();
	private List<String> mEncodeTypeList = new ArrayList<String>();
	private List<String> mBitRateTypeList = new ArrayList<String>();
	private List<String> mQualityList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UIUtility.checkInit(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_config);
		initData();
		// A missing extra (default -1) or an unknown id leaves mDevice null, so the screen closes
		// before any view is bound.
		if (null == mDevice) {
			finish();
			return;
		}
		getViewElement();
	}

	private void initData() {
		int deviceId = getIntent().getIntExtra("deviceId", -1);
		mDevice = DeviceManager.instance().getDeviceByID(deviceId);
		if(null == mDevice) {
			return;
		}
		mEncodeInfo = EncodeManager.instance().getEncodeInfo();
		mChnlCaps = EncodeManager.instance().getEncodeCapabilities();
		mChannelNames = getIntent().getStringArrayListExtra("channelNames");
		// Without the extra the method returns early, leaving the titles and the bit-rate and
		// quality lists empty.
		if (mChannelNames == null) {
			return;
		}

		if (mChannelNames.size() > 0) {
			// Names from the intent are stored first, so getChannelNames reads them back from
			// ChannelManager.
			ChannelManager.instance().updateChannelNames(mDevice.getId(), mChannelNames.toArray(new String[mChannelNames.size()]));
		}
		getChannelNames();
		// Full label sets; insertView narrows the bit-rate type list to its first entry for MJPEG.
		mBitRateTypeList = Arrays.asList(getResources()
				.getStringArray(R.array.remote_chn_bit_rate_type));
		mQualityList = Arrays.asList(getResources().getStringArray(
				R.array.remote_img_quality));
	}

	/**
	 * Reloads names for the device and rebuilds titles as the label plus a two-digit number, e.g.
	 * index 0 gives " 01" and index 11 gives " 12"; Locale.US keeps the digits ASCII.
	 */
	private void getChannelNames() {
		mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevice.getId());
		mChannelTitles.clear();
		for (int i = 0; i < mChannelNames.size(); i++) {
			String num = String.format(Locale.US, " %02d", i + 1);
			mChannelTitles.add(i, getString(R.string.remote_chn_num) + num);
		}
	}

	/**
	 * The bit rate field gets no listener; its text is read only when validBitRate runs on tab
	 * change or save.
	 */
	private void getViewElement() {
		TextView title = (TextView) findViewById(R.id.title_center);
		title.setText(mDevice.getDeviceName());
		ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
		leftBtn.setBackgroundResource(R.drawable.title_btn_back);
		leftBtn.setOnClickListener(this);
		ImageView rightBtn = (ImageView) findViewById(R.id.title_right_image);
		rightBtn.setBackgroundResource(R.drawable.title_save_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);

		mChannelLayout = findViewById(R.id.channel_lable);
		mChannelText = (TextView) findViewById(R.id.channel_text);
		mChannelNameText = (EditText) findViewById(R.id.channel_name_text);
		mChannelNameText.clearFocus();
		mMainTabView = (TextView) findViewById(R.id.tab_main);
		mSubTabView = (TextView) findViewById(R.id.tab_sub);
		mEncodeModeLayout = findViewById(R.id.encode_mode_lable);
		mEncodeModeText = (TextView) findViewById(R.id.encode_mode_text);
		mVideoCheckBox = (ImageView) findViewById(R.id.video_enable_btn);
		mAudioCheckBux = (ImageView) findViewById(R.id.audio_enable_btn);
		mResolutionLayout = findViewById(R.id.resolution_lable);
		mResolutionText = (TextView) findViewById(R.id.resolution_text);
		mFrameRateLayout = findViewById(R.id.framerate_lable);
		mFrameRateText = (TextView) findViewById(R.id.framerate_text);
		mBitRateControlLayout = findViewById(R.id.bitrate_control_lable);
		mBitRateControlText = (TextView) findViewById(R.id.bitrate_control_text);
		mQualityLayout = findViewById(R.id.quality_lable);
		mQualityText = (TextView) findViewById(R.id.quality_text);
		mBitRateLayout = findViewById(R.id.bitrate_lable);
		mBitRatText = (EditText) findViewById(R.id.bitrate_text);
		mVideoLayout = findViewById(R.id.video_enable_lable);

		mChannelLayout.setOnClickListener(this);
		mMainTabView.setOnClickListener(this);
		mSubTabView.setOnClickListener(this);
		mEncodeModeLayout.setOnClickListener(this);

		mVideoCheckBox.setOnClickListener(this);
		mAudioCheckBux.setOnClickListener(this);

		mResolutionLayout.setOnClickListener(this);
		mFrameRateLayout.setOnClickListener(this);
		mBitRateControlLayout.setOnClickListener(this);
		mQualityLayout.setOnClickListener(this);

		// The first fill always shows the sub stream.
		insertView(false,0);
	}

	/**
	 * Labels come from mCurChannel, not the curChannel argument. Each stream uses element 0 of its
	 * option and capability arrays. A null mEncodeInfo clears the form instead.
	 */
	private void insertView(boolean isMain,int curChannel) {
		if (mEncodeInfo != null) {
			mChannelText.setText(mChannelTitles.get(mCurChannel));
			mChannelNameText.setText(mChannelNames.get(mCurChannel));
			CFG_VIDEOENC_OPT cfgVideoencOpt;
			EncodeCapOption ChnlCaps;

			if (isMain) {
				// The video enable row is shown only for the sub stream.
				mVideoLayout.setVisibility(View.GONE);
				cfgVideoencOpt = mEncodeInfo.stuMainStream[0];
				ChnlCaps = mChnlCaps.mainFormat[0];
				mMainTabView.setSelected(true);
				mSubTabView.setSelected(false);
				mIsMain = true;
			} else {
				mVideoLayout.setVisibility(View.VISIBLE);
				cfgVideoencOpt = mEncodeInfo.stuExtraStream[0];
				ChnlCaps = mChnlCaps.extraFormat[0];
				mMainTabView.setSelected(false);
				mSubTabView.setSelected(true);
				mIsMain = false;
			}

			// 编码模式
			mEncodeTypeList = (ArrayList<String>) ChnlCaps.VideoCompressionTypes;
			String curEncodeType = "";
			// ECNAME is indexed by emCompression; if that name is not in the capability list,
			// curEncodeType stays "" and mCurEncodeTypeIndex keeps its earlier value.
			if (mEncodeTypeList.contains(LocalConfigCapUtil.ECNAME[cfgVideoencOpt.stuVideoFormat.emCompression])) {
				mCurEncodeTypeIndex = mEncodeTypeList.indexOf(LocalConfigCapUtil.ECNAME[cfgVideoencOpt.stuVideoFormat.emCompression]);
				curEncodeType = mEncodeTypeList.get(mCurEncodeTypeIndex);
			}

			// 编码模式子类
			if ((curEncodeType.equals("") || curEncodeType.equals("H.264"))
					&& cfgVideoencOpt.stuVideoFormat.abProfile
					&& mEncodeTypeList.contains(LocalConfigCapUtil.MODEPROFILE[cfgVideoencOpt.stuVideoFormat.emProfile - 1])) {
				// With abProfile set, a listed profile name replaces a plain H.264 (or unmatched)
				// type; emProfile is read 1-based, so emProfile 2 looks up MODEPROFILE[1].
				mCurEncodeTypeIndex = mEncodeTypeList.indexOf(LocalConfigCapUtil.MODEPROFILE[cfgVideoencOpt.stuVideoFormat.emProfile - 1]);
				curEncodeType = mEncodeTypeList.get(mCurEncodeTypeIndex);
			}

			mEncodeModeText.setText(curEncodeType);

			// 视频音频使能
			mVideoCheckBox.setSelected(cfgVideoencOpt.bVideoEnable);
			// Audio follows video: with video off, audio is shown unselected and cannot be tapped.
			if (!cfgVideoencOpt.bVideoEnable) {
				mAudioCheckBux.setSelected(false);
				mAudioCheckBux.setEnabled(false);
			} else {
				mAudioCheckBux.setSelected(cfgVideoencOpt.bAudioEnable);
				mAudioCheckBux.setEnabled(true);
			}

			// 分辨率 Resolution
			mResolutionList = ChnlCaps.VideoResolutionTypes;
			String resolution = ResolutionTransform.getImageSizeStr(cfgVideoencOpt.stuVideoFormat.nWidth,cfgVideoencOpt.stuVideoFormat.nHeight);
			// Falls back to the first listed resolution when the device size matches none.
			mCurResolutionIndex = 0;
			for (int j = 0; j < mResolutionList.size(); j++) {
				if (mResolutionList.get(j).equals(resolution)) {
					mCurResolutionIndex = j;
					break;
				}
			}
			mResolutionText.setText(mResolutionList.get(mCurResolutionIndex));

			// 帧率 Frame Rate
			mFrameRateList.clear();
			int maxFps = ChnlCaps.FPSMax;

			// E.g. FPSMax 25 gives the list 1..25.
			for (int k = 1; k <= maxFps; k++) {
				mFrameRateList.add(k);
			}
			int frameRate = (int) cfgVideoencOpt.stuVideoFormat.nFrameRate;
			// Caps at the maximum, e.g. 30 with FPSMax 25 shows 25 at index 24.
			frameRate = frameRate > maxFps ? maxFps : frameRate;
			mCurFrameRateIndex = frameRate - 1;
			mFrameRateText.setText(String.valueOf(frameRate));

			// emBitRateControl is used directly as an index into the bit-rate type labels.
			mCurBitRateTypeIndex = cfgVideoencOpt.stuVideoFormat.emBitRateControl;

			// MJPEG offers only the first bit-rate type, forces index 0 and hides quality.
			if (curEncodeType.equals("MJPEG")) {
				setQualiyEnable(false);
				mBitRateTypeList = Arrays
						.asList(new String[] { getResources()
								.getStringArray(
										R.array.remote_chn_bit_rate_type)[0] });
				mCurBitRateTypeIndex = 0;
			} else {
				setQualiyEnable(true);
				mBitRateTypeList = Arrays
						.asList(getResources()
								.getStringArray(
										R.array.remote_chn_bit_rate_type));
			}

			// Index 0 hides the quality row for any codec, so quality shows only for non-MJPEG
			// with a nonzero bit-rate control.
			if (mCurBitRateTypeIndex == 0) {
				setQualiyEnable(false);
			}

			mBitRateControlText
					.setText(mBitRateTypeList.get(mCurBitRateTypeIndex));
			// 图像质量
			mCurQualityIndex = cfgVideoencOpt.stuVideoFormat.emImageQuality - 1;
			// emImageQuality is 1-based and clamped to the label range, e.g. 7 with six labels
			// gives index 5, and 0 gives -1, raised to 0 next.
			mCurQualityIndex = mCurQualityIndex > mQualityList.size() - 1 ? mQualityList
					.size() - 1
					: mCurQualityIndex;
			mCurQualityIndex = mCurQualityIndex >= 0 ? mCurQualityIndex : 0;
			mQualityText.setText(mQualityList.get(mCurQualityIndex));
			// 码流
			int bitRate = cfgVideoencOpt.stuVideoFormat.nBitRate;
			int minBitRate = ChnlCaps.BitRateMin;
			int maxBitRate = ChnlCaps.BitRateMax;
			// Clamps the device value into the capability range before display, e.g. 8192 with a
			// maximum of 6144 shows 6144.
			bitRate = bitRate >= minBitRate ? bitRate : minBitRate;
			bitRate = bitRate <= maxBitRate ? bitRate : maxBitRate;
			mBitRatText.setText(String.valueOf(bitRate));
		} else {
			clesrView();
		}
	}

	/**
	 * Nulling mEncodeInfo here is what blocks further edits and saving after a failed load.
	 */
	private void clesrView() {
		mEncodeInfo = null;
		mChannelNameText.setText(mChannelNames.get(mCurChannel));
		mEncodeTypeList.clear();
		mEncodeModeText.setText("");
		mVideoCheckBox.setSelected(false);
		mAudioCheckBux.setSelected(false);
		mResolutionList.clear();
		mResolutionText.setText("");
		mFrameRateList.clear();
		mFrameRateText.setText("");
		mBitRatText.setText("");
		Toast.makeText(this, getString(R.string.common_msg_get_cfg_failed), Toast.LENGTH_LONG).show();
	}

	private void setQualiyEnable(boolean enable) {
		if (!enable) {
			mQualityLayout.setVisibility(View.GONE);
		} else {
			mQualityLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The eventId tags which field the spinner edits, since every picker shares request code 118;
	 * an unmatched id still launches with eventId 0 and no titles.
	 */
	private void gotoSpinner(int id) {
		if (mEncodeInfo != null) {
			ArrayList<String> titles = new ArrayList<String>();
			ArrayList<Integer> selectedIds = new ArrayList<Integer>();
			int eventId = 0;
			switch (id) {
			case R.id.encode_mode_lable:
				selectedIds.add(mCurEncodeTypeIndex);
				titles.addAll(mEncodeTypeList);
				eventId = 108;
				break;

			case R.id.resolution_lable:
				selectedIds.add(mCurResolutionIndex);
				titles.addAll(mResolutionList);
				eventId = 110;
				break;

			case R.id.framerate_lable:
				selectedIds.add(mCurFrameRateIndex);
				List<String> frames = new ArrayList<String>();
				for (Integer frameRate : mFrameRateList) {
					frames.add(String.valueOf(frameRate));
				}
				titles.addAll(frames);
				eventId = 112;
				break;

			case R.id.bitrate_control_lable:
				selectedIds.add(mCurBitRateTypeIndex);
				titles.addAll(mBitRateTypeList);
				eventId = 114; // 码流控制
				break;

			case R.id.quality_lable:
				selectedIds.add(mCurQualityIndex);
				titles.addAll(mQualityList);
				eventId = 116;
				break;

			default:
				break;
			}
			Intent spinner = new Intent();
			spinner.putStringArrayListExtra("item_titles", titles);
			spinner.putIntegerArrayListExtra("item_selected_ids", selectedIds);
			spinner.putExtra("eventId", eventId);
			spinner.setClass(ChannelConfigActivity.this, CommonSpinnerActivity.class);
			startActivityForResult(spinner, 118);
		}
	}

	/**
	 * Passes all titles plus the current channel as a one-element "usefulChannel" array under
	 * request code 100.
	 */
	private void choseChannel() {
		String[] names = new String[mChannelTitles.size()];
		mChannelTitles.toArray(names);
		Intent chanelIntent = new Intent();
		chanelIntent.putExtra("type", 100);
		chanelIntent.putExtra("channelNames", names);
		int[] temp = new int[1];
		temp[0] = mCurChannel;
		chanelIntent.putExtra("usefulChannel", temp);
		chanelIntent.setClass(ChannelConfigActivity.this, ChannelChooseActivity.class);
		startActivityForResult(chanelIntent, 100);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a channel change the names are reread and the config requested; the form is
		// refilled in onGetEncodeConfig on the tab already selected.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			showProgressDialog(R.string.common_msg_get_cfg, false);
			mCurChannel = data.getIntExtra("channelNum", 0);
			getChannelNames();
			mChannelText.setText(mChannelTitles.get(mCurChannel));
			mChannelNameText.setText(mChannelNames.get(mCurChannel));
			EncodeManager.instance().getEncodeConfig(mDevice, mCurChannel);
		} else if (requestCode == 118 && resultCode == Activity.RESULT_OK) {
			int index = data.getIntExtra("eventId", 0);
			ArrayList<Integer> selectedIds = data.getIntegerArrayListExtra("item_selected_ids");
			// Only the first selected index is used.
			int id = selectedIds.get(0);
			switch (index) {
			case 108:
				updateEncodeType(id);
				break;
			case 110:
				updateResolution(id);
				break;
			case 112:
				updateFramerate(id);
				break;
			case 114:
				updateBitRateControl(id);
				break;
			case 116:
				updateQuality(id);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Encode type, frame rate and resolution changes pass the device and channel and show a
	 * progress dialog that only the callbacks hide.
	 */
	private void updateEncodeType(int id) {
		showProgressDialog(R.string.common_msg_get_cfg, false);
		String type = mEncodeTypeList.get(id);
		EncodeManager.instance().updateEncodeType(mDevice, mCurChannel,mIsMain, type);
	}

	private void updateFramerate(int id) {
		showProgressDialog(R.string.common_msg_get_cfg, false);
		int frameRate = mFrameRateList.get(id);
		EncodeManager.instance().updateFrameRate(mDevice, mCurChannel,  mIsMain, frameRate);
	}

	private void updateResolution(int id) {
		showProgressDialog(R.string.common_msg_get_cfg, false);
		String resolution = mResolutionList.get(id);
		EncodeManager.instance().updateResolution(mDevice, mCurChannel, mIsMain, resolution);
	}

	/**
	 * Quality and bit-rate control changes only update the label and EncodeManager's stored values
	 * for the stream, with no dialog.
	 */
	private void updateQuality(int id) {
		mCurQualityIndex = id;
		EncodeManager.instance().updateQuality(mIsMain, id);
		mQualityText.setText(mQualityList.get(id));
	}

	private void updateBitRateControl(int id) {
		mCurBitRateTypeIndex = id;
		EncodeManager.instance().updateBitRateControl(mIsMain, id);
		mBitRateControlText.setText(mBitRateTypeList.get(id));
		// Same rule as insertView: bit-rate control index 0 hides quality.
		if (id == 0) {
			setQualiyEnable(false);
		} else {
			setQualiyEnable(true);
		}
	}

	/**
	 * Turning video off clears and locks audio; turning it on unlocks audio without selecting it.
	 */
	private void updateVideoEnable() {
		if (mEncodeInfo != null) {
			boolean enable = !mVideoCheckBox.isSelected();
			mVideoCheckBox.setSelected(enable);
			if (!enable) {
				mAudioCheckBux.setSelected(false);
				mAudioCheckBux.setEnabled(false);
			} else {
				mAudioCheckBux.setEnabled(true);
			}
			EncodeManager.instance().updateVideoEnable(mIsMain, enable);
		}
	}

	private void updateAudioEnable() {
		if (mEncodeInfo != null) {
			boolean enable = !mAudioCheckBux.isSelected();
			mAudioCheckBux.setSelected(enable);
			EncodeManager.instance().updateAudioEnable(mIsMain, enable);
		}
	}

	/**
	 * Both tabs route here and the stream is flipped rather than set. The current bit rate must
	 * pass validBitRate first, which also stores it for the stream being left. The form is then
	 * redrawn for the other stream.
	 */
	private void setTabChanged() {
		if (mEncodeInfo != null) {
			mChannelNames.add(mCurChannel, mChannelNameText.getText().toString().trim());
			if (validBitRate(mIsMain)) {
				validBitRate(mIsMain);
				mIsMain = !mIsMain;
				insertView(mIsMain,mCurChannel);
			}
		}
	}

	/**
	 * Checks in order: blank text, missing caps or config, hidden bit rate row (passes without
	 * storing), non-numeric text such as "12a" (error 20001), then range. A passing value is
	 * stored through updateBitRate for mIsMain.
	 */
	private boolean validBitRate(Boolean isMain) {
		if (mBitRatText.getText().toString() == null
				|| mBitRatText.getText().toString().trim().length() <= 0) {
			showToast(getString(R.string.remote_chn_bit_rate_not_null));
			mBitRatText.requestFocus();
			return false;
		}
		if (mChnlCaps == null || mEncodeInfo == null) {
			return false;
		}

		EncodeCapOption cap;
		if (isMain) {
			cap = mChnlCaps.mainFormat[0];
		} else {
			cap = mChnlCaps.extraFormat[0];
		}
		if (mBitRateLayout.getVisibility() == View.GONE) {
			return true;
		}

		try {
			int bitRate = Integer.valueOf(mBitRatText.getText().toString()
					.trim());
			int minBitRate = cap.BitRateMin;
			int maxBitRate = cap.BitRateMax;
			String tip = getString(R.string.remote_chn_bit_rate_range) + " "
					+ minBitRate + "~" + maxBitRate;
			if (bitRate > maxBitRate || bitRate < minBitRate) {
				showToast(tip);
				mBitRatText.requestFocus();
				return false;
			}
			EncodeManager.instance().updateBitRate(mIsMain, bitRate);
			return true;
		} catch (Exception e) {
			showToast(ErrorHelper.getError(20001, this));
			mBitRatText.requestFocus();
			return false;
		}
	}

	/**
	 * Rejects blank names, names failing stringFilter, and trimmed names over 64 UTF-8 bytes, e.g.
	 * 22 three-byte characters make 66 bytes. If UTF-8 is unavailable, the exception is printed
	 * and the name passes.
	 */
	private boolean validChannelName() {
		if (mChannelNameText.getText().toString() == null
				|| mChannelNameText.getText().toString().trim().length() <= 0) {
			showToast(R.string.remote_chn_chn_name_null);
			mChannelNameText.requestFocus();
			return false;
		}

		try {
			if (!UIUtility.stringFilter(mChannelNameText.getText().toString())) {
				showToast(R.string.common_name_invalid);
				mChannelNameText.requestFocus();
				return false;
			}

			if (mChannelNameText.getText().toString().trim()
					.getBytes("utf-8").length > 64) {
				showToast(R.string.remote_chn_chn_name_too_long);
				mChannelNameText.requestFocus();
				return false;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.title_left_image:
			exit();
			break;

		case R.id.title_right_image:
			// Ignored while a save is pending or no config is loaded.
			if (mIsDialogShow || mEncodeInfo == null) {
				return;
			}

			// The bit rate check runs first and stores the value in EncodeManager before the save
			// call.
			if (validBitRate(mIsMain) && validChannelName()) {
				mIsDialogShow = true;
				showProgressDialog(R.string.common_msg_save_cfg, false);
				EncodeManager.instance().setEncodeConfigEX(mDevice,
						mCurChannel, mChannelNameText.getText().toString()
								.trim(), mEncodeInfo);
			}
			break;

		case R.id.channel_lable:
			choseChannel();
			break;

		case R.id.tab_main:
			setTabChanged();
			break;

		case R.id.tab_sub:
			setTabChanged();
			break;

		case R.id.encode_mode_lable:
			gotoSpinner(id);
			break;

		case R.id.video_enable_btn:
			updateVideoEnable();
			break;

		case R.id.audio_enable_btn:
			updateAudioEnable();
			break;

		case R.id.resolution_lable:
			gotoSpinner(id);
			break;

		case R.id.framerate_lable:
			gotoSpinner(id);
			break;

		case R.id.bitrate_control_lable: // 码流控制
			gotoSpinner(id);
			break;

		case R.id.quality_lable:
			gotoSpinner(id);
			break;

		default:
			break;
		}
	}

	/**
	 * Releases EncodeManager and returns RESULT_CANCELED, even after a successful save.
	 */
	private void exit() {
		EncodeManager.instance().unInit();
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.activity_right_back,
				R.anim.activity_left_back);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume so results reach this activity again after the spinner or
		// chooser screens.
		EncodeManager.instance().setCallback(this);
	}

	@Override
	public void onSetEncodeConfig(int result) {
	}

	@Override
	public void onSetEncodeConfigEX(int result) {
		// The dialog is hidden before the finishing check so it never outlives the activity.
		hindProgressDialog();
		if (isFinishing()) {
			return;
		}

		if (result == 0) {
			// On success the trimmed name is written for this channel and titles rebuilt; one
			// specific failure code gets the no-permission text, and any other failure gets error
			// 20004.
			ChannelManager.instance().updateChannelName(mChannelNameText.getText().toString().trim(), mDevice.getId(), mCurChannel);
			getChannelNames();
			showToast(R.string.common_msg_save_cfg_success);
		}  else if (result == -2147483623) {
			showToast(getString(R.string.common_msg_no_permission) + "," + ErrorHelper.getError(20003, this));
		} else {
			showToast(ErrorHelper.getError(20004, this));
		}
		mIsDialogShow = false;
	}

	@Override
	public void onGetEncodeConfig(int result, CFG_ENCODE_INFO encodeInfo,
			EncodeCapabilities caps, VideoStandar videoStandar) {
		// A closing activity only drops the dialog and ignores the result.
		if (isFinishing()) {
			hindProgressDialog();
			return;
		}
		// Results are stored even on failure; clesrView then nulls mEncodeInfo again.
		mEncodeInfo = encodeInfo;
		mChnlCaps = caps;
		if (result == 0) {
			insertView(mIsMain,mCurChannel);
		} else {
			clesrView();
			showToast(ErrorHelper.getError(20003, this));
		}
		hindProgressDialog();
	}

	@Override
	public void onGetEncodeConfigEX(int result, CFG_ENCODE_INFO encodeInfo,
			EncodeCapabilities caps, VideoStandar videoStandar,
			ArrayList<String> WaterMarkLetter) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same exit path as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
