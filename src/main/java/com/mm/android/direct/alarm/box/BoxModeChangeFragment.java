/*
 * Full-screen dialog for picking an alarm box scene. It reads an AlarmBoxDevice and a
 * CFG_COMMGLOBAL_INFO from the arguments and shows the current scene. When bEnable is true, the
 * tile for the current scene is relabelled as disarm and tagged. The three tiles start at 0.6
 * scale and pop in 100 ms after the view is created. Tapping a tile dismisses the dialog and
 * reports a mode to ChangeModeListener: 0 for the tagged tile, otherwise 1, 2 or 3. Tile 3 first
 * opens BoxModeSettingActivity if no CUSTOM config is saved. "setting" opens that activity for
 * HOME.
 */
package com.mm.android.direct.alarm.box;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.db.AlarmBoxDevice;
import com.mm.logic.R;

public class BoxModeChangeFragment extends DialogFragment implements View.OnClickListener {

    private SharedPreferences mPrefs;
    private View mainView;
    private ImageView mThirdImg;
    private CFG_COMMGLOBAL_INFO currentInfo;
    private AlarmBoxDevice mCurAlarmBox;
    private ChangeModeListener mListener;

    private void init(View view) {
        // The arguments must hold "alarmBoxInfo" and "alarmBoxStateInfo", because currentInfo is
        // dereferenced below without a null check.
        Bundle args = getArguments();
        mCurAlarmBox = (AlarmBoxDevice) args.getSerializable("alarmBoxInfo");
        currentInfo = (CFG_COMMGLOBAL_INFO) args.getSerializable("alarmBoxStateInfo");
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        View thirdLayout = view.findViewById(R.id.box_state_3);
        View secondLayout = view.findViewById(R.id.box_state_2);
        View firstLayout = view.findViewById(R.id.box_state_1);
        // Starting at 0.6 matches the first keyframe in startAnim, so the tiles do not jump when
        // the animation begins.
        firstLayout.setScaleX(0.6f);
        secondLayout.setScaleX(0.6f);
        thirdLayout.setScaleX(0.6f);
        firstLayout.setScaleY(0.6f);
        secondLayout.setScaleY(0.6f);
        thirdLayout.setScaleY(0.6f);
        thirdLayout.setOnClickListener(this);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.cancle).setOnClickListener(this);

