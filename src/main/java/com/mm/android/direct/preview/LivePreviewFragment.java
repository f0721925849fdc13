/*
 * Runs the live preview screen: a multi-cell play window, a portrait menu with sliding
 * second-level panels, and a landscape menu that hides itself after about five seconds. Setup
 * starts in onCreate, where initData runs and then doPlayEvent reads the launch arguments. Only
 * after that does onCreateView build the views, because the argument flags decide whether the play
 * window gets one cell or sixteen. User actions go through onClick and small listener classes to
 * LivePreviewManager, PlayWindow, TalkModule and ColorModule. Their results come back through the
 * callback methods, which either post to mHandler, where messages are dropped while the fragment
 * is not visible, or run on the UI thread. Cloud (PTZ) mode, fish-eye mode and playback are
 * tracked by flags, and leaving a mode restores the cell size only when that mode had maximized
 * it.
 */
package com.mm.android.direct.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.company.NetSDK.AV_CFG_VideoColor;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_VTP_CALL_STATE_INFO;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.Time;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.box.PartDetailActivity;
import com.mm.android.direct.alarm.box.PartEditFragment;
import com.mm.android.direct.color.Color_module;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DeviceListActivity;
import com.mm.android.direct.gdmssphone.DialogActivity;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.OEMConfig;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.playcontrol.CustomPolicy;
import com.mm.android.direct.playcontrol.PlayWindowControl;
import com.mm.android.direct.push.DevicePushActivity;
import com.mm.android.direct.push.PushHelper;
import com.mm.android.direct.remoteconfig.alarmout.AlarmPopWindow;
import com.mm.android.direct.remoteconfig.flashlight.FlashPopWindow;
import com.mm.android.direct.utility.BitmapUtils;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.SDCardUtil;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.FreamSettingView;
import com.mm.android.direct.widget.pageTips.PageTips;
import com.mm.android.direct.widget.scrollview.CustomHorizontalScrollView;
import com.mm.android.direct.widget.wheel.PTZWheel;
import com.mm.buss.color.ColorModule;
import com.mm.buss.login.LoginModule;
import com.mm.buss.talk.TalkModule;
import com.mm.buss.talk.TalkOutParam;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.Group;
import com.mm.db.GroupManager;
import com.mm.db.PushManager;
import com.mm.logic.R;
import com.mm.logic.utility.StringUtility;
import com.mm.params.IN_StartTalkParam;
import com.mm.params.IN_StopTalkParam;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * View.setBackground, used in initViewElement, needs API level 16, which is what the TargetApi
 * annotation declares for this class.
 */
@TargetApi(16)
public class LivePreviewFragment extends BaseFragment implements OnClickListener, PreviewCallback,ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CB_fVTPCallStateCallBack, FavoriteListAdapter.PlayGroupCallBack{

    public static final String TAG = "LivePreviewFragment";
    /**
     * Total cell count given to the play window in the normal view; onCloseAll also stops
     * recording on this many indexes (16).
     */
    public static final int MAX_WIN_COUNT = 16;
    public static final int DEFAULT_WIN_COUNT = 4;
    /**
     * The four adjustable color kinds plus reset. The same number picks the plus/minus icons in
     * ShowColorControlListener and the AV_CFG_VideoColor field that ColorClickListener changes.
     */
    private static final int COLOR_BRIGHTNESS = 4;
    private static final int COLOR_CONTRAST = 5;
    private static final int COLOR_CHROMA = 6;
    private static final int COLOR_SATURATION = 7;
    private static final int COLOR_RESET = 8;
    /**
     * Lens control kinds opened from the cloud panel. ShowCloudControlListener turns each into a
     * pair of command codes: zoom 4/5, focus 6/7 and aperture 8/9.
     */
    private static final int PTZ_ZOOM = 1;
    private static final int PTZ_FOCUS = 2;
    private static final int PTZ_APERTURE = 3;
    /**
     * Message codes for mHandler, posted from onStreamPlayed and onPlayerResult. The handler also
     * handles the bare codes 102 to 107 and one negative code sent through onError.
     */
    private static final int STREAM_PLAYED = 1001;
    private static final int PLAYBACK_SUCCUSS = 1002;
    private static final int PLAYBACK_FAIL = 1003;
    private static final int BASECOUNT = 1000;
    /**
     * Keys in the preview_guide preferences. Each is written false when the user taps past the
     * matching fish-eye gesture guide, so only the first guide is checked on entry, and only until
     * dismissed.
     */
    private static final String IS_FIRST_PTZ_GUESTURE1 = "first_ptz_guesture1";
    private static final String IS_FIRST_PTZ_GUESTURE2 = "first_ptz_guesture2";
    private static final String IS_FIRST_PTZ_GUESTURE3 = "first_ptz_guesture3";
    private SharedPreferences mGuidConfig;
    private Editor mGuidEditor;
    /**
     * Static handle to the running fragment, set in onCreate and set back to null in both
     * onDestroy and onExit.
     */
    public static LivePreviewFragment instance = null;
    /**
     * Static, so the last chosen split count outlives a recreated fragment in the same process and
     * seeds the next play window init. It is updated by setSplitMode(int) and
     * onHorWindowModeClick.
     */
    private static int mWindowNum = 4;
    private LivePreviewManager mPreviewManager;
    private View mRootView;
    private FavoriteListAdapter mFavAdapter;
    private ImageView mMenuSplit, mMenuRecord, mMenuSnap, mMenuPlayback, mMenuCloud, mMenuStream,
            mMenuSound, mMenuTalk, mMenuAlarm, mMenuFishEye, mRightButton;
    private ImageView mMenuColor;
    private View mContralView;
    private RelativeLayout mPlayWindowParent;
    private PlayWindow mPlayWindow;
    private PageTips mPageTips;
    private int mControlViewWidrh;
    private ImageView mColorBri, mColorHue, mColorCon, mColorSat;
    private PopupWindow mPTZView;

    private View mMenuSecondHome, mMenuSecondCloud, mColorControlView, mMenuSecondColor;
    private View mMenuSecondStream;
    private LinearLayout mStreamHD, mStreamSD;

    private View mMenuSecondFlashlight;
    private FlashPopWindow mFlashPopWindow;

    private AlarmPopWindow mAlarmPopwindow;

    private ImageView mCurrentMenuView;
    private View guidePtzGesture1, guidePtzGesture2, guidePtzGesture3;
    private PopupWindow mPopSplitView; // 分屏选择浮动框
    private PopupWindow mMenuSecondFavorite;
    private ImageView mMenuSplit4, mMenuSplit9, mMenuSplit16, mMenuSplit6;
    private List<Group> mGroupList = new ArrayList<Group>();
    private enum MenuMode {
        NORMAL, PLAYBACK_WINDOW, PLAYBACK_OTHER_WINDOW, PUSH_WINDOW
    };

    public enum WindowMode {
        CLOUDMODE, ONE, Four, Nine, SixTeen, NONE
    }

    /**
     * One color module per window index, created in initColorPanel. getColorState and
     * ColorClickListener index it with the selected window, so an index must stay below 256.
     */
    private Color_module[] mColors = new Color_module[256];
    private String mPushMsg = null;
    private boolean mIsPushEvent = false;
    private boolean mIsAlarmBoxPushEvent = false;
    private boolean mIsAlarmBox = false;
    private boolean mIsPortrait = true; // 是否是竖屏
    /**
     * Set when a failed playback is retried once with the other stream type in onPlayerResult. It
     * blocks a second retry and is cleared when the handler sees playback succeed or finally fail.
     */
    private boolean mIsSecPlaybackReq = false;
    private boolean mIsTalking = false;
    /**
     * Guards against opening a second dialog, popup or activity while one is open.
     * onActivityResult and the alarm popup's dismiss listener reset it.
     */
    private boolean mIsOpenDialog = false;
    /**
     * Set when the sound button stops a running talk, so that onStopTalkResult switches audio back
     * on for the selected window once the stop succeeds.
     */
    private boolean mIsOpenAudio = false;
    /**
     * Loop condition of HideHorMenuThread. startHideHorMenu sets it; stopHideHorMenu and onDestroy
     * clear it, which lets the thread leave its loop after its current one-second sleep.
     */
    private boolean mbHideHorMenu = false;
    private boolean mIsCloudMode = false;// 是否是云台模式
    private boolean mIsFishMode = false;// 是否是鱼眼模式
    /**
     * Cloud mode uses this flag too. It is true when the cell was already the only one on its
     * page, so leaving either mode skips resumeWindow and the page layout is left as the user had
     * it.
     */
    private boolean mIsMaxWhenPTZ = false;// 记录进入鱼眼模式之前是否是最大化的
    /**
     * Read once by onSelectWinIndexChange, which skips its normal work and clears the flag. This
     * keeps the selection callback caused by maximizeWindow, resumeWindow or a double-click from
     * toggling menus or reopening audio.
     */
    private boolean mIsBecomeMaxOrMin = false; // 标记窗口是否正在放大或者缩小
    /**
     * onStart skips the page replay on the very first start and replays the current page on every
     * later start.
     */
    private boolean mIsFirst = true;// 标记是否是第一次运行
    private LinearLayout mHorCloudFunctionyout;
    /**
     * Last selected window index from onSelectWinIndexChange. Push and alarm box channels are
     * played into this index.
     */
    private int mCurrentIndex = 0;
    private int mCaptureMode = 0;
    private int mPTZStep = 5;
    /**
     * Value passed to the manager's onRealTimeClick. initData maps the stored prePlaybackTime
     * setting onto it.
     */
    private int mPrePlaybackTime = 30;
    /**
     * Window index and device id of the running talk, or -1 when there is none. The talk result
     * callbacks keep them up to date. Window close, player results and disconnects compare against
     * them to stop a talk on the affected cell or device.
     */
    private int mTalkIndex = -1;
    private int mTalkDeviceId = -1;
    private boolean mIsDestroy =false;
    /**
     * Ticks counted by HideHorMenuThread since the landscape menu was last reset. The menu hides
     * when the count reaches 5, and any reset puts it back to 0.
     */
    private int mShowSecond = 0;
    private PopupWindow mStreamSettingView;
    private Activity mActivity;
    private ImageView mHomeFavorit;
    private ImageView mMemorySwitch;
    private ImageView mMenuHorWindowMode, mMenuHorCloud, mMenuHorFishEye, mMenuHorFavorite,
            mMenuHorSound, mMenuHorTalk, mMenuHorAlarm, mMenuHorRecord;
    /**
     * Cached scroll limit from getHorScrollWith; 0 or less means it has not been measured yet.
     */
    private int mScrollRightEdg = 0;
    private RelativeLayout mTitleLayout, mHeightScreenMenu, mParentFunctionLayout;
    private RelativeLayout mWidthScreenLayout, mWidthScreenMenu;
    private PopupWindow mDeleteWindow;
    private Animation mHideHorMenuAnimation, mShowHorMenuAnimation;
    /**
     * Current hide-menu thread. Only a null reference lets startHideHorMenu start a new one, and
     * stopHideHorMenu sets it back to null.
     */
    private Thread mHideMenuThread;

    private LinearLayout mWidthMenu;
    private RelativeLayout mFunctionLayout;
    /**
     * True only for push type 3. Together with the OEM VTO switch it enables the VTO talk path
     * through isShowVTOFun.
     */
    private boolean mIsVTOPushEvent = false;
    /**
     * Target and call id taken from push fields 8 and 9 in openPushRealPlay. A literal "NULL"
     * target is stored as null. Both are passed to startTalk and stopTalk for VTO calls.
     */
    private String mTarget = null;
    private String mCallID = null;
    /**
     * Set after a double-click that the play window handles itself, so the next onPageChange keeps
     * the record bars instead of hiding them.
     */
    private boolean mOnWindowDBClick = false;
    /**
     * doPlayEvent must run here, before onCreateView, because initPlayView and onCreateView read
     * the push and alarm box flags it sets. Anything it needs from the play window is posted to
     * mHandler to run later.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initData();
        doPlayEvent();
        super.setRequestedOrientation(true);
    }

    /**
     * Builds the views, switches the menus into push mode when needed, registers as color and talk
     * callback, and then re-applies the landscape layout if the display is wider than tall.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        PlayWindow.isDoorMode=false;
        LogHelper.d(TAG, toString() + ":onCreateView", null);
        mRootView = inflater.inflate(R.layout.preview32, container, false);
        initViewElement(mRootView);
        if (mIsPushEvent || mIsAlarmBoxPushEvent || mIsAlarmBox) {
            enableMenuByMode(MenuMode.PUSH_WINDOW);
        }
        ColorModule.instance().setCallback(this);
        TalkModule.instance().setCallback(this);
        Display d = mActivity.getWindowManager().getDefaultDisplay();
        // A display whose width is not greater than its height, square included, counts as
        // portrait.
        mIsPortrait = d.getWidth() <= d.getHeight() ? true : false;
        if (!mIsPortrait) {
            setConfiguration();
            setPageTips();
        }
        // Alarm box launches carry the channel id in the arguments, and it is played at once into
        // the current window.
        if(mIsAlarmBox){
            Bundle bundle = getArguments();
            int channelId = bundle.getInt("channel_id");
            mPreviewManager.playChannel(mCurrentIndex, channelId);
        }
        return mRootView;
    }

    /**
     * 首次启动系统时候初始化数据数据
     */
    private void initData() {
        // Runs from onCreate before any view exists, so it must not touch view fields. It sets up
        // the manager, preferences, sounds and animations that the view setup uses.
        mActivity = getActivity();
        mPreviewManager = new LivePreviewManager();
        mPreviewManager.setCallBack(this);
        // 保持屏幕常亮
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SharedPreferences configSharedPreferences = mActivity.getSharedPreferences("dss_config",
                Activity.MODE_PRIVATE);
        // Capture mode and PTZ step come from dss_config with defaults 0 and 5. mPTZStep is later
        // cast to byte for every PTZ command.
        mCaptureMode = configSharedPreferences.getInt("captureMode", 0);
        mPTZStep = configSharedPreferences.getInt("ptz", 5);
        
        //判断是否第一次启动应用
        mGuidConfig=getActivity().getSharedPreferences("preview_guide",Activity.MODE_PRIVATE);
        mGuidEditor=mGuidConfig.edit();         

        // The stored setting is an index from 0 to 11 that maps to 5 × (index + 1). For example,
        // index 3 gives 20, and the default key value 5 gives 30. Any other stored value falls
        // back to 15.
        switch (configSharedPreferences.getInt("prePlaybackTime", 5)) {
        case 0:
            mPrePlaybackTime = 5;
            break;
        case 1:
            mPrePlaybackTime = 10;
            break;
        case 2:
            mPrePlaybackTime = 15;
            break;
        case 3:
            mPrePlaybackTime = 20;
            break;
        case 4:
            mPrePlaybackTime = 25;
            break;
        case 5:
            mPrePlaybackTime = 30;
            break;
        case 6:
            mPrePlaybackTime = 35;
            break;
        case 7:
            mPrePlaybackTime = 40;
            break;
        case 8:
            mPrePlaybackTime = 45;
            break;
        case 9:
            mPrePlaybackTime = 50;
            break;
        case 10:
            mPrePlaybackTime = 55;
            break;
        case 11:
            mPrePlaybackTime = 60;
            break;
        default:
            mPrePlaybackTime = 15;
            break;
        }
        // The capture sound is registered in resource slot 0 of the MusicTool and handed to the
        // manager for capture.
        MusicTool soundMusic = new MusicTool(mActivity);
        soundMusic.SetRes(0, R.raw.capture);
        mPreviewManager.setCaptureMusicTool(soundMusic);

        Display d = mActivity.getWindowManager().getDefaultDisplay();
        // Orientation is worked out here already, so the setConfiguration call inside
        // initViewElement lays out for the right orientation on first build.
        mIsPortrait = d.getWidth() <= d.getHeight() ? true : false;
        mHideHorMenuAnimation = AnimationUtils.loadAnimation(getActivity()
                .getApplicationContext(), R.anim.slide_top_to_bottom);
        mShowHorMenuAnimation = AnimationUtils
                .loadAnimation(getActivity(), R.anim.bottom_to_top);
        getResources().getDimensionPixelOffset(R.dimen.control_view_height);
        mControlViewWidrh = getResources().getDimensionPixelOffset(R.dimen.control_view_width);
        // Snapshot of all groups. The same list object is handed to FavoriteListAdapter, and after
        // a group is added (request 5) it is refilled in place and the adapter notified.
        mGroupList.addAll(GroupManager.instance().getAllGroups());
    }

