/*
 * Plays one local recording in a single play window and drives a seek bar, two time labels and a
 * floating time popup from the player's callbacks. onCreate reads the file from the intent and
 * builds a FilePlayManager, which becomes the play window's listener. It then starts playback.
 * Start and player results go through postHandle into mHandler, which reports success or failure
 * to the manager on the main thread. onFileTime supplies the file's begin and end, and every
 * seek-bar position is counted in seconds from mBegineTime. Teardown runs through exit() or
 * onDestroy, and mReleased keeps it from being repeated.
 */
package com.mm.android.direct.door.localfile;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.Api.FileCamera;
import com.mm.Api.Time;
import com.mm.android.direct.gdmssphone.DVRSeekBar;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.localfile.FilePlayCallback;
import com.mm.android.direct.localfile.FilePlayManager;
import com.mm.android.direct.playcontrol.PlayWindowControl;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;
import com.mm.progressbar.timebar.ClipRect;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;

public class DoorFilePlayBackActivity extends BaseActivity implements View.OnClickListener, FilePlayCallback, DVRSeekBar.OnDVRSeekBarChangeListener {
	/**
	 * Window index passed to seek; the play window is set up with one cell, so 0 addresses it.
	 */
	public static final int TOOLBAR_EPTZ_INDEX = 0;

	/**
	 * Message codes for mHandler; postHandle puts the window index in arg1 and a label or error
	 * text in obj.
	 */
	private static final int PLAY_SUCCESS = 102;
	private static final int PLAY_FAIL = 103;

	/**
	 * Capture mode handed to the manager on every snapshot; nothing in this class changes it from
	 * 0.
	 */
	private int mCaptureMode = 0;

	private RelativeLayout mTitleLayout;
	private RelativeLayout mRootView;
	private ImageView mMenuCamera;
	private ImageView mPlayPauseView;
	private ImageView mFlowView;

	private PlayWindow mPlayWindow;
	private FilePlayManager mManager;
	private PopupWindow mPopupWindow;

	private DVRSeekBar mSeekBar;
	private TextView mStartTimeView;
	private TextView mEndTimeView;
	private TextView mPopTimeText;

	/**
	 * Vertical popup position, computed when a drag starts and reused while the drag moves.
	 */
	private int mPopWindowY = 0;
	/**
	 * Stays 0 until the first drag measures the thumb drawable, so the measuring runs once.
	 */
	private int mPopWidth = 0;
	/**
	 * Replaced on the first drag by half the popup background's intrinsic width.
	 */
	private int mThumbWidth = 40;
	/**
	 * Set by onFileTime; while mBegineTime is null, every seek-bar handler and onPlayerTime does
	 * nothing.
	 */
	private Time mBegineTime, mEndTime;
	/**
	 * Screen position of the seek bar, filled when a drag starts and read by onProgressChanged.
	 */
	private int[] mLocation = new int[2];
	private String mFilePath;
	private String mToolBarDeviceName;
	private String mToolBarText;

	/**
	 * True while the user drags, so player time updates don't move the thumb under the finger.
	 */
	private boolean mIsTouchSeekBar = false;
	/**
	 * Set once the window is stopped and the manager uninitialised, so onDestroy skips a second
	 * teardown.
	 */
	private boolean mReleased = false;

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Messages that arrive after finish() are dropped so a closing manager and its views
			// are not touched.
			if (isFinishing()) {
				return;
			}

