/*
 * Shows live video from a door station and lets the user talk to it, open one or two locks, take
 * snapshots, record, switch stream quality and answer or reject an incoming door call that arrives
 * as a message. User actions go to DoorPreviewManager, which drives the play window, talk and
 * recording. Results come back through the fragment's listener and callback methods, which update
 * the shared state mTalking, mTalkDeviceID, mIsVTOPushEvent and mCallID. onCreate builds the
 * manager, onCreateView sets up the views and starts playback from the arguments, and
 * onViewCreated then handles a call message. Each rotation swaps between a portrait and a
 * landscape set of panels, and onDestroy tears down the manager, the ring timer and the ring tone.
 */
package com.mm.android.direct.door;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.Api.DirectBaseCamera;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.door.eventmassage.DoorMessageBean;
import com.mm.android.direct.door.eventmassage.DoorMessageManager;
import com.mm.android.direct.gdmssphone.AppDefine;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.SDCardUtil;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.login.ILoginStateChangeListener;
import com.mm.buss.login.LoginModule;
import com.mm.buss.querystate.QueryStateTask;
import com.mm.buss.talk.TalkModule;
import com.mm.buss.talk.TalkOutParam;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment passes itself to initManager as the preview callback, attaches itself as a login
 * state listener in initControl and detaches in onDestroy, sets itself as the talk module
 * callback, and receives QueryStateTask results through onQueryStateResult.
 */