    /**
     * Main-thread handler that receives every postHandle message. Messages that arrive while the
     * fragment is not visible are dropped, so results delivered in the background change no UI.
     * Runnables posted to it run regardless, because they bypass handleMessage.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!isVisible()){
                return;
            }   
            switch (msg.what) {
            // Playback started. It acts only when the window is on the current page: e-zoom goes
            // back on, the window is recorded as the playback window, the retry flag is cleared
            // and the menus switch to playback state.
            case PLAYBACK_SUCCUSS:
                hindProgressDialog();
                int playSuccussWinIndex = msg.arg1;
                String playSuccussName = (String)msg.obj;
                if(mPreviewManager.checkInCurrentPage(playSuccussWinIndex)){
                    mPlayWindow.enableEZoom(playSuccussWinIndex);
                    mPreviewManager.setPlaybackIndex(playSuccussWinIndex);
                    mIsSecPlaybackReq = false;
                    changleMenuState(true, playSuccussWinIndex);
                    mPreviewManager.playSuccess(playSuccussWinIndex, playSuccussName);
                }
                break;
            // Playback failed. The window's text becomes "error - name", the bare error is
            // toasted, and the cell is returned to live preview.
            case PLAYBACK_FAIL:
                hindProgressDialog();
                Bundle bundle = msg.getData();
                int playFaildIndex = bundle.getInt("num");
                String playFaildExceptionMsg = bundle.getString("error");
                String playFaildName = bundle.getString("textName");
                String playFaild = playFaildExceptionMsg + " - " + playFaildName;
                if(mPreviewManager.checkInCurrentPage(playFaildIndex)){
                    mPreviewManager.playFaild(playFaildIndex, playFaild);
                    showToast(playFaildExceptionMsg);
                    mIsSecPlaybackReq = false;
                    mPreviewManager.stopPlaybackAndStartPreView(playFaildIndex, true);
                    LogHelper.d("playback", playFaild, null);
                }
                break;
            case 102: // 播放开启
                int showIndex = msg.arg1;
                String showName = (String) msg.obj;
                if(mPreviewManager.checkInCurrentPage(showIndex)){
                    // In cloud mode a freshly played cell on this page gets PTZ instead of e-zoom,
                    // so the mode survives a replay of the selected cell.
                    if (mIsCloudMode) {// 设备保持云台模式
                        mPlayWindow.disableEZoom(showIndex);
                        mPlayWindow.enablePTZ(showIndex);
                    }
                    if(!mIsPushEvent && mIsAlarmBoxPushEvent) {
                        
                    }
                }
                break;
            case 103: // 播放失败
                showIndex = msg.arg1;
                showName = (String) msg.obj;
                if(mPreviewManager.checkInCurrentPage(showIndex)){
                    mPreviewManager.playFaild(showIndex, showName);
                }
                break;
            case 105: // 播放失败提示
                Bundle b1 = msg.getData();
                int num = b1.getInt("num");
                if(mPreviewManager.checkInCurrentPage(num)){
                    String name1 = msg.getData().getString("textName");
                    mPreviewManager.playFaild(num, name1);
                }
                break;
            case 106: // 录像结束
                int stopRecordIndex = msg.arg1;
                String desc = (String) msg.obj;
                mPlayWindow.stopToolbarBtnFlash(stopRecordIndex, 2,
                        IWindowComponent.FlashMode.Normal); // 停止闪烁
                showToast(desc);
                break;
            case 107:// 连接失败
                Bundle b2 = msg.getData();
                int num1 = b2.getInt("num");
                String name2 = b2.getString("textName");
                name2 = getString(R.string.common_connect_failed) + " - " + name2;
                mPreviewManager.playFaild(num1, name2);
                break;
            case STREAM_PLAYED:// 解码成功
                int streamPlayWinIndex = msg.arg1;
                String streamPlayName = (String) msg.obj;
                // Like the other play results, this only updates windows on the current page.
                if (mPreviewManager.checkInCurrentPage(streamPlayWinIndex)) {
                    mPreviewManager.playSuccess(streamPlayWinIndex, streamPlayName);
                }
                break;
            case -2147483269: // 无播放权限
                Bundle b3 = msg.getData();
                int num2 = b3.getInt("num");
                String name3 = b3.getString("textName");
                name3 = getString(R.string.common_msg_no_permission) + " - " + name3;
                // Unlike the other failure cases, this one stops the window rather than marking it
                // failed.
                mPreviewManager.stopWindow(num2, name3);
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
        
    };

    /**
     * Empty override of the base class hook; this fragment's messages go to mHandler instead.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    private void initViewElement(View view) {
        // The background drawable is scaled by BitmapUtils with factor 8 before being set on the
        // main content view.
        view.findViewById(R.id.main_content_fragment).setBackground(new BitmapDrawable(BitmapUtils.saclebackground(getActivity(),
                R.drawable.livepreview_bg, 8))); // 设置背景图片
        // Order matters here. initSecondPanel creates mContralView before initLandscapeView hands
        // it to the landscape PTZ buttons. setConfiguration runs after every panel exists because
        // it touches page tips, menus and the color control view. setCenterBarHeight runs last,
        // once setConfiguration has fixed the play window height.
        initTitle(view);
        initGuidView(view);
        initPlayView(view);
        initDeletePopWindow();
        initMenu(view);
        initSecondPanel(view);
        initLandscapeView(view);
        setConfiguration();
        setCenterBarHeight();
    }

    private void initGuidView(View view){
        guidePtzGesture1 = view.findViewById(R.id.guide_ptz_gesture1);
        guidePtzGesture2 = view.findViewById(R.id.guide_ptz_gesture2);
        guidePtzGesture3 = view.findViewById(R.id.guide_ptz_gesture3);
        setGuideListener();
    }

    private void initTitle(View view){
        mTitleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        mTitleLayout.setVisibility(View.VISIBLE);
        TextView title = (TextView) view.findViewById(R.id.title_center);
        title.setText(R.string.fun_preview);
        ImageView titleLeftImage = (ImageView) view.findViewById(R.id.title_left_image);
        titleLeftImage.setVisibility(View.VISIBLE);
        // Alarm box mode turns the left title button into a back button that returns to
        // PartEditFragment; otherwise it opens the left main menu.
        if(mIsAlarmBox){
            titleLeftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        }
        titleLeftImage.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Taps that come too quickly after the previous one are ignored, here and in the
                // fragment-wide onClick.
                if (UIUtility.isFastDoubleClick()) {
                    return;
                }
                if(mIsAlarmBox){
                    ((PartDetailActivity) getActivity()).switchContent(new PartEditFragment(), -1);
                }else{
                    UIUtility.showLeftMainMenu(LivePreviewFragment.this);
                }
            }
        });
        mRightButton = (ImageView) view.findViewById(R.id.title_right_image);
        // The right title button opens the device list in multiopen mode, and is hidden in alarm
        // box mode.
        if(mIsAlarmBox){
            mRightButton.setVisibility(View.INVISIBLE);
        }else{
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(new OnClickListener() {
                
                public void onClick(View v) {
                    if (UIUtility.isFastDoubleClick()) {
                        return;
                    }
                    openDeviceList("multiopen");
                }
            });
        }
    }

    private void initPlayView(View view){
        mPlayWindowParent = (RelativeLayout) view.findViewById(R.id.playwindow_parent);
        mPlayWindow = (PlayWindow) view.findViewById(R.id.playwindow);
        // Push, alarm box push and alarm box views each get a single fixed cell, and only the push
        // view is also frozen. The normal view gets 16 cells split by mWindowNum.
        if (mIsPushEvent) {
            mPlayWindow.init(1, 1, 0);
            mPlayWindow.setFreezeMode(true);
        } else if(mIsAlarmBoxPushEvent) {
            mPlayWindow.init(1, 1, 0);
        } else if(mIsAlarmBox) {
            mPlayWindow.init(1, 1, 0);
        }else {
            mPlayWindow.init(MAX_WIN_COUNT, mWindowNum, 0);

        }
        // The manager receives the window and player events and is given the play window and
        // mHandler, so the results it reports can be posted to this fragment's handler.
        mPlayWindow.setWindowListener(mPreviewManager);
        mPlayWindow.setPlayerEventListener(mPreviewManager);
        mPlayWindow.setWindowPolicy(new CustomPolicy());
        mPlayWindow.setCellSelected(0);
        mPreviewManager.setPlayWindow(mPlayWindow);
        mPreviewManager.setHandler(mHandler);

    }
    /**
     * Bar shown while a cell is dragged. Its content view's selected state means "drop here to
     * close": onMovingWindow sets it, onMoveWindowEnd reads it, and dismissing the bar clears it.
     */
    private void initDeletePopWindow() {
        View view = View.inflate(getActivity(), R.layout.preview_delete_window, null);
        mDeleteWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mDeleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            public void onDismiss() {
                mDeleteWindow.getContentView().setSelected(false);
                
            }
        });
    }

    private void initMenu(View view){
        initSplitView(view);
        mHeightScreenMenu = (RelativeLayout) view.findViewById(R.id.menu_layout);
        mHeightScreenMenu.bringToFront();
        mMenuSplit = (ImageView) view.findViewById(R.id.menu_split);
        mMenuSplit.setOnClickListener(this);
        mMenuRecord = (ImageView) view.findViewById(R.id.menu_record);
        mMenuRecord.setOnClickListener(this);
        mMenuSnap = (ImageView) view.findViewById(R.id.menu_capture);
        mMenuSnap.setOnClickListener(this);
        mMenuPlayback = (ImageView) view.findViewById(R.id.menu_playback);
        mMenuPlayback.setOnClickListener(this);
        mMenuCloud = (ImageView) view.findViewById(R.id.menu_cloud);
        mMenuCloud.setOnClickListener(this);
        mMenuFishEye = (ImageView) view.findViewById(R.id.menu_fisheye);
        mMenuFishEye.setOnClickListener(this);
        mMenuStream = (ImageView) view.findViewById(R.id.menu_stream);
        mMenuStream.setOnClickListener(this);
        mMenuAlarm = (ImageView) view.findViewById(R.id.menu_alarm);
        mMenuAlarm.setOnClickListener(this);
        mMenuSound = (ImageView) view.findViewById(R.id.menu_sound);
        mMenuSound.setOnClickListener(this);
        mMenuTalk = (ImageView) view.findViewById(R.id.menu_talk);
        mMenuTalk.setOnClickListener(this);
        // A long press opens DeviceTalkActivity to pick a device to talk to, except in the two
        // push views.
        mMenuTalk.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (!mIsPushEvent && !mIsAlarmBoxPushEvent) {
                    onLongTalkClick();
                }
                return false;
            }
        });
        mMenuColor = (ImageView) view.findViewById(R.id.menu_color);
        mMenuColor.setOnClickListener(this);
        // Scroll arrows: the left arrow is always hidden. The right arrow shows near the start
        // (scrollX up to 50) and mid-way, and turns invisible once the visible right edge reaches
        // the cached limit from getHorScrollWith.
        final CustomHorizontalScrollView hScroll = (CustomHorizontalScrollView) view.findViewById(R.id.hscroll_layout);

        final ImageView img_left = (ImageView) view.findViewById(R.id.leftpull);
        final ImageView img_right = (ImageView) view.findViewById(R.id.rightpull);
        hScroll.setSmoothScrollingEnabled(true);
        hScroll.setHandler(mHandler);
        hScroll.setOnScrollStateChangedListener(new CustomHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(final CustomHorizontalScrollView.ScrollType scrollType) {
                switch (scrollType) {
                    case IDLE://空闲状态的监听
                    case TOUCH_SCROLL://触摸状态的监听
                        Rect scrollBounds = new Rect();
                        hScroll.getDrawingRect(scrollBounds);
                        int scrollRightEdg = scrollBounds.right;
                        getHorScrollWith(hScroll);
                        int currScrollX = hScroll.getScrollX();
                        if (currScrollX <= 50) {
                            img_left.setVisibility(View.GONE);
                            img_right.setVisibility(View.VISIBLE);
                        }
                        else if ((scrollRightEdg >= mScrollRightEdg)) {
                            img_left.setVisibility(View.GONE);
                            img_right.setVisibility(View.INVISIBLE);
                        }else {
                            img_left.setVisibility(View.GONE);
                            img_right.setVisibility(View.VISIBLE);
                        }
                        Log.e("", "" + currScrollX);
                        break;
                    default:
                        break;
                }

            }
           
        });
    }

    /**
     * Opens the talk device picker with the current talk device id. The result returns as request
     * 122 in onActivityResult, which also clears mIsOpenDialog so the picker can open again.
     */
    private void onLongTalkClick(){
        if (!mIsOpenDialog) {
            Intent intent = new Intent();
            intent.putExtra("talkId", mTalkDeviceId);
            intent.setClass(mActivity, DeviceTalkActivity.class);
            startActivityForResult(intent, 122);
            mIsOpenDialog = true;
        }
    }

    private void initCloudPanel(View view){
        mMenuSecondCloud = view.findViewById(R.id.menu_second_cloud);
        mContralView = View.inflate(mActivity, R.layout.ptz_control_menu, null);
        // The tag is a Boolean meaning "attached to the play window parent". removeControlView and
        // ShowCloudControlListener read and write it to avoid adding the view twice.
        mContralView.setTag(false);
        View view_ptz = View.inflate(mActivity, R.layout.ptz_view,null);
        mPTZView = new PopupWindow(view_ptz, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mPTZView.setBackgroundDrawable(new BitmapDrawable());
        mPTZView.setOutsideTouchable(true);
        // The wheel popup's confirm button sends command 10 with the wheel's current number as the
        // second byte. It acts only when the selected cell's stream is playing, and dismisses the
        // popup after sending.
        final PTZWheel ptzWheel = new PTZWheel(mActivity, view_ptz);
        LinearLayout mConform = (LinearLayout)view_ptz.findViewById(R.id.conform);
        mConform.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int win = mPlayWindow.getSelectedWindowIndex();
                if (mPlayWindow.isStreamPlayed(win)) {
                mPreviewManager.onPTZControl(win, 10,
                           (byte) 0,(byte) (ptzWheel.getCurrentNum()));
                mPTZView.dismiss();
                }
            }
        });
        
        Button btn_cloud_zoom = (Button) mMenuSecondCloud.findViewById(R.id.cloud_ptz_zoom);
        btn_cloud_zoom.setOnClickListener(new ShowCloudControlListener(mContralView, PTZ_ZOOM));
        Button btn_cloud_focus = (Button) mMenuSecondCloud.findViewById(R.id.cloud_ptz_focus);
        btn_cloud_focus.setOnClickListener(new ShowCloudControlListener(mContralView, PTZ_FOCUS));
        Button btn_cloud_aperture = (Button) mMenuSecondCloud.findViewById(R.id.cloud_ptz_aperture);
        btn_cloud_aperture.setOnClickListener(new ShowCloudControlListener(mContralView, PTZ_APERTURE));
        Button btn_cloud_ptz = (Button) mMenuSecondCloud.findViewById(R.id.cloud_ptz_ptz);
        btn_cloud_ptz.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Any open plus/minus control is removed first. The wheel then opens above the
                // portrait menu, offset by that menu's height, or flush with the bottom edge in
                // landscape.
                removeControlView();
                
                if (mIsPortrait) {
                    mPTZView.showAtLocation(mRootView, Gravity.BOTTOM, 0, mHeightScreenMenu.getHeight());
                }else {
                    mPTZView.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    private void initStreamPanel(View view){
        mMenuSecondStream = view.findViewById(R.id.menu_second_stream);
        mStreamHD = (LinearLayout) mMenuSecondStream.findViewById(R.id.stream_hd);
        mStreamSD = (LinearLayout) mMenuSecondStream.findViewById(R.id.stream_sd);
        LinearLayout mStreamHDEdit = (LinearLayout) mMenuSecondStream
                .findViewById(R.id.stream_hd_edit);
        LinearLayout mStreamSDEdit = (LinearLayout) mMenuSecondStream
                .findViewById(R.id.stream_sd_edit);
        // The HD and SD rows switch the selected cell to stream type 2 or 3. The matching edit
        // rows open frame settings for the same stream type.
        mStreamHD.setOnClickListener(new ChangeStreamRateListener(2));
        mStreamSD.setOnClickListener(new ChangeStreamRateListener(3));
        View streamView = View.inflate(mActivity, R.layout.fream_setting,
        		null);
        mStreamSettingView = new PopupWindow(streamView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mStreamSettingView.setOutsideTouchable(true);
        mStreamSettingView.setBackgroundDrawable(new BitmapDrawable());
        mStreamHDEdit.setOnClickListener(new GetStreamCnfigListener(2));
        mStreamSDEdit.setOnClickListener(new GetStreamCnfigListener(3));
    }

    private void initFavoritePanel(View view){
        View contentView = View.inflate(mActivity, R.layout.menu_second_favorite, null);
        LinearLayout mConform = (LinearLayout) contentView.findViewById(R.id.add);
        mConform.setOnClickListener(this);
        // The list is fixed at exactly three 48dp rows; longer group lists scroll inside it.
        int mItemHeight = UIUtility.dip2px(mActivity, 48);
        int mHeight = mItemHeight * 3;
        ListView listView = (ListView) contentView.findViewById(R.id.favorite_list);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
        listView.setLayoutParams(param);
        listView.setHeaderDividersEnabled(true);
        // The empty header view takes position 0, so every group's list position is its list index
        // plus one.
        listView.addHeaderView(new View(getActivity()));
        mFavAdapter = new FavoriteListAdapter(mActivity, mGroupList);
        mFavAdapter.setCallBack(this);
        listView.setAdapter(mFavAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
              // Adds only the selected window's channel to the tapped group, and does nothing when
              // that window has no camera or no matching channel. Position 1 maps to mGroupList
              // index 0 because of the header.
              if(mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) != null){
                int groupIndex = position - 1;
                DirectBaseCamera curCamera = (DirectBaseCamera)mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                  Channel curChannel = mPreviewManager.cameraToChannel(curCamera);
                if(curChannel != null){
                    List<Integer> channelList = new ArrayList<Integer>();
                    channelList.add(curChannel.getId());
                    Group group = mGroupList.get(groupIndex);
                    GroupManager.instance().addChannelsToGroup(group, channelList);
                    showToast(R.string.fav_channel_success);
                    if(mFavAdapter != null && mMenuSecondFavorite != null && mMenuSecondFavorite.isShowing()){
                        mFavAdapter.notifyDataSetChanged();
                    }
                }
              }
            }

        });
        contentView.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuSecondFavorite.dismiss();
            }
        });
        Display d = mActivity.getWindowManager().getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
          // The popup width is the shorter screen side, so the same width fits both orientations.
          width =width <= height?width:height;
        mMenuSecondFavorite = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
        mMenuSecondFavorite.setBackgroundDrawable(new BitmapDrawable());
        mMenuSecondFavorite.setOutsideTouchable(true);
        mMenuSecondFavorite.setFocusable(true);

    }

    private void initFlashLightPanel(View view){
        mMenuSecondFlashlight = view.findViewById(R.id.menu_second_flashlight);
        // On dismiss the flashlight panel goes back to the home panel, and its result callback
        // only hides the progress dialog.
        mFlashPopWindow = new FlashPopWindow(mActivity, mMenuSecondFlashlight, mPlayWindow, mContralView);
        mFlashPopWindow.setOnDismissLinstener(new FlashPopWindow.CallBack() {
            
            @Override
            public void OnDismiss() {
                clearPreMenuIcon();
                showSecondHomePanel();
            }
            
			@Override
			public void onResult() {
				hindProgressDialog();
				
			}
        });
    }

    private void initAlarmOutPanel(){
        mAlarmPopwindow = new AlarmPopWindow(mActivity);
        // Dismissing the alarm popup clears both alarm buttons and the dialog guard, and restarts
        // the landscape hide countdown.
        mAlarmPopwindow.setDismissListener(new AlarmPopWindow.AlarmOutCallBack() {
            
            @Override
            public void onDismiss() {
                mIsOpenDialog = false; 
                mMenuAlarm.setSelected(false);
                mMenuHorAlarm.setSelected(false);
                startHideHorMenu();
            }
            
            @Override
            public void onResult() {
                hindProgressDialog(); 
            }
        });
    }

    private void initColorPanel(View view){
        mColorControlView = View.inflate(mActivity, R.layout.ptz_control_menu, null);
        mColorControlView.setTag(false);
        // Creates 256 color modules, far more than the 16 cells, all addressed by window index.
        for (int i = 0; i < 256; i++) {
            Color_module cm = new Color_module();
            mColors[i] = cm;
        }
        mMenuSecondColor = view.findViewById(R.id.color_layout);
        mColorBri = (ImageView) view.findViewById(R.id.color_bri);
        // Each color button starts with the tag 50.
        mColorBri.setTag(50);
        mColorBri.setOnClickListener(new ShowColorControlListener(mColorControlView, COLOR_BRIGHTNESS));
        mColorCon = (ImageView) view.findViewById(R.id.color_con);
        mColorCon.setTag(50);
        mColorCon.setOnClickListener(new ShowColorControlListener(mColorControlView, COLOR_CONTRAST));
        mColorSat = (ImageView) view.findViewById(R.id.color_sat);
        mColorSat.setTag(50);
        mColorSat.setOnClickListener(new ShowColorControlListener(mColorControlView, COLOR_SATURATION));
        mColorHue = (ImageView) view.findViewById(R.id.color_hue);
        mColorHue.setTag(50);
        mColorHue.setOnClickListener(new ShowColorControlListener(mColorControlView, COLOR_CHROMA));
        
        ImageView colorReset = (ImageView) view.findViewById(R.id.color_resert);
        // Reset is a ColorClickListener whose add flag is unused, because the reset case returns
        // before any value is changed.
        colorReset.setOnClickListener(new ColorClickListener(COLOR_RESET, false));
    }

    private void initSecondPanel(View view){
        mParentFunctionLayout = (RelativeLayout) view.findViewById(R.id.parent_fuction_layout);
        mFunctionLayout = (RelativeLayout) view.findViewById(R.id.function_layout);
        // mContralView is created here before the panel setup that follows, so every panel
        // initializer can rely on it.
        mContralView = View.inflate(mActivity, R.layout.ptz_control_menu, null);
        mContralView.setTag(false);
        initHomeFunctionPanel(view);
        initCloudPanel(view);
        initStreamPanel(view);
        initFavoritePanel(view);
        initFlashLightPanel(view);
        initAlarmOutPanel();
        initColorPanel(view);
    }

    private void initLandscapeView(View view){
        mWidthScreenLayout = (RelativeLayout) view.findViewById(R.id.preview_landscape);
        mWidthScreenMenu = (RelativeLayout) view.findViewById(R.id.preview32_landscape);
        mWidthMenu = (LinearLayout) view.findViewById(R.id.preview32_land_menu);
        mHorCloudFunctionyout = (LinearLayout) view.findViewById(R.id.menu_hor_layout_cloud);
        ImageView horCapture = (ImageView) view.findViewById(R.id.menu_hor_capture);
        horCapture.setOnClickListener(LivePreviewFragment.this);
        mMenuHorWindowMode = (ImageView) view.findViewById(R.id.menu_hor_window_mode);
        mMenuHorWindowMode.setOnClickListener(LivePreviewFragment.this);
        mMenuHorCloud = (ImageView) view.findViewById(R.id.menu_hor_cloud);
        mMenuHorCloud.setOnClickListener(LivePreviewFragment.this);
        mMenuHorFishEye = (ImageView) view.findViewById(R.id.menu_hor_fisheye);
        mMenuHorFishEye.setOnClickListener(LivePreviewFragment.this);
        mMenuHorFavorite = (ImageView) view.findViewById(R.id.menu_hor_favorite);
        mMenuHorFavorite.setOnClickListener(LivePreviewFragment.this);
        mMenuHorSound = (ImageView) view.findViewById(R.id.menu_hor_sound);
        mMenuHorSound.setSelected(false);
        mMenuHorSound.setOnClickListener(LivePreviewFragment.this);
        mMenuHorTalk = (ImageView) view.findViewById(R.id.menu_hor_talk);
        mMenuHorTalk.setOnClickListener(LivePreviewFragment.this);
        mMenuHorAlarm = (ImageView) view.findViewById(R.id.menu_hor_alarm);
        mMenuHorAlarm.setOnClickListener(LivePreviewFragment.this);
        mMenuHorRecord = (ImageView) view.findViewById(R.id.menu_hor_record);
        mMenuHorRecord.setOnClickListener(LivePreviewFragment.this);
        // horizontal ptz control
        ImageView menuHorCloudZoom = (ImageView) view.findViewById(R.id.menu_hor_ptz_zoom);
        // Landscape zoom, focus and aperture buttons share mContralView with the portrait cloud
        // panel, so only one plus/minus control is attached at a time.
        menuHorCloudZoom.setOnClickListener(new ShowCloudControlListener(mContralView, PTZ_ZOOM));
        ImageView menuHorCloudFocus = (ImageView) view.findViewById(R.id.menu_hor_ptz_focus);
        menuHorCloudFocus.setOnClickListener(new ShowCloudControlListener(mContralView,
                PTZ_FOCUS));
        ImageView menuHorCloudAperture = (ImageView) view.findViewById(R.id.menu_hor_ptz_aperture);
        menuHorCloudAperture.setOnClickListener(new ShowCloudControlListener(mContralView,
                PTZ_APERTURE));
        ImageView menuHorLocate = (ImageView) view.findViewById(R.id.menu_hor_ptz_locate);
        menuHorLocate.setOnClickListener(LivePreviewFragment.this);
        
    }

    private void initHomeFunctionPanel(View view){
        mMenuSecondHome = view.findViewById(R.id.menu_second_home);
        mMemorySwitch = (ImageView) mMenuSecondHome.findViewById(R.id.home_memory_switch);
        mMemorySwitch.setOnClickListener(this);
        mHomeFavorit = (ImageView) mMenuSecondHome.findViewById(R.id.home_favorite);
        mHomeFavorit.setOnClickListener(this);
        mPageTips = (PageTips) view.findViewById(R.id.preview_pageTips);
        // Page tips are set up as soon as the tip view exists and are refreshed again on layout
        // and page changes.
        setPageTips();
    }

    /**
     * Right edge limit for the menu scroll arrows: the inner container's width minus half of an
     * 82dp arrow area. For example, a 1000px container at density 2 gives 1000 - 164/2 = 918. The
     * value is cached only once it is positive, so a measurement taken before layout (width 0) is
     * retried on the next scroll.
     */
    private int getHorScrollWith(HorizontalScrollView hScroll) {
        if (mScrollRightEdg > 0) {
            return mScrollRightEdg;
        }
        LinearLayout multiple_container = (LinearLayout) hScroll.getChildAt(0);
        mScrollRightEdg = multiple_container.getWidth();
        // 减去半个箭头区域的宽度
        int arrowWidth = UIUtility.dip2px(mActivity, 82);
        mScrollRightEdg = mScrollRightEdg - arrowWidth / 2;
        return mScrollRightEdg;
        
    }

    private void doPlayEvent(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsAlarmBox = bundle.getBoolean("isPushAlarmBox", false);
            mIsAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
            // Alarm box sessions store under the alarmbox/ key path and do not register with
            // CCTVMainActivity; clearAllListeners checks the same condition when unregistering.
            if(mIsAlarmBox || mIsAlarmBoxPushEvent){
                mPreviewManager.setKeyPath("alarmbox/");
            }else{
                CCTVMainActivity.instance.setFlagment(this);
            }
            checkFastPreview(bundle);
            checkPush(bundle);
            checkAlarmBox(bundle);
            checkAlarmBoxPush(bundle);
        }else{
            CCTVMainActivity.instance.setFlagment(this);
            showRePushDialog();
        }
        
    }

    /**
     * Refreshes the face of every cell on one page. Cells run from number × index up to but not
     * including (index + 1) × number; for example, 4 cells on page 2 covers cells 8 to 11. Audio
     * follows the selected window before the loop.
     */
    public void initWindowComponent(int number, int index) {
        int start = number * index;
        int end = (index + 1) * number;
        mPreviewManager.openAudio(mPlayWindow.getSelectedWindowIndex());
        for (int i = start; i < end; i++) {
            int win_real_index = mPlayWindow.getWinIndex(i);
            if (mPlayWindow.getCamera(win_real_index) == null) {
                this.mPreviewManager.showOpenWindow(win_real_index);
            } else {
                // Player status 0 shows the playing face, 1 and 4 the refreshing face, 3 the
                // waiting face, and any other status the open face, the same face an empty cell
                // gets.
                switch (mPlayWindow.getPlayerStatus(win_real_index)) {
                    case 0:
                        this.mPreviewManager.showPlayingWindow(win_real_index);
                        break;
                    case 1:
                        this.mPreviewManager.showRefreshingWindow(win_real_index);
                        break;
                    case 3:
                        this.mPreviewManager.showWaitingWindow(win_real_index);
                        break;
                    case 4:
                        this.mPreviewManager.showRefreshingWindow(win_real_index);
                        break;
                    default:
                        this.mPreviewManager.showOpenWindow(win_real_index);
                        break;
                }
            }
        }
    }
    
    /**
     * Portrait layout. The title stays hidden in the two push views, and the delete bar is
     * re-anchored to the title if it is showing. Second panels are reset to the home panel and the
     * landscape countdown stops. Playback menu state is re-applied when a playback is active.
     */
    private void getHeightScreen() {
        if (!mIsPushEvent && !mIsAlarmBoxPushEvent) {
            mTitleLayout.setVisibility(View.VISIBLE);
        }else {
            mTitleLayout.setVisibility(View.GONE);
        }
        mHeightScreenMenu.setVisibility(View.VISIBLE);
        mParentFunctionLayout.setVisibility(View.VISIBLE);
        mWidthScreenLayout.setVisibility(View.GONE);
        mWidthScreenMenu.setVisibility(View.GONE);
        if (mDeleteWindow.isShowing()) {
            mDeleteWindow.update(mTitleLayout, 0, 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        clearPreMenuIcon();
        showSecondHomePanel();
        stopHideHorMenu();
        if(mPreviewManager.isPlayback()){
            changleMenuState(mPreviewManager.isPlayback(), mPlayWindow.getSelectedWindowIndex());
        }
    }

    /**
     * Landscape layout: hides the title and portrait menus, shows the landscape menu with the icon
     * for the current split, and starts its five-second hide countdown.
     */
    private void getWidthScreen() {
        mTitleLayout.setVisibility(View.GONE);
        mHeightScreenMenu.setVisibility(View.GONE);
        mParentFunctionLayout.setVisibility(View.GONE);
        mWidthScreenLayout.setVisibility(View.VISIBLE);
        mWidthScreenMenu.bringToFront();
        mWidthScreenMenu.setVisibility(View.VISIBLE);
        changeHorWindowMode();
        if (mDeleteWindow.isShowing()) {
            mDeleteWindow.update(mPlayWindow, 0, -mPlayWindow.getWidth(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
            
        startHideHorMenu();
    }

    private void changeHorWindowMode() {
       switch (mPlayWindow.getPageCellNumber()) {
        // A single-cell page shows the 4-window icon, because the next tap in onHorWindowModeClick
        // goes from 1 to 4.
        case 1:
            mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
            break;
        case 4:
            mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
            break;
        case 9:
            mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_9window_s);
            break;
        case 16:
            mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_16window_s);
            break;
        default:
            break;
    }
        
    }
    /**
     * Restarts the five-second countdown; it only does anything in landscape.
     */
    private void resetHideHorMenu(){
        if (!mIsPortrait) {
            mHideHorMenuAnimation.reset();
            mShowSecond = 0;
        }
    }

    /**
     * Counts one tick per second while mbHideHorMenu holds, and on the tick that reaches exactly 5
     * posts the hide to the main thread. The loop keeps running after that, so setting mShowSecond
     * back to 0 makes the menu hide again five ticks later. The hide step checks orientation again
     * because the device may have rotated meanwhile.
     */
    private class HideHorMenuThread extends Thread {

        public void run() {
            while (mbHideHorMenu) {
                mShowSecond++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mShowSecond == 5) {
                    mHandler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                                if (!mIsPortrait) {
                                    mWidthScreenMenu.setVisibility(View.GONE);
                                    mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                                }
                        }
                    });
                }
            }
        }
    }

    /**
     * The three fish-eye gesture guides form a chain: tapping one stores its key as false and
     * shows the next one, and the third only hides itself.
     */
    private void setGuideListener() {
        guidePtzGesture1.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mGuidEditor.putBoolean(IS_FIRST_PTZ_GUESTURE1, false);
                mGuidEditor.commit();
                guidePtzGesture1.setVisibility(View.GONE);
                guidePtzGesture2.setVisibility(View.VISIBLE);
            }
        });
        
        guidePtzGesture2.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mGuidEditor.putBoolean(IS_FIRST_PTZ_GUESTURE2, false);
                mGuidEditor.commit();
                guidePtzGesture2.setVisibility(View.GONE);
                guidePtzGesture3.setVisibility(View.VISIBLE);
            }
        });

        guidePtzGesture3.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mGuidEditor.putBoolean(IS_FIRST_PTZ_GUESTURE3, false);
                mGuidEditor.commit();
                guidePtzGesture3.setVisibility(View.GONE);
            }
        });
    }

    private void setCenterBarHeight(){
        // Gives the second-panel area whatever height is left. For example, screen 1280 minus
        // title 96, play window 720 and menu 120 leaves 344. This reads the layout param heights,
        // so it depends on setPlayWindowLayout having already set a fixed play window height.
        int titleHeight = mTitleLayout.getLayoutParams().height;
        int PlayWindowHeight = mPlayWindowParent.getLayoutParams().height;
        int menuHeight = mHeightScreenMenu.getLayoutParams().height;
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int mScreenHeight = wm.getDefaultDisplay().getHeight();
        int centerHeight = mScreenHeight - titleHeight- PlayWindowHeight - menuHeight;
        LayoutParams layoutParams = (LayoutParams) mParentFunctionLayout.getLayoutParams();
        layoutParams.height = centerHeight;
        mParentFunctionLayout.setLayoutParams(layoutParams);
    }

    /**
     * Moves a color value by 10 and clamps it to 0..100; for example, 95 plus gives 100 and 5
     * minus gives 0.
     */
    private int getProgress(int progress,boolean isAdd) {
        int result = progress;
        if (isAdd) {
            result = progress+10;
        }else {
            result = progress-10;
        }
        if (result > 100) {
            result = 100;
        }
        if (result<0) {
            result = 0;
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogHelper.d("", "", null);
        super.onConfigurationChanged(newConfig);
        LogHelper.d("", "", null);
        // On rotation, drag state, plus/minus controls, the PTZ wheel and every popup are cleared
        // first, because their anchors and offsets were computed for the old layout.
        mPlayWindow.resetDrag();

        removeControlView();
        clearCloudView();
        dismissAllPop();
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            mIsPortrait = false;
            // Going landscape also closes the left main menu and the split chooser, which have no
            // place in the landscape layout.
            if(UIUtility.getLeftMainMenuState(this)){
                UIUtility.setLeftMainMenuState(this, false);
            }
            if(mPopSplitView != null && mPopSplitView.isShowing()){
                mPopSplitView.dismiss();
            }
        }
        else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            // The stream button's selection is dropped and the landscape countdown stopped when
            // returning to portrait.
            mMenuStream.setSelected(false);
            stopHideHorMenu();
            mIsPortrait = true;
        }
        setConfiguration();

        // The fish-eye and cloud flags outlive the rotation, so both the portrait and the
        // landscape buttons are re-selected to match them.
        if(mIsFishMode){
            mMenuHorFishEye.setSelected(true);
            mMenuFishEye.setSelected(true);
        }else{
            mMenuHorFishEye.setSelected(false);
            mMenuFishEye.setSelected(false);
        }

        if(mIsCloudMode){
            mMenuHorCloud.setSelected(true);
            mMenuCloud.setSelected(true);
            // Cloud mode reopens its panel in the new layout: the sliding panel in portrait, with
            // the cloud button as current menu, or the side strip in landscape, where the
            // countdown is stopped so the strip stays visible.
            if(mIsPortrait){
                clearPreMenuIcon();
                mCurrentMenuView = (ImageView) mRootView.findViewById(R.id.menu_cloud);
                mMenuSecondCloud.setVisibility(View.VISIBLE);
                mMenuSecondCloud.startAnimation(mShowHorMenuAnimation);
            }else{
                Animation showMenuAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.menu_slide_right);
                stopHideHorMenu();
                mHorCloudFunctionyout.setVisibility(View.VISIBLE);
                mHorCloudFunctionyout.startAnimation(showMenuAnimation);
            }
        }else{
            mCurrentMenuView = null;
            mMenuHorCloud.setSelected(false);
            mMenuCloud.setSelected(false);
        }
        mMenuColor.setSelected(false);
        
    }

    // 根据屏幕大小设置播放窗口的尺寸，小屏幕手机缩减高度
    private void setPlayWindowLayout(boolean isPortrait) {
        // In portrait the play window is a square of screen width, minus 45px on small screens. A
        // screen is small when it is under 480×800 in either orientation: for example, 320×480
        // gives 320×275 and 720×1280 gives 720×720. In landscape the window fills its parent.
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = d.getWidth();
        int screenHeight = d.getHeight();
        LogHelper.d(TAG, "screenWidth\ufffd\ufffd" + screenWidth + ", screenHeight:" + screenHeight, null);
        RelativeLayout.LayoutParams layoutParams = null;
        int lowSizeHeight = 0;
        if ((screenWidth < 480 && screenHeight < 800) || (screenWidth < 800 && screenHeight < 480)) {
            lowSizeHeight = 45;
        }
        if (isPortrait) {
            LogHelper.d(TAG, "lowSizeHeight:" + lowSizeHeight, null);
            layoutParams = new RelativeLayout.LayoutParams(
                    screenWidth, screenWidth - lowSizeHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        mPlayWindowParent.setLayoutParams(layoutParams);
    }

    private void setConfiguration() {
        // Applies the whole orientation layout: play window size, fullscreen flag, menu set and
        // page-tip placement and styling. Callers must set mIsPortrait first.
        setPlayWindowLayout(mIsPortrait);
       if(mIsPortrait){
           getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
           getHeightScreen();
           RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UIUtility.dip2px(mActivity, 17));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.livepreview_relativelayout);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, UIUtility.dip2px(mActivity, 2), 0, 0);
        mPageTips.setLayoutParams(layoutParams);
        mPageTips.setTextBackground(R.drawable.livepreview_body_turn_page_bg);
        mPageTips.setTextColor(Color.WHITE);
        mPageTips.setTextSize(10);
        mPageTips.bringToFront();
           
       }else {
           getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
           getWidthScreen();
           mPageTips.setVisibility(View.VISIBLE);
           RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UIUtility.dip2px(mActivity, 17));
           layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
           layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
           layoutParams.setMargins(0, UIUtility.dip2px(mActivity, 5), 0, 0);
           mPageTips.setLayoutParams(layoutParams);
           mPageTips.setBackGroud(R.drawable.horizontal_switching_bg);
           mPageTips.setTextColor(getResources().getColor(R.color.white));
           mPageTips.setTextSize(12);
           mPageTips.setTipsBgRes(R.drawable.livepreview_body_selected_n,
                 R.drawable.livepreview_body_selected_h);
           mPageTips.bringToFront();
           // The color plus/minus control is hidden on entering landscape.
           mColorControlView.setVisibility(View.GONE);
       }
       setPageTips();
    }

    private void setPageTips() {
        // The page index shown is 1-based: page 0 of 3 shows as 1 of 3. The tips hide when there
        // is only one page.
        int index = mPlayWindow.getCurrentPage() + 1;
        int count = mPlayWindow.getPageCount();
        mPageTips.setCurrentTip(count, index, mIsPortrait);
        if (count == 1) {
            mPageTips.setVisibility(View.GONE);
        } else {
            mPageTips.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Leaves cloud mode on the selected cell: PTZ gives way to e-zoom again. The cell is restored
     * only when the caller allows it and the mode had maximized it, and the resulting selection
     * callback is marked to be skipped.
     */
    private void exitCloudMode(boolean isAlowResumrWindow) {
        if (mIsCloudMode) {
            clearCloudView();
            int winIndex = mPlayWindow.getSelectedWindowIndex();
            mPlayWindow.disablePTZ(winIndex);
            mPlayWindow.enableEZoom(winIndex);
            if(isAlowResumrWindow && !mIsMaxWhenPTZ){
                mIsBecomeMaxOrMin = true;
                mPlayWindow.resumeWindow(winIndex);
            }
            mIsCloudMode = false;
        }
    }
    /**
     * Fish-eye counterpart of exitCloudMode, with the same rule for restoring the cell size. It
     * also unselects both fish-eye buttons.
     */
    private void exitFishEyeMode(boolean isAlowResumrWindow) {
        if (mIsFishMode) {
            int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
            mPlayWindow.disableFishEye(selectWindowIndex);
            mPlayWindow.enableEZoom(selectWindowIndex);
            mMenuFishEye.setSelected(false);
            mMenuHorFishEye.setSelected(false);
            if(isAlowResumrWindow && !mIsMaxWhenPTZ){
                mIsBecomeMaxOrMin = true;
                mPlayWindow.resumeWindow(selectWindowIndex);
            }
            mIsFishMode = false;
        }
    }

    /**
     * Removes the cloud mode UI (control, wheel popup and landscape strip) without leaving the
     * mode.
     */
    private void clearCloudView() {
        if (mIsCloudMode) {
            removeControlView();
            if(mPTZView.isShowing()){
                mPTZView.dismiss();
            }
            if (!mIsPortrait) {
                clearHorCloudPanel();
            }
        }
    }

    /**
     * Hiding the landscape cloud strip restarts the hide countdown, because the countdown was
     * stopped while the strip was open.
     */
    private void clearHorCloudPanel() {
        mMenuHorCloud.setSelected(false);
        Animation hideMenuAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.menu_slide_left);
        startHideHorMenu();
        mHorCloudFunctionyout.setVisibility(View.GONE);
        mHorCloudFunctionyout.startAnimation(hideMenuAnimation);
        removeControlView();
    }

    public void onStart() {
        LogHelper.d("LivePreviewFragment", toString() + ":onStart", null);
        // The first start is skipped because playback at creation is driven by the launch
        // arguments. Later starts replay the current page, which onStop halted.
        if(mIsFirst){
            mIsFirst = false;
        }else {
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    mPlayWindow.playCurPageAsync();
                }
            });
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.d(TAG, toString() + ":onStop", null);
        // Leaving the screen stops snapshots and talk, resets the panels without restoring the
        // cell size, and returns any playback window to live preview before stopping the page.
        mPreviewManager.stopSnapShoting();
        stopTalk(true);
        clearSecondPanel(false);
        showSecondHomePanel();
        mPreviewManager.stopPlaybackAndStartPreView(mPreviewManager.getPlaybackIndex(), true);
        mPlayWindow.stopCurPageAsync();
    }

    @Override
    public void onResume() {
        LogHelper.d(TAG, toString() + ":onResume", null);
        super.onResume();
        mPreviewManager.setShowDevList(false);
    }

    @Override
    public void onDestroy() {
        // mIsDestroy stops the posted push and alarm box playback runnables from running after
        // destruction, and clearing mbHideHorMenu ends the hide thread.
        mIsDestroy  =true;
        mbHideHorMenu = false;
        dismissAllPop();
        LogHelper.d(TAG, toString() + ":onDestroy", null);
       super.setRequestedOrientation(false);
        clearAllListeners();
        mPreviewManager.stopAudio();
        mPreviewManager.saveAndcloseAll();
        mPreviewManager.unInit();
        mActivity.getWindow().clearFlags(
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onExit() {
        LogHelper.d(TAG, "", null);
        clearAllListeners();
        mPreviewManager.stopAudio();
        mPreviewManager.saveAndcloseAll();
        mPreviewManager.unInit();
        mActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = null;
        System.gc();
    }

    private void clearAllListeners(){
        
        if(mPlayWindow != null){
            mPlayWindow.setWindowListener(null);
        }
        if(mPTZView != null){
            mPTZView.setOnDismissListener(null);
        }
        if (mStreamSettingView != null) {
            mStreamSettingView.setOnDismissListener(null);
        }
        if(mMenuSecondFavorite != null){
            mMenuSecondFavorite.setOnDismissListener(null);

        }
        if(mStreamSettingView != null){
            mStreamSettingView.setOnDismissListener(null);
        }
        if(mFlashPopWindow != null){
            mFlashPopWindow.setOnDismissLinstener(null);
        }
        if(mDeleteWindow != null){
            mDeleteWindow.setOnDismissListener(null);
        }
        if(mFavAdapter != null){
            mFavAdapter.setCallBack(null);
        }
        // Only unregisters from CCTVMainActivity in the non-alarm-box case, mirroring the
        // registration in doPlayEvent.
        if(!mIsAlarmBox && !mIsAlarmBoxPushEvent){
            CCTVMainActivity.instance.setFlagment(null);
        }


    }

    /**
     * Fetches the color config only while the color menu is current and the selected stream is
     * playing; the answer arrives in onGetColorConfig. Otherwise the panel falls back to the home
     * panel. The device id is stored as a string in the login param and parsed here.
     */
    private void getColorState() {
        if (mCurrentMenuView == mMenuColor) {
            int win = mPlayWindow.getSelectedWindowIndex();
            if (mPlayWindow.isStreamPlayed(win)) {
                showProgressDialog(R.string.common_msg_wait,  false);
	            DirectBaseCamera directCamera = (DirectBaseCamera) mPlayWindow.getCamera(win);
	            int deviceId = Integer.parseInt(directCamera.loginParam.deviceID);
	            Device device = DeviceManager.instance().getDeviceByID(deviceId);
	            int channel = directCamera.channel;
	            mColors[win].getColorConfig(device, channel);
            }else {
                clearPreMenuIcon();
                showSecondHomePanel();
            }
        }
    }

    /**
     * Toggles the playback button. Pressing it again only unselects it, and a first press needs a
     * playing window and resets the other panels. The manager is called with mPrePlaybackTime in
     * both cases.
     */
    private void onRealTimeClick(View v) {
        if (!mPreviewManager.isZeroWindow()) {
            if (mCurrentMenuView == v ) {
                resetCurrentMenuView();
            } else {
                if(!mPreviewManager.isPlaying()){
                    return;
                }
                clearSecondPanel(true);
                showSecondHomePanel();
                mCurrentMenuView = (ImageView) v;
                v.setSelected(true);
            }
            mPreviewManager.onRealTimeClick(mPrePlaybackTime);
        }
    }

    /**
     * Portrait cloud button. A second press leaves the mode through clearSecondPanel. A first
     * press needs a played stream and checks PTZ permission on a worker thread, since that call is
     * not made on the main thread here; the outcome is applied back through mHandler.
     */
    private void onPorCloudClick(final View v) {
        if (!mPreviewManager.isZeroWindow()) {
            final int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
            if (mCurrentMenuView == v) {
                clearSecondPanel(true);
                showSecondHomePanel();
            } else {
                if(!mPlayWindow.isStreamPlayed(selectWindowIndex)){
                    return ;
                }
                showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg),false);
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        final int ret = mPreviewManager.hasPTZPermission();
                        mHandler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                hindProgressDialog();
                                // Result 5 shows the SDK's last error and 4 shows no permission;
                                // any other result enters cloud mode.
                                if (ret == 5) {
                                    showToast(ErrorHelper.getError(INetSDK.GetLastError(), getActivity()));
                                }else if (ret == 4) {
                                    //没有云台权限
                                    showToast(R.string.common_msg_no_permission);
                                }else {
                                    clearPreMenuIcon();
                                    // Fish-eye is left first because the two modes use the same
                                    // cell and flags. The cell's zoom is then reset to identity,
                                    // and its toolbar flashing stopped, before PTZ replaces
                                    // e-zoom.
                                    exitFishEyeMode(false);
                                    mPlayWindow.setIdentity(selectWindowIndex);
                                    mPlayWindow.stopToolbarBtnFlash(selectWindowIndex, 0,
                                            com.mm.uc.IWindowComponent.FlashMode.Normal);
                                    mPlayWindow.disableEZoom(selectWindowIndex);
                                    mPlayWindow.enablePTZ(selectWindowIndex);
                                    // 配置控件可见
                                    mIsCloudMode = true;
                                    // A page already showing one cell is left as it is; otherwise
                                    // the cell is maximized and the selection callback this causes
                                    // is marked to be skipped.
                                    if (mPlayWindow.getPageCellNumber() == 1) {
                                        mIsMaxWhenPTZ = true;
                                    } else {
                                        mIsMaxWhenPTZ = false;
                                        mIsBecomeMaxOrMin = true;
                                        mPlayWindow.maximizeWindow(selectWindowIndex);
                                    }
                                    v.setSelected(true);
                                    mCurrentMenuView = (ImageView)v;
                                    mMenuSecondCloud.setVisibility(View.VISIBLE);
                                    mMenuSecondCloud.startAnimation(mShowHorMenuAnimation);
                                    
                                    if (!mIsPushEvent && mIsAlarmBoxPushEvent) {
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Clears the current menu button and shows the home panel, animating only when it was not
     * already visible.
     */
    private void showSecondHomePanel() {
        resetCurrentMenuView();
        if (mMenuSecondHome.getVisibility() != View.VISIBLE) {
            mMenuSecondHome.setVisibility(View.VISIBLE);
            mMenuSecondHome.startAnimation(mShowHorMenuAnimation);
        }
    }

    private void clearPreMenuIcon(){
        // Hides every second-level panel and the color control. The current button is unselected,
        // but mCurrentMenuView keeps its value until resetCurrentMenuView.
        mMenuSecondHome.setVisibility(View.GONE);
        mMenuSecondCloud.setVisibility(View.GONE);
        mMenuSecondStream.setVisibility(View.GONE);
        mMenuSecondColor.setVisibility(View.GONE);
        mColorControlView.setVisibility(View.GONE);
        mMenuSecondFlashlight.setVisibility(View.GONE);
        if (mCurrentMenuView != null) {
            mCurrentMenuView.setSelected(false);
            removeControlView();
        }
    }
    
    /**
     * Resets the panels and leaves both cloud and fish-eye modes; the argument decides whether a
     * cell those modes maximized is restored.
     */
    private void clearSecondPanel(boolean isAlowResumrWindow) {
        clearPreMenuIcon();
        exitCloudMode(isAlowResumrWindow);
        exitFishEyeMode(isAlowResumrWindow);
        
    }

    private void resetCurrentMenuView() {
        if (mCurrentMenuView != null) {
            mCurrentMenuView.setSelected(false);
            mCurrentMenuView = null;
        }
    }

    /**
     * A second press returns to the home panel. A first press opens the stream panel, with HD
     * selected when the camera uses stream type 2 and SD for any other type.
     */
    private void onStreamClick(View v) {
        if (!mPreviewManager.isZeroWindow()) {
            if (mCurrentMenuView == v) {
                clearPreMenuIcon();
                showSecondHomePanel();
            }else {
                if(!mPreviewManager.isPlaying()){
                    return;
                }
                clearSecondPanel(true);
                mCurrentMenuView = (ImageView) v;
                v.setSelected(true);
                int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
                DirectBaseCamera dbc = (DirectBaseCamera) mPlayWindow.getCamera(selectWindowIndex);
                mMenuSecondStream.setVisibility(View.VISIBLE);
            
                mMenuSecondStream.startAnimation(mShowHorMenuAnimation);
                if (dbc.getStreamType() == 2) {// 主码流
                    mStreamSD.setSelected(false);
                    mStreamHD.setSelected(true);
                } else {
                    mStreamHD.setSelected(false);
                    mStreamSD.setSelected(true);
                }
            }
        }
    }

    /**
     * The color panel opens only while a window is playing. getColorState runs after
     * mCurrentMenuView is set because it checks that the color menu is current.
     */
    private void onColorClick(View view) {
        if (!mPreviewManager.isZeroWindow() && mPreviewManager.isPlaying()) {
            if (mCurrentMenuView == view) {
                clearPreMenuIcon();
                showSecondHomePanel();
            } else {
                clearSecondPanel(true);
                mCurrentMenuView = (ImageView) view;
                view.setSelected(true);
                // 获取颜色配置
                getColorState();
                mMenuSecondColor.setVisibility(View.VISIBLE);
                mMenuSecondColor.startAnimation(mShowHorMenuAnimation);   
            }
        }
    }

    /**
     * The button's selected state stands for the mode here: a selected press leaves fish-eye and
     * restores the cell. Otherwise the mode is entered only when enableFishEye returns true for a
     * played stream.
     */
    private void onFishEyeClick(View view) {
        if (!mPreviewManager.isZeroWindow()) {
            int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
            if(view.isSelected()){//关闭全景模式
                clearPreMenuIcon();
                showSecondHomePanel();
                exitFishEyeMode(true);
            }else{
                if(!mPlayWindow.isStreamPlayed(selectWindowIndex)){
                    return ;
                }
                if (mPlayWindow.enableFishEye(selectWindowIndex) == true) {
                    clearSecondPanel(false);
                    showSecondHomePanel();
                    mPlayWindow.setIdentity(selectWindowIndex);
                    mPlayWindow.stopToolbarBtnFlash(selectWindowIndex, 0,
                            com.mm.uc.IWindowComponent.FlashMode.Normal);
                    mPlayWindow.disableEZoom(selectWindowIndex);
                    mIsFishMode = true;
                    if(mPlayWindow.getPageCellNumber() == 1){
                        mIsMaxWhenPTZ = true;
                    }else{
                        mIsMaxWhenPTZ = false;
                        mIsBecomeMaxOrMin = true;
                        mPlayWindow.maximizeWindow(selectWindowIndex);
                    }
                    view.setSelected(true);
                    mCurrentMenuView = (ImageView)view;
                    
                    // 首次进入时显示手势引导
                    boolean isShow = mGuidConfig.getBoolean(IS_FIRST_PTZ_GUESTURE1, true);
                    // The first gesture guide shows until the user dismisses it once, after which
                    // its preference entry is false.
                    if (isShow) {
                        guidePtzGesture1.setVisibility(View.VISIBLE);
                    } else {
                        guidePtzGesture1.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void onFavoriteClick() {
        mMenuSecondFavorite.showAtLocation(mPlayWindow, Gravity.BOTTOM, 0,
        		0);
    }

    private void onSplitClick() {
        // The x offset of minus half the popup width centres the popup on the split button, and
        // the y offset lifts it 4px above the portrait menu.
        showAsPullUp(mPopSplitView, mMenuSplit, mHeightScreenMenu,
                -mPopSplitView.getWidth() / 2, -4);
    }
    /**
     * 弹出菜单显示在view上方
     * 
     * @param popUpView
     * @param anchor
     * @param rootView
     * @param addWidth
     * @param addHeiht
     */
    public void showAsPullUp(PopupWindow popUpView, View anchor, View rootView,
            int addWidth, int addHeiht) {
        // The popup's left edge sits at the anchor centre plus addWidth, and its bottom at the
        // root view's top plus addHeiht. The triangle under it is moved to point at the anchor.
        // For example, with a 300px popup on a 720px screen, an anchor centre at 60 is within 150
        // of the left edge, so the margin is 60 minus half the triangle. A centre at 700 is 20
        // from the right edge, so the margin is 280 minus half the triangle. Any other centre
        // gives 150 minus half the triangle.
        anchor.setSelected(true);
        View rocker = popUpView.getContentView().findViewById(R.id.poptriangle);
        // 三角形图标
        int[] rockerSize = getImageSize(R.drawable.livepreview_body_poptriangle_bg);
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int[] location = new int[2];
        int[] location2 = new int[2];
        anchor.getLocationOnScreen(location2);
        int[] location3 = new int[2];
        rootView.getLocationOnScreen(location3);
        location[0] = location2[0] + anchor.getWidth() / 2;
        location[1] = location3[1];   
        popUpView.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + addWidth, location[1]
                - popUpView.getHeight() + addHeiht);
        RelativeLayout.LayoutParams rockerParams = (RelativeLayout.LayoutParams) rocker.getLayoutParams();
        if (location[0] < popUpView.getWidth() / 2) {
            rockerParams.leftMargin = location[0] - rockerSize[0] / 2;
        } else if (screenWidth - location[0] < popUpView.getWidth() / 2){
            rockerParams.leftMargin = (popUpView.getWidth() - (screenWidth - location[0])) - rockerSize[0] / 2;
        }else {
            rockerParams.leftMargin = popUpView.getWidth() / 2 - rockerSize[0] / 2;
        }
        rocker.setLayoutParams(rockerParams);
    }

    private void onRecordClick() {
        int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
        // Recording needs a played stream. A key frame is requested from the device first, and the
        // login handle taken for it is released straight away.
        if(!mPlayWindow.isStreamPlayed(selectWindowIndex)){
            return ;
        }
        Device device = mPreviewManager.getDevcieByWindowIndex(mPlayWindow.getSelectedWindowIndex());
        if(device != null){
            LoginHandle handle = LoginModule.instance().getLoginHandle(device);
            DirectBaseCamera camera = (DirectBaseCamera)mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
            INetSDK.MakeKeyFrame(handle.handle, camera.channel, 0);
            LoginManager.instance().release(String.valueOf(device.getId()));
        }
        if (!mPlayWindow.isRecording(selectWindowIndex)
                && mPlayWindow.isStreamPlayed(selectWindowIndex)) {
            String recordPath = null;
            // Alarm box sessions record under snapshot/alarmbox/video on the SD card, and others
            // under snapshot/video.
            if(!mIsAlarmBox && !mIsAlarmBoxPushEvent){
                recordPath = SDCardUtil.getSDCardPath() + "/snapshot/video/";
            }else{
                recordPath = SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/video/";
            }
            mPreviewManager.startRecord(selectWindowIndex, recordPath,
                    2);
            long beginTime = System.currentTimeMillis();
            mPlayWindow.addFlag(selectWindowIndex, "startTime", beginTime);
        } else {
            // A stop within one second of the stored start time is ignored, which keeps a quick
            // second tap from ending a recording that has just begun.
            if (mPlayWindow.getFlag(selectWindowIndex, "startTime") != null) {
                long startTime = (Long) mPlayWindow.getFlag(selectWindowIndex, "startTime");
                if ((System.currentTimeMillis() - startTime) < 1000) {
                    return;
                }
            }
            mPreviewManager.stopRecord(selectWindowIndex, 2);
        }
    }

    /**
     * In playback state only the window that is both the playback window and the selected one gets
     * the playback layout: playback enabled, and stream, alarm, color, cloud and fish-eye
     * disabled. Every other case enables them all. When not in playback, the playback button is
     * unselected but stays enabled.
     */
    private void changleMenuState(boolean isPlay, int win) {
        int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
        if (isPlay) {
            if (mPreviewManager.getPlaybackIndex() == win && selectWindowIndex == win) {
                mMenuPlayback.setSelected(true);
                UIUtility.setEnabled(mMenuPlayback, true);
                UIUtility.setEnabled(mMenuStream, false);
                UIUtility.setEnabled(mMenuAlarm, false);
                UIUtility.setEnabled(mMenuColor, false);
                UIUtility.setEnabled(mMenuCloud, false);
                UIUtility.setEnabled(mMenuFishEye, false);
                UIUtility.setEnabled(mMenuHorAlarm, false);
                UIUtility.setEnabled(mMenuHorCloud, false);
                UIUtility.setEnabled(mMenuHorFishEye, false);
            } else {
                mMenuPlayback.setSelected(false);
                UIUtility.setEnabled(mMenuPlayback, false);
                UIUtility.setEnabled(mMenuStream, true);
                UIUtility.setEnabled(mMenuAlarm, true);
                UIUtility.setEnabled(mMenuColor, true);
                UIUtility.setEnabled(mMenuCloud, true);
                UIUtility.setEnabled(mMenuFishEye, true);
                UIUtility.setEnabled(mMenuHorAlarm, true);
                UIUtility.setEnabled(mMenuHorCloud, true);
                UIUtility.setEnabled(mMenuHorFishEye, true);
            }
        } else {
            mMenuPlayback.setSelected(false);
            UIUtility.setEnabled(mMenuPlayback, true);
            UIUtility.setEnabled(mMenuStream, true);
            UIUtility.setEnabled(mMenuAlarm, true);
            UIUtility.setEnabled(mMenuColor, true);
            UIUtility.setEnabled(mMenuCloud, true);
            UIUtility.setEnabled(mMenuFishEye, true);
            UIUtility.setEnabled(mMenuHorAlarm, true);
            UIUtility.setEnabled(mMenuHorCloud, true);
            UIUtility.setEnabled(mMenuHorFishEye, true);
        }
    }

    @Override
    public void onChangeMenuState(final boolean isPlayBack, final int winIndex) {
        // May be called from outside the main thread, so the menu update and hiding the progress
        // dialog are moved onto the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changleMenuState(isPlayBack, winIndex);
                hindProgressDialog();
            }
        });
    }

    private void enableMenuByMode(MenuMode mode) {
        // Alpha 255 draws a button fully and 50 dims it, alongside enabling or disabling it.
        switch (mode) {
            case NORMAL:
                mMenuSecondHome.setEnabled(true);
                mMemorySwitch.setEnabled(true);
                mMemorySwitch.setAlpha(255);
                mHomeFavorit.setEnabled(true);
                mHomeFavorit.setAlpha(255);

                mMenuRecord.setEnabled(true);
                mMenuRecord.setAlpha(255);
                mMenuCloud.setEnabled(true);
                mMenuCloud.setAlpha(255);
                mMenuFishEye.setEnabled(true);
                mMenuFishEye.setAlpha(255);

                mMenuStream.setEnabled(true);
                mMenuStream.setAlpha(255);
                mMenuColor.setEnabled(true);
                mMenuColor.setAlpha(255);
                mMenuPlayback.setSelected(false);
                
                mRightButton.setEnabled(true);
                mRightButton.setAlpha(255);

                mMenuHorWindowMode.setEnabled(true);
                mMenuHorWindowMode.setAlpha(255);
                mMenuHorFavorite.setEnabled(true);
                mMenuHorFavorite.setAlpha(255);
                mMenuHorCloud.setEnabled(true);
                mMenuHorCloud.setAlpha(255);
                mMenuHorFishEye.setEnabled(true);
                mMenuHorFishEye.setAlpha(255);
                mMenuHorRecord.setEnabled(true);
                mMenuHorRecord.setAlpha(255);
                break;
            case PLAYBACK_WINDOW:
                mMenuSecondHome.setEnabled(false);
                mMemorySwitch.setEnabled(false);
                mMemorySwitch.setAlpha(50);
                mHomeFavorit.setEnabled(false);
                mHomeFavorit.setAlpha(50);

                mMenuRecord.setEnabled(false);
                mMenuRecord.setAlpha(50);
                mMenuCloud.setEnabled(false);
                mMenuCloud.setAlpha(50);
                mMenuFishEye.setEnabled(false);
                mMenuFishEye.setAlpha(50);

                mMenuStream.setEnabled(false);
                mMenuStream.setAlpha(50);
                mMenuColor.setEnabled(false);
                mMenuColor.setAlpha(50);
                mMenuPlayback.setSelected(true);
                
                mRightButton.setEnabled(false);
                mRightButton.setAlpha(50);
                
                mMenuHorWindowMode.setEnabled(false);
                mMenuHorWindowMode.setAlpha(50);
                mMenuHorFavorite.setEnabled(false);
                mMenuHorFavorite.setAlpha(50);
                mMenuHorCloud.setEnabled(false);
                mMenuHorCloud.setAlpha(50);
                mMenuHorFishEye.setEnabled(false);
                mMenuHorFishEye.setAlpha(50);
                mMenuHorRecord.setEnabled(false);
                mMenuHorRecord.setAlpha(50);
                break;
            case PLAYBACK_OTHER_WINDOW:
                mMenuSecondHome.setEnabled(false);
                mMemorySwitch.setEnabled(false);
                mMemorySwitch.setAlpha(50);
                mHomeFavorit.setEnabled(false);
                mHomeFavorit.setAlpha(50);
                mMenuCloud.setEnabled(false);
                mMenuCloud.setAlpha(50);
                mMenuRecord.setEnabled(true);
                mMenuRecord.setAlpha(255);
                mMenuStream.setEnabled(true);
                mMenuStream.setAlpha(255);
                mMenuColor.setEnabled(true);
                mMenuColor.setAlpha(255);
                mMenuPlayback.setSelected(false);
                mRightButton.setEnabled(false);
                mRightButton.setAlpha(50);
                mRightButton.setEnabled(false);
                mRightButton.setAlpha(50);
                
                mMenuHorWindowMode.setEnabled(false);
                mMenuHorWindowMode.setAlpha(50);
                mMenuHorFavorite.setEnabled(false);
                mMenuHorFavorite.setAlpha(50);
                mMenuHorCloud.setEnabled(false);
                mMenuHorCloud.setAlpha(50);
                mMenuHorRecord.setEnabled(true);
                mMenuHorRecord.setAlpha(255);
                break;
            case PUSH_WINDOW:
                // Push mode disables split, home panel, playback, window mode and favorites, and
                // leaves every other button as it was.
                mMenuSecondHome.setEnabled(false);
                mMenuSplit.setEnabled(false);
                mMenuSplit.setAlpha(50);
                mMemorySwitch.setEnabled(false);
                mMemorySwitch.setAlpha(50);
                mHomeFavorit.setEnabled(false);
                mHomeFavorit.setAlpha(50);
                mMenuPlayback.setEnabled(false); // 不支持回放
                mMenuPlayback.setAlpha(50);
                mMenuHorWindowMode.setEnabled(false);
                mMenuHorWindowMode.setAlpha(50);
                mMenuHorFavorite.setEnabled(false);
                mMenuHorFavorite.setAlpha(50);
                break;
            default:
                break;
        }

    }

    private void stopTalk(boolean isStop) {
        // Does nothing unless a talk is running. For VTO calls it also passes the disconnect flag
        // and the call id, encoded as UTF-8 into 128 bytes. The result arrives in
        // onStopTalkResult.
        if(mIsTalking){
            IN_StopTalkParam params=new IN_StopTalkParam();
            params.mTargetID=mTarget;
            if(isShowVTOFun()){
                params.mIsDisConnect=isStop;
                if(mCallID!=null){
                    params.mCallId = StringUtility.StringToByteArray(mCallID, "UTF-8", 128);
                }
                params.mIsVTO=true;
            }
            TalkModule.instance().stopTalk(params);
        }
    }

    private boolean isShowVTOFun() {
        // Both the OEM VTO setting and a VTO push launch are required.
        return OEMConfig.instance().getEnableVTO().equals("true") && mIsVTOPushEvent;
    }

    /**
     * CLOUDMODE and ONE both mean one cell, and NONE yields 0.
     */
    private int getShowWindowCount(WindowMode mode) {
        int windowCount = 0;
        if (mode == WindowMode.ONE || mode == WindowMode.CLOUDMODE) {
            windowCount = 1;
        } else if (mode == WindowMode.Four) {
            windowCount = 4;
        } else if (mode == WindowMode.Nine) {
            windowCount = 9;
        } else if (mode == WindowMode.SixTeen) {
            windowCount = 16;
        }
        return windowCount;
    }


    private void setSplitMode(WindowMode mode){
        int windowCount = getShowWindowCount(mode);
        setSplitMode(windowCount);
    }

    private void setSplitMode(int splitNumber) {
        // Fish-eye is left first because re-splitting changes the cell layout. Players are saved
        // and record resources reloaded only when the count really changes.
        exitFishEyeMode(false);
        if (mPlayWindow.getPageCellNumber() != splitNumber) {
            mPlayWindow.setSplitMode(splitNumber);
            mPreviewManager.saveAllPlayer(true);
            mPlayWindow.reLoadReocordResource(0);
            mWindowNum = splitNumber;
        }
    }

    /**
     * 初始化分割屏选择的浮动框
     * 
     */
	private void initSplitView(View view) {
         // Only the 4, 9 and 16 buttons of the chooser are wired here.
         View view1 = View.inflate(mActivity, R.layout.preview_choose_split_layout, null);
         mPopSplitView = new PopupWindow(view1,
                 getResources().getDimensionPixelOffset(R.dimen.popup_up_split_width), getResources().getDimensionPixelOffset(R.dimen.popup_up_split_height));
         mPopSplitView.setBackgroundDrawable(new BitmapDrawable());
         mPopSplitView.setOutsideTouchable(true);
         mPopSplitView.setFocusable(true);
         mPopSplitView.setOnDismissListener(new PopupWindow.OnDismissListener() {
             
             @Override
             public void onDismiss() {
             }
         });

         mMenuSplit4 = (ImageView) view1.findViewById(R.id.livepreview_foursplit_btn);
        mMenuSplit4.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setSplitMode(WindowMode.Four);
            }
        });
        mMenuSplit9 = (ImageView) view1.findViewById(R.id.livepreview_ninesplit_btn);
        mMenuSplit9.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setSplitMode(WindowMode.Nine);
            }
        });
        mMenuSplit16 = (ImageView) view1.findViewById(R.id.livepreview_sixteensplit_btn);
        mMenuSplit16.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setSplitMode(WindowMode.SixTeen);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (UIUtility.isFastDoubleClick()) {
            return;
        }
        int viewId = v.getId();
        // Any click restarts the landscape hide countdown before being dispatched.
        resetHideHorMenu();
        switch (viewId) {
            case R.id.menu_hor_capture:
            case R.id.menu_capture:
                mPreviewManager.capture(mCaptureMode, mPlayWindow.getSelectedWindowIndex());
                break;
            case R.id.menu_unlock:
                onUnlockClick();
                break;
            case R.id.add:
                onAddGroupClick();
                break;
            case R.id.menu_hor_talk:
            case R.id.menu_talk:// 对讲
                onTalkClick(v);
                break;
            case R.id.home_memory_switch:
                mPreviewManager.onMemorySwitchClick();
                break;
            case R.id.menu_hor_favorite:
            case R.id.home_favorite:
                onFavoriteClick();
                break;
            case R.id.menu_split:// 分屏
                onSplitClick();
                break;
            case R.id.menu_hor_record:
            case R.id.menu_record:// 录像
                onRecordClick();
                break;
            case R.id.menu_stream:
                onStreamClick(v);
                break;
            case R.id.menu_playback:
                onRealTimeClick(v);
                break;
            case R.id.menu_hor_sound:
            case R.id.menu_sound:// 声音
                onAudioClick();
                break;
            case R.id.menu_cloud:
                onPorCloudClick(v);
                break;
            case R.id.menu_hor_fisheye:
            case R.id.menu_fisheye:
                onFishEyeClick(v);
                break;
            case R.id.menu_color:
                onColorClick(v);
                break;
            case R.id.menu_hor_alarm:
            case R.id.menu_alarm:
                onAlarmOutClick(v);
                break;
            case R.id.menu_hor_window_mode:
                onHorWindowModeClick(v);
                break;
            case R.id.menu_hor_cloud:
                onHorCloudClick(v);
            	break;
            case R.id.menu_hor_ptz_locate:
                onHorLocateClick();
                break;
            default:
                break;
        }
    }

    private void onAddGroupClick() {
        // Opens the add-to-group dialog for the selected channel as request 5, whose result
        // refreshes mGroupList in onActivityResult.
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
        if (camera != null) {
            Channel channel = mPreviewManager.cameraToChannel(camera);
            if (channel != null && !mIsOpenDialog) {
                Intent intent = new Intent();
                intent.putExtra("type", 5);
                intent.putExtra("channel_id", channel.getId());
                intent.setClass(mActivity, DialogActivity.class);
                startActivityForResult(intent, 5);
                mIsOpenDialog = true;
            }
        }
    }

    private void onTalkClick(final View v) {
        int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
        // Tapping while a talk runs stops it. A new talk needs a playing window and silences
        // preview audio first; the outcome comes back in onStartTalkResult.
        if (mIsTalking) {// 停止对讲
            showProgressDialog(R.string.common_msg_wait,  false);
            stopTalk(true);
        } else {// 开始对讲
            if(mPreviewManager.isPlaying()){
                showProgressDialog(R.string.common_msg_wait, false);
                mPreviewManager.stopAudio();
                Device device = mPreviewManager.getDevcieByCurWindow();
                Channel channel = mPreviewManager.getChannelByCurWindow();
                IN_StartTalkParam talkParam = new IN_StartTalkParam();
                talkParam.mIndex=selectWindowIndex;
                talkParam.mLoginDevice=device;
                // In the VTO path the talk goes to a channel only when the device has VTO, more
                // than one channel, and the selected channel is VTO. Call state events then arrive
                // in invoke.
                if(isShowVTOFun()){
                    talkParam.mIsVTO=true;
                    if(mCallID!=null){
                        talkParam.mCallID = StringUtility.StringToByteArray(mCallID, "UTF-8", 128);
                    }
                    if(device.isHasVTO()&&device.getChannelCount()>1&&channel.isVTO()){
                        talkParam.mTalkWithChannel=true;
                        talkParam.mTargetID = mTarget;
                    }else{
                        talkParam.mTalkWithChannel=false;
                    }
                    talkParam.mCallStateCallBack=this;
                }else{
                    talkParam.mIsVTO=false;
                    talkParam.mTalkWithChannel=false;
                }
                TalkModule.instance().startTalk(talkParam);
            }
        }
    }

    private void onAudioClick() {
        if (mPreviewManager.isPlaying()) {
            // While talking, the sound button ends the talk and leaves a flag so audio is reopened
            // after the stop succeeds; otherwise it toggles preview audio on the selected cell.
            if (mIsTalking) {
                stopTalk(true);
                mIsOpenAudio = true;
            } else {
                mPreviewManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
            }
        }
    }

    private void openDeviceList(String type) {
        // Passes the channel ids of every camera now open in the play window, skipping cameras
        // with no channel. The picker returns as request 120.
        ArrayList<Integer> selectChannels = new ArrayList<Integer>();
        Map<Integer, Camera> allCameraMap = mPlayWindow.getAllCameras();
        for(Integer key :allCameraMap.keySet()){
            Channel c = mPreviewManager.cameraToChannel((DirectBaseCamera)allCameraMap.get(key));
            if(c != null){
                selectChannels.add(c.getId());
            }
        }
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("source", "live");
        intent.putIntegerArrayListExtra("openChannels", selectChannels);
        intent.setClass(mActivity, DeviceListActivity.class);
        startActivityForResult(intent, 120);
    }

    private void onUnlockClick() {
        // The door unlock runs on a worker thread. A channel number is sent only for VTO devices
        // with more than one channel, and null otherwise. A return of 0 is reported as success.
        new Thread(new Runnable() {

            @Override
            public void run() {
                DirectBaseCamera camera = (DirectBaseCamera)mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                if(camera == null){
                    showToast(R.string.open_door_failed);
                }else{
                    Device device = DeviceManager.instance().getDeviceByID(Integer.valueOf(camera.loginParam.deviceID));
                    if(device == null){
                        showToast(R.string.open_door_failed);
                    }else{
                        String strChannel = null;
                        if(device.isHasVTO()&&device.getChannelCount()>1){
                            strChannel=String.valueOf(camera.channel);
                        }
                        final int ret = mPreviewManager.unLock(device, strChannel, 0);
                        mActivity.runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                if(ret == 0){  
                                    showToast(R.string.open_door_success);
                                }else{
                                    showToast(R.string.open_door_failed);
                                }
                                
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private void onAlarmOutClick(View view) {
        if(mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) == null){
            return ;
        }

        if (!mIsOpenDialog) {
            showProgressDialog(R.string.common_msg_get_cfg,  false);
            view.setSelected(true);
            int id = Integer.valueOf(((DirectBaseCamera)mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex())).loginParam.deviceID);
            mAlarmPopwindow.setDeviceId(id);
            // In portrait the popup spans the play window width, 144dp high, and is lifted above
            // the menu by menu height plus its own height; for example, a 120px menu and 288px
            // height give an offset of -408. In landscape its width is the play window height and
            // it is centred horizontally.
            int width, height, offsetW = 0, offsetH = 0;
                if (mIsPortrait) {
                    width = mPlayWindow.getWidth();
                    height = UIUtility.dip2px(mActivity, 144);
                    offsetH = mHeightScreenMenu.getHeight()+height;
                } else {
                    width = mPlayWindow.getHeight();
                    height = UIUtility.dip2px(mActivity, 144);
                    offsetW = (mRootView.getWidth() - width) / 2;
                    offsetH = mWidthMenu.getHeight() + height;
                }
            mAlarmPopwindow.showPopWindow(mRootView, width, height, offsetW, -(offsetH));
            stopHideHorMenu();
            mIsOpenDialog = true;
        }
    }

    private void onHorWindowModeClick(View view) {
        exitCloudMode(false);
        exitFishEyeMode(false);
        // Each tap moves the split through 1, 4, 9, 16 and back to 4. Leaving one cell also
        // restores the maximized cell, marking the selection callback to be skipped.
        switch (mPlayWindow.getSplitNumber()) {
            case 1:
                mWindowNum = 4;
                mPlayWindow.setSplitMode(4);
                mIsBecomeMaxOrMin = true;
                mPlayWindow.resumeWindow(mPlayWindow.getSelectedWindowIndex());
                mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
                break;
            case 4:
                mWindowNum = 9;
                mPlayWindow.setSplitMode(9);
                mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_9window_s);
                break;
            case 9:
                mWindowNum = 16;
                mPlayWindow.setSplitMode(16);
                mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_16window_s);
                break;
            case 16:
                mWindowNum = 4;
                mPlayWindow.setSplitMode(4);
                mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
                break;
            default:
                break;
        }
        resetHideHorMenu();
    }


    /**
     * Landscape cloud button. A selected press hides the strip and leaves the mode, restoring the
     * cell. A first press checks isPlaying rather than the selected stream, then runs the same
     * permission check as the portrait button and opens the side strip.
     */
    private void onHorCloudClick(final View view) {
        if (!mPreviewManager.isZeroWindow()) {
            final int winIndex = mPlayWindow.getSelectedWindowIndex();
            if (view.isSelected()) {
                clearHorCloudPanel();
                exitCloudMode(true);
            } else {
                if(!mPreviewManager.isPlaying()) return;
                
                showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg),  false);
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        final int ret = mPreviewManager.hasPTZPermission();
                        mHandler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                hindProgressDialog();
                                if (ret == 5) {
                                    showToast(ErrorHelper.getError(INetSDK.GetLastError(), getActivity()));
                                }else if (ret == 4) {
                                    //没有云台权限
                                    showToast(R.string.common_msg_no_permission);
                                }else {
                                    exitFishEyeMode(false);
                                    mPlayWindow.setIdentity(winIndex);
                                    mPlayWindow.stopToolbarBtnFlash(winIndex, 0,
                                            com.mm.uc.IWindowComponent.FlashMode.Normal);
                                    mPlayWindow.disableEZoom(winIndex);
                                    mPlayWindow.enablePTZ(winIndex);
                                    mIsCloudMode = true;
                                    if(mPlayWindow.getPageCellNumber() == 1){
                                        mIsMaxWhenPTZ = true;
                                    }else{
                                        mIsMaxWhenPTZ = false;
                                        mIsBecomeMaxOrMin = true;
                                        mPlayWindow.maximizeWindow(winIndex);
                                    }
                                    view.setSelected(true);
                                    Animation showMenuAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.menu_slide_right);
                                    stopHideHorMenu();
                                    mHorCloudFunctionyout.setVisibility(View.VISIBLE);
                                    mHorCloudFunctionyout.startAnimation(showMenuAnimation);
                                    
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    private void onHorLocateClick(){
        removeControlView();
        mPTZView.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //快速预览
    private void checkFastPreview(Bundle bundle) {
        // Channel ids in gIds are played after onCreate returns, by posting to mHandler, because
        // the play window is not built yet.
        final ArrayList<Integer> channelIds = bundle.getIntegerArrayList("gIds");
        if (channelIds!=null&&!channelIds.isEmpty()) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mPreviewManager.playChannels(channelIds);
                }
            });
        }
    }

    private void checkPush(Bundle data) {
        // Push type defaults to 2; only type 3 marks the launch as a VTO push.
        boolean isPushEvent = data.getBoolean("isPushEvent", false);
        mIsPushEvent = isPushEvent;
        if (isPushEvent) {// 判断是否为推送事件
            mPushMsg = data.getString("msg");
            int type= data.getInt("pushType",2);
            if(type==3){
                mIsVTOPushEvent=true;
            }
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                	// The push channel opens later on the main thread, once the view exists, and
                	// is skipped if the fragment was destroyed first.
                	if(!mIsDestroy){
                        openPushRealPlay();
                	}
                }
            });
        }
    }
    
    private void checkAlarmBoxPush(final Bundle bundle) {
        mIsAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
        if(mIsAlarmBoxPushEvent){
            mHandler.post(new Runnable(){

                @Override
                public void run() {
                    if(!mIsDestroy){
                        // The channel id is read from the arguments inside the posted runnable and
                        // played into the current window.
                        int channelId = bundle.getInt("ChannelID");
                        mPreviewManager.playChannel(mCurrentIndex, channelId);
                    }
                }});
        }
    }

    private void checkAlarmBox(Bundle bundle){
        
    }
    
    private void openPushRealPlay() {
        // 推送消息各字段以"::"分隔
        LogHelper.d("pushReaPlay", "" + mPushMsg, null);
        // The push message fields are split on "::". Field 1 is the device id, field 2 the channel
        // number and field 3 the alarm type; fields 8 and 9 are the VTO target and call id.
        String[] pushs = mPushMsg.split("::");
        String deviceId = pushs[1];
        String channel1 = pushs[2];
        // 判断是不是本地告警推送，如果是，进行处理
        String alarm = pushs[3];
        if (alarm.equals("AlarmLocal")) {
            // 本地告警时通道号不超过设备最大通道号
            Device device = DeviceManager.instance()
                    .getDeviceByID(Integer.parseInt(deviceId));
            int channellCount = device.getChannelCount();
            // For example, a local alarm on channel 6 of a 4-channel device is clamped to channel
            // 3.
            if (channellCount - 1 < Integer.valueOf(channel1)) {
                channel1 = "" + (channellCount - 1);
            }
        }

        if (isShowVTOFun()) {
            if ("NULL".equals(pushs[8])) {
                mTarget = null;
            } else {
                mTarget = pushs[8];
            }
            mCallID = pushs[9];
            LogHelper.d("door", "mTarget:" + mTarget + ""
                    + mCallID,null);
        }

        Channel channel = ChannelManager.instance().getChannelByDIDAndNum(Integer.parseInt(deviceId),
                Integer.parseInt(channel1));
        // An unknown channel is reported as a play failure (code 103) on the selected window
        // instead of being opened.
        if (channel == null) {
            String msg = mActivity.getString(R.string.push_chn_not_exist);
            int winIndex = mPlayWindow.getSelectedWindowIndex();
            postHandle(winIndex, msg, 103);
            return;
        }
        
        mPreviewManager.playChannel(mCurrentIndex, channel.getId());
    }

    private void showRePushDialog() {
        // 给出alertDialog
        if (PushHelper.instance().isNoticeRePush(mActivity)) {
            // 标记已经提示过用户了，是否要重新上传
            PushHelper.instance().setHasNoticedRePush(mActivity);
            // 如果当前已经没有记录，就不必要提示了。
            if (PushManager.instance().hasRecord()) {
                mHandler.post(new Runnable() {

                    public void run() {
                        new AlertDialog.Builder(mActivity)
                                .setMessage(R.string.push_update_prompt)
                                .setTitle(R.string.common_msg_title)
                                .setPositiveButton(
                                        R.string.common_confirm,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                mActivity.runOnUiThread(new Runnable() {

                                                    public void run() {
                                                        Intent intent = new Intent();
                                                        Bundle b = new Bundle();
                                                        b.putBoolean("isAutoRePush", true);
                                                        intent.putExtras(b);
                                                        intent.setClass(mActivity,
                                                                DevicePushActivity.class);
                                                        startActivity(intent);
                                                        mActivity.overridePendingTransition(
                                                                R.anim.activity_right,
                                                                R.anim.activity_left);
                                                    }
                                                });
                                            }
                                        })
                                .setNegativeButton(
                                        R.string.common_cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                            }
                                        }).show();
                    }
                });

            }
        }
    }

    /**
     * Closes every popup, including the PTZ wheel, and clears each one's selected state.
     */
    private void dismissAllPop(){
        dismissPopWindow(mStreamSettingView);
        dismissPopWindow(mMenuSecondFavorite);
        dismissPopWindow(mDeleteWindow);
        // 收起云台控制菜单
        dismissPopWindow(mPTZView);
        if (mAlarmPopwindow != null) {
            mAlarmPopwindow.dismiss();
        }
    }

    private void dismissPopWindow(PopupWindow pop){
        if(pop != null && pop.isShowing()){
            pop.dismiss();
            pop.getContentView().setSelected(false);
        }
    }
    
    private void stopHideHorMenu() {
        // In landscape only: clears the loop flag and counter and drops the thread reference, so
        // the next startHideHorMenu creates a fresh thread.
        if (!mIsPortrait) {
            mbHideHorMenu = false;
            mShowSecond = 0;
            mWidthScreenMenu.clearAnimation();
            mHideMenuThread = null;
        }
    }

    private void startHideHorMenu(){
        // Starts a new thread only when none is referenced; otherwise it only restarts the count.
        if (!mIsPortrait) {
            mShowSecond = 0;
            mbHideHorMenu = true;
            if(mHideMenuThread == null){
                mHideMenuThread = new HideHorMenuThread();
                mHideMenuThread.start();  
            }
        }
    }

    private void removeControlView() {
     // Detaches the shared plus/minus control if its tag says it is attached, and marks it
     // detached.
     boolean flag = (Boolean) mContralView.getTag();  
        if (flag) { 
        	mPlayWindowParent.removeView(mContralView); 
            mContralView.setTag(false);
        } 
    }
    private void showOrHideHorMenu(){
        // A tap on the already selected cell toggles the landscape menu. Hiding it also removes
        // the control and stops the countdown; showing it restarts the countdown unless the cloud
        // strip is open.
        if (!mIsPortrait) {
            if(mWidthScreenMenu.getVisibility() == View.VISIBLE){
                mWidthScreenMenu.setVisibility(View.GONE);
                mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                removeControlView();
                stopHideHorMenu();
            }else{
                mWidthScreenMenu.setVisibility(View.VISIBLE);
                mWidthScreenMenu.startAnimation(mShowHorMenuAnimation);   
                if(mHorCloudFunctionyout.getVisibility() == View.GONE){
                    startHideHorMenu();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d(TAG, toString() + "onActivityResult", null);
        // Any returning activity clears the dialog guard.
        mIsOpenDialog = false;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode != Activity.RESULT_CANCELED) {
            // RESULT_OK from the device list plays one channel into the selected cell. Result 1
            // plays a list of channels after ending any talk and resetting the panels.
            if (resultCode == Activity.RESULT_OK) {
                int channelId = data.getIntExtra("channelId", -1);
                mPreviewManager.playChannel(mPlayWindow.getSelectedWindowIndex(), channelId);
            } else if (resultCode == 1) {
                ArrayList<Integer> channelIds = data.getIntegerArrayListExtra("gIds");
                if (mIsTalking) {
                    showProgressDialog(R.string.common_msg_wait, false);
                    stopTalk(true);
                }
                if (mCurrentMenuView != null) {
                    clearSecondPanel(true);
                    showSecondHomePanel();
                }
                mPreviewManager.playChannels(channelIds);
            }
        } else if (requestCode == 5) {
            mIsOpenDialog = false;
            if (resultCode == Activity.RESULT_OK) {
                mGroupList.clear();
                mGroupList.addAll(GroupManager.instance().getAllGroups());
                mFavAdapter.notifyDataSetChanged();
                showToast(R.string.fav_channel_success);
            }
        } else if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            showProgressDialog(getString(R.string.common_msg_connecting), false);
            mPreviewManager.stopAudio();
            int talkId = data.getIntExtra("talkId", -1);
            Device device = DeviceManager.instance().getDeviceByID(talkId);
            if (mIsTalking) {
                TalkModule.instance().stopAndStartTalk(device, -1);
            } else {
                IN_StartTalkParam talkParam = new IN_StartTalkParam();
                talkParam.mCallStateCallBack = null;
                talkParam.mIndex = -1;
                talkParam.mLoginDevice = device;
                talkParam.mTalkWithChannel = false;
                talkParam.mIsVTO = false;
                talkParam.mTargetID = null;
                TalkModule.instance().startTalk(talkParam);
            }
        }
    }

    @Override
    public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
        LogHelper.d(TAG, "onSelectWinIndexChange:newWinIndex:" + newWinIndex + ",oldWinIndex:" + oldWinIndex, null);
        mCurrentIndex = newWinIndex;
        // A selection caused by maximize, restore or double-click is skipped once. Re-selecting
        // the same cell toggles the landscape menu. A new cell gets its own menu state, resets the
        // panels, and takes over audio.
        if(mIsBecomeMaxOrMin){
            mIsBecomeMaxOrMin = false;
        }else{
            if (newWinIndex == oldWinIndex) {
                showOrHideHorMenu();
            } else {
                if (!mIsPortrait && mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                    resetHideHorMenu();
                }
                changleMenuState(mPreviewManager.isPlayback(), newWinIndex);
                if(mCurrentMenuView != null){
                    clearPreMenuIcon();
                    showSecondHomePanel();
                }
                mPreviewManager.openAudio(newWinIndex);
            }
        }

    }

    @Override
    public void onSplitNumber(int number, int index, int direct ,int replace) {
        // A split change refreshes the cells of the shown page and the page tips.
        initWindowComponent(number, index);
        setPageTips();
    }

    @Override
    public void onOpenDeviceList(int index) {
        openDeviceList("singleopen");
    }

    @Override
    public void onStartTalkResult(int result,int talkIndex,int deviceId,TalkOutParam outParam){
        if(isVisible()){//不可见时收到消息return
            LogHelper.d("door", "onStartTalkResult:"+result,null);
            hindProgressDialog();
            if (result == 0) {// 对讲成功
                mIsTalking = true;
                mMenuTalk.setImageResource(R.drawable.menu_first_talkon);
                mMenuHorTalk.setSelected(true);
                // A talk index of -1 is a device-level talk, so any previously flashing cell stops
                // flashing; otherwise the talking cell's toolbar flashes.
                if (talkIndex == -1) {
                    if (mTalkIndex != -1) {
                        mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
                    }
                } else {
                    mPreviewManager.getPreviewWinCell(talkIndex).setTalking(true);
                    mPlayWindow.startToolbarBtnFlash(talkIndex, 1, IWindowComponent.FlashMode.Normal);
                }
                mTalkIndex = talkIndex;
                mTalkDeviceId = deviceId;
            }else{
                mIsTalking = false;
                mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
                mMenuHorTalk.setSelected(false);
                if (mTalkIndex != -1) {
                    mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
                }
                // Result -3 maps the error code through the general error table, and every other
                // failure through the talk error table.
                if (result==-3) {
                    showToast(ErrorHelper.getError(outParam.errorCode,mActivity));
                }
                else {
                    showToast(ErrorHelper.getTalkError(outParam.errorCode, mActivity));
                }
                mTalkIndex=-1;
                mTalkDeviceId=-1;
            }
        }
    }

    @Override
    public void onStopTalkResult(int result){
        // Results that arrive while the fragment is not visible are ignored, leaving the talk
        // fields unchanged.
        if(isVisible()){
            LogHelper.d("door", "onStopTalkResult:"+result, null);
            hindProgressDialog();
            if (result == 0) {
                mIsTalking = false;
                mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
                mMenuHorTalk.setSelected(false);
                if (mTalkIndex != -1) {
                    mPreviewManager.getPreviewWinCell(mTalkIndex).setTalking(false);
                    mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
                }
                mTalkIndex = -1;
                mTalkDeviceId=-1;
                if(mIsOpenAudio){
                    mPreviewManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
                    mIsOpenAudio = false;
                }
            }
        } 
    }

    @Override
    public void onAutoTalkFalid(long timer) {
        long circle = 1000;
        // One second after an automatic talk failure the talk is stopped without a disconnect and
        // the user is told.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                stopTalk(false);
                showToast(R.string.preview_talk_failed);
            }
        }, circle);
    }

    @Override
    public void onAutoTalkStop(long timer) {
        // Runs on the UI thread and stops a running talk without a disconnect.
        mActivity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if(mIsTalking){
                    showProgressDialog(R.string.common_msg_wait,  false);
                    stopTalk(false);
                }
            }
        });
    }

    @Override
    public void onError(int what, Bundle bundle) {
        // Forwards the code and bundle as a message, so the handler's num/textName cases (105, 107
        // and the no-permission code) come through here.
        postHandle(what, bundle);
    }

    @Override
    public void onMaximineWindowSize(int width, int height, int index) {
        // After a cell is maximized or restored, players are saved and page tips refreshed,
        // because the page count changes.
        mPreviewManager.saveAllPlayer(true);
        setPageTips();
    }

    @Override
    public void onResumeWindowSize(int width, int height, int index) {
        mPreviewManager.saveAllPlayer(true);
        setPageTips();
    }

    @Override
    public void onSlippingBegin(IWindowListener.Direction direction) {
        // A slide starts PTZ movement in the slide direction, and onSlippingEnd sends the same
        // command with the finish flag.
        int index = mPlayWindow.getSelectedWindowIndex();
        mPlayWindow.notifyPTZEvent(index, direction);
        controlPTZ(direction, false);
    }

    @Override
    public void onSlippingEnd(IWindowListener.Direction direction) {
        controlPTZ(direction, true);
    }

    private void controlPTZ(IWindowListener.Direction direction, boolean isFinish){
        int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
        // Straight moves send codes 0 to 3 with the step as the second byte only. Diagonals send
        // 32 to 35 with the step in both bytes.
        switch (direction) {
            case Down:
                mPreviewManager.onPTZControl(selectWindowIndex, 1, (byte) 0, (byte) mPTZStep, isFinish);
                break;
            case Up:
                mPreviewManager.onPTZControl(selectWindowIndex, 0, (byte) 0, (byte) mPTZStep, isFinish);
                break;
            case Left:
                mPreviewManager.onPTZControl(selectWindowIndex, 2, (byte) 0, (byte) mPTZStep, isFinish);
                break;
            case Right:
                mPreviewManager.onPTZControl(selectWindowIndex, 3, (byte) 0, (byte) mPTZStep, isFinish);
                break;
            case Right_up:
                mPreviewManager.onPTZControl(selectWindowIndex, 33, (byte)mPTZStep, (byte)mPTZStep,isFinish);
                break;
            case Left_up:
                mPreviewManager.onPTZControl(selectWindowIndex, 32, (byte) mPTZStep, (byte) mPTZStep, isFinish);
                break;
            case Right_down:
                mPreviewManager.onPTZControl(selectWindowIndex, 35, (byte)mPTZStep, (byte)mPTZStep,isFinish);
                break;
            case Left_down:
                mPreviewManager.onPTZControl(selectWindowIndex, 34, (byte) mPTZStep, (byte) mPTZStep, isFinish);
                break;

            default:
                break;
        }
    }
    @Override
    public void onPTZZoomBegin(int index) {

    }

    @Override
    public void onPTZZoomEnd(int index, IWindowListener.ZoomType zoomType) {
        // A pinch-in sends command 5 and a pinch-out command 4, with no finish call.
        if (zoomType == IWindowListener.ZoomType.ZOOM_IN) {
            mPreviewManager.onPTZControl(index, 5, (byte) 0,
                    (byte) mPTZStep);
        } else if (zoomType == IWindowListener.ZoomType.ZOOM_OUT) {
            mPreviewManager.onPTZControl(index, 4, (byte) 0,
                    (byte) mPTZStep);
        }

    }

    @Override
    public void onWindowSelected(int index) {
        LogHelper.d(TAG, "onWindowSelected:" + index, null);
    }

    @Override
    public boolean onWindowLongPressBegin(int winIndex, IWindowListener.Direction direction) {
        // Returns true in cloud, fish-eye and push views, the same cases in which
        // onMoveWindowBegin keeps the delete bar hidden.
        if (mIsCloudMode || mIsFishMode || mIsPushEvent || mIsAlarmBoxPushEvent) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onWindowDBClick(int winIndex, int scale) {
        LogHelper.d(TAG, "onWindowDBClick:" + winIndex + ",type:" + scale, null);
        mIsBecomeMaxOrMin = true;
        // A zoomed cell (scale above 1) is reset to identity and the event is returned as handled.
        // Otherwise, a double-click of type 1 in cloud or fish-eye mode leaves the mode, and false
        // is returned, with mOnWindowDBClick set for the coming page change.
        if(mPlayWindow.getScale(winIndex) > 1){
            mPlayWindow.setIdentity(winIndex);
            mPlayWindow.stopToolbarBtnFlash(winIndex, 0,
                            com.mm.uc.IWindowComponent.FlashMode.Normal);
        }else{
            // 处于鱼眼、云台控制模式且类型为1时，退出该模式
            if (scale == 1 && (mIsCloudMode || mIsFishMode)) {
                clearSecondPanel(false);
                showSecondHomePanel();
            }
            setPageTips();
            mOnWindowDBClick = true;
            return false;
        }
        return true;
    }

    @Override
    public void onMoveWindowBegin(int index) {
        if (!mIsCloudMode && !mIsFishMode && !mIsPushEvent && !mIsAlarmBoxPushEvent) {
            // The delete bar drops over the top of the play window, offset by minus its height.
            mDeleteWindow.showAsDropDown(mPlayWindow, 0, -mPlayWindow.getHeight());
        }
    }

    @Override
    public void onMovingWindow(int index, float upX, float upY) {
        if (mDeleteWindow.isShowing()) {
            int[] location = new int[2];
            mPlayWindow.getLocationOnScreen(location);
            // The bar counts as hit while the finger is within the bar's height below the play
            // window's top; for example, with the top at 200 and an 80px bar, upY up to 280
            // selects it.
            if (upY <= location[1] + mDeleteWindow.getContentView().getHeight()) {
                mDeleteWindow.getContentView().setSelected(true);
            } else {
                mDeleteWindow.getContentView().setSelected(false);
            }
        }
    }

    @Override
    public boolean onMoveWindowEnd(int index, float upX, float upY) {
        LogHelper.d(TAG, "onMoveWindowEnd:" + index, null);
        boolean handle = true;
        // Dropping on the selected bar closes the cell: it stops a talk on that cell, saves
        // players, and ends playback if that cell was playing back. Any other drop only dismisses
        // the bar and returns false.
        if (!getActivity().isFinishing()) {
            if (mDeleteWindow != null && mDeleteWindow.getContentView().isSelected()) {

                if (mTalkIndex == index) {
                    stopTalk(true);
                }
                mPreviewManager.closeWindow(index, "");
                mPreviewManager.saveAllPlayer(false);
                dismissPopWindow(mDeleteWindow);
                // 删除后应该停止回放＋退出回放标记
                if (mPreviewManager.isPlayback()
                        && mPreviewManager.getPlaybackIndex() == index) {
                    mPreviewManager.stopPlaybackAndStartPreView(index, false);
                }
                if (mCurrentMenuView != null) {
                    clearPreMenuIcon();
                    showSecondHomePanel();
                }
            } else {
                dismissPopWindow(mDeleteWindow);
                handle = false;
            }
        }
        return handle;
    }

    @Override
    public void onDisConnect(String id, int errorId, final int deviceId) {
        LogHelper.d(TAG, "" + id, null);
        // Runs on the UI thread. It resets the panels and popups, stops a talk only if it belongs
        // to the lost device, then disconnects the device's windows and logs it out.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mCurrentMenuView != null) {
                    clearPreMenuIcon();
                    showSecondHomePanel();
                }
                dismissAllPop();
                if (mIsTalking && mTalkDeviceId == deviceId) {
                    stopTalk(true);
                }
                mPreviewManager.disconnect(deviceId, mActivity);
                LoginModule.instance().logOut(deviceId);
            }
        });
    }

    @Override
    public void onSwapCell(int winIndex1, int winIndex2) {
        LogHelper.d(TAG, "moveWinIndex:" + winIndex1 + ",desWinIndex:" + winIndex2, null);
        mPreviewManager.saveAllPlayer(true);
    }

    @Override
    public void onQueryReordFaild(int index, int error) {
        
    }

    @Override
    public void onStreamStartRequest(int index) {
        LogHelper.d(TAG, "onStreamStartRequest:" + index, null);
        mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, index, null);
    }

    @Override
    public void onStreamPlayed(int index) {
        // Raw player indexes are mapped to window indexes first. A camera without a channel or
        // device record is reported as a missing channel.
        index = mPreviewManager.getRealIndex(index);
        DirectBaseCamera dbCamera = (DirectBaseCamera) mPlayWindow.getCamera(index);
        if (dbCamera != null) {
            int deviceId = Integer.valueOf(dbCamera.loginParam.deviceID);
            Channel channel = mPreviewManager.cameraToChannel(dbCamera);
            Device device = DeviceManager.instance().getDeviceByID(deviceId);
            if (channel != null && device != null) {
                String textName = device.getDeviceName()
                        + "-" + channel.getName();
                postHandle(index, textName, STREAM_PLAYED);
            }else {
                postHandle(index, getString(R.string.push_chn_not_exist), 103);
            }
        }
    }

    @Override
    public void onPlayerResult(final int index, int error, int type) {
        // The raw index tells playback from preview. Indexes from 10000 up come from the playback
        // player, the key used with addBrotherCamera, and getRealIndex maps them to the window.
        final int winIndex = mPreviewManager.getRealIndex(index);
        LogHelper.d(TAG, winIndex + "type=" + type, null);
        int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
        // Type 1 ends the cell's activity: it stops a talk on that cell, ends a playback that had
        // been running, and stops the toolbar flashing.
        if (type == 1) {
            mActivity.runOnUiThread(new Runnable() {

                public void run() {
                    if (mTalkIndex == winIndex) {
                        stopTalk(true);
                    }
                    if (index >= 10000 && mPreviewManager.isPlayback()) {// 回放结束
                        mPreviewManager.stopPlaybackAndStartPreView(winIndex, false);
                        mPlayWindow.switchPlayer(winIndex, false);
                    }
                    mPlayWindow.stopToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
                }
            });
        }
        DirectBaseCamera dbCamera = (DirectBaseCamera) mPlayWindow.getCamera(winIndex);
        if (dbCamera == null) {
            postHandle(winIndex, ErrorHelper.getError(error, getActivity()), 103);
        }else {
            int deviceId = Integer.valueOf(dbCamera.loginParam.deviceID);
            Channel channel = mPreviewManager.cameraToChannel(dbCamera);
            Device device = DeviceManager.instance().getDeviceByID(deviceId);
            if (channel != null && device != null) {
                String textName = device.getDeviceName() + "-" + channel.getName();
                // A cell off the current page only gets a failure message, which the handler then
                // ignores because it checks the page as well.
                if (!mPreviewManager.checkInCurrentPage(winIndex)) {
                    if (index >= 10000) {
                        postHandle(winIndex, ErrorHelper.getError(error, getActivity()), textName, PLAYBACK_FAIL);
                    } else {
                        postHandle(winIndex, ErrorHelper.getError(error, getActivity()) + " - " + textName, 103);
                    }
                } else {

                    if (index >= 10000) {
                        // A playback result while no playback is active switches the cell to its
                        // playback player and plays it, when the cell holds a DirectPBCamera.
                        if (!mPreviewManager.isPlayback()) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Camera returnCamera = mPlayWindow.getCamera(winIndex);
                                    if (returnCamera != null) {
                                        if(returnCamera instanceof DirectPBCamera){
                                            mPlayWindow.switchPlayer(winIndex, true);
                                            mPlayWindow.playAsync(winIndex);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Error 1 with type 0 counts as a successful start: the cell is marked
                            // as playing back and audio follows the selected cell.
                            if (error == 1) {

                                if (type == 0) {
                                    mPreviewManager.getPreviewWinCell(winIndex).setPlayBack(true);
                                    if (selectWindowIndex == winIndex) {
                                        mPreviewManager.openAudio(winIndex);
                                    }
                                    LogHelper.d("playback", "", null);
                                    postHandle(winIndex, textName, PLAYBACK_SUCCUSS);
                                }
                            } else if (error == -2147483624 && !mIsSecPlaybackReq) {
                                // 切换码流类型后重新请求回放
                                mIsSecPlaybackReq = true;
                                DirectPBCamera pbCamera = (DirectPBCamera)mPlayWindow.getCamera(winIndex);
                                LogHelper.d("playback", "", null);
                                int bStream = 1;
                                // The retry flips between stream types 1 and 2, re-adds the camera
                                // as the 10000 brother, and plays it again once.
                                pbCamera.setStreamType(pbCamera.getStreamType() == bStream ? 2 : bStream);
                                mPlayWindow.switchPlayer(winIndex, false);
                                mPlayWindow.addBrotherCamera(winIndex, 10000, pbCamera);
                                mPlayWindow.switchPlayer(winIndex, false);
                                mActivity.runOnUiThread(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        mPlayWindow.playAsync(winIndex);
                                    }
                                });
                                
                            } else {
                                postHandle(winIndex, ErrorHelper.getError(error, getActivity()), textName, PLAYBACK_FAIL);
                            }
                        }
                    } else {
                        // Live preview uses the same success rule (error 1, type 0) and reports
                        // through codes 102 and 103.
                        if (error == 1) {
                            if (type == 0) {
                                if(selectWindowIndex == winIndex){
                                    mPreviewManager.openAudio(winIndex);
                                }
                                postHandle(winIndex, textName, 102);
                            }
                        } else {
                            postHandle(winIndex, ErrorHelper.getError(error, getActivity()) + " - " + textName, 103);
                        }
                    }
                }
            } else {
                postHandle(winIndex, getString(R.string.push_chn_not_exist), 103);
            }
        }
    }

    /**
     * Four postHandle shapes match the handler. The plain what-and-bundle form is used by onError.
     * The window-index-plus-text form (arg1 and obj) serves 102, 103, 106, STREAM_PLAYED and
     * PLAYBACK_SUCCUSS. The num/error/textName bundle form serves PLAYBACK_FAIL.
     */
    private void postHandle(int what, Bundle bundle) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
    
    private void postHandle(int win_index, int what) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = win_index;
        mHandler.sendMessage(msg);
    }
    
    private void postHandle(int win_index, String desc, int what) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = win_index;
        msg.obj = desc;
        mHandler.sendMessage(msg);
    }

    private void postHandle(int num, String error, String textName,
            int what) {
        Message msg1 = mHandler.obtainMessage();
        msg1.what = what;
        Bundle bundle = new Bundle();
        bundle.putInt("num", num);
        bundle.putString("textName", textName);
        bundle.putString("error", error);
        msg1.setData(bundle);
        mHandler.sendMessage(msg1);
    }


    @Override
    public void onRecordStop(int index, int type) {
        int winIndex = mPreviewManager.getRealIndex(index);
        int desc = R.string.pb_record_finish;
        int what = 106;
        getString(desc);
        // Type 0 reports a normal end, and any other type reports a full SD card.
        postHandle(winIndex,
                type == 0 ? getString(desc) : getString(R.string.common_msg_sdcard_full),
                what);
    }

    @Override
    public void onReflash(int index) {
        mPlayWindow.playAsync(index);
    }

    @Override
    public void onPageChange(int newPage, int oldPage,int count) {
        LogHelper.d("changepage", "onpaggeChange\ufffd\ufffd newPage\ufffd\ufffd" + newPage + " ,  oldPage:" + oldPage, null);
        // A page change refreshes the new page's cells and tips. The record bars are hidden unless
        // the change came from a double-click.
        initWindowComponent(mPlayWindow.getPageCellNumber(), newPage);
        setPageTips();
        if(mOnWindowDBClick){
            mOnWindowDBClick = false;
        }else{
            mPlayWindow.hideAllRecordbar();
        }
    }
    @Override
    public void onPlayStatusChanged(int index, int status){
    }

    @Override
    public void onPlaySpeedChanged(int i, float speed) {
    }

    @Override
    public void onPlayerTime(int i,Time time) {
    }

    @Override
    public void onChangeSplit(final int num) {
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                // A split of 1 maximizes cell 0 and marks the selection callback to be skipped;
                // other counts re-split.
                if(num == 1){
                    mIsBecomeMaxOrMin = true;
                    mPlayWindow.maximizeWindow(0);
                }else{
                    setSplitMode(num);
                }
            }
        });
    }

    @Override
    public void onRecordResult(int index, boolean success, int errorCode) {
        if(!success){
            showToast(errorCode);
        }
    }

    @Override
    public void onSnapResult(boolean success, int errorCode) {
       if (!success) {
           showToast(errorCode);
       }
    }

    @Override
    public void onAudioChange(boolean open) {
        if(open){
            mMenuSound.setImageResource(R.drawable.menu_first_soundon);
            mMenuHorSound.setSelected(true);
        }else{
            mMenuSound.setImageResource(R.drawable.menu_first_soundoff);
            mMenuHorSound.setSelected(false);
        }
    }

    @Override
    public void onCloseAll() {
        // Closing all stops recording on all 16 indexes and ends talk, modes and playback. The
        // memory button is then reset to its open icon.
        for (int i = 0; i < 16; i++) {
            mPreviewManager.stopRecord(i, 2);
        }
        stopTalk(true);
        resetCurrentMenuView();
        exitCloudMode(true);
        exitFishEyeMode(true);
        mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
        mMenuHorTalk.setSelected(false);
        mMemorySwitch.setImageResource(R.drawable.livepreview_softkey_memoryopen_n);
        mPreviewManager.stopPlaybackAndStartPreView(mPreviewManager.getPlaybackIndex(), false);
        setPageTips();
    }

    @Override
    public void onOpenEvent() {
        // Opening shows the close-all icon on the memory button and saves the players.
        mMemorySwitch.setImageResource(R.drawable.livepreview_softkey_closeall_n);
        mPreviewManager.saveAllPlayer(false);
        setPageTips();
    }

    @Override
    public void invoke(long lPlayHandle, NET_VTP_CALL_STATE_INFO CallState_Info) {
        LogHelper.d("door", "VTO\ufffd\ufffd\ufffd\ufffd\ufffd\u04b6\ufffd,emCallState:"+CallState_Info.emCallState, null);
        // For call states 1 and 7 the talk is stopped on the UI thread without a disconnect.
        if(CallState_Info.emCallState==1 || CallState_Info.emCallState==7){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(R.string.common_msg_wait,  false);
                    stopTalk(false);
                }
            });
        }
    }

    class GetStreamCnfigListener implements OnClickListener {
        private int subType;

        public GetStreamCnfigListener(int subType) {
            this.subType = subType;
        }

        /**
         * Frame settings need a played stream, a known device and a channel of 0 or more. The
         * popup's dismiss listener drops the settings view's callback.
         */
        public void onClick(View v) {
            int winIndex = mPlayWindow.getSelectedWindowIndex();
            if(!mPlayWindow.isStreamPlayed(winIndex)){
                return ;
            }
            View v1 = mStreamSettingView.getContentView();
            DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(winIndex);
            int deviceId = Integer.valueOf(camera.getLoginParam().deviceID);
            int channel = camera.getChannel();
            Device device = DeviceManager.instance().getDeviceByID(deviceId);
            if (device != null && channel >= 0) {
                final FreamSettingView mFreamSettingView = new FreamSettingView(
                        mActivity, device, channel, subType, v1);
                mFreamSettingView.setCallback(new FreamSettingView.FrameSettingCallback() {
                    
                    @Override
                    public void onSetConfigResult(int result) {
                        if (result == 0) {
                            showToast(R.string.common_msg_save_cfg_success);
                        }else {
                            showToast(R.string.common_msg_save_cfg_failed);
                        }
                    }
                    
                    @Override
                    public void onGetConfigResult(int result) {
                        showToast(R.string.common_msg_get_cfg_failed);
                    }
                });
                mFreamSettingView.getEncodeInfo();
                if(subType == 2){
                    
                }
                mStreamSettingView.showAtLocation(mPlayWindow,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                mStreamSettingView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    
                    @Override
                    public void onDismiss() {
                        mFreamSettingView.setCallback(null);
                    }
                });
                
            }
        }
    }

    private class ColorClickListener implements OnClickListener {
        int num;
        boolean add;

        public ColorClickListener(int num, boolean add) {
            this.num = num;
            this.add = add;
        }

        public void onClick(View v) {
            // Works on the cached AV_CFG_VideoColor of the selected cell and writes it back
            // through setColorConfig; the result arrives in onSetColorConfig. Reset returns before
            // the write. For example, brightness 95 with plus becomes 100.
            int selectWindowIndex = mPlayWindow.getSelectedWindowIndex();
            if (mColors[selectWindowIndex] == null
                    || !mPlayWindow.isStreamPlayed(selectWindowIndex)) {
                return;
            }
            showProgressDialog(R.string.common_msg_wait, false);
            AV_CFG_VideoColor c1 = mColors[selectWindowIndex].getVideoColor();
            switch (num) {
                case COLOR_BRIGHTNESS:
                    c1.nBrightness = getProgress(c1.nBrightness, add);
                    break;
                case COLOR_CONTRAST:
                    c1.nContrast = getProgress(c1.nContrast, add);
                    break;
                case COLOR_CHROMA:
                    c1.nHue = getProgress(c1.nHue, add);
                    break;
                case COLOR_SATURATION:
                    c1.nSaturation = getProgress(c1.nSaturation, add);
                    break;
                case COLOR_RESET:
                    mColors[selectWindowIndex].resert();
                    return;
                default:
                    break;
            }
            mColors[selectWindowIndex].setColorConfig();
        }
    }

    private class ShowColorControlListener implements OnClickListener {
        private View colorContralView;
        private int num;
        private ImageView plus, minus;
        private RelativeLayout.LayoutParams params;
        private int plusImageResource, minusImageResource;

        /**
         * Builds the icons for one color kind. The shared control view is the same object for
         * every kind, so each click rewires its plus and minus buttons.
         */
        public ShowColorControlListener(View v, int num) {
            colorContralView = v;
            this.num = num;
            plus = (ImageView) colorContralView.findViewById(R.id.child_plus);
            minus = (ImageView) colorContralView.findViewById(R.id.child_minus);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            colorContralView.bringToFront();
            switch (num) {
                case COLOR_BRIGHTNESS:
                    plusImageResource = R.drawable.contrast_brightness_big;
                    minusImageResource = R.drawable.contrast_brightness_reduce;
                    break;
                case COLOR_CONTRAST:
                    plusImageResource = R.drawable.contrast_contrast_big;
                    minusImageResource = R.drawable.contrast_contrast_reduce;
                    break;
                case COLOR_CHROMA:
                    plusImageResource = R.drawable.contrast_chroma_big;
                    minusImageResource = R.drawable.contrast_chroma_reduce;
                    break;
                case COLOR_SATURATION:
                    plusImageResource = R.drawable.contrast_saturation_big;
                    minusImageResource = R.drawable.contrast_saturation_reduce;
                    break;
                default:
                    break;
            }
        }

        public void onClick(View v) {
            // The control is added to the play window's parent only once, tracked by its tag. Its
            // bottom margin is TEXTHEIGHT plus padding in portrait, and the landscape menu height
            // plus padding in landscape.
            boolean flag = (Boolean) colorContralView.getTag();
            if (!flag) {
                int bottom;
                int padding = getResources().getDimensionPixelOffset(R.dimen.control_view_padding);
                if (mIsPortrait) {
                    bottom = LivePreviewManager.TEXTHEIGHT + padding;
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    params.setMargins(params.leftMargin, params.topMargin, padding, bottom);
                }
                else {
                    bottom = mWidthMenu.getHeight() + padding;
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    params.setMargins(params.leftMargin, params.topMargin, padding, bottom);
                }
                ((RelativeLayout) mPlayWindow.getParent()).addView(colorContralView, params);
                colorContralView.setTag(true);
            }
            colorContralView.setVisibility(View.VISIBLE);
            plus.setOnClickListener(new ColorClickListener(num, true));
            plus.setBackgroundResource(plusImageResource);
            minus.setOnClickListener(new ColorClickListener(num, false));
            minus.setBackgroundResource(minusImageResource);
        }
    }

    class ChangeStreamRateListener implements OnClickListener {
        private int subType;

        public ChangeStreamRateListener(int subType) {
            this.subType = subType;
        }

        public void onClick(final View v) {
            final int index = mPlayWindow.getSelectedWindowIndex();
            // Switching stream while recording asks first, and on confirm stops the recording
            // before changing. An empty cell or the same stream type does nothing.
            if (!mPreviewManager.isPlaying())
                return;
            if (mPreviewManager.isRecording()) {
                DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
                if (camera == null) {
                    return;
                }
                if (camera.getStreamType() == subType) {
                    return;
                }
                new AlertDialog.Builder(mActivity).setMessage(R.string.preview_recoding)
                        .setTitle(R.string.common_msg_title).setCancelable(false)
                        .setPositiveButton(R.string.common_confirm,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.runOnUiThread(new Runnable() {

                                    public void run() {
                                        mPreviewManager.stopRecord(index, 2);
                                        changeStreamType(index, subType, v);
                                    }
                                });
                            }
                        }).setNegativeButton(R.string.common_cancel,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                changeStreamType(index, subType, v);
            }
        }
    }

    /**
     * The stream type cannot change while the cell plays, so the cell is stopped, re-added with
     * the new type and replayed; players are saved and the HD/SD rows updated.
     */
    private void changeStreamType(final int index, final int type, final View v) {

        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
        if (camera == null || camera.getStreamType() == type) {
            return;
        }
        mPlayWindow.stop(index);
        camera.setStreamType(type);
        mPlayWindow.addCamera(index, camera);
        mPlayWindow.playAsync(index);
        mPreviewManager.saveAllPlayer(false);
        if (type == 2) {// 主码流
            mStreamSD.setSelected(false);
            mStreamHD.setSelected(true);
        } else {
            mStreamHD.setSelected(false);
            mStreamSD.setSelected(true);
        }
    }

    private class CloudClickListener implements OnTouchListener {
        private int num;
        private Thread t;

        public CloudClickListener(int num) {
            this.num = num;
        }

        public boolean onTouch(View v, MotionEvent event) {
            final int index = mPlayWindow.getSelectedWindowIndex();
            // Pressing sends the command without the finish flag, and release, cancel or outside
            // touch sends it with the flag. Returning false leaves the touch for other handlers.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    LogHelper.d("cloud", "ACTION_DOWN", null);
                    mPreviewManager.onPTZControl(index, num, (byte) 0, (byte) mPTZStep,
                            false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    LogHelper.d("cloud", "ACTION_UP", null);
                    mPreviewManager.onPTZControl(index, num, (byte) 0, (byte) mPTZStep, true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogHelper.d("cloud", "ACTION_MOVE", null);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    private class ShowCloudControlListener implements OnClickListener {
        private ImageView plus, minus;
        private RelativeLayout.LayoutParams params;
        private View cloudContralView;
        private int plusType, minusType, plusImageResource, minusImageResource;

        /**
         * Uses touch listeners rather than clicks, so that holding the plus or minus button keeps
         * the lens moving until release.
         */
        public ShowCloudControlListener(View v, int num) {
            cloudContralView = v;
            plus = (ImageView) cloudContralView.findViewById(R.id.child_plus);
            minus = (ImageView) cloudContralView.findViewById(R.id.child_minus);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            cloudContralView.bringToFront();
            switch (num) {
                case PTZ_ZOOM:
                    plusType = 4;
                    minusType = 5;
                    plusImageResource = R.drawable.ptz_enlarge_big;
                    minusImageResource = R.drawable.ptz_enlarge_narrow;
                    break;
                case PTZ_FOCUS:
                    plusType = 6;
                    minusType = 7;
                    plusImageResource = R.drawable.ptz_focus_big;
                    minusImageResource = R.drawable.ptz_focus_narrow;
                    break;
                case PTZ_APERTURE:
                    plusType = 8;
                    minusType = 9;
                    plusImageResource = R.drawable.ptz_aperture_big;
                    minusImageResource = R.drawable.ptz_aperture_narrow;
                    break;
                default:
                    break;
            }
        }

        public void onClick(View v) {
            // Attaches the shared PTZ control view once, as ShowColorControlListener does, and
            // then gives plus and minus the command codes chosen for this control kind.
            boolean flag = (Boolean) cloudContralView.getTag();
            if (!flag) {
                int bottom;
            	int padding = getResources().getDimensionPixelOffset(R.dimen.control_view_padding);
                if (mIsPortrait) {
                    bottom = LivePreviewManager.TEXTHEIGHT + padding;
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    params.setMargins(params.leftMargin, params.topMargin, padding, bottom);
                }
                else {
                    bottom = mWidthMenu.getHeight() + padding;
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    params.setMargins(params.leftMargin, params.topMargin, padding, bottom);
                }
                ((RelativeLayout) mPlayWindow.getParent()).addView(cloudContralView, params);
                cloudContralView.setTag(true);
            }
            plus.setOnTouchListener(new CloudClickListener(plusType));
            plus.setBackgroundResource(plusImageResource);
            minus.setOnTouchListener(new CloudClickListener(minusType));
            minus.setBackgroundResource(minusImageResource);
        }

    }


	@Override
	public void onGetColorConfig(int result) {
        hindProgressDialog();
        if (result != 0) {
            // A failed fetch or save shows the error text for a fixed code, 20003 for fetch and
            // 20004 for save.
            showToast(ErrorHelper.getError(20003, mActivity));
        }
	}

	@Override
	public void onSetColorConfig(int result) {
        hindProgressDialog();
        if (result != 0) {
            showToast(ErrorHelper.getError(20004, mActivity));
        }
	}

	@Override
	public void onPlayGroup(Group group) {
		// An empty group is ignored; otherwise any talk and open panel is ended before the group's
		// channels are played.
		if (group.getChannelIds().size()>0) {
	    	if (mIsTalking) {
	    		showProgressDialog(R.string.common_msg_wait,  false);
				stopTalk(true);
			}
	    	if (mCurrentMenuView != null) {
	    		clearSecondPanel(true);
				showSecondHomePanel();
			}		
			mPreviewManager.playChannels(group.getChannelIds());
		}
	}

    @Override
    public void onClearTimeBar(int index) {
        
    }
}