        mThirdImg = (ImageView) view.findViewById(R.id.img_3);
        // Tile 3 gets the custom icon by default; scene 8 below replaces it with the disarm icon.
        mThirdImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.alarm_body_custom_h));

        ImageView currentStateImg = (ImageView) view.findViewById(R.id.current_state_img);
        TextView currentStateText = (TextView) view.findViewById(R.id.current_state_text);
        // When bEnable is false, the disarm state is shown and no tile is tagged, so every tile
        // reports its own mode number.
        if (currentInfo.bEnable) {
            switch (currentInfo.emCurrentScene) {

                // Scene 2 turns tile 1 into the disarm tile; scene 8 turns tile 3, and scene 1
                // turns tile 2.
                case 2: {
                    currentStateImg.setImageResource(R.drawable.alarm_body_home_h);
                    currentStateText.setText(R.string.alarmbox_state_indoor);
                    ((ImageView) view.findViewById(R.id.img_1)).setImageResource(R.drawable.alarm_body_disarm_h);
                    ((TextView) view.findViewById(R.id.text_1)).setText(R.string.alarmbox_state_disarm);
                    View disarm = view.findViewById(R.id.box_state_1);
                    // onClick only checks whether a tag is present; the value 1 itself is never
                    // read.
                    disarm.setTag(1);
                    break;
                }
                case 8: {
                    currentStateImg.setImageResource(R.drawable.alarm_body_custom_h);
                    currentStateText.setText(R.string.alarmbox_state_mystyle);
                    ((ImageView) view.findViewById(R.id.img_3)).setImageResource(R.drawable.alarm_body_disarm_h);
                    ((TextView) view.findViewById(R.id.text_3)).setText(R.string.alarmbox_state_disarm);
                    View disarm = view.findViewById(R.id.box_state_3);
                    disarm.setTag(1);
                    break;
                }
                case 1: {
                    currentStateImg.setImageResource(R.drawable.alarm_body_out_h);
                    currentStateText.setText(R.string.alarmbox_state_outdoor);
                    ((ImageView) view.findViewById(R.id.img_2)).setImageResource(R.drawable.alarm_body_disarm_h);
                    ((TextView) view.findViewById(R.id.text_2)).setText(R.string.alarmbox_state_disarm);
                    View disarm = view.findViewById(R.id.box_state_2);
                    disarm.setTag(1);
                    break;
                }
                // Any other scene value is shown the same way as scene 2, so tile 1 becomes the
                // disarm tile.
                default: {// 不在列表中
                    currentStateImg.setImageResource(R.drawable.alarm_body_home_h);
                    currentStateText.setText(R.string.alarmbox_state_indoor);
                    ((ImageView) view.findViewById(R.id.img_1)).setImageResource(R.drawable.alarm_body_disarm_h);
                    ((TextView) view.findViewById(R.id.text_1)).setText(R.string.alarmbox_state_disarm);
                    View disarm = view.findViewById(R.id.box_state_1);
                    disarm.setTag(1);
                    break;
                }
            }
        } else {
            currentStateImg.setImageResource(R.drawable.alarm_body_disarm);
            currentStateText.setText(R.string.alarmbox_state_disarm);
        }
    }

    private void gotoModeSetting(AlarmBoxHelper.AlarmBoxMode mode){
        // Passes the same box and state info on, so the settings screen works on what this dialog
        // showed.
        Intent intent = new Intent(getActivity(), BoxModeSettingActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("alarmBoxStateInfo", currentInfo);
        intent.putExtra("alarmBoxInfo", mCurAlarmBox);
        startActivity(intent);
    }

    private void startAnim(View... views) {
        // Keyframes 0.6 → 1 → 0.8 → 0.9 over 800 ms, so the tiles overshoot and settle at 0.9.
        PropertyValuesHolder pvh0 = PropertyValuesHolder.ofFloat("scaleX", 0.6F, 1F, 0.8F, 0.9F);
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleY", 0.6F, 1F, 0.8F, 0.9F);
        for (View v : views) {
            ObjectAnimator ani = ObjectAnimator.ofPropertyValuesHolder(v, pvh0, pvh1).setDuration(800);
            ani.setInterpolator(new AccelerateDecelerateInterpolator());
            ani.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.box_state_1:
                dismiss();
                // The tagged tile stands for the current scene and now acts as disarm, so it
                // reports 0 instead of 1.
                if (v.getTag() != null) {
                    if (mListener != null) {
                        mListener.changeMode(0);
                    }
                } else {
                    if (mListener != null) {
                        mListener.changeMode(1);
                    }
                }
                break;

            case R.id.box_state_2:
                dismiss();
                if (v.getTag() != null) {
                    if (mListener != null) {
                        mListener.changeMode(0);
                    }
                } else {
                    if (mListener != null) {
                        mListener.changeMode(2);
                    }
                }
                break;

            case R.id.box_state_3:
                dismiss();
                // With no saved CUSTOM config, the tap opens the settings screen instead, and the
                // listener is not called.
                if(!AlarmBoxHelper.hasModeConfig(mPrefs,mCurAlarmBox,AlarmBoxHelper.AlarmBoxMode.CUSTOM)){
                    gotoModeSetting(AlarmBoxHelper.AlarmBoxMode.CUSTOM);
                    break;
                }

                if (v.getTag() != null) {
                    if (mListener != null) {
                        mListener.changeMode(0);
                    }
                } else {
                    if (mListener != null) {
                        mListener.changeMode(3);
                    }
                }
                break;

            case R.id.setting:
                dismiss();
                // The settings button always opens the settings screen in HOME mode.
                gotoModeSetting(AlarmBoxHelper.AlarmBoxMode.HOME);
                break;

            case R.id.cancle:
                // Cancel only closes the dialog and reports no mode.
                dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a no-title theme so the dialog fills the screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so only the inflated layout is seen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mainView = inflater.inflate(R.layout.alarm_choose_mode, null);
        init(mainView);
        // Runs on the UI thread 100 ms after the view is created, while the tiles are still at
        // 0.6.
        mainView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnim(mainView.findViewById(R.id.box_state_1),
                        mainView.findViewById(R.id.box_state_2), mainView.findViewById(R.id.box_state_3));
            }
        }, 100);
        return mainView;
    }

    public void setListener(ChangeModeListener listener) {
        // Set this before the dialog is used; with no listener, tile taps only dismiss the dialog.
        mListener = listener;
    }

    public interface ChangeModeListener {
        void changeMode(int mode);
    }

}
