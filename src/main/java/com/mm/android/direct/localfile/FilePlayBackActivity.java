/*
 * Plays one local recording in a single play window and drives its controls: seek bars, time
 * labels, play/pause, slow, fast, single-frame, capture, audio and fisheye, each with a portrait
 * copy and a landscape copy. onCreate reads the intent and preferences, builds the views and then
 * startPlay hands the file to a FilePlayManager, whose callbacks return through the
 * FilePlayCallback methods. Player results are posted to the main-thread handler as message 102
 * for success or 103 for failure. onFileTime stores the file's begin and end times, and later
 * player-time updates and seek-bar drags are measured in seconds from that begin time. In
 * landscape, a background thread counts the seconds since the last interaction and, after five,
 * asks the handler to slide the menu away; it shares the mIsHideBar and mShowSecond fields with
 * the UI thread.
 */
package com.mm.android.direct.localfile;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.Api.FileCamera;
import com.mm.Api.Time;
import com.mm.android.direct.gdmssphone.DVRSeekBar;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.playcontrol.PlayWindowControl;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;
import com.mm.progressbar.timebar.ClipRect;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;

public class FilePlayBackActivity extends BaseActivity
  implements View.OnClickListener, FilePlayCallback, DVRSeekBar.OnDVRSeekBarChangeListener
{
  /**
   * Same value as the message the hide thread sends and the handler's case 200 handles.
   */
  private static final int HIDECONTROLBAR = 200;
  public static final int TOOLBAR_EPTZ_INDEX = 0;
  private Animation mAnimation;
  /**
   * Begin time from onFileTime; it stays null until then, and progress updates and seek handling
   * do nothing while it is null.
   */
  private Time mBegineTime;
  private TextView mCurrentTimeView;
  private TextView mCurrentTimeViewHor;
  private Time mEndTime;
  private TextView mEndTimeView;
  private TextView mEndTimeViewHor;
  private ImageView mFastView;
  private ImageView mFastViewHor;
  private String mFilePath;
  private ImageView mFlowView;
  private ImageView mFlowViewHor;
  private ImageView mFrameView;
  private ImageView mFrameViewHor;
  /**
   * Created in a field initializer, so it is bound to the main looper that constructs the
   * activity; postHandle and the hide thread use it to reach the UI thread.
   */
  private Handler mHandler = new Handler()
  {
    public void handleMessage(Message paramMessage)
    {
      // Messages that arrive after finish() are dropped, so the manager and views are not touched
      // during teardown.
      if (FilePlayBackActivity.this.isFinishing())
        return;
      switch (paramMessage.what)
      {
      // Success: arg1 is the window index and obj is the toolbar text; the first text seen is kept
      // and later restores the toolbar after speed changes, frame steps and the end of playback.
      case 102:
        int j = paramMessage.arg1;
        String str2 = (String)paramMessage.obj;
        mManager.playSuccess(j, str2);
        FilePlayBackActivity.this.updatePlayBtn(j);
        if (FilePlayBackActivity.this.mToolBarDeviceName == null)
          FilePlayBackActivity.this.mToolBarDeviceName = str2;
        break;
      // Failure: obj is error text from ErrorHelper; the seek bars and time labels are reset to
      // zeros.
      case 103:
        int i = paramMessage.arg1;
        String str1 = (String)paramMessage.obj;
        FilePlayBackActivity.this.mManager.playFaild(i, str1);
        FilePlayBackActivity.this.clearSeekBar();
        if (FilePlayBackActivity.this.mToolBarDeviceName == null)
          FilePlayBackActivity.this.mToolBarDeviceName = str1;
        break;
      // Sent by the hide thread; the animation's end listener then makes the menu GONE and stops
      // the timer.
      case 200:
        if (!FilePlayBackActivity.this.mIsPortrait)
          FilePlayBackActivity.this.mTwoMenuHor.startAnimation(FilePlayBackActivity.this.mAnimation);
        break;
      default:
        break;
      }
      super.handleMessage(paramMessage);
    }
  };
  /**
   * Null when no timer thread is referenced; startHide creates one only when this is null.
   */
  private HideControlBarThread mHideThread;
  /**
   * Loop condition of HideControlBarThread; clearing it ends the thread after its current
   * one-second sleep.
   */
  private boolean mIsHideBar = false;
  /**
   * Set from the display size in initData and updated in onConfigurationChanged; most layout and
   * menu-hiding methods branch on it.
   */
  private boolean mIsPortrait = true;
  /**
   * True while a seek bar is being dragged, so onPlayerTime does not move the bars under the
   * finger.
   */
  private boolean mIsTouchSeekBar = false;
  /**
   * Screen x and y of the dragged seek bar, filled by getLocationOnScreen.
   */
  private int mLocation[] = new int[2];
  private FilePlayManager mManager;
  private ImageView mMenuCamera;
  private ImageView mMenuCameraHor;
  private ImageView mMenuFishEye;
  private ImageView mMenuFishEyeHor;
  private LinearLayout mMenuLayut;
  private ImageView mMenuSound;
  private ImageView mMenuSoundHor;
  private PlayWindow mPlayWindow;
  private ImageView mPlayPauseView;
  private ImageView mPlayPauseViewHor;
  private TextView mPopTimeText;
  private PopupWindow mPopupWindow;
  /**
   * Zero means the drawable sizes have not been measured yet; onStartTrackingTouch measures them
   * on the first drag.
   */
  private int mPopWidth = 0;
  private int mPopWindowY = 0;
  private RelativeLayout mRootView;
  private RelativeLayout mSeekBarPanel;
  private DVRSeekBar mSeekBar;
  private DVRSeekBar mSeekBarHor;
  /**
   * Seconds counted by the hide thread; resetting it to 0 restarts the five-second count.
   */
  private int mShowSecond = 0;
  private TextView mStartTimeView;
  private TextView mStartTimeViewHor;
  private RelativeLayout mTitleLayout;
  /**
   * Default 40, replaced on the first drag by half the time-bubble drawable's width.
   */
  private int mThumbWidth = 40;
  private int mCaptureMode = 0;
  private String mToolBarDeviceName;
  private String mToolBarText;
  private RelativeLayout mTwoMenuHor;
  private RelativeLayout mFilePlaybackHor;

  /**
   * Posted to the handler, so any thread can call it and the views change on the main thread; both
   * bars are cleared and all six labels read 00:00:00.
   */
  private void clearSeekBar()
  {
      mHandler.post(new Runnable()
      {
        public void run()
        {
            FilePlayBackActivity.this.mSeekBar.clear();
            FilePlayBackActivity.this.mSeekBarHor.clear();
            FilePlayBackActivity.this.mStartTimeView.setText("00:00:00");
            FilePlayBackActivity.this.mStartTimeViewHor.setText("00:00:00");
            FilePlayBackActivity.this.mEndTimeView.setText("00:00:00");
            FilePlayBackActivity.this.mEndTimeViewHor.setText("00:00:00");
            FilePlayBackActivity.this.mCurrentTimeView.setText("00:00:00");
            FilePlayBackActivity.this.mCurrentTimeViewHor.setText("00:00:00");
            FilePlayBackActivity.this.mSeekBar.invalidate();
            FilePlayBackActivity.this.mSeekBarHor.invalidate();
        }
      });
  }

  private void exit()
  {
    // The window listener is detached first so no window events reach the manager during or after
    // unInit.
    if (this.mPlayWindow != null)
      this.mPlayWindow.setWindowListener(null);
    // stops the file and detaches the manager from LoginModule
    this.mManager.unInit();
    clearSeekBar();
    finish();
  }

  /**
   * Portrait shows the menu strip and the seek panel and hides the landscape overlay;
   * getWidthScreen does the reverse.
   */
  private void getHeightScreen()
  {
    this.mMenuLayut.setVisibility(View.VISIBLE);
    this.mSeekBarPanel.setVisibility(View.VISIBLE);
    this.mFilePlaybackHor.setVisibility(View.GONE);
  }

  private void getSeekBarAndMenuLayout()
  {
    if (this.mIsPortrait)
      getHeightScreen();
    else
      getWidthScreen();
  }

  private void getWidthScreen()
  {
    this.mMenuLayut.setVisibility(View.GONE);
    this.mSeekBarPanel.setVisibility(View.GONE);
    this.mFilePlaybackHor.setVisibility(View.VISIBLE);
  }

  /**
   * Portrait and landscape controls all report to this activity, and onClick maps each pair of ids
   * to the same action.
   */
  private void initControlPanel()
  {
    this.mSeekBarPanel = ((RelativeLayout)findViewById(R.id.file_playBack_seekbarPanel));
    this.mSeekBar = ((DVRSeekBar)findViewById(R.id.file_playBack_seekbar));
    this.mSeekBar.setOnSeekBarChangeListener(this);
    this.mStartTimeView = ((TextView)findViewById(R.id.file_playBack_startTime));
    this.mCurrentTimeView = ((TextView)findViewById(R.id.file_playBack_currentTime));
    this.mEndTimeView = ((TextView)findViewById(R.id.file_playBack_endTime));
    this.mPlayPauseView = ((ImageView)findViewById(R.id.file_playback_play));
    this.mPlayPauseView.setOnClickListener(this);
    this.mFlowView = ((ImageView)findViewById(R.id.file_playback_slow));
    this.mFlowView.setOnClickListener(this);
    this.mFastView = ((ImageView)findViewById(R.id.file_playback_fast));
    this.mFastView.setOnClickListener(this);
    this.mFrameView = ((ImageView)findViewById(R.id.file_playback_frame));
    this.mFrameView.setOnClickListener(this);

    this.mFilePlaybackHor = ((RelativeLayout)findViewById(R.id.file_playback_hor));
    
    this.mSeekBarHor = ((DVRSeekBar)findViewById(R.id.file_playBackSeekBar_hor));
    this.mSeekBarHor.setOnSeekBarChangeListener(this);
    this.mStartTimeViewHor = ((TextView)findViewById(R.id.file_playBackStartTime_hor));
    this.mEndTimeViewHor = ((TextView)findViewById(R.id.file_playBackEndTime_hor));
    this.mCurrentTimeViewHor = ((TextView)findViewById(R.id.file_playBackCurrentTime_hor));
    this.mPlayPauseViewHor = ((ImageView)findViewById(R.id.file_playBackPlay_hor));
    this.mPlayPauseViewHor.setOnClickListener(this);
    this.mFrameViewHor = ((ImageView)findViewById(R.id.file_playBackframe_hor));
    this.mFrameViewHor.setOnClickListener(this);
    this.mFastViewHor = ((ImageView)findViewById(R.id.file_playBackfast_hor));
    this.mFastViewHor.setOnClickListener(this);
    this.mFlowViewHor = ((ImageView)findViewById(R.id.file_playBackslow_hor));
    this.mFlowViewHor.setOnClickListener(this);
    // Time bubble shown above the seek bar while dragging: centred text (gravity 17), white text
    // (-1), initial text 00:00:00.
    this.mPopTimeText = new TextView(getApplicationContext());
    this.mPopTimeText.setBackgroundResource(R.drawable.playback_body_timebg_n);
    this.mPopTimeText.setGravity(17);
    this.mPopTimeText.setPadding(0, 0, 0, 20);
    this.mPopTimeText.setText("00:00:00");
    this.mPopTimeText.setTextColor(-1);
    // -2 is WRAP_CONTENT, so the popup sizes itself to the text view.
    this.mPopupWindow = new PopupWindow(this.mPopTimeText, -2, -2);
    this.mPopupWindow.setOutsideTouchable(true);
  }

  /**
   * Must run before initViewElement: initPlayWindow hands mManager to the play window, and the
   * layout code reads mIsPortrait.
   */
  private void initData()
  {
    this.mManager = new FilePlayManager();
    this.mManager.setCallBack(this);
    SharedPreferences sp = getSharedPreferences("dss_config", MODE_PRIVATE);
    this.mCaptureMode = sp.getInt("captureMode", 0);
    MusicTool musicTool = new MusicTool(this);
    musicTool.SetRes(0, R.raw.capture);
    this.mManager.setCaptureMusicTool(musicTool);
    if (getIntent().getBooleanExtra("isAlarmbox", false))
      this.mManager.setKeyPath("alarmbox/");
    Display display = getWindowManager().getDefaultDisplay();
    // A square display counts as portrait; for example, 720 by 1280 gives true and 1280 by 720
    // gives false.
    this.mIsPortrait = (display.getWidth() <= display.getHeight());
    // When this extra is null, startPlay falls back to the path of the intent's data URI.
    this.mFilePath = getIntent().getStringExtra("fileName");
    this.mToolBarText = getIntent().getStringExtra("name");
    this.mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_top_to_bottom);
    this.mAnimation.setAnimationListener(new Animation.AnimationListener()
    {
      // Only landscape hides the menu when the slide ends, and the hide timer stops with it; in
      // portrait the end of the animation changes nothing.
      public void onAnimationEnd(Animation paramAnimation)
      {
        if (!FilePlayBackActivity.this.mIsPortrait)
        {
          FilePlayBackActivity.this.mTwoMenuHor.setVisibility(View.GONE);
          FilePlayBackActivity.this.stopHide();
        }
      }

      public void onAnimationRepeat(Animation paramAnimation)
      {
      }

      public void onAnimationStart(Animation paramAnimation)
      {
      }
    });
  }

  private void initMenu()
  {
    this.mMenuLayut = ((LinearLayout)findViewById(R.id.file_playBack_menu));
    this.mMenuSound = ((ImageView)findViewById(R.id.file_hor_menusound));
    this.mMenuSound.setOnClickListener(this);
    this.mMenuCamera = ((ImageView)findViewById(R.id.file_hor_menucamera));
    this.mMenuCamera.setOnClickListener(this);
    this.mMenuFishEye = ((ImageView)findViewById(R.id.file_hor_menufisheye));
    this.mMenuFishEye.setOnClickListener(this);
    this.mTwoMenuHor = ((RelativeLayout)findViewById(R.id.playback_twomenu_hor));
    this.mMenuSoundHor = ((ImageView)findViewById(R.id.file_playback_menusound_hor));
    this.mMenuSoundHor.setOnClickListener(this);
    this.mMenuCameraHor = ((ImageView)findViewById(R.id.file_playback_menucamera_hor));
    this.mMenuCameraHor.setOnClickListener(this);
    this.mMenuFishEyeHor = ((ImageView)findViewById(R.id.file_playBackFishEye_hor));
    this.mMenuFishEyeHor.setOnClickListener(this);
  }

  /**
   * The manager is both the window listener and the player event listener, and cell 0 is selected,
   * so getSelectedWindowIndex names the window that onClick acts on.
   */
  private void initPlayWindow()
  {
    this.mPlayWindow = ((PlayWindow)findViewById(R.id.playwindow));
    this.mPlayWindow.init(1, 1, 0);
    this.mPlayWindow.setWindowListener(this.mManager);
    this.mPlayWindow.setPlayerEventListener(this.mManager);
    this.mPlayWindow.setCellSelected(0);
    this.mPlayWindow.setUIControlMode(0, 1);
    this.mPlayWindow.hideToolbarBitRateText(0);
    this.mManager.setPlayWindow(this.mPlayWindow);
    this.mManager.setType(1);
  }

  private void initTitle()
  {
    // The back image routes through onClick to exit.
    this.mRootView = ((RelativeLayout)findViewById(R.id.file_playBackRoot));
    this.mTitleLayout = ((RelativeLayout)findViewById(R.id.file_playback_title));
    this.mTitleLayout.setVisibility(View.VISIBLE);
    ImageView localImageView = (ImageView)findViewById(R.id.title_left_image);
    localImageView.setBackgroundResource(R.drawable.title_btn_back);
    localImageView.setOnClickListener(this);
    ((TextView)findViewById(R.id.title_center)).setText(getResources().getStringArray(R.array.push_display_type)[0]);
  }

  /**
   * Order matters: setPlayWindowLayout toggles the title set by initTitle, and setConfiguration
   * switches the panels that initMenu and initControlPanel look up.
   */
  private void initViewElement()
  {
    initTitle();
    initPlayWindow();
    initMenu();
    initControlPanel();
    setPlayWindowLayout();
    setConfiguration();
  }

  /**
   * Packs the window index into arg1, the text into obj and the code into what; sendMessage lets
   * callers on any thread have the result handled on the main thread.
   */
  private void postHandle(int paramInt1, String paramString, int paramInt2)
  {
    Message localMessage = this.mHandler.obtainMessage();
    localMessage.what = paramInt2;
    localMessage.arg1 = paramInt1;
    localMessage.obj = paramString;
    this.mHandler.sendMessage(localMessage);
  }

  /**
   * Runs first on every click; in landscape it shows a hidden menu again, resets the animation and
   * restarts the five-second count, so any tap keeps the menu up.
   */
  private void resetHide()
  {
    if (!this.mIsPortrait)
    {
      if (this.mTwoMenuHor.getVisibility() == View.GONE)
        this.mTwoMenuHor.setVisibility(View.VISIBLE);
      this.mAnimation.reset();
      this.mShowSecond = 0;
    }
  }

  /**
   * Used when playback finishes; it zeroes progress and clears the played region on both bars on
   * the main thread.
   */
  private void resetSeekBar()
  {
      mHandler.post(new Runnable()
      {
        public void run()
        {
            FilePlayBackActivity.this.mSeekBar.setProgress(0.0F);
            FilePlayBackActivity.this.mSeekBarHor.setProgress(0.0F);
            FilePlayBackActivity.this.mSeekBar.clear();
            FilePlayBackActivity.this.mSeekBarHor.clear();
        }
      });
  }

  /**
   * 1024 is FLAG_FULLSCREEN: landscape hides the status bar and portrait shows it again, then the
   * window size and panels follow the orientation.
   */
  private void setConfiguration()
  {
    if (this.mIsPortrait)
      getWindow().clearFlags(1024);
    else
      getWindow().setFlags(1024, 1024);
    setPlayWindowLayout();
    getSeekBarAndMenuLayout();
  }

  private void setPlayWindowLayout()
  {
    if (this.mIsPortrait)
      this.mTitleLayout.setVisibility(View.VISIBLE);
    else
      this.mTitleLayout.setVisibility(View.GONE);
    Display display = getWindowManager().getDefaultDisplay();
    int i = display.getWidth();
    int j = display.getHeight();
    int k = 0;
    // Displays under 480 by 800 in either orientation reserve 60 pixels. For example, a 320 by 480
    // portrait display gives a 320 by 260 window, while 480 by 854 gives k = 0 and a 480 by 480
    // window.
    if ((i < 480) && (j < 800) || (i < 800) && (j < 480))
      k = 60;
    // In landscape the play window takes the full display size and k is unused.
    if (this.mIsPortrait)
      j = i - k;
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i, j);
    this.mPlayWindow.setLayoutParams(localLayoutParams);
  }

  /**
   * Called when the play window is tapped, and only acts in landscape: a visible menu slides out
   * and the animation listener hides it, while a hidden menu is shown and the timer starts.
   */
  private void showOrHideHorMenuAtSurfaceClick()
  {
    if (!this.mIsPortrait)
      if (this.mTwoMenuHor.getVisibility() == View.VISIBLE)
      {
        this.mTwoMenuHor.startAnimation(this.mAnimation);
      }
      else
      {
        this.mTwoMenuHor.setVisibility(View.VISIBLE);
        startHide();
      }
  }

  private void startHide()
  {
    if (!this.mIsPortrait)
    {
      // Restarts the count and enables the loop; a thread already referenced is reused instead of
      // started again.
      this.mShowSecond = 0;
      this.mIsHideBar = true;
      if (this.mHideThread == null)
      {
        this.mHideThread = new HideControlBarThread();
        this.mHideThread.start();
      }
    }
  }

  private void stopHide()
  {
    if (!this.mIsPortrait)
    {
      // Clearing the flag ends the thread loop. Dropping the reference lets the next startHide
      // start a new thread, and clearAnimation stops any slide in progress.
      this.mIsHideBar = false;
      this.mShowSecond = 0;
      this.mTwoMenuHor.clearAnimation();
      this.mHideThread = null;
    }
  }

  private void updatePlayBtn(int paramInt)
  {
    // Status 0 is treated as playing, so the button shows the pause icon; any other status shows
    // the play icon.
    if (this.mPlayWindow.getPlayerStatus(paramInt) == 0)
    {
      this.mPlayPauseView.setImageResource(R.drawable.playback_pause_s);
      this.mPlayPauseViewHor.setImageResource(R.drawable.horizontal_playback_pause_s);
    }
    else
    {
      this.mPlayPauseView.setImageResource(R.drawable.playback_play_s);
      this.mPlayPauseViewHor.setImageResource(R.drawable.horizontal_playback_play_s);
    }
  }

  private void updatePlayBtnAsync(int paramInt)
  {
    // Takes the status value directly: 0 shows pause, 1 to 4 show play, and any other value leaves
    // the icons as they are.
    switch (paramInt)
    {
      default:
        return;
      case 0:
        this.mPlayPauseView.setImageResource(R.drawable.playback_pause_s);
        this.mPlayPauseViewHor.setImageResource(R.drawable.horizontal_playback_pause_s);
        return;
      case 1:
      case 2:
      case 3:
      case 4:
        this.mPlayPauseView.setImageResource(R.drawable.playback_play_s);
        this.mPlayPauseViewHor.setImageResource(R.drawable.horizontal_playback_play_s);
        return;
    }
  }

  private void updateProgress(final Time paramTime)
  {
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        Time localTime = paramTime;
        // Offset from the begin time in seconds; for example, begin 10:00:00 and player time
        // 10:02:05 give 125, so the clip rect 0 to 125 marks the played part and both bars move to
        // 125.
        int i = (int)(localTime.toSeconds() - FilePlayBackActivity.this.mBegineTime.toSeconds());
        ArrayList<ClipRect> localArrayList = new ArrayList<ClipRect>();
        localArrayList.add(new ClipRect(0L, i));
        FilePlayBackActivity.this.mSeekBar.setClipRects(localArrayList);
        FilePlayBackActivity.this.mSeekBarHor.setClipRects(localArrayList);
        FilePlayBackActivity.this.mSeekBar.setProgress(i);
        FilePlayBackActivity.this.mSeekBarHor.setProgress(i);
        String str1 = localTime.toShortString();
        FilePlayBackActivity.this.mCurrentTimeView.setText(str1);
        FilePlayBackActivity.this.mCurrentTimeViewHor.setText(str1);
      }
    });
  }

  private void updateTime(Time paramTime1, Time paramTime2)
  {
    long l = paramTime1.toSeconds();
    // Seek-bar maximum in seconds; for example, 10:00:00 to 10:30:00 gives 1800. The maximum is
    // set on the calling thread, and the labels and progress are set on the UI thread.
    long duration = paramTime2.toSeconds() - l;
    final String str1 = paramTime1.toShortString();
    final String str2 = paramTime2.toShortString();
    this.mSeekBar.setMax(duration);
    this.mSeekBarHor.setMax(duration);
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        FilePlayBackActivity.this.mSeekBar.setDVR(false);
        FilePlayBackActivity.this.mSeekBarHor.setDVR(false);
        FilePlayBackActivity.this.mSeekBar.setProgress(0.0F);
        FilePlayBackActivity.this.mSeekBarHor.setProgress(0.0F);
        FilePlayBackActivity.this.mStartTimeView.setText(str1);
        FilePlayBackActivity.this.mStartTimeViewHor.setText(str1);
        FilePlayBackActivity.this.mEndTimeView.setText(str2);
        FilePlayBackActivity.this.mEndTimeViewHor.setText(str2);
        FilePlayBackActivity.this.mCurrentTimeView.setText(str1);
        FilePlayBackActivity.this.mCurrentTimeViewHor.setText(str1);
        FilePlayBackActivity.this.mSeekBar.invalidate();
        FilePlayBackActivity.this.mSeekBarHor.invalidate();
      }
    });
  }

  /**
   * Mirrors the fisheye state onto both buttons.
   */
  public void notifyFishBtn(boolean paramBoolean)
  {
    this.mMenuFishEye.setSelected(paramBoolean);
    this.mMenuFishEyeHor.setSelected(paramBoolean);
  }

  public void onAudioChange(boolean paramBoolean)
  {
    // The portrait button swaps its image, while the landscape button uses its selected state.
    if (paramBoolean)
    {
      this.mMenuSound.setImageResource(R.drawable.liveperview_soundon_s);
      this.mMenuSoundHor.setSelected(true);
    }
    else
    {
      this.mMenuSound.setImageResource(R.drawable.liveperview_soundoff_s);
      this.mMenuSoundHor.setSelected(false);
    }
  }

  public void onClearTimeBar(int paramInt)
  {
    clearSeekBar();
  }

  public void onClick(View v)
  {
    resetHide();
    switch (v.getId())
    {
    default:
      return;
    
    case R.id.title_left_image:
      exit();
      return;
      
    case R.id.file_hor_menucamera:
    case R.id.file_playback_menucamera_hor:
      // isFastDoubleClick ignores rapid repeated taps so one press gives one capture.
      if (!UIUtility.isFastDoubleClick())
        mManager.capture(mCaptureMode, mPlayWindow.getSelectedWindowIndex());
      return;
      
    case R.id.file_hor_menusound:
    case R.id.file_playback_menusound_hor:
      mManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
      return;

    case R.id.file_hor_menufisheye:
    case R.id.file_playBackFishEye_hor:
      mManager.onFishEyeClick(mPlayWindow.getSelectedWindowIndex());
      return;

    case R.id.file_playback_slow:
    case R.id.file_playBackslow_hor:
      // false slows playback and the fast button below passes true; the toolbar text is passed
      // along with the device name.
      mManager.setSpeed(mPlayWindow.getSelectedWindowIndex(), false, mToolBarDeviceName);
      return;

    case R.id.file_playback_play:
    case R.id.file_playBackPlay_hor:
      mManager.switchPlayOrPaus(mPlayWindow.getSelectedWindowIndex());
      return;

    case R.id.file_playback_fast:
    case R.id.file_playBackfast_hor:
      mManager.setSpeed(mPlayWindow.getSelectedWindowIndex(), true, mToolBarDeviceName);
      return;

    case R.id.file_playback_frame:
    case R.id.file_playBackframe_hor:
      mManager.playOneFrame(mPlayWindow.getSelectedWindowIndex());
      // After a single-frame step the toolbar text is set back to the device name.
      mPlayWindow.setToolbarText(mPlayWindow.getSelectedWindowIndex(), mToolBarDeviceName);
    }
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    // Fisheye mode is left and the hide timer stopped before the relayout, because the menu state
    // belongs to the old orientation.
    this.mManager.exitFishMode(false);
    stopHide();
    super.onConfigurationChanged(newConfig);
    switch (newConfig.orientation)
    {
    case Configuration.ORIENTATION_LANDSCAPE:
      mIsPortrait = false;
      break;
    case Configuration.ORIENTATION_PORTRAIT:
      mIsPortrait = true;
      break;
    // Other orientations keep the previous mIsPortrait.
    default:
      break;
    }

    setConfiguration();
  }

  protected void onCreate(Bundle paramBundle)
  {
    PlayWindow.isDoorMode = false;
    super.onCreate(paramBundle);
    // 128 is FLAG_KEEP_SCREEN_ON, so the screen stays on during playback.
    getWindow().setFlags(128, 128);
    UIUtility.checkInit(this);
    setContentView(R.layout.file_playback);
    // Data first, then views, then playback; startPlay needs both the manager and the play window.
    initData();
    initViewElement();
    startPlay();
  }

  protected void onDestroy()
  {
    // Each seek bar is uninitialised once and nulled.
    if (this.mSeekBar != null)
    {
      this.mSeekBar.unInit();
      this.mSeekBar = null;
    }
    if (this.mSeekBarHor != null)
    {
      this.mSeekBarHor.unInit();
      this.mSeekBarHor = null;
    }
    if (this.mPlayWindow != null)
      this.mPlayWindow.setWindowListener(null);
    stopHide();
    // The callback is cleared before unInit so the manager does not call back into a destroyed
    // activity.
    this.mManager.setCallBack(null);
    this.mManager.unInit();

    super.onDestroy();
  }

  public void onDisConnect(String paramString, int paramInt1, int paramInt2)
  {
  }

  /**
   * Storing both times enables onPlayerTime progress updates and seek-bar dragging.
   */
  public void onFileTime(int paramInt, Time paramTime1, Time paramTime2)
  {
    this.mBegineTime = paramTime1;
    this.mEndTime = paramTime2;
    updateTime(paramTime1, paramTime2);
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Back goes through exit so playback is torn down; returning true consumes the key.
    if (paramInt == KeyEvent.KEYCODE_BACK)
    {
      exit();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  public void onMoveWindowBegin(int paramInt)
  {
  }

  public boolean onMoveWindowEnd(int paramInt, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  public void onMovingWindow(int paramInt, float paramFloat1, float paramFloat2)
  {
  }

  public void onOpenDeviceList(int paramInt)
  {
  }

  public void onPageChange(int paramInt1, int paramInt2, int paramInt3)
  {
  }

  protected void onPause()
  {
    super.onPause();
    // Pauses only when the selected window is playing (status 0) and sets the play icons directly;
    // nothing here resumes playback.
    if (this.mPlayWindow.getPlayerStatus(this.mPlayWindow.getSelectedWindowIndex()) == 0)
    {
      this.mManager.pause(this.mPlayWindow.getSelectedWindowIndex());
      this.mPlayPauseView.setImageResource(R.drawable.playback_play_s);
      this.mPlayPauseViewHor.setImageResource(R.drawable.horizontal_playback_play_s);
    }
  }

  public void onPlayFinished(final int paramInt)
  {
    if (isFinishing())
      return;
    // Skipped while finishing; otherwise the bars are reset and the window, speed icon, toolbar,
    // play button and fisheye state are restored on the UI thread.
    resetSeekBar();
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        FilePlayBackActivity.this.mPlayWindow.hidePlayRander(0);
        FilePlayBackActivity.this.mManager.upDateSpeedIcon(paramInt, 2, 1.0F);
        FilePlayBackActivity.this.mPlayWindow.stopToolbarBtnFlash(paramInt, 0, IWindowComponent.FlashMode.Normal);
        FilePlayBackActivity.this.mPlayWindow.setToolbarText(paramInt, FilePlayBackActivity.this.mToolBarDeviceName);
        FilePlayBackActivity.this.updatePlayBtn(paramInt);
        FilePlayBackActivity.this.mManager.setIconMode(PlayWindowControl.WIN_STATES.REPLAY, 0, null);
        FilePlayBackActivity.this.mManager.exitFishMode(false);
      }
    });
  }

  public void onPlayStatusChanged(int paramInt1, int paramInt2)
  {
    updatePlayBtnAsync(paramInt2);
  }

  public void onPlayerResult(int paramInt1, int paramInt2, int paramInt3)
  {
    // A window without a camera is a failure with error text for the code. Code 1 with a third
    // value of 0 is a success, code 1 with any other third value posts nothing, and any other code
    // is a failure.
    if ((FileCamera) this.mPlayWindow.getCamera(paramInt1) == null)
    {
      postHandle(paramInt1, ErrorHelper.getError(paramInt2, this), 103);
    }
    else if (paramInt2 == 1)
    {
      if (paramInt3 == 0)
        postHandle(paramInt1, null, 102);
    }
    else
      postHandle(paramInt1, ErrorHelper.getError(paramInt2, this), 103);
  }

  public void onPlayerTime(int paramInt, Time paramTime)
  {
    // Progress is applied only after onFileTime and never during a drag.
    if ((this.mBegineTime != null) && (this.mEndTime != null) && (!this.mIsTouchSeekBar))
      updateProgress(paramTime);
  }

  public void onProgressChanged(DVRSeekBar paramDVRSeekBar, float paramFloat1, float paramFloat2)
  {
    if (this.mBegineTime != null)
    {
      // Bubble x = touch x + the bar's screen x − mThumbWidth, then shifted by half of mPopWidth;
      // the text shows the begin time plus the progress, so progress 90 shows begin plus 90
      // seconds.
      int i = (int)paramFloat1 + this.mLocation[0] - this.mThumbWidth;
      long l1 = (long)paramDVRSeekBar.getProgress();
      long l2 = this.mBegineTime.toSeconds();
      Time localTime = new Time(l1 + l2);
      this.mPopTimeText.setText(localTime.toShortString());
      // -1 for width and height keeps the popup's current size.
      this.mPopupWindow.update(i + this.mPopWidth / 2, this.mPopWindowY, -1, -1);
    }
  }

  public void onQueryReordFaild(int paramInt1, int paramInt2)
  {
  }

  public void onRecordResult(int paramInt, boolean paramBoolean, int paramInt2)
  {
  }

  public void onRecordStop(int paramInt1, int paramInt2)
  {
  }

  public void onReflash(int paramInt)
  {
  }

  public void onSelectWinIndexChange(int paramInt1, int paramInt2)
  {
  }

  public void onSnapResult(boolean paramBoolean, int paramInt)
  {
    // Only failures are reported, with the code passed to showToast.
    if (!paramBoolean)
      showToast(paramInt);
  }

  public void onStartTrackingTouch(DVRSeekBar paramDVRSeekBar, float paramFloat1, float paramFloat2)
  {
    if (this.mBegineTime != null)
    {
      this.mIsTouchSeekBar = true;
      // Drawable sizes are read once, on the first drag.
      if (this.mPopWidth == 0)
      {
        this.mThumbWidth = (getResources().getDrawable(R.drawable.playback_body_timebg_n).getIntrinsicWidth() / 2);
        this.mPopWidth = getResources().getDrawable(R.drawable.thumb).getIntrinsicWidth();
      }
      // Stops the hide timer so the landscape menu does not slide away mid-drag.
      stopHide();
      RelativeLayout localRelativeLayout;
      int i;
      paramDVRSeekBar.getLocationOnScreen(this.mLocation);
      i = this.mLocation[0] + (int)paramFloat1 - this.mThumbWidth;
      // Places the bubble mPopWidth plus 26 pixels above the bar's top edge.
      this.mPopWindowY = (-26 + this.mLocation[1] - this.mPopWidth);
      localRelativeLayout = this.mRootView;
      // Gravity 51 is TOP|LEFT, so the offsets are measured from the top-left of the screen.
      this.mPopupWindow.showAtLocation(localRelativeLayout, 51, i + this.mPopWidth / 2, this.mPopWindowY);
    }
  }

  protected void onStop()
  {
    super.onStop();
  }

  public void onStopTrackingTouch(DVRSeekBar paramDVRSeekBar)
  {
    if (this.mBegineTime != null)
    {
      // Absolute seek target in seconds is the begin time plus the bar progress; the seek goes to
      // window 0 and then the hide timer restarts and the bubble closes.
      long l = (long)paramDVRSeekBar.getProgress() + this.mBegineTime.toSeconds();
      this.mManager.seek(0, l);
      this.mIsTouchSeekBar = false;
      startHide();
      this.mPopupWindow.dismiss();
    }
  }

  public void onStreamPlayed(int paramInt)
  {
  }

  public void onStreamStartRequest(int paramInt)
  {
  }

  public void onWindowSelected(int paramInt)
  {
    // Tapping the play window toggles the landscape menu.
    showOrHideHorMenuAtSurfaceClick();
  }

  protected void startPlay()
  {
    int i = -1;
    if (this.mFilePath != null)
    {
      i = this.mManager.playFile(this.mFilePath);
    }
    else
    {
      // Without a fileName extra, the path comes from the intent's data URI, and only files ending
      // in .dav are accepted.
      String str = getIntent().getData().getPath();
      if (str.endsWith(".dav"))
      {
        // The toolbar name is the file name without directory or extension; for example,
        // /sdcard/rec/cam1.dav gives cam1.
        this.mToolBarText = str.substring(1 + str.lastIndexOf("/"), str.lastIndexOf("."));
        i = this.mManager.playFile(str);
      }
      else
      {
        // For any other extension, i stays -1, so besides this toast a failure message with the
        // matching error text is posted below.
        Toast localToast = Toast.makeText(this, R.string.davplayer_notice, Toast.LENGTH_LONG);
        localToast.setGravity(17, 0, 0);
        localToast.show();
      }
    }
    if (this.mToolBarText == null)
      this.mToolBarText = "";
    // A result of 1 counts as success for window 0; any other result becomes error text from
    // ErrorHelper.
    if (i == 1)
    {
      postHandle(0, this.mToolBarText, 102);
    }
    else
    {
      String str = ErrorHelper.getError(i, this);
      postHandle(0, str, 103);
    }
  }

  // Counts seconds while the landscape menu is shown and asks the handler to hide it after five.
  private class HideControlBarThread extends Thread
  {
    private HideControlBarThread()
    {
    }

    public void run()
    {
      // The count is raised before each one-second sleep, so the fifth pass sends the message
      // about five seconds after the last reset; the loop keeps counting past five without sending
      // again until stopHide clears mIsHideBar.
      while (FilePlayBackActivity.this.mIsHideBar)
      {
        FilePlayBackActivity.this.mShowSecond = (1 + FilePlayBackActivity.this.mShowSecond);
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException localInterruptedException)
        {
          // An interrupt only prints the trace; the loop goes on and checks the flag again.
          localInterruptedException.printStackTrace();
        }
        if (FilePlayBackActivity.this.mShowSecond == 5)
          FilePlayBackActivity.this.mHandler.sendEmptyMessage(200);
      }
    }
  }
}
