/*
 * Plays back a recorded time range from a device channel as a series of still pictures.
 * openPlaybackVideo reads the channel and range from a Bundle, builds a PlaybackPictureManager and
 * starts it on a worker thread. The manager reports back through the PlaybackPictureCallBack
 * methods, which move their work to the UI thread through runOnUiThread or mHandler. Each decoded
 * picture becomes mCurrentBitmap and is shown in the large source view and, in split mode, in
 * three zoomable gesture windows. Portrait and landscape have their own matching control sets, and
 * in landscape a polling thread hides the menu after five idle seconds.
 */
package com.mm.android.direct.playbackimage;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.NET_TIME;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DVRSeekBar;
import com.mm.android.direct.gdmssphone.DeviceListPlaybackActivity;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.push.PushEventsTabActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.SDCardUtil;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.GestureImageView;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;
import com.mm.progressbar.timebar.ClipRect;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PlaybackPictureFragment extends BaseFragment implements View.OnClickListener, GestureImageView.OnGestureClickListener, PlaybackPictureCallBack, DVRSeekBar.OnDVRSeekBarChangeListener, CCTVMainActivity.OnExitListener {
  /**
   * Index-aligned with VIEWIDS: entry i here is the container of gesture window i, and entry i
   * there is its GestureImageView. Both hold WINDOWCOUNT entries.
   */
  private static final int[] PARENTIDS = new int[] { R.id.gesture1_parent, R.id.gesture2_parent, R.id.gesture3_parent };
  private static final int[] VIEWIDS = new int[] { R.id.gesture1, R.id.gesture2, R.id.gesture3 };
  private static final int WINDOWCOUNT = 3;
  /**
   * Default directory the manager writes pictures into; close(false) deletes the files under it,
   * while alarm-box pushes use ALARMBOX_PATH instead.
   */
  private static final String TEMP_PATH = SDCardUtil.getSDCardPath() + "/snapshot/playback/";
  
  private static final String ALARMBOX_PATH = SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/";

  /**
   * Start and end of the open range. Seek bar values are seconds counted from mStarTime, so it
   * must be set before any progress is shown; close(false) nulls both.
   */
  private NET_TIME mStarTime;
  private NET_TIME mEndTime;
  /**
   * Last request opened, kept so that a tap on the source view in the refresh state can reopen the
   * same range.
   */
  private Bundle mBundle;

  /**
   * Handle of the running auto-hide thread; stopHideHorMenuThread nulls it so the next start
   * creates a fresh thread.
   */
  private Thread mHideMenuThread;
  
  /**
   * One bitmap shared by the source view and all gesture windows; resetUI and openPlaybackVideo
   * recycle it, which is why bindings check isRecycled first.
   */
  private Bitmap mCurrentBitmap;

  private DVRSeekBar mSeekBar;
  private TextView mStartTimeView;
  private TextView mEndTimeView;
  private TextView mCurrentTimeText;
  private ImageView mPlayButton;
  private ImageView mZoomIn;
  private ImageView mZoomOut;

  private ImageView captureView;
  private ImageView mCloseBtn;

  private ImageView switchView;

  private DVRSeekBar mSeekBarHor;
  private TextView mStartTimeViewHor;
  private TextView mEndTimeViewHor;
  
  private LinearLayout mControlLayout, mMenuLayout;
  private View playbackHor;
  private RelativeLayout twoMenuHor;
  private ImageView mPlayButtonHor;
  private ImageView mZoomInHor, mZoomOutHor;
  private ImageView captureViewHor;
  private ImageView mCloseBtnHor;
  private ImageView switchViewHor;

  private Animation mShowHorMenuAnimation;
  private Animation mHideHorMenuAnimation;

  private LinearLayout mSourceLayout;
  private ImageView mSourceView;

  private TextView mSmartPicText;

  /**
   * Size of one small window in pixels; full-screen mode shows the source at twice this width and
   * height.
   */
  private int mPictureWidth;
  private int mPictureHeight;
  private PopupWindow mPopupWindow;
  private int mPopWindowY = 0;
  /**
   * Zero means the popup drawables have not been measured yet; onStartTrackingTouch measures them
   * once on first use.
   */
  private int mPopWidth = 0;
  private int mThumbWidth = 40;
  /**
   * Screen position of the seek bar taken at touch start and reused by onProgressChanged while
   * dragging.
   */
  private int[] mLocation = new int[2];

  private LinearLayout[] mGestureLayout = new LinearLayout[WINDOWCOUNT];
  private GestureImageView[] mGestureView = new GestureImageView[WINDOWCOUNT];

  /**
   * 0 means no gesture window is selected; otherwise it is the 1-based window index, so window i
   * is mGestureView[mChooseId - 1].
   */
  private int mChooseId = 0;
  /**
   * Seconds since the last interaction, counted by HideHorMenuThread; clicks and thread restarts
   * reset it to 0.
   */
  private int mShowSecond = 0;

  private boolean mIsOpenDialog = false;
  private boolean mIsPushEvent = false;
  /**
   * Loop condition of HideHorMenuThread; clearing it ends the thread after its current one-second
   * sleep.
   */
  private boolean mbHideHorMenu;
  private boolean mIsAlarmBoxPush;

  private PlaybackPictureManager mManager;

  private static final int BASECOUNT = 100;
  /**
   * Request code for the device list activity, checked in onActivityResult.
   */
  private static final int OPENDEVICE = BASECOUNT + 2;

  private MusicTool mMusicCapture;
  private boolean mIsPortrait = true;
  private boolean mIsFullScreen = true;
  private boolean mIsOpened = false;
  /**
   * True after stop(): the source view shows a refresh icon and a tap on it reopens mBundle.
   */
  private boolean mIsRefresh = false;
  /**
   * True after playback finished: the next window tap resumes through playOrPaus instead of its
   * normal action.
   */
  private boolean mIsReStart = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // onCreate has already set the push flags, so a push launch opens playback straight from the
    // arguments, while a normal launch waits for the user to pick a channel.
    View mView = inflater.inflate(R.layout.smart_picture, container, false);
    initData();
    initUI(mView);
    if (true == mIsPushEvent || true == mIsAlarmBoxPush) {
      Bundle mBundle = getArguments();
      if (mBundle != null && !mBundle.isEmpty()) {
        openPlaybackVideo(mBundle);
      }
    }
    return mView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Any host other than CCTVMainActivity counts as a push event, which disables the close
    // buttons and stops the source tap from opening the device list.
    if(!(getActivity() instanceof CCTVMainActivity)){
      mIsPushEvent = true;
    }
    Bundle mBundle = getArguments();
    if(mBundle!=null){
      mIsAlarmBoxPush = mBundle.getBoolean("isAlarmBoxPushEvent", false);
    }
    // Alarm-box pushes skip registering with CCTVMainActivity.instance; clearAllListeners and
    // onDestroy skip the matching unregister on the same flag.
    if (!mIsAlarmBoxPush) {
      CCTVMainActivity.instance.setFlagment(this);
    }
    // Paired with setRequestedOrientation(false) in onDestroy.
    super.setRequestedOrientation(true);

  }

  private void initData() {
    MusicTool.get().SetRes(0, R.raw.capture);
    DisplayMetrics mDm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDm);
    // Orientation comes from the display size, not the configuration: for example 1080x1920 gives
    // portrait and 1920x1080 gives landscape.
    mIsPortrait = mDm.widthPixels <= mDm.heightPixels ? true : false;

    mMusicCapture = new MusicTool(getActivity());
    mMusicCapture.SetRes(0, R.raw.capture);
    mShowHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_to_top);
    mHideHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_top_to_bottom);
    // The slide-down animation only moves the landscape menu; this listener actually sets it to
    // GONE when the animation ends and stops the countdown.
    mHideHorMenuAnimation.setAnimationListener(new AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (!mIsPortrait) {
          twoMenuHor.setVisibility(View.GONE);
          stopHideHorMenuThread();
        }
      }
    });
  }

  /**
   * Order matters: the views must be found first, because setConfiguration resizes them and
   * switches their visibility.
   */
  private void initUI(View mView) {
    initSmartView(mView);
    initSeekBar(mView);
    initMenu(mView);
    setConfiguration();

  }
  
  /**
   * Detaches the callback so manager reports that arrive after teardown no longer reach this
   * fragment.
   */
  private void clearAllListeners() {
    if(mManager!=null){
      mManager.setCallback(null);
    }
    
    if (!mIsAlarmBoxPush) {
      CCTVMainActivity.instance.setFlagment(null);
    }
  }

  private void initMenu(View mView) {
    mMenuLayout = (LinearLayout) mView.findViewById(R.id.menu);
    captureView = (ImageView) mView.findViewById(R.id.menucapture);
    captureView.setOnClickListener(this);
    mCloseBtn = (ImageView) mView.findViewById(R.id.playback_menuclose);
    mCloseBtn.setOnClickListener(this);
    switchView = (ImageView) mView.findViewById(R.id.menuswitch);
    switchView.setOnClickListener(this);
    // For push events the close buttons are disabled and dimmed with alpha 76 out of 255, because
    // closing would leave no way to pick a channel.
    if (mIsPushEvent) {
      mCloseBtn.setEnabled(false);
      mCloseBtn.setAlpha(76);
    }
    playbackHor = mView.findViewById(R.id.playback_hor);
    twoMenuHor = (RelativeLayout) mView.findViewById(R.id.playback_twomenu_hor);
    twoMenuHor.setClickable(true);
    captureViewHor = (ImageView) mView.findViewById(R.id.menucapture_hor);
    captureViewHor.setOnClickListener(this);
    mCloseBtnHor = (ImageView) mView.findViewById(R.id.playback_menuclose_hor);
    mCloseBtnHor.setOnClickListener(this);
    switchViewHor = (ImageView) mView.findViewById(R.id.menuswitch_hor);
    switchViewHor.setOnClickListener(this);
    if (mIsPushEvent) {
      mCloseBtnHor.setEnabled(false);
      mCloseBtnHor.setAlpha(76);
    }
  }

  private void initSeekBar(View mView) {
    mControlLayout = (LinearLayout) mView.findViewById(R.id.playBackControl);
    mSeekBar = (DVRSeekBar) mView.findViewById(R.id.playBackSeekBar);
    mSeekBar.setOnSeekBarChangeListener(this);
    mStartTimeView = (TextView) mView.findViewById(R.id.playBackStartTime);
    mEndTimeView = (TextView) mView.findViewById(R.id.playBackEndTime);

    // Time label built in code and placed in a PopupWindow that floats above the seek thumb while
    // the user drags.
    mCurrentTimeText = new TextView(getActivity().getApplicationContext());
    mCurrentTimeText.setBackgroundResource(R.drawable.playback_body_timebg_n);
    mCurrentTimeText.setGravity(Gravity.CENTER);
    mCurrentTimeText.setPadding(0, 0, 0, 20);
    mCurrentTimeText.setText("");
    mCurrentTimeText.setTextColor(Color.WHITE);

    mPopupWindow = new PopupWindow(mCurrentTimeText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    mPopupWindow.setOutsideTouchable(true);

    mPlayButton = (ImageView) mView.findViewById(R.id.playBackPlay);
    mPlayButton.setOnClickListener(this);
    mZoomIn = (ImageView) mView.findViewById(R.id.zoomin);
    mZoomIn.setOnClickListener(this);
    mZoomOut = (ImageView) mView.findViewById(R.id.zoomout);
    mZoomOut.setOnClickListener(this);
    mSeekBarHor = (DVRSeekBar) mView.findViewById(R.id.playBackSeekBar_hor);
    mSeekBarHor.setOnSeekBarChangeListener(this);
    mStartTimeViewHor = (TextView) mView.findViewById(R.id.playBackStartTime_hor);
    mEndTimeViewHor = (TextView) mView.findViewById(R.id.playBackEndTime_hor);
    mPlayButtonHor = (ImageView) mView.findViewById(R.id.playBackPlay_hor);
    mPlayButtonHor.setOnClickListener(this);
    mZoomInHor = (ImageView) mView.findViewById(R.id.zoomin_hor);
    mZoomInHor.setOnClickListener(this);
    mZoomOutHor = (ImageView) mView.findViewById(R.id.zoomout_hor);
    mZoomOutHor.setOnClickListener(this);
  }

  private void initSmartView(View mView) {
    mSourceLayout = (LinearLayout) mView.findViewById(R.id.source_parent);
    mSourceLayout.setBackgroundResource(R.drawable.livepreview_body_videobg_n);

    mSourceView = (ImageView) mView.findViewById(R.id.source);
    mSourceView.setOnClickListener(this);
    if(mIsPushEvent){
      mSourceView.setImageBitmap(null);
    }
  
    RelativeLayout mTextParent = (RelativeLayout) mView.findViewById(R.id.smartpic_text_back);
    mSmartPicText = (TextView) mTextParent.findViewById(R.id.smartpic_text);
    // Each window gets a normal background and a click listener on both the container and the
    // inner view, then is sized. The final call sizes the source view.
    for (int i = 0; i < WINDOWCOUNT; i++) {
      mGestureLayout[i] = (LinearLayout) mView.findViewById(PARENTIDS[i]);
      mGestureLayout[i].setBackgroundResource(R.drawable.livepreview_body_videobg_n);
      mGestureLayout[i].setOnClickListener(this);

      mGestureView[i] = (GestureImageView) mView.findViewById(VIEWIDS[i]);
      mGestureView[i].setOnGestureClickListener(this);
      mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_n);
      resertViewSize(i);
    }
    resertViewSize(-1);
  }

  /**
   * Landscape layout: the portrait menu and controls are hidden, the overlay menu slides in and
   * the five-second hide countdown starts.
   */
  private void getWidthScreen() {
    playbackHor.setVisibility(View.VISIBLE);
    mMenuLayout.setVisibility(View.GONE);
    mControlLayout.setVisibility(View.GONE);
    twoMenuHor.setVisibility(View.VISIBLE);
    twoMenuHor.startAnimation(mShowHorMenuAnimation);
    startHideHorMenuThread();
  }

  /**
   * Portrait layout: the overlay menu is removed and its countdown stopped.
   */
  private void getHeightScreen() {
    playbackHor.setVisibility(View.GONE);
    mMenuLayout.setVisibility(View.VISIBLE);
    mControlLayout.setVisibility(View.VISIBLE);
    twoMenuHor.setVisibility(View.GONE);
    stopHideHorMenuThread();
  }

  /**
   * Sets window sizes from the display. In portrait the bars are subtracted from the height; in
   * landscape half the screen minus half the caption height is used. Example in landscape:
   * 1920x1080 with a 60 px caption gives 960x510 windows.
   */
  private void setConfiguration() {
    DisplayMetrics mDm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDm);
    int mWidthPixels = mDm.widthPixels;
    int mHeightPixels = mDm.heightPixels;

    if (mIsPortrait) {
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      int mTempHeight = mHeightPixels - getResources().getDimensionPixelOffset(R.dimen.common_title_height) - getResources().getDimensionPixelOffset(R.dimen.playback_controlbar_height)
          - getResources().getDimensionPixelOffset(R.dimen.common_menu_height);
      mPictureWidth = mWidthPixels / 2;
      // When the space left is taller than the screen is wide, the window is roughly square: width
      // 1080 gives 540 wide and 490 high. Otherwise it is half the space left minus 50.
      mPictureHeight = mTempHeight > mWidthPixels ? mPictureWidth - 50 : mTempHeight / 2 - 50;
      getHeightScreen();
    } else {
      getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      int mTempHeight = mHeightPixels / 2 - getActivity().getResources().getDimensionPixelOffset(R.dimen.playback_picture_text_height) / 2;
      mPictureHeight = mTempHeight;
      mPictureWidth = mWidthPixels / 2;
      getWidthScreen();
    }
    // Starts at -1 so the source view is resized before the three gesture windows.
    for (int i = -1; i < WINDOWCOUNT; i++) {
      resertViewSize(i);
    }

  }

  /**
   * id -1 sizes the source view; 0 to WINDOWCOUNT-1 sizes that gesture window. Inner views are
   * kept 4 px shorter than their containers.
   */
  private void resertViewSize(int id) {
    if (id == -1) {

      RelativeLayout.LayoutParams mParentParams = (RelativeLayout.LayoutParams) mSourceLayout.getLayoutParams();
      LinearLayout.LayoutParams mViewParams = (LinearLayout.LayoutParams) mSourceView.getLayoutParams();

      // Full screen shows the source at double size and hides every gesture window. Split mode
      // shows the source at single size beside the windows, which show the same bitmap.
      if (mIsFullScreen) {
        mParentParams.width = mPictureWidth * 2;
        mParentParams.height = mPictureHeight * 2;
        mSourceLayout.setLayoutParams(mParentParams);

        mViewParams.weight = mParentParams.width - 4;
        mViewParams.height = mParentParams.height - 4;
        // Rebinding is skipped for a recycled bitmap, since drawing a recycled bitmap throws.
        if (mCurrentBitmap != null) {
          mSourceView.setImageBitmap(null);
          if(!mCurrentBitmap.isRecycled()){
            mSourceView.setImageBitmap(mCurrentBitmap);
          }          
        }

        for (int i = 0; i < WINDOWCOUNT; i++) {
          mGestureLayout[i].setVisibility(View.GONE);
          mGestureView[i].setVisibility(View.GONE);
        }
      } else {
        mParentParams.width = mPictureWidth;
        mParentParams.height = mPictureHeight;
        mSourceLayout.setLayoutParams(mParentParams);

        mViewParams.weight = mParentParams.width - 4;
        mViewParams.height = mParentParams.height - 4;

        if (mCurrentBitmap != null) {
          mSourceView.setImageBitmap(null);
          if(!mCurrentBitmap.isRecycled()){
            mSourceView.setImageBitmap(mCurrentBitmap);
          }          
        }

        for (int i = 0; i < WINDOWCOUNT; i++) {
          mGestureLayout[i].setVisibility(View.VISIBLE);
          mGestureView[i].setVisibility(View.VISIBLE);
          if (mCurrentBitmap != null) {
            if(!mCurrentBitmap.isRecycled()){
              mGestureView[i].setBitmap(mCurrentBitmap);
              mGestureView[i].setBackgroundColor(getResources().getColor(R.color.playback_pic_video_bg_color));
            }            
          }
        }

      }
      mSourceView.setLayoutParams(mViewParams);
      mSourceView.setScaleType(ScaleType.CENTER);
      // Bounds adjust to the picture only while a live bitmap is shown; placeholder icons stay
      // centered at their own size.
      if (mCurrentBitmap != null && !mCurrentBitmap.isRecycled()) {
        mSourceView.setAdjustViewBounds(true);
      } else {
        mSourceView.setAdjustViewBounds(false);
      }
      mSourceView.invalidate();
    } else {
      RelativeLayout.LayoutParams mParentParams = (RelativeLayout.LayoutParams) mGestureLayout[id].getLayoutParams();
      LinearLayout.LayoutParams mViewParams = (LinearLayout.LayoutParams) mGestureView[id].getLayoutParams();
      mParentParams.width = mPictureWidth;
      mParentParams.height = mPictureHeight;
      mGestureLayout[id].setLayoutParams(mParentParams);

      mViewParams.weight = mParentParams.width - 4;
      mViewParams.height = mParentParams.height - 4;
      mGestureView[id].setLayoutParams(mViewParams);

      // In full-screen mode a resized window stays hidden; only split mode makes it visible.
      if (!mIsFullScreen) {
        mGestureLayout[id].setVisibility(View.VISIBLE);
        mGestureView[id].setVisibility(View.VISIBLE);
      }

    }

  }

  // ================================ Listener ================================
  @Override
  public void onClick(View v) {
    // Fast double taps are dropped. Every accepted click restarts the landscape hide countdown.
    if (UIUtility.isFastDoubleClick()) {
      return;
    }
    resetHideHorMenu();
    switch (v.getId()) {

      // The source view and the window containers go to onWindowClick; the inner gesture views go
      // to onSmartViewClick.
      case R.id.source:
      case R.id.gesture1_parent:
      case R.id.gesture2_parent:
      case R.id.gesture3_parent:
        onWindowClick(v);
        break;
      case R.id.gesture1:
      case R.id.gesture2:
      case R.id.gesture3:
        onSmartViewClick(v);
        break;
      case R.id.menuswitch_hor:
      case R.id.menuswitch:
        // Only the source needs resizing here, because that branch also shows or hides every
        // gesture window.
        mIsFullScreen = mIsFullScreen == true ? false : true;
        resertViewSize(-1);
        break;
      case R.id.menucapture_hor:
      case R.id.menucapture:
        snapShot();
        break;
      case R.id.playback_menuclose_hor:
      case R.id.playback_menuclose:
        close(false);
        break;
      case R.id.playBackPlay_hor:
      case R.id.playBackPlay:
        playOrPaus();
        break;
      case R.id.zoomout_hor:
      case R.id.zoomout:
        // Zoom acts on the selected window and does nothing when no window is selected.
        if(mChooseId!=0){
          mGestureView[mChooseId -1].zoomOut();
        }
        break;
      case R.id.zoomin_hor:
      case R.id.zoomin:
        if (mChooseId != 0) {
          mGestureView[mChooseId -1].zoomIn();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Order of checks: resume a finished playback, then reopen in the refresh state, then open the
   * device list from the source view, and otherwise select the tapped container.
   */
  private void onWindowClick(View v) {
    if (mIsReStart) {
      mIsReStart = false;
      playOrPaus();
    } else {
      if (v.getId() == R.id.source && mIsRefresh) {
        openPlaybackVideo(mBundle);
      } else {
        // Among the ids routed here only the source view is held as an ImageView; containers fall
        // through to selection. The device list opens only when nothing is open and this is not a
        // push event.
        if (v instanceof ImageView) {
          if (!mIsPushEvent && !mIsOpened) {
            openDeviceList();
          }
        } else {
          for (int i = 0; i < WINDOWCOUNT; i++) {
            // Moves the highlight. Example: with mChooseId 2, tapping container 0 highlights it,
            // resets window 1 and sets mChooseId to 1. Tapping the window already selected changes
            // nothing.
            if (v == mGestureLayout[i] && mChooseId != i + 1) {
              mGestureLayout[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
              mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
              if (mChooseId != 0) {
                mGestureLayout[mChooseId - 1].setBackgroundResource(R.drawable.livepreview_body_videobg_n);
                mGestureView[mChooseId - 1].setBackgroundResource(R.drawable.livepreview_body_videobg_n);
              }
              mChooseId = i + 1;
            }
          }
        }
      }

      if (!mIsPortrait) {
        showOrHideHorMenuAtSurfaceClick();
      }
    }
  }

  /**
   * Like container selection, but only container backgrounds change. With no prior selection, the
   * source container's background is reset instead.
   */
  private void onSmartViewClick(View v) {
    for (int i = 0; i < WINDOWCOUNT; i++) {
      if (v == mGestureView[i] && mChooseId != i + 1) {
        mGestureLayout[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
        if (mChooseId == 0) {
          mSourceLayout.setBackgroundResource(R.drawable.livepreview_body_videobg_n);
        } else {
          mGestureLayout[mChooseId - 1].setBackgroundResource(R.drawable.livepreview_body_videobg_n);
        }
        mChooseId = i + 1;
        break;
      }
    }
    if (!mIsPortrait) {
      showOrHideHorMenuAtSurfaceClick();
    }

  }

  /**
   * Shows the time popup above the touch point. Example: x=200, bar left at 0 and a half label
   * width of 30 give left 170, shifted by half the slider width. The top is 26 px plus that width
   * above the bar.
   */
  @Override
  public void onStartTrackingTouch(DVRSeekBar seekBar, float x, float y) {
    if (mPopWidth == 0) {
      mThumbWidth = getResources().getDrawable(R.drawable.playback_body_timebg_n).getIntrinsicWidth() / 2;
      mPopWidth = getResources().getDrawable(R.drawable.playback_body_slider_n).getIntrinsicWidth();
    }
    stopHideHorMenuThread();
    seekBar.getLocationOnScreen(mLocation);
    int mPopLeft = (int) x + mLocation[0] - mThumbWidth;
    mPopWindowY = mLocation[1] - 26 - mPopWidth;
    mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, mPopLeft + mPopWidth / 2, mPopWindowY);

    if (mIsOpened && mStarTime != null) {
      // Progress is seconds from the range start, so adding mStarTime's seconds gives the absolute
      // time shown.
      long showTime = (long) seekBar.getProgress() + TimeUtils.NetTimeToSecode(mStarTime);
      Time mTime = new Time(showTime);
      mCurrentTimeText.setText(mTime.toShortString());
    }
  }
  @Override
  public void onStopTrackingTouch(DVRSeekBar seekBar) {
    startHideHorMenuThread();
    mPopupWindow.dismiss();
    if (mIsOpened && mManager != null) {
      // The absolute seconds, cast to int, go to the manager as the new position once the finger
      // lifts.
      long mTime = (long) seekBar.getProgress() + TimeUtils.NetTimeToSecode(mStarTime);
      mManager.seekBar((int) mTime);
    }
  }
  @Override
  public void onProgressChanged(DVRSeekBar dvrseekbar, float f, float g) {
    int mPopLeft = (int) f + mLocation[0] - mThumbWidth;
    // -1 for width and height keeps the popup's current size; only its position follows the thumb.
    mPopupWindow.update(mPopLeft + mPopWidth / 2, mPopWindowY, -1, -1);
    if (mIsOpened && mStarTime != null) {

      long showTime = (long) dvrseekbar.getProgress() + TimeUtils.NetTimeToSecode(mStarTime);
      Time mTime = new Time(showTime);
      mCurrentTimeText.setText(mTime.toShortString());
    }

  }

  /**
   * Landscape only. Resets the count and reuses a running thread if there is one. Synchronized
   * with stopHideHorMenuThread so the flag and handle change together.
   */
  private synchronized void startHideHorMenuThread() {
    if (!mIsPortrait) {
      mShowSecond = 0;
      mbHideHorMenu = true;
      if (mHideMenuThread == null) {
        mHideMenuThread = new HideHorMenuThread();
        mHideMenuThread.start();
      }
    }
  }

  /**
   * Clearing the flag lets the running thread finish its loop; nulling the handle lets the next
   * start create a new thread.
   */
  private synchronized void stopHideHorMenuThread() {
    if (!mIsPortrait) {
      mbHideHorMenu = false;
      mShowSecond = 0;
      twoMenuHor.clearAnimation();
      mHideMenuThread = null;
    }
  }

  /**
   * Counts one tick per second while the flag is set. The hide animation is posted only when the
   * count is exactly 5, so it fires once per countdown until a click resets the count.
   */
  private class HideHorMenuThread extends Thread {
    @Override
    public void run() {
      while (mbHideHorMenu) {
        mShowSecond++;
        try {
          Thread.sleep(1000);
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }
        if (mShowSecond == 5) {
          // Posted through mHandler so the animation starts on the thread that owns the views
          // rather than on this worker thread.
          mHandler.post(new Runnable() {
            @Override
            public void run() {
              if (!mIsPortrait) {
                twoMenuHor.startAnimation(mHideHorMenuAnimation);
              }
            }
          });
        }
      }
    }
  }

  /**
   * Rewinds the hide animation and the count, so the menu stays up five more seconds after any
   * click.
   */
  private void resetHideHorMenu() {

    if (!mIsPortrait) {
      mHideHorMenuAnimation.reset();
      mShowSecond = 0;
    }

  }

  /**
   * In landscape a tap on the picture hides the menu if it is shown. Otherwise it slides the menu
   * in and restarts the countdown.
   */
  private void showOrHideHorMenuAtSurfaceClick() {

    if (!mIsPortrait) {
      if (twoMenuHor.getVisibility() == View.VISIBLE) {
        twoMenuHor.startAnimation(mHideHorMenuAnimation);
      } else {
        twoMenuHor.setVisibility(View.VISIBLE);
        twoMenuHor.startAnimation(mShowHorMenuAnimation);
        startHideHorMenuThread();
      }
    }

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

    // The thread must be stopped before mIsPortrait becomes true, because stopHideHorMenuThread
    // does nothing in portrait. Landscape restarts it through setConfiguration.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      mIsPortrait = false;
    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      stopHideHorMenuThread();
      mIsPortrait = true;
    }
    setConfiguration();
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cleared for every result so the device list can be opened again, even after a cancel.
    mIsOpenDialog = false;
    if (requestCode == OPENDEVICE && resultCode == getActivity().RESULT_OK) {
      Bundle mBundle = data.getExtras();
      if (mBundle != null && !mBundle.isEmpty()) {
        openPlaybackVideo(mBundle);
      }
    }
  }

  /**
   * Sends an empty openChannels list and single-open mode. When the fragment is nested the request
   * goes through the parent fragment. mIsOpenDialog blocks a second launch until onActivityResult
   * runs.
   */
  private void openDeviceList() {
    if (!mIsOpenDialog) {
      ArrayList<Integer> mChannels = new ArrayList<Integer>();
      Intent intent = new Intent();
      intent.putIntegerArrayListExtra("openChannels", mChannels);
      intent.putExtra("type", "singleopen");
      intent.putExtra("source", "playpitcure");
      intent.setClass(getActivity(), DeviceListPlaybackActivity.class);
      if (getParentFragment() == null) {
        startActivityForResult(intent, OPENDEVICE);
      } else {
        getParentFragment().startActivityForResult(intent, OPENDEVICE);
      }
      mIsOpenDialog = true;
    }
  }

  private void snapShot() {
    
    // Snapshots are taken only while a range is open; a false return from savePicture shows the
    // failure toast.
    if (mManager != null && mIsOpened) {
      if(!mManager.savePicture()){
        showToast(R.string.preview_snapshot_failed);
      }
    }
  }

  @Override
  public void onplayStateChange(boolean isPlay) {
    // Codes as in updatePlayBtn: 0 shows the pause icon while playing, 2 the play icon.
    if (isPlay) {
      updatePlayBtn(0);
    } else {
      updatePlayBtn(2);
    }
  }

  private void playOrPaus() {
    
    if (mManager != null && mIsOpened) {
      mManager.playOrPause();
    }
  }

  @Override
  public void onDestroyView() {
    // Full reset before the views go away: the manager stops, temp files are deleted and the range
    // is forgotten.
    close(false);
    super.onDestroyView();
  }
  @Override
  public void onDestroy() {
    // Ends the hide thread loop, detaches callbacks and releases the manager.
    mbHideHorMenu = false;
    super.setRequestedOrientation(false);
    clearAllListeners();
    if (mManager != null) {
      mManager.unInit();
    }
    super.onDestroy();
  }
  @Override
  public void onStop() {
    // An open playback drops to the refresh state and keeps mBundle, so a later tap on the source
    // can reopen it.
    if(mIsOpened){
      stop();
    }
    super.onStop();
  }

  @Override
  public void handleMessage(Message arg0) {

  }

  // ================================ To deiive PlaybackPictureCallBack ================================
  @Override
  public void startShowPicture(Device mDevice, int mChannelNum) {
    
    // Set first, because seeking, snapshots and play/pause are all gated on mIsOpened. The title
    // goes through mHandler with what 0 so the TextView is set on the UI thread.
    mIsOpened = true;
    hindProgressDialog();
    setRequest(false);
    if (mDevice != null) {
      Channel mChannel = ChannelManager.instance().getChannelByDIDAndNum(mDevice.getId(), mChannelNum);
      if (mChannel != null) {
        String name = mDevice.getDeviceName() + "-" + mChannel.getName();
        Message mMessage = mHandler.obtainMessage();
        mMessage.what = 0;
        mMessage.obj = name;
        mHandler.sendMessage(mMessage);
      }
    }
  }

  @Override
  public void changeProgress(int status, NET_TIME time) {
    
    // The status argument is not used; only the time moves the bar.
    updataProgress(time);
  }

  @Override
  public void showPicture(final String path) {
    
    // Skipped when the fragment is detached; decoding and binding run on the UI thread.
    if(getActivity()!=null){
      getActivity().runOnUiThread(new Runnable() {
        
        @Override
        public void run() {
          
          showBitmap(path);          
        }
      });
    }
  }

  @Override
  public void setProgressTime(ArrayList<Pair<NET_TIME, NET_TIME>> list) {
    
    // Uses the range stored by openPlaybackVideo; a null start clears the bar instead.
    updataSeekBar(mStarTime, mEndTime, list);
  }

  @Override
  public void notifyError(int type, int errorCode) {
    
    // The type becomes the message code, so it selects a case in mHandler: 1 no record, 2 download
    // failed, 3 error code in arg1, 4 channel missing, 5 disconnected.
    Message mMessage = mHandler.obtainMessage();
    mMessage.what = type;
    mMessage.arg1 = errorCode;
    mHandler.sendMessage(mMessage);
  }

  // ================================ To UI ================================

  private Bitmap createBitmap(String path) {
    
    // Two-pass decode: the first pass reads only the size, and a -1 size means the file cannot be
    // decoded. Over 10 MiB of pixels (10,485,760) halves each side: 4000x3000 = 12,000,000 decodes
    // at 2000x1500.
    if (path != null) {
      Options opts = null;
      Bitmap bitmap = null;
      try {
        opts = new Options();
        opts.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        if ((opts.outWidth == -1) || (opts.outHeight == -1)){
          return null;
        }
        int img = opts.outWidth * opts.outHeight;
        if (img > (1024 * 1024) * 10) {
          opts.inSampleSize = 2;
        }
        
        bitmap = BitmapFactory.decodeFile(path, opts);
      }
      catch (OutOfMemoryError e) {
        // Out of memory retries once with fresh options at half size; other exceptions return
        // whatever the first pass left, which is null.
        opts = new Options();
        opts.inSampleSize = 2;
        bitmap = BitmapFactory.decodeFile(path, opts);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      return bitmap;
    }
    return null;
  }

  private void showBitmap(String path) {
    
    // A null decode leaves the views as they were. Otherwise the picture goes to the source view
    // and, in split mode only, to every gesture window.
    mCurrentBitmap = createBitmap(path);
    if (mCurrentBitmap != null) {
      mSourceLayout.invalidate();
      if(!mCurrentBitmap.isRecycled()){
        mSourceView.setImageBitmap(mCurrentBitmap);
      }     
      mSourceView.setBackgroundColor(getResources().getColor(R.color.playback_pic_video_bg_color));
      mSourceView.setAdjustViewBounds(true);

      if (!mIsFullScreen) {
        for (int i = 0; i < WINDOWCOUNT; i++) {
          if(!mCurrentBitmap.isRecycled()){
            mGestureView[i].setBitmap(mCurrentBitmap);
            mGestureView[i].setBackgroundColor(getResources().getColor(R.color.playback_pic_video_bg_color));
          }          
        }
      }
    }
  }

  @Override
  public void onResume() {
    mSourceView.invalidate();
    super.onResume();
  }
  /**
   * true moves to the refresh state and keeps the range and request. false fully closes: the
   * manager stops, the range and request are forgotten, the UI is reset and TEMP_PATH is emptied.
   */
  private void close(boolean isClear) {
    if (isClear) {
      stop();
    } else {
      if (mManager != null) {
        mManager.stopDownLoadAndShowPictures();
      }
      mShowSecond = 0;
      mStarTime = null;
      mEndTime = null;
      mBundle = null;
      mIsOpened = false;
      mIsRefresh = false;
      setRequest(false);
      resetUI();
      hindProgressDialog();
      UIUtility.deleteFilesOfDirectory(TEMP_PATH);
    }
  }

  /**
   * Messages are dropped while the fragment is not visible. Codes 1 to 5 come from notifyError, 0
   * from startShowPicture and 6 from onFinish.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (isVisible()) {
        switch (msg.what) {
          case 0:
            String text = (String) msg.obj;
            mSmartPicText.setText(text);
            // A title arriving means the picture loaded, so the refresh state is left.
            mIsRefresh = false;
            break;
          case 1:
            showToast(R.string.pb_no_record);
            close(false);
            break;
          case 2:
            showToast(R.string.local_file_clould_download_failed);
            close(true);
            break;
          case 3:
            int mErrorCode = msg.arg1;
            showToast(ErrorHelper.getError(mErrorCode, getActivity()));
            close(true);
            break;
          case 4:
            close(false);
            mSmartPicText.setText(R.string.push_chn_not_exist);
            break;
          case 5:
            close(true);
            mSmartPicText.setText(R.string.dev_state_disconnected);
            break;
          case 6:
            // After a finish the next window tap resumes with playOrPaus instead of its normal
            // action.
            mIsReStart = true;
            reStartState();
            break;
        }
        super.handleMessage(msg);
      }
    }

  };

  /**
   * Only PushEventsTabActivity is told whether a request is in progress; other hosts are left
   * alone.
   */
  private void setRequest(boolean mIsOpen) {
    if (getActivity() instanceof PushEventsTabActivity) {
      ((PushEventsTabActivity) getActivity()).setRequest(mIsOpen);
    }
  }

  @Override
  public void onFinish() {
    // Shows the play icon and moves the bar back to the start before message 6 switches to the
    // replay state.
    updatePlayBtn(1);
    updataProgress(mStarTime);
    Message mMessage = mHandler.obtainMessage();
    mMessage.what = 6;
    mHandler.sendMessage(mMessage);

  }

  /**
   * Like stop(), but it shows a replay icon and leaves mIsRefresh and mIsOpened as they are, so
   * playOrPaus can still resume the open range.
   */
  private void reStartState() {
    
    if (mManager != null) {
      mManager.stopDownLoadAndShowPictures();
    }
    mShowSecond = 0;
    setRequest(false);
    mCurrentBitmap = null;
    mSeekBar.setProgress(0);
    mSeekBarHor.setProgress(0);
    mSourceView.setImageBitmap(null);
    mSourceView.setImageResource(R.drawable.livepreview_body_replay_n);   
    mSourceView.setBackgroundResource(R.drawable.livepreview_body_videobg_n);
    for (int i = 0; i < WINDOWCOUNT; i++) {
      mGestureView[i].setBitmap(null);
      if (i == (mChooseId - 1)) {
        mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
      } else {
        mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_n);        
      }
    }
    mSourceView.setScaleType(ScaleType.CENTER);
    mSourceView.setAdjustViewBounds(false);
    mSourceView.invalidate();
    mPlayButton.setImageResource(R.drawable.playback_play_s);
    mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_play_s);
    hindProgressDialog();
    
  }

  private void resetUI() {
    // Posted to the UI thread. The bitmap is detached from the source view before it is recycled,
    // so the view never draws a recycled bitmap.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {

        if (mCurrentBitmap != null) {
          if (mSourceView != null) {
            mSourceView.setImageBitmap(null);
          }
          mCurrentBitmap.recycle();
          mCurrentBitmap = null;
        }
        mStartTimeView.setText("");
        mStartTimeViewHor.setText("");
        mEndTimeView.setText("");
        mEndTimeViewHor.setText("");
        mSeekBar.clear();
        mSeekBarHor.clear();
        mSourceView.setImageBitmap(null);
        mSourceView.setImageResource(R.drawable.livepreview_body_openvideo_n);   
        // Push events clear the open-video placeholder set just above, leaving the source view
        // empty.
        if(mIsPushEvent){
          mSourceView.setImageBitmap(null);
        }
        mSourceView.setBackgroundResource(R.drawable.livepreview_body_videobg_n);        
        for (int i = 0; i < WINDOWCOUNT; i++) {
          mGestureView[i].setBitmap(null);
          // The selected window keeps its highlight while its picture is cleared.
          if (i == (mChooseId - 1)) {
            mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
          } else {
            mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_n);
          }
        }
        mSourceView.setScaleType(ScaleType.CENTER);
        mSourceView.setAdjustViewBounds(false);
        mSmartPicText.setText("");
        mPlayButton.setImageResource(R.drawable.playback_play_s);
        mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_play_s);
      }
    });
  }

  /**
   * Stops downloading and shows the refresh icon. The range, mBundle and mIsOpened are kept, so a
   * tap on the source reopens the same request.
   */
  private void stop() {
    if (mManager != null) {
      mManager.stopDownLoadAndShowPictures();
    }
    mIsRefresh = true;
    mShowSecond = 0;
    setRequest(false);
    mCurrentBitmap = null;
    mSeekBar.setProgress(0);
    mSeekBarHor.setProgress(0);
    mSourceView.setImageBitmap(null);
    mSourceView.setImageResource(R.drawable.livepreview_body_refresh_n);
    mSourceView.setBackgroundResource(R.drawable.livepreview_body_videobg_n);
    for (int i = 0; i < WINDOWCOUNT; i++) {
      mGestureView[i].setBitmap(null);
      if (i == (mChooseId - 1)) {
        mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
      } else {
        mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_n);        
      }
    }
    mSourceView.setScaleType(ScaleType.CENTER);
    mSourceView.setAdjustViewBounds(false);
    mSourceView.invalidate();
    mPlayButton.setImageResource(R.drawable.playback_play_s);
    mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_play_s);
    hindProgressDialog();
  }

  private void clesrSeekBar() {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mSeekBar.clear();
        mSeekBarHor.clear();
        mStartTimeView.setText("");
        mStartTimeViewHor.setText("");
        mEndTimeView.setText("");
        mEndTimeViewHor.setText("");
        mSeekBar.invalidate();
        mSeekBarHor.invalidate();
      }
    });
  }

  /**
   * Skipped while the seek bar is pressed, so the user's drag is not overwritten. The value is
   * seconds from the range start: a 10:00:00 start and 10:02:30 time give 150.
   */
  private void updataProgress(final NET_TIME time) {
    
    if(getActivity()!=null){
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!mSeekBar.isPressed()) {
            if(mStarTime!=null){
              mSeekBar.setProgress(TimeUtils.NetTimeToSecode(time) - TimeUtils.NetTimeToSecode(mStarTime));
              mSeekBarHor.setProgress(TimeUtils.NetTimeToSecode(time) - TimeUtils.NetTimeToSecode(mStarTime));
            }            
          }
        }
      });
    }    
  }

  /**
   * Sets the bar length to the range in seconds, and each recorded span becomes a clip offset from
   * the start. Example: 08:00:00 to 09:00:00 gives max 3600, and a span from 08:10:00 to 08:20:00
   * becomes 600 to 1200.
   */
  private void updataSeekBar(final NET_TIME start, final NET_TIME end, ArrayList<Pair<NET_TIME, NET_TIME>> list) {
    if(start==null){
      clesrSeekBar();
    }else{
      final long startTime = TimeUtils.NetTimeToSecode(start);
      long endTime = TimeUtils.NetTimeToSecode(end);
      long lenTime = endTime - startTime;
      final String beginTime = String.format(Locale.US, "%02d:%02d:%02d", start.dwHour, start.dwMinute, start.dwSecond);
      final String endShowTime = String.format(Locale.US, "%02d:%02d:%02d", end.dwHour, end.dwMinute, end.dwSecond);
      mSeekBar.setMax(lenTime);
      mSeekBarHor.setMax(lenTime);
      ArrayList<ClipRect> clipRects = new ArrayList<ClipRect>();
      ClipRect clipRect = new ClipRect(0L, 0L);
      for(Pair<NET_TIME, NET_TIME> pair : list){
        int pairStartTime = (int) (TimeUtils.NetTimeToSecode(pair.first)-startTime);
        int pairEndTime = (int) (TimeUtils.NetTimeToSecode(pair.second)-startTime);
        clipRect = new ClipRect(pairStartTime, pairEndTime);
        clipRects.add(clipRect);
      }
      mSeekBar.setClipRects(clipRects);
      mSeekBarHor.setClipRects(clipRects);
      // The limits and clips are set on the calling thread; only the labels and redraw are posted
      // to the UI thread.
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          mStartTimeView.setText(beginTime);
          mStartTimeViewHor.setText(beginTime);
          mEndTimeView.setText(endShowTime);
          mEndTimeViewHor.setText(endShowTime);
          mSeekBar.invalidate();
          mSeekBarHor.invalidate();
        }
      });
    }
  }

  private void updatePlayBtn(final int status) {
    if(getActivity()!=null){
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // 0 shows the pause icon; 1 to 4 show the play icon; any other code changes nothing.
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
      });
    }    
  }

  private void openPlaybackVideo(Bundle mBundle) {
    
    if (!getActivity().isFinishing() && mBundle != null) {
      this.mBundle = mBundle;
      // The previous picture is released before a new range opens, after being detached from the
      // source view.
      if (mCurrentBitmap != null) {
        if (mSourceView != null) {
          mSourceView.setImageBitmap(null);
        }
        mCurrentBitmap.recycle();
        mCurrentBitmap = null;
      }
      int mChannelId = mBundle.getInt("channelId", -1);
      Date mBeginDate = (Date) mBundle.getSerializable("startTime");
      Date mEndDate = (Date) mBundle.getSerializable("endTime");
      NET_TIME beginTime;
      NET_TIME endTime;
      // Without a startTime Date, both ends are built from separate fields that share one year,
      // month and day, each defaulting to 0. Otherwise both ends come from the startTime and
      // endTime Dates.
      if (mBeginDate == null) {
        int mYear = mBundle.getInt("year", 0);
        int mMonth = mBundle.getInt("month", 0);
        int mDay = mBundle.getInt("day", 0);
        int mStartHour = mBundle.getInt("startHour", 0);
        int mStartMinute = mBundle.getInt("startMinute", 0);
        int mStartSecond = mBundle.getInt("startSecond", 0);

        int mEndHour = mBundle.getInt("endHour", 0);
        int mEndMinute = mBundle.getInt("endMinute", 0);
        int mEndSecond = mBundle.getInt("endSecond", 0);
        beginTime = new NET_TIME();
        beginTime.dwYear = mYear;
        beginTime.dwMonth = mMonth;
        beginTime.dwDay = mDay;
        beginTime.dwHour = mStartHour;
        beginTime.dwMinute = mStartMinute;
        beginTime.dwSecond = mStartSecond;

        endTime = new NET_TIME();
        endTime.dwYear = mYear;
        endTime.dwMonth = mMonth;
        endTime.dwDay = mDay;
        endTime.dwHour = mEndHour;
        endTime.dwMinute = mEndMinute;
        endTime.dwSecond = mEndSecond;
      } else {
        beginTime = TimeUtils.Date2NetTime(mBeginDate);
        endTime = TimeUtils.Date2NetTime(mEndDate);
      } 
      final Device device = DeviceManager.instance().getDeviceByChannelID(mChannelId);
      // For an unknown channel only a toast is shown; mBundle is already replaced, but the range
      // and manager are not touched.
      if (device == null) {
        showToast(R.string.push_chn_not_exist);
      }else{
        final int channelNum = ChannelManager.instance().getChannelByID(mChannelId).getNum();
        mStarTime = beginTime;
        mEndTime = endTime;      
        setRequest(true);
        showProgressDialog(getString(R.string.common_msg_connecting), false);
        // A new manager is built for every open. Alarm-box pushes write to their own directory and
        // key path.
        mManager = new PlaybackPictureManager();
        mManager.setCallback(this);
        if (mIsAlarmBoxPush) {
          mManager.setBaseFilePath(ALARMBOX_PATH);
          mManager.setKeyPath("alarmbox/");
        } else {
          mManager.setBaseFilePath(TEMP_PATH);
        }              
        final NET_TIME startTime = beginTime;
        final NET_TIME stopTime = endTime;
        // playByPictures runs on a new thread, off the UI thread; its results come back through
        // the callbacks above.
        new Thread(new Runnable() {
          @Override
          public void run() {
            mManager.playByPictures(device, channelNum, startTime, stopTime);
          }
        }).start();
      }
    }
  }
  @Override
  public void onExit() {
    LogHelper.d("PlaybackPictureFragment","",null);
    // Same teardown as closing the view followed by onDestroy, apart from the orientation request
    // and the hide thread flag.
    close(false);
    clearAllListeners();
    if (mManager != null) {
      mManager.unInit();
    }
  }
}
