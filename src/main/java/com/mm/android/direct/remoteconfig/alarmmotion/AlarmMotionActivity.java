/*
 * Lets the user edit one device's alarm-input linkage settings and write them back to the device.
 * The starting CFG_ALARMIN_INFO arrives in the launching Intent. initData builds the alarm-in and
 * alarm-out labels and then has insertView fill every row from mAlarmInfo.stuEventHandler through
 * the handler. Each row opens a helper activity under its own request code, and onActivityResult
 * writes the returned value into mAlarmInfo in place and updates that row's text. Choosing another
 * alarm channel reloads the config asynchronously through AlarmMotionModule, whose callbacks are
 * registered in onResume. save copies the switch tags into mAlarmInfo and sends it.
 */
package com.mm.android.direct.remoteconfig.alarmmotion;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.DelaySettingActivity;
import com.mm.android.direct.gdmssphone.DetectShowActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.StringUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.alarmmotion.AlarmMotionModule;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.Locale;

public class AlarmMotionActivity extends BaseActivity implements AlarmMotionModule.AlarmMotionCallBack {
	/**
	 * Each switch keeps its state as the ON or OFF string in its ImageView tag; save reads these
	 * tags, not the selected state.
	 */
	private static final String ON = "on";
	private static final String OFF = "off";
	/**
	 * Message codes for mHandler; the codes from OPENDETECT onward are request codes for
	 * startActivityForResult, matched again in onActivityResult.
	 */
	private static final int REFRESHVIEW = 100;
	private static final int CONTROLVIEW = 101;
	private static final int OPENDETECT = 102;
	private static final int OPENDEJITTER = 103;
	private static final int OPENLIGHTDELAY = 104;
	private static final int OPENRECORDDELAY = 105;
	private static final int OPENOUTDELAY = 106;
	private static final int OPENSENSE = 107;
	private static final int OPENCHANNEL = 108;
	private static final int OPENRECORDCHANNGE = 109;
	private static final int OPENINCHANNGE = 110;
	private static final int OPENOUTCHANNGE = 111;
	private View mChannelLayout;
	private TextView mChannelText;
	private View mDetailLayout;
	private ImageView mDetailImage;
	private View mDetailParent;
	private View mStartupLayout;
	private ImageView mStartupImage;
	private Animation mShowAnimation;
	private Animation mHideAnimation;
	private View mAlarmInLayout;
	private TextView mAlarmInText;
	private View mDetectLayout;
	private TextView mDetectText;
	private View mDejitterLayout;
	private TextView mDejitterText;
	private ImageView mSensorImage;
	private View mSensorLayout;
	private View mLightLayout;
	private ImageView mLightImage;
	private View mLightDelayLayout;
	private TextView mLightDelayText;
	private View mRecordLayout;
	private TextView mRecordDelayText;
	private View mRecordDelayLayout;
	private ImageView mRecordImage;
	private View mRecordChannelLayout;
	private TextView mRecordChannelText;
	private View mAlarmOutLayout;
	private ImageView mAlarmOutImage;
	private TextView mAlarmOutDelayText;
	private View mAlarmOutDelayLayout;
	private View mAlarmOutChannelLayout;
	private TextView mAlarmOutChannelText;
	private View mSnapLayout;
	private ImageView mSnapImage;
	/**
	 * The config being edited. Row edits change it in place, save sends it as a whole, and a
	 * successful onGetAlarmInfoConfig replaces it.
	 */
	private CFG_ALARMIN_INFO mAlarmInfo;
	private Device mLocalDevice;
	private int mDevcieID;
	private Broadcast mBroadcast;
	/**
	 * initData sets this to true only when there is more than one alarm input; controlView hides
	 * the channel pickers when it is false.
	 */
	private boolean mMutiChannel = true;
	private String[] mAlarmInNames;
	private String[] mChannelNames;
	private DBHelper mDBHelper;
	private ActivityState mState;
	private int mDvrType;
	/**
	 * Index of the alarm channel being shown; it also picks the channel that save writes to.
	 */
	private int mCurrentId = 0;
	/**
	 * Selected alarm input, zero-based here and shown one-based in the label.
	 */
	private int mAlarmInIndex = 0;
	private Integer mAlarmInCount = 0;
	private Integer mAlarmOutCount = 0;
	private String[] mAlarmOutNames;
	/**
	 * Starts from the "flashLightInfo" extra. Afterwards it is only ever set to false, whenever a
	 * loaded config has abFlashEn false.
	 */
	private boolean mHasFlash = true;
	/**
	 * Set when a disconnect arrives while paused, so onResume can show the dialog later.
	 */
	private boolean mDisconnect = false;
	/**
	 * Used only as a lock object guarding mState and mDisconnect between the receiver and the
	 * lifecycle methods.
	 */
	private byte[] mStateFlg = new byte[1];
	
