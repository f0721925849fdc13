/*
 * Lets the user add or edit an alarm box, check the input, save it through DeviceManager and turn
 * alarm push on or off for it. onCreate builds the views and reads action, id, type and name from
 * the launching intent. Action 0 fills the form from the stored device; other actions fill
 * defaults. The save button stores the box and applies the push switch on a worker thread. The
 * preview button logs in, loads alarm parts, sets NTP and opens AlarmActivity. The next button
 * passes the form to SmartConfigActivity. mDeviceId of -1 marks an unsaved box, and
 * mPreBoxName/mPreSn keep the duplicate checks from rejecting the box's own values.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_NTP_INFO;
import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.devicemanager.CaptureActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.push.PushHelper;
import com.mm.android.direct.smartconfig.SmartConfigActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.login.LoginModule;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.IN_SetNewDevConfig;
import com.mm.params.OUT_GetNewDevConfig;
import com.mm.params.OUT_SetNewDevConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class AlarmBoxDetailActivity extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout mNextLayout;
	RelativeLayout mPreviewLayout;
	EditText mBoxName;
	EditText mSN;
	EditText mUserName;
	EditText mPassword;
	AlarmBoxDevice mAlarmBoxDevice;

	ImageView mAlarmSwitch;
	RelativeLayout mSNLayout;
	ImageView mQRView;
	TextView mTitleCenter;
	ImageView mTitleLeft;
	ImageView mTitleRight;
	/**
	 * Form mode from the intent extra "action", defaulting to 0. 0 loads an existing device for
	 * editing, and the push and save paths treat it as an edit. Any other value builds a new box.
	 */
	int mAction;
	/**
	 * Id of the box this screen is working on, or -1 while nothing is stored. It starts equal to
	 * mEditDeviceId and is replaced when a new box is saved, deleted after a failed login, or
	 * returned by SmartConfigActivity.
	 */
	int mDeviceId;
	/**
	 * Id passed in the intent extra "id". Edit-mode reads and updates always use this value rather
	 * than mDeviceId.
	 */
	int mEditDeviceId;
	/**
	 * Baseline name and serial for change detection. validate skips its duplicate checks when the
	 * input equals them, and the push logic compares against them to decide whether push must be
	 * configured again.
	 */
	String mPreBoxName;
	String mPreSn;
	private String mAppID;
	int mType;

	/**
	 * Limits the trimmed password to 32 UTF-8 bytes, not 32 characters. For example, 11 three-byte
	 * characters come to 33 bytes and fail. An encoding exception also counts as failure.
	 */
	private boolean checkPasswordLen() {
		try {
			if (mPassword.getText().toString().trim().getBytes("utf-8").length <= 32) {
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean checkWIFI() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Network type 1 is ConnectivityManager.TYPE_WIFI. The check passes only when Wi-Fi itself
		// is connected, and a failure already shows its own toast.
		NetworkInfo info = connectivityManager.getNetworkInfo(1);
		if (info.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		} else {
			showToast(R.string.smartconfig_msg_no_wifi);
			return false;
		}
	}

	/**
	 * Reads the device's NTP config first so that the write-back keeps every field except enable
	 * and time zone. If the read fails, the method logs the SDK's last error and writes nothing.
	 * Channel -1 is passed to both calls.
	 */
	private void configNTP(LoginHandle loginHandle) {
		CFG_NTP_INFO outNtpInfo = new CFG_NTP_INFO();

		IN_GetNewDevConfig getInParam = new IN_GetNewDevConfig();
		getInParam.nChannelID = -1;
		getInParam.nStrCommand = FinalVar.CFG_CMD_NTP;
		OUT_GetNewDevConfig getOutParam = new OUT_GetNewDevConfig();
		getOutParam.outData = outNtpInfo;
		if (!ConfigManager.instance().getNewDevConfig(loginHandle.handle,
				getInParam, getOutParam)) {
			Log.i("info", "error1:" + INetSDK.GetLastError());
			return;
		}
		outNtpInfo.bEnable = true;
		outNtpInfo.emTimeZoneType = getTimeZoneType();
		IN_SetNewDevConfig setInParam = new IN_SetNewDevConfig();
		setInParam.nChannelID = -1;
		setInParam.nCommand = FinalVar.CFG_CMD_NTP;
		setInParam.nCommandObject = outNtpInfo;
		OUT_SetNewDevConfig setOutParam = new OUT_SetNewDevConfig();
		if (ConfigManager.instance().setNewDevConfig(loginHandle.handle,
				setInParam, setOutParam)) {
			Log.i("info", "ntp ok");
		} else {
			Log.i("info", "error2:" + INetSDK.GetLastError());
		}
	}

	private void customView(int action) {
		switch (action) {
		// Edit mode fills the form from the stored device, but takes the baselines from the
		// intent's "name" and "sn" extras rather than from the device.
		case 0:
			mAlarmBoxDevice = getAlarmBoxById(mEditDeviceId);
			mBoxName.setText(mAlarmBoxDevice.getDeviceName());
			mSN.setText(mAlarmBoxDevice.getIp());
			mUserName.setText(mAlarmBoxDevice.getUserName());
			mPassword.setText(mAlarmBoxDevice.getPassWord());
			mPreBoxName = getIntent().getStringExtra("name");
			mPreSn = getIntent().getStringExtra("sn");
			mAlarmSwitch.setSelected(mAlarmBoxDevice.isAlarm());
			break;
		case 1:
			// New boxes start with "admin"/"admin" credentials and the alarm switch on.
			mUserName.setText("admin");
			mPassword.setText("admin");
			mAlarmSwitch.setSelected(true);
			break;
		}
	}

	private AlarmBoxDevice getAlarmBoxById(int id) {
		return (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(id);
	}

	/**
	 * Returns the title text for a type and also switches the bottom buttons as a side effect.
	 * Type 0 shows preview; type 5 shows next and hides the save button. Any other type returns ""
	 * and changes nothing. It runs only when the intent carries no "name" extra.
	 */
	private String getDeviceTypeString(int type) {
		String typeString = "";
		switch (type) {
		case 0:
			typeString = getString(R.string.p_to_p);
			mPreviewLayout.setVisibility(View.VISIBLE);
			mNextLayout.setVisibility(View.GONE);
			break;
		case 5:
			typeString = getString(R.string.dev_type_smart_cinfig);
			mPreviewLayout.setVisibility(View.GONE);
			mNextLayout.setVisibility(View.VISIBLE);
			mTitleRight.setVisibility(View.INVISIBLE);
			break;

		}
		return typeString;
	}

	/**
	 * The serial is trimmed and upper-cased with Locale.US so that stored values and comparisons
	 * match, for example " ab12 " becomes "AB12". Types other than 0 and 5 yield null.
	 */
	private String getIP(int type) {
		String ip = null;
		switch (type) {
		case 0:
		case 5:
			ip = mSN.getText().toString().trim().toUpperCase(Locale.US);
			break;

		}
		return ip;
	}

	// Maps the phone's raw UTC offset (in seconds) to the device's time zone index.
	private int getTimeZoneType() {

		// Stays -1 when the offset is not listed, such as +05:45. getRawOffset excludes daylight
		// saving, so UTC+8 gives 28800 and maps to 13 all year.
		int emTimeZoneType = -1;

		TimeZone tz = TimeZone.getDefault();
		int offset = tz.getRawOffset() / 1000;
		switch (offset) {
		case -43200:
			emTimeZoneType = 32;
			break;
		case -39600:
			emTimeZoneType = 31;
			break;
		case -36000:
			emTimeZoneType = 30;
			break;
		case -32400:
			emTimeZoneType = 29;
			break;
		case -28800:
			emTimeZoneType = 28;
			break;
		case -25200:
			emTimeZoneType = 27;
			break;
		case -21600:
			emTimeZoneType = 26;
			break;
		case -18000:
			emTimeZoneType = 25;
			break;
		case -14400:
			emTimeZoneType = 24;
			break;
		case -12600:
			emTimeZoneType = 23;
			break;
		case -10800:
			emTimeZoneType = 22;
			break;
		case -7200:
			emTimeZoneType = 21;
			break;
		case -3600:
			emTimeZoneType = 20;
			break;
		case 0:
			emTimeZoneType = 0;
			break;
		case 3600:
			emTimeZoneType = 1;
			break;
		case 7200:
			emTimeZoneType = 2;
			break;
		case 10800:
			emTimeZoneType = 3;
			break;
		case 12600:
			emTimeZoneType = 4;
			break;
		case 14400:
			emTimeZoneType = 5;
			break;
		case 16200:
			emTimeZoneType = 6;
			break;
		case 18000:
			emTimeZoneType = 7;
			break;
		case 19800:
			emTimeZoneType = 8;
			break;
		case 20700:
			emTimeZoneType = 9;
			break;
		case 21600:
			emTimeZoneType = 10;
			break;
		case 23400:
			emTimeZoneType = 11;
			break;
		case 25200:
			emTimeZoneType = 12;
			break;
		case 28800:
			emTimeZoneType = 13;
			break;
		case 32400:
			emTimeZoneType = 14;
			break;
		case 34200:
			emTimeZoneType = 15;
			break;
		case 36000:
			emTimeZoneType = 16;
			break;
		case 39600:
			emTimeZoneType = 17;
			break;
		case 43200:
			emTimeZoneType = 18;
			break;
		case 46800:
			emTimeZoneType = 19;
			break;
		}
		return emTimeZoneType;
	}

	/**
	 * Opens AlarmActivity for mDeviceId under the "box_id" extra. The caller must set mDeviceId
	 * first.
	 */
	private void gotoAlarmboxPage() {
		Intent in = new Intent();
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle b = new Bundle();
		b.putInt("box_id", mDeviceId);
		in.putExtras(b);
		in.setClass(AlarmBoxDetailActivity.this, AlarmActivity.class);
		startActivity(in);
	}

	/**
	 * Each field places the cursor after its trimmed text when it gains focus. The name field is
	 * also placed once immediately, because it may already hold loaded text.
	 */
	private void initCursorLocation() {
		mBoxName.setSelection(mBoxName.getText().toString().trim().length());
		mBoxName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mBoxName.setSelection(mBoxName.getText().toString().trim()
							.length());
				}
			}
		});
		mSN.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mSN.setSelection(mSN.getText().toString().trim()
							.toUpperCase(Locale.US).length());
				}
			}
		});
		mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mUserName.setSelection(mUserName.getText().toString()
							.trim().length());
				}
			}
		});
		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mPassword.setSelection(mPassword.getText().toString()
							.trim().length());
				}
			}
		});
	}

	private void initTitle() {
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
		mTitleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// mTitleRight must be assigned before the title is set, because getDeviceTypeString may
		// hide it for type 5.
		mTitleRight = (ImageView) findViewById(R.id.title_right_image);
		mTitleRight.setBackgroundResource(R.drawable.title_save_btn);
		mTitleRight.setVisibility(View.VISIBLE);
		mTitleRight.setOnClickListener(this);
		mTitleCenter = (TextView) findViewById(R.id.title_center);
		String center = getIntent().getStringExtra("name");
		// mType is read here, so it is available before customView and before any click handler
		// calls getIP.
		mType = getIntent().getIntExtra("type", -1);
		if (center == null)
			mTitleCenter.setText(getDeviceTypeString(mType));
		else
			mTitleCenter.setText(center);
	}

	private void initView() {
		mQRView = (ImageView) findViewById(R.id.pic_scan);
		mSNLayout = (RelativeLayout) findViewById(R.id.alarmbox_serial_row);
		mAlarmSwitch = (ImageView) findViewById(R.id.alarmbox_check);
		mBoxName = (EditText) findViewById(R.id.alarmbox_edit_name);
		mSN = (EditText) findViewById(R.id.alarmbox_edit_serial);
		mUserName = (EditText) findViewById(R.id.alarmbox_edit_user_name);
		mPassword = (EditText) findViewById(R.id.alarmbox_edit_password);
		// The button layouts are looked up before initTitle runs, because getDeviceTypeString
		// changes their visibility.
		mPreviewLayout = (RelativeLayout) findViewById(R.id.preview_btn);
		mNextLayout = (RelativeLayout) findViewById(R.id.next_btn);
		mNextLayout.setOnClickListener(this);
		mPreviewLayout.setOnClickListener(this);
		mAlarmSwitch.setOnClickListener(this);
		initTitle();
		// These extras must be read before customView, which uses mAction and mEditDeviceId to
		// load the device.
		mAction = getIntent().getIntExtra("action", 0);
		mEditDeviceId = getIntent().getIntExtra("id", -1);
		mDeviceId = mEditDeviceId;
		customView(mAction);
		initCursorLocation();
	}

	/**
	 * Runs on a worker thread behind a progress dialog. A new box is saved first so that it has an
	 * id, then the app logs in. On login failure a box added here is deleted again and mDeviceId
	 * returns to -1. On success it stores alarm parts, sets NTP and broadcasts an update, then
	 * optionally starts push before opening AlarmActivity.
	 */
	private void login() {
		showProgressDialog(getString(R.string.common_msg_wait), false);
		new Thread() {
			public void run() {
				// Drops any existing session for this id so that the login below uses the current
				// credentials.
				LoginModule.instance().logOut(mDeviceId);
				boolean isNewDevice = false;
				AlarmBoxDevice device;
				if (mDeviceId == -1) {
					isNewDevice = true;
					addOrUpdateAlarmBox(false);
					device = (AlarmBoxDevice) DeviceManager.instance()
							.getDeviceByID(mDeviceId);
				} else {
					device = (AlarmBoxDevice) DeviceManager.instance()
							.getDeviceByID(mDeviceId);
					// An existing box is updated only in memory here. The edited fields reach the
					// login but are not written to the store on this path.
					device.setDeviceName(mBoxName.getText().toString().trim());
					device.setIp(getIP(mType));
					device.setUserName(mUserName.getText().toString().trim());
					device.setPassWord(mPassword.getText().toString().trim());
					device.setDeviceType(mType);
				}

				LoginHandle handle = LoginModule.instance().getLoginHandle(
						device);
				if (handle.handle == 0) {
					if (isNewDevice) {
						DeviceManager.instance().delDeviceById(mDeviceId);
						mDeviceId = -1;
					}
					showToast(ErrorHelper.getError(handle.errorCode,
							AlarmBoxDetailActivity.this));
					hindProgressDialog();
				} else {
					ArrayList<AlarmPart> alarmParts = AlarmBoxHelper
							.getAlarmPartList(AlarmBoxDetailActivity.this,
									handle, device);
					if (alarmParts != null && alarmParts.size() > 0) {
						AlarmPartManager.instance().insertAlarmPartList(
								alarmParts);
					}
					configNTP(handle);
					AlarmBoxHelper
							.sendUpdateBoxMsg(AlarmBoxDetailActivity.this
									.getBaseContext());
					// Push is configured only when the switch is on, and then when the stored box
					// is not yet alarming or when the SN or name differs from the baseline.
					if (mAlarmSwitch.isSelected()
							&& (!DeviceManager.instance()
							.getDeviceByID(mDeviceId).isAlarm()
							|| !mPreSn.equals(getIP(mType))
							|| !mBoxName.getText().toString().trim()
							.equals(mPreBoxName))) {
						if (startPush(device, handle.handle)) {
							hindProgressDialog();
							gotoAlarmboxPage();
						} else
							hindProgressDialog();
					} else {
						hindProgressDialog();
						gotoAlarmboxPage();
					}
				}
			}
		}.start();
	}

	/**
	 * Saves the form and applies the switch state. When the switch is off, it just stores
	 * alarm=false. When it is on and an edit changes neither serial nor name and the box already
	 * alarms, it stores alarm=true without contacting the device. Otherwise it saves, logs in and
	 * registers push. mAction != 0 is tested first, so mPreSn, which may still be null for a new
	 * box, is not read in that case.
	 */
	private boolean startPush(boolean status) {
		if (status) {
			if ((this.mAction != 0)
					|| (!DeviceManager.instance().getDeviceByID(this.mDeviceId)
							.isAlarm())
					|| (!this.mPreSn.equals(getIP(this.mType)))
					|| (!this.mBoxName.getText().toString().trim()
							.equals(this.mPreBoxName))) {
				String token = PushHelper.instance().getRegisterID(this);
				if (token == null) {
					LogHelper.d("push", "\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
					showToast(R.string.push_subscribe_failed);
					return false;
				}
				boolean isEdit = false;
				if (this.mAction == 0) {
					isEdit = true;
				}
				// The box must be saved before login, because login and push use the stored
				// device's uid and name.
				Device device = addOrUpdateAlarmBox(isEdit);

				Log.i("push", "start login");
				LoginHandle handle = LoginModule.instance().getLoginHandle(
						device);

				if (handle.handle == 0) {
					// A box created just above is removed again when login fails, so no
					// half-configured entry remains.
					if (!isEdit) {
						DeviceManager.instance().delDeviceById(mDeviceId);
						mDeviceId = -1;
					}
					showToast(ErrorHelper.getError(handle.errorCode, this));
					return false;
				}
				Log.i("push", "start push");
				HashMap<String, ArrayList<Integer>> pushMap = AlarmBoxHelper
						.getPushMap();
				if (PushHelper
						.instance()
						.startPushAlarmCfg(handle.handle, token, this.mAppID,
								500654080L, pushMap, device.getUid(),
								device.getDeviceName())) {
					// On success the alarm flag is persisted and the login session is released. On
					// failure the flag is persisted as false and a toast is shown.
					device.setAlarm(true);
					DeviceManager.instance().updateDevice(device);
					LoginManager.instance()
							.release(String.valueOf(this.mDeviceId));
					return true;
				}
				device.setAlarm(false);
				DeviceManager.instance().updateDevice(device);
				showToast(R.string.push_push_failed);
				return false;
			}
			Device device = addOrUpdateAlarmBox(this.mAction == 0);
			device.setAlarm(true);
			DeviceManager.instance().updateDevice(device);
			return true;
		}
		Device device = addOrUpdateAlarmBox(this.mAction == 0);
		device.setAlarm(false);
		DeviceManager.instance().updateDevice(device);
		return true;
	}

	/**
	 * Checks fields in a fixed order. The first failure puts an error on its field, focuses it and
	 * returns false; true is returned only when every check passes. Name and serial must be
	 * non-empty and unique among type-2 devices unless unchanged from the baselines. The name is
	 * limited to 80 trimmed characters, and the user name must pass UIUtility.stringFilter.
	 */
	private boolean validate() {
		if (mBoxName.getText().toString().trim().length() == 0) {
			mBoxName.setError(getString(R.string.dev_msg_name_null));
			mBoxName.requestFocus();
		} else if (!UIUtility.stringFilter(mBoxName.getText().toString()
				.trim())) {
			mBoxName.setError(getString(R.string.common_name_invalid));
			mBoxName.requestFocus();
		} else if (mBoxName.getText().toString().trim().length() > 80) {
			mBoxName.setError(getString(R.string.remote_chn_chn_name_too_long));
			mBoxName.requestFocus();
		} else if (!mBoxName.getText().toString().trim().equals(mPreBoxName)
				&& DeviceManager.instance().isNameExist(
						mBoxName.getText().toString().trim(), 2)) {
			mBoxName.setError(getString(R.string.dev_msg_dev_exsit));
			mBoxName.requestFocus();
		} else if (getIP(mType).length() == 0) {
			mSN.setError(getString(R.string.dev_msg_sn_null));
			mSN.requestFocus();
		} else if (!getIP(mType).equals(mPreSn)
				&& DeviceManager.instance().isDevExist(getIP(mType), "0", 2)) {
			mSN.setError(getString(R.string.dev_msg_dev_exsit));
			mSN.requestFocus();
		} else if (mUserName.getText().toString().trim().length() == 0) {
			mUserName.setError(getString(R.string.dev_msg_username_null));
			mUserName.requestFocus();
		} else if (!UIUtility.stringFilter(mUserName.getText().toString()
				.trim())) {
			mUserName.setError(getString(R.string.dev_msg_username_invalid));
			mUserName.requestFocus();
		} else if (!checkPasswordLen()) {
			mPassword.setError(getString(R.string.dev_msg_password_invalid));
			mPassword.requestFocus();
		} else {
			return true;
		}

		return false;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 126 comes from SmartConfigActivity. Result 101 opens the box it created and
		// closes this screen. RESULT_OK (-1) with a "deviceId" extra only records the id.
		if ((requestCode == 126) && (resultCode == 101)) {
			mDeviceId = data.getIntExtra("deviceId", -1);
			gotoAlarmboxPage();
			finish();
		} else if ((requestCode == 126) && (resultCode == -1)
				&& (data.getExtras().containsKey("deviceId"))) {
			mDeviceId = data.getIntExtra("deviceId", -1);
		}

		// Request 124 is the QR scan. AlarmBoxHelper.customSn turns the scanned text into a
		// serial. A stale error is cleared only when the result is non-empty.
		if ((resultCode == -1) && (requestCode == 124)) {
			String sn = AlarmBoxHelper.customSn(data.getExtras().getString(
					"result"));
			if (!TextUtils.isEmpty(sn))
				mSN.setError(null);
			mSN.setText(sn);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_image:
			if (validate()) {
				showProgressDialog(getString(R.string.common_msg_wait), false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Saving happens off the UI thread. The session is logged out and an
						// update broadcast is sent only when saving and push succeed; otherwise
						// the screen stays open.
						if (startPush(mAlarmSwitch.isSelected())) {
							LoginModule.instance().logOut(mDeviceId);
							AlarmBoxHelper
									.sendUpdateBoxMsg(AlarmBoxDetailActivity.this
											.getBaseContext());
							hindProgressDialog();
							finish();
						} else {
							hindProgressDialog();
						}
					}
				}).start();
			}
			break;
		case R.id.alarmbox_check:
			// In edit mode the switch acts on the device at once: it logs in, then stops push if
			// the switch is on or starts it if off. The switch flips on the UI thread only when
			// that call succeeds. In add mode only the local state flips, and save applies it
			// later.
			if (mAction == 0) {
				showProgressDialog(R.string.common_msg_connecting, false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						AlarmBoxDevice device = (AlarmBoxDevice) DeviceManager
								.instance().getDeviceByID(mEditDeviceId);
						LoginHandle handle = LoginModule.instance()
								.getLoginHandle(device);
						if (handle.handle == 0)
							showToast(ErrorHelper.getError(handle.errorCode,
									AlarmBoxDetailActivity.this));
						boolean retStatus = false;
						if (mAlarmSwitch.isSelected()) {
							retStatus = stopPush(device, handle.handle);
						} else {
							retStatus = startPush(device, handle.handle);
						}
						if (retStatus) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									hindProgressDialog();
									mAlarmSwitch
											.setSelected(!mAlarmSwitch
													.isSelected());
								}
							});
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									hindProgressDialog();
								}
							});
						}

					}
				}).start();

			} else {
				mAlarmSwitch.setSelected(!mAlarmSwitch.isSelected());
			}
			break;
		case R.id.preview_btn:
			if (validate()) {
				login();
			}
			break;
		case R.id.next_btn:
			// SmartConfig needs Wi-Fi, so it is checked after validation. The form values and
			// switch state are passed with type 2, and the result comes back to onActivityResult
			// under request 126.
			if (validate() && checkWIFI()) {
				Intent in = new Intent();
				Bundle b = new Bundle();
				b.putInt("type", 2);
				b.putString("devSN", getIP(mType));
				b.putString("devName", mBoxName.getText().toString().trim());
				b.putString("devUsername", mUserName.getText().toString()
						.trim());
				b.putString("devPassword", mPassword.getText().toString()
						.trim());
				b.putBoolean("alarmBoxAlarmEnable",
						mAlarmSwitch.isSelected());
				in.putExtras(b);
				in.setClass(AlarmBoxDetailActivity.this,
						SmartConfigActivity.class);
				startActivityForResult(in, 126);
				overridePendingTransition(R.anim.activity_right,
						R.anim.activity_left);
			}
			break;
		}
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.alarmbox_edit);
		initView();
		// mAppID is built from the package name with dots replaced by underscores plus
		// "_alarmbox", for example "a.b" gives "a_b_alarmbox". It is only read by the push calls,
		// which run after clicks.
		this.mAppID = (getPackageName().replace(".", "_") + "_alarmbox");
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	public void onTDCodeClick(View paramView) {
		startActivityForResult(new Intent(this, CaptureActivity.class), 124);
	}

	/**
	 * Registers push on an already logged-in handle. The result is persisted as the device's alarm
	 * flag either way, and a toast is shown on failure. A missing register ID fails before any
	 * device call.
	 */
	public boolean startPush(AlarmBoxDevice device, long handle) {
		String token = PushHelper.instance().getRegisterID(this);
		if (token == null) {
			LogHelper.d("push", "\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
			showToast(R.string.push_subscribe_failed);
			return false;
		}
		Log.i("push", "start push");
		HashMap<String, ArrayList<Integer>> pushMap = AlarmBoxHelper
				.getPushMap();
		if (PushHelper
				.instance()
				.startPushAlarmCfg(handle, token, this.mAppID, 500654080L,
						pushMap, device.getUid(), device.getDeviceName())) {
			device.setAlarm(true);
			DeviceManager.instance().updateDevice(device);
			return true;
		}
		device.setAlarm(false);
		DeviceManager.instance().updateDevice(device);
		showToast(R.string.push_push_failed);
		return false;
	}

	/**
	 * Cancels push by sending the push config with an empty event map. The login session is
	 * released whether or not that succeeds. The alarm flag is cleared only on success.
	 */
	public boolean stopPush(AlarmBoxDevice device, long handle) {
		String token = PushHelper.instance().getRegisterID(this);
		if (token == null) {
			LogHelper.d("push", "\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
			showToast(R.string.push_subscribe_failed);
			return false;
		}
		boolean pwd = PushHelper.instance().startPushAlarmCfg(handle, token,
				this.mAppID, 1000L, new HashMap<String, ArrayList<Integer>>(),
				device.getUid(), device.getDeviceName());

		LoginManager.instance().release(String.valueOf(device.getId()));

		if (!pwd) {
			showToast(R.string.push_cancel_push_failed);
			return false;
		}
		device.setAlarm(false);
		DeviceManager.instance().updateDevice(device);
		return true;
	}

	/**
	 * Edit mode updates the device stored under mEditDeviceId. Otherwise a new device with a
	 * random UUID uid is built. If a device with the same serial, port and type exists, the new
	 * one takes that id and overwrites it. If not, it is inserted and mDeviceId is read from the
	 * "devices" sequence.
	 */
	private Device addOrUpdateAlarmBox(boolean isEdit) {
		AlarmBoxDevice device;
		if (isEdit) {
			device = (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(
					mEditDeviceId);
		} else {
			device = new AlarmBoxDevice();
			device.setUid(UUID.randomUUID().toString().trim());
		}

		device.setType(2);
		device.setDeviceName(mBoxName.getText().toString().trim());
		device.setIp(mSN.getText().toString().trim().toUpperCase(Locale.US));
		device.setDeviceType(mType);
		device.setUserName(mUserName.getText().toString().trim());
		device.setPassWord(mPassword.getText().toString().trim());
		if (isEdit) {
			DeviceManager.instance().updateDevice(device);
		} else {

			if (DeviceManager.instance().isDevExist(device.getIp(),
					device.getPort(), device.getType())) {
				device.setId(DeviceManager.instance()
						.getDeviceBySN(device.getIp()).getId());
				DeviceManager.instance().updateDevice(device);
			} else {
				DeviceManager.instance().addDevice(device);
				mDeviceId = DBHelper.instance().getSequence("devices");
				device.setId(mDeviceId);
			}
			// The baselines are refreshed only after a non-edit save, so a later validate does not
			// flag this box's own name and serial as duplicates.
			mPreBoxName = device.getDeviceName();
			mPreSn = device.getIp();
		}
		return device;
	}
}