			switch (msg.what) {
			case PLAY_SUCCESS:
				int index = msg.arg1;
				String deviceName = (String) msg.obj;
				mManager.playSuccess(index, deviceName);
				updatePlayBtn(index);
				// Kept so onPlayFinished can put this name back on the toolbar.
				mToolBarDeviceName = deviceName;
				break;
			case PLAY_FAIL:
				index = msg.arg1;
				deviceName = (String) msg.obj;
				mManager.playFaild(index, deviceName);
				clearSeekBar();
				mToolBarDeviceName = deviceName;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Posted to the handler so it runs on the main thread even when a player callback calls it.
	 */
	private void clearSeekBar() {
		mHandler.post(new Runnable() {
			public void run() {
				mSeekBar.clear();
				mStartTimeView.setText("00:00:00");
				mEndTimeView.setText("00:00:00");
				mSeekBar.invalidate();
			}
		});
	}

	/**
	 * Shared by the title back button and the back key: it stops window 0, detaches the listener,
	 * clears the bar, uninitialises the manager, marks the release and then finishes.
	 */
	private void exit() {
		mPlayWindow.stop(0);
		if (mPlayWindow != null) {
			mPlayWindow.setWindowListener(null);
		}

		clearSeekBar();

		mManager.unInit();
		mReleased = true;
		finish();
	}

	private void initControlPanel() {
		mSeekBar = (DVRSeekBar) findViewById(R.id.file_playBack_seekbar);
		mSeekBar.setOnSeekBarChangeListener(this);
		mStartTimeView = (TextView) findViewById(R.id.file_playBack_startTime);
		mEndTimeView = (TextView) findViewById(R.id.file_playBack_endTime);

		mPlayPauseView = (ImageView) findViewById(R.id.menu_play);
		mPlayPauseView.setOnClickListener(this);
		mFlowView = (ImageView) findViewById(R.id.menu_slow);
		mFlowView.setOnClickListener(this);

		mPopTimeText = new TextView(this.getApplicationContext());
		mPopTimeText.setBackgroundResource(R.drawable.playback_body_timebg_n);
		// Gravity 17 is Gravity.CENTER.
		mPopTimeText.setGravity(17);
		mPopTimeText.setPadding(0, 0, 0, 20);
		mPopTimeText.setText("00:00:00");
		mPopTimeText.setTextColor(Color.WHITE);

		// -2 is WRAP_CONTENT for both width and height, so the popup sizes itself to the time
		// text.
		mPopupWindow = new PopupWindow(mPopTimeText, -2, -2);
		mPopupWindow.setOutsideTouchable(true);
	}

	private void initData() {
		mManager = new FilePlayManager();
		// Same "door/" folder key that the door grid fragments return from getFilePath.
		mManager.setKeyPath("door/");
		mManager.setCallBack(this);
		MusicTool musicTool = new MusicTool(this);
		musicTool.SetRes(0, R.raw.capture);
		mManager.setCaptureMusicTool(musicTool);
		// When this extra is absent, startPlay falls back to the path of the intent's data URI.
		mFilePath = getIntent().getStringExtra("fileName");
		mToolBarText = getIntent().getStringExtra("name");
	}

	private void initMenu() {
		mMenuCamera = (ImageView) findViewById(R.id.menu_capture);

		mMenuCamera.setOnClickListener(this);
	}

	private void initPlayWindow() {
		mPlayWindow = (PlayWindow) findViewById(R.id.playwindow);
		mPlayWindow.init(1, 1, 0);
		// The manager receives both window and player events, and every result reaches this
		// activity through its callback.
		mPlayWindow.setWindowListener(mManager);
		mPlayWindow.setPlayerEventListener(mManager);
		mPlayWindow.setCellSelected(0);
		mPlayWindow.setUIControlMode(0, 1);
		mPlayWindow.hideToolbarBitRateText(0);
		mManager.setPlayWindow(mPlayWindow);
		mManager.setType(1);
	}

	private void initTitle() {
		mRootView = (RelativeLayout) findViewById(R.id.file_playBackRoot);
		mTitleLayout = (RelativeLayout) findViewById(R.id.file_playback_title);
		mTitleLayout.setVisibility(View.VISIBLE);
		ImageView view = (ImageView) findViewById(R.id.title_left_image);
		view.setBackgroundResource(R.drawable.title_btn_back);
		view.setOnClickListener(this);
		TextView titleCenterTv = (TextView) findViewById(R.id.title_center);
		String[] str = getResources().getStringArray(R.array.push_display_type);
		titleCenterTv.setText(str[0]);
	}

	/**
	 * initData must already have run, because initPlayWindow hands mManager to the play window;
	 * setPlayWindowLayout runs a second time inside setConfiguration after the fullscreen flag is
	 * cleared.
	 */
	private void initViewElement() {
		initTitle();
		initPlayWindow();
		initMenu();
		initControlPanel();
		setPlayWindowLayout();
		setConfiguration();
	}

	@Override
	public void notifyFishBtn(boolean b) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Static PlayWindow flag, cleared before the layout with the play window is inflated.
		PlayWindow.isDoorMode = false;
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		UIUtility.checkInit(this);
		setContentView(R.layout.door_file_playback);
		initData();
		initViewElement();
		startPlay();
	}

