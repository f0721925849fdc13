/*
 * Shows and edits the motion-detection settings of one channel on a device, then writes them back.
 * The caller supplies the starting state as intent extras: the device id, the DVR type, an initial
 * CFG_MOTION_INFO, the alarm-output count and a flash flag. insertView copies that state into the
 * rows. Taps either flip a flag or open a picker activity under a request code, and
 * onActivityResult writes the returned value into the config. Every edit changes the single
 * mMotionInfo object in place through MotionDetectManager, and nearly every handler does nothing
 * while it is null. Saving sends the whole object to the device and reports the outcome in
 * OnSetMotionDetectResult, while switching channel reloads the config through
 * OnGetMotionDetectResult.
 */
package com.mm.android.direct.remoteconfig.motiondetect;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.DelaySettingActivity;
import com.mm.android.direct.gdmssphone.DetectShowActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.StringUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.motiondetect.GetMotionDetectTask;
import com.mm.buss.motiondetect.SetMotionDetectTask;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener and as the receiver of both the get-config and set-config task
 * results, so every callback lands in this one instance.
 */
public class MotionDetectConfigActivity extends BaseActivity implements View.OnClickListener, GetMotionDetectTask.OnGetMotionDetectResultListener, SetMotionDetectTask.OnSetMotionDetectResultListener{
	/**
	 * Looked up from deviceId and passed to every get and set call against the device.
	 */
	private Device mDevice;
	
	private TextView mChannelNumTextView;
	private ImageView mMotionEnableBtn;
	private ImageView mMoreBtn;
	private TextView mDejitterTextView;
	private TextView mLevelTextView;
	private ImageView mFlashlightEnableBtn;
	private TextView mFlashlightTimeTextView;
	private ImageView mRecordEnableBtn;
	private TextView mRecordChannelTextView;
	private TextView mRecordTimTextView;
	private ImageView mAlarmOutEnableBtn;
	private TextView mAlarmOutChannelTextView;
	private TextView mAlarmOutTimeTextView;
	private ImageView mSnaptBtn;
	
	private RelativeLayout mAlarmOutEnableLayout;
	private RelativeLayout mChannelNumLayout;
	private RelativeLayout mRecordChannelLayout;
	private RelativeLayout mTimeSectionLayout;
	private RelativeLayout mDejitterLayout;
	private RelativeLayout mLevelLayout;
	private RelativeLayout mRregionLayout;
	private RelativeLayout mRecordTimeLayout;
	private RelativeLayout mAlarmOutTimeLayout;
	private RelativeLayout mFlashlightEnableLayout;
	private RelativeLayout mFlashlightTimeLayout;
	private RelativeLayout mAlarmOutChannelLayout;
	private RelativeLayout mMotionEnableLayout;
	private RelativeLayout mMoreBtnLayout;
	
	/**
	 * Working copy of the channel's config. Pickers and toggles mutate it in place and saveConfig
	 * sends it as a whole. A null value means no config is loaded, which turns most handlers into
	 * no-ops.
	 */
	private CFG_MOTION_INFO mMotionInfo;
	
	/**
	 * Index into both mChannelNames and the device's channel list from ChannelManager, so those
	 * two lists must line up. It starts at 0.
	 */
	private int mCurChannel;
	private String[] mChannelNames;
	/**
	 * Labels built locally with length mAlarmOutCount. A length of 0 hides every alarm-output row
	 * in insertView.
	 */
	private String[] mAlarmOutChannelNames;
	private int mAlarmOutCount;
	private int deviceId;
	/**
	 * Chooses the upper limit of the dejitter picker in onClick.
	 */
	private int mDvrType;
	/**
	 * Blocks a second save while one is pending. Only OnSetMotionDetectResult clears it.
	 */
	private boolean mIsProgressing = false;
    
