/*
 * Lets the user view and edit the blind-detection configuration (a CFG_SHELTER_INFO) of one
 * channel on one device. onCreate runs initData, which reads the device, the starting config and
 * the alarm-out count from the Intent, then initUIView, which wires every row to onClick, then
 * insertView, which renders mBlindInfo. Toggle rows flip a button and pass the new state, with
 * mBlindInfo, to BlindDetectManager. Other rows open chooser, delay or schedule screens, and their
 * results come back through onActivityResult and are written into mBlindInfo the same way. Picking
 * another channel fetches that channel's config, which arrives in OnGetBlindDetectResult. Save
 * sends mBlindInfo and blocks repeat saves until OnSetBlindDetectResult; while mBlindInfo is null
 * every edit is ignored.
 */
package com.mm.android.direct.remoteconfig.blinddetect;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_SHELTER_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.DelaySettingActivity;
import com.mm.android.direct.gdmssphone.DetectShowActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.StringUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.blinddetect.GetBlindDetectTask;
import com.mm.buss.blinddetect.SetBlindDetectTask;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlindDetectConfigActivity extends BaseActivity
        implements View.OnClickListener, GetBlindDetectTask.OnGetBlindDetectResultListener,
        SetBlindDetectTask.OnSetBlindDetectResultListener {
    /**
     * Request codes for the record-channel chooser, alarm-out chooser, schedule, record delay and
     * alarm-out delay screens; the main channel chooser uses the literal 100 instead, so none of
     * these may be set to 100.
     */
    private static final int RECORD_CHANNEL = 101;
    private static final int ALARMOUT_CHANNEL = 102;
    private static final int TIMESECTION = 103;
    private static final int OPENRECORDDELAY = 108;
    private static final int OPENOUTDELAY = 109;

    private RelativeLayout mChannelNumLayout;
    private TextView mChannelNumTextView;
    private RelativeLayout mMotionEnableLayout;
    private RelativeLayout mTimeSectionLayout;
    private ImageView mMotionEnableBtn;
    private RelativeLayout mMoreBtnLayout;
    private ImageView mMoreBtn;
    private LinearLayout mMorelLayout;
    private RelativeLayout mRecordChannelLayout;
    private TextView mRecordChannelTextView;
    private RelativeLayout mRecordTimeLayout;
    private TextView mRecordTimTextView;
    private RelativeLayout mAlarmOutEnableLayout;
    private ImageView mAlarmOutEnableBtn;
    private RelativeLayout mAlarmOutChannelLayout;
    private TextView mAlarmOutChannelTextView;
    private RelativeLayout mAlarmOutTimeLayout;
    private TextView mAlarmOutTimeTextView;
    private ImageView mSnaptBtn;
    private ImageView mRecordEnableBtn;
    /**
     * Device looked up by the "deviceId" extra; passed to every get and set request.
     */
    private Device mDevice;
    /**
     * Index into mChannelNames of the channel being edited; starts at 0 and changes only when the
     * channel chooser returns.
     */
    private int mCurChannel;
    private String[] mChannelNames;
    /**
     * Count of alarm-out channels; 0 makes mAlarmOutChannelNames empty, and insertView then hides
     * all three alarm-out rows.
     */
    private int mAlarmOutCount;
    private String[] mAlarmOutChannelNames;
    /**
     * Config being edited in place; null disables every edit and save path, and clesrView resets
     * it to null.
     */
    private CFG_SHELTER_INFO mBlindInfo;

    /**
     * True from the moment a save is sent until OnSetBlindDetectResult, so a second tap on save is
     * ignored.
     */
    private boolean mIsProgressing = false;

    /**
     * 拉取通道选择界面
     */
    private void choseChannel(int chanlType, String[] channelNames, int[] usefulChannel, int requestCode) {
        // The first argument goes out as the "type" extra: 100 for picking the single channel to
        // edit, -1 for picking record or alarm-out masks.
        Intent intent = new Intent();
        intent.putExtra("type", chanlType);
        intent.putExtra("channelNames", channelNames);
        intent.putExtra("usefulChannel", usefulChannel);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Clears the fields tied to the config and drops mBlindInfo. The enable and more buttons and
     * the channel name are left as they are.
     */
    private void clesrView() {
        mBlindInfo = null;
        mRecordEnableBtn.setSelected(false);
        mRecordChannelTextView.setText("");
        mRecordTimTextView.setText("");
        mAlarmOutEnableBtn.setSelected(false);
        mAlarmOutChannelTextView.setText("");
        mAlarmOutTimeTextView.setText("");
        mSnaptBtn.setSelected(false);
    }

    private void exit() {
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * Joins the names at the given indices with the localized comma and drops any index not below
     * channelNames.length. With indices {0,2,5} and four names the result is names[0], comma,
     * names[2]. An empty or fully out-of-range array gives "".
     */
    private String getChosedChannelNames(int[] usefulChannel, String[] channelNames) {
        int i;
        List<Integer> temp = new ArrayList<Integer>();

        for (i = 0; i < usefulChannel.length; i++) {
            if (usefulChannel[i] < channelNames.length)
                temp.add(usefulChannel[i]);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (i = 0; i < temp.size(); i++) {
            int j = temp.get(i);
            // Only the last kept entry has no trailing separator.
            if (i == temp.size() - 1)
                stringBuffer.append(channelNames[j]);
            else
                stringBuffer.append(channelNames[j] + getString(R.string.common_title_comma));
        }
        return stringBuffer.toString();
    }

    /**
     * Parses one schedule entry in the format openDetectActivity writes, "mask HH:MM:SS-HH:MM:SS".
     * For example, "1 08:00:00-17:30:00" gives mask 1, begin 8:00:00 and end 17:30:00. A string in
     * any other shape throws while it is parsed.
     */
    private CFG_TIME_SECTION getTimeByStr(String time) {
        CFG_TIME_SECTION cfg_time_section = new CFG_TIME_SECTION();
        String[] strArray = time.split(" ");
        cfg_time_section.dwRecordMask = Integer.valueOf(strArray[0]);
        strArray = strArray[1].split("-");
        String[] firstTime = strArray[0].split(":"),
                secondTime = strArray[1].split(":");
        cfg_time_section.nBeginHour = Integer.parseInt(firstTime[0]);
        cfg_time_section.nBeginMin = Integer.parseInt(firstTime[1]);
        cfg_time_section.nBeginSec = Integer.parseInt(firstTime[2]);
        cfg_time_section.nEndHour = Integer.parseInt(secondTime[0]);
        cfg_time_section.nEndMin = Integer.parseInt(secondTime[1]);
        cfg_time_section.nEndSec = Integer.parseInt(secondTime[2]);
        return cfg_time_section;
    }

    private void initData() {
        // A missing id gives -1, which is passed to the device and channel lookups as is.
        int deviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        // Starting config handed over under the "motionDetect" key; it may be null, and then the
        // screen starts with everything cleared.
        mBlindInfo = (CFG_SHELTER_INFO) getIntent().getSerializableExtra("motionDetect");
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(deviceId).toArray(new String[0]);
        mAlarmOutCount = getIntent().getIntExtra("alarmout_channel", 0);
        mAlarmOutChannelNames = new String[mAlarmOutCount];
        mCurChannel = 0;
        // Labels are the channel-number prefix plus a two-digit 1-based number, so with a count of
        // 3 they end in 01, 02 and 03. OnGetBlindDetectResult builds them the same way.
        for (int i = 0; i < mAlarmOutCount; i++) {
            String channelName = getString(R.string.remote_chn_num) + " "
                    + String.format("%02d", i + 1);
            mAlarmOutChannelNames[i] = channelName;
        }
    }

    private void initUIView() {
        ((TextView) findViewById(R.id.title_center)).setText(R.string.remote_type_video_detect_blind);
        ImageView titilLeftImage = (ImageView) findViewById(R.id.title_left_image);
        titilLeftImage.setBackgroundResource(R.drawable.title_btn_back);
        titilLeftImage.setOnClickListener(this);
        ImageView saveConfig = (ImageView) findViewById(R.id.title_right_image);
        saveConfig.setVisibility(View.VISIBLE);
        saveConfig.setBackgroundResource(R.drawable.title_save_btn);
        saveConfig.setOnClickListener(this);
        mMorelLayout = (LinearLayout) findViewById(R.id.more_config_layout);
        mChannelNumLayout = (RelativeLayout) findViewById(R.id.channel_choose_layout);
        mChannelNumTextView = (TextView) findViewById(R.id.channel_choose_text);
        mMotionEnableLayout = (RelativeLayout) findViewById(R.id.blind_enable_layout);
        mMotionEnableBtn = (ImageView) findViewById(R.id.enable_btn);
        mMoreBtn = (ImageView) findViewById(R.id.more_config_btn);
        mMoreBtnLayout = (RelativeLayout) findViewById(R.id.more_config_btn_layout);
        mTimeSectionLayout = (RelativeLayout) findViewById(R.id.detect_time_layout);
        RelativeLayout mRecordEnableLayout = (RelativeLayout) findViewById(R.id.record_layout);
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
        // The same listener serves every row; onClick tells them apart by view id.
        mChannelNumLayout.setOnClickListener(this);
        mMotionEnableLayout.setOnClickListener(this);
        mMotionEnableLayout.setOnClickListener(this);
        mMoreBtnLayout.setOnClickListener(this);
        mTimeSectionLayout.setOnClickListener(this);
        mRecordEnableLayout.setOnClickListener(this);
        mRecordChannelLayout.setOnClickListener(this);
        mRecordTimeLayout.setOnClickListener(this);
        mAlarmOutEnableLayout.setOnClickListener(this);
        mAlarmOutChannelLayout.setOnClickListener(this);
        mAlarmOutTimeLayout.setOnClickListener(this);
        mSnaptLayout.setOnClickListener(this);
    }

    private void insertView() {
        // Set before the null check so the channel name shows even when no config has loaded.
        mChannelNumTextView.setText(getChosedChannelNames(new int[] { mCurChannel }, mChannelNames));
        // With no config, the early return also skips the single-channel layout changes at the
        // end.
        if (mBlindInfo == null) {
            clesrView();
            return;
        }
        if (mBlindInfo.bEnable) {
            mMotionEnableBtn.setSelected(true);
        } else {
            mMotionEnableBtn.setSelected(false);
        }
        String second = getString(R.string.remote_second);
        CFG_ALARM_MSG_HANDLE cfg_alarm_msg_handle = mBlindInfo.stuEventHandler;
        mRecordEnableBtn.setSelected(cfg_alarm_msg_handle.bRecordEnable);
        // The record mask is turned into channel indices by StringUtility.getUseFulChns, and those
        // are then named from mChannelNames.
        mRecordChannelTextView.setText(getChosedChannelNames(StringUtility.getUseFulChns(cfg_alarm_msg_handle.dwRecordMask),
                mChannelNames));
        mRecordTimTextView.setText(String.valueOf(cfg_alarm_msg_handle.nRecordLatch) + second);
        if (mAlarmOutChannelNames.length == 0) {
            mAlarmOutEnableLayout.setVisibility(View.GONE);
            mAlarmOutTimeLayout.setVisibility(View.GONE);
            mAlarmOutChannelLayout.setVisibility(View.GONE);
        } else {
            mAlarmOutEnableBtn.setSelected(cfg_alarm_msg_handle.bAlarmOutEn);
            mAlarmOutChannelTextView.setText(getChosedChannelNames(StringUtility.getUseFulChns(cfg_alarm_msg_handle.dwAlarmOutMask),
                    mAlarmOutChannelNames));
            mAlarmOutTimeTextView.setText(String.valueOf(cfg_alarm_msg_handle.nAlarmOutLatch) + second);
        }
        mSnaptBtn.setSelected(cfg_alarm_msg_handle.bSnapshotEn);
        // With only one channel there is nothing to choose, so the channel rows are hidden and the
        // neighbouring rows take first or last backgrounds to keep the table borders right.
        if (mChannelNames.length == 1) {
            mChannelNumLayout.setVisibility(View.GONE);
            mMotionEnableLayout.setBackgroundResource(R.drawable.table_single_item);
            mRecordChannelLayout.setVisibility(View.GONE);
            mRecordTimeLayout.setBackgroundResource(R.drawable.table_last_item);
            mAlarmOutChannelLayout.setVisibility(View.GONE);
            mAlarmOutTimeLayout.setBackgroundResource(R.drawable.table_last_item);
        }
    }

    /**
     * Sends the current delay with its allowed bounds to DelaySettingActivity. The new value comes
     * back as the "delay" extra under requestCode.
     */
    private void openDelayActivity(int requestCode, int delay, int min, int max, String configTitle) {
        if (mBlindInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, DelaySettingActivity.class);
        intent.putExtra("delay", delay);
        intent.putExtra("min", min);
        intent.putExtra("max", max);
        intent.putExtra("configTitle", configTitle);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Flattens the 7×6 time-section grid row by row into 42 strings, which DetectShowActivity
     * receives under "time" and returns the same way. Locale.US keeps the digits ASCII so
     * getTimeByStr can parse them back.
     */
    private void openDetectActivity() {
        if (mBlindInfo == null) {
            return;
        }
        ArrayList<String> time = new ArrayList<String>();
        CFG_TIME_SECTION[][] cfg_time_sections = mBlindInfo.stuTimeSection;
        for (int i = 0; i < 7; i++)
            for (int j = 0; j < 6; j++)
                time.add(String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d",
                        cfg_time_sections[i][j].dwRecordMask,
                        cfg_time_sections[i][j].nBeginHour,
                        cfg_time_sections[i][j].nBeginMin,
                        cfg_time_sections[i][j].nBeginSec,
                        cfg_time_sections[i][j].nEndHour,
                        cfg_time_sections[i][j].nEndMin,
                        cfg_time_sections[i][j].nEndSec));
        Intent intent = new Intent();
        intent.setClass(this, DetectShowActivity.class);
        intent.putStringArrayListExtra("time", time);
        startActivityForResult(intent, TIMESECTION);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private void saveConfig() {
        // Ignored when nothing is loaded or a save is still running. The flag is cleared only in
        // OnSetBlindDetectResult.
        if (mBlindInfo == null || mIsProgressing == true) {
            return;
        }
        mIsProgressing = true;
        showProgressDialog(R.string.common_msg_save_cfg, false);
        // Sends the whole edited object for mCurChannel; this activity is the result listener.
        BlindDetectManager.instance().setBlindDetectConfig(mDevice, mCurChannel, mBlindInfo, this);
    }

    private void setAlarmOutEnable() {
        if (mBlindInfo == null) {
            return;
        }
        // The new state is the inverse of what the button shows, so the button and the config are
        // toggled together. The other toggle methods below work the same way.
        boolean enable = !mAlarmOutEnableBtn.isSelected();
        mAlarmOutEnableBtn.setSelected(enable);
        BlindDetectManager.instance().setAlarmEnable(mBlindInfo, enable);
    }

    private void setEnable() {
        if (mBlindInfo == null) {
            return;
        }
        boolean enable = !mMotionEnableBtn.isSelected();
        mMotionEnableBtn.setSelected(enable);
        BlindDetectManager.instance().setBlindDetectEnable(mBlindInfo, enable);
    }

    /**
     * Only shows or hides the extra-settings panel; the config is not touched.
     */
    private void setMoreEnable() {
        if (mBlindInfo == null) {
            return;
        }
        if (mMoreBtn.isSelected()) {
            mMoreBtn.setSelected(false);
            mMorelLayout.setVisibility(View.GONE);
        } else {
            mMoreBtn.setSelected(true);
            mMorelLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setRecordEnable() {
        if (mBlindInfo == null) {
            return;
        }
        boolean enable = !mRecordEnableBtn.isSelected();
        mRecordEnableBtn.setSelected(enable);
        BlindDetectManager.instance().setRecordEnable(mBlindInfo, enable);
    }

    private void setSnapEnable() {
        if (mBlindInfo == null) {
            return;
        }
        boolean enable = !mSnaptBtn.isSelected();
        mSnaptBtn.setSelected(enable);
        BlindDetectManager.instance().setSnapEnable(mBlindInfo, enable);
    }

    @Override
    public void OnGetBlindDetectResult(int id, LoginHandle loginHandle, int alarmOutChannel, CFG_SHELTER_INFO cfg_shelter_info) {
        // If the screen is closing, only the progress dialog is dismissed and the result is
        // dropped.
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }
        // The config and alarm-out names are replaced before id is checked. On failure clesrView
        // then sets mBlindInfo back to null, which blocks edits until a later fetch succeeds.
        this.mBlindInfo = cfg_shelter_info;
        this.mAlarmOutCount = alarmOutChannel;
        mAlarmOutChannelNames = new String[mAlarmOutCount];
        for (int i = 0; i < mAlarmOutCount; i++) {
            String channelName = getString(R.string.remote_chn_num) + " "
                    + String.format("%02d", i + 1);
            mAlarmOutChannelNames[i] = channelName;
        }
        // An id of 0 means success. Any other value clears the fields and shows the generic
        // get-config error.
        if (id == 0) {
            insertView();
        } else {
            clesrView();
            showToast(ErrorHelper.getError(20003, this));
        }
        hindProgressDialog();
    }

    @Override
    public void OnSetBlindDetectResult(int errCode) {
        if (errCode == 0) {
            showToast(R.string.common_msg_save_cfg_success);
        } else if (errCode == -2147483623) {
            showToast(getString(R.string.common_msg_no_permission) + "," +
                    ErrorHelper.getError(20004, this));
        } else {
            showToast(ErrorHelper.getError(20004, this));
        }
        hindProgressDialog();
        // Cleared only after the result is shown, which enables the next save.
        mIsProgressing = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return without data is ignored, including RESULT_OK with no extras.
        if (data == null) {
            return;
        }
        // The main channel chooser returned. The progress dialog opened here is closed in
        // OnGetBlindDetectResult after the new channel's config is fetched.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            showProgressDialog(R.string.common_msg_get_cfg, false);
            mCurChannel = data.getIntExtra("channelNum", 0);
            mChannelNumTextView.setText(mChannelNames[mCurChannel]);
            BlindDetectManager.instance().getBlindDetectConfig(mDevice, mCurChannel, this);
            return;
        }
        if (requestCode == TIMESECTION && resultCode == RESULT_OK) {
            ArrayList<String> time = data.getStringArrayListExtra("time");
            // The index i*6+j reads the flat list in the order openDetectActivity wrote it; day 2,
            // slot 3 is entry 15.
            CFG_TIME_SECTION[][] cfg_time_sections = new CFG_TIME_SECTION[7][6];
            if (time != null) {
                for (int i = 0; i < 7; i++)
                    for (int j = 0; j < 6; j++) {
                        String info = time.get(i * 6 + j);
                        cfg_time_sections[i][j] = getTimeByStr(info);
                    }
            }
            BlindDetectManager.instance().setTimeSetion(mBlindInfo, cfg_time_sections);
            return;
        }

        if (requestCode == RECORD_CHANNEL && resultCode == RESULT_OK) {
            //录像通道
            int[] array = data.getIntArrayExtra("usefulChannel");
            BlindDetectManager.instance().setRecordMask(mBlindInfo, array);
            mRecordChannelTextView.setText(getChosedChannelNames(array, mChannelNames));
            return;
        } else if (requestCode == ALARMOUT_CHANNEL && resultCode == RESULT_OK) {
            //报警输出
            int[] array = data.getIntArrayExtra("usefulChannel");
            BlindDetectManager.instance().setAlarmOutMask(mBlindInfo, array);
            mAlarmOutChannelTextView.setText(getChosedChannelNames(array, mAlarmOutChannelNames));
            return;
        }
        // The remaining request codes are the two delay screens; the returned delay is shown in
        // seconds and stored as the matching latch.
        if (resultCode == RESULT_OK) {
            String second = getString(R.string.remote_second);
            int delay = 0;
            if (data != null) {
                delay = data.getIntExtra("delay", 0);
            }
            switch (requestCode) {
                case OPENRECORDDELAY:
                    mRecordTimTextView.setText(
                            delay
                                    + second);
                    BlindDetectManager.instance().setRecordLatch(mBlindInfo, delay);
                    break;
                case OPENOUTDELAY:
                    mAlarmOutTimeTextView.setText(delay + second);
                    BlindDetectManager.instance().setAlarmOutLatch(mBlindInfo, delay);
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
                // Opens the chooser with only the current channel marked, under request code 100,
                // which onActivityResult handles first.
                choseChannel(100, mChannelNames, new int[] { mCurChannel }, 100);
                break;
            case R.id.blind_enable_layout:
                setEnable();
                break;
            case R.id.more_config_btn_layout:
                setMoreEnable();
                break;
            case R.id.detect_time_layout:
                openDetectActivity();
                break;
            case R.id.record_layout:
                setRecordEnable();
                break;
            case R.id.record_time_layout:
                // The record delay may range from 10 to 300, the alarm-out delay from 0 to 300;
                // DelaySettingActivity receives both bounds.
                if (mBlindInfo != null)
                    openDelayActivity(OPENRECORDDELAY, mBlindInfo.stuEventHandler.nRecordLatch, 10, 300,
                            getString(R.string.remote_delay));
                break;
            case R.id.record_channel_layout:
                if (mBlindInfo != null) {
                    // The chooser opens with the channels already set in the record mask marked.
                    int[] boolUseful = StringUtility.getUseFulChns(
                            mBlindInfo.stuEventHandler.dwRecordMask);
                    choseChannel(-1, mChannelNames, boolUseful, RECORD_CHANNEL);
                }
                break;
            case R.id.alarmout_enable_layout:
                setAlarmOutEnable();
                break;
            case R.id.alarmout_time_layout:
                if (mBlindInfo != null)
                    openDelayActivity(OPENOUTDELAY, mBlindInfo.stuEventHandler.nAlarmOutLatch, 0, 300,
                            getString(R.string.remote_delay));
                break;
            case R.id.alarmout_channel_layout:
                if(mBlindInfo != null){
                    int[] boolUseful = StringUtility.getUseFulChns(
                            mBlindInfo.stuEventHandler.dwAlarmOutMask);
                    choseChannel(-1, mAlarmOutChannelNames, boolUseful, ALARMOUT_CHANNEL);
                }
                break;
            case R.id.snapt_layout:
                setSnapEnable();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UIUtility.checkInit runs before the layout is set. initData must come before insertView,
        // which reads mChannelNames and mAlarmOutChannelNames.
        UIUtility.checkInit(this);
        setContentView(R.layout.blinddetect_config);
        initData();
        initUIView();
        insertView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back is handled here so the screen closes with the same reverse animation as the title
        // back button; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            b = true;
            exit();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
