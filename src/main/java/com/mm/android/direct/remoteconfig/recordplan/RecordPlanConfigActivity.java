/*
 * Shows the weekly recording schedule of one device channel and lets the user switch channel or
 * open an editor. The first plan comes from the launching intent. A channel switch fetches a new
 * plan through RecordPlanModule with this activity as listener, and an edit returns a changed plan
 * from RecordPlanSettingActivity. Each path ends in refreshUI, which turns mRecordPlan's 7 by 6
 * time sections into per-day RecordTime lists for RecordScheduleView. mCurrentChannelId and
 * mRecordPlan are the shared state, kept in step by the fetch callback.
 */
package com.mm.android.direct.remoteconfig.recordplan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.remoteconfig.common.SetTime;
import com.mm.android.direct.remoteconfig.common.Time;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.recordplan.GetRecordPlanTask;
import com.mm.buss.recordplan.RecordPlanModule;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordPlanConfigActivity extends BaseActivity implements GetRecordPlanTask.OnGetRecordPlanResultListener {

    private TextView mChannelNumTextView;
    private RelativeLayout mChannelNumLayout;
    private RecordScheduleView mRecordScheduleView;

    private Device mDevice;
    private int mCurrentChannelId;
    /**
     * Channel chosen in the chooser, held until OnGetRecordPlanResult reports success and copies
     * it into mCurrentChannelId.
     */
    private int mPendingChannelId;
    private int mChannelSize;
    private String[] mChannelNames;

    private CFG_RECORD_INFO mRecordPlan;
    /**
     * Rebuilt from scratch on each refreshUI, and its keys are short weekday names in week order.
     */
    private Map<String, List<RecordTime>> mTimeMap;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtility.checkInit(this);
        // The layout must be set before initUIView looks up views. initUIView must run before
        // initData, because initData ends in refreshUI, which writes to those views.
        setContentView(R.layout.record_plan_config);
        initUIView();
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("disconnect");
    }

    @Override
    protected void onDestroy() {
        clear();
        super.onDestroy();
    }

    /* 清理资源 **/
    private void clear() {
        dismissDialog();
    }

    /* 关闭对话框 **/
    private void dismissDialog() {
        // Only a dialog that is showing is dismissed and dropped, so calling this twice, or before
        // any dialog exists, does nothing.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void exit() {
        // The dialog is dismissed before finish so it does not outlive the window; onDestroy calls
        // clear again and then finds no dialog showing.
        clear();
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed and sent through exit, so the closing animation matches the title back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void initUIView() {
        ((TextView) findViewById(R.id.title_center)).setText(R.string.remote_type_storage_time);

        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                exit();
            }
        });
        
        ImageView imageView = (ImageView) findViewById(R.id.title_right_image);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(R.drawable.title_btn_modify);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlanEditClick();
            }
        }); 

        mChannelNumLayout = (RelativeLayout) findViewById(R.id.channel_choose_layout);
        mChannelNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                onChannelClick();
            }
        });

        mChannelNumTextView = (TextView) findViewById(R.id.channel_choose_text);
        mRecordScheduleView = (RecordScheduleView) findViewById(R.id.record_plan_view);
    }

    private void initData() {
        int deviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        List<String> channelNames = ChannelManager.instance().getNormalChannelNamesByDid(deviceId);
        // refreshUI indexes this array with mCurrentChannelId, so the device needs at least one
        // normal channel, and the first one is shown at start.
        mChannelNames = channelNames.toArray(new String[0]);
        mChannelSize = mChannelNames.length;
        mCurrentChannelId = 0;
        // May be null, in which case refreshUI only sets the channel label and the edit button
        // does nothing.
        mRecordPlan = (CFG_RECORD_INFO) getIntent().getSerializableExtra("recordPlan");
        refreshUI();
    }

    private void onPlanEditClick() {
        if (mRecordPlan != null) {
            Intent intent = new Intent();
            intent.setClass(this, RecordPlanSettingActivity.class);
            intent.putExtra("deviceId", mDevice.getId());
            intent.putExtra("time", mRecordPlan);
            intent.putExtra("channelNum", mCurrentChannelId);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    private void onChannelClick() {
        Intent intent = new Intent();
        intent.putExtra("type", 100);
        intent.putExtra("channelNames", mChannelNames);
        // Only the current channel is passed as selected, and request code 100 sends the reply to
        // onChannelChanged.
        int[] usefulChannel = new int[] { mCurrentChannelId };
        intent.putExtra("usefulChannel", usefulChannel);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code with RESULT_OK is treated as a returned plan read from the "time"
        // extra, so a new screen started for a result here needs its own branch ahead of this one.
        // A cancelled result changes nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            int newChannel = data.getIntExtra("channelNum", 0);
            onChannelChanged(newChannel);
        } else if (resultCode == RESULT_OK) {
            CFG_RECORD_INFO record = (CFG_RECORD_INFO) data.getSerializableExtra("time");
            onPlanChanged(record);
        }
    }

    private void onChannelChanged(int newChannel) {
        // The channel id changes only after the fetch succeeds. If the fetch fails, the label and
        // mRecordPlan both stay on the old channel.
        showProgressDialog(R.string.common_msg_get_cfg, false);
        mPendingChannelId = newChannel;
        RecordPlanModule.instance().getRecordPlanAsync(mDevice, mPendingChannelId, this);
    }

    private void onPlanChanged(CFG_RECORD_INFO record) {
        // The returned plan replaces the current one without a fetch, and the channel stays the
        // same.
        mRecordPlan = record;
        refreshUI();
    }

    private void refreshUI() {
        mChannelNumTextView.setText(mChannelNames[mCurrentChannelId]);
        if (null != mRecordPlan) {
            String[] weekArray = getResources().getStringArray(R.array.week_short);
            mTimeMap = new LinkedHashMap<String, List<RecordTime>>();
            // Reads 7 days of 6 sections each. So stuTimeSection must be at least 7 by 6, and
            // week_short must have at least 7 entries in the same day order as the sections.
            for (int i = 0; i < 7; i++) {
                List<RecordTime> times = new ArrayList<RecordTime>();
                for (int j = 0; j < 6; j++) {
                    RecordTime time = getTimeByStr(mRecordPlan.stuTimeSection[i][j]);
                    if (time != null) {
                        times.add(time);
                    }
                }
                mTimeMap.put(weekArray[i], times);
            }
            mRecordScheduleView.setTimes(mTimeMap);
            // The channel row is hidden only once a plan is present and the device has exactly one
            // channel, and nothing here shows it again.
            if (mChannelSize == 1) {
                mChannelNumLayout.setVisibility(View.GONE);
            }
        }
    }

    private RecordTime getTimeByStr(CFG_TIME_SECTION timeStr) {
        Time begin = new Time(timeStr.nBeginHour, timeStr.nBeginMin, timeStr.nBeginSec);
        Time end = new Time(timeStr.nEndHour, timeStr.nEndMin, timeStr.nEndSec);
        SetTime st = new SetTime(begin, end);
        Object regular = null;
        Object motion = null;
        Object alarm = null;
        // Each mask bit selects which slots share the section's begin and end time: 4 for regular,
        // 1 for motion, 2 for alarm. For example, a mask of 5 gives regular and motion slots and a
        // null alarm slot. A mask of 0 still yields a RecordTime with all three slots null.
        if ((timeStr.dwRecordMask & 4) == 4) {
            regular = st;
        }
        if ((timeStr.dwRecordMask & 1) == 1) {
            motion = st;
        }
        if ((timeStr.dwRecordMask & 2) == 2) {
            alarm = st;
        }
        return new RecordTime((SetTime)regular, (SetTime)motion, (SetTime)alarm);
    }

    @Override
    public void OnGetRecordPlanResult(int nResultCode, CFG_RECORD_INFO record) {
        if (nResultCode == 0) {
            mCurrentChannelId = mPendingChannelId;
            mRecordPlan = record;
        } else {
            // The toast shows the error text for code 20004.
            showToast(ErrorHelper.getError(20004, this));
        }
        // Both outcomes close the dialog and redraw, so a failed fetch redraws the previous plan.
        hindProgressDialog();
        refreshUI();
    }

}
