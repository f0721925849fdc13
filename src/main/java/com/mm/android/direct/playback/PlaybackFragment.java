/*
 * Runs the video playback screen: a PlayWindow of up to four cells whose streams PlaybackManager
 * drives, plus portrait and landscape control sets that mirror each other. PlaybackManager and
 * PlayWindow call back through PlaybackCallback and the window listener, and results reach the
 * main thread through mHandler messages 102, 103 and 106 or posted runnables. Per-window state
 * lives in arrays indexed by window and in each cell's "winCell" flag, which the seek bar is
 * refreshed from. A cut mode marks a time range on the seek bar and downloads it from the device
 * through INetSDK, reporting progress to CutDownloadProgress.
 */
package com.mm.android.direct.playback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.company.NetSDK.CB_fDataCallBack;
import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.CB_fTimeDownLoadPosCallBack;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.Time;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DeviceListPlaybackActivity;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.playbackinterface.PlaybackOpenDevicesList;
import com.mm.android.direct.playcontrol.CustomPolicy;
import com.mm.android.direct.playcontrol.PlayWindowControl;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.SDCardUtil;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.login.LoginModule;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;
import com.mm.progressbar.timebar.ClipRect;
import com.mm.progressbar.timebar.DateSeekBar;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class PlaybackFragment extends BaseFragment
        implements View.OnClickListener, DateSeekBar.OnDateSeekBarChangeListener, PlaybackCallback, CCTVMainActivity.OnExitListener, PlaybackOpenDevicesList, CB_fTimeDownLoadPosCallBack, CB_fDataCallBack,CB_fMessageCallBack
{
    /**
     * Toolbar button indexes for PlayWindow flash and icon calls. EPTZ flashing is stopped when
     * playback finishes or the fragment stops. RECORD flashing is stopped when message 106 reports
     * a finished recording. SPEED is the icon reset to 1.0 on resume, stop and finish.
     */
    public static final int TOOLBAR_EPTZ_INDEX = 0;
    public static final int TOOLBAR_RECORD_INDEX = 1;
    public static final int TOOLBAR_SPEED_INDEX = 2;
    private static final String IS_FIRST_CUT_PLAYBACK = "first_cut_playback";
    /**
     * MAX_WIN_COUNT bounds the loops that hide bitrate text and copy the playback type into every
     * window. DEFAULT_WIN_COUNT bounds the stopRecord loop on close. Both equal the length of the
     * per-window arrays below, so raising either without resizing those arrays overruns them.
     */
    public static final int MAX_WIN_COUNT = 4;
    public static final int DEFAULT_WIN_COUNT = 4;
    private PlayWindow mPlayWindow;
    private DateSeekBar mSeekBar;
    private ImageView mPlayButton;
    private ImageView mSeekFrame;
    private ImageView mSeekFast;
    private ImageView mSeekSlow;

    private LinearLayout mMenuLayout;
    private LinearLayout mControlLayout;
    private LinearLayout mMenuCut;
    private ImageView mCutStartBtn;
    private ImageView mCutStopBtn;
    private LinearLayout mMenumain;

    private ImageView mCloseBtn;
    private ImageView mCameraBtn;
    private ImageView mFishEyeBtn;
    private ImageView mSoundBtn;
    private ImageView mCutBtn;
    private ImageView mRecordBtn;
    /**
     * Read in initData from the "dss_config" preferences key "captureMode" (0 when absent) and
     * passed unchanged to every capture call.
     */
    private int mCaptureMode = 0;

    private Button mTitleRight;
    private Button mTitleLeft;

    private View mPlaybackHor;
    private RelativeLayout mControlLayoutHor;
    private RelativeLayout mMenuLayoutHor;
    private DateSeekBar mSeekBarHor;
    private ImageView mCloseBtnHor;
    private ImageView mCutBtnHor;
    private ImageView mCameraBtnHor;
    private ImageView mFishEyeBtnHor;
    private ImageView mSoundBtnHor;
    private ImageView mRecordBtnHor;
    private Animation mHideHorMenuAnimation;
    private Animation mShowHorMenuAnimation;
    private ImageView mPlayButtonHor;
    private ImageView mSeekFrameHor;
    private ImageView mSeekFastHor;
    private ImageView mSeekSlowHor;

    /**
     * True when the display width is at most its height, so a square display counts as portrait.
     * It is set in initData and onCreateView and updated by onConfigurationChanged. It picks which
     * seek bar upDateTimeBar refreshes, and in portrait it disables the landscape menu auto-hide.
     */
    private boolean mIsPortrait = true;
    private PopupWindow mDeleteWindow;
    /**
     * Read from the "isPushEvent" argument in checkPush. With mIsAlarmBoxPush it switches the
     * screen into single-channel push mode: one frozen window, close disabled, cut hidden, and a
     * REFRESH icon after failures.
     */
    private boolean mIsPushEvent = false;
    private boolean mIsAlarmBoxPush;
    /**
     * Cut range state. onCutStartClick and onCutStopClick fill the dates and seek positions,
     * startDownCutRecord passes the two NET_TIME values to the download, and positions are
     * compared to reject a stop that is not after the start.
     */
    private NET_TIME mCutStartDate;
    private NET_TIME mCutStopDate;
    private Date mStartDate;
    private Date mStopDate;
    private float mStartCurPos;
    private float mStopCurPos;

    /**
     * Shared with HideHorMenuThread without locking. mbHideHorMenu keeps the thread looping,
     * mShowSecond counts idle seconds and is reset to 0 by any interaction, and mHideMenuThread is
     * non-null while a thread has been started and not yet stopped.
     */
    private boolean mbHideHorMenu;
    private int mShowSecond = 0;
    private Thread mHideMenuThread;

    private PlaybackManager mPlaybackManager;
    private Button mTitleLeftEx;
    /**
     * Playback type per window; -100 means not yet chosen. upDateTimeBar picks the seek bar fill
     * colour from it, and startDownCutRecord sends type 0 when the stored value is -1.
     */
    private int[] mPlaybackType = new int[] { -100, -100, -100, -100 };
    //回放窗口对应播放回放图像通道id
    private int[] mPlaybackChannelID = new int[] { -100, -100, -100, -100 };
    /**
     * Both maps are keyed by the download session handle returned from DownloadByTimeEx2. The name
     * is the task label passed to CutDownloadProgress, and the login ID is removed and logged out
     * once the position callback reports completion.
     */
    private HashMap<Long, String> mDownloadName = new HashMap<Long, String>();
    private HashMap<Long, Long> mDownloadLoginID = new HashMap<Long, Long>();
    private View mGuideCutLayout;
    private String mToolBarDeviceName;
    private boolean mIsDestroy;
    private SharedPreferences mGuidConfig;
    private SharedPreferences.Editor mGuidEditor;
    /**
     * Last device-and-channel name, or error text, reported for each window. It is passed to
     * setSpeed so the speed change can label the window.
     */
    private SparseArray<String> mToolBarDeviceNames = new SparseArray<String>();

    /**
     * Runs on the thread that built the fragment and receives the codes posted by postHandle: 102
     * is a successful start, 103 a failure and 106 a finished recording. initPlayView also
     * registers 102, 103 and 106 with PlayWindow through addStrategy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the fragment is not visible are dropped entirely, so the
            // toolbar names and sync listener are not updated then.
            if (isVisible()) {
                switch (msg.what) {
                    // On success the manager marks the window as playing, the play button and time
                    // bar follow this window, and the name is stored both per window and as the
                    // latest name used by frame stepping.
                    case 102: {
                        int win = msg.arg1;
                        String name = (String) msg.obj;
                        mPlaybackManager.playSuccess(win, name);
                        updatePlayBtn(win);
                        upDateTimeBar(win);
                        mToolBarDeviceNames.put(win, name);
                        mToolBarDeviceName = name;
                        if (CutDownloadProgress.addQueryTaskSyncListener != null) {
                            CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
                        }
                    }
                    break;
                    // The error text is stored where a device name would go, so later speed
                    // changes and frame steps label the window with the error.
                    case 103: {
                        int win = msg.arg1;
                        String errorMsg = (String) msg.obj;
                        mPlaybackManager.playFaild(win, errorMsg);
                        mToolBarDeviceName = errorMsg;
                        mToolBarDeviceNames.put(win, errorMsg);
                        if (CutDownloadProgress.addQueryTaskSyncListener != null) {
                            CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
                        }
                    }
                    break;
                    // Recording ended (onRecordStop). Flashing stops, the reason is shown, and
                    // seeking is unlocked again if the window is still selected, undoing the lock
                    // from onRecordResult.
                    case 106: {
                        int win = msg.arg1;
                        String info = (String) msg.obj;
                        mPlayWindow.stopToolbarBtnFlash(win, TOOLBAR_RECORD_INDEX, IWindowComponent.FlashMode.Normal);
                        showToast(info);
                        if (win == mPlayWindow.getSelectedWindowIndex()) {
                            mSeekBar.setCanTouch(true);
                            mSeekBarHor.setCanTouch(true);
                        }
                    }
                    break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Each push flag that is set posts its own openChannel, so posting twice opens twice when both
     * are set. Posting defers the open until after the current main-thread work, and mPlayWindow,
     * which openChannel uses, is created in onCreateView. The mIsDestroy check skips the open if
     * onDestroy or onExit ran before the runnable.
     */
    private void checkPush(final Bundle bundle) {
        mIsPushEvent = bundle.getBoolean("isPushEvent", false);
        if (mIsPushEvent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsDestroy) {
                        LogHelper.d("PlaybackFragment", "open push", null);
                        openChannel(bundle);
                    } else {
                        LogHelper.d("PlaybackFragment", "already destroyed", null);
                    }
                }
            });
        }
        if (mIsAlarmBoxPush) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsDestroy) {
                        LogHelper.d("PlaybackFragment", "open alarmbox push", null);
                        openChannel(bundle);
                    } else {
                        LogHelper.d("PlaybackFragment", "already destroyed", null);
                    }
                }
            });
        }
    }

    /**
     * Detaches the listeners set during view setup so they no longer call back into this fragment.
     * It is called from onDestroy and onExit.
     */
    private void clearAllListeners() {
        if (null != mPlayWindow) {
            mPlayWindow.setWindowListener(null);
        }
        if (null != mSeekBar) {
            mSeekBar.setOnSeekBarChangeListener(null);
        }

        if (null != mSeekBarHor) {
            mSeekBarHor.setOnSeekBarChangeListener(null);
        }

        if (mDeleteWindow != null) {
            mDeleteWindow.setOnDismissListener(null);
        }

        if (mHideHorMenuAnimation != null) {
            mHideHorMenuAnimation.setAnimationListener(null);
        }

        // Unregistering from the main activity mirrors initData, which registers only outside
        // alarm box push mode.
        if (mIsAlarmBoxPush == false) {
            CCTVMainActivity.instance.setFlagment(null);
        }
    }

    /**
     * Posted to the main thread because callers such as upDateTimeBar and onClearTimeBar may run
     * elsewhere. Each view is null-checked because this can run before the views exist.
     */
    private void clearTimeBar() {
        mHandler.post(new Runnable() {
            public void run() {
                if (mSeekBar != null) {
                    mSeekBar.clear();
                }
                if (mSeekBarHor != null) {
                    mSeekBarHor.clear();
                }
                if (mPlayButton != null) {
                    mPlayButton.setImageResource(R.drawable.playback_play_s);
                }
                if (mPlayButtonHor != null) {
                    mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_play_s);
                }
            }
        });
    }

    private void deletePic(String snapShotPath) {
        File file = new File(snapShotPath);
        if (file.exists())
            file.delete();
    }

    /**
     * The content view's selected state marks "dropped on delete" in onMovingWindow. Clearing it
     * here and in the dismiss listener makes the next drag start unselected.
     */
    private void dismissPopWindow(PopupWindow window) {
        if ((window != null) && window.isShowing()) {
            window.dismiss();
            View content = window.getContentView();
            content.setSelected(false);
        }
    }

    private void doPlayEvent() {
        Bundle bundle = getArguments();
        if (bundle != null)
            checkPush(bundle);
    }

    /**
     * Portrait layout: the landscape overlay and its bars are hidden, the portrait menu and
     * control panel are shown, and the auto-hide thread is stopped because the portrait menu never
     * hides.
     */
    private void getHeightScreen() {
        mPlaybackHor.setVisibility(View.GONE);
        mMenuLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);

        mControlLayoutHor.setVisibility(View.GONE);
        mMenuLayoutHor.setVisibility(View.GONE);
        stopHideHorMenuThread();
    }

    /**
     * Converts record file times into offsets in whole seconds from origin, the seek bar's start
     * date. For example, with origin at 00:00 a file from 01:00:00 to 01:30:00 becomes
     * ClipRect(3600, 5400). A null list gives null, not an empty list.
     */
    private ArrayList<ClipRect> getTimeSlices(List<NET_RECORDFILE_INFO> timeSlices, Date origin) {
        ArrayList<ClipRect> clipRects = null;
        if (timeSlices == null) {
            clipRects = null;
        } else {
            clipRects = new ArrayList<ClipRect>();
            for (NET_RECORDFILE_INFO e : timeSlices) {
                long start = (TimeUtils.NetTimeToData(e.starttime).getTime() - origin.getTime()) / 1000;
                long end = (TimeUtils.NetTimeToData(e.endtime).getTime() - origin.getTime()) / 1000;
                clipRects.add(new ClipRect(start, end));
            }
        }
        return clipRects;
    }

    /**
     * Landscape layout: the overlay and its menus are shown, the menu slides in, and the auto-hide
     * countdown starts.
     */
    private void getWidthScreen() {
        mPlaybackHor.setVisibility(View.VISIBLE);
        mMenuLayout.setVisibility(View.GONE);
        mControlLayout.setVisibility(View.GONE);

        mControlLayoutHor.setVisibility(View.VISIBLE);
        mMenuLayoutHor.setVisibility(View.VISIBLE);
        mMenuLayoutHor.startAnimation(mShowHorMenuAnimation);

        startHideHorMenuThread();
    }

    private void initControlPanel(View view) {
        mControlLayout = ((LinearLayout) view.findViewById(R.id.playBackControl));
        mSeekBar = ((DateSeekBar) view.findViewById(R.id.playBackSeekBar));
        mSeekBar.setWinIndex(0);
        // The seek bar starts at today's midnight until upDateTimeBar replaces the start date with
        // the selected cell's own start date.
        Date curDate = new Date(System.currentTimeMillis());
        curDate.setHours(0);
        curDate.setMinutes(0);
        curDate.setSeconds(0);

        mSeekBar.setStartDate(curDate);
        mSeekBar.setOnSeekBarChangeListener(this);

        mPlayButton = ((ImageView) view.findViewById(R.id.playBackPlay));
        mPlayButton.setOnClickListener(this);

        mSeekFrame = ((ImageView) view.findViewById(R.id.playBackframe));
        mSeekFrame.setOnClickListener(this);

        mSeekFast = ((ImageView) view.findViewById(R.id.playBackfast));
        mSeekFast.setOnClickListener(this);

        mSeekSlow = ((ImageView) view.findViewById(R.id.playBackslow));
        mSeekSlow.setOnClickListener(this);
    }

    /**
     * Must run before doPlayEvent, because checkPush reads mIsAlarmBoxPush set here. In alarm box
     * mode the fragment is not registered with the main activity, and the manager gets the
     * "alarmbox/" key path. The capture sound is registered at slot 0 and handed to the manager,
     * which plays captures.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsAlarmBoxPush = bundle.getBoolean("isAlarmBoxPushEvent", false);
        }
        mPlaybackManager = new PlaybackManager();
        mPlaybackManager.setCallBack(this);
        if (!mIsAlarmBoxPush) {
            CCTVMainActivity.instance.setFlagment(this);
        } else {
            mPlaybackManager.setKeyPath("alarmbox/");
        }
        PlayBackTabFragment.setOpenDeviceListListener(this);

        mCaptureMode = getActivity().getSharedPreferences("dss_config" , Context.MODE_PRIVATE).getInt("captureMode", 0);
        
        mGuidConfig = getActivity().getSharedPreferences("preview_guide", Context.MODE_PRIVATE);
        mGuidEditor = mGuidConfig.edit();

        MusicTool captureTool = new MusicTool(getActivity());
        captureTool.SetRes(0, R.raw.capture);
        mPlaybackManager.setCaptureMusicTool(captureTool);

        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Initial orientation guess, used by setConfiguration from initViewElement. onCreateView
        // recomputes it after the view is built.
        mIsPortrait = width <= height;
        mHideHorMenuAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.slide_top_to_bottom);

        mShowHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_to_top);
    }

    /**
     * Holds the drop target shown over the play window while a cell is dragged. onDismiss clears
     * the selected flag however the popup closes.
     */
    private void initDeletePopWindow() {
        View vDeleteWindow = View.inflate(getActivity(), R.layout.preview_delete_window, null);
        mDeleteWindow = new PopupWindow(vDeleteWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mDeleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                View content = mDeleteWindow.getContentView();
                content.setSelected(false);
            }
        });

    }

    private void initLandscapeView(View view) {
        mPlaybackHor = view.findViewById(R.id.playback_hor);
        mMenuLayoutHor = (RelativeLayout) view.findViewById(R.id.playback_twomenu_hor);
        mControlLayoutHor = (RelativeLayout) view.findViewById(R.id.playBackControl_hor);
        mCameraBtnHor = ((ImageView) view.findViewById(R.id.playback_menucamera_hor));
        mCameraBtnHor.setOnClickListener(this);
        
        mPlayButtonHor = ((ImageView) view.findViewById(R.id.playBackPlay_hor));
        mPlayButtonHor.setOnClickListener(this);

        mSeekFrameHor = ((ImageView) view.findViewById(R.id.playBackframe_hor));
        mSeekFrameHor.setOnClickListener(this);

        mSeekFastHor = ((ImageView) view.findViewById(R.id.playBackfast_hor));
        mSeekFastHor.setOnClickListener(this);

        mSeekSlowHor = ((ImageView) view.findViewById(R.id.playBackslow_hor));
        mSeekSlowHor.setOnClickListener(this);

        mCloseBtnHor = (ImageView) view.findViewById(R.id.playback_menuclose_hor);
        mCloseBtnHor.setOnClickListener(this);

        mFishEyeBtnHor = (ImageView) view.findViewById(R.id.playback_menufisheye_hor);
        mFishEyeBtnHor.setOnClickListener(this);
        
        mCutBtnHor = (ImageView) view.findViewById(R.id.playback_menucut_hor);
        mCutBtnHor.setOnClickListener(this);
        mCutBtnHor.setVisibility(View.GONE);

        mSoundBtnHor = (ImageView) view.findViewById(R.id.playback_menusound_hor);
        mSoundBtnHor.setOnClickListener(this);

        mRecordBtnHor = (ImageView) view.findViewById(R.id.playback_menurecord_hor);
        mRecordBtnHor.setOnClickListener(this);
        mSeekBarHor = ((DateSeekBar) view.findViewById(R.id.playBackSeekBar_hor));
        mSeekBarHor.setWinIndex(0);
        Date curDate = new Date(System.currentTimeMillis());
        curDate.setHours(0);
        curDate.setMinutes(0);
        curDate.setSeconds(0);
        mSeekBarHor.setStartDate(curDate);
        mSeekBarHor.setOnSeekBarChangeListener(this);

        // Push modes dim the landscape close button to alpha 0x4C out of 0xFF and disable it,
        // matching the portrait close button in initMenu.
        if ((true == mIsPushEvent) || (true == mIsAlarmBoxPush)) {
            mCloseBtnHor.setEnabled(false);
            mCloseBtnHor.setAlpha(0x4C);
        }
    }

    private void initMenu(View view) {
        mMenuLayout = ((LinearLayout) view.findViewById(R.id.playBackMenu));
        mMenumain = ((LinearLayout) view.findViewById(R.id.playBackMenu_main));
        mMenuCut = ((LinearLayout) view.findViewById(R.id.playBackMenu_cut));

        mCloseBtn = ((ImageView) view.findViewById(R.id.playback_menuclose));
        mCloseBtn.setOnClickListener(this);
        if ((true == mIsPushEvent) || (true == mIsAlarmBoxPush)) {
            mCloseBtn.setEnabled(false);
            mCloseBtn.setAlpha(0x4C);
        }
        mCameraBtn = ((ImageView) view.findViewById(R.id.playback_menucamera));
        mCameraBtn.setOnClickListener(this);
        mRecordBtn = ((ImageView) view.findViewById(R.id.playback_menurecord));
        mRecordBtn.setOnClickListener(this);

        mSoundBtn = ((ImageView) view.findViewById(R.id.playback_menusound));
        mSoundBtn.setOnClickListener(this);

        mFishEyeBtn = ((ImageView) view.findViewById(R.id.playback_menufisheye));
        mFishEyeBtn.setOnClickListener(this);

        mCutBtn = ((ImageView) view.findViewById(R.id.playback_menucut));
        mCutBtn.setOnClickListener(this);

        // Cutting is hidden in push modes. The landscape cut button is always hidden in
        // initLandscapeView, so cutting is only reachable in portrait.
        if ((true == mIsPushEvent) || (true == mIsAlarmBoxPush)) {
            mCutBtn.setVisibility(View.GONE);
        }

        
        mCutStartBtn = ((ImageView) view.findViewById(R.id.cut_start));
        // The start button's tag is the "start marked" flag: 0 until onCutStartClick sets 1.
        // onStopTrackingTouch re-enables the stop button only when it is 1.
        mCutStartBtn.setTag(Integer.valueOf(0));
        mCutStartBtn.setOnClickListener(this);

        mCutStopBtn = ((ImageView) view.findViewById(R.id.cut_stop));
        mCutStopBtn.setOnClickListener(this);
        mCutStopBtn.setEnabled(false);
    }

    /**
     * The window listener and player event listener are the manager, not this fragment. The
     * manager then calls this fragment through PlaybackCallback, whose setCallBack ran in
     * initData, so initData must run first. Push modes use init(1, 1, 0) with freeze mode, while
     * other modes use init(4, 4, 0).
     */
    private void initPlayView(View view) {
        mPlayWindow = ((PlayWindow) view.findViewById(R.id.playwindow));
        if (mIsPushEvent || mIsAlarmBoxPush) {
            mPlayWindow.init(1, 1, 0);
            mPlayWindow.setFreezeMode(true);
        } else {
            mPlayWindow.init(4, 4, 0);

        }

        mPlayWindow.setWindowListener(mPlaybackManager);
        mPlayWindow.setPlayerEventListener(mPlaybackManager);
        mPlayWindow.setWindowPolicy(new CustomPolicy());
        mPlayWindow.setCellSelected(0);
        mPlayWindow.setUIControlMode(3, 1);

        for (int i = 0; i < MAX_WIN_COUNT; i++) {
            mPlayWindow.hideToolbarBitRateText(i);
        }
        // Routes PlayWindow events to handler codes 102, 103 and 106, the same codes postHandle
        // sends.
        mPlayWindow.addStrategy(1002, 0, 102);
        mPlayWindow.addStrategy(1002, 1, 106);
        mPlayWindow.addStrategy(1003, 0, 103);

        // Registered after the PlayWindow is fully configured, because the manager drives playback
        // through it.
        mPlaybackManager.setPlayWindow(mPlayWindow);
        mPlaybackManager.setType(0);
    }

    /**
     * The title buttons belong to the parent fragment's view and are found only when there is a
     * parent. The cut mode toggles them, and title_select is the "leave cut mode" button.
     */
    private void initTitle(View view) {
        if (getParentFragment() != null) {
            mTitleRight = ((Button) getParentFragment().getView().findViewById(R.id.manage));

            mTitleLeft = ((Button) getParentFragment().getView().findViewById(R.id.title_back));

            mTitleLeftEx = ((Button) getParentFragment().getView().findViewById(R.id.title_select));
            mTitleLeftEx.setBackgroundResource(R.drawable.title_btn_back);

            mTitleLeftEx.setOnClickListener(this);
        }
    }

    /**
     * Order matters: the play view and popup exist before the menus that use them.
     * setConfiguration sets the play window's layout params, which setCenterBarHeight then reads,
     * so it must stay after setConfiguration.
     */
    private void initViewElement(View view) {
        initTitle(view);
        initPlayView(view);
        initDeletePopWindow();
        initControlPanel(view);
        initMenu(view);
        initLandscapeView(view);
        setConfiguration();
        if ( getParentFragment() != null ){
            mGuideCutLayout = getParentFragment().getView().findViewById(R.id.guide_cut_playback);
            mGuideCutLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Tapping the guide overlay stores false under the first-cut key, so
                    // onCutRecordClick does not show the guide again.
                    mGuidEditor.putBoolean(IS_FIRST_CUT_PLAYBACK, false);
                    mGuidEditor.commit();
                    mGuideCutLayout.setVisibility(View.GONE);
                }
            });
         }

        mHideHorMenuAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hide animation only removes the landscape menu and stops the countdown when
                // still in landscape. In portrait the menu stays as getHeightScreen left it.
                if (mIsPortrait == false) {
                    mMenuLayoutHor.setVisibility(View.GONE);
                    stopHideHorMenuThread();
                }
            }
        });

        setCenterBarHeight();
    }

    /**
     * Cut mode opens only when the selected window is playing and not recording. The guide overlay
     * appears while the stored first-cut flag is still true (default true). The menu swap runs
     * only in portrait, and it resets the start flag to 0 and dims and disables the stop button
     * until a start is marked.
     */
    private void onCutRecordClick() {
        int windowIndex = mPlayWindow.getSelectedWindowIndex();
        if ((!mPlayWindow.isRecording(windowIndex)) && (mPlayWindow.isStreamPlayed(windowIndex))) {
            if (mGuidConfig.getBoolean(IS_FIRST_CUT_PLAYBACK, true)) {
                mGuideCutLayout.setVisibility(View.VISIBLE);
            } else {
                mGuideCutLayout.setVisibility(View.GONE);
            }
            if (mIsPortrait) {
                mMenumain.setVisibility(View.GONE);
                mMenuCut.setVisibility(View.VISIBLE);
                mTitleRight.setVisibility(View.GONE);
                mTitleLeft.setVisibility(View.GONE);
                mTitleLeftEx.setVisibility(View.VISIBLE);
                mCutStartBtn.setTag(Integer.valueOf(0));
                mCutStopBtn.setEnabled(false);
                mCutStopBtn.setAlpha(0x4C);
            }
        }
    }

    /**
     * Marks the current seek bar position as the cut start, both as a progress value for
     * comparison and as a NET_TIME for the download, then enables the stop button at full alpha.
     */
    private void onCutStartClick() {
        mCutStartBtn.setTag(Integer.valueOf(1));
        mStartCurPos = mSeekBar.getProgress();
        mStartDate = mSeekBar.getSeekBarTime(mStartCurPos);
        mSeekBar.setCutStartProgress(mStartCurPos);
        mCutStartDate = TimeUtils.Date2NetTime(mStartDate);
        mCutStopBtn.setEnabled(true);
        mCutStopBtn.setAlpha(0xFF);
    }

    /**
     * Reads only the portrait seek bar, which is the only one whose cut mode can be entered.
     */
    private void onCutStopClick() {
        mStopCurPos = mSeekBar.getProgress();
        // A stop at or before the start cancels the cut: the marks are cleared and the normal menu
        // and title buttons return.
        if (mStopCurPos <= mStartCurPos) {
            showToast(R.string.pb_starttime_endtime);
            mSeekBar.setClearCutFlag();

            mMenumain.setVisibility(View.VISIBLE);
            mMenuCut.setVisibility(View.GONE);
            mTitleRight.setVisibility(View.VISIBLE);
            mTitleLeft.setVisibility(View.VISIBLE);
            mTitleLeftEx.setVisibility(View.GONE);

        } else {
            mStopDate = mSeekBar.getSeekBarTime(mStopCurPos);
            mSeekBar.setCutStopProgress(mStopCurPos);
            mCutStopDate = TimeUtils.Date2NetTime(mStopDate);
            // Ranges longer than 1800 seconds are refused with a toast and cut mode stays open, so
            // the user can re-mark the stop. For example, a start at 01:00:00 and a stop at
            // 01:35:00 gives 2100 s, which is rejected, while a 30-minute range exactly is
            // accepted.
            if (((mStopDate.getTime() - mStartDate.getTime()) / 1000) > (60 * 30)) {
                showToast(R.string.playback_cut_time_invalid);
            } else {
                // Both buttons clear the marks and restore the normal menu; only confirm goes on
                // to download. setCancelable(false) forces one of the two choices.
                new AlertDialog.Builder(getActivity()).setMessage(R.string.pb_download_confirm)
                        .setTitle(R.string.common_msg_title).setCancelable(false)
                        .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mSeekBar.setClearCutFlag();

                                mMenumain.setVisibility(View.VISIBLE);
                                mMenuCut.setVisibility(View.GONE);
                                mTitleRight.setVisibility(View.VISIBLE);
                                mTitleLeft.setVisibility(View.VISIBLE);
                                mTitleLeftEx.setVisibility(View.GONE);

                                startDownCutRecord();
                            }
                        }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                mSeekBar.setClearCutFlag();

                                mMenumain.setVisibility(View.VISIBLE);
                                mMenuCut.setVisibility(View.GONE);
                                mTitleRight.setVisibility(View.VISIBLE);
                                mTitleLeft.setVisibility(View.VISIBLE);
                                mTitleLeftEx.setVisibility(View.GONE);

                            }
                        }).show();
            }
        }
    }

    /**
     * Before a recording toggle, asks the device for a key frame on the selected window's channel.
     * It takes the login handle for the channel's device and then releases it by device ID. This
     * step is skipped when the window has no channel or device.
     */
    private void onRecordClick() {
        Channel channel = this.mPlaybackManager.getChannelByWindowIndex(mPlayWindow.getSelectedWindowIndex());
        if (channel != null) {
            Device device = DeviceManager.instance().getDeviceByChannelID(channel.getId());
            if (device != null) {
                LoginHandle mLoginHandle = LoginModule.instance().getLoginHandle(device);
                DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                INetSDK.MakeKeyFrame(mLoginHandle.handle, camera.channel, 0);
                LoginManager.instance().release(String.valueOf(device.getId()));
            }
        }
        int windowIndex = mPlayWindow.getSelectedWindowIndex();
        // Starting needs a playing, non-recording window. Files go under the SD card's snapshot
        // video folder, with an alarmbox subfolder in alarm box mode. The start time is stored as
        // a window flag for the stop debounce below.
        if ((!mPlayWindow.isRecording(windowIndex)) && mPlayWindow.isStreamPlayed(windowIndex)) {
            String path = null;
            if (mIsAlarmBoxPush) {
                path = SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/video/";
            } else {
                path = SDCardUtil.getSDCardPath() + "/snapshot/video/";
            }
            mPlaybackManager.startRecord(windowIndex, path, 1);
            long startTime = System.currentTimeMillis();
            mPlayWindow.addFlag(windowIndex, "startTime", startTime);

        } else {
            // A stop within one second of the start is ignored. For example, a start at t and a
            // tap at t+600 ms returns without stopping, while a tap at t+1000 ms stops. A window
            // with no "startTime" flag stops immediately.
            Object obj = mPlayWindow.getFlag(windowIndex, "startTime");
            if (obj != null) {
                long startTime = (Long) obj;
                if (System.currentTimeMillis() - startTime < 1 * 1000) {
                    return;
                }
            }
            mPlaybackManager.stopRecord(windowIndex, 1);
        }
    }

    /**
     * Leaves cut mode without downloading, restoring the same views the cut dialog buttons
     * restore.
     */
    private void onTitleLeftExClick() {
        mSeekBar.setClearCutFlag();

        mMenumain.setVisibility(View.VISIBLE);
        mMenuCut.setVisibility(View.GONE);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleLeft.setVisibility(View.VISIBLE);
        mTitleLeftEx.setVisibility(View.GONE);
    }

    /**
     * Opens one channel in the selected window, showing a progress icon first. Times come from
     * serialized "startTime"/"endTime" Dates when present. Otherwise they are built from separate
     * date and time fields that each default to 0, so start and end share one day. The final false
     * flag differs from the true used by openChannels.
     */
    private void openChannel(Bundle bundle) {
        mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, mPlayWindow.getSelectedWindowIndex(), null);
        int channelId = bundle.getInt("channelId", -1);
        int playbackType = bundle.getInt("playbackType");
        NET_TIME netTime1, netTime2;
        Date startTime = (Date) bundle.getSerializable("startTime");
        Date endtTime = (Date) bundle.getSerializable("endTime");
        if (null == startTime) {
            int year = bundle.getInt("year", 0);
            int month = bundle.getInt("month", 0);
            int day = bundle.getInt("day", 0);
            int startHour = bundle.getInt("startHour", 0);
            int startMinute = bundle.getInt("startMinute", 0);
            int startSecode = bundle.getInt("startSecond", 0);
            int endHour = bundle.getInt("endHour", 0);
            int endMinute = bundle.getInt("endMinute", 0);
            int endSecode = bundle.getInt("endSecond", 0);

            netTime1 = TimeUtils.toNetTime(year, month, day, startHour, startMinute, startSecode);
            netTime2 = TimeUtils.toNetTime(year, month, day, endHour, endMinute, endSecode);
        } else {
            netTime1 = TimeUtils.Date2NetTime(startTime);
            netTime2 = TimeUtils.Date2NetTime(endtTime);
        }
        mPlaybackManager.addChannel(
                mPlayWindow.getSelectedWindowIndex(), channelId, netTime1, netTime2, playbackType, false);
    }

    /**
     * Opens several channels at once, one per gId with window index i, sharing one time range and
     * type. Each gets a query in PlaybackManager's static queue and a progress icon. The first is
     * started at once on window 0 and then removed from the queue, leaving the rest queued for
     * PlaybackManager. An empty gIds list fails on get(0).
     */
    private void openChannels(Bundle bundle) {
        Date startTime = (Date) bundle.getSerializable("startTime");
        Date endtTime = (Date) bundle.getSerializable("endTime");
        NET_TIME netTime1 = TimeUtils.Date2NetTime(startTime);
        NET_TIME netTime2 = TimeUtils.Date2NetTime(endtTime);
        int playbackType = bundle.getInt("playbackType");
        List<Integer> gIds = bundle.getIntegerArrayList("gIds");
        PlaybackManager.mQueryCount = gIds.size();
        for (int i = 0; i < gIds.size(); i++){
            PlaybackManager.mPlaybackQuerys.add(new PlaybackQuerys(i, gIds.get(i), netTime1, netTime2, playbackType, true));
            mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, i, null);
        }
        mPlaybackManager.addChannel(0,gIds.get(0), netTime1, netTime2, playbackType, true);   
        PlaybackManager.mPlaybackQuerys.remove(0);
    }

    /**
     * Requests the single-open device picker, passing the channels already open. It starts from
     * the parent fragment when there is one, so onActivityResult receives request code 120 in
     * either case.
     */
    private void openDeviceList() {
        Intent intent = new Intent();
        intent.putExtra("type", "singleopen");
        intent.putExtra("source", "playback");
        intent.putIntegerArrayListExtra("openChannels", mPlaybackManager.getOpenedChannels());
        intent.setClass(getActivity(), DeviceListPlaybackActivity.class);
        if (getParentFragment() == null) {
            startActivityForResult(intent, 120);
        } else {
            getParentFragment().startActivityForResult(intent, 120);
        }
    }

    /**
     * The error text doubles as the device name for code 102, because msg.obj is read as a String
     * in all three handler branches.
     */
    private void postHandle(int win, String errorMsg, int type) {
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.arg1 = win;
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }

    /**
     * Any touch in landscape restarts the auto-hide countdown from 0 and resets the hide
     * animation.
     */
    private void resetHideHorMenu() {
        if (mIsPortrait == false) {
            mHideHorMenuAnimation.reset();
            mShowSecond = 0;
        }
    }

    /**
     * Gives the portrait control panel the height left after the play window and menu: screen
     * height minus those two heights minus a fixed 96 px. For example, 1920 - 1080 - 150 - 96 =
     * 594 px.
     */
    private void setCenterBarHeight() {
        // 计算中间控制栏的高度
        int winHeight = mPlayWindow.getLayoutParams().height;
        int hMenuHeight = mMenuLayout.getLayoutParams().height;
        int height = ((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay().getHeight();
        height = height - winHeight - hMenuHeight - 96;
        RelativeLayout.LayoutParams hSeekBar = (RelativeLayout.LayoutParams) mControlLayout.getLayoutParams();
        hSeekBar.height = height;
        mControlLayout.setLayoutParams(hSeekBar);
    }

    /**
     * Applies the current orientation. Portrait clears window flag 1024 and landscape sets it,
     * then the visible controls are swapped and the play window is resized. The selected window's
     * time bar is refreshed on the seek bar that is now active.
     */
    private void setConfiguration() {
        if (mIsPortrait) {
            stopHideHorMenuThread();
            getActivity().getWindow().clearFlags(1024);
            getHeightScreen();
        } else {
            getActivity().getWindow().setFlags(1024, 1024);
            getWidthScreen();
        }
        setPlayWindowLayout(mIsPortrait);
        upDateTimeBar(mPlayWindow.getSelectedWindowIndex());
    }

    /**
     * Portrait height is the screen minus the title, control bar and menu heights, capped at the
     * screen width so the window is never taller than wide. For example, on a 1080 x 1920 screen
     * with 150 + 300 + 150 px of bars, 1320 becomes 1080. Landscape fills the parent.
     */
    private void setPlayWindowLayout(boolean isPortait) {
        WindowManager wm = getActivity().getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        RelativeLayout.LayoutParams layoutParams = null;
        if (isPortait) {
            // 竖屏
            int winHeight = screenHeight
                    - getResources().getDimensionPixelOffset(R.dimen.common_title_height)
                    - getResources().getDimensionPixelOffset(R.dimen.playback_controlbar_height)
                    - getResources().getDimensionPixelOffset(R.dimen.common_menu_height);

            if (winHeight > screenWidth) {
                winHeight = screenWidth;
            }


            layoutParams = new RelativeLayout.LayoutParams(screenWidth, winHeight);
        } else {
            // 横屏
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mPlayWindow.setLayoutParams(layoutParams);
    }

    /**
     * A tap on the play surface in landscape toggles the menu. Hiding runs the hide animation,
     * whose end listener makes the menu GONE. Showing also restarts the countdown.
     */
    private void showOrHideHorMenuAtSurfaceClick() {
        if (mIsPortrait == false) {
            if (mMenuLayoutHor.getVisibility() == View.VISIBLE) {
                mMenuLayoutHor.startAnimation(mHideHorMenuAnimation);
            } else {
                mMenuLayoutHor.setVisibility(View.VISIBLE);
                mMenuLayoutHor.startAnimation(mShowHorMenuAnimation);
                startHideHorMenuThread();
            }
        }
    }

    /**
     * Downloads the marked cut range on a background thread, so UI feedback goes through showToast
     * and hindProgressDialog. It takes a snapshot first, then logs in to the device separately
     * from the playback login, and stores the session for the position callback to report and log
     * out.
     */
    private void startDownCutRecord() {
        showProgressDialog(R.string.common_msg_wait, false);
        new Thread(new Runnable() {
            public void run() {

                String[] paths = SDCardUtil.createRecordPath(SDCardUtil.getSDCardPath() + "/snapshot/video/");

                // 先抓拍一张图片
                int index = mPlayWindow.getSelectedWindowIndex();
                // A snapshot result other than 1 counts as failure and aborts before any login.
                int res = mPlayWindow.snapShot(index, paths[1]);
                if (1 != res) {
                    showToast(R.string.local_file_clould_download_failed);
                    hindProgressDialog();
                    return;
                }

                String ip = null;
                int port = -1;
                int backward = -1;

                Device device = DeviceManager.instance().getDeviceByChannelID(mPlaybackChannelID[index]);

                boolean isLocalDev = device.getDeviceType() == 0;
                
                if (isLocalDev) {
                    ip = "127.0.0.1";
                    port = getActivity().getSharedPreferences("mapport", Context.MODE_PRIVATE).getInt(device.getIp(), -1);
                    backward = 19;
                }else{
                    ip = device.getIp();
                    port = Integer.valueOf(device.getPort());
                    backward = 20;
                }

                long loginID;

                loginID = INetSDK.LoginEx2(ip, port, device.getUserName(), device.getPassWord(), backward, null, null,
                        null);

                // A login ID of 0 means login failed. The snapshot taken above is deleted so no
                // picture is left without its video.
                if (loginID == 0) {
                    hindProgressDialog();
                    showToast(ErrorHelper.getError(INetSDK.GetLastError(), getActivity()));
                    deletePic(paths[1]);
                    return;
                }

                Channel channel = ChannelManager.instance().getChannelByID(mPlaybackChannelID[index]);
                // This fragment is both the position and the data callback. A stored type of -1 is
                // sent as 0, and the -100 sentinel is sent as is.
                long session = INetSDK.DownloadByTimeEx2(loginID , channel.getNum(),
                        (mPlaybackType[index] == -1) ? 0 : mPlaybackType[index], mCutStartDate, mCutStopDate, paths[0],
                        PlaybackFragment.this, PlaybackFragment.this , -1, null);
                // The task name is the file name between the last "/" and the last "." of
                // paths[0]; for example ".../video/clip.dav" gives "clip". On failure the snapshot
                // is deleted and the extra login is logged out at once.
                if (session != 0) {
                    mDownloadName.put(session,
                            paths[0].substring(paths[0].lastIndexOf("/") + 1, paths[0].lastIndexOf(".")));
                    mDownloadLoginID.put(session, loginID);
                    System.out.println(mDownloadName.toString());
                    showToast(R.string.pb_start_download_record);
                } else {
                    deletePic(paths[1]);
                    showToast(ErrorHelper.getError(INetSDK.GetLastError(), getActivity()));
                    INetSDK.Logout(loginID);
                }
                hindProgressDialog();
            }
        }).start();
    }

    /**
     * A new thread starts only when none is recorded. A second call just resets the counter and
     * keeps the running thread.
     */
    private void startHideHorMenuThread() {
        if (mIsPortrait == false) {
            mShowSecond = 0;
            mbHideHorMenu = true;
            if (mHideMenuThread == null) {
                mHideMenuThread = new HideHorMenuThread();
                mHideMenuThread.start();
            }
        }
    }

    /**
     * Clearing the flag lets the thread's loop end after its current sleep, and dropping the
     * reference lets the next start create a new thread.
     */
    private void stopHideHorMenuThread() {
        mbHideHorMenu = false;
        mShowSecond = 0;
        mHideMenuThread = null;
        if (mIsPortrait == false) {
            mMenuLayoutHor.clearAnimation();
        }
    }

    /**
     * Refreshes the active seek bar from the selected window's cell and ignores other windows. The
     * fill colour follows the playback type: 0 green, 1 red, 2 yellow, -1 background. Other values
     * such as the -100 sentinel leave the colour unchanged.
     */
    private void upDateTimeBar(final int windowIndex) {
        if (windowIndex != mPlayWindow.getSelectedWindowIndex()) {
            return;
        }
        if (mPlaybackType[windowIndex] == 0) {
            mSeekBar.setFillColoe(getResources().getColor(R.color.colour_playback_fillcolor_green));
            mSeekBarHor.setFillColoe(getResources().getColor(R.color.colour_playback_fillcolor_green));
        } else if (mPlaybackType[windowIndex] == 1) {
            mSeekBar.setFillColoe(getResources().getColor(R.color.colour_playback_fillcolor_red));
            mSeekBarHor.setFillColoe(getResources().getColor(R.color.colour_playback_fillcolor_red));
        } else if (mPlaybackType[windowIndex] == 2) {
            mSeekBar.setFillColoe(getResources().getColor(R.color.colour_playback_fillcolor_yellow));
            mSeekBarHor.setFillColoe(getResources().getColor(R.color.colour_playback_fillcolor_yellow));
        } else if (mPlaybackType[windowIndex] == -1) {
            mSeekBar.setFillColoe(getResources().getColor(R.color.colour_playback_seek_bg));
            mSeekBarHor.setFillColoe(getResources().getColor(R.color.colour_playback_seek_bg));
        }

        // A seek bar under the user's finger is left alone so a drag is not overwritten.
        if ((this.mSeekBar == null) || (this.mSeekBar.isPressed())) {
            return;
        }
        
        if ((this.mSeekBarHor == null) || (this.mSeekBarHor.isPressed())) {
            return;
        }

        
        // Windows without a camera or "winCell" flag get an empty bar, still bound to this window
        // index where set, so later seeks report the right window.
        if (mPlayWindow.isCameraExist(windowIndex) == false) {
            this.mSeekBar.setWinIndex(windowIndex);
            this.mSeekBarHor.setWinIndex(windowIndex);
            clearTimeBar();
            return;
        }
        if (mPlayWindow.getFlag(windowIndex, "winCell") == null) {
            clearTimeBar();
            return;
        }
        final PlaybackWinCell windoWinCell = (PlaybackWinCell) mPlayWindow.getFlag(windowIndex, "winCell");
        if (windoWinCell == null) {
            this.mSeekBar.setWinIndex(windowIndex);
            this.mSeekBarHor.setWinIndex(windowIndex);
            clearTimeBar();
            return;
        }
        // The cell's record files, start date, zoom scale and position are applied on the main
        // thread to whichever seek bar the current orientation shows.
        mHandler.post(new Runnable() {
            public void run() {
                ArrayList<ClipRect> rects = getTimeSlices(windoWinCell.getRecordfiles(), windoWinCell.getStartDate());
                
                if (mIsPortrait) {
                	mSeekBar.setWinIndex(windowIndex);
                    mSeekBar.setStartDate(windoWinCell.getStartDate());
                    mSeekBar.setClipRects(rects);
                    mSeekBar.setScale(windoWinCell.getmCurScale());
                    mSeekBar.setProgress(windoWinCell.getCurPos());
                } else {
                	mSeekBarHor.setWinIndex(windowIndex);
                	mSeekBarHor.setStartDate(windoWinCell.getStartDate());
                	mSeekBarHor.setClipRects(rects);
                	mSeekBarHor.setScale(windoWinCell.getmCurScale());
                	mSeekBarHor.setProgress(windoWinCell.getCurPos());
                }
            }
        });
    }

    /**
     * The "framePlay" flag marks frame-step mode and always shows the play icon. Otherwise player
     * status 0 shows the pause icon and any other status shows the play icon.
     */
    private void updatePlayBtn(int windowIndex) {
        Object obj = mPlayWindow.getFlag(windowIndex, "framePlay");

        if ((obj != null) && ((Boolean) obj).booleanValue()) {
            mPlayButton.setImageResource(R.drawable.playback_play_s);
            mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_play_s);
        } else if (mPlayWindow.getPlayerStatus(windowIndex) == 0) {
            mPlayButton.setImageResource(R.drawable.playback_pause_s);
            mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_pause_s);
        } else {
            mPlayButton.setImageResource(R.drawable.playback_play_s);
            mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_play_s);
        }
    }

    /**
     * Status 0 shows pause and statuses 1 to 4 show play. Any other status leaves the icons
     * unchanged.
     */
    private void updatePlayBtnAsync(int status) {
        switch (status) {
            case 0:
                mPlayButton.setImageResource(R.drawable.playback_pause_s);
                mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_pause_s);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                mPlayButton.setImageResource(R.drawable.playback_play_s);
                mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_play_s);
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }
    
    /**
     * Stream data from the cut download is not used here; the SDK writes the file itself to the
     * path given to DownloadByTimeEx2.
     */
    @Override
	public int invoke(long lPlayHandle, int dwDataType, byte[] pBuffer, int dwBufSize) {
		return 0;
	}

    @Override
	public void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize, int index, NET_RECORDFILE_INFO info) {
		Log.d("DownLoadInfo", "lPlayHandle = " + lPlayHandle + ", dwTotalSize = " + dwTotalSize + ", dwDownLoadSize = " + dwDownLoadSize);
		// A downloaded size of -1 marks completion and is reported as 100. Otherwise the
		// percentage is integer division, for example 512 * 100 / 2048 = 25. An unknown session
		// gives a null task name.
		int downLoadPos = (dwDownLoadSize == -1) ? 100 : dwDownLoadSize * 100 / dwTotalSize;
		
		String taskName = mDownloadName.get(lPlayHandle);
		// Removal keeps each session's logout to one. The logout is posted to mHandler rather than
		// run inside the SDK callback.
		if (dwDownLoadSize == -1) {
			final Long downloadLoginID = mDownloadLoginID.remove(lPlayHandle);
			if (downloadLoginID != null) {
				mHandler.post(new Runnable() {
					public void run() {
						INetSDK.Logout(downloadLoginID);
					}
				});
			}
		}
		if (CutDownloadProgress.listener != null){
			CutDownloadProgress.listener.onCutDownloadProgress(downLoadPos, taskName);
		}
	}
    
    @Override
	public boolean invoke(int lCommand, long lLoginID, Object pStuEvent, String strDeviceIP, int nDeviceIPPort) {
		boolean bReturn = false;
		// 12296: 设备回放结果事件
		if (lCommand == 12296)
		{
			final long lPlayHandle = ((DEV_PLAY_RESULT) pStuEvent).lPlayHandle;
			// Acts only on windows on the current page. The page covers positions page *
			// cellsPerPage up to but not including the next page; for example, page 1 of 4 cells
			// covers positions 4 to 7.
			final int winIndex = mPlayWindow.getWinIndexByPlayHandle(lPlayHandle);
			int winPosition = mPlayWindow.getWinPosition(winIndex);
			int startPosition = mPlayWindow.getCurrentPage() * mPlayWindow.getPageCellNumber();
			int endPosition = startPosition + mPlayWindow.getPageCellNumber();
			if ((winPosition >= startPosition) && (winPosition < endPosition)){
				// Result code 1 closes the window directly with a fixed SDK error's text. Any
				// other code closes it on the UI thread with a connect-failed message.
				if (((DEV_PLAY_RESULT) pStuEvent).dwResultCode == 1){
					mPlaybackManager.closeWindow(winIndex,
							ErrorHelper.getError(-2147483269, getActivity()) );
				}else {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mPlaybackManager.closeWindow(winIndex, getString(R.string.common_connect_failed));
						}
					});
				}
			}
			bReturn = true;
		}
		
		return bReturn;
	}

    @Override
    public void notifyFishBtn(boolean opened) {
        mFishEyeBtn.setSelected(opened);
        mFishEyeBtnHor.setSelected(opened);
    }

    /**
     * Handles request 120 from either device picker. Result -1 opens one channel in the selected
     * window and records its type and channel ID there. Result 1 clears all cameras and audio,
     * applies one playback type to every window, assigns gIds to windows in order and opens them
     * through openChannels.
     */
    public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if ((requestCode == 120) && (resultCode == -1) && (intent != null)) {
            Bundle bundle = intent.getExtras();
            mPlaybackType[mPlayWindow.getSelectedWindowIndex()] = bundle.getInt("playbackType");
            //得到当前播放窗口回放的通道id
            mPlaybackChannelID[mPlayWindow.getSelectedWindowIndex()] = bundle.getInt("channelId", -1);
            if ((bundle != null) && (!bundle.isEmpty())) {
                openChannel(bundle);
            }
        }
        
        if ((requestCode == 120) && (resultCode == 1) && (intent != null)) {
            Bundle bundle = intent.getExtras();
            mPlayWindow.closeAllAudio();
            mPlayWindow.clearCameras();
            // Every window, including unused ones, receives the same playback type, so the seek
            // bar colour matches whichever window is later selected.
            for ( int i = 0; i < MAX_WIN_COUNT; i++ ){
                mPlaybackType[i] = bundle.getInt("playbackType");
            }
            List<Integer> gIds = bundle.getIntegerArrayList("gIds");
            for(int i=0; i<gIds.size(); i++){
                mPlaybackChannelID[i] = gIds.get(i);
            }
            if ((bundle != null) && (!bundle.isEmpty())) {
                openChannels(bundle);
            }
        }
    }

    /**
     * A true argument shows the sound-on image and selects the landscape sound button; false does
     * the opposite.
     */
    @Override
    public void onAudioChange(boolean closeed) {
        if (closeed) {
            mSoundBtn.setImageResource(R.drawable.liveperview_soundon_s);
            mSoundBtnHor.setSelected(true);
        } else {
            mSoundBtn.setImageResource(R.drawable.liveperview_soundoff_s);
            mSoundBtnHor.setSelected(false);
        }
    }

    @Override
    public void onClearTimeBar(int winIndex) {
        // -1 means "any window" and always clears. Otherwise only the selected window's event
        // clears the bar.
        if ((winIndex == -1) || (winIndex == mPlayWindow.getSelectedWindowIndex())) {
            clearTimeBar();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any button press restarts the landscape auto-hide countdown.
        resetHideHorMenu();
        switch (id) {

            case R.id.title_select: {
                onTitleLeftExClick();
            }
            break;
            case R.id.playback_menucamera:
            case R.id.playback_menucamera_hor: {
                // Rapid repeated taps are filtered before capturing, as they are for opening the
                // device list.
                if (!UIUtility.isFastDoubleClick()){
                    mPlaybackManager.capture(mCaptureMode, mPlayWindow.getSelectedWindowIndex());
                }
            }
            break;
            case R.id.playback_menurecord:
            case R.id.playback_menurecord_hor: {
                onRecordClick();
            }
            break;
            case R.id.playback_menusound:
            case R.id.playback_menusound_hor: {
                mPlaybackManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
            }
            break;
            case R.id.playback_menufisheye:
            case R.id.playback_menufisheye_hor: {
                mPlaybackManager.onFishEyeClick(mPlayWindow.getSelectedWindowIndex());
            }
            break;
            case R.id.playback_menucut:
            case R.id.playback_menucut_hor: {
                onCutRecordClick();
            }
            break;
            case R.id.playback_menuclose:
            case R.id.playback_menuclose_hor: {
                // Closes every window, empties the bar, resets the play icon from window 0, then
                // stops recording in each of the four windows with reason 2.
                mPlaybackManager.closeAll();
                clearTimeBar();
                updatePlayBtn(0);
                
                // 停止录像
				for (int i = 0; i < PlaybackFragment.DEFAULT_WIN_COUNT; i++) {										
					mPlaybackManager.stopRecord(i, 2);					
				}
            }
            break;
            case R.id.cut_start: {
                onCutStartClick();
            }
            break;
            case R.id.cut_stop: {
                onCutStopClick();
            }
            break;
            case R.id.playBackslow:
            case R.id.playBackslow_hor: {
                mPlaybackManager.setSpeed(mPlayWindow.getSelectedWindowIndex(), false ,
                        mToolBarDeviceNames.get(mPlayWindow.getSelectedWindowIndex()) );
            }
            break;
            case R.id.playBackPlay:
            case R.id.playBackPlay_hor: {
                mPlaybackManager.switchPlayOrPaus(mPlayWindow.getSelectedWindowIndex());
            }
            break;
            case R.id.playBackfast:
            case R.id.playBackfast_hor: {
                mPlaybackManager.setSpeed(mPlayWindow.getSelectedWindowIndex(), true ,
                        mToolBarDeviceNames.get(mPlayWindow.getSelectedWindowIndex()) );
            }
            break;
            case R.id.playBackframe:
            case R.id.playBackframe_hor: {
                
                // Frame stepping is skipped while window 0 is selected and no window has reported
                // a name yet. Afterwards the selected window's toolbar shows the most recent name
                // reported by any window.
                if(mPlayWindow.getSelectedWindowIndex() == 0 && mToolBarDeviceName == null){
                    break;
                }
                
                mPlaybackManager.playOneFrame(mPlayWindow.getSelectedWindowIndex());
                mPlayWindow.setToolbarText(mPlayWindow.getSelectedWindowIndex(), mToolBarDeviceName);
            }
            break;
        }
    }

    /**
     * Entering landscape closes the left main menu if it is open. setConfiguration runs before the
     * superclass call, so layout is switched using the new orientation.
     */
    public void onConfigurationChanged(Configuration config) {
        int orientation = config.orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            mIsPortrait = false;
            if (UIUtility.getLeftMainMenuState(this)) {
                UIUtility.setLeftMainMenuState(this, false);
            }
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            mIsPortrait = true;
        }
        setConfiguration();
        super.onConfigurationChanged(config);
    }

    /**
     * initData must come before doPlayEvent (see initData). The fragment registers itself as the
     * SDK's global device message callback, which receives the playback result events handled in
     * the three-argument invoke.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        doPlayEvent();
        INetSDK.SetDVRMessCallBack(this);
        super.setRequestedOrientation(true);
    }

    /**
     * initViewElement lays out with the orientation from initData. The orientation is then
     * recomputed, and only landscape reapplies the configuration.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PlayWindow.isDoorMode = false;
        View view = inflater.inflate(R.layout.playback_layout, container, false);
        initViewElement(view);
        WindowManager wm = getActivity().getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        mIsPortrait = width <= height;
        if (mIsPortrait == false) {
            setConfiguration();
        }
        return view;
    }

    /**
     * mIsDestroy is set first so pending push-open runnables skip. Listeners are detached before
     * the manager is closed and uninitialised.
     */
    public void onDestroy() {
        mIsDestroy = true;
        LogHelper.d("PlaybackFragment", "onDestroy", null);
        super.setRequestedOrientation(false);
        clearAllListeners();
        mPlaybackManager.closeAll();
        mPlaybackManager.unInit();
        super.onDestroy();
    }

    public void onDestroyView() {
        LogHelper.d("PlaybackFragment", "onDestroyView", null);
        stopHideHorMenuThread();
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();
        LogHelper.d("PlaybackFragment", "onDetach", null);
    }

    @Override
    public void onDisConnect(final String ip, final int port, final int deviceId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlaybackManager.exitFishMode(false);
                int index = mPlayWindow.getCurrentPage() * mPlayWindow.getPageCellNumber();
                int len = index + mPlayWindow.getPageCellNumber();
                for (; index < len; index++) {
                    int winIndex = mPlayWindow.getWinIndex(index);
                    DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(winIndex);
                    if (camera != null) {
                        Device device = DeviceManager.instance().getDeviceByID(deviceId);
                        if ((device != null) && (Integer.parseInt(camera.loginParam.deviceID) == deviceId)) {
                            Channel channel = ChannelManager.instance().getChannelByDIDAndNum(deviceId, camera.channel);
                            if (channel != null) {
                                String errorMsg = getActivity().getString(R.string.dev_state_disconnected) + " - "
                                        + device.getDeviceName() + " - " + channel.getName();
                                mPlaybackManager.stopWindow(winIndex, errorMsg);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Exit path from the main activity: it performs the same teardown as onDestroy except for the
     * orientation request.
     */
    public void onExit() {
        LogHelper.d("PlaybackFragment", "\ufffd\ufffd\ufffd\u063c\ufffd\ufffd\u02f3\ufffd\ufffd\ufffd\ufffd\ufffd\u0635\ufffd\ufffd\ufffd\ufffd\u0637\u017d\ufffd\ufffd\ufffd", null);
        mIsDestroy = true;
        clearAllListeners();
        mPlaybackManager.closeAll();
        mPlaybackManager.unInit();
    }

    /**
     * Shows the delete drop target over the top of the play window, offset upward by the window's
     * height from its default position below the anchor.
     */
    public void onMoveWindowBegin(final int winIndex) {
        mDeleteWindow.showAsDropDown(mPlayWindow, 0, -mPlayWindow.getHeight());
    }

    /**
     * Returns false when a drag ended outside the delete target, and true otherwise, including
     * when the activity is finishing. A drop on the selected target closes that window with empty
     * error text.
     */
    public boolean onMoveWindowEnd(int winIndex, float touchX, float touchY) {
    	boolean move = true;
    	 if (!getActivity().isFinishing()) {
    		 if (mDeleteWindow != null && mDeleteWindow.getContentView().isSelected()) {
    			 mPlaybackManager.closeWindow(winIndex, "");
    			 dismissPopWindow(mDeleteWindow);
    		 } else {
    			 dismissPopWindow(mDeleteWindow);
    			 move = false;
    		 }
    	 }
    	 return move;
    }

    public void onMovingWindow(final int winIndex, float touchX, float touchY) {
    	if (mDeleteWindow.isShowing()) {
    		int position[] = new int[2];
    		mPlayWindow.getLocationOnScreen(position);
    		// The target is "hit" when the finger is within the popup's height of the play
    		// window's top edge. For example, with the window at screen y 200 and a 120 px popup,
    		// touchY up to 320 selects it.
    		if (touchY <= position[1] + mDeleteWindow.getContentView().getHeight()) {
    			mDeleteWindow.getContentView().setSelected(true);
    		} else {
    			mDeleteWindow.getContentView().setSelected(false);
    		}
    	}
    }
    // 打开设备列表回调
    public void onOpenDeviceList(int winIndex) {
            // Fast double taps are ignored so the picker opens once.
            if( !UIUtility.isFastDoubleClick()){
                openDeviceList();
            }
    }

    public void onPageChange(int currentPage, int index, int pageCount) {

    }

    public void onPlayFinished(final int winIndex) {
        PlaybackWinCell cell = (PlaybackWinCell) mPlayWindow.getFlag(winIndex, "winCell");
        if (cell == null) {
            return;
        }
        // On finish the cell's position is reset to the first record file's start, as seconds from
        // the cell's start date, so replay and the time bar begin there. The UI work then runs on
        // the main thread.
        cell.setCurPos(TimeUtils.NetTimeToSecode(cell.getRecordfiles().get(0).starttime)
                - cell.getStartDate().getTime() / 1000);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayWindow.stopAsync(winIndex);
                mPlaybackManager.upDateSpeedIcon(
                        winIndex, TOOLBAR_SPEED_INDEX 
                        , 1.0F  );

                updatePlayBtn(winIndex);
                upDateTimeBar(winIndex);
                mPlayWindow.stopToolbarBtnFlash(
                        winIndex, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
                mPlaybackManager.setIconMode(
                        PlayWindowControl.WIN_STATES.REPLAY, winIndex, null);
            }
        });
    }

    public void onPlayStatusChanged(int winIndex, int status) {
        updatePlayBtnAsync(status);
    }

    /**
     * A missing camera reports failure with the raw error text. A missing channel or device
     * reports "channel not found". Error code 1 with stream mode 0 reports success with
     * "device-channel". Error code 1 with any other stream mode posts nothing, and other codes
     * post the error text plus the names.
     */
    public void onPlayerResult(final int winIndex, int errorCode, int streamMode) {
        DirectPBCamera cam = (DirectPBCamera) mPlayWindow.getCamera(winIndex);
        if (cam == null){
            postHandle(winIndex, ErrorHelper.getError(errorCode, getActivity()), 103);
        }else{
            final int deviceId = Integer.valueOf(cam.loginParam.deviceID);
            int channelNum = cam.channel;
            Channel channel = ChannelManager.instance().getChannelByDIDAndNum(deviceId, channelNum);
            Device device = DeviceManager.instance().getDeviceByID(deviceId);
            if ((channel == null) || (device == null)) {
                postHandle(winIndex, getString(R.string.push_chn_not_exist), 103);
                return;
            }
            final String deviceAndChnName = device.getDeviceName() + "-" + channel.getName();
            if (errorCode == 1) {
                if (streamMode == 0) {
                    postHandle(winIndex, deviceAndChnName, 102);
                }
            } else {
                postHandle(winIndex, ErrorHelper.getError(errorCode, getActivity()) + " - "
                        + deviceAndChnName, 103);
            }
        }
    }

    public void onPlayerTime(final int winIndex, Time date) {
        final PlaybackWinCell cell = (PlaybackWinCell) mPlayWindow.getFlag(winIndex, "winCell");
        if (cell == null) {
            return;
        }
        // Player time is stored as seconds from the cell's start date, so a frame at 01:00:00 with
        // a midnight start gives 3600. It is saved even for hidden windows so switching windows
        // shows the right spot.
        final float curPos = date.toSeconds() - cell.getStartDate().getTime() / 1000;
        cell.setCurPos(curPos);
        // Only the selected window moves the bars, and neither bar moves while the user is
        // dragging one.
        if ((this.mSeekBar.isPressed()) || (this.mSeekBarHor.isPressed())) {
            return;
        }
        if (winIndex != mPlayWindow.getSelectedWindowIndex()) {
            return;
        }
        mHandler.post(new Runnable() {
            public void run() {
                mSeekBar.setProgress(curPos);
                mSeekBarHor.setProgress(curPos);
            }
        });
    }

    public void onProgressChanged(DateSeekBar view, float progress, float delta) {
    	resetHideHorMenu();
    }

    /**
     * In push modes the REFRESH icon is set after closing; onReflash handles that refresh by
     * reopening from the fragment arguments.
     */
    @Override
    public void onQueryReordFaild(int windIndex, int errorCode) {
        mPlaybackManager.closeWindow(windIndex, ErrorHelper.getError(errorCode, getActivity()));
        
        if (mIsPushEvent || mIsAlarmBoxPush) {
            mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REFRESH, windIndex, null);
        }
        
        getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                       if( CutDownloadProgress.addQueryTaskSyncListener != null ){
                           CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
                       }
                    }
                });
                
    }

    /**
     * A successful recording on the selected window locks both seek bars. Failure shows the error
     * and unlocks them. onSelectWinIndexChange reapplies the lock when windows are switched.
     */
    public void onRecordResult(int windIndex, boolean result, int errorInfo) {
    	if (!result) {
    		showToast(errorInfo);
    		if (windIndex == mPlayWindow.getSelectedWindowIndex()) {
    			mSeekBar.setCanTouch(true);
    			mSeekBarHor.setCanTouch(true);
    		}
    	} else {
    		if (windIndex == mPlayWindow.getSelectedWindowIndex()) {
    			this.mSeekBar.setCanTouch(false);
    			this.mSeekBarHor.setCanTouch(false);
    		}
    	}
    }

    /**
     * Reason 0 is a normal finish; any other reason reports a full SD card. The handler (106)
     * shows it.
     */
    public void onRecordStop(final int winIndex, int reason) {
        String errorInfo = getString(R.string.pb_record_finish);
        if (reason == 0) {
            errorInfo = getString(R.string.pb_record_finish);
        } else {
            errorInfo = getString(R.string.common_msg_sdcard_full);
        }
        postHandle(winIndex, errorInfo, 106);
    }

    /**
     * Push modes have no device picker, so the channel is reopened from the fragment arguments
     * after the play request.
     */
    public void onReflash(int windowIndex) {
        mPlayWindow.playAsync(windowIndex);
        if ((mIsPushEvent) || (mIsAlarmBoxPush)) {
            openChannel(getArguments());
        }
    }

    public void onResume() {
        super.onResume();
        mPlaybackManager.setShowDevList(false);
        mPlaybackManager.upDateSpeedIcon(mPlayWindow.getSelectedWindowIndex(),
                TOOLBAR_SPEED_INDEX,  1.0F  );
    }

    /**
     * Empty windows clear the bar but keep its window index. Windows with a camera lock or unlock
     * seeking by recording state and refresh the time bar. The play icon follows the new window in
     * both cases.
     */
    public void onSelectWinIndexChange(final int winIndex, int oldIndex) {
        Log.i("info", "onSelectWinIndexChange=" + winIndex);
        if (mPlayWindow.getCamera(winIndex) == null) {
            mSeekBar.setWinIndex(winIndex);
        	mSeekBarHor.setWinIndex(winIndex);
            clearTimeBar();
        } else {
            if (mPlayWindow.isRecording(winIndex)) {
            	mSeekBar.setCanTouch(false);
            	mSeekBarHor.setCanTouch(false);
            } else {
                mSeekBar.setCanTouch(true);
                mSeekBarHor.setCanTouch(true);
            }
            upDateTimeBar(winIndex);
        }
        updatePlayBtn(winIndex);
    }

    public void onSnapResult(boolean result, int errorInfo) {
        if (!result)
            showToast(errorInfo);
    }

    /**
     * Seeking interrupts any snapshot series and disables cut-stop until the drag ends, so the
     * stop cannot be marked mid-drag.
     */
    public void onStartTrackingTouch(DateSeekBar view, float progress, float delta) {
        mCutStopBtn.setEnabled(false);
        mPlaybackManager.stopSnapShoting();
        resetHideHorMenu();
    }

    /**
     * For each window on the current page: one still querying records is closed and given a NORMAL
     * or REFRESH icon by mode, and one already playing is stopped with its flashing ended. The
     * icons are reset at the page position index rather than the window index.
     */
    public void onStop() {
        mPlaybackManager.stopSnapShoting();
        mPlaybackManager.exitFishMode(false);
        int index = mPlayWindow.getCurrentPage() * mPlayWindow.getPageCellNumber();
        int len = index + mPlayWindow.getPageCellNumber();
        for (; index < len; index++) {
            int winIndex = mPlayWindow.getWinIndex(index);
            if (mPlaybackManager.isQueryRecord(winIndex)) {
                mPlaybackManager.closeWindow(winIndex, "");
                if (!mIsPushEvent && !mIsAlarmBoxPush) {
                    mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.NORMAL, index, "");
                } else {
                    mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REFRESH, index, "");
                }
            } else {              
                mPlayWindow.stopToolbarBtnFlash(winIndex, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
                mPlaybackManager.stopWindow(winIndex, "");
                updatePlayBtnAsync(1);
            }
        }
        super.onStop();
    }

    /**
     * The manager turns the progress into a seek time for the cell. -1 means it cannot be seeked,
     * and the bar snaps back to the cell's last position. After a valid seek, cut-stop is
     * re-enabled only if a start has been marked.
     */
    public void onStopTrackingTouch(DateSeekBar view, long progress, int winIndex) {
        mCutStopBtn.setEnabled(false);
        Object object = mPlayWindow.getCamera(winIndex);
        
        if (object == null) {
            return;
        }
        PlaybackWinCell cell = (PlaybackWinCell) mPlayWindow.getFlag(winIndex, "winCell");
        if (cell == null) {
            return;
        }

        long position = mPlaybackManager.getSeekTime(progress, cell);
        if (position == -1) {
            view.setProgress(cell.getCurPos());
            return;
        }


        mPlaybackManager.seek(winIndex, position);
        if( mCutStartBtn != null ){
            if (((Integer) mCutStartBtn.getTag()).intValue() == 1){
                mCutStopBtn.setEnabled(true);
            }
        }
    }

    /**
     * The zoom is stored on the selected cell so upDateTimeBar restores the same scale when the
     * window is selected again.
     */
    public void onStopZoom(DateSeekBar view, float zoom) {
        int winIndex = mPlayWindow.getSelectedWindowIndex();
        Object object = mPlayWindow.getCamera(winIndex);
        if (object == null) {
            return;
        }
        PlaybackWinCell cell = (PlaybackWinCell) mPlayWindow.getFlag(winIndex, "winCell");
        if (cell == null) {
            return;
        }

        cell.setmCurScale(zoom);
    }

    public void onStreamPlayed(int index) {
        
    }

    public void onStreamStartRequest(int index) {

    }

    public void onWindowSelected(int winIndex) {
        showOrHideHorMenuAtSurfaceClick();
    }

    /**
     * Multi-open counterpart of openDeviceList; both use request code 120, so onActivityResult
     * tells them apart only by result code.
     */
    public void openDevicesList() {
        Intent intent = new Intent();
        intent.putExtra("type", "multiopen");
        intent.putExtra("source", "playback");
        intent.putIntegerArrayListExtra("openChannels", mPlaybackManager.getOpenedChannels());
        intent.setClass(getActivity(), DeviceListPlaybackActivity.class);
        if (getParentFragment() == null) {
            startActivityForResult(intent, 120);
        } else {
            getParentFragment().startActivityForResult(intent, 120);
        }
    }

    public void stopWindow(int winIndex, String errorInfo) {
        mPlaybackManager.stopWindow(winIndex, errorInfo);
        mPlaybackManager.upDateSpeedIcon(winIndex,
                TOOLBAR_SPEED_INDEX,  1.0F  );
    }

    /**
     * Counts idle seconds once per second while mbHideHorMenu is true. The fifth second posts the
     * hide animation once. A reset sets the count back to 0 so the animation can run again five
     * seconds after the last interaction, and the thread keeps running until stopHideHorMenuThread
     * clears the flag.
     */
    private class HideHorMenuThread extends Thread {
        public void run() {
            while (mbHideHorMenu) {
                mShowSecond++;
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mShowSecond == 5) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            if (mIsPortrait == false) {
                                mMenuLayoutHor.startAnimation(mHideHorMenuAnimation);
                            }
                        }
                    });
                }
            }
        }
    }
}
