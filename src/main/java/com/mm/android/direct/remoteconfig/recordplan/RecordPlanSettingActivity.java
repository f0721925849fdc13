/*
 * Lets the user edit a device channel's weekly recording schedule, a CFG_RECORD_INFO that arrives
 * in the launching intent. The schedule is shown one weekday at a time as six time sections, and
 * each section has three record-type checkboxes. Checkbox taps and time edits write straight into
 * mRecordPlan for the current weekday. copyDate then repeats that day's sections onto any weekdays
 * picked as copy targets. The save button sends the whole plan to the device asynchronously, and
 * the answer comes back through OnSetMotionDetectResult. Leaving the screen returns the edited
 * plan to the caller whether or not it was saved.
 */
package com.mm.android.direct.remoteconfig.recordplan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.gdmssphone.DateSettingActivity;
import com.mm.android.direct.gdmssphone.WeekdayChooseActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.NetSDKUtils;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.recordplan.RecordPlanModule;
import com.mm.buss.recordplan.SetRecordPlanTask;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;

public class RecordPlanSettingActivity extends BaseActivity implements SetRecordPlanTask.OnSetRecordPlanResultListener {

    /**
     * These six-entry arrays run in parallel, so entry i of each one belongs to time section i and
     * matches the second index of stuTimeSection.
     */
    private final static int[] layoutId = new int[] { R.id.detect_time1_layout, R.id.detect_time2_layout, R.id.detect_time3_layout,
            R.id.detect_time4_layout, R.id.detect_time5_layout, R.id.detect_time6_layout };

    private final static int[] textId = new int[] { R.id.detect_time1, R.id.detect_time2, R.id.detect_time3, R.id.detect_time4,
            R.id.detect_time5, R.id.detect_time6 };

    private final static int[] labelId = new int[] { R.id.detect_time1_text, R.id.detect_time2_text, R.id.detect_time3_text,
            R.id.detect_time4_text, R.id.detect_time5_text, R.id.detect_time6_text };

    private final static int[] normalId = new int[] { R.id.time1_normal, R.id.time2_normal, R.id.time3_normal, R.id.time4_normal,
            R.id.time5_normal, R.id.time6_normal };

    private final static int[] motionId = new int[] { R.id.time1_motion, R.id.time2_motion, R.id.time3_motion, R.id.time4_motion,
            R.id.time5_motion, R.id.time6_motion };

    private final static int[] alarmId = new int[] { R.id.time1_alarm, R.id.time2_alarm, R.id.time3_alarm, R.id.time4_alarm,
            R.id.time5_alarm, R.id.time6_alarm };

    private final static int TIMECOUNT = 6;

    /**
     * Request codes that onActivityResult uses to tell which child screen returned.
     */
    private final static int OPENDAY = 100;

    private final static int OPENCOPY = 101;

    private final static int OPENTIME = 102;

    /**
     * Checkbox state is kept in each view's tag as one of these two strings, and channgeCheck and
     * setRecordType read it back from there.
     */
    private final static String ON = "on";

    private final static String OFF = "off";

    private String[] mWeek;

    /**
     * The weekday now shown, used both as the index into mWeek and as the first index of
     * mRecordPlan.stuTimeSection.
     */
    private int mCurrentIndex;

    private int mCurrentChannelId;

    private Device mDevice;

    private CFG_RECORD_INFO mRecordPlan;

    private View[] mTimeLayout = new View[TIMECOUNT];

    private TextView[] mTimeText = new TextView[TIMECOUNT];

    private TextView[] mTimeLabel = new TextView[TIMECOUNT];

    private TextView[] mNormalViews = new TextView[TIMECOUNT];

    private TextView[] mMotionViews = new TextView[TIMECOUNT];

    private TextView[] mAlarmViews = new TextView[TIMECOUNT];

    private TextView mDateText;

    private TextView mCopyText;

    private ProgressDialog mProgressDialog;

    private RelativeLayout mDateLayout;

    private View mCopyLayout;