	@Override
	public void onAudioChange(boolean isChecked) {
	}

	@Override
	public void onClearTimeBar(int index) {
		clearSeekBar();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_image:
			exit();
			break;
		case R.id.menu_play:
			// Only the request is made here; the icon changes when onPlayStatusChanged reports the
			// new state.
			mManager.switchPlayOrPaus(mPlayWindow.getSelectedWindowIndex());
			break;
		case R.id.menu_capture:
			// Rapid repeated taps are ignored, so one burst of tapping takes a single snapshot.
			if (!UIUtility.isFastDoubleClick()) {
				mManager.capture(mCaptureMode,
						mPlayWindow.getSelectedWindowIndex());
			}
			break;
		case R.id.menu_slow:
			mManager.setSpeedEX(mPlayWindow.getSelectedWindowIndex(), false,
					mToolBarDeviceName);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mSeekBar != null) {
			mSeekBar.unInit();
			mSeekBar = null;
		}
		if (mPlayWindow != null) {
			// If exit() already released the player, only the listener is detached here.
			if (!mReleased) {
				// The seek bar is gone, so the manager must not call back while it closes.
				mManager.setCallBack(null);
				mPlayWindow.stop(0);
				mManager.unInit();
				mReleased = true;
			}
			mPlayWindow.setWindowListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onDisConnect(String deviceName, int index, int connectState) {
	}

	@Override
	public void onFileTime(int win, Time beginTime, Time endTime) {

		mBegineTime = beginTime;
		mEndTime = endTime;

		// The seek bar's maximum becomes the file length in seconds.
		updateTime(beginTime, endTime);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exit() like the title button; other keys go to the base class.
		boolean isConsumed = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exit();
			break;
		default:
			isConsumed = super.onKeyDown(keyCode, event);
			break;
		}
		return isConsumed;
	}

	@Override
	public void onMoveWindowBegin(int index) {
	}

	@Override
	public boolean onMoveWindowEnd(int i, float x, float y) {
		return false;
	}

	@Override
	public void onMovingWindow(int index, float x, float y) {
	}

	@Override
	public void onOpenDeviceList(int index) {
	}

	@Override
	public void onPageChange(int index, int pageIndex, int pageCount) {
	}

	@Override
	public void onPlayFinished(final int index) {

		// The bar reset is posted to the handler, and the window icons are reset on the UI thread:
		// replay icon, speed 1.0 and the stored toolbar name.
		if (!isFinishing()) {
			resetSeekBar();
			runOnUiThread(new Runnable() {

				public void run() {
					mPlayWindow.hidePlayRander(0);
					mManager.upDateSpeedIcon(index, 2, 1.0F);
					mPlayWindow.stopToolbarBtnFlash(index, 0,
							IWindowComponent.FlashMode.Normal);
					updatePlayBtn(index);
					mManager.setIconMode(PlayWindowControl.WIN_STATES.REPLAY, 0, null);
					if (mToolBarDeviceName != null) {
						mPlayWindow.setToolbarText(mPlayWindow.getSelectedWindowIndex(), mToolBarDeviceName);
					}
				}
			});
		}
	}

	@Override
	public void onPlayStatusChanged(int winId, int playerState) {
		updatePlayBtnAsync(playerState);
	}

