/*
 * Shows and edits four local settings (PTZ step, snapshot mode, push time and pre-playback time),
 * which are kept as ints in the "dss_config" shared preferences. onCreate loads the stored values
 * and the label arrays in initData, then initUI writes each current value into its row and
 * registers the activity as the click listener for every row. A tap goes through onClick to
 * gotoSpinner, which launches CommonSpinnerActivity with request code 118 and a per-setting
 * eventId. onActivityResult then matches that eventId, saves the chosen index and refreshes the
 * row. initData must run before initUI because initUI indexes the label arrays directly.
 */
package com.mm.android.direct.localsetting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.Arrays;

public class LocalSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate and used as the context for preferences, the application context and
     * finishing.
     */
    private Activity mActivity;

    /**
     * The PTZ step is held as its displayed value from 1 to 8, not as a list index; the other
     * three setting fields hold indexes into their label arrays.
     */
    private int mConfig = 5;

    private int mCaptureMode = 0;

    private int mPushViewTime = 1;

    private int mPrePlaybackViewTime = 2;

    private LinearLayout mPTZLayout;

    private TextView mPTZText;

    private LinearLayout mCaptureLayout;

    private TextView mCaptureText;

    private LinearLayout mPushVideoLayout;

    private TextView mPushVideoText;

    private LinearLayout mPrePlaybackLayout;

    private TextView mPrePlaybackText;

    /**
     * Filled from resources in initData; the stored capture mode, push time and pre-playback time
     * are positions in these three arrays.
     */
    private String[] mCaptureModes;

    private String[] mPushViewTimes;

    private String[] mPrePlaybackViewTimes;

    private ProgressDialog mProgressDialog;

    /**
     * Dismisses only a dialog that exists and is showing, then drops the reference so that a
     * repeated call does nothing.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Builds the picker request for the tapped row: a title, the option labels, a one-element list
     * with the current selection, and an eventId that onActivityResult uses to tell which setting
     * came back. For PTZ the options are the strings "1" to "8" and the selection is mConfig - 1,
     * so a stored step of 5 preselects index 4.
     */
    private void gotoSpinner(int id) {
        String title = "";
        ArrayList<String> strTitles = new ArrayList<String>();
        ArrayList<Integer> selectedIds = new ArrayList<Integer>();
        int eventId = 0;
        switch (id) {
            case R.id.setting_ptz:
                title = getString(R.string.local_cfg_ptz_step);
                for (int i = 0; i < 8; i++) {
                    strTitles.add(String.valueOf(i + 1));
                }
                selectedIds.add(mConfig - 1);
                eventId = 132;
                break;
            case R.id.setting_capture_mode:

                title = getString(R.string.local_cfg_snapshot_mode);
                selectedIds.add(mCaptureMode);
                strTitles.addAll(Arrays.asList(mCaptureModes));
                eventId = 134;
                break;
            case R.id.setting_push_time:
                title = getString(R.string.local_cfg_push_time);
                selectedIds.add(mPushViewTime);
                strTitles.addAll(Arrays.asList(mPushViewTimes));
                eventId = 136;
                break;
            case R.id.setting_preplayback_time:
                title = getString(R.string.local_cfg_preplayback_time);
                selectedIds.add(mPrePlaybackViewTime);
                strTitles.addAll(Arrays.asList(mPrePlaybackViewTimes));
                eventId = 138;
                break;
            // Not reached from onClick, which forwards only the four row ids; if it were, the
            // picker would open with an empty title, no items and eventId 0, which
            // onActivityResult ignores.
            default:
                break;
        }
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("item_titles", strTitles);
        intent.putIntegerArrayListExtra("item_selected_ids", selectedIds);
        intent.putExtra("eventId", eventId);
        intent.setClass(this, CommonSpinnerActivity.class);
        // Request code 118 must match the check in onActivityResult, or the chosen value is
        // dropped.
        startActivityForResult(intent, 118);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Reads the four stored ints and falls back to defaults when a key is absent (PTZ 5, capture
     * 0, push 1, pre-playback 5), replacing the field initializers. Each loaded index must lie
     * inside its resource array, because initUI indexes the arrays without checking.
     */
    private void initData() {
        SharedPreferences pfs = mActivity.getSharedPreferences("dss_config",
                Activity.MODE_PRIVATE);
        mConfig = pfs.getInt("ptz", 5);
        mCaptureMode = pfs.getInt("captureMode", 0);
        mPushViewTime = pfs.getInt("pushTime", 1);
        mPrePlaybackViewTime = pfs.getInt("prePlaybackTime", 5);
        Resources r = getResources();
        mCaptureModes = r.getStringArray(R.array.local_cfg_capture_mode);
        mPushViewTimes = r.getStringArray(R.array.local_cfg_push_time);
        mPrePlaybackViewTimes = r.getStringArray(R.array.local_cfg_preplayback_time);
    }

    /**
     * Binds the title bar and the four setting rows, filling each row's value text from the fields
     * loaded by initData. A stored index outside its label array would throw
     * ArrayIndexOutOfBoundsException here.
     */
    private void initUI(View root) {
        TextView titleLabel = (TextView) root.findViewById(R.id.title_center);
        ImageView btnHome = (ImageView) root.findViewById(R.id.title_left_image);
        btnHome.setVisibility(View.VISIBLE);
        btnHome.setBackgroundResource(R.drawable.title_back_btn_s);
        btnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        titleLabel.setText(R.string.fun_local_config);

        mPTZLayout = (LinearLayout) root.findViewById(R.id.setting_ptz);
        mPTZText = (TextView) root.findViewById(R.id.setting_ptz_value);
        mPTZText.setText(String.valueOf(mConfig));
        mPTZLayout.setOnClickListener(this);

        mCaptureLayout = (LinearLayout) root.findViewById(R.id.setting_capture_mode);
        mCaptureText = (TextView) root.findViewById(R.id.setting_capture_mode_value);
        mCaptureText.setText(mCaptureModes[mCaptureMode]);
        mCaptureLayout.setOnClickListener(this);

        String channelName = UIUtility.getVersion(mActivity.getApplicationContext());
        /*push 时间设置只在 plus 版本显示*/
        mPushVideoLayout = (LinearLayout) root.findViewById(R.id.setting_push_time);
        mPushVideoText = (TextView) root.findViewById(R.id.setting_push_time_value);
        mPushVideoText.setText(mPushViewTimes[mPushViewTime]);
        mPushVideoLayout.setOnClickListener(this);
        // channelName must be non-null because equals is called on it. Any value other than "plus"
        // hides the push-time row, although its text and listener are still set up.
        if (!channelName.equals("plus")) {
            mPushVideoLayout.setVisibility(View.GONE);
        }

        mPrePlaybackLayout = (LinearLayout) root.findViewById(R.id.setting_preplayback_time);
        mPrePlaybackText = (TextView) root.findViewById(R.id.setting_preplayback_time_value);
        mPrePlaybackText.setText(mPrePlaybackViewTimes[mPrePlaybackViewTime]);
        mPrePlaybackLayout.setOnClickListener(this);
    }

    /**
     * Acts only on request 118 with RESULT_OK, so a cancelled picker leaves every setting
     * unchanged. The result must carry an eventId and a non-empty item_selected_ids list, and its
     * first element is taken as the chosen index.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 118 && resultCode == RESULT_OK) {
            SharedPreferences pfs = mActivity.getSharedPreferences("dss_config",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pfs.edit();
            int eventId = data.getIntExtra("eventId", 0);
            ArrayList<Integer> dSelectedIds = data
                    .getIntegerArrayListExtra("item_selected_ids");

            int index = dSelectedIds.get(0);

            // Each branch updates the field, commits it to preferences synchronously and then
            // refreshes the row text. For PTZ the index is turned back into a step value, so
            // choosing index 2 stores and shows 3.
            switch (eventId) {
                case 132:
                    //ptz 步长值为1～8
                    mConfig = 1 + index;
                    editor.putInt("ptz", mConfig);
                    editor.commit();
                    mPTZText.setText(String.valueOf(mConfig));
                    break;
                case 134:
                    mCaptureMode = index;
                    editor.putInt("captureMode", mCaptureMode);
                    editor.commit();
                    mCaptureText.setText(mCaptureModes[index]);
                    break;
                case 136:
                    mPushViewTime = index;
                    editor.putInt("pushTime", mPushViewTime);
                    editor.commit();
                    mPushVideoText.setText(mPushViewTimes[index]);
                    break;
                case 138:
                    mPrePlaybackViewTime = index;
                    editor.putInt("prePlaybackTime", mPrePlaybackViewTime);
                    editor.commit();
                    mPrePlaybackText.setText(mPrePlaybackViewTimes[index]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends taps on the four setting rows to the picker and ignores any other view.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.setting_ptz:
            case R.id.setting_capture_mode:
            case R.id.setting_push_time:
            case R.id.setting_preplayback_time:
                gotoSpinner(id);
                break;
            default:
                break;
        }
    }

    /**
     * setContentView has to come before getRootView and initUI so the views they look up exist,
     * and initData runs first because initUI reads its arrays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.setting_layout);
        initData();

        View rootView = UIUtility.getRootView(this);
        initUI(rootView);
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    /**
     * Back sets RESULT_OK, finishes with the reverse slide animation and consumes the key; other
     * keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            mActivity.setResult(RESULT_OK, null);
            mActivity.finish();
            overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
