/*
 * Drives the device-pairing step: it packs the Wi-Fi name, password, encryption code and device
 * serial into a byte payload, hands it to LinkIPC's multi-start and plays it through
 * AudioPairProxy, while a self-posting one-second timer keeps restarting a NetSDK device search.
 * When the search callback reports the expected serial, a SUCCESS message stops all of this,
 * stores the device and swaps in Step3Fragment. After 60 ticks a FAILD message stops it and shows
 * the error view with retry and restart buttons. The music stream is raised to maximum for the
 * audio pairing and restored when the view goes away.
 */
package com.mm.android.direct.smartconfig;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.lc.smartConfig.AudioPairProxy;
import com.mm.android.lc.smartConfig.LinkIPC;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmChannelManager;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;
import com.mm.logic.R;
import com.mm.logic.utility.StringUtility;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Step2Fragment extends BaseFragment implements Runnable, View.OnClickListener, SmartConfigActivity.OnKeyDownListener, CB_fSearchDevicesCB {
    // 设备配置成功后,停止接收设备回调
    private boolean mCloseReceive = false;
    private static final int SUCCESS = 1;
    private static final int FAILD = 2;
    /**
     * Number of one-second ticks before run() gives up; the tick count itself is kept in the
     * loading image's tag.
     */
    private static final int TIME_OUT = 60;
    private ImageView mLoadImage;
    private View mConfigView, mErrorView;
    private TextView mReTryBtn, mReStartBtn;
    private LinkIPC mLinkIPC;
    private String mSSID, mSN;
    private String mSSIDPwd;
    private AudioPairProxy mAudioPairProxy;
    /**
     * Handle of the running NetSDK search; 0 means none is running, and each stop resets it to 0.
     */
    private long mSearchHandle = 0;

    private AudioManager mAudioManager;
    /**
     * Music-stream level saved by setSystemVolumeMax so onDestroyView can put it back.
     */
    private int mCurrentVolume;

    /**
     * Receives the outcome messages from invoke() and run(); any message arriving while the
     * fragment is not visible is dropped.
     */
    private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    if (!isVisible()) {
		return;
	    }
	    switch (msg.what) {
	    case SUCCESS:
		// Stops pairing first so no further ticks or search callbacks follow, then stores the
		// device; insertDevice puts deviceId into the arguments bundle, which Step3Fragment
		// receives as its own arguments.
		clearSrc();
		insertDevice();
		Step3Fragment controlFragment = new Step3Fragment();
		controlFragment.setArguments(getArguments());
		switchContent(controlFragment);
		break;
	    case FAILD:
		error();
		break;
	    }
	}
    };

    private void switchContent(Fragment fragment) {
	FragmentTransaction ft = getFragmentManager().beginTransaction();
	ft.replace(R.id.fragment_comment, fragment);
	// commitAllowingStateLoss does not throw if the activity has already saved its state, which a
	// late SUCCESS message could otherwise run into.
	ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Returns true only after a matching search callback or clearSrc, and false again once
	// setConfig starts a new attempt.
	return mCloseReceive;
    }

    private void clearSrc() {
	// Resetting the tag to 0 restarts the timeout count for the next attempt, and removing the
	// callback ends the tick loop; the search is stopped only when a handle is held.
	mLoadImage.setTag(0);
	mAudioPairProxy.stopAudioData();
	mLinkIPC.native_multi_stop();
	mCloseReceive = true;
	mHandler.removeCallbacks(this);
	if (mSearchHandle != 0) {
	    INetSDK.StopSearchDevices(mSearchHandle);
	    mSearchHandle = 0;
	}
    }

    private void error() {
	FragmentActivity activity = this.getActivity();
	// Re-enables the cancel button that onViewCreated and reTry disable while configuring.
	if (activity != null && activity instanceof SmartConfigActivity) {
	    ((SmartConfigActivity) activity).setCancelBtnEnable(true);
	}
	clearSrc();
	mConfigView.setVisibility(View.GONE);
	mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the current music-stream level before forcing it to the maximum; any exception is only
     * logged, and if getting the service fails mAudioManager stays null and onDestroyView restores
     * nothing.
     */
    private void setSystemVolumeMax() {
	try {
	    mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

	    int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	    mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

	    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);

	} catch (Exception e) {
	    Log.d("lc Exception", "init audio error", e);
	}
    }

    private void getViewElement(View view) {
	mConfigView = view.findViewById(R.id.config_layout);
	mErrorView = view.findViewById(R.id.error_layout);
	mReTryBtn = (TextView) view.findViewById(R.id.retry);
	mReStartBtn = (TextView) view.findViewById(R.id.restart);
	mLoadImage = (ImageView) view.findViewById(R.id.loading_image);
	mReTryBtn.setOnClickListener(this);
	mReStartBtn.setOnClickListener(this);
	// Type 2 swaps in its own loading animation; onViewCreated later casts whatever background is
	// set to AnimationDrawable.
	if (getArguments().getInt("type") == 2) {
	    mLoadImage.setBackgroundResource(R.drawable.alarmbox_smarconfig_loading);
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.smartconfig_step2, container, false);
	// initData must run first, because setConfig in onViewCreated needs the SSID, password, serial
	// and the LinkIPC and AudioPairProxy objects it creates.
	initData();
	getViewElement(view);
	return view;
    }

    @Override
    public void onDestroy() {
	// Stops audio, LinkIPC, the timer and any search even if the fragment is destroyed
	// mid-configuration.
	clearSrc();
	super.onDestroy();
    }

    @Override
    public void onDestroyView() {
	// Puts the music stream back to the level saved when the view was created.
	if (mAudioManager != null) {
	    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
	}
	super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	FragmentActivity activity = this.getActivity();
	if (activity != null && activity instanceof SmartConfigActivity) {
	    ((SmartConfigActivity) activity).setStep(2);
	    // 设置cancelBtn在配置时不可用
	    ((SmartConfigActivity) activity).setCancelBtnEnable(false);
	}
	AnimationDrawable loadingDrawable = (AnimationDrawable) mLoadImage.getBackground();
	// start() has no effect on an animation that is already running, so stopping first makes it
	// restart from its first frame.
	loadingDrawable.stop();
	loadingDrawable.start();
	setConfig();
    }

    /**
     * Begins a fresh attempt; clearSrc in error() has already reset the tick count and the search
     * handle.
     */
    private void reTry() {
	FragmentActivity activity = this.getActivity();
	if (activity != null && activity instanceof SmartConfigActivity) {
	    // 设置cancelBtn在配置时不可用
	    ((SmartConfigActivity) activity).setCancelBtnEnable(false);
	}
	mConfigView.setVisibility(View.VISIBLE);
	mErrorView.setVisibility(View.GONE);
	setConfig();
    }

    private void reStart() {
	// Returns to the previous step by popping the back stack.
	getFragmentManager().popBackStack();
    }

    /**
     * Builds a door record (type 1) from the arguments: the serial goes into the IP field, the
     * port is fixed at 37777, uid is a random UUID and subscription starts off.
     */
    private DoorDevice createDoorDevice(Bundle bundle) {
	UUID uid = UUID.randomUUID();
	DoorDevice device = new DoorDevice();
	device.setType(1);
	device.setDeviceName(bundle.getString("devName"));
	device.setIp(bundle.getString("devSN"));
	device.setPort(String.valueOf(37777));
	device.setUserName(bundle.getString("devUsername"));
	device.setPassWord(bundle.getString("devPassword"));
	device.setUid(uid.toString().trim());
	device.setDeviceType(0);
	device.setSubscribe(0);
	device.setSoundOnly(bundle.getInt("devSoundOnly"));
	device.setmRoomNo(bundle.getString("devRoomNo"));
	return device;
    }

    /**
     * Ordinary device record: one channel, with preview type defaulting to 0 and playback type to
     * 1 when the arguments lack them.
     */
    private Device createDevice(Bundle bundle) {
	UUID uid = UUID.randomUUID();
	Device device = new Device();
	device.setDeviceType(0);
	device.setDeviceName(bundle.getString("devName"));
	device.setIp(bundle.getString("devSN"));
	device.setPort(String.valueOf(37777));
	device.setUserName(bundle.getString("devUsername"));
	device.setPassWord(bundle.getString("devPassword"));
	device.setPreviewType(bundle.getInt("devPreviewType", 0));
	device.setPlaybackType(bundle.getInt("devPlaybackType", 1));
	device.setChannelCount(1);
	device.setUid(uid.toString().trim());
	return device;
    }

    /**
     * Alarm-box record (type 2); unlike the other two builders it sets no port.
     */
    private AlarmBoxDevice createAlarmBox(Bundle bundle) {
	AlarmBoxDevice device = new AlarmBoxDevice();
	device.setUid(UUID.randomUUID().toString().trim());
	device.setType(2);
	device.setDeviceName(bundle.getString("devName"));
	device.setIp(bundle.getString("devSN"));
	device.setDeviceType(0);
	device.setUserName(bundle.getString("devUsername"));
	device.setPassWord(bundle.getString("devPassword"));
	return device;
    }

    /**
     * setConfig later calls getBytes on mSSID and mSN, so the arguments must supply "ssid" and
     * "devSN".
     */
    private void initData() {
	Bundle bundle = getArguments();
	if (bundle != null) {
	    mSSID = bundle.getString("ssid");
	    mSSIDPwd = bundle.getString("ssidPassword");
	    mSN = bundle.getString("devSN");
	}
	setSystemVolumeMax();
	mLinkIPC = new LinkIPC();
	mAudioPairProxy = new AudioPairProxy();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.retry:
	    reTry();
	    break;
	case R.id.restart:
	    reStart();
	    break;
	default:
	    break;
	}
    }

    /**
     * Builds the payload: 0x10, encryption code, SSID length and bytes, password length and bytes
     * (no bytes when the password is empty), serial length and bytes. For SSID "home", no password
     * and serial "AB12" that is 1+1+1+4+1+0+1+4 = 13 bytes.
     */
    private void setConfig() {
	mCloseReceive = false;
	byte encType = 0;
	byte[] ssid = null;
	byte[] ssidPwd = null;
	byte[] devSN = null;
	byte encTypeVal = 0;
	byte ssidCount = 0;
	byte ssidPwdCount = 0;
	byte devSNCount = 0;
	WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
	ScanResult wifiScanResult = null;
	String pwdType = "";
	if (wifiManager != null) {
	    WifiInfo wifiinfo = wifiManager.getConnectionInfo();
	    // Encryption is looked up only when the phone is currently joined to the target SSID
	    // (quotes stripped) and that SSID appears in the last scan results; otherwise encType
	    // stays 0 and pwdType stays empty.
	    if ((wifiinfo != null) && (wifiinfo.getSSID() != null) && wifiinfo.getSSID().replaceAll("\"", "").equals(mSSID)) {

		List<ScanResult> list = wifiManager.getScanResults();
		if (list != null) {
		    for (ScanResult result : list) {
			if (result.SSID.replaceAll("\"", "").equals(mSSID)) {
			    wifiScanResult = result;
			    break;
			}
		    }
		}
	    }
	}

	if (wifiScanResult != null) {
	    // getWifiEncryption's 255 for an unmatched capability string becomes the byte -1 in the
	    // payload.
	    encTypeVal = (byte) getWifiEncryption(wifiScanResult.capabilities);
	    pwdType = wifiScanResult.capabilities;
	}
	encType = encTypeVal;
	// Each length is cast to byte, so every field's length travels in a single byte.
	ssidCount = (byte) mSSID.getBytes().length;
	ssid = mSSID.getBytes();
	ssidPwdCount = (byte) (!TextUtils.isEmpty(mSSIDPwd) ? mSSIDPwd.getBytes().length : 0);
	ssidPwd = TextUtils.isEmpty(mSSIDPwd) ? null : mSSIDPwd.getBytes();
	devSNCount = (byte) mSN.getBytes().length;
	devSN = mSN.getBytes();
	ByteBuffer byteBuffer = ByteBuffer.allocate(255);
	byteBuffer.put((byte) 0x10);
	byteBuffer.put(encType);
	byteBuffer.put(ssidCount);
	byteBuffer.put(ssid);
	byteBuffer.put(ssidPwdCount);
	if (ssidPwd != null) {
	    byteBuffer.put(ssidPwd);
	}
	byteBuffer.put(devSNCount);
	byteBuffer.put(devSN);
	// flip() sets the limit to the bytes written, so array gets exactly the payload rather than
	// all 255 bytes.
	byteBuffer.flip();
	byte[] array = new byte[byteBuffer.limit()];
	byteBuffer.get(array);
	// Posting the tick runnable starts the timeout count and the first device search immediately,
	// before audio and LinkIPC sending begin.
	mHandler.post(this);
	mAudioPairProxy.playAudioData(mSSID, mSSIDPwd, pwdType, mSN, getActivity(), mHandler);
	mLinkIPC.native_multi_start(array);
    }

    @Override
    public void run() {
	int loadImageTagInt = 0;
	if (mLoadImage.getTag() != null) {
	    loadImageTagInt = (Integer) mLoadImage.getTag();
	}
	if (loadImageTagInt % 5 == 0) {
	    if (mSearchHandle != 0) {
		INetSDK.StopSearchDevices(mSearchHandle);
		mSearchHandle = 0;
	    }
	    mSearchHandle = INetSDK.StartSearchDevices(this);
	}
	if (loadImageTagInt == TIME_OUT) {
	    mHandler.obtainMessage(FAILD).sendToTarget();
	} else {
	    mLoadImage.setTag(++loadImageTagInt);
	    mHandler.postDelayed(this, 1000);
	}
    }

    /**
     * Maps a ScanResult capabilities string to a numeric cipher code, 255 when nothing matches.
     * WPA2 is tested before WPA because every WPA2 string also contains "WPA";
     * "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" enters the WPA2 branch and yields 12.
     */
    private int getWifiEncryption(String encryption) {
	int wifiCipher = 255;
	String upCaseStr = encryption.toUpperCase(Locale.US);
	if (encryption != null && encryption.length() > 0) {
	    if (upCaseStr.indexOf("WPA2") != -1) {
		if (upCaseStr.indexOf("WPA2-PSK-TKIP") != -1) {
		    wifiCipher = 6;
		} else if (upCaseStr.indexOf("WPA2-PSK-AES") != -1) {
		    wifiCipher = 7;
		} else if (upCaseStr.indexOf("WPA2-TKIP") != -1) {
		    wifiCipher = 10;
		} else if (upCaseStr.indexOf("WPA2-AES") != -1) {
		    wifiCipher = 11;
		} else if (upCaseStr.indexOf("WPA2-PSK-CCMP") != -1) {
		    wifiCipher = 12;
		}
	    } else if (upCaseStr.indexOf("WPA") != -1) {
		if (upCaseStr.indexOf("WPA-PSK-TKIP") != -1) {
		    wifiCipher = 4;
		} else if (upCaseStr.indexOf("WPA-PSK-CCMP") != -1) {
		    wifiCipher = 5;
		} else if (upCaseStr.indexOf("WPA-TKIP") != -1) {
		    wifiCipher = 8;
		} else if (upCaseStr.indexOf("WPA-CCMP") != -1) {
		    wifiCipher = 9;
		}
	    } else if (upCaseStr.indexOf("WEP") != -1) {
		if (upCaseStr.indexOf("WEP_Open") != -1) {
		    wifiCipher = 2;
		} else if (upCaseStr.indexOf("WEP_Shared") != -1) {
		    wifiCipher = 3;
		}
	    }
	}
	return wifiCipher;
    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public void invoke(DEVICE_NET_INFO_EX deviceNetInfoEx) {
	String serialNumber = StringUtility.byteArray2String(deviceNetInfoEx.szSerialNo);
	if (mSN.equals(serialNumber)) {
	    mCloseReceive = true;
	    mHandler.obtainMessage(SUCCESS).sendToTarget();
	}
    }

    /**
     * Stores the device by the "type" argument (1 door, 2 alarm box, otherwise ordinary) unless
     * one with the same serial already exists, in which case that record's id is passed on and no
     * channels are added.
     */
    private void insertDevice() {
	Bundle bundle = getArguments();
	if (bundle != null) {
	    if (bundle.getInt("type") == 1) {
		DoorDevice device = createDoorDevice(bundle);
		// An existing device with the same serial, port and kind is handed on instead of a new one.
		if (DeviceManager.instance().isDevExist(bundle.getString("devSN"), String.valueOf(37777), 1)) {
		    setStoredDeviceId(bundle);
		    return;
		}
		DeviceManager.instance().addDevice(device);
	    } else if (bundle.getInt("type") == 2) {
		AlarmBoxDevice device = createAlarmBox(bundle);
		// Alarm boxes are looked up with port "0" and kind 2.
		if (DeviceManager.instance().isDevExist(bundle.getString("devSN"), String.valueOf(0), 2)) {
		    setStoredDeviceId(bundle);
		    return;
		}
		DeviceManager.instance().addDevice(device);
		// 通知报警盒列表更新
		AlarmBoxHelper.sendUpdateBoxMsg(getActivity());
	    } else {
		Device device = createDevice(bundle);
		if (DeviceManager.instance().isDevExist(bundle.getString("devSN"), String.valueOf(37777), 0)) {
		    setStoredDeviceId(bundle);
		    return;
		}
		DeviceManager.instance().addDevice(device);
	    }

	    // The new record's id is read back as the table's current sequence value; it goes into the
	    // bundle even when it is -1, but only a valid id gets one remote channel and 20 alarm
	    // outputs.
	    int deviceId = DBHelper.instance().getSequence("devices");
	    bundle.putInt("deviceId", deviceId);
	    if (deviceId != -1) {
		// 添加通道到数据库
		ChannelManager.instance().insertChannelsByDid(deviceId, 1, getActivity().getString(R.string.remote_chn_num));
		// 添加报警输出
		AlarmChannelManager.instance().insertAlarmChannelByDev(deviceId, 20, getActivity().getString(R.string.fun_alarm_out));
	    }
	    FragmentActivity activity = this.getActivity();
	    if (activity != null && activity instanceof SmartConfigActivity) {
		((SmartConfigActivity) activity).setDeviceId(deviceId);
	    }
	}
    }

    /** Puts the id of the stored device of this serial number where a new one's goes. */
    private void setStoredDeviceId(Bundle bundle) {
	// Relies on getDeviceBySN finding the record that isDevExist just reported.
	int deviceId = DeviceManager.instance().getDeviceBySN(bundle.getString("devSN")).getId();
	bundle.putInt("deviceId", deviceId);
	FragmentActivity activity = this.getActivity();
	if (activity != null && activity instanceof SmartConfigActivity) {
	    ((SmartConfigActivity) activity).setDeviceId(deviceId);
	}
    }
}
