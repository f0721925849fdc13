/*
 * Edits the flash-light settings of one device: the device id and a CFG_FLASH_LIGHT arrive as
 * intent extras, and the activity shows the enable state, the chosen weekdays and one time range.
 * Weekdays are picked in WeekdayChooseActivity and the range in DateSettingActivity. Both results
 * come back through onActivityResult and are written into slot [day][0] of stuTimeSection. Save
 * sends the whole struct through ConfigManager asynchronously, and the reply arrives in
 * OnSetNewDevConfigResult, which clears the busy flag that save set.
 */
package com.mm.android.direct.remoteconfig.flashlight;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_FLASH_LIGHT;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.company.NetSDK.FinalVar;
import com.mm.android.direct.gdmssphone.DateSettingActivity;
import com.mm.android.direct.gdmssphone.WeekdayChooseActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;

public class FlashlightConfigActivity extends BaseActivity implements View.OnClickListener, ConfigManager.ConfigCallback{

    /**
     * Looked up from the "deviceId" extra in initData; it is the device that save writes the
     * config to.
     */
    private Device mDevice;
    /**
     * Edited in place by every handler. Only the first section of each day,
     * stuTimeSection[day][0], is ever read or written here.
     */
    private CFG_FLASH_LIGHT mFlashLightInfo;
    private RelativeLayout mDateLayout;
    private TextView mDaTextView;
    /**
     * Short weekday names, indexed 0 to 6 like the first dimension of stuTimeSection.
     */
    private String[] mDayStrings;
    
