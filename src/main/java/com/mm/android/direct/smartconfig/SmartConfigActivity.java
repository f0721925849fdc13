/*
 * Hosts a three-step setup flow: a title bar with a cancel button, three step indicators, and a
 * container where step fragments are swapped in, starting with Step1Fragment given this activity's
 * intent extras. Fragments call setStep to show progress, setDeviceId to record a device and
 * setCancelBtnEnable to lock the cancel button. Cancel or back returns RESULT_OK with the stored
 * device id, or RESULT_CANCELED when none is set. goToAlarmBoxPage and goToPreview instead finish
 * with result code 101 and their own extras. Key presses are first offered to the current fragment
 * when it implements OnKeyDownListener.
 */
package com.mm.android.direct.smartconfig;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

import java.util.ArrayList;

public class SmartConfigActivity extends BaseFragmentActivity implements
    View.OnClickListener {

    /** 标题左侧按钮 */
    private ImageView mTitleLeft;

    /** 第一步的图片 */
    private LinearLayout mStep1ImageView;

    /** 第二步的图片 */
    private LinearLayout mStep2ImageView;

    /** 第三步的图片 */
    private LinearLayout mStep3ImageView;

    /** 第一步的文字 */
    private TextView mStep1TextView;

    /** 第二步的文字 */
    private TextView mStep2TextView;

    /** 第三步的文字 */
    private TextView mStep3TextView;

    /** 当前步骤改变背景时，文字的颜色- 选中 */
    private static final String TEXT_COLOR_H = "#666666";

    /** 当前步骤改变背景时，文字的颜色- 未选中 */
    private static final String TEXT_COLOR_N = "#CECDCD";

    /** 设备ID，-1表示未设置 */
    private int mDeviceId = -1;

    /**
     * Must run after setContentView, since it looks up views in smartconfig_steps; setStep relies
     * on the fields set here.
     */
    private void getViewElement() {
        initTitle();
        mStep1ImageView = (LinearLayout) findViewById(R.id.step1_img);
        mStep2ImageView = (LinearLayout) findViewById(R.id.step2_img);
        mStep3ImageView = (LinearLayout) findViewById(R.id.step3_img);
        mStep1TextView = (TextView) findViewById(R.id.step1_tx);
        mStep2TextView = (TextView) findViewById(R.id.step2_tx);
        mStep3TextView = (TextView) findViewById(R.id.step3_tx);
    }

    /**
     * 初始化标题
     * 
     */
    private void initTitle() {
        mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.door_palyback_title_cancel);
        mTitleLeft.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(getString(R.string.smartconfig_title));
    }

    /**
     * 跳转到显示添加报警箱设备的窗口
     * 
     * @param deviceId
     */
    public void goToAlarmBoxPage(int deviceId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", deviceId);
        intent.putExtras(bundle);
        setResult(101, intent);
        finish();
    }

    /**
     * 带上设备ID列表返回，跳转到预览界面
     * 
     */
    public void goToPreview(ArrayList<Integer> gIds) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("gIds", gIds);
        intent.putExtras(bundle);
        setResult(101, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 101) {
            goToPreview(data.getIntegerArrayListExtra("gIds"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left_image:
            if (mDeviceId != -1) {
                Intent intent = new Intent();
                intent.putExtra("deviceId", mDeviceId);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
            // Called right after finish, this picks the animation for leaving this screen.
            overridePendingTransition(R.anim.activity_right_back,
                R.anim.activity_left_back);
            break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartconfig_steps);
        getViewElement();
        Step1Fragment step1Fragment = new Step1Fragment();
        step1Fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_comment, step1Fragment).commit();

    }

    /**
     * Lets the visible step fragment see key presses before this activity does.
     */
    public interface OnKeyDownListener {
        /**
         * 捕捉onKeyDown事件
         * 
         * @param keyCode
         * @param event
         * @return true若需要Activity继续处理该事件，false不再继续处理
         */
        public boolean onKeyDown(int keyCode, KeyEvent event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercept = false;

        Fragment fragment = getSupportFragmentManager().findFragmentById(
            R.id.fragment_comment);
        if (fragment != null && fragment instanceof OnKeyDownListener) {
            OnKeyDownListener listener = (OnKeyDownListener) fragment;
            intercept = !listener.onKeyDown(keyCode, event);
        }

        if (!intercept) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mDeviceId != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("deviceId", mDeviceId);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                overridePendingTransition(R.anim.activity_right_back,
                    R.anim.activity_left_back);
            }
            intercept = super.onKeyDown(keyCode, event);
        }

        return intercept;
    }

    /**
     * 设置左侧取消按钮是否可点击
     * 
     * @param enable
     */
    public void setCancelBtnEnable(boolean enable) {
        if (mTitleLeft != null) {
            UIUtility.setEnabled(mTitleLeft, enable);
        }
    }

    /**
     * 保存设备ID到Activity中
     * 
     * @param deviceId
     *            设备ID
     */
    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * 设置当前处于的步骤执行相应的操作
     * 
     * @param setp
     */
    public void setStep(int setp) {
        switch (setp) {
        case 1:
            // 改变各步骤的背景
            mStep1ImageView
                .setBackgroundResource(R.drawable.samrtconfig_body_firststep_h);
            mStep2ImageView
                .setBackgroundResource(R.drawable.samrtconfig_body_twostep_n);
            mStep3ImageView
                .setBackgroundResource(R.drawable.samrtconfig_body_threestep_n);
            // 改变当前步骤的字颜色
            mStep1TextView.setTextColor(Color.parseColor(TEXT_COLOR_H));
            mStep2TextView.setTextColor(Color.parseColor(TEXT_COLOR_N));
            mStep3TextView.setTextColor(Color.parseColor(TEXT_COLOR_N));
            break;
        case 2:
            // 改变各步骤的背景
            mStep1ImageView
                .setBackgroundResource(R.drawable.samrtconfig_body_firststep_ok_h);
            mStep2ImageView
                .setBackgroundResource(R.drawable.samrtconfig_body_twostep_h);
            mStep3ImageView
                .setBackgroundResource(R.drawable.samrtconfig_body_threestep_n);
            // 改变当前步骤的字颜色
            mStep1TextView.setTextColor(Color.parseColor(TEXT_COLOR_H));
            mStep2TextView.setTextColor(Color.parseColor(TEXT_COLOR_H));
            mStep3TextView.setTextColor(Color.parseColor(TEXT_COLOR_N));
            break;
        case 3:
            // 改变各步骤的背景
            mStep1ImageView
                .setBackgroundResource(R.drawable.samrtconfig_body_firststep_ok_h);
            mStep2ImageView
                .setBackgroundResource(R.drawable.samrtconfig_body_twostep_ok_h);
            mStep3ImageView
                .setBackgroundResource(R.drawable.samrtconfig_body_threestep_h);
            // 改变当前步骤的字颜色
            mStep1TextView.setTextColor(Color.parseColor(TEXT_COLOR_H));
            mStep2TextView.setTextColor(Color.parseColor(TEXT_COLOR_H));
            mStep3TextView.setTextColor(Color.parseColor(TEXT_COLOR_H));
            break;
        default:
            break;
        }
    }
}