	/**
	 * Request codes for the picker activities. The device channel picker uses the literal 100
	 * instead of one of these.
	 */
	private final static int RECORD_CHANNEL = 101;
	private final static int ALARMOUT_CHANNEL = 102;
	private final static int TIMESECTION = 103;
	private final static int REGION = 104;
	private final static int OPENDEJITTER = 105;
	private final static int OPENLEVEL = 106;
	private final static int OPENLIGHTDELAY = 107;
	private final static int OPENRECORDDELAY = 108;
	private final static int OPENOUTDELAY = 109;
	private LinearLayout mMorelLayout;
	/**
	 * initData overwrites this with the intent extra, which defaults to false, so the initial true
	 * never reaches insertView.
	 */
	private boolean mHasFlash = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before insertView, which reads mMotionInfo and the name arrays, and
		// initUIView must run before it so the view fields are not null.
		super.onCreate(savedInstanceState);
		UIUtility.checkInit(this);
		setContentView(R.layout.motiondetect_config);
		initData();
		initUIView();
		insertView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Sends the back key through exit so the closing animation matches the back button in the
		// title bar.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);	
	}
	
	private void initData(){
		// Falls back to -1 when the extra is absent, and that id is then used for both the device
		// and channel lookups.
		deviceId = getIntent().getIntExtra("deviceId", -1);
		mDvrType = getIntent().getIntExtra("dvrType", 0);
		mDevice = DeviceManager.instance().getDeviceByID(deviceId);
		
		// May be null, in which case insertView calls clesrView and editing stays disabled.
		mMotionInfo = (CFG_MOTION_INFO) getIntent().getSerializableExtra("motionDetect");
		List<String> letters = ChannelManager.instance().getNormalChannelNamesByDid(deviceId); 
		mChannelNames = letters.toArray(new String[0]);
		
		mAlarmOutCount = getIntent().getIntExtra("alarmout_channel", 0);
		// With an alarmout_channel extra of 3, this builds three labels: the channel-number string
		// followed by " 01", " 02" and " 03".
		mAlarmOutChannelNames = new String[mAlarmOutCount];
		mCurChannel = 0;
		String letter;
		for(int i = 0; i < mAlarmOutCount; i++){
			letter = getString(R.string.remote_chn_num)  + " " + String.format("%02d", i+1);
			mAlarmOutChannelNames[i] = letter;
		}
		mHasFlash = getIntent().getBooleanExtra("flashLightInfo", false);
	}
	
	private void initUIView(){
		TextView title = (TextView) findViewById(R.id.title_center);
		title.setText(R.string.remote_type_video_detect_motion);
		
		ImageView back = (ImageView) findViewById(R.id.title_left_image); 
		back.setBackgroundResource(R.drawable.title_btn_back);
		back.setOnClickListener(this);
		
		ImageView save = (ImageView) findViewById(R.id.title_right_image); 
		save.setVisibility(View.VISIBLE);
		save.setBackgroundResource(R.drawable.title_save_btn);
		save.setOnClickListener(this);
		
		mMorelLayout = (LinearLayout) findViewById(R.id.more_config_layout);
		mChannelNumLayout = (RelativeLayout) findViewById(R.id.channel_choose_layout);
		mChannelNumTextView = (TextView) findViewById(R.id.channel_choose_text);
		
		mMotionEnableLayout = (RelativeLayout) findViewById(R.id.motion_enable_layout);
		mMotionEnableBtn = (ImageView) findViewById(R.id.enable_btn);
		
		mMoreBtn = (ImageView) findViewById(R.id.more_config_btn);
		mMoreBtnLayout = (RelativeLayout) findViewById(R.id.more_config_btn_layout);
		mTimeSectionLayout = (RelativeLayout) findViewById(R.id.detect_time_layout);
		mDejitterLayout = (RelativeLayout) findViewById(R.id.dejitter_layout);
		mDejitterTextView = (TextView) findViewById(R.id.dejitter_time);
		mLevelLayout = (RelativeLayout) findViewById(R.id.level_layout);
		mLevelTextView = (TextView) findViewById(R.id.level_text);
		mRregionLayout = (RelativeLayout) findViewById(R.id.region_layout);
		
		mFlashlightEnableLayout = (RelativeLayout) findViewById(R.id.flashlight_enable_layout);
		mFlashlightEnableBtn = (ImageView) findViewById(R.id.flashlight_enable_btn);
		mFlashlightTimeLayout = (RelativeLayout) findViewById(R.id.flashlight_time_layout);
		mFlashlightTimeTextView = (TextView) findViewById(R.id.flashlight_delay_time);
		
		RelativeLayout recordEnableLayout = (RelativeLayout) findViewById(R.id.record_enable_layout);
		mRecordEnableBtn = (ImageView) findViewById(R.id.record_enable_btn);
		mRecordChannelLayout = (RelativeLayout) findViewById(R.id.record_channel_layout);
		mRecordChannelTextView = (TextView) findViewById(R.id.record_channel_text);
		mRecordTimeLayout = (RelativeLayout) findViewById(R.id.record_time_layout);
		mRecordTimTextView = (TextView) findViewById(R.id.record_time_text);
		
		mAlarmOutEnableLayout = (RelativeLayout) findViewById(R.id.alarmout_enable_layout);
		mAlarmOutEnableBtn = (ImageView) findViewById(R.id.alarmout_enable_btn);
		mAlarmOutChannelLayout = (RelativeLayout) findViewById(R.id.alarmout_channel_layout);
		mAlarmOutChannelTextView = (TextView) findViewById(R.id.alarmout_channel_text);
		mAlarmOutTimeLayout = (RelativeLayout) findViewById(R.id.alarmout_time_layout);
		mAlarmOutTimeTextView = (TextView) findViewById(R.id.alarmout_time_text);
		
		View mSnaptLayout = findViewById(R.id.snapt_layout);
		mSnaptBtn = (ImageView) findViewById(R.id.snapt_enable);
		
		// Each row, not its inner button, receives the tap, and onClick dispatches on the row id.
		mChannelNumLayout.setOnClickListener(this);
		mMotionEnableLayout.setOnClickListener(this);
		mMotionEnableLayout.setOnClickListener(this);
        mMoreBtnLayout.setOnClickListener(this);
        mTimeSectionLayout.setOnClickListener(this);
		mDejitterLayout.setOnClickListener(this);
		mLevelLayout.setOnClickListener(this);
		mRregionLayout.setOnClickListener(this);
		mFlashlightEnableLayout.setOnClickListener(this);
		mFlashlightTimeLayout.setOnClickListener(this);
		recordEnableLayout.setOnClickListener(this);
        mRecordChannelLayout.setOnClickListener(this);
		mRecordTimeLayout.setOnClickListener(this);
		mAlarmOutEnableLayout.setOnClickListener(this);
		mAlarmOutChannelLayout.setOnClickListener(this);
		mAlarmOutTimeLayout.setOnClickListener(this);
		mSnaptLayout.setOnClickListener(this);
	}
	
	private void insertView(){
		// Wraps the current index in an array so the shared joiner can be reused. An index past
		// the end of mChannelNames yields an empty label.
		int[] chosedChannel = {mCurChannel};
		mChannelNumTextView.setText(getChosedChannelNames(chosedChannel, mChannelNames));
	    if(mMotionInfo == null)
	    {
	    	clesrView();
	    } 
	    else 
	    {
	    	if(mMotionInfo.bEnable)
	    		mMotionEnableBtn.setSelected(true);
	    	else
	    		mMotionEnableBtn.setSelected(false);
	    	
	    	String lett = getString(R.string.remote_second);
	    	CFG_ALARM_MSG_HANDLE eventHandler = mMotionInfo.stuEventHandler;
	    	// Latch values are shown as the number followed by the localized seconds suffix.
	    	mDejitterTextView.setText(String.valueOf(eventHandler.nEventLatch) + lett);
	    	// 动检区域
	    	if(mMotionInfo.abDetectRegion)
	    		// 多区域设置,兼容单区域
	    		mLevelTextView.setText(String.valueOf(mMotionInfo.stuRegion[0].nSenseLevel));
	    	else
	    		// 兼容老接口
	    		mLevelTextView.setText(String.valueOf(mMotionInfo.nSenseLevel));
	    	// Devices without a flash lose both flash rows entirely, not just their values.
	    	if(mHasFlash)
	    	{
	    		mFlashlightEnableBtn.setSelected(eventHandler.bFlashEnable);
	    		mFlashlightTimeTextView.setText(String.valueOf(eventHandler.nFlashLatch) + lett);
	    	}
	    	else
	    	{
	    		mFlashlightEnableLayout.setVisibility(View.GONE);
	    		mFlashlightTimeLayout.setVisibility(View.GONE);
	    	}
	    	mRecordEnableBtn.setSelected(eventHandler.bRecordEnable);
	    	// The record mask is turned into channel indices by StringUtility.getUseFulChns, and
	    	// those indices are then joined into names.
	    	mRecordChannelTextView.setText(getChosedChannelNames(StringUtility.getUseFulChns(eventHandler.dwRecordMask), mChannelNames));
	    	mRecordTimTextView.setText(String.valueOf(eventHandler.nRecordLatch) + lett);
	    	// With no alarm outputs, all three alarm-output rows are hidden instead of being shown
	    	// empty.
	    	if(mAlarmOutChannelNames.length == 0)
	    	{
	    		mAlarmOutEnableLayout.setVisibility(View.GONE);
	    		mAlarmOutTimeLayout.setVisibility(View.GONE);
	    		mAlarmOutChannelLayout.setVisibility(View.GONE);
	    	}
	    	else
	    	{
		    	mAlarmOutEnableBtn.setSelected(eventHandler.bAlarmOutEn);
		    	mAlarmOutChannelTextView.setText(getChosedChannelNames(StringUtility.getUseFulChns(eventHandler.dwAlarmOutMask), mAlarmOutChannelNames));
		    	mAlarmOutTimeTextView.setText(String.valueOf(eventHandler.nAlarmOutLatch) + lett);
	    	}
	    	mSnaptBtn.setSelected(eventHandler.bSnapshotEn);
	    	// With one channel, the channel selectors are hidden and the neighbouring rows get
	    	// single-item or last-item backgrounds, so the table still looks closed.
	    	if(mChannelNames.length == 1) 	// 只有一个通道时隐藏通道选择菜单，和用背景图调整最后一条表格
	    	{
	    		mChannelNumLayout.setVisibility(View.GONE);
	    		mMotionEnableLayout.setBackgroundResource(R.drawable.table_single_item);
	    		mRecordChannelLayout.setVisibility(View.GONE);
	    		mRecordTimeLayout.setBackgroundResource(R.drawable.table_last_item);
	    		mAlarmOutChannelLayout.setVisibility(View.GONE);
	    		mAlarmOutTimeLayout.setBackgroundResource(R.drawable.table_last_item);
	    	}
	    }
	}
	
	/**
	 * Nulling mMotionInfo here also disables every editing handler until a later load succeeds.
	 */
	private void clesrView(){
		mMotionInfo = null;
		mDejitterTextView.setText("");
	    mLevelTextView.setText("");
	    mRecordEnableBtn.setSelected(false);
	    mRecordChannelTextView.setText("");
	    mRecordTimTextView.setText("");
	    mAlarmOutEnableBtn.setSelected(false);
	    mAlarmOutChannelTextView.setText("");
	    mAlarmOutTimeTextView.setText("");
	    mSnaptBtn.setSelected(false);
	}
	
	/**
	 * Opens ChannelChooseActivity with the names and the preselected indices. The caller passes
	 * 100 for the device channel picker and -1 for the record and alarm-output pickers. The chosen
	 * indices come back to onActivityResult under requestCode.
	 */
	private void choseChannel(int type, String[] channels, int[] useful, int requestCode){
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("channelNames", channels);
		intent.putExtra("usefulChannel", useful);
		intent.setClass(this, ChannelChooseActivity.class);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}
	
	
	// take index of channel return names of current channels
	private String getChosedChannelNames(int[] channelNum, String[] channelNames){
		List<Integer> channelChosed = new ArrayList<Integer>();
		for( int i = 0; i < channelNum.length; i++)
		{
			if(channelNum[i] < channelNames.length)
				channelChosed.add(channelNum[i]);
		}
		StringBuffer channelNumSb = new StringBuffer();
		for( int i = 0; i < channelChosed.size(); i++)
		{
			int number = channelChosed.get(i);
			// Only the last kept name is appended without the separator, so the string never ends
			// in a comma.
			if(i == channelChosed.size() - 1)
				channelNumSb.append(channelNames[number]);
			else
				channelNumSb.append(channelNames[number] + getString(R.string.common_title_comma));
		}
		return channelNumSb.toString();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that returns no intent changes nothing, whatever its result code.
		if(data == null)
			return;
		// A channel switch shows a progress dialog and fetches the new channel's config
		// asynchronously. OnGetMotionDetectResult then replaces mMotionInfo and hides the dialog.
		if(requestCode == 100 && resultCode == RESULT_OK) {
			showProgressDialog(R.string.common_msg_get_cfg, false);
            int channelNum = data.getIntExtra("channelNum", 0);
            mCurChannel = channelNum;
            mChannelNumTextView.setText(mChannelNames[mCurChannel]);
            MotionDetectManager.instance().getMotionDetectConfig(mDevice, mCurChannel, this);
		} else  if(requestCode == TIMESECTION && resultCode == RESULT_OK){
			ArrayList<String> arrayList = data.getStringArrayListExtra("time");
			// The schedule is a 7 by 6 grid that DetectShowActivity returns flattened row by row.
			// For example, row 2 and slot 3 read list element 2*6+3 = 15.
			int[] dims = {7,6};
			CFG_TIME_SECTION[][] time = (CFG_TIME_SECTION[][]) Array.newInstance(CFG_TIME_SECTION.class, dims);
			// Without a returned list, the grid keeps its null entries and is still handed to
			// setTimeSetion.
			if(arrayList != null)
			{
				for(int i = 0; i < 7; i++)
				{
					for(int j = 0; j < 6; j++)
					{
						String str = arrayList.get(i*6+j);
						time[i][j] = getTimeByStr(str);
					}
				}
			}
			MotionDetectManager.instance().setTimeSetion(mMotionInfo, time);
		} else if ( requestCode == REGION && resultCode == RESULT_OK){
			CFG_MOTION_INFO config = (CFG_MOTION_INFO) data.getSerializableExtra("motionDetect");
			// The current config's abDetectRegion decides whether the region comes from the
			// returned config's first stuRegion entry or from its plain byRegion field.
			if(mMotionInfo.abDetectRegion)
				MotionDetectManager.instance().setRegion(mMotionInfo, config.stuRegion[0].byRegion);
			else
				MotionDetectManager.instance().setRegion(mMotionInfo, config.byRegion);
		} else if(requestCode == RECORD_CHANNEL && resultCode == RESULT_OK){
			int[] useful = data.getIntArrayExtra("usefulChannel");
			// Marks the record mask as present before the new mask is stored.
			mMotionInfo.stuEventHandler.abRecordMask = true;
			MotionDetectManager.instance().setRecordMask(mMotionInfo, useful);
			mRecordChannelTextView.setText(getChosedChannelNames(useful, mChannelNames));
		} else if(requestCode == ALARMOUT_CHANNEL && resultCode == RESULT_OK){
			int[] useful = data.getIntArrayExtra("usefulChannel");
			MotionDetectManager.instance().setAlarmOutMask(mMotionInfo, useful);
			mAlarmOutChannelTextView.setText(getChosedChannelNames(useful, mAlarmOutChannelNames));
		} else if(resultCode == RESULT_OK){
			String lett = getString(R.string.remote_second);
			int delay = 0;
			if(data != null)
			{
				delay = data.getIntExtra("delay", 0);
			}
			// The request code alone decides which field receives the value and which row shows
			// it. Only the sensitivity row omits the seconds suffix.
			switch (requestCode) {
			case OPENDEJITTER:
				mDejitterTextView.setText(delay + lett);
				MotionDetectManager.instance().setDejitterLatch(mMotionInfo, delay);
				break;
			case OPENLEVEL:
				mLevelTextView.setText(String.valueOf(delay));
				MotionDetectManager.instance().setLevel(mMotionInfo, delay);
				break;
			case OPENLIGHTDELAY:
				mFlashlightTimeTextView.setText(delay + lett);
				MotionDetectManager.instance().setFlashLatch(mMotionInfo, delay);
				break;
			case OPENRECORDDELAY:
				mRecordTimTextView.setText(delay + lett);
				MotionDetectManager.instance().setRecordLatch(mMotionInfo, delay);
				break;
			case OPENOUTDELAY:
				mAlarmOutTimeTextView.setText(delay + lett);
				MotionDetectManager.instance().setAlarmOutLatch(mMotionInfo, delay);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_image:
			exit(); 
			break;
		case R.id.title_right_image:
			saveConfig();
			break;
			
		case R.id.channel_choose_layout:
			// 100 serves as both the picker type and the request code, which matches the check at
			// the top of onActivityResult.
			choseChannel(100, mChannelNames, new int[]{mCurChannel},100);
			break;
			
		case R.id.motion_enable_layout:
			setEnable();
			break;
			
		case R.id.more_config_btn_layout:
			setMoreEnable();
			break;
		case R.id.detect_time_layout:
			openDetectActivity();
			break;
		case R.id.dejitter_layout:
		{
			if(mMotionInfo != null) {
				int dejitter = mMotionInfo.stuEventHandler.nEventLatch;
				int max;
				// The dejitter range is 0 to 100 when mDvrType is 20, and 0 to 600 for any other
				// type.
				if(20 == mDvrType)
				{
					max = 100;
				} 
				else 
				{
					max = 600;
				}
				openDelayActivity(OPENDEJITTER, dejitter, 0, max, getString(R.string.remote_dejitter));
			}
		}
			break;
		case R.id.level_layout:
		{
			if(mMotionInfo != null)
			{
				int level;
				int max;
				int min;
				// The sensitivity range follows the config's format: 0 to 100 for the first region
				// of a region-based config, and 1 to 6 for the single legacy level.
				if(mMotionInfo.abDetectRegion)
				{
					level = mMotionInfo.stuRegion[0].nSenseLevel; 
					max = 100;
					min = 0;
				} 
				else 
				{
					level = mMotionInfo.nSenseLevel; 
					max = 6;
					min = 1;
				}
				openDelayActivity(OPENLEVEL, level, min, max, getString(R.string.remote_sensitivity));
			}
		}
			break;
		case R.id.region_layout:
			openDetectAreaActivity();
			break;
		case R.id.flashlight_enable_layout:
			setFlashLightEnable();
			break;
		case R.id.flashlight_time_layout:
			if(mMotionInfo != null)
			{
				int time = mMotionInfo.stuEventHandler.nFlashLatch;
				// The flash latch picker is limited to 10 to 300.
				openDelayActivity(OPENLIGHTDELAY, time, 10, 300, getString(R.string.remote_delay));
			}
			break;
		case R.id.record_enable_layout:
			setRecordEnable();
			break;
		case R.id.record_channel_layout:
			if(mMotionInfo != null)
			{
				// The current record mask is turned into indices so that the picker opens with
				// those channels already selected.
				int[] useful = StringUtility.getUseFulChns(mMotionInfo.stuEventHandler.dwRecordMask);
				choseChannel(-1, mChannelNames, useful, RECORD_CHANNEL);
			}
			break;
		case R.id.record_time_layout:
			if(mMotionInfo != null)
			{
				int time = mMotionInfo.stuEventHandler.nRecordLatch;
				// 录像延时为10-300秒
				openDelayActivity(OPENRECORDDELAY, time, 10, 300, getString(R.string.remote_delay));
			}
			break;
		case R.id.alarmout_enable_layout:
			setAlarmOutEnable();
			break;
		case R.id.alarmout_channel_layout:
			if(mMotionInfo != null)
			{
				int[] useful = StringUtility.getUseFulChns(mMotionInfo.stuEventHandler.dwAlarmOutMask);
				choseChannel(-1, mAlarmOutChannelNames, useful, ALARMOUT_CHANNEL);
			}
			break;
		case R.id.alarmout_time_layout:
			if(mMotionInfo != null)
			{
				int time = mMotionInfo.stuEventHandler.nAlarmOutLatch;
				// Unlike the record and flash delays, the alarm-output delay may go down to 0.
				openDelayActivity(OPENOUTDELAY, time, 0, 300, getString(R.string.remote_delay));
			}
			break;
		case R.id.snapt_layout:
			setSnapEnable();
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the current value and its bounds to DelaySettingActivity. Its "delay" result is
	 * applied in the switch inside onActivityResult under the same request code.
	 */
	private void openDelayActivity(int requestCode, int delay, int min, int max, String configTitle){
		if(mMotionInfo != null)
		{
			Intent intent = new Intent();
			intent.setClass(MotionDetectConfigActivity.this, DelaySettingActivity.class);
			intent.putExtra("delay", delay);
			intent.putExtra("min", min);
			intent.putExtra("max", max);
			intent.putExtra("configTitle", configTitle);
			startActivityForResult(intent, requestCode);
			overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
		}
	}
	
	/**
	 * Ignored when nothing is loaded or a save is already pending.
	 */
	private void saveConfig(){
		if(mMotionInfo != null && !mIsProgressing)
		{
			mIsProgressing = true;
			showProgressDialog(R.string.common_msg_save_cfg, false);
			// Sends the whole working config for the current channel, and the outcome arrives in
			// OnSetMotionDetectResult.
			MotionDetectManager.instance().setMotionDetectConfig(mDevice, mCurChannel, mMotionInfo, this);
		}
	}
	
	private void exit(){
		finish();
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	/**
	 * The button's selected state is the source of truth: it is flipped first, and the new value
	 * is then written into the config. The other toggles below follow the same pattern.
	 */
	private void setEnable(){
		if(mMotionInfo != null)
		{
			boolean isEnable = !mMotionEnableBtn.isSelected();
			mMotionEnableBtn.setSelected(isEnable);
			MotionDetectManager.instance().setMotionDetectEnable(mMotionInfo, isEnable);
		}
	}
	
	private void openDetectActivity(){
		if(mMotionInfo != null)
		{
			ArrayList<String> array = new ArrayList<String>();
			CFG_TIME_SECTION[][] time = mMotionInfo.stuTimeSection;
			// Serializes all 42 slots as "mask HH:MM:SS-HH:MM:SS", in the format getTimeByStr
			// parses back. For example, mask 1 from 8:00:00 to 17:30:00 becomes "1
			// 08:00:00-17:30:00". Locale.US keeps the digits ASCII so that parsing works in any
			// locale.
			for(int i = 0; i < 7; i++)
			{
				for(int j = 0; j < 6; j++)
					array.add(String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d", 
							time[i][j].dwRecordMask, time[i][j].nBeginHour, time[i][j].nBeginMin, time[i][j].nBeginSec, time[i][j].nEndHour, time[i][j].nEndMin, time[i][j].nEndSec));
			}
			Intent intent = new Intent();
			intent.setClass(this, DetectShowActivity.class);
			intent.putStringArrayListExtra("time", array);
			startActivityForResult(intent, TIMESECTION);
			overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
		}
	}
	
	private void openDetectAreaActivity(){
		if(mMotionInfo != null)
		{
			Intent intent = new Intent();
			intent.putExtra("motionDetect", mMotionInfo);
			// The channel is found by position mCurChannel in the device's channel list from
			// ChannelManager.
			Channel channel = ChannelManager.instance().getChannelsByDid(deviceId).get(mCurChannel);
			intent.putExtra("channel_id", channel.getId());
			intent.setClass(this, DetectAreaActivity.class);
			startActivityForResult(intent, REGION);
			overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
		}
	}
	
	/**
	 * Parses one slot string from DetectShowActivity. "1 08:00:00-17:30:00" gives mask 1, a start
	 * of 8:0:0 and an end of 17:30:0. A string missing the space, the dash or any colon field
	 * throws instead of returning.
	 */
	private CFG_TIME_SECTION getTimeByStr(String str){
		CFG_TIME_SECTION time = new CFG_TIME_SECTION();
		String[] dates = str.split(" ");
		time.dwRecordMask = Integer.valueOf(dates[0]);
		String[] time1 = dates[1].split("-");
		String[] starts = time1[0].split(":");
		String[] ends = time1[1].split(":");
		time.nBeginHour = Integer.parseInt(starts[0]);
		time.nBeginMin = Integer.parseInt(starts[1]);
		time.nBeginSec = Integer.parseInt(starts[2]);
		time.nEndHour = Integer.parseInt(ends[0]);
		time.nEndMin = Integer.parseInt(ends[1]);
		time.nEndSec = Integer.parseInt(ends[2]);
		return time;
	}
	
	private void setFlashLightEnable(){
		if(mMotionInfo != null)
		{
			boolean isEnable = !mFlashlightEnableBtn.isSelected();
			mFlashlightEnableBtn.setSelected(isEnable);
			MotionDetectManager.instance().setFlashLightEnable(mMotionInfo, isEnable);
		}
	}
	
	/**
	 * Only shows or hides the extra settings panel and never touches the config, yet it still does
	 * nothing while no config is loaded.
	 */
	private void setMoreEnable(){
		if(mMotionInfo != null)
		{
			boolean isEnable;
			if(mMoreBtn.isSelected())
			{
				isEnable = false; 
				mMoreBtn.setSelected(isEnable);
				mMorelLayout.setVisibility(View.GONE);
			} else 
			{
				isEnable = true; 
				mMoreBtn.setSelected(isEnable);
				mMorelLayout.setVisibility(View.VISIBLE); 
			}
		}
	}
	
	private void setRecordEnable(){
		if(mMotionInfo != null)
		{
			boolean isEnable = !mRecordEnableBtn.isSelected();
			mRecordEnableBtn.setSelected(isEnable);
			MotionDetectManager.instance().setRecordEnable(mMotionInfo, isEnable);
		}
	}
	
	private void setAlarmOutEnable(){
		if(mMotionInfo != null)
		{
			boolean isEnable = !mAlarmOutEnableBtn.isSelected();
			mAlarmOutEnableBtn.setSelected(isEnable);
			MotionDetectManager.instance().setAlarmEnable(mMotionInfo, isEnable);
		}
	}
	
	private void setSnapEnable(){
		if(mMotionInfo != null)
		{
			boolean isEnable = !mSnaptBtn.isSelected();
			mSnaptBtn.setSelected(isEnable);
			MotionDetectManager.instance().setSnapEnable(mMotionInfo, isEnable);
		}
	}

	/**
	 * Runs when a config fetch started by a channel switch completes. It takes the returned config
	 * and alarm-output count, and rebuilds the alarm-output labels before the result code is
	 * checked. On failure, clesrView then nulls the config again, so editing stays disabled.
	 */
	@Override
	public void OnGetMotionDetectResult(int result, LoginHandle loginHandle,
			int alarmOutCount, CFG_MOTION_INFO motionInfo) {
		// 界面正在关闭时只隐藏进度框
		if(isFinishing()) 
		{
			hindProgressDialog();
			return;
		}
		mMotionInfo = motionInfo;
		mAlarmOutCount = alarmOutCount;
		mAlarmOutChannelNames = new String[mAlarmOutCount];
		String letter;
		for(int i = 0; i < mAlarmOutCount; i++){
			letter = getString(R.string.remote_chn_num)  + " " + String.format("%02d", i+1);
			mAlarmOutChannelNames[i] = letter;
		}
		// A result of 0 means success and redraws every row from the new config.
		if(result == 0){
			insertView();
		} else {
			clesrView();
			showToast(ErrorHelper.getError(20003, this));
		}
		hindProgressDialog();
		
	}

	@Override
	public void OnSetMotionDetectResult(int result) {
		// Every outcome ends by clearing mIsProgressing, so a later save is possible after both
		// success and failure.
		if(result == 0)
		{ // 设置成功
			showToast(R.string.common_msg_save_cfg_success);
		}
		else if(result == -2147483623)
		{ // 权限不足
			// This specific result code gets the no-permission message in front of the generic
			// save error.
			showToast(getString(R.string.common_msg_no_permission) + "," + ErrorHelper.getError(20004, this));
		} 
		else 
		{ // 设置失败，给出错误原因
			showToast(ErrorHelper.getError(20004, this));
		}
		hindProgressDialog();
		mIsProgressing = false;
	}
}