    private RelativeLayout mTimeLayout;
    private TextView mTimeTextView;
    /**
     * Set by save and cleared by OnSetNewDevConfigResult, so only one save request is pending at a
     * time.
     */
    private boolean mIsProgressing = false;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
     * weekday reply from the time reply.
     */
    private static final int DATE = 100;
    private static final int TIME = 101;
    private ImageView mEnableBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtility.checkInit(this);
        setContentView(R.layout.flashlight_config);
        // Order matters: insertView needs both the struct loaded by initData and the views found
        // by initUIView.
        initData();
        initUIView();
        insertView();
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }
    
    private void exit(){
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * Back goes through exit so it gets the same slide-back animation as the title back button,
     * and returns true so the system does not also handle the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exit();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    
    private void initData(){
        // Registers this activity so the asynchronous save result is delivered to
        // OnSetNewDevConfigResult.
        ConfigManager.instance().setCallback(this);
        // Defaults to -1 when the extra is absent.
        int id = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(id);
        // May be null if the extra is missing; insertView then leaves the views unfilled.
        mFlashLightInfo = (CFG_FLASH_LIGHT) getIntent().getSerializableExtra("flashLightInfo");
        mDayStrings = getResources().getStringArray(R.array.week_short);;
    }

    private void initUIView() {
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.remote_type_alarm_light);
        ImageView backImageView = (ImageView) findViewById(R.id.title_left_image);
        backImageView.setBackgroundResource(R.drawable.title_btn_back);
        backImageView.setOnClickListener(this);
        ImageView rightImageView = (ImageView) findViewById(R.id.title_right_image);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setBackgroundResource(R.drawable.title_save_btn);
        rightImageView.setOnClickListener(this);
        
        mEnableBtn = (ImageView) findViewById(R.id.enable_btn);
        findViewById(R.id.enable_layout).setOnClickListener(this);
        
        mDateLayout = (RelativeLayout) findViewById(R.id.date_choose);
        mDaTextView = (TextView) findViewById(R.id.date_text);
        mDateLayout.setOnClickListener(this);
        
        mTimeLayout = (RelativeLayout) findViewById(R.id.time_choose);
        mTimeTextView = (TextView) findViewById(R.id.time_text);
        mTimeLayout.setOnClickListener(this);
    }

    private void insertView() {
        if (mFlashLightInfo == null) {
            return;
        }
        mDaTextView.setText(getDateString());
        mEnableBtn.setSelected(mFlashLightInfo.bEnable);
        // The first section of day 0 stands for every day, because onActivityResult writes the
        // same range into all seven days.
        CFG_TIME_SECTION timeSction = mFlashLightInfo.stuTimeSection[0][0];
        String timeString = TimeUtils.TimeSetionToString(timeSction);
        mTimeTextView.setText(timeString);
    }
    
    /**
     * Returns the indices of days whose first section has dwRecordMask 1. For example, masks
     * 1,0,1,0,0,0,0 give [0, 2]. The list is sent to WeekdayChooseActivity as the current
     * selection.
     */
    private ArrayList<Integer> getUsefulDays(CFG_TIME_SECTION[][] sction) {
        ArrayList<Integer> days = new ArrayList<Integer>();
        for (int day = 0; day < 7; day++) {
            if (sction[day][0].dwRecordMask == 1) {
                days.add(day);
            }
        }
        return days;
    }
    
    /**
     * Joins the names of the selected days. Every day before index 6 gets a comma suffix and day 6
     * gets none, so days 0 and 6 give name0 + comma + name6.
     */
    private String getDateString() {
        StringBuffer sb = new StringBuffer();
        if (mFlashLightInfo != null) {
            for (int day = 0; day < 7; day++) {
                if (mFlashLightInfo.stuTimeSection[day][0].dwRecordMask == 1) {
                    if (day == 6) {
                        sb.append(mDayStrings[day]);
                    } else {
                        sb.append(mDayStrings[day] + this.getString(R.string.common_title_comma));
                    }
                }
            }
        }
        return sb.toString();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.date_choose:
            onDateSelect();
            break;
        case R.id.time_choose:
            onTimeSetionSelect();
            break;
        case R.id.title_left_image:
            exit();
            break;
        case R.id.title_right_image:
            save();
            break;
        case R.id.enable_layout:
            onEnableClick();
            break;
        default:
            break;
        }
    }
    
    /**
     * Keeps the button's selected state and bEnable in step. Nothing reaches the device until
     * save.
     */
    private void onEnableClick() {
        if (mEnableBtn.isSelected()) {
            mEnableBtn.setSelected(false);
            mFlashLightInfo.bEnable = false;
        } else {
            mEnableBtn.setSelected(true);
            mFlashLightInfo.bEnable = true;
        }
    }
    
    private void save() {
        if(!mIsProgressing){
            // The flag is set before the request goes out, so a second tap while the dialog is up
            // does nothing.
            mIsProgressing = true; 
            showProgressDialog(R.string.common_msg_save_cfg, false);
            ConfigManager.instance().setNewDevConfigAsync(mDevice, 0, FinalVar.CFG_CMD_FLASH, mFlashLightInfo);
        }
    }
    
    private void onDateSelect() {
        Intent intent = new Intent();
        // Uses the same "usefulDays" key that onActivityResult reads back.
        intent.putIntegerArrayListExtra("usefulDays", getUsefulDays(mFlashLightInfo.stuTimeSection));
        intent.putExtra("type", 2);
        intent.setClass(FlashlightConfigActivity.this, WeekdayChooseActivity.class);
        startActivityForResult(intent, DATE);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
    
    private void onTimeSetionSelect() {
        Intent intent = new Intent();
        // Passes the displayed "begin-end" text, which is the same format that comes back under
        // "time".
        intent.putExtra("time", this.mTimeTextView.getText().toString());
        intent.setClass(FlashlightConfigActivity.this, DateSettingActivity.class);
        startActivityForResult(intent, TIME);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies are ignored unless the result is RESULT_OK and carries an intent.
        if (requestCode == DATE && resultCode == RESULT_OK && data != null) {//返回星期
            ArrayList<Integer> usefulDays = data.getIntegerArrayListExtra("usefulDays");
            // Rewrites the mask of all seven days: days in the list get 1 and the rest get 0. For
            // example, [1, 3] leaves only days 1 and 3 at 1.
            for (int day = 0; day < 7; day++) {
                if (usefulDays.contains(day)) {
                    mFlashLightInfo.stuTimeSection[day][0].dwRecordMask = 1;
                } else {
                    mFlashLightInfo.stuTimeSection[day][0].dwRecordMask = 0;
                }
            }
            mDaTextView.setText(getDateString());
        } else if (requestCode == TIME && resultCode == RESULT_OK && data != null) {//返回时间段
            String timeString = data.getStringExtra("time");//16:17:36-16:17:37
            mTimeTextView.setText(timeString);
            // Splits on "-" into begin and end, then each part on ":" into hour, minute and
            // second.
            String[] split = timeString.split("-");
            String beginTime = split[0];
            String endTime = split[1];
            String[] beginSplit = beginTime.split(":");
            String[] endSplit = endTime.split(":");
            CFG_TIME_SECTION[][] timeSction = mFlashLightInfo.stuTimeSection;
            // The same begin and end are copied into slot 0 of every day, whether or not that day
            // is selected.
            for (int i = 0; i < 7; i++) {
                // For example, "08:30:00-17:45:10" gives begin 8, 30, 0 and end 17, 45, 10.
                // Integer.valueOf throws NumberFormatException on a part that is not a number.
                timeSction[i][0].nBeginHour = Integer.valueOf(beginSplit[0]);
                timeSction[i][0].nBeginMin  = Integer.valueOf(beginSplit[1]);
                timeSction[i][0].nBeginSec  = Integer.valueOf(beginSplit[2]);
                timeSction[i][0].nEndHour = Integer.valueOf(endSplit[0]);
                timeSction[i][0].nEndMin  = Integer.valueOf(endSplit[1]);
                timeSction[i][0].nEndSec  = Integer.valueOf(endSplit[2]);
            }
        }
    }
    
    @Override
    public void OnSetNewDevConfigResult(int msgId) {
        // msgId 0 is treated as success; any other value shows the text from ErrorHelper.
        if(msgId == 0){
            showToast(R.string.common_msg_save_cfg_success);
        }else{
            showToast(ErrorHelper.getError(20004, this));
        }
        // Runs on both outcomes, so the dialog always closes and save can be tapped again.
        hindProgressDialog();
        mIsProgressing = false;
    }

    @Override
    public void OnQueryIOControlResult(int cmd, int msgID, Object obj) {
        
    }

    @Override
    public void onGetNewDevConfigResult(int cmd, int msgId, Object obj) {
        
    }

    @Override
    public void OnQueryNewSystemInfoResult(int cmd, int msgId, Object obj) {
        
    }
}