public class DoorPreviewFragment extends BaseFragment implements ILoginStateChangeListener, DoorPreviewCallback
        , TalkModule.TalkCallBack, DoorActivity.OnKeyDownListener, QueryStateTask.OnQueryStateResultListener {

    /**
     * True while talk belongs to a pushed call. onAnswerClick sets it from the "NoAnswerCall"
     * argument. A failed talk start, any reported talk stop, or a call opened from the background
     * sets it back to false. It is passed with mCallID to every start and stop talk request.
     */
    boolean mIsVTOPushEvent = false;
    /**
     * Starts true, so the first layoutUI call builds the portrait set. onConfigurationChanged
     * updates it, and layoutUI, onCloseTwoLock and onActivityResult use it to pick which panel set
     * to work on.
     */
    boolean mIsPortrait = true;

    /**
     * Written only inside the UI-thread runnable of setTalkState. A read made just after
     * setTalkState on another thread can still see the old value.
     */
    boolean mTalking = false;

    /**
     * layoutUI sets this to false in portrait and true in landscape. onClickWindow uses it to
     * toggle the landscape floating menus.
     */
    boolean mIsFloatPanelShow = true;

    boolean mIsTitleHintShow = true;

    /**
     * Created in onCreate and torn down in onDestroy with closeDevice, setParent(null) and
     * unInitManager, in that order.
     */
    private DoorPreviewManager mPreviewMananger;

    private View mRootView;
    private View mTitle;
    private RelativeLayout mRootLayout;
    private View mPlayWindowParent;

    private RelativeLayout mPortraitControlPanel;
    private ImageView mSound;
    private ImageView mStream;
    private ImageView mStartTalk;
    private ImageView mBarDeviceList;
    /**
     * The visibility of this label also serves as a flag. onQueryStateResult makes it visible for
     * a device with two locks, and the unlock button then opens mMenuSecondOpen instead of opening
     * lock 0 at once.
     */
    private TextView mUnlockNum;// 开锁数目


    private LinearLayout mPortraitButtomPanelLand;
    private ImageView mSoundHor;
    private ImageView mStreamHor;
    private ImageView mStartTalkHor;
    private TextView mUnlockNumLand;// 开锁数目

    private RelativeLayout mControlPanel;
    private RelativeLayout mAnswerPanel;
    private ImageView mTitleLeft;
    private TextView mTitleContent;
    /**
     * A menu offering lock 0 and lock 1. clearOpenPanel hides it together with the main bottom
     * menu, and showSecondHomePanel brings the main menu back.
     */
    private View mMenuSecondOpen;// 开锁次菜单
    private ImageView mAnswerBtn;
    private ImageView mHangBtn;

    private View mMenuSecondOpenLandscape;// 开锁次菜单
    private RelativeLayout mPortraitButtomPanel;
    private RelativeLayout mWidthScreenMenu;
    private RelativeLayout mLandControlPanl;
    private PlayWindow mPlayWindow;
    private ImageView mRecordIcon;

    private RelativeLayout mTitleHint;
    private TextView mDeviceName;

    private ImageView mCloseDevice;
    /**
     * These are message codes for mHandler, next to PLAYMUSICTIME (4) and the record-flash code
     * 1003 handled there.
     */
    private static final int SHOW_DEVTYPE_POP = 1;
    private static final int SHOW_DEVLIST_POP = 2;

    private PopupWindow mDeleteWindow;

    /**
     * Values on the 0–255 scale of ImageView.setAlpha(int). 50 dims the device list buttons when
     * they are disabled in alarm-box mode.
     */
    private static final int alphaForUnclick = 50;
    private static final int alphaNormal = 255;

    private DoorDeviceListPopupWindow mDeviceChoicePopWin;
    private PopupWindow mDeviceTypeWindow;

    private DoorDevice mDevice;
    private MusicTool mMusicTool;

    /**
     * Taken from the DoorMessageBean of a call message and passed with every talk request. It is
     * reset to null when talk stops or fails to start.
     */
    private String mCallID;

    private static final String IS_FIRST_DEVICELIST = "first_deviceList";

    /**
     * Preferences file "door_preview_guide", opened in onCreate with mode 0, which is
     * Context.MODE_PRIVATE.
     */
    private SharedPreferences mGuidConfig;
    private SharedPreferences.Editor mGuidEditor;

    /**
     * 上次视频查询设备
     */
    private DoorDevice mLastDevice;

    /**
     * Not null only while an incoming call is ringing. doAnswer creates it, and answer, hang-up
     * and onDestroy cancel it and reset mIndex. onConfigurationChanged treats a non-null timer as
     * "call still ringing".
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * One animation instance shared by every bottom menu that slides in.
     */
    private Animation mShowHorMenuAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preferences and the manager are created here, before onCreateView, because initUI
        // and initManager need the manager.
        super.onCreate(savedInstanceState);
        mGuidConfig = getActivity().getSharedPreferences("door_preview_guide", 0);
        mGuidEditor = mGuidConfig.edit();
        // Sensor orientation lets the user rotate into the landscape layout. onDestroy forces
        // portrait again for the host activity.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        mPreviewMananger = new DoorPreviewManager();

        mShowHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_to_top);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The static door-mode flag is set before the layout holding the PlayWindow is inflated.
        PlayWindow.isDoorMode = true;
        mRootView = inflater.inflate(R.layout.door_previewfragment, container, false);
        // Must run before initUI, because initUI calls setAlarmBoxPushPaht on the manager.
        mPreviewMananger.initManager(this, mRootView, this);

        initUI(mRootView);

        // Runs after initUI because it sets the visibility of panels that initUI looks up. The
        // alarm-box flags set in initUI keep it away from mTitle, which stays unset in those
        // modes.
        layoutUI();

        // Device switching is turned off when the fragment was opened for an alarm box. Both flags
        // are filled in by initUI just above.
        if ((mIsAlarmBox == true) || (mIsAlarmBoxPush == true)) {
            mBarDeviceList.setEnabled(false);
            mBarDeviceList.setAlpha(alphaForUnclick);
        } else {
            mBarDeviceList.setEnabled(true);
            mBarDeviceList.setAlpha(alphaNormal);
        }

        // Sizes the portrait center bar from the display height. Example: display 1920, play
        // window 800, control panel 300 gives 1920 − 800 − 300 − 96 = 724.
        setCenterBarHeight(mRootView);

        // The two entry paths use different keys. An alarm-box push reads "DeviceID", which
        // defaults to 0. Other paths read "deviceId", which defaults to -1, and playWithDeviceID
        // ignores -1, so nothing plays without it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("isAlarmBoxPushEvent", false)) {
                playWithDeviceID(bundle.getInt("DeviceID"));
            } else {
                playWithDeviceID(bundle.getInt("deviceId", -1));
            }
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Undoes the sensor orientation set in onCreate.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The device is closed and the callback parent cleared before the manager is
        // uninitialized, so no late callback reaches this fragment.
        mPreviewMananger.closeDevice();
        mPreviewMananger.setParent(null);
        mPreviewMananger.unInitManager();

        LoginModule.instance().detachLoginStateChangeListener(this);

        // Cancelling here stops Task from posting a hang-up message to mHandler after the fragment
        // is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mIndex = 0;
        }
        stopCallMusic();

        System.gc();
        super.onDestroy();
    }

    /**
     * Picks one of three modes from the arguments: alarm-box push, pushed alarm box, or normal.
     * Only normal mode looks up the activity's title bar, so mTitle, mTitleLeft and mTitleContent
     * stay null in the alarm-box modes. The panel setup after that runs in the same way for every
     * mode.
     */
    public void initUI(View view) {

        Bundle bundle = getArguments();
        // When both flags are present, the push flag wins, because it is checked first.
        if ((bundle != null) && (bundle.getBoolean("isAlarmBoxPushEvent", false) == true)) {
            mIsAlarmBoxPush = bundle.getBoolean("isAlarmBoxPushEvent", false);
            mPreviewMananger.setAlarmBoxPushPaht(true);
        } else if ((bundle != null) && (bundle.getBoolean("isPushAlarmBox", false) == true)) {
            mIsAlarmBox = bundle.getBoolean("isPushAlarmBox", false);
            mPreviewMananger.setAlarmBoxPushPaht(true);
        } else {
            mTitle = (RelativeLayout) getActivity().findViewById(R.id.title);
            mTitleLeft = (ImageView) mTitle.findViewById(R.id.title_left_image);
            mTitleContent = (TextView) mTitle.findViewById(R.id.title_center);
            mTitleContent.setVisibility(View.VISIBLE);
            View tag = mTitle.findViewById(R.id.door_tag);
            tag.setVisibility(View.GONE);
        }

        initDevicesList();
        initControl(view);
        initPortraitControlPanel(view);
        initPortraitBarPanel(view);
        initLandControlPanel(view);
        initLandBarPanel(view);
        initTitleHint(view);
        initOpenPanel(view);
        initOpenPanelLand(view);
    }

    /**
     * Looks up the shared containers and registers the fragment with the login and talk modules
     * before wiring the tap and answer/hang-up handlers.
     */
    public void initControl(View view) {
        mRootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        mPlayWindowParent = view.findViewById(R.id.playwindow_parent);

        mPortraitControlPanel = (RelativeLayout) view.findViewById(R.id.parent_fuction_layout);// 接通电话控制栏
        mControlPanel = (RelativeLayout) view.findViewById(R.id.rl_menu_layout);
        mAnswerPanel = (RelativeLayout) view.findViewById(R.id.door_answer_layout);// 接通未接通布局
        mPortraitButtomPanel = (RelativeLayout) view.findViewById(R.id.menu_layout);// 接通电话底部布局

        mPortraitButtomPanelLand = (LinearLayout) view.findViewById(R.id.preview32_land_menu);
        mWidthScreenMenu = (RelativeLayout) view.findViewById(R.id.door_landscapte_layout);
        mLandControlPanl = (RelativeLayout) view.findViewById(R.id.door_preview_control_layout);

        mPlayWindow = (PlayWindow) view.findViewById(R.id.playwindow);

        LoginModule.instance().attachLoginStateChangeListener(this);
        TalkModule.instance().setCallback(this);

        // A tap on the background only matters when the main bottom menu is hidden, which is the
        // case while the lock-choice menu replaces it. The tap then swaps the main menu back in.
        mRootLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mPortraitButtomPanel.getVisibility() != View.VISIBLE) {
                    clearOpenPanel();
                    showSecondHomePanel();
                }
            }
        });

        // The landscape version of the background tap, working on the landscape menus.
        mWidthScreenMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPortraitButtomPanelLand.getVisibility() != View.VISIBLE) {
                    clearOpenPanelLand();
                    showHomePanelLand();
                }
            }
        });

        mAnswerBtn = (ImageView) view.findViewById(R.id.answer);
        mAnswerBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onAnswerClick();
            }
        });

        mHangBtn = (ImageView) view.findViewById(R.id.hang_up);
        mHangBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onHangUpClick();
            }
        });
    }

    // 添加设备类型
    public void initDeviceTypePopupWindow() {

        // Builds the add-device type chooser. Its height is 3/10 of the display height, for
        // example 1920 × 3 / 10 = 576 px.
        View popView = View.inflate(getActivity(), R.layout.door_choosedevicetype,
                null);
        TextView p2p = (TextView) popView.findViewById(R.id.bar_P2P);
        TextView ipDomain = (TextView) popView.findViewById(R.id.bar_IPdomain);
        TextView wifi = (TextView) popView.findViewById(R.id.bar_WIFIdomain);
        TextView cancel = (TextView) popView.findViewById(R.id.bar_cancel);

        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mDeviceTypeWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, height * 3 / 10);

        // A non-null background drawable is what lets setOutsideTouchable close the popup on a tap
        // outside it.
        mDeviceTypeWindow.setBackgroundDrawable(new BitmapDrawable());
        mDeviceTypeWindow.setOutsideTouchable(true);

        // Each option closes the chooser first and then opens the detail page for its type. All
        // three use request code 146, which onActivityResult uses to reopen the chooser on cancel.
        p2p.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceTypeWindow.dismiss();
                gotoP2PDeviceDetailPage();
            }
        });

        ipDomain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceTypeWindow.dismiss();
                gotoIPDeviceDetailPage();
            }
        });

        wifi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceTypeWindow.dismiss();
                gotoWIFIDeviceDetailPage();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceTypeWindow.dismiss();
            }
        });
    }

    /**
     * The device list popup is 6/10 of the display height, for example 1920 × 6 / 10 = 1152 px.
     * showDeviceListPanl recomputes this before each show, so a rotation picks up the new height.
     */
    public void initDevicesList() {
        View popView = View.inflate(getActivity(), R.layout.door_choosedevicelist,
                null);

        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mDeviceChoicePopWin = new DoorDeviceListPopupWindow(this, popView,
                ViewGroup.LayoutParams.MATCH_PARENT, height * 6 / 10);
    }

    /** 隐藏设备类型菜单 */
    public void hide() {
        // Safe to call before the chooser was ever built, because of the null check.
        if (mDeviceTypeWindow != null && mDeviceTypeWindow.isShowing()) {
            mDeviceTypeWindow.dismiss();
        }
    }

    /**
     * Checks that storage is usable first and then that it has space, with a separate toast for
     * each. Snapshot and record go ahead only on true.
     */
    public boolean checkSDCard() {
        if (!SDCardUtil.isSDCardUseable()) {
            showToast(R.string.common_msg_no_sdcard);
            return false;
        } else if (!SDCardUtil.checkSDCard()) {
            showToast(R.string.common_msg_sdcard_full);
            return false;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 底部操控栏
    public void initPortraitBarPanel(View view) {
        // The label starts hidden, so until a lock query reports two locks, the unlock button
        // opens lock 0 directly.
        mUnlockNum = (TextView) view.findViewById(R.id.unlock_num);// 开锁数目
        mUnlockNum.setVisibility(View.GONE);

        mBarDeviceList = (ImageView) view.findViewById(R.id.menu_devicelist);
        // Resets the talk icons to the idle image. mStartTalkHor does not exist yet here, and the
        // null check in setTalkState skips the icons until both buttons are found.
        setTalkState(false);
        mBarDeviceList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onDeviceList(v, true);
            }
        });

        mStartTalk = (ImageView) view.findViewById(R.id.menu_starttalk);
        setTalkState(false);
        mStartTalk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onTalk(v);
            }
        });

        ImageView unlock = (ImageView) view.findViewById(R.id.menu_unlock);

        unlock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the two-lock label is visible, the main menu is swapped for the lock-choice
                // menu. Otherwise onUnlockDoor(0) asks for confirmation and opens the first lock.
                if (mUnlockNum.getVisibility() == View.VISIBLE) {// 双开锁，弹出开锁次菜单
                    clearOpenPanel();
                    mMenuSecondOpen.setVisibility(View.VISIBLE);
                    mMenuSecondOpen.startAnimation(mShowHorMenuAnimation);
                } else {
                    onUnlockDoor(0);
                }
            }
        });
    }

    /**
     * Mirrors the portrait bar for landscape. The enabled state of the device list is repeated
     * here because the landscape button is a separate view.
     */
    public void initLandBarPanel(View view) {

        mUnlockNumLand = (TextView) view.findViewById(R.id.unlock_num_land);// 开锁数目
        mUnlockNumLand.setVisibility(View.GONE);

        ImageView deviceListLand = (ImageView) view.findViewById(R.id.bar_devicelist);

        if ((mIsAlarmBox == true) || (mIsAlarmBoxPush == true)) {
            deviceListLand.setEnabled(false);
            deviceListLand.setAlpha(alphaForUnclick);
        } else {
            deviceListLand.setEnabled(true);
            deviceListLand.setAlpha(alphaNormal);
        }
        setTalkState(false);
        deviceListLand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeviceList(v, false);
            }
        });

        mStartTalkHor = (ImageView) view.findViewById(R.id.bar_starttalk);
        setTalkState(false);
        mStartTalkHor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onTalk(v);
            }
        });

        ImageView unlockLand = (ImageView) view.findViewById(R.id.bar_unlock);
        unlockLand.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same two-lock rule as in portrait, using the landscape label and menu.
                if (mUnlockNumLand.getVisibility() == View.VISIBLE) {// 双开锁，弹出开锁次菜单
                    clearOpenPanelLand();
                    mMenuSecondOpenLandscape.setVisibility(View.VISIBLE);
                    mMenuSecondOpenLandscape.startAnimation(mShowHorMenuAnimation);
                } else {
                    onUnlockDoor(0);
                }
            }
        });
    }

    /**
     * Each landscape action runs first and then restores the main landscape menu if the
     * lock-choice menu had replaced it.
     */
    public void initLandControlPanel(View view) {
        mSoundHor = (ImageView) view.findViewById(R.id.land_sound);
        mSoundHor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSendSound();

                if (mPortraitButtomPanelLand.getVisibility() == View.GONE) {
                    clearOpenPanelLand();
                    showHomePanelLand();
                }
            }
        });

        ImageView snaphotHor = (ImageView) view.findViewById(R.id.land_snapshot);
        snaphotHor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSnapshot();

                if (mPortraitButtomPanelLand.getVisibility() == View.GONE) {
                    clearOpenPanelLand();
                    showHomePanelLand();
                }
            }
        });

        ImageView recordHor = (ImageView) view.findViewById(R.id.land_record);
        recordHor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onRecord();

                if (mPortraitButtomPanelLand.getVisibility() == View.GONE) {
                    clearOpenPanelLand();
                    showHomePanelLand();
                }

            }
        });

        mStreamHor = (ImageView) view.findViewById(R.id.land_streamtype);
        mStreamHor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onChangeStreamType();

                if (mPortraitButtomPanelLand.getVisibility() == View.GONE) {
                    clearOpenPanelLand();
                    showHomePanelLand();
                }
            }
        });
    }

    /**
     * Portrait version of the four actions. After each one, the main bottom menu comes back if the
     * lock-choice menu had hidden it.
     */
    public void initPortraitControlPanel(View view) {
        mSound = (ImageView) view.findViewById(R.id.preview_sound);
        mSound.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSendSound();

                if (mPortraitButtomPanel.getVisibility() == View.GONE) {
                    clearOpenPanel();
                    showSecondHomePanel();
                }
            }
        });

        ImageView snapshot = (ImageView) view.findViewById(R.id.preview_snapshot);
        snapshot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSnapshot();

                if (mPortraitButtomPanel.getVisibility() == View.GONE) {
                    clearOpenPanel();
                    showSecondHomePanel();
                }
            }
        });

        ImageView record = (ImageView) view.findViewById(R.id.preview_record);
        record.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onRecord();

                if (mPortraitButtomPanel.getVisibility() == View.GONE) {
                    clearOpenPanel();
                    showSecondHomePanel();
                }
            }
        });

        mStream = (ImageView) view.findViewById(R.id.preview_stream);
        mStream.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onChangeStreamType();

                if (mPortraitButtomPanel.getVisibility() == View.GONE) {
                    clearOpenPanel();
                    showSecondHomePanel();
                }
            }
        });
    }

    /**
     * The close icon closes the current device and hides the device name bar. The delete window
     * created here is shown only while a video window is being dragged.
     */
    public void initTitleHint(View view) {
        mTitleHint = (RelativeLayout) view.findViewById(R.id.title_hint);
        mDeviceName = (TextView) view.findViewById(R.id.device_title);
        mRecordIcon = (ImageView) view.findViewById(R.id.record_icon);

        mCloseDevice = (ImageView) view.findViewById(R.id.close_device_icon);
        mCloseDevice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCloseDevice();
                onHideTitleHintPanel();
            }
        });
        // 添加删除弹出窗口
        View popView = View.inflate(getActivity(), R.layout.door_preview_delete_window,
                null);
        mDeleteWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing the selected state on dismiss means the next drag starts without the highlight.
        mDeleteWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                mDeleteWindow.getContentView().setSelected(false);
            }
        });
    }

    /**
     * Taps on the video only toggle the floating menus in landscape. In portrait this method does
     * nothing.
     */
    public void onClickWindow() {
        if (!mIsPortrait) {// 点击窗口，在风景模式下切换底部的显示状态
            if (mIsFloatPanelShow) {
                onHideFloatPanel();
            } else {
                onShowFloatPanel();
            }
        }
    }

    /**
     * 隐藏底部工具栏
     */
    public void onHideFloatPanel() {
        // Hides both landscape menus and the talk button, and records that state for the next
        // toggle.
        mWidthScreenMenu.setVisibility(View.GONE);
        mLandControlPanl.setVisibility(View.GONE);
        mStartTalk.setVisibility(View.GONE);
        mIsFloatPanelShow = false;
    }

    /**
     * 显示底部工具栏
     */
    public void onShowFloatPanel() {
        // Reverses onHideFloatPanel.
        mWidthScreenMenu.setVisibility(View.VISIBLE);
        mLandControlPanl.setVisibility(View.VISIBLE);
        mStartTalk.setVisibility(View.VISIBLE);
        mIsFloatPanelShow = true;
    }

    /**
     * 隐藏标题
     */
    public void onHideTitleHintPanel() {
        // INVISIBLE keeps the bar's space in the layout, so the video does not jump when the name
        // is hidden.
        mTitleHint.setVisibility(View.INVISIBLE);
        mIsTitleHintShow = false;
    }

    /**
     * 显示标题
     */
    public void onShowTitleHintPanel() {
        // Called by playWithDeviceID after the device name has been set.
        mTitleHint.setVisibility(View.VISIBLE);
        mIsTitleHintShow = true;
    }

    /**
     * The first onStart is skipped because onCreateView has just started playback. Later starts
     * follow an onStop, which stopped window 0, so playback must restart.
     */
    private boolean mIsFirst = true;

    @Override
    public void onStart() {
        // The restart is posted, so it runs after onStart returns on the main looper.
        super.onStart();

        if (mIsFirst) {
            mIsFirst = false;
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mPlayWindow.playCurPageAsync();
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Leaving the screen closes any popup, stops window 0 and ends an active talk, so no audio
        // keeps running in the background.
        super.onStop();
        if (mDeviceChoicePopWin != null && mDeviceChoicePopWin.isShowing()) {
            mDeviceChoicePopWin.dismiss();
        }
        if (mDeviceTypeWindow != null && mDeviceTypeWindow.isShowing()) {
            mDeviceTypeWindow.dismiss();
        }
        mPlayWindow.stopAsync(0);

        if (mTalking) {
            mPreviewMananger.stopTalkToVTO(true, mIsVTOPushEvent, mCallID);
        }
    }

    // 设置切换横竖屏状态
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // Landscape closes the activity's left main menu if it is open. Any other orientation
        // value leaves mIsPortrait unchanged.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsPortrait = false;
            if (UIUtility.getDoorLeftMainMenuState(this)) {
                UIUtility.setDoorLeftMainMenuState(this, false);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsPortrait = true;
        }

        // An open device list is reopened for the new orientation, with edit mode on in portrait
        // and off in landscape.
        if (mDeviceChoicePopWin.isShowing()) {
            mDeviceChoicePopWin.dismiss();
            showDeviceListPanl(mIsPortrait);
        }

        // Brings back the main menu of the new orientation if the lock-choice menu had hidden it.
        if (mIsPortrait) {
            if (mPortraitButtomPanel.getVisibility() == View.GONE) {
                clearOpenPanel();
                showSecondHomePanel();
            }
        } else {
            if (mPortraitButtomPanelLand.getVisibility() == View.GONE) {
                clearOpenPanelLand();
                showHomePanelLand();
            }
        }

        // Runs after the menu restore, so the orientation's panel visibility and fullscreen flag
        // are applied last.
        layoutUI();

        // layoutUI has just made the portrait control panels visible again. If a call is still
        // ringing, the answer layout has to replace them once more.
        if (mTimer != null && mIsPortrait) {
            setAnswerLayout();
        }

        // Keeps the talk button drawn above the other views after the relayout.
        mStartTalk.bringToFront();
    }

    // 横竖屏布局切换
    public void layoutUI() {

        // Portrait clears fullscreen and shows the title bar (normal mode only), the center bar,
        // the control panel and the bottom menu. Landscape does the reverse and also closes the
        // type chooser.
        if (mIsPortrait) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if ((mIsAlarmBoxPush != true) && (mIsAlarmBox != true)) {
                mTitle.setVisibility(View.VISIBLE);
            }
            mControlPanel.setVisibility(View.VISIBLE);
            mPortraitControlPanel.setVisibility(View.VISIBLE);
            mPortraitButtomPanel.setVisibility(View.VISIBLE);

            mWidthScreenMenu.setVisibility(View.GONE);
            mLandControlPanl.setVisibility(View.GONE);
            mIsFloatPanelShow = false;
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if ((mIsAlarmBoxPush != true) && (mIsAlarmBox != true)) {
                mTitle.setVisibility(View.GONE);
            }
            mControlPanel.setVisibility(View.GONE);
            mPortraitControlPanel.setVisibility(View.GONE);
            mPortraitButtomPanel.setVisibility(View.GONE);

            mWidthScreenMenu.setVisibility(View.VISIBLE);
            mLandControlPanl.setVisibility(View.VISIBLE);

            mIsFloatPanelShow = true;

            if (mDeviceTypeWindow != null && mDeviceTypeWindow.isShowing()) {
                mDeviceTypeWindow.dismiss();
            }
        }

        // The talk button is shown in both orientations, undoing any earlier onHideFloatPanel.
        mStartTalk.setVisibility(View.VISIBLE);

        // Lets the manager resize the play window for the chosen orientation.
        mPreviewMananger.setPlayWindowLayout(mIsPortrait);
    }

    // 设备切换功能
    public void onDeviceList(View view, boolean isPortrait) {
        // The flag passed here becomes the popup's edit mode: true from the portrait bar, false
        // from the landscape bar.
        showDeviceListPanl(isPortrait);
    }

    /**
     * Posted by Task once the ring timeout has passed. It is handled as a hang-up.
     */
    private static final int PLAYMUSICTIME = 4;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Messages
     * posted from Task's timer thread therefore run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dispatches popup reopen requests from onActivityResult, the ring timeout, and the
            // record-icon blink code forwarded by onStartFlashBtn.
            switch (msg.what) {
                case SHOW_DEVTYPE_POP:
                    showPopDeviceType();
                    break;
                case SHOW_DEVLIST_POP:
                    // arg1 carries the edit flag, with 1 for true and 0 for false.
                    boolean isEdit = msg.arg1 == 0 ? false : true;
                    showDeviceListPanl(isEdit);
                    break;
                case PLAYMUSICTIME: {
                    onHangUpClick();
                }
                    break;
                // Each message flips the record icon, which makes it blink. If the manager reports
                // that window 0 is not recording, the icon is forced hidden whatever the flip did.
                case 1003: {// 录像图标闪烁
                    if (mRecordIcon.getVisibility() == View.GONE) {
                        mRecordIcon.setVisibility(View.VISIBLE);
                    } else {
                        mRecordIcon.setVisibility(View.GONE);
                    }
                    if (!mPreviewMananger.isRecording(0)) {
                        mRecordIcon.setVisibility(View.GONE);
                    }
                }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The base-class message hook is left empty. Messages this fragment posts go to mHandler
     * instead.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes are checked before request codes. 200 plays the device owning the first
        // channel id in "gIds", and 100 plays the single id in "gIds". RESULT_OK reopens the
        // device list. RESULT_CANCELED reopens the device list for request 144, or the type
        // chooser for request 146 in portrait only.
        super.onActivityResult(requestCode, resultCode, data);
        if (mDeviceTypeWindow != null && mDeviceTypeWindow.isShowing()) {
            mDeviceTypeWindow.dismiss();
        }

        if (200 == resultCode) {// 视图模式切换之后，默认播放第一个通道
            ArrayList<Integer> lst = data.getExtras().getIntegerArrayList("gIds");
            if (lst != null) {
                // Only the first id of the list is used. The channel is mapped back to its device,
                // because playback works per device.
                Channel channel = ChannelManager.instance().getChannelByID(lst.get(0));
                Device device = DeviceManager.instance().getDeviceByChannelID(channel.getId());
                playWithDeviceID(device.getId());
            }
        } else if (100 == resultCode) {
            playWithDeviceID(data.getIntExtra("gIds", -1));
        } else if (resultCode == Activity.RESULT_OK) {// 返回成功
            boolean isEdit = mIsPortrait ? true : false;
            // Posted instead of shown directly, so the popup opens after this callback has
            // returned.
            Message message = mHandler.obtainMessage(SHOW_DEVLIST_POP, isEdit ? 1 : 0, 0);
            mHandler.sendMessage(message);
        } else if (resultCode == Activity.RESULT_CANCELED) {// 返回失败
            if (requestCode == 144) {
                boolean isEdit = mIsPortrait ? true : false;
                Message message = mHandler.obtainMessage(SHOW_DEVLIST_POP, isEdit ? 1 : 0, 0);
                mHandler.sendMessage(message);
            } else if (requestCode == 146) {
                if (!mIsPortrait) {
                    return;
                }
                Message message = mHandler.obtainMessage(SHOW_DEVTYPE_POP);
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Applies the edit flag and reloads the list before showing it, so the rows match the current
     * device store.
     */
    public void showDeviceListPanl(boolean isEdit) {
        mDeviceChoicePopWin.setEdit(isEdit);
        mDeviceChoicePopWin.refreshData();

        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mDeviceChoicePopWin.setHeight(height * 6 / 10);
        mDeviceChoicePopWin.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The chooser is built on first use only.
     */
    public void showPopDeviceType() {
        if (mDeviceTypeWindow == null) {
            initDeviceTypePopupWindow();
        }
        mDeviceTypeWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The three add-device pages differ only in the "deviceType" value: 0, 3 or 5.
     */
    public void gotoP2PDeviceDetailPage() {
        Intent intent = new Intent();
        intent.putExtra("type", "add");
        intent.putExtra("deviceType", 0);// P2P类型
        intent.setClass(getActivity(), DoorDeviceDetailActivity.class);
        startActivityForResult(intent, 146);
    }

    public void gotoIPDeviceDetailPage() {
        Intent intent = new Intent();
        intent.putExtra("type", "add");
        intent.putExtra("deviceType", 3);// IP类型
        intent.setClass(getActivity(), DoorDeviceDetailActivity.class);
        startActivityForResult(intent, 146);
    }

    public void gotoWIFIDeviceDetailPage() {
        Intent intent = new Intent();
        intent.putExtra("type", "add");
        intent.putExtra("deviceType", 5);// WIFI类型
        intent.setClass(getActivity(), DoorDeviceDetailActivity.class);
        startActivityForResult(intent, 146);
    }

    // 切换对讲
    public void onTalk(View v) {
        // When idle, talk starts only if window 0 is playing and its device is known. The progress
        // dialog stays up until onStartTalkResult hides it. When talking, this stops talk, and a
        // voice-only device also closes the lock menus.
        if (!isTalking()) {

            if (mPreviewMananger.isStreamPlayed(0)) { // 判断是否正在播放
                Device device = getDeviceByIndex(0);
                if (device != null) {
                    showProgressDialog(R.string.common_msg_connecting, false);
                    mPreviewMananger.startTalkToVTO(device, mIsVTOPushEvent, mCallID);
                }
            }
        } else {
            this.showProgressDialog(R.string.common_msg_connecting, false);
            mPreviewMananger.stopTalkToVTO(true, mIsVTOPushEvent, mCallID);

            if (mDevice != null) {

                if (mDevice.getSoundOnly() != 0) {
                    onCloseTwoLock();
                }
            }
        }
    }

    /**
     * Reflects the last value applied on the UI thread by setTalkState.
     */
    public boolean isTalking() {
        return mTalking;
    }

    /**
     * Reads the device id string from the login parameters of the camera in the given window,
     * parses it and looks the device up.
     */
    private Device getDeviceByIndex(int index) {
        DirectBaseCamera selCamera = (DirectBaseCamera) (mPlayWindow.getCamera(index));
        int deviceId = Integer.valueOf(selCamera.loginParam.deviceID);
        return DeviceManager.instance().getDeviceByID(deviceId);
    }

    /**
     * Muting only works during talk. A selected sound icon means sending is off, so starting to
     * send clears the selection.
     */
    public void onSendSound() {// 切换发和不发声音

        if (isTalking()) {
            if (mPreviewMananger.isSendSound()) {// 关闭发送声音
                mPreviewMananger.stopSendSound();
                mSound.setSelected(true);
                mSoundHor.setSelected(true);
            } else {
                mPreviewMananger.startSendSound();
                mSound.setSelected(false);
                mSoundHor.setSelected(false);
            }
        }
    }

    // 切换码流
    public void onChangeStreamType() {
        // Ignored when window 0 is not playing. The new icon arrives through onStreamTypeChanged.
        boolean pos = mPreviewMananger.isStreamPlayed(0);
        if (pos) {
            mPreviewMananger.changePrevieType();
        }
    }

    /**
     * Stream type 2 shows the "clear" icons and any other value shows "smooth". playWithDeviceID
     * passes 3, so a new preview starts with the smooth icons. The work is posted to the UI
     * thread, so this can be called from any thread.
     */
    public void onStreamTypeChanged(final int streamType) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (streamType == 2) {// 清晰
                    mStream.setImageResource(R.drawable.door_body_clear);
                    mStreamHor.setImageResource(R.drawable.door_horizontal_softkey_clear);
                } else {// 流畅
                    mStream.setImageResource(R.drawable.door_body_smooth);
                    mStreamHor.setImageResource(R.drawable.door_horizontal_softkey_smooth);
                }
            }
        });
    }

    // 抓图
    public void onSnapshot() {
        // Runs only while window 0 plays and storage passes checkSDCard. A snapshot result of -1
        // is reported as failure.
        boolean pos = mPreviewMananger.isStreamPlayed(0);
        if (pos) {
            if (checkSDCard()) {
                int snapRet = mPreviewMananger.snapshot(0);
                if (snapRet == -1) {
                    // 抓图失败
                    showToast(R.string.preview_snapshot_failed);
                }
            }
        }
    }

    // 录像
    public void onRecord() {
        // Toggles recording on window 0. Before a new recording starts, a key frame is requested
        // through the SDK for the channel of the selected window, using the login handle of
        // mLastDevice. The login manager is then released for that device id.
        boolean pos = mPreviewMananger.isStreamPlayed(0);
        if (pos) {
            boolean checkSDCard = checkSDCard();
            if (checkSDCard) {

                if (mPreviewMananger.isRecording(0)) {
                    mPreviewMananger.stopRecord(0);
                } else {
                    // 处理录像出现的补帧的处理

                    DirectBaseCamera camera = (DirectBaseCamera) (mPlayWindow
                            .getCamera(mPlayWindow.getSelectedWindowIndex()));

                    if (mLastDevice != null) {

                        INetSDK.MakeKeyFrame(LoginModule.instance().getLoginHandle(mLastDevice).handle, camera.channel, 0);

                        LoginManager.instance().release(String.valueOf(mLastDevice.getId()));
                    }

                    mPreviewMananger.startRecord(0);
                    // Starts the record button blinking at once instead of waiting for a manager
                    // callback.
                    onRecordStatusChange(true, 0, 0);
                }
            }
        }
    }

    /**
     * Starting only starts the blink. Stopping picks the toast from the error code: 0 gives
     * "record finished", any other value gives "storage full". It also stops the blink and hides
     * the icon.
     */
    public void onRecordStatusChange(boolean isRecord, int index, int error) {
        String removsg;
        if (isRecord) {
            mPreviewMananger.startFlashRecordBtn();
        } else {
            removsg = getString(R.string.pb_record_finish);
            if (error == 0) {
                removsg = getString(R.string.pb_record_finish);
            } else {
                removsg = getString(R.string.common_msg_sdcard_full);
            }

            mPreviewMananger.stopFlashRecordBtn();
            mRecordIcon.setVisibility(View.GONE);
            showToast(removsg);
        }
    }

    // 拖动窗口开始时显示删除窗口
    public void onMoveWindowBegin(int nIndex) {
        // The negative y offset of the play window's height places the delete strip over the top
        // of the play window instead of below it.
        mDeleteWindow.showAsDropDown(mPlayWindow, 0, -mPlayWindow.getHeight());
    }

    /**
     * Highlights the delete strip while the finger is inside a band at the top of the play window
     * as tall as the strip. Example: window top at y=200 and strip height 120 means y=310
     * highlights and y=330 does not.
     */
    public void onMovingWindow(int nIndex, float mouseX, float mouseY) {
        int[] temp = new int[2];
        mPlayWindow.getLocationOnScreen(temp);
        if (mouseY <= temp[1] + mDeleteWindow.getContentView().getHeight()) {
            mDeleteWindow.getContentView().setSelected(true);
        } else {
            mDeleteWindow.getContentView().setSelected(false);
        }
    }

    /**
     * Clears the highlight together with the dismiss, so a reused window starts plain.
     */
    private void dismissPopWindow(PopupWindow window) {
        if (window != null && window.isShowing()) {
            window.dismiss();
            window.getContentView().setSelected(false);
        }
    }

    /**
     * A drop on the highlighted strip closes the device, hides its name and resets the lock menus.
     * Either way the strip is cleared and dismissed, and false is returned.
     */
    public boolean onMoveWindowEnd(int srcindex, float mouseX, float mouseY) {
        if (mDeleteWindow != null && mDeleteWindow.getContentView().isSelected()) {
            onCloseDevice();
            onHideTitleHintPanel();
            onCloseTwoLock();
        }
        mDeleteWindow.getContentView().setSelected(false);
        dismissPopWindow(mDeleteWindow);
        return false;
    }

    /**
     * Hides the two-lock label of the current orientation and returns from the lock-choice menu to
     * the main menu.
     */
    private void onCloseTwoLock() {
        if (mIsPortrait) {
            mUnlockNum.setVisibility(View.GONE);
            clearOpenPanel();
            showSecondHomePanel();
        } else {
            mUnlockNumLand.setVisibility(View.GONE);
            clearOpenPanelLand();
            showHomePanelLand();
        }
    }

    /**
     * Clears the name label as well, so the title bar does not keep a stale device name.
     */
    public void onCloseDevice() {
        mPreviewMananger.closeDevice();
        mDeviceName.setText("");
    }

    /**
     * 竖屏下根据屏幕高度设置中间控制栏的高度
     */
    private void setCenterBarHeight(View view) {
        // Reads heights from layout params, so the result is only meaningful when those views
        // declare fixed heights. MATCH_PARENT and WRAP_CONTENT are negative constants. The 96 is a
        // fixed amount subtracted after both.
        int windowHeight = mPlayWindowParent.getLayoutParams().height;
        int menuHeight = mPortraitControlPanel.getLayoutParams().height;

        int centerBarHeight = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight()
                - windowHeight - menuHeight
                - 96;
        RelativeLayout.LayoutParams centerBarParams = (RelativeLayout.LayoutParams) mControlPanel
                .getLayoutParams();

        centerBarParams.height = centerBarHeight;
        mControlPanel.setLayoutParams(centerBarParams);
    }

    /**
     * Like setCenterBarHeight but without the control panel. Example: 1920 − 800 − 96 = 1024 px
     * for the answer panel.
     */
    private void setAnswerLayoutHeight() {

        int height = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight() - mPlayWindowParent.getLayoutParams().height
                - 96;
        RelativeLayout.LayoutParams centerBarParams = (RelativeLayout.LayoutParams) mAnswerPanel
                .getLayoutParams();
        centerBarParams.height = height;
        mAnswerPanel.setLayoutParams(centerBarParams);
    }

    /**
     * 确认后开锁
     * 
     * @param type 开锁序号
     */
    public void onUnlockDoor(final int type) {
        // While talking, the device comes from the talk module. Otherwise it is the device of
        // window 0 if that window is playing. With neither, nothing happens. The dialog cannot be
        // cancelled by tapping outside, and type is the lock index, 0 or 1.
        Device dev = null;
        if (mTalking) {
            dev = DeviceManager.instance().getDeviceByID(TalkModule.instance().getDeviceId());
        } else if (mPreviewMananger.isStreamPlayed(0)) {
            dev = getDeviceByIndex(0);
        }
        if (dev != null) {
            final DoorDevice doorDevice = (DoorDevice) dev;
            new AlertDialog.Builder(getActivity()).setMessage(R.string.door_open_makesure)
                    .setTitle(R.string.common_msg_title).setCancelable(false)
                    .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            doUnlockDoor(doorDevice, type);
                        }
                    }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
        }

    }

    /**
     * The wait dialog stays until onUnlockDoorResult hides it.
     */
    public void doUnlockDoor(DoorDevice doorDevice, int type) {
        showProgressDialog(getString(R.string.common_msg_wait), false);
        mPreviewMananger.unlockDoor(doorDevice, type);
    }

    /**
     * Result 0 means the door opened. Any other value is shown as a failure.
     */
    public void onUnlockDoorResult(int result) {
        hindProgressDialog();
        if (result == 0) {
            showToast(R.string.open_door_success);
        } else {
            showToast(R.string.open_door_failed);
        }
    }

    /**
     * 设置对讲状态
     * 
     * @param talking 是否在对讲
     */
    public void setTalkState(final boolean talking) {

        // mTalking and the talk icons change together on the UI thread. The null check covers the
        // early calls from the panel setup, made before both talk buttons exist.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTalking = talking;
                if (mStartTalk != null && mStartTalkHor != null) {
                    if (mTalking) {
                        mStartTalk.setImageResource(R.drawable.door_livepreview_softkey_call_h);
                        mStartTalkHor.setImageResource(R.drawable.door_livepreview_softkey_call_h);
                    } else {
                        mStartTalk.setImageResource(R.drawable.door_livepreview_softkey_call_n);
                        mStartTalkHor.setImageResource(R.drawable.door_livepreview_softkey_call_n);
                    }
                }
            }
        });

    }

    @Override
    public void onBeforeLogout(String address) {

    }

    @Override
    public void onDisconnect(String address, int port, String username) {
        // The first argument of a disconnect is the numeric device id.
        if (isVisible()) {
            // The parse comes before the UI-thread hop, so the id is fixed before disconnect runs.
            int deviceID = Integer.parseInt(address);
            disconnect(deviceID);
        }
    }

    /**
     * -1 when no talk is active. onStartTalkResult sets the device id on success, and disconnect
     * compares against it.
     */
    private int mTalkDeviceID = -1;

    @Override
    public void vtoHangUp() {
        // A hang-up from the door station. The stop request passes false as its first argument,
        // while the user-initiated stops pass true.
        if (isVisible()) {
            mTalkDeviceID = -1;
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    DoorPreviewFragment.this.showProgressDialog(R.string.common_msg_wait,
                            false);
                    mPreviewMananger.stopTalkToVTO(false, mIsVTOPushEvent, mCallID);
                }
            });
        }
    }

    /**
     * On the UI thread, an active talk with this device is stopped and its icons reset. If window
     * 0 shows this device, playback stops and a disconnect toast appears. Both checks run
     * independently.
     */
    public void disconnect(final int deviceID) {
        if (isVisible()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mTalking && mTalkDeviceID == deviceID) {
                        DoorPreviewFragment.this.showProgressDialog(R.string.common_msg_connecting, false);
                        mPreviewMananger.stopTalkToVTO(true, mIsVTOPushEvent, mCallID);
                        DoorPreviewFragment.this.setTalkState(false);
                        mSound.setSelected(false);
                        mSoundHor.setSelected(false);
                    }

                    // The camera can be null when window 0 is empty, so it is checked before its
                    // device id is parsed.
                    DirectBaseCamera selCamera = (DirectBaseCamera) (mPlayWindow.getCamera(0));
                    if (selCamera != null && deviceID == Integer.parseInt(selCamera.loginParam.deviceID)) {
                        mPlayWindow.stopAsync(0);
                        showToast(getString(R.string.dev_state_disconnected));
                    }

                }
            });
        }
    }

    @Override
    public void onAutoTalkFalid(long time) {
        // The stop is delayed by 1000 ms and runs on mHandler's looper, with a progress dialog
        // until onStopTalkResult.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                DoorPreviewFragment.this.showProgressDialog(R.string.common_msg_connecting, false);

                mPreviewMananger.stopTalkToVTO(true, mIsVTOPushEvent, mCallID);
            }
        }, 1000);
    }

    @Override
    public void onRecordStop(int winindex, int result) {
        // Only reported while visible, so a hidden fragment shows no toast.
        if (isVisible()) {
            onRecordStatusChange(false, winindex, result);
        }
    }

    @Override
    public void onRemoveCamera(int winindex, boolean isRecording) {
        // A camera removed while recording is reported as a normal stop with error 0.
        if (isRecording) {
            onRecordStatusChange(false, winindex, 0);
        }
    }

    @Override
    public void onStartFlashBtn(int what) {
        // Forwards the code, for example 1003, so the blink runs through mHandler.
        sendMessage(mHandler, what, null);
    }

    @Override
    public void onStartTalkResult(int result, int id, int deviceId, TalkOutParam param) {
        // Success marks talk active and remembers the device for disconnect checks. Failure shows
        // the error and drops the push and call ids, so the next talk is a plain one. A voice-only
        // device also has its lock menus reset.
        if (isVisible()) {
            LogHelper.d("door", "onStartTalkResult:" + result, null);
            hindProgressDialog();

            if (result == 0) {
                onTalkStartState(result);
                mTalkDeviceID = deviceId;
            } else {
                mTalkDeviceID = -1;
                showToast(ErrorHelper.getError(result, getActivity()));
                mIsVTOPushEvent = false;
                mCallID = null;

                if (mDevice != null) {
                    if (mDevice.getSoundOnly() != 0) {
                        onCloseTwoLock();
                    }
                }
            }
        }
    }

    /**
     * Resets the manager's send-sound state, so the mute toggle starts from "sending" for the new
     * talk.
     */
    public void onTalkStartState(int result) {
        if (result == 0) {
            setTalkState(true);
        } else {
            setTalkState(false);
            showToast(ErrorHelper.getError(result, getActivity()));
        }
        mPreviewMananger.resetSendSoundState();
        hindProgressDialog();
    }

    @Override
    public void onStopTalkResult(int result) {
        // The icons and mute state change only when the stop succeeded. The talk device and call
        // ids are cleared whatever the result.
        if (isVisible()) {
            LogHelper.d("door", "onStopTalkResult:" + result, null);
            hindProgressDialog();

            if (result == 0) {
                onTalkStopState(result);
            }
            mTalkDeviceID = -1;
            mIsVTOPushEvent = false;
            mCallID = null;
        }
    }

    /**
     * Un-selects both sound icons, matching the reset send-sound state.
     */
    public void onTalkStopState(int result) {
        setTalkState(false);
        mPreviewMananger.resetSendSoundState();
        mSound.setSelected(false);
        mSoundHor.setSelected(false);
        hindProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes the type chooser or, failing that, the device list, and returns false. With
        // neither open it returns true.
        if (mDeviceTypeWindow != null && mDeviceTypeWindow.isShowing()) {
            mDeviceTypeWindow.dismiss();
        } else if (mDeviceChoicePopWin != null && mDeviceChoicePopWin.isShowing()) {
            mDeviceChoicePopWin.dismiss();
        } else {
            return true;
        }

        return false;
    }

    /**
     * Stops talk only if one is active, with a progress dialog until the stop result arrives.
     */
    public void onPopupWindowCloseTalk() {
        if (isTalking()) {
            showProgressDialog(R.string.common_msg_connecting, false);
            mPreviewMananger.stopTalkToVTO(true, mIsVTOPushEvent, mCallID);
        }
    }

    @Override
    public void onQueryStateResult(boolean state) {
        // The label visibility set here switches both unlock buttons between opening lock 0 and
        // opening the lock-choice menu.
        if (state) {
            mUnlockNum.setVisibility(View.VISIBLE);
            mUnlockNumLand.setVisibility(View.VISIBLE);
        } else {
            mUnlockNum.setVisibility(View.GONE);
            mUnlockNumLand.setVisibility(View.GONE);
        }
    }

    /**
     * 竖屏设置接听栏的位置
     */
    private void setAnswerLayout() {
        // Uses mDevice for the title and the title views found in normal mode. It hides the
        // portrait control panels in favour of the answer and hang-up panel.
        mTitleLeft.setVisibility(View.INVISIBLE);
        mTitleContent.setText(mDevice.getDeviceName());
        mControlPanel.setVisibility(View.INVISIBLE);
        mPortraitControlPanel.setVisibility(View.INVISIBLE);
        mAnswerPanel.setVisibility(View.VISIBLE);
        setAnswerLayoutHeight();
    }

    /**
     * 竖屏设置清除接听栏
     */
    private void clearAnswerLayout() {
        // Restores the title to the preview name. The portrait panels come back only in portrait,
        // because landscape keeps them hidden.
        mTitleLeft.setVisibility(View.VISIBLE);
        mTitleContent.setText(getResources().getString(R.string.fun_preview));
        mAnswerPanel.setVisibility(View.GONE);
        if (mIsPortrait) {
            mControlPanel.setVisibility(View.VISIBLE);
            mPortraitControlPanel.setVisibility(View.VISIBLE);
            setCenterBarHeight(null);
        }
    }

    /**
     * 横屏状态清除第二个开锁功能
     */
    private void clearOpenPanelLand() {
        // Hiding the main landscape menu here is what lets showHomePanelLand play its animation
        // again.
        mMenuSecondOpenLandscape.setVisibility(View.GONE);
        mPortraitButtomPanelLand.setVisibility(View.GONE);
    }

    /**
     * 横屏状态显示主菜单
     */
    private void showHomePanelLand() {
        // The animation plays only when the menu was hidden, so repeated calls don't restart it.
        if (mPortraitButtomPanelLand.getVisibility() != View.VISIBLE) {
            mPortraitButtomPanelLand.setVisibility(View.VISIBLE);
            mPortraitButtomPanelLand.startAnimation(mShowHorMenuAnimation);
        }
    }

    /**
     * 竖屏状态清除第二个开锁功能
     */
    private void clearOpenPanel() {
        // Portrait counterpart of clearOpenPanelLand.
        mMenuSecondOpen.setVisibility(View.GONE);
        mPortraitButtomPanel.setVisibility(View.GONE);
    }

    /**
     * 竖屏状态显示主菜单
     */
    private void showSecondHomePanel() {
        // Portrait counterpart of showHomePanelLand.
        if (mPortraitButtomPanel.getVisibility() != View.VISIBLE) {
            mPortraitButtomPanel.setVisibility(View.VISIBLE);
            mPortraitButtomPanel.startAnimation(mShowHorMenuAnimation);
        }
    }

    /** 未接通结束通话 */
    private void onHangUpClick() {

        // Ends a ringing or open call: leaves call mode, removes the answer layout, cancels the
        // timeout and ring tone, passes the message key to unreadMessageByKey, then closes the
        // device and hides both lock labels.
        mPreviewMananger.setDoorCallMode(false, -1);
        clearAnswerLayout();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mIndex = 0;
        }

        stopCallMusic();

        setMessageNoCall();
        onCloseDevice();
        onHideTitleHintPanel();

        mUnlockNum.setVisibility(View.GONE);
        mUnlockNumLand.setVisibility(View.GONE);
    }

    /**
     * The tone is stopped on a new thread, so the caller does not wait on the audio call.
     * mMusicTool itself is kept.
     */
    private void stopCallMusic() {
        if (mMusicTool != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mMusicTool.stopSound(0);
                }
            }).start();
        }
    }

    /**
     * Counts the seconds Task has ticked since the ring began.
     */
    private int mIndex = 0;

    // 呼叫超时后自动挂断
    private class Task extends TimerTask {

        /**
         * Ticks once a second from the start of the ring. Ticks at 0–30 s raise mIndex to 31. The
         * tick at 31 s finds mIndex > 30 and posts the hang-up, and it keeps posting each second
         * until the timer is cancelled.
         */
        @Override
        public void run() {
            if (mIndex > 30) {
                Message message = mHandler.obtainMessage(PLAYMUSICTIME);
                mHandler.sendMessage(message);
            } else {
                mIndex++;
            }
        }

    }

    /** 接通 */
    private void onAnswerClick() {
        // Same teardown as the hang-up. Then the message is marked read by the key before the
        // first "::" of the "msg" argument. Talk starts with mDevice only when "NoAnswerCall" is
        // true and no talk is active. This path needs a non-null "msg" argument.
        mPreviewMananger.setDoorCallMode(false, -1);
        clearAnswerLayout();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mIndex = 0;
        }
        stopCallMusic();
        DoorMessageManager.instance().readMessageByKey(getActivity(), getArguments().getString("msg").split("::")[0]);
        mIsVTOPushEvent = getArguments().getBoolean("NoAnswerCall", false);
        if (mIsVTOPushEvent) {
            if (!isTalking()) {
                showProgressDialog(R.string.common_msg_wait, false);
                mPreviewMananger.startTalkToVTO(mDevice, mIsVTOPushEvent, mCallID);
            }
        }
    }

    /**
     * -1 means no device. mLastDevice is updated even when the lookup fails. For a found device, a
     * lock query decides the two-lock labels, the stream icon is reset, and preview starts with
     * stream type 3.
     */
    public void playWithDeviceID(int deviceID) {
        if (deviceID != -1) {
            DoorDevice dev = (DoorDevice) DeviceManager.instance().getDeviceByID(deviceID);
            mLastDevice = dev;
            if (dev != null) {

                final QueryStateTask task = new QueryStateTask(dev, this);
                task.execute();

                onStreamTypeChanged(3);
                mPreviewMananger.previewPlayByDeviceID(deviceID, 3);
                mDeviceName.setText(dev.getDeviceName());
                onShowTitleHintPanel();
            }
        }
    }

    /**
     * Filled in by initUI from the arguments and read by the layout code to keep away from the
     * activity title bar.
     */
    private boolean mIsAlarmBox;
    private boolean mIsAlarmBoxPush;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so any "deviceId" playback has already started. A call message
        // in video mode enters call mode and plays, while voice-only mode only queries the locks.
        // Then the call is dropped if opened from the background, answered at once if it came from
        // a door-call push, and otherwise rung.
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        boolean isFromMessage = bundle == null ? false : bundle.getBoolean("type", false);
        if (isFromMessage) {
            String msg = bundle.getString("msg");
            if (msg != null) {

                // The message string is the lookup key for its bean. The bean's device id chooses
                // the device and its call id is kept for talk.
                DoorMessageBean bean = DoorMessageManager.instance().getDoorMessageBean(msg);
                mDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(bean.mDeviceId);
                if (mDevice != null) {
                    mCallID = bean.mCallID;
                    System.out.println("mCallID------------------" + mCallID);
                    // getSoundOnly() == 0 means a video call. Any other value is handled as voice
                    // only, without video.
                    if (mDevice.getSoundOnly() == 0) {// 视频模式通话
                        mPreviewMananger.setDoorCallMode(true, bean.mDeviceId);
                        playWithDeviceID(bean.mDeviceId);
                    } else {// 语音模式
                        final QueryStateTask task = new QueryStateTask(mDevice, this);
                        task.execute();
                    }

                    boolean isFromBackground = bundle.getBoolean("status_background", false);

                    if (isFromBackground) {
                        mIsVTOPushEvent = false;
                        mCallID = null;
                    } else if (bundle.getInt("source") == AppDefine.IntentValue.PUSH_RESOURCE_DOOR_CALL) {
                        onAnswerClick();// answered on the ring screen
                    } else {
                        doAnswer();
                    }
                }
            }
        }
    }

    /**
     * Stops any earlier ring first, so only one timer and one tone exist. It reloads the call data
     * from the activity intent, shows the answer layout, starts the timeout ticker and, 200 ms
     * later, the ring tone.
     */
    private void doAnswer() {

        if (mDevice != null) {

            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
                mIndex = 0;
            }
            if (mMusicTool != null) {
                mMusicTool.stopSound(0);
                mMusicTool = null;
            }
            initCallData();
            setAnswerLayout();

            mTimer = new Timer();
            mTimerTask = new Task();
            // No initial delay and a 1000 ms period, so the timeout in Task counts whole seconds
            // from now.
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mMusicTool.playSound(0, 4);
                }
            }, 200);
        }
    }

    /**
     * Reads "msg" from the activity's intent, not from the fragment arguments. Without it, mDevice
     * becomes null. With it, the device is looked up again and a new MusicTool is loaded with the
     * ring tone in slot 0.
     */
    private void initCallData() {
        String msg = getActivity().getIntent().getStringExtra("msg");
        if (msg == null) {
            mDevice = null;
        } else {
            DoorMessageBean bean = DoorMessageManager.instance().getDoorMessageBean(msg);

            mDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(bean.mDeviceId);

            mMusicTool = new MusicTool(getActivity());
            mMusicTool.SetRes(0, R.raw.c);
        }
    }

    /** 说明：从消息中心退出时去除未读标记 */
    private void setMessageNoCall() {
        // Acts only when the intent's "type" flag is true and "msg" is present. The key is the
        // text before the first "::": for "A::B" it is "A".
        boolean isFromMessage = getActivity().getIntent().getBooleanExtra("type", false);
        String msg = getActivity().getIntent().getStringExtra("msg");
        if (isFromMessage) {
            if (msg != null) {
                String callID = msg.split("::")[0];
                DoorMessageManager.instance().unreadMessageByKey(getActivity(), callID);
            }
        }
    }

    /**
     * Wires the portrait lock-choice menu: the first button opens lock 0 and the second opens lock
     * 1, each after the confirmation in onUnlockDoor.
     */
    private void initOpenPanel(View view) {
        mMenuSecondOpen = view.findViewById(R.id.menu_second_open);
        ImageView open1 = (ImageView) mMenuSecondOpen.findViewById(R.id.open1);
        ImageView open2 = (ImageView) mMenuSecondOpen.findViewById(R.id.open2);

        open1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onUnlockDoor(0);
            }
        });

        open2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onUnlockDoor(1);
            }
        });
    }

    /**
     * 横屏开锁次布局
     */
    private void initOpenPanelLand(View view) {
        // Same wiring for the landscape lock-choice menu. Its buttons share ids with the portrait
        // ones but are looked up inside this menu.
        mMenuSecondOpenLandscape = view.findViewById(R.id.menu_second_open_landscape);
        ImageView open1 = (ImageView) mMenuSecondOpenLandscape.findViewById(R.id.open1);
        ImageView open2 = (ImageView) mMenuSecondOpenLandscape.findViewById(R.id.open2);

        open1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onUnlockDoor(0);
            }
        });

        open2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onUnlockDoor(1);
            }
        });
    }

}
