/*
 * Edits or creates one device record from a form, then saves it, test-logs-in to it, or hands it
 * to smart configuration. onCreate reads the "type" and "deviceType" extras and fills the fields,
 * either from defaults and prefill extras or from the stored record. The save button runs
 * validate() and then either inserts a new row or updates the existing one. testDevice logs in on
 * a worker thread, inserting a one-channel row first when none exists yet, then fetches channel
 * names and VTO flags. mDeviceId (-1 while no row exists), mType and the mPre* snapshot are the
 * state these steps share; validate compares input against the snapshot to decide whether to run
 * duplicate checks.
 */
package com.mm.android.direct.devicemanager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.OEMConfig;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.smartconfig.SmartConfigActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.chennelname.ChannelNameModule;
import com.mm.buss.login.LoginModule;
import com.mm.buss.remotedevice.QuerySDCardStateTask;
import com.mm.buss.remotedevice.RemoteDeviceModule;
import com.mm.db.AlarmChannelManager;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.params.RemoteDeviceInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Form activity for one device; it also receives SD-card query results through
 * OnQuerySDCardListener.
 */
public class DeviceDetailActivity extends BaseActivity implements
		View.OnClickListener, QuerySDCardStateTask.OnQuerySDCardListener {

	/**
	 * Values of the "type" extra. testDevice switches mType to TYPE_EDIT after a successful login,
	 * so a later save updates the row it inserted instead of inserting a second one.
	 */
	public static final String TYPE_ADD = "add";
	public static final String TYPE_EDIT = "edit";
	/**
	 * Inclusive upper bound for the port; validate also rejects 0 and negative values.
	 */
	private static final int PORT_MAX = 65535;
	/**
	 * Maximum trimmed length of the device name, counted in chars.
	 */
	private static final int NAME_LENGHT = 80;
	/**
	 * Address suffixes that setAddressHint shows as the hint and pre-fills on focus: this one for
	 * device type 2, the next one for type 1.
	 */
	private static final String DAHUA_DDNS_HINT = ".dahuaddns.com";
	private static final String QUOCK_DDNS_HINT = ".quickddns.com";
	private EditText mNameView;
	private EditText mAddressView;
	private EditText mPortView;
	private EditText mSNView;
	private EditText mUserNameView;
	private EditText mPassWordView;
	private String mType;
	private Spinner mPreviewSpinner;
	private Spinner mPlayBackSpinner;
	private ImageView title_left;
	private ImageView title_right;
	private View mPreviewBtn;
	private View mNextBtn;
	private View mSNRow;
	private View mDevTypwRow;
	private View mPortRow;
	private View mAddressRow;
	private View mPlaybackTypeRow;
	private TextView mTitleCenter;
	private ProgressDialog mProgressDialog;
	/**
	 * Index 0 is the main stream and 1 the extra stream. The preview choice is stored as this
	 * index.
	 */
	private String[] mSubTypes; // 码流类型主/辅
	/**
	 * Snapshot of the last loaded or saved values. validate skips the name and address/port
	 * existence checks while the input still equals these values.
	 */
	private String mPreName;
	private String mPrePort;
	private String mPreUserName;
	private String mPrePassWord;
	private String mPreAddress;
	private int mPreSubTye = 1; // 预览码流
	/**
	 * Holds the stored playbackType minus one; every save and test writes mPbSubType + 1 back.
	 */
	private int mPbSubType = 1; // 回放码流
	/**
	 * Selects which field holds the address: 0, 4 and 5 use the serial field, 1 and 2 the address
	 * field without a port row, and 3 address plus port.
	 */
	private int mDeviceType = 0;
	/**
	 * -1 means no database row exists yet. insertDevice sets it from the table sequence, a
	 * smart-config result can set it, and a failed test of a newly inserted row resets it.
	 */
	private int mDeviceId = -1;
	/**
	 * Makes exit warn about unsaved input only once; the second back press leaves.
	 */
	private boolean notifyed = false;
	/**
	 * True while the test progress dialog is up, so a second tap cannot start another login
	 * thread.
	 */
	private boolean mIsShowing = false;
	/**
	 * Prevents the live-preview and playback choice dialogs from opening twice; both dialogs clear
	 * it on choice or cancel.
	 */
	private boolean mIsAlertShow = false;
	private ImageView mTestVTOBtn;
	private int mChannelCount = 0;
	private int mHasVTO = 0;
	private TextView mVTOResult;
	private TextView registerModeText;
	private View mCheckVTOFun;
	private TextView livePreviewText;
	private TextView playBackText;
	private View livePreviewRow;
	private View mSDCardState;
	/**
	 * One flag per channel index: 1 when that channel was reported as a VTO, 0 otherwise.
	 */
	private ArrayList<Integer> mVTOList = new ArrayList<Integer>();
	
	
	@Override
	public void onClick(View v) {
		// Next starts smart configuration with the validated form values, but only when Wi-Fi is
		// connected. Its result returns through onActivityResult with request code 126.
		switch (v.getId()) {
		case R.id.next_btn:
			if (validate() && checkWIFI()) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("devName", mNameView.getText().toString()
						.trim());
				bundle.putString("devSN", getIP(mDeviceType));
				bundle.putString("devUsername", mUserNameView.getText()
						.toString().trim());
				bundle.putString("devPassword", mPassWordView.getText()
						.toString().trim());
				bundle.putInt("devPreviewType", mPreSubTye);
				bundle.putInt("devPlaybackType", mPbSubType + 1);
				intent.putExtras(bundle);
				intent.setClass(DeviceDetailActivity.this,
						SmartConfigActivity.class);
				startActivityForResult(intent, 126);
				overridePendingTransition(R.anim.activity_right,
						R.anim.activity_left);
			}
			break;
		case R.id.sdcard_state:
		{
			showProgressDialog(R.string.common_msg_wait, false);
			Device device = DeviceManager.instance().getDeviceByID(mDeviceId);
			QuerySDCardStateTask task = new QuerySDCardStateTask(device, DeviceDetailActivity.this);
			task.execute();
		}
			break;
		default:
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-applies each field's current error text so its error marker is set again for the new
		// configuration.
		resertError();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_edit);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// initData must run first, because initTitle (via getViewElement) and setAddressHint both
		// read mDeviceType.
		initData();
		getViewElement();
		setAddressHint();

		// The add path starts with default credentials. If the "deviceName" extra is present, it
		// fills name, address and port, then clears the mPre* copies so validate still runs the
		// duplicate checks on them.
		if (mType.equals(TYPE_ADD)) {
			mUserNameView.setText("admin");
			mPassWordView.setText("admin");
			mPreName = getIntent().getStringExtra("deviceName");
			mPrePort = getIntent().getStringExtra("port");
			mPreAddress = getIntent().getStringExtra("name");
			if (mPreName != null) {
				mNameView.setText(mPreName);
				mAddressView.setText(mPreAddress);
				mPortView.setText(mPrePort);
				mPreName = null;
				mPrePort = null;
				mPreAddress = null;
			}
		} else if (mType.equals(TYPE_EDIT)) {
			// The edit path loads the stored record into the fields. getEdit needs the views, so
			// it runs after getViewElement.
			mDeviceId = getIntent().getIntExtra("id", -1);
			getEdit(mDeviceId);
		}
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A save without a prior test uses 1 channel when mVTOList is empty; otherwise it
				// uses one channel per VTO flag found.
				if (mType.equals(TYPE_ADD)) {
					int index = getIntent().getIntExtra("index", -1);
					if (validate()) {
						mChannelCount = mVTOList.isEmpty()?1:mVTOList.size();
						insertDevice(mChannelCount);
						DeviceManager.instance().updateChnCountById(
								mDeviceId, mChannelCount);
						
						// VTO flags are written only if the insert produced an id and the VTO
						// feature is enabled. Per-channel flags are keyed by list index.
						if(mDeviceId != -1 && OEMConfig.instance().getEnableVTO().equals("true")){
							DeviceManager.instance().updateDeviceAboutVTO(
									mHasVTO, mDeviceId);
							for (int i = 0; i < mVTOList.size(); i++) {
								Integer state_code = mVTOList.get(i);
								ChannelManager.instance().updateChannelVTO(
										state_code, mDeviceId, i);
							}
						}
						
						// The "index" extra from the caller is echoed back with the OK result when
						// it was supplied.
						if (index != -1) {
							Intent intent = new Intent();
							intent.putExtra("index", index);
							setResult(RESULT_OK, intent);
						} else {
							setResult(RESULT_OK);
						}
						finish();
					}
				} else {
					// The edit path overwrites the stored record with the form values. It
					// refreshes the pre-login info and logs the device out, so the next use logs
					// in with the new values.
					if (validate()) {
						Device dev = DeviceManager.instance().getDeviceByID(
								mDeviceId);
						dev.setIp(getIP(mDeviceType));
						dev.setPort(mPortView.getText().toString().trim());
						dev.setUserName(mUserNameView.getText().toString()
								.trim());
						dev.setPassWord(mPassWordView.getText().toString()
								.trim());
						dev.setDeviceName(mNameView.getText().toString().trim());
						dev.setChannelCount(mChannelCount);
						dev.setPreviewType(mPreSubTye);
						dev.setPlaybackType(mPbSubType + 1);
						dev.setDeviceType(mDeviceType);
						DeviceManager.instance().updateDevice(dev);
						INameSolution.instance().updatePreLoginDevice(
								LoginModule.instance().getLoginInfo(dev));
						LoginModule.instance().logOut(mDeviceId);
						setResult(RESULT_OK);
						finish();
					}
				}
			}
		});
		// Runs after getEdit because editing may replace mDeviceType with the stored one, which
		// decides which rows are visible.
		setUIByDevType(mDeviceType);
		
		livePreviewText = (TextView) findViewById(R.id.live_preview_text);
		playBackText = (TextView) findViewById(R.id.play_back_text);
		// 码流类型选择
		TextView text = (TextView) findViewById(R.id.text_preview);
		text.setText(text.getText() + ":");
		TextView playback = (TextView) findViewById(R.id.text_playback);
		playback.setText(playback.getText() + ":");
		// The order matters: the spinner position and mPreSubTye index into this array.
		mSubTypes = new String[] { getString(R.string.dev_stream_main),
				getString(R.string.dev_stream_extra) };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				DeviceDetailActivity.this,
				android.R.layout.simple_spinner_item, mSubTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mPreviewSpinner.setAdapter(adapter);
		mPreviewSpinner.setSelection(mPreSubTye);
		livePreviewText.setText(mSubTypes[mPreSubTye]);

		mPlayBackSpinner.setAdapter(adapter);
		mPlayBackSpinner.setSelection(mPbSubType - 1);
		playBackText.setText(mSubTypes[mPbSubType]);
		
		// Runs last so the cursor lands after text that has already been filled in.
		initCursorLocation();
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exit so the one-time unsaved-input warning applies; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	/**
	 * 初始化光标位置
	 */
	private void initCursorLocation(){
		// Places the cursor after the trimmed text now, and again each time one of the fields
		// gains focus.
		mNameView.setSelection(mNameView.getText().toString().trim().length());
		mAddressView.setSelection(mAddressView.getText().toString().trim().length());
		mNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mNameView.setSelection(mNameView.getText().toString().trim().length());
				}
			}
		});
		mAddressView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mAddressView.setSelection(mAddressView.getText().toString().trim().length());
				}
			}
		});
		mSNView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mSNView.setSelection(mSNView.getText().toString().trim().length());
				}
			}
		});
		mPortView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mPortView.setSelection(mPortView.getText().toString().trim().length());
				}
			}
		});
		mUserNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mUserNameView.setSelection(mUserNameView.getText().toString().trim().length());
				}
			}
		});
		mPassWordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mPassWordView.setSelection(mPassWordView.getText().toString().trim().length());
				}
			}
		});
	}

	/**
	 * 初始化入口数据
	 */
	private void initData() {
		// deviceType defaults to 3 (address plus port) when the caller passes none.
		mType = getIntent().getStringExtra("type");
		mDeviceType = getIntent().getIntExtra("deviceType", 3);
	}

	/**
	 * 获取设备编辑信息
	 * 
	 * @param deviceId
	 *            设备ID
	 */
	private void getEdit(int deviceId) {
		// Copies the stored record into the mPre* snapshot; the playback type is shifted down by
		// one. cancelEdit then pushes these values into the views.
		Device device = DeviceManager.instance().getDeviceByID(deviceId);
		mPreAddress = device.getIp();
		mPrePort = device.getPort();
		mPreUserName = device.getUserName();
		mPrePassWord = device.getPassWord();
		mPreName = device.getDeviceName();
		mPreSubTye = device.getPreviewType();
		mPbSubType = device.getPlaybackType() - 1;
		mDeviceType = device.getDeviceType();
		mHasVTO = device.isHasVTO()?1:0;
		mChannelCount = device.getChannelCount();
		cancelEdit();
	}

	/**
	 * 获取页面元素 titleCenter rigister mode editText
	 */

	private void getViewElement() {
		initTitle();
		mDevTypwRow = findViewById(R.id.register_mode_row);

		mPortRow = findViewById(R.id.port_row);
		mSNRow = findViewById(R.id.sn_row);
		mAddressRow = findViewById(R.id.address_row);
		mNameView = (EditText) findViewById(R.id.device_edit_name);

		mAddressView = (EditText) findViewById(R.id.device_edit_address);
		mSNView = (EditText) findViewById(R.id.device_edit_sn);
		mPortView = (EditText) findViewById(R.id.device_edit_port);
		mUserNameView = (EditText) findViewById(R.id.device_edit_user_name);
		mPassWordView = (EditText) findViewById(R.id.device_edit_password);
		mPreviewSpinner = (Spinner) findViewById(R.id.spinner_preview);
		mPlayBackSpinner = (Spinner) findViewById(R.id.spinner_play_back);
		mPlaybackTypeRow = findViewById(R.id.playback_row);
		mCheckVTOFun = findViewById(R.id.check_vto_fun);
		mVTOResult = (TextView) findViewById(R.id.show_checkvto_result);

		// The SD-card row starts hidden.
		mSDCardState = findViewById(R.id.sdcard_state);
		mSDCardState.setOnClickListener(this);
		mSDCardState.setVisibility(View.GONE);
		
		View playback = findViewById(R.id.playback_row);
		// When the VTO feature is off, the VTO check row is hidden and the playback row takes the
		// last-row background.
		if(!OEMConfig.instance().getEnableVTO().equals("true")){
			mCheckVTOFun.setVisibility(View.GONE);
			playback.setBackgroundResource(R.drawable.table_last_item);
		}
		
		playback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mIsAlertShow){
					mIsAlertShow = true;
					playBackType();
				}
			}
		});
		registerModeText = (TextView)findViewById(R.id.register_mode_text);
		livePreviewRow = findViewById(R.id.live_preview_row);
		livePreviewRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mIsAlertShow){
					mIsAlertShow = true;
					livePreviewType();
				}
			}
		});
		
		mTestVTOBtn = (ImageView) findViewById(R.id.check_vto_btn);
		mTestVTOBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tests the login without opening preview; the result only updates the VTO label.
				if (validate()) {
					testDevice(false);
				}
			}
		});
		
	}

	/**
	 * 初始化标题栏信息
	 * 
	 */
	private void initTitle() {
		title_left = (ImageView) findViewById(R.id.title_left_image);
		title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		mTitleCenter = (TextView) findViewById(R.id.title_center);
		// The "name" extra is used as the title when present; otherwise the title is the label for
		// the device type.
		String title = getIntent().getStringExtra("name");
		if (title == null) {
			mTitleCenter.setText(getDeviceTypeString());
		} else {
			mTitleCenter.setText(title);
		}
		title_right = (ImageView) findViewById(R.id.title_right_image);
		title_right.setBackgroundResource(R.drawable.title_save_btn);
		title_right.setVisibility(View.VISIBLE);
		mPreviewBtn = findViewById(R.id.preview_btn);
		mPreviewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tests the login and, on success, returns the device's channel ids to the caller
				// with result 101.
				if (validate()) {
					testDevice(true);
				}
			}
		});
		mNextBtn = findViewById(R.id.next_btn);
		mNextBtn.setOnClickListener(this);
	}

	/**
	 * 恢复编辑
	 */
	private void cancelEdit() {
		// Clears error markers and then restores the snapshot. setIP decides whether the address
		// goes into the serial field or the address field.
		mNameView.setError(null);
		mAddressView.setError(null);
		mPortView.setError(null);
		mUserNameView.setError(null);
		mPassWordView.setError(null);
		setIP(mDeviceType);
		mNameView.setText(mPreName);
		mPortView.setText(mPrePort);
		mUserNameView.setText(mPreUserName);
		mPassWordView.setText(mPrePassWord);
		if(mHasVTO == 1){
			mVTOResult.setText(getResources().getString(R.string.contain_VTO));
		}else {
			mVTOResult.setText(getResources().getString(R.string.not_contain_VTO));
		}
	}

	/**
	 * 验证设备信息是否符合规则
	 * 
	 * @return 符合规则为true，否则false
	 */
	private boolean validate() {
		// Checks run in a fixed order and stop at the first failure, which sets that field's error
		// and focus. The order is: name (empty, filter, length, duplicate), port (empty, numeric
		// range), address (empty, duplicate), user name (empty, filter), password length.
		int port = 0;
		if (mNameView.getText().toString().trim().length() == 0) {
			mNameView.setError(getString(R.string.dev_msg_name_null));
			mNameView.requestFocus();
			return false;
		}
		if (!UIUtility.stringFilter(mNameView.getText().toString().trim())) {
			mNameView.setError(getString(R.string.common_name_invalid));
			mNameView.requestFocus();
			return false;
		}
		if (mNameView.getText().toString().trim().length() > NAME_LENGHT) {
			mNameView.setError(getString(R.string.remote_chn_chn_name_too_long));
			mNameView.requestFocus();
			return false;
		}
		// The duplicate-name lookup runs only when the name differs from the snapshot, so
		// re-saving an unchanged record does not match itself.
		if (!mNameView.getText().toString().trim().equals(mPreName)) {
			boolean exist = DeviceManager.instance().isNameExist(
					mNameView.getText().toString().trim(), 0);
			if (exist) {
				mNameView.setError(getString(R.string.dev_msg_dev_exsit));
				mNameView.requestFocus();
				return false;
			}
		}
		if (mPortView.getText().toString().length() == 0) {
			mPortView.setError(getString(R.string.dev_msg_port_null));
			mPortView.requestFocus();
			return false;
		}
		try {
			// Parses the untrimmed port text. Examples: "70000" parses but exceeds 65535; "abc"
			// throws NumberFormatException; both show the invalid-port error.
			port = Integer.parseInt(mPortView.getText().toString());
			if (port > PORT_MAX || port <= 0) {
				mPortView.setError(getString(R.string.dev_msg_port_invalid));
				mPortView.requestFocus();
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			mPortView.setError(getString(R.string.dev_msg_port_invalid));
			mPortView.requestFocus();
			return false;
		}
		if (getIP(mDeviceType).length() == 0) {
			// The empty-address error goes to the serial field for types 0, 4 and 5, and to the
			// address field for all other types.
			switch (mDeviceType) {
			case 0:
			case 4:
			case 5:
				mSNView.setError(getString(R.string.dev_msg_sn_null));
				mSNView.requestFocus();
				break;
			default:
				mAddressView.setError(getString(R.string.dev_msg_ip_null));
				mAddressView.requestFocus();
				break;
			}
			return false;

		}
		// The existence check runs only if the address or port changed from the snapshot. It
		// compares the upper-cased address, the same form insertDevice stores.
		if (!getIP(mDeviceType).equals(mPreAddress)
				|| !mPortView.getText().toString().trim().equals(mPrePort)) {
			boolean exist = DeviceManager.instance().isDevExist(
					getIP(mDeviceType).toUpperCase(Locale.US),
					mPortView.getText().toString().trim(), 0);
			if (exist) {
				switch (mDeviceType) {
				case 0:
				case 4:
				case 5:
					mSNView.setError(getString(R.string.dev_msg_dev_exsit));
					mSNView.requestFocus();
					break;
				default:
					mAddressView.setError(getString(R.string.dev_msg_dev_exsit));
					mAddressView.requestFocus();
					break;
				}

				return false;
			}
		}

		if (mUserNameView.getText().toString().trim().length() == 0) {
			mUserNameView.setError(getString(R.string.dev_msg_username_null));
			mUserNameView.requestFocus();
			return false;
		}
		if (!UIUtility.stringFilter(mUserNameView.getText().toString().trim())) {
			mUserNameView.setError(getString(R.string.dev_msg_username_invalid));
			mUserNameView.requestFocus();
			return false;
		}
		// The password limit is counted in UTF-8 bytes, not chars.
		if(!checkPasswordLen()){
			mPassWordView.setError(getString(R.string.dev_msg_password_invalid));
			mPassWordView.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 插入数据库
	 * 
	 * @param channelCount
	 */
	private void insertDevice(int channelCount) {
		// Builds a new record with a random UUID as uid and the upper-cased address, then adds it.
		// The new id is read back from the "devices" table sequence.
		try {
			UUID uuid = UUID.randomUUID();
			Device device = new Device();
			device.setType(0);
			device.setDeviceName(mNameView.getText().toString().trim());
			device.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
			device.setPort(mPortView.getText().toString().trim());
			device.setUserName(mUserNameView.getText().toString().trim());
			device.setPassWord(mPassWordView.getText().toString().trim());
			device.setChannelCount(channelCount);
			device.setUid(uuid.toString().trim());
			device.setPreviewType(this.mPreSubTye);
			device.setPlaybackType(this.mPbSubType + 1);
			device.setDeviceType(mDeviceType);
			DeviceManager.instance().addDevice(device);
			int deviceId = DBHelper.instance().getSequence("devices");
			// With a valid id, the record gets channelCount default channels and 20 alarm-output
			// channels, named from the given string resources.
			if(deviceId != -1){
				// 生成设备的默认通道名称和报警通道
				this.mDeviceId = deviceId;
				ChannelManager.instance().insertChannelsByDid(deviceId, 
						channelCount, getString(R.string.remote_chn_num));
				AlarmChannelManager.instance().insertAlarmChannelByDev(deviceId, 
						20, getString(R.string.fun_alarm_out));
			}
			// Refreshes the snapshot so the next validate does not report the row just inserted as
			// a duplicate of itself.
			mPreName = device.getDeviceName();
			mPreAddress = device.getIp();
			mPrePort = device.getPort();
			mPreUserName = device.getUserName();
			mPrePassWord = device.getPassWord();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during the insert shows a dialog whose confirm button cancels and closes
			// the activity.
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(
					DeviceDetailActivity.this);
			mBuilder.setMessage(R.string.dev_insert_database_error)
					.setTitle(R.string.common_msg_title)
					.setPositiveButton(R.string.common_confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setResult(RESULT_CANCELED);
									finish();
								}
							}).show();
		}

	}

	/**
	 * 检查WiFi是否已连接
	 * 
	 * @return 连接true
	 */
	private boolean checkWIFI() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Only a connected Wi-Fi network counts; mobile data fails this check and shows a toast.
		if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			return true;
		} else {
			showToast(R.string.smartconfig_msg_no_wifi);
			return false;
		}
	}

	/**
	 * 测试设备
	 * 
	 * @param isGoToPreview
	 */
	private void testDevice(final boolean isGoToPreview) {

		// The dialog cannot be cancelled; it stays up until the worker thread calls dismissDialog.
		if (mIsShowing)
			return;
		mProgressDialog = ProgressDialog.show(DeviceDetailActivity.this,
				getString(R.string.common_msg_wait),
				getString(R.string.common_msg_connecting));
		mProgressDialog.setCancelable(false);
		mIsShowing = true;

		new Thread() {

			@Override
			public void run() {
				// Drops any existing session first, so the login below uses the form values.
				LoginModule.instance().logOut(mDeviceId);
				boolean isNew = false;

				Device device = null;
				// With no stored row, a one-channel record is inserted so the login has a device
				// id. isNew marks it for deletion if the login fails.
				if (mDeviceId == -1) {
					insertDevice(1);
					device = DeviceManager.instance()
							.getDeviceByID(mDeviceId);
					isNew = true;
				} else {
					device = DeviceManager.instance()
							.getDeviceByID(mDeviceId);
					// Copies the current form values into the fetched device so the login uses
					// what the user typed.
					device.setDeviceName(mNameView.getText().toString().trim());
					device.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
					device.setPort(mPortView.getText().toString().trim());
					device.setUserName(mUserNameView.getText().toString()
							.trim());
					device.setPassWord(mPassWordView.getText().toString()
							.trim());
					device.setPreviewType(mPreSubTye);
					device.setPlaybackType(mPbSubType + 1);
					device.setDeviceType(mDeviceType);
				}
				// 登陆时清除p2p信息
				MyApplication.getInstance().getUploadedP2PInfo()
						.remove(device.getIp());
				LoginHandle loginHandle = LoginModule.instance()
						.getLoginHandle(device);

				// A handle of 0 means the login failed: the temporary row is deleted, mDeviceId
				// returns to -1 and the error text is shown.
				if (loginHandle.handle == 0) {
					if (isNew) {
						DeviceManager.instance().delDeviceById(mDeviceId);
						mDeviceId = -1;
					}
					showToast(ErrorHelper.getError(loginHandle.errorCode,
							DeviceDetailActivity.this));
					dismissDialog();
				} else {
					// 获取远程通道名称
					List<String> chnNameList = new ArrayList<String>();
					// On success, the remote channel names replace the stored ones only when the
					// query returns 0.
					int ret = ChannelNameModule.instance().getChannelNames(
							loginHandle, -1, chnNameList);
					if (ret == 0) {
						// 获取远程通道名称成功
						ChannelManager.instance().updateChannelNames(
								mDeviceId,
								chnNameList.toArray(new String[chnNameList
										.size()]));
					}
					// From here the record counts as saved, and the channel count comes from the
					// login result.
					mType = TYPE_EDIT;
					mChannelCount = loginHandle.channelNumber;
					Device dev = DeviceManager.instance().getDeviceByID(
							mDeviceId);
					// A single-channel device already stored as a VTO keeps its flag without
					// probing; every other case probes through vtoTest.
					if (dev.isHasVTO() && mChannelCount==1) {						
						mHasVTO = 1;
					} else {
						vtoTest(mChannelCount, dev);
					}
					if (isGoToPreview) {
						// Collects the ids of the normal channels and returns them as "gIds" with
						// result 101.
						ArrayList<Integer> ids = new ArrayList<Integer>();
						List<Channel> chnlList = ChannelManager.instance()
								.getNormalChannelsByDid(mDeviceId);
						for (Channel channel : chnlList) {
							ids.add(channel.getId());
						}
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putIntegerArrayList("gIds", ids);
						intent.putExtras(bundle);
						setResult(101, intent);
						finish();
					}else{
						// 显示是否支持VTO
						runOnUiThread(new Runnable() {
							public void run() {
								if(mHasVTO == 1){
									mVTOResult.setText(getResources().getString(R.string.contain_VTO));
								}else {
									mVTOResult.setText(getResources().getString(R.string.not_contain_VTO));
								}
							}
						});
					}
					dismissDialog();
				}
			}

		}.start();
	}

	/**
	 * Runs only when the VTO feature is on. It appends one 0 flag per channel, then asks the
	 * device for its cameras. On success, each reported camera sets the flag at its unique
	 * channel. It returns channelCount unchanged.
	 */
	private int vtoTest(int channelCount, Device dev) {
		if (OEMConfig.instance().getEnableVTO().equals("true")) {
			for (int i = 0; i < channelCount; i++) {
				mVTOList.add(0);
			}
			List<RemoteDeviceInfo> vtoInfos = new ArrayList<RemoteDeviceInfo>();
			int ret = RemoteDeviceModule.instance().getCameras(dev, vtoInfos);
			// Only the first min(channelCount, reported) entries are examined. Example: 4
			// channels, 2 cameras reported, the first of type "VTO2000" on channel 2; starting
			// from an empty list, the flags become [0,0,1,0] and mHasVTO becomes 1.
			int vtoLength = Math.min(channelCount, vtoInfos.size());

			if (ret == 0) {
				for (int i = 0; i < vtoLength; i++) {
					RemoteDeviceInfo vtoInfo = vtoInfos.get(i);
					String deviceType = vtoInfo.getDeviceType();
					if (deviceType.contains("VTO")
							|| deviceType.equals("IH-C6220")||deviceType.equals("outdoor station")) {
						mVTOList.set(vtoInfo.getUniqueChannel(), 1);
					} else {
						mVTOList.set(vtoInfo.getUniqueChannel(), 0);
					}
				}

				for (Integer state_code : mVTOList) {
					if (state_code == 1) {
						mHasVTO = 1;
						break;
					}
				}

				// Flags are written to the database only when a row id exists.
				if (mDeviceId != -1) {
					DeviceManager.instance().updateDeviceAboutVTO(mHasVTO,
							mDeviceId);
					for (int i = 0; i < channelCount; i++) {
						Integer state_code = mVTOList.get(i);
						ChannelManager.instance().updateChannelVTO(state_code,
								mDeviceId, i);
					}
				}
			} else {
				// If the camera query fails, the device is marked as having no VTO and the
				// all-zero flags are written.
				mHasVTO = 0;
				DeviceManager.instance().updateDeviceAboutVTO(mHasVTO,
						mDeviceId);
				for (int i = 0; i < channelCount; i++) {
					Integer state_code = mVTOList.get(i);
					ChannelManager.instance().updateChannelVTO(state_code,
							mDeviceId, i);
				}
			}
		}

		return channelCount;
	}

	/**
	 * 释放进度条
	 */
	private void dismissDialog() {
		// Clears mIsShowing only when the dialog was actually shown, which re-enables testDevice.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
			mIsShowing = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 101 from request 127 or from smart config (126) carries extras that are forwarded
		// to this screen's caller before closing.
		if (requestCode == 127 && resultCode == 101) {
			Intent intent = new Intent();
			intent.putExtras(data.getExtras());
			setResult(101, intent);
			finish();
		} else if (requestCode == 126 && resultCode == 101) {
			Intent intent = new Intent();
			intent.putExtras(data.getExtras());
			setResult(101, intent);
			finish();
		} else if (requestCode == 126 && resultCode == RESULT_OK) {
			if (data.getExtras().containsKey("deviceId")) {
				mDeviceId = data.getIntExtra("deviceId", -1);
			}
		} else if (resultCode == RESULT_OK) {
			String devSN = data.getExtras().getString("result");
			setUIByDevType(0);
			if (!TextUtils.isEmpty(devSN))
				mSNView.setError(null);
			mSNView.setText(devSN);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the code scanner; its result lands in the last branch of onActivityResult.
	 */
	public void onTDCodeClick(View v) {
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, 124);
	}

	/**
	 * Title label for the current device type; returns null for types outside 0 to 5.
	 */
	private String getDeviceTypeString() {
		String ret = null;
		switch (mDeviceType) {
		case 3:
			ret = getString(R.string.ip_domian);
			break;
		case 1:
			ret = getString(R.string.quick_ddns);
			break;
		case 2:
			ret = getString(R.string.dahua_ddns);
			break;
		case 0:
		case 4:
			ret = getString(R.string.p_to_p);
			break;
		case 5:
			ret = getString(R.string.dev_type_smart_cinfig);
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Reads the address from the field used by the given type. Types 0, 1, 2, 4 and 5 are
	 * upper-cased, while type 3 keeps its case. Example: type 1 "myhost" becomes "MYHOST". Unknown
	 * types return null.
	 */
	private String getIP(int deviceType) {
		String ip = null;
		switch (deviceType) {
		case 0:
		case 4:
		case 5:
			ip = mSNView.getText().toString().trim().toUpperCase(Locale.US);
			break;
		case 1:
			ip = mAddressView.getText().toString().trim().toUpperCase(Locale.US);
			break;
		case 2:
			ip = mAddressView.getText().toString().trim().toUpperCase(Locale.US);
			break;
		case 3:
			ip = mAddressView.getText().toString().trim();
			break;
		default:
			break;
		}
		return ip;
	}

	/**
	 * Inverse of getIP for loading: writes the snapshot address into the field used by the type.
	 */
	private void setIP(int deviceType) {
		switch (deviceType) {
		case 0:
		case 4:
		case 5:
			mSNView.setText(mPreAddress);
			break;
		case 1:
			mAddressView.setText(mPreAddress);
			break;
		case 2:
			mAddressView.setText(mPreAddress);
			break;
		case 3:
			mAddressView.setText(mPreAddress);
			break;
		default:
			break;
		}
	}

	/**
	 * Types 2 and 1 get their suffix as the hint; other types get no hint. A field holding only a
	 * suffix is emptied.
	 */
	private void setAddressHint() {
		String hint = null;
		if (mDeviceType == 2) {
			hint = DAHUA_DDNS_HINT;
		} else if (mDeviceType == 1) {
			hint = QUOCK_DDNS_HINT;
		}
		final String finalHint = hint;
		mAddressView.setHint(hint);

		String value = mAddressView.getText().toString().trim();
		if (value != null && !"".equals(value)) {
			if (DAHUA_DDNS_HINT.equals(value) || QUOCK_DDNS_HINT.equals(value)) {
				mAddressView.setText("");
			}
		}

		// When an empty address field gains focus, it is filled with the suffix and the cursor is
		// put at position 0, so typing goes in front of the suffix.
		mAddressView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (mAddressView.getText().toString().length() == 0 && hasFocus) {
					mAddressView.setText(finalHint);
					mAddressView.setSelection(0);
				}

			}
		});
	}

	private void resertError() {
		mNameView.setError(mNameView.getError());
		mAddressView.setError(mAddressView.getError());
		mPortView.setError(mPortView.getError());
		mUserNameView.setError(mUserNameView.getError());
		mPassWordView.setError(mPassWordView.getError());
	}
	
	/**
	 * 检查用户输入的密码是否符合长度要求
	 * 
	 * @return 符合要求为true，否则false
	 */
	private boolean checkPasswordLen() {
		// Valid means at most 32 UTF-8 bytes. Example: 32 ASCII chars pass, but 11 CJK chars take
		// 33 bytes and fail. If the encoding is unavailable, the result stays false.
		boolean valid = false;
		try {
			byte[] password = mPassWordView.getText().toString().trim()
				.getBytes("utf-8");
			if (password.length > 32) {
				valid = false;
			} else {
				valid = true;
			}
		} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
		}
		return valid;
	}
	

	private void setUIByDevType(int mDeviceType) {
		// Also stores the type, so a scan result that passes 0 changes what getIP and validate
		// read.
		this.mDeviceType = mDeviceType;
		String str = null;
		switch (mDeviceType) {
		case 3:
			mPortRow.setVisibility(View.VISIBLE);
			mAddressRow.setVisibility(View.VISIBLE);
			mSNRow.setVisibility(View.GONE);
			str = getString(R.string.ip_domian);

			break;
		case 1:
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.VISIBLE);
			mSNRow.setVisibility(View.GONE);
			str = getString(R.string.quick_ddns);
			break;
		case 2:
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.VISIBLE);
			mSNRow.setVisibility(View.GONE);
			str = getString(R.string.dahua_ddns);
			break;
		case 0:
		case 4:
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.GONE);
			mSNRow.setVisibility(View.VISIBLE);
			str = getString(R.string.p_to_p);
			break;
		// Type 5 has no save or preview button, only Next, which leads to smart configuration; the
		// VTO row is hidden as well.
		case 5:
			mDevTypwRow.setVisibility(View.GONE);
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.GONE);
			mSNRow.setVisibility(View.VISIBLE);
			title_right.setVisibility(View.INVISIBLE);
			mPreviewBtn.setVisibility(View.GONE);
			mNextBtn.setVisibility(View.VISIBLE);
			mCheckVTOFun.setVisibility(View.GONE);
			mPlaybackTypeRow.setBackgroundResource(R.drawable.table_last_item);
			str = getString(R.string.dev_type_smart_cinfig);
			break;
		default:
			break;
		}
		registerModeText.setText(str);
	}
	
	/**
	 * Pairs a type label with its id; toString returns the label, which is the text ArrayAdapter
	 * shows for an item.
	 */
	public class DeviceTypeItem {
		public String deviceType;

		public int id;

		public DeviceTypeItem(String deviceType, int id) {
			super();
			this.deviceType = deviceType;
			this.id = id;
		}

		@Override
		public String toString() {
			return deviceType;
		}

	}

	@Override
	public void onQuerySDCardResult(int ret, int usedSpace, int unuseSpace) {
		hindProgressDialog();
		// -1 means the query failed and 0 means no card. Any other value opens the detail screen
		// with the used and unused space.
		if (ret == -1) {
			showToast(R.string.dev_sdcard_get_faile);
		} else if (ret == 0) {
			showToast(R.string.dev_sdcard_nocard);
		} else {
			Intent intent = new Intent();
			intent.putExtra("DeviceId", mDeviceId);
			intent.putExtra("UsedSpace", usedSpace);
			intent.putExtra("UnuseSpace", unuseSpace);
			intent.setClass(this, SDCardStateActivity.class);
			startActivity(intent);
		}
	}
	private void livePreviewType() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.fun_preview)
				.setSingleChoiceItems(mSubTypes, mPreSubTye,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The chosen index becomes the preview type stored on the next
								// save or test.
								mPreSubTye = which;
								livePreviewText.setText(mSubTypes[which]);
								dialog.dismiss();
								mIsAlertShow = false;
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								mIsAlertShow = false;
							}
						}).show();
	}
	
	private void playBackType(){
		new AlertDialog.Builder(this)
				.setTitle(R.string.fun_playback)
				.setSingleChoiceItems(mSubTypes, mPbSubType,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The chosen index is kept as is; saving writes it plus one as the
								// playback type.
								mPbSubType = which;
								playBackText.setText(mSubTypes[which]);
								dialog.dismiss();
								mIsAlertShow = false;
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								mIsAlertShow = false;
							}
						}).show();
	}

	private void exit() {
		// Applies only while no row exists. If name, address, port and user name all have text,
		// the first back press shows a not-saved toast and stays; the next one leaves.
		if (mDeviceId == -1) {
			if (mNameView.getText().toString().length() > 0
					&& getIP(mDeviceType).length() > 0
					&& mPortView.getText().toString().length() > 0
					&& mUserNameView.getText().toString().length() > 0
					&& !notifyed) {
				notifyed = true;
				showToast(R.string.dev_msg_no_save);
				return;
			}
		}
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.activity_right_back,
				R.anim.activity_left_back);
	}
}