	@Override
	public void onPlayerResult(int index, int status, int result) {
		// A window that no longer holds a FileCamera counts as a failure; status 1 with result 0
		// counts as success, status 1 with any other result posts nothing, and any other status
		// posts the error text.
		FileCamera file = (FileCamera) mPlayWindow.getCamera(index);
		if (null == file) {
			postHandle(index, ErrorHelper.getError(status, this), PLAY_FAIL);
			return;
		}

		if (status == 1) {
			if (result == 0) {
				postHandle(index, mToolBarText, PLAY_SUCCESS);
			}
		} else {
			postHandle(index, ErrorHelper.getError(status, this), PLAY_FAIL);
		}
	}

	@Override
	public void onPlayerTime(int win, Time time) {
		if (mBegineTime != null) {
			if (mBegineTime == null || mEndTime == null) {
				return;
			}
			// Skipped while dragging, so the thumb stays where the finger holds it.
			if (!mIsTouchSeekBar) {
				updateProgress(time);
			}
		}
	}

	@Override
	public void onProgressChanged(DVRSeekBar seekBar, float x, float y) {
		if (mBegineTime != null) {
			// Popup x is touch x plus the bar's screen x minus mThumbWidth, shifted by half
			// mPopWidth below.
			int popX = (int) x + mLocation[0] - mThumbWidth;

			// Progress counts seconds from the file start; with a begin of 10:00:00 and progress
			// 90, the popup shows 10:01:30.
			long realTime = (long) seekBar.getProgress() + mBegineTime.toSeconds();

			Time time = new Time(realTime);
			String string = time.toShortString();

			mPopTimeText.setText(string);
			// Width and height of -1 keep the popup's current size and move only its position.
			mPopupWindow.update(popX + mPopWidth / 2, mPopWindowY, -1, -1);
		}
	}

	@Override
	public void onQueryReordFaild(int index, int errorCode) {
	}

	@Override
	public void onRecordResult(int index, boolean success, int errorCode) {
	}

	@Override
	public void onRecordStop(int index, int errorCode) {
	}

	@Override
	public void onReflash(int index) {
	}

	@Override
	public void onSelectWinIndexChange(int oldIndex, int newIndex) {
	}

	@Override
	public void onSnapResult(boolean success, int errorCode) {
		// Only failed snapshots produce a message; a successful one is silent here.
		if (!success) {
			showToast(errorCode);

		}
	}

	@Override
	public void onStartTrackingTouch(DVRSeekBar seekbar, float x, float y) {
		if (mBegineTime != null) {
			mIsTouchSeekBar = true;
			if (mPopWidth == 0) {
				mThumbWidth = getResources()
						.getDrawable(R.drawable.playback_body_timebg_n)
						.getIntrinsicWidth() / 2;
				mPopWidth = getResources().getDrawable(R.drawable.thumb)
						.getIntrinsicWidth();
			}

			seekbar.getLocationOnScreen(mLocation);
			int xPos = (int)x + mLocation[0] - mThumbWidth;
			// The popup sits 26 pixels plus the thumb width above the bar; a bar top at y 1000
			// with a 40-pixel thumb gives y 934.
			mPopWindowY = mLocation[1] - 26 - mPopWidth;

			mPopupWindow.showAtLocation(mRootView, Gravity.LEFT | Gravity.TOP,
					xPos + mPopWidth / 2, mPopWindowY);
		}
	}