    /**
     * The weekdays that receive copies of the current day's sections; it stays null until the user
     * first picks copy targets.
     */
    private ArrayList<Integer> mCopyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtility.checkInit(this);
        setContentView(R.layout.record_plan_setting);
        // initUI has to run before initData, because insertView writes into the views that initUI
        // looks up.
        initUI();
        initData();
    }

    private void initUI() {
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.remote_record);
        ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_btn_back);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        ImageView saveBtn = (ImageView) findViewById(R.id.title_right_image);
        saveBtn.setBackgroundResource(R.drawable.title_save_btn);
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecordPlan();
            }
        });

        mDateText = (TextView) findViewById(R.id.detect_date);
        mDateLayout = (RelativeLayout) findViewById(R.id.detect_date_layout);
        mDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDayActivity(mCurrentIndex);
            }
        });

        mCopyText = (TextView) findViewById(R.id.detect_copy);
        mCopyLayout = findViewById(R.id.detect_copy_layout);
        mCopyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDayActivityByCopy(mCurrentIndex);
            }
        });

        for (int i = 0; i < TIMECOUNT; i++) {
            mTimeLayout[i] = findViewById(layoutId[i]);
            mTimeText[i] = (TextView) findViewById(textId[i]);
            mTimeLabel[i] = (TextView) findViewById(labelId[i]);
            mNormalViews[i] = (TextView) findViewById(normalId[i]);
            mMotionViews[i] = (TextView) findViewById(motionId[i]);
            mAlarmViews[i] = (TextView) findViewById(alarmId[i]);

            // Each listener captures this final copy of i so that it acts on its own section.
            final int index = i;
            mNormalViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channgeCheck((TextView) v);
                    setRecordType(index);
                    copyDate();
                }
            });

            mMotionViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channgeCheck((TextView) v);
                    setRecordType(index);
                    copyDate();
                }
            });

            mAlarmViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channgeCheck((TextView) v);
                    setRecordType(index);
                    copyDate();
                }
            });

            // Appends the 1-based section number to the label's layout text, giving suffixes " 1"
            // through " 6".
            mTimeLabel[i].setText(mTimeLabel[i].getText() + " " + (i + 1));
            mTimeLayout[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String timeText = mTimeText[index].getText().toString();
                    openDateActivity(index, timeText);
                    // The day-copy is refreshed here as well as after the OPENTIME result, so the
                    // copy targets also receive the new time once it comes back.
                    copyDate();
                }
            });
        }
    }

    private void initData() {
        int deviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        mCurrentChannelId = getIntent().getIntExtra("channelNum", 0);
        // The caller must pass the plan under "time", because insertView dereferences it right
        // away.
        mRecordPlan = (CFG_RECORD_INFO) getIntent().getSerializableExtra("time");
        mWeek = getResources().getStringArray(R.array.week_short);
        mCurrentIndex = 0;
        insertView(mCurrentIndex);
    }

    /**
     * Flips the box: a tag of OFF becomes checked, and anything else becomes unchecked.
     */
    private void channgeCheck(TextView v) {
        boolean isChecked = v.getTag().equals(OFF);
        setSingleCheck(v, isChecked);
    }

    /**
     * Turns the stored bit mask into the three checkbox states of one section, which also sets the
     * tags that setRecordType reads later.
     */
    private void setCheck(int index, CFG_TIME_SECTION time) {
        // mask bits: 1 = motion, 2 = alarm, 4 = normal
        int mask = time.dwRecordMask;
        setSingleCheck(mNormalViews[index], (mask & 4) != 0);
        setSingleCheck(mMotionViews[index], (mask & 1) != 0);
        setSingleCheck(mAlarmViews[index], (mask & 2) != 0);
    }

    /**
     * Updates the tag and the drawable together so the on-screen check and the stored state always
     * agree.
     */
    private void setSingleCheck(TextView v, boolean isChecked) {
        v.setTag(isChecked ? ON : OFF);
        int drawable = isChecked ? R.drawable.devicemanager_check_on : R.drawable.devicemanager_check_off;
        v.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    /**
     * Shows the given weekday, whose stuTimeSection row needs at least TIMECOUNT entries, and
     * redraws every section's checkboxes and time text from the plan.
     */
    private void insertView(int index) {
        mDateText.setText(mWeek[index]);
        CFG_TIME_SECTION[] timeSection = mRecordPlan.stuTimeSection[index];
        for (int i = 0; i < TIMECOUNT; i++) {
            setCheck(i, timeSection[i]);
            mTimeText[i].setText(NetSDKUtils.sectionTime2Str(timeSection[i]));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            // Results that are canceled or carry no data are ignored and leave the plan unchanged.
            switch (requestCode) {
                case OPENTIME:
                    // DateSettingActivity sends back the section index it was given along with a
                    // time string in the format that setTime parses.
                    int index = data.getIntExtra("index", 0);
                    String time = data.getStringExtra("time");
                    mTimeText[index].setText(time);
                    setTime(index, time);
                    copyDate();
                    break;
                case OPENDAY:
                    // The weekday chooser returns the chosen day under "channelNum". The copy
                    // targets are then cleared so that later edits do not spread to days chosen
                    // for the previous weekday.
                    mCurrentIndex = data.getIntExtra("channelNum", 0);
                    mDateText.setText(mWeek[mCurrentIndex]);
                    mCopyText.setText("");
                    insertView(mCurrentIndex);
                    if (mCopyList != null) {
                        mCopyList.clear();
                    }
                    break;
                case OPENCOPY:
                    mCopyList = data.getIntegerArrayListExtra("usefulDays");
                    StringBuffer sb = new StringBuffer();
                    // Builds the label from the returned indices, so indices [1, 3] give mWeek[1]
                    // + " " + mWeek[3] + " ".
                    for (Integer dateIntIndex : mCopyList) {
                        sb.append(mWeek[dateIntIndex] + " ");
                    }
                    mCopyText.setText(sb.toString());
                    // Applies the copy at once, so target days match the current day even before
                    // any further edit.
                    copyDate();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies every field of the current day's six sections into each target day, skipping the
     * current day itself. The Integer from the list is unboxed for the comparison, so values are
     * compared. Fields are copied one by one and section objects are never shared, so later edits
     * reach other days only through another call.
     */
    private void copyDate() {
        if (mCopyList != null) {
            for (int i = 0; i < mCopyList.size(); i++) {
                if (mCopyList.get(i) != mCurrentIndex) {
                    for (int j = 0; j < TIMECOUNT; j++) {
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].dwRecordMask = mRecordPlan.stuTimeSection[mCurrentIndex][j].dwRecordMask;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nBeginHour = mRecordPlan.stuTimeSection[mCurrentIndex][j].nBeginHour;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nBeginMin = mRecordPlan.stuTimeSection[mCurrentIndex][j].nBeginMin;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nBeginSec = mRecordPlan.stuTimeSection[mCurrentIndex][j].nBeginSec;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nEndHour = mRecordPlan.stuTimeSection[mCurrentIndex][j].nEndHour;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nEndMin = mRecordPlan.stuTimeSection[mCurrentIndex][j].nEndMin;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nEndSec = mRecordPlan.stuTimeSection[mCurrentIndex][j].nEndSec;
                    }
                }
            }
        }
    }

    /**
     * Opens the weekday chooser with the current day preselected in "usefulDays"; the chosen day
     * comes back as OPENDAY.
     */
    private void openDayActivity(int index) {
        Intent intent = new Intent();
        intent.setClass(RecordPlanSettingActivity.this, WeekdayChooseActivity.class);
        ArrayList<Integer> Indexs = new ArrayList<Integer>();
        Indexs.add(index);
        intent.putIntegerArrayListExtra("usefulDays", Indexs);
        intent.putExtra("type", 1);
        startActivityForResult(intent, OPENDAY);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private void openDateActivity(int index, String time) {
        Intent intent = new Intent();
        intent.setClass(this, DateSettingActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("time", time);
        startActivityForResult(intent, OPENTIME);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Opens the same chooser with type 3 and the current index, and the chosen copy targets come
     * back as OPENCOPY.
     */
    private void openDayActivityByCopy(int index) {
        Intent intent = new Intent();
        intent.setClass(this, WeekdayChooseActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("type", 3);
        startActivityForResult(intent, OPENCOPY);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Parses "HH:MM:SS-HH:MM:SS" into the section of the current day. For example,
     * "08:00:00-17:30:00" sets the begin time to 8, 0, 0 and the end time to 17, 30, 0. A string
     * without '-' or without three ':'-separated parts throws here.
     */
    private void setTime(int index, String time) {
        String[] timeHour = time.split("-");
        String[] beginTime = timeHour[0].split(":");
        String[] endTime = timeHour[1].split(":");
        mRecordPlan.stuTimeSection[mCurrentIndex][index].nBeginHour = Integer.valueOf(beginTime[0]);
        mRecordPlan.stuTimeSection[mCurrentIndex][index].nBeginMin = Integer.valueOf(beginTime[1]);
        mRecordPlan.stuTimeSection[mCurrentIndex][index].nBeginSec = Integer.valueOf(beginTime[2]);

        mRecordPlan.stuTimeSection[mCurrentIndex][index].nEndHour = Integer.valueOf(endTime[0]);
        mRecordPlan.stuTimeSection[mCurrentIndex][index].nEndMin = Integer.valueOf(endTime[1]);
        mRecordPlan.stuTimeSection[mCurrentIndex][index].nEndSec = Integer.valueOf(endTime[2]);
    }

    /**
     * Rebuilds only bits 1, 2 and 4 of the section's mask from the checkbox tags and keeps every
     * other bit. For example, a mask of 9 with motion off and alarm and normal on becomes 9&~1=8,
     * then 8|2=10, then 10|4=14.
     */
    private void setRecordType(int index) {
        int mask = 0;

        boolean isNormalRecord = mNormalViews[index].getTag().equals(ON);
        boolean isMotionRecord = mMotionViews[index].getTag().equals(ON);
        boolean isAlarmRecord = mAlarmViews[index].getTag().equals(ON);

        CFG_TIME_SECTION time = mRecordPlan.stuTimeSection[mCurrentIndex][index];
        mask = time.dwRecordMask;

        time.dwRecordMask = isMotionRecord ? (mask = mask | 1) : (mask = mask & ~1);
        time.dwRecordMask = isAlarmRecord ? (mask = mask | 2) : (mask = mask & ~2);
        time.dwRecordMask = isNormalRecord ? (mask = mask | 4) : (mask = mask & ~4);
    }

    /**
     * Hands the edited plan back under "time" with RESULT_OK, so the caller sees local edits even
     * when the plan was never saved to the device.
     */
    private void onBack() {
        Intent intent = new Intent();
        intent.putExtra("time", mRecordPlan);
        RecordPlanSettingActivity.this.setResult(Activity.RESULT_OK, intent);
        RecordPlanSettingActivity.this.finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The request runs asynchronously, and this activity is the listener that receives the result
     * code.
     */
    private void saveRecordPlan() {
        showProgressDialog(R.string.common_msg_save_cfg, false);
        // 设置录像配置
        RecordPlanModule.instance().setRecordPlanAsync(mDevice, mCurrentChannelId, mRecordPlan, this);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    private void dismissDialog() {
        // Dismisses the dialog only if it is showing, then drops the reference so the dialog is
        // not dismissed twice.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void OnSetMotionDetectResult(int result) {
        // A result of 0 means success. One specific code gets a no-permission message joined with
        // an error text, and every other non-zero code gets a generic error text.
        if (result == 0) {
            showToast(R.string.common_msg_save_cfg_success);
        } else {
            if (result == 0x80000019) {
                showToast(getString(R.string.common_msg_no_permission) + "," + ErrorHelper.getError(20003, this));
            } else {
                showToast(ErrorHelper.getError(20004, this));
            }
        }
        // The progress shown by saveRecordPlan is hidden on every path, after the toast.
        hindProgressDialog();
    }
}