	/**
	 * Created on the main thread, so every view refresh it handles runs there, even when the
	 * message is posted from an async callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages that arrive after exit are dropped so that views are not touched while
			// finishing.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case REFRESHVIEW:
				// arg1 indexes mAlarmInNames for the channel label; arg2 is the alarm input index
				// for the input label.
				int tempId = msg.arg1;
				int arg2 = msg.arg2;
				insertView(tempId, arg2);
				break;
			case CONTROLVIEW:
				controlView();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initUI and initData, because it loads the extras, mAlarmInfo,
		// mLocalDevice and the detail animations they use.
		startUP();
		setContentView(R.layout.alarm_motion_config);
		this.initUI();
		this.initData();
		// Only the "disconnect" action is received; the receiver is removed through unRegister,
		// either on its first disconnect or during clear.
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("disconnect");
		mBroadcast = new Broadcast();
		this.registerReceiver(mBroadcast, itFilter);
	}

	@Override
	protected void onResume() {
		// Shares a lock with Broadcast.onReceive, so a disconnect that races with resume is either
		// flagged or shown, not dropped.
		synchronized (mStateFlg) {
			mState = ActivityState.Resume;
			if(mDisconnect) {
				showMyDialog(R.string.dev_state_disconnected, true);
			}
		}
		// The module callback is set on every resume, so async results are delivered to this
		// instance.
		AlarmMotionModule.instance().setCallback(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		synchronized (mStateFlg) {
			mState = ActivityState.Pause;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * For a single alarm input, hides the channel pickers and restyles the startup and
	 * record-delay rows as single and last items, so the table still looks closed after rows
	 * disappear.
	 */
	private void controlView() {
		if(!mMutiChannel) {
			mChannelLayout.setVisibility(View.GONE);
		    mRecordChannelLayout.setVisibility(View.GONE);
		    mStartupLayout.setBackgroundResource(R.drawable.table_single_item);
		    mRecordDelayLayout.setBackgroundResource(R.drawable.table_last_item);
		    mAlarmOutChannelLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reached from exit and again from onDestroy; the null check in unRegister makes the second
	 * receiver removal a no-op.
	 */
	private void clear() {
		mDBHelper.close();
		logOut();
		unRegister();
	}
	private void logOut() {
	}
	private void unRegister() {
		if (mBroadcast != null) {
			this.unregisterReceiver(mBroadcast);
			mBroadcast = null;
		}
	}
	/**
	 * Cleans up, finishes, and plays the backward slide transition.
	 */
	private void exit() {
		clear();
		finish();
		overridePendingTransition(R.anim.activity_right_back,
				R.anim.activity_left_back);
	}

	private void initUI() {
		((TextView) findViewById(R.id.title_center))
				.setText(R.string.remote_type_alarm_linkage);
		ImageView imageViewLeft = (ImageView) findViewById(R.id.title_left_image);
		imageViewLeft.setBackgroundResource(R.drawable.title_btn_back);
		imageViewLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		ImageView imageViewRight = (ImageView) findViewById(R.id.title_right_image);
		imageViewRight.setBackgroundResource(R.drawable.title_save_btn);
		imageViewRight.setVisibility(View.VISIBLE);
		imageViewRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});
		mChannelText = (TextView) findViewById(R.id.alarm_channel);
		mChannelLayout = findViewById(R.id.alarm_channel_layout);
		mChannelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChannelActivity(OPENCHANNEL);
			}
		});
		mStartupImage = (ImageView) findViewById(R.id.alarm_startup);
		mStartupLayout = findViewById(R.id.alarm_startup_layout);
		mStartupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channgeSwitch(mStartupImage);
			}
		});
		mDetailImage = (ImageView) findViewById(R.id.alarm_detail);
		mDetailLayout = findViewById(R.id.alarm_detail_layout);
		mDetailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channgeDetail();
			}
		});
		mDetailParent = findViewById(R.id.alarm_detail_parent);
		mAlarmInText = (TextView) findViewById(R.id.alarm_in);
		mAlarmInLayout = findViewById(R.id.alarm_in_layout);
		mAlarmInLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChannelActivity(OPENINCHANNGE);
			}
		});
		mDetectText = (TextView) findViewById(R.id.alarm_detect);
		mDetectLayout = findViewById(R.id.alarm_detect_layout);
		mDetectLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openDetectActivity();
			}
		});
		mDejitterText = (TextView) findViewById(R.id.alarm_dejitter);
		mDejitterLayout = findViewById(R.id.alarm_dejitter_layout);
		mDejitterLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dejitter limit is 0 to 100 seconds when mDvrType is 20 and 0 to 600
				// otherwise.
				int max = 20 == mDvrType ? 100 : 600;
				int delay = mAlarmInfo.stuEventHandler.nEventLatch;
				openDelayActivity(OPENDEJITTER, delay, 0, max, getString(R.string.remote_dejitter));
			}
		});
		mSensorImage = (ImageView) findViewById(R.id.alarm_sensor);
		mSensorLayout = findViewById(R.id.alarm_sensor_layout);
		mSensorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channgeSwitch(mSensorImage);
			}
		});
		mLightImage = (ImageView) findViewById(R.id.alarm_flash_light);
		mLightLayout = findViewById(R.id.alarm_flashlight_layout);
		mLightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				channgeSwitch(mLightImage);
			}
		});
		mLightDelayText = (TextView) findViewById(R.id.alarm_flashlight_delay);
		mLightDelayLayout = findViewById(R.id.alarm_flashlight_delay_layout);
		mLightDelayLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int delay = mAlarmInfo.stuEventHandler.nFlashLatch;
				// The flash delay is limited to 10 to 300 seconds.
				openDelayActivity(OPENLIGHTDELAY, delay, 10, 300, getString(R.string.remote_delay));
			}
		});
		mRecordImage = (ImageView) findViewById(R.id.alarm_record);
		mRecordLayout = findViewById(R.id.alarm_record_layout);
		mRecordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channgeSwitch(mRecordImage);
			}
		});
		mRecordDelayText = (TextView) findViewById(R.id.alarm_record_delay);
		mRecordDelayLayout = findViewById(R.id.alarm_record_delay_layout);
		mRecordDelayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int delay = mAlarmInfo.stuEventHandler.nRecordLatch;
				openDelayActivity(OPENRECORDDELAY, delay, 10, 300, getString(R.string.remote_delay));
			}
		});
		mRecordChannelText = (TextView) findViewById(R.id.alarm_record_channel);
		mRecordChannelLayout = findViewById(R.id.alarm_record_channel_layout);
		mRecordChannelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openChannelActivity(OPENRECORDCHANNGE);
			}
		});
		// Hidden from the start whatever the channel count; controlView only ever hides rows, so
		// nothing shows this row again.
		mRecordChannelLayout.setVisibility(View.GONE);
		mAlarmOutImage = (ImageView) findViewById(R.id.alarm_alarmout);
		mAlarmOutLayout = findViewById(R.id.alarm_alarmout_layout);
		mAlarmOutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channgeSwitch(mAlarmOutImage);
			}
		});
		mAlarmOutDelayText = (TextView) findViewById(R.id.alarm_alarmout_delay);
		mAlarmOutDelayLayout = findViewById(R.id.alarm_alarmout_delay_layout);
		mAlarmOutDelayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int delay = mAlarmInfo.stuEventHandler.nAlarmOutLatch;
				// The alarm-out delay is limited to 0 to 300 seconds.
				openDelayActivity(OPENOUTDELAY, delay, 0, 300, getString(R.string.remote_delay));
			}
		});
		mAlarmOutChannelText = (TextView) findViewById(R.id.alarm_alarmout_channel);
		mAlarmOutChannelLayout = findViewById(R.id.alarm_alarmout_channel_layout);
		mAlarmOutChannelLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openChannelActivity(OPENOUTCHANNGE);
			}
		});
		mSnapImage = (ImageView) findViewById(R.id.alarm_alarmout_snap);
		mSnapLayout = findViewById(R.id.alarm_alarmout_snap_layout);
		mSnapLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				channgeSwitch(mSnapImage);
			}
		});
	}
	/**
	 * Passes the current value and its bounds to DelaySettingActivity; the chosen value comes back
	 * in the "delay" extra, handled under the same id in onActivityResult.
	 */
	private void openDelayActivity(int id, int delay, int min, int max, String text) {
		Intent intent = new Intent();
		intent.setClass(this, DelaySettingActivity.class);
		intent.putExtra("delay", delay);
		intent.putExtra("min", min);
		intent.putExtra("max", max);
		intent.putExtra("configTitle", text);
		this.startActivityForResult(intent, id);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}
	/**
	 * Builds the preselected channels and their labels for ChannelChooseActivity. Alarm-in pickers
	 * pass type 100 and one index, while record and alarm-out pickers decode their bitmask with
	 * getUseFulChns. An unknown id sends both extras as null.
	 */
	private void openChannelActivity(int id) {
		int[] usefulChannel = null;
		String[] channelName = null;
		Intent intent = new Intent();
		CFG_ALARM_MSG_HANDLE msgHandler = mAlarmInfo.stuEventHandler;
		switch (id) {
		case OPENINCHANNGE:
			intent.putExtra("type", 100);
			usefulChannel = new int[]{mAlarmInIndex};
			channelName = mAlarmInNames;
			break;
		case OPENCHANNEL:
			intent.putExtra("type", 100);
			usefulChannel = new int[]{mCurrentId};
			channelName = mAlarmInNames;
			break;
		case OPENRECORDCHANNGE:
			usefulChannel = StringUtility.getUseFulChns(msgHandler.dwRecordMask);
			channelName = mChannelNames;
			break;
		case OPENOUTCHANNGE:
			usefulChannel = StringUtility.getUseFulChns(msgHandler.dwAlarmOutMask);
			channelName = mAlarmOutNames;
			break;
		default:
			break;
		}
		intent.putExtra("usefulChannel", usefulChannel);
		intent.putExtra("channelNames", channelName);
		intent.setClass(this, ChannelChooseActivity.class);
		this.startActivityForResult(intent, id);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}
	/**
	 * Redraws every row from mAlarmInfo. channel must be below mAlarmInCount because it indexes
	 * mAlarmInNames. alarmIn is shown one-based with two digits, so 0 becomes " 01".
	 */
	private void insertView(int channel, int alarmIn) {
		String second = getString(R.string.remote_second);
		CFG_ALARM_MSG_HANDLE msgHandler = mAlarmInfo.stuEventHandler;
		mChannelText.setText(mAlarmInNames[channel]);
		setSwitch(mStartupImage, mAlarmInfo.bEnable);
		mAlarmInText.setText(getString(R.string.remote_alarm_in) + String.format(Locale.US, " %02d", alarmIn+1));
		mDetectText.setText("");
		mDejitterText.setText(String.valueOf(msgHandler.nEventLatch) + second);
		// nAlarmType 1 shows the sensor switch as on; save writes back 1 or 0.
		boolean sense = mAlarmInfo.nAlarmType == 1;
		setSwitch(mSensorImage, sense);
		if (mHasFlash) {
			setSwitch(mLightImage, msgHandler.bFlashEnable);
			mLightDelayText.setText(msgHandler.nFlashLatch + second);
		} else {
			mLightLayout.setVisibility(View.GONE);
			mLightDelayLayout.setVisibility(View.GONE);			
		}
		setSwitch(mRecordImage, msgHandler.bRecordEnable);
		mRecordDelayText.setText(msgHandler.nRecordLatch + second);
		insertRecordChannels(StringUtility.getUseFulChns(msgHandler.dwRecordMask));
		setSwitch(mAlarmOutImage, msgHandler.bAlarmOutEn);
		mAlarmOutDelayText.setText(msgHandler.nAlarmOutLatch + second);
		insertAlarmOutChannels(StringUtility.getUseFulChns(msgHandler.dwAlarmOutMask));
		setSwitch(mSnapImage, msgHandler.bSnapshotEn);
	}
	/**
	 * Entries at or beyond the number of channel names are skipped. Each name is followed by a
	 * space, and an empty array clears the text.
	 */
	private void insertRecordChannels(int[] chns) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < chns.length; i++) {
			int chn = chns[i];
			if (chn < mChannelNames.length) {
				buffer.append(mChannelNames[chn] + " ");
			}
		}
		mRecordChannelText.setText(buffer.toString());
	}
	/**
	 * Builds the output labels on demand when there are none. If they are still null afterwards,
	 * the row text is left unchanged.
	 */
	private void insertAlarmOutChannels(int[] chns) {
		if (mAlarmOutNames == null) {
			getAlarmOutChannels(chns);
		}
		if (mAlarmOutNames != null) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < chns.length; i++) {
				int chn = chns[i];
				if (chn < mAlarmOutNames.length) {
					buffer.append(mAlarmOutNames[chn] + " ");
				}
			}
			mAlarmOutChannelText.setText(buffer.toString());
		}
	}
	/**
	 * With backFrom false, it fetches the config for the channel from the device and waits for
	 * onGetAlarmInfoConfig. With backFrom true, it redraws from the current mAlarmInfo, mapping
	 * channel -1 to 0.
	 */
	private void getAlarm(int channel, int alarmIn, boolean backFrom) {
		if (!backFrom) {
			showProgressDialog(R.string.common_msg_wait, false);
			AlarmMotionModule.instance().getAlarmMotionInfoAsync(mLocalDevice, channel);
		} else {
			if (!mAlarmInfo.stuEventHandler.abFlashEn)
				mHasFlash = false;
			Message message = new Message();
			int cur = (channel == -1) ? 0 : channel;
			message.what = REFRESHVIEW;
			message.arg1 = cur;
			message.arg2 = alarmIn;
			mHandler.sendMessage(message);
		}
	}
	/**
	 * Flips the tag between ON and OFF together with the selected state. The tag must already hold
	 * a string, since a null tag would throw here.
	 */
	private void channgeSwitch(ImageView view) {
		if (view.getTag().equals(OFF)) {
			view.setTag(ON);
			view.setSelected(true);
		} else {
			view.setTag(OFF);
			view.setSelected(false);
		}
	}
	
	/**
	 * Flattens the 7 by 6 time sections into 42 strings of the form "mask HH:MM:SS-HH:MM:SS". For
	 * example, mask 1 from 8:00:00 to 17:30:00 becomes "1 08:00:00-17:30:00". parseDetect reads
	 * them back at index i*6+j.
	 */
	private void openDetectActivity() {
		ArrayList<String> times = new ArrayList<String>();
		CFG_TIME_SECTION[][] sections = mAlarmInfo.stuTimeSection;
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 6; j++) {
				times.add(String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d", 
						sections[i][j].dwRecordMask,
						sections[i][j].nBeginHour,
						sections[i][j].nBeginMin,
						sections[i][j].nBeginSec,
						sections[i][j].nEndHour,
						sections[i][j].nEndMin,
						sections[i][j].nEndSec));
			}
		}
		Intent intent = new Intent();
		intent.setClass(this, DetectShowActivity.class);
		intent.putStringArrayListExtra("time", times);
		startActivityForResult(intent, OPENDETECT);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}
	
	/**
	 * On show, the panel is made visible before it slides in. On hide, the end listener set in
	 * startUP sets it to GONE, so it stays visible while sliding out.
	 */
	private void channgeDetail() {
		if (mDetailImage.getTag().equals(OFF)) {
			mDetailImage.setTag(ON);
			mDetailImage.setSelected(true);
			mDetailParent.setVisibility(View.VISIBLE);
			mDetailParent.startAnimation(mShowAnimation);
		} else {
			mDetailImage.setTag(OFF);
			mDetailImage.setSelected(false);
			mDetailParent.startAnimation(mHideAnimation);
		}
	}
	/**
	 * With no device, it stops after a toast and leaves the name arrays unset.
	 */
	private void initData() {
		if (mLocalDevice == null) {
			showToast(R.string.common_msg_connect_timeout);
			return;
		}
		if (mAlarmInCount > 1) {
			mMutiChannel = true;
		} else {
			mMutiChannel = false;
		}
		// Posted instead of run directly, so controlView runs on a later pass of the main loop.
		mHandler.sendEmptyMessage(CONTROLVIEW);
		// Alarm outputs are numbered from 1, so a count of 3 gives {1,2,3} and the labels " 01", "
		// 02", " 03".
		int[] alarmChans = new int[mAlarmOutCount];
		for (int i = 0; i < mAlarmOutCount; i++) {
			alarmChans[i] = i + 1;
		}
		getAlarmInChannels(mAlarmInCount);
		getAlarmOutChannels(alarmChans);
		mChannelNames = ChannelManager.instance()
				.getNormalChannelNamesByDid(mDevcieID).toArray(new String[0]);
		// The first display uses the config passed in for channel 0 and input 0, without asking
		// the device.
		getAlarm(0, 0, true);
	}
	
	/**
	 * An empty array leaves mAlarmOutNames as it was, which may be null.
	 */
	private void getAlarmOutChannels(int[] chans) {
		int length = chans.length;
		if (length > 0) {
			String name = getString(R.string.fun_alarm_out);
			mAlarmOutNames = new String[length];
			for (int i = 0; i < length; i++) {
				String str = name + String.format(Locale.US, " %02d", chans[i]);
				mAlarmOutNames[i] = str;
			}
		}
	}
	/**
	 * Labels are one-based, so count 2 gives " 01" and " 02" after the alarm-in string.
	 */
	private void getAlarmInChannels(int count) {
		String name = getString(R.string.remote_alarm_in);
		mAlarmInNames = new String[count];
		for (int i = 0; i < count; i++) {
			String str = name + String.format(Locale.US, " %02d", i+1);
			mAlarmInNames[i] = str;
		}
	}
	
	/**
	 * The deviceId extra defaults to -1 and both counts default to 0. The device lookup may return
	 * null, which initData checks.
	 */
	private void startUP() {
		UIUtility.checkInit(this);
		mDBHelper = new DBHelper();
		mHasFlash = getIntent().getBooleanExtra("flashLightInfo", true);
		mDevcieID = getIntent().getIntExtra("deviceId", -1);
		mDvrType = getIntent().getIntExtra("dvrType", 0);
		mAlarmInCount = getIntent().getIntExtra("alarmInCount", 0);
		mAlarmOutCount = getIntent().getIntExtra("alarmOutCount", 0);
		mAlarmInfo = (CFG_ALARMIN_INFO) getIntent().getSerializableExtra("alarmMotionInfo");
		mLocalDevice = DeviceManager.instance().getDeviceByID(mDevcieID);
		
		mShowAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_in2);
		mHideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_out2);
		mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mDetailParent.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Delays, masks and time sections are already in mAlarmInfo from the pickers, so this only
	 * copies the six switch tags and then sends the config for mCurrentId. The progress dialog is
	 * hidden in onSetAlarmInfoConfig.
	 */
	private void save() {
		showProgressDialog(R.string.common_msg_wait, false);
		CFG_ALARM_MSG_HANDLE msgHandler = mAlarmInfo.stuEventHandler;
		mAlarmInfo.bEnable = mStartupImage.getTag().equals(ON);
		mAlarmInfo.nAlarmType = mSensorImage.getTag().equals(ON) ? 1 : 0;
		msgHandler.bFlashEnable = mLightImage.getTag().equals(ON);
		msgHandler.bRecordEnable = mRecordImage.getTag().equals(ON);
		msgHandler.bAlarmOutEn = mAlarmOutImage.getTag().equals(ON);
		msgHandler.bSnapshotEn = mSnapImage.getTag().equals(ON);
		AlarmMotionModule.instance().setAlarmMotionInfo(mLocalDevice, mCurrentId, mAlarmInfo);
	}
	
	private void setSwitch(ImageView view, boolean enable) {
		if (enable) {
			view.setTag(ON);
			view.setSelected(true);
		} else {
			view.setTag(OFF);
			view.setSelected(false);
		}
	}
	
	/**
	 * Only RESULT_OK is handled, so a cancelled picker leaves the config untouched. "delay"
	 * defaults to 0 when no data comes back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String str = getString(R.string.remote_second);
			int second = 0;
			if (data != null) {
				second = data.getIntExtra("delay", 0);
			}
			CFG_ALARM_MSG_HANDLE msgHandler = mAlarmInfo.stuEventHandler;
			switch (requestCode) {
			case OPENRECORDCHANNGE:
				int[] useful = data.getIntArrayExtra("usefulChannel");
				// Turns the chosen channel list back into a bitmask through
				// StringUtility.intArrayToMask, which is also given the current mask.
				msgHandler.dwRecordMask = StringUtility.intArrayToMask(useful, msgHandler.dwRecordMask);
				// The mask flag is set only for a non-empty choice; an empty choice leaves the
				// flag as it was.
				if (useful.length > 0) {
					msgHandler.abRecordMask = true;
				}
				insertRecordChannels(useful);
				break;
			case OPENOUTCHANNGE:
				int[] chns = data.getIntArrayExtra("usefulChannel");
				msgHandler.dwAlarmOutMask = StringUtility.intArrayToMask(chns, msgHandler.dwAlarmOutMask);
				if (chns.length > 0) {
					msgHandler.abAlarmOutMask = true;
				}
				insertAlarmOutChannels(chns);
				break;
			case OPENRECORDDELAY:
				mRecordDelayText.setText(second + str);
				msgHandler.nRecordLatch = second;
				break;
			case OPENLIGHTDELAY:
				mLightDelayText.setText(second + str);
				msgHandler.nFlashLatch = second;
				break;
			case OPENOUTDELAY:
				mAlarmOutDelayText.setText(second + str);
				msgHandler.nAlarmOutLatch = second;
				break;
			case OPENDEJITTER:
				mDejitterText.setText(second + str);
				msgHandler.nEventLatch = second;
				break;
			// Changing the alarm input only relabels and redraws from the current mAlarmInfo, with
			// no device fetch.
			case OPENINCHANNGE:
				int channel = data.getIntExtra("channelNum", 0);
				mAlarmInText.setText(mAlarmInNames[channel]);
				mAlarmInIndex = channel;
				insertView(mCurrentId, mAlarmInIndex);
				break;
			case OPENDETECT:
				ArrayList<String> times = data.getStringArrayListExtra("time");
				parseDetect(times);
				break;
			// Changing the channel fetches that channel's config from the device, and the view
			// refreshes in the callback.
			case OPENCHANNEL:
				mCurrentId = data.getIntExtra("channelNum", 0);
				getAlarm(mCurrentId, mAlarmInIndex, false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Expects the 42 strings in the order openDetectActivity wrote them, day-major with 6 sections
	 * per day.
	 */
	private void parseDetect(ArrayList<String> times) {
		CFG_TIME_SECTION[][] sections = mAlarmInfo.stuTimeSection;
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 6; j++) {
				String time = times.get(i*6 + j);
				getTimeByStr(time, sections[i][j]);
			}
		}
	}
	
	/**
	 * Splits on the space, then on "-", then on ":". "1 08:00:00-17:30:00" gives mask 1, a begin
	 * of 8, 0, 0 and an end of 17, 30, 0. Text in another shape throws during parsing or indexing.
	 */
	private void getTimeByStr(String time, CFG_TIME_SECTION section) {
		String[] strs = time.split(" ");
		section.dwRecordMask = Integer.parseInt(strs[0]);
		String[] twos = strs[1].split("-");
		String[] starts = twos[0].split(":");
		String[] ends = twos[1].split(":");
		section.nBeginHour = Integer.parseInt(starts[0]);
		section.nBeginMin = Integer.parseInt(starts[1]);
		section.nBeginSec = Integer.parseInt(starts[2]);
		section.nEndHour = Integer.parseInt(ends[0]);
		section.nEndMin = Integer.parseInt(ends[1]);
		section.nEndSec = Integer.parseInt(ends[2]);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through exit, so it gets the same cleanup and transition as the title
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On disconnect, shows the closing dialog at once if resumed and otherwise flags it for
	 * onResume; it then unregisters itself.
	 */
	private class Broadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("disconnect")) {
				synchronized (mStateFlg){
					if(mState == ActivityState.Pause){
						mDisconnect = true;
					}else {
						showMyDialog(R.string.dev_state_disconnected, true);
					}
				}
				unRegister();
			}
		}
	}
	
	/**
	 * Runs through runOnUiThread, so it can be called from any thread. The dialog cannot be
	 * cancelled, confirming calls exit when exit is true, and exceptions from building or showing
	 * it are caught and printed.
	 */
	private void showMyDialog(int resId, final boolean exit) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing()) {
					return;
				}
				try {
					new AlertDialog.Builder(AlarmMotionActivity.this)
					.setTitle(R.string.common_msg_title).setMessage(resId)
					.setCancelable(false)
					.setPositiveButton(R.string.common_confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (exit)
										exit();
								}
							}).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Result 0 means success. The refresh uses mCurrentId and mAlarmInIndex, not the channel and
	 * alarmIn arguments, and the flash check repeats so a reloaded channel without flash hides
	 * those rows.
	 */
	@Override
	public void onGetAlarmInfoConfig(int result, LoginHandle loginHandle,
			Integer channel, Integer alarmIn, CFG_ALARMIN_INFO info) {
		hindProgressDialog();
		if (result == 0) {
			mAlarmInfo = info;
			if (!mAlarmInfo.stuEventHandler.abFlashEn)
				mHasFlash = false;
			Message message = new Message();
			if (mCurrentId == -1) {
				mCurrentId = 0;
			}
			message.what = REFRESHVIEW;
			message.arg1 = mCurrentId;
			message.arg2 = mAlarmInIndex;
			mHandler.sendMessage(message);
		} else {
			showToast(R.string.common_msg_get_cfg_failed);
		}
	}

	/**
	 * Result 0 means the device accepted the config.
	 */
	@Override
	public void onSetAlarmInfoConfig(int result) {
		hindProgressDialog();
		if (result == 0) {
			showToast(R.string.common_msg_save_cfg_success);
		} else {
			showToast(R.string.common_msg_save_cfg_failed);
		}
	}
	
	/**
	 * Tracked only so the disconnect receiver knows whether to show the dialog now or defer it.
	 */
	private enum ActivityState {
		Pause,
		Resume,
	}
}