	@Override
	public void onStopTrackingTouch(DVRSeekBar seekbar) {
		if (mBegineTime != null) {
			// Relative progress plus begin seconds gives the absolute time to seek to.
			long realTime = (long) seekbar.getProgress() + mBegineTime.toSeconds();

			mManager.seek(TOOLBAR_EPTZ_INDEX, realTime);
			mIsTouchSeekBar = false;
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onStreamPlayed(int index) {
	}

	@Override
	public void onStreamStartRequest(int index) {
	}

	@Override
	public void onWindowSelected(int winId) {
	}

	/**
	 * The "fileName" extra wins; otherwise the intent's data path is played only if it ends in
	 * ".dav", and the label becomes its base name, so /a/b/clip.dav gives "clip". Any other path
	 * shows a notice, and result stays -1, which posts PLAY_FAIL.
	 */
	protected void startPlay() {
		int result = -1;
		if (mFilePath != null) {
			result = mManager.playFile(mFilePath);
		} else {
			String file = getIntent().getData().getPath();
			if (file.endsWith(".dav")) {
				mToolBarText = file.substring(file.lastIndexOf("/") + 1,file.lastIndexOf("."));
				result = mManager.playFile(file);
			} else {
				Toast toast = Toast.makeText(this, R.string.davplayer_notice,Toast.LENGTH_LONG);
				toast.setGravity(17, 0, 0);
				toast.show();
			}
		}

		// A null label becomes empty, so the success message always carries text.
		mToolBarText = mToolBarText == null ? "" : mToolBarText;

		// Only a return of 1 from playFile counts as a started playback.
		if (result == 1) {
			postHandle(0, mToolBarText, PLAY_SUCCESS);
		} else {
			postHandle(0, ErrorHelper.getError(result, this), PLAY_FAIL);
		}
	}

	/**
	 * Hands the outcome to mHandler so the manager and the buttons are updated on the main thread.
	 */
	private void postHandle(int index, String text, int what) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = index;
		msg.obj = text;
		mHandler.sendMessage(msg);
	}

	private void resetSeekBar() {
		mHandler.post(new Runnable() {
			public void run() {
				mSeekBar.setProgress(0);
				mSeekBar.clear();
			}
		});
	}

	private void setConfiguration() {
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setPlayWindowLayout();
	}

	/**
	 * The window is as wide as the screen and as tall as it is wide, minus 60 on small screens:
	 * 320x480 gives 320x260 and 720x1280 gives 720x720.
	 */
	private void setPlayWindowLayout() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// small screens leave room below the square play window
		boolean isInputMothod = (width < 480 && height < 800)
				|| (width < 800 && height < 480);
		int top = 0;
		if (isInputMothod) {
			top = 60;
		}

		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width,
				width - top);
		mPlayWindow.setLayoutParams(layout);
	}

	private void updatePlayBtn(int index) {
		// Status 0 shows the door stop icon, and any other status shows the play icon.
		if (mPlayWindow.getPlayerStatus(index) == 0) {
			mPlayPauseView
					.setBackgroundResource(R.drawable.door_palyback_body_stop_h);
		} else {
			mPlayPauseView
					.setBackgroundResource(R.drawable.playback_play_s);
		}
	}

	/**
	 * Same icon mapping as updatePlayBtn for status 0 and statuses 1 to 4; any other value leaves
	 * the icon as it is.
	 */
	private void updatePlayBtnAsync(int status) {
		switch (status) {
		case 0:
			mPlayPauseView
					.setBackgroundResource(R.drawable.door_palyback_body_stop_h);
			break;

		case 1:
		case 2:
		case 3:
		case 4:
			mPlayPauseView
					.setBackgroundResource(R.drawable.playback_play_s);
			break;
		default:
			break;
		}
	}

	private void updateProgress(final Time time) {
		runOnUiThread(new Runnable() {

			public void run() {
				// Position in seconds from the file start; 10:00:45 against a begin of 10:00:00
				// gives 45, and the single clip rect from 0 to 45 marks the played part.
				int progress = (int) (time.toSeconds() - mBegineTime
						.toSeconds());

				ArrayList<ClipRect> rectList = new ArrayList<ClipRect>();

				ClipRect rect = new ClipRect(0, progress);
				rectList.add(rect);

				mSeekBar.setClipRects(rectList);
				mSeekBar.setProgress(progress);
			}
		});
	}

	private void updateTime(final Time beginTime, final Time endTime) {
		long begin = beginTime.toSeconds();
		long end = endTime.toSeconds();

		// Length in seconds becomes the bar maximum; 10:00:00 to 10:05:00 gives 300.
		final long length = end - begin;
		final String s = beginTime.toShortString();
		final String e = endTime.toShortString();

		mSeekBar.setMax(length);
		runOnUiThread(new Runnable() {

			public void run() {
				mSeekBar.setDVR(false);
				mSeekBar.setProgress(0);

				mStartTimeView.setText(s);
				mEndTimeView.setText(e);

				mSeekBar.invalidate();
			}
		});
	}

}
