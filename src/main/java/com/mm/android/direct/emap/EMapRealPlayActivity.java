/*
 * Plays the live stream of one channel, chosen by the "channel_id" intent extra, in a single
 * square play window. LivePreviewManager drives playback and reports back through the
 * PreviewCallback methods here. The callbacks that matter post Messages to mHandler, which updates
 * window state and shows toasts on the main thread. Playback stops in onStop, resumes on later
 * onStart calls, and is torn down in exit(), which runs on the back key, on the title back button
 * and in onDestroy.
 */
package com.mm.android.direct.emap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.Api.DirectBaseCamera;
import com.mm.Api.Time;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.playcontrol.PlayWindowControl;
import com.mm.android.direct.preview.LivePreviewManager;
import com.mm.android.direct.preview.PreviewCallback;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.login.LoginModule;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

public class EMapRealPlayActivity extends BaseActivity implements
		PreviewCallback, View.OnClickListener {

	private PlayWindow mPlayWindow;
	private LivePreviewManager mPreviewManager;
	private int mChannelId;
	/**
	 * True until the first onStart; that call is skipped because onCreate has already started
	 * playback.
	 */
	private boolean mIsFirst = true;
	/**
	 * Handler message code posted by onStreamPlayed; it must not clash with the other case labels
	 * in mHandler.
	 */
	private final static int STREAM_PLAYED = 1001;

	@Override
	public void onAudioChange(boolean bStart) {

	}

	@Override
	public void onAutoTalkFalid(long nIndex) {

	}

	@Override
	public void onAutoTalkStop(long nIndex) {

	}

	@Override
	public void onChangeMenuState(boolean bOpen, int nChannel) {

	}

	@Override
	public void onChangeSplit(int splitType) {

	}

	@Override
	public void onClearTimeBar(int nIndex) {

	}

	@Override
	public void onCloseAll() {

	}

	@Override
	public void onError(int errCode, Bundle extData) {
		// The error code itself becomes the message's what, so only codes that match a
		// bundle-reading case in mHandler have an effect; any other code falls to the default
		// branch and is dropped.
		postHandle(errCode, extData);
	}

	@Override
	public void onOpenDeviceList(int nWindowCount) {

	}

	@Override
	public void onOpenEvent() {

	}

	@Override
	public void onPageChange(int nCurrentPage, int nAllPageCounts,
			int nPageGroup) {
	}

	@Override
	public void onPlaySpeedChanged(int videoType, float speed) {

	}

	@Override
	public void onPlayStatusChanged(int videoType, int status) {

	}

	@Override
	public void onPlayerResult(final int nIndex, final int nMsgId, final int recordType) {
		// A missing camera, or a camera whose device or channel record is not in the local store,
		// is reported as failure 103. A successful start is reported as 102, and any other message
		// id is reported as 103 with ErrorHelper's text.
		DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow
				.getCamera(nIndex);
		if (null == camera) {
			postHandle(nIndex, ErrorHelper.getError(nMsgId, this), 103);
			return;
		}
		int base_id = Integer.valueOf(camera.loginParam.deviceID);
		int base_channel = camera.channel;
		Channel channel = ChannelManager.instance().getChannelByDIDAndNum(
				base_id, base_channel);
		Device base = DeviceManager.instance().getDeviceByID(base_id);
		if (null == channel || null == base) {
			postHandle(nIndex, getString(R.string.push_chn_not_exist), 103);
			return;
		}

		// 1 means the stream started; anything else is an error code
		if (nMsgId == 1) {
			// A successful start is reported only when recordType is 0; for any other recordType
			// nothing is posted.
			if (recordType == 0) {
				postHandle(nIndex, "", 102);
			}
		} else {
			postHandle(nIndex, ErrorHelper.getError(nMsgId, this), 103);
		}

	}

	@Override
	public void onPlayerTime(int nIndex, Time time) {

	}

	@Override
	public void onQueryReordFaild(int windowID, int error) {

	}

	@Override
	public void onReflash(int nIndex) {

		// Restarts playback of the given window without blocking the caller.
		mPlayWindow.playAsync(nIndex);
	}

	@Override
	public void onSelectWinIndexChange(int oldIndex, int newIndex) {

	}

	@Override
	public void onSnapResult(boolean success, int nWindowIndex) {

	}

	@Override
	public void onSplitNumber(int nSplitnumber, int nOpenWindowCount, int x,
			int y) {

	}

	@Override
	public void onMaximineWindowSize(int nMaxHeight, int nLeftMargin,
			int nTopMargin) {
	}

	@Override
	public void onResumeWindowSize(int nMaxHeight, int nLeftMargin,
			int nTopMargin) {
	}

	@Override
	public void onSwapCell(int src_index, int dest_index) {

	}

	@Override
	public boolean onWindowLongPressBegin(int nIndex,
			IWindowListener.Direction direction) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			exit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The static flag is shared by every PlayWindow, so it is reset before the layout is
		// inflated.
		PlayWindow.isDoorMode = false;
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		UIUtility.checkInit(this);
		setContentView(R.layout.emap_preview_layout);
		// Order matters: initData creates mPreviewManager and reads mChannelId, which
		// initViewElement uses for the title and window listeners, and startPlay needs the
		// initialised play window.
		initData();
		initViewElement();
		startPlay();
	}

	/**
	 * Runs on the main thread and handles every playback result message. Codes 102, 103 and
	 * STREAM_PLAYED read the window index from arg1, while the other cases read "num" (and
	 * "textName" for 105) from the bundle posted by onError.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Messages still queued after finishing began are ignored, since exit() may already
			// have uninitialised mPreviewManager.
			if (isFinishing()) {
				return;
			}
			int index = 0;
			String Info;
			Bundle data;

			switch (msg.what) {

			// 成功

			case 102: {
				index = msg.arg1;
				Info = (String) msg.obj;
				mPreviewManager.playSuccess(index, Info);
				break;
			}
			// 无权限
			case -2147483269: {

				data = msg.getData();
				index = data.getInt("num");

				mPreviewManager.stopWindow(index,
						getString(R.string.common_msg_no_permission));

				showToast(getString(R.string.common_msg_no_permission));
				break;
			}

			case 103: {
				index = msg.arg1;
				Info = (String) msg.obj;
				mPreviewManager.playFaild(index, Info);
				showToast(Info);
				break;
			}

			case 105: {
				data = msg.getData();
				index = data.getInt("num");
				Info = data.getString("textName");
				mPreviewManager.playFaild(index, Info);
				showToast(Info);
				break;
			}
			case STREAM_PLAYED:
				index = msg.arg1;
				mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.PLAYING, index, null);
				break;
			case 107:
				data = msg.getData();
				index = data.getInt("num");
				mPreviewManager.playFaild(index,
						getString(R.string.common_connect_failed));
				showToast(getString(R.string.common_connect_failed));
				break;
			default:

				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// When destroyed while finishing, isFinishing() is true, so exit() closes playback but
		// skips a second finish().
		exit();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so that exit() applies its slide-back animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViewElement() {
		initTitle();
		initPlayWindow();
	}

	private void initTitle() {
		((RelativeLayout) findViewById(R.id.title_layout))
				.setVisibility(View.VISIBLE);
		ImageView backup = (ImageView) findViewById(R.id.title_left_image);
		backup.setBackgroundResource(R.drawable.title_btn_back);
		backup.setOnClickListener(this);

		Channel channel = ChannelManager.instance().getChannelByID(mChannelId);
		if (channel != null) {
			((TextView) findViewById(R.id.title_center)).setText(channel
					.getName());
		}
	}

	private void initData() {
		mPreviewManager = new LivePreviewManager();
		Intent intent = getIntent();
		mChannelId = intent.getIntExtra("channel_id", -1);
		mPreviewManager.setCallBack(this);
	}

	private void initPlayWindow() {

		mPlayWindow = (PlayWindow) findViewById(R.id.playwindow);
		mPlayWindow.init(1, 1, 0);

		// mPreviewManager receives both window gestures and player events, and reports back to
		// this activity through the callback set in initData.
		mPlayWindow.setWindowListener(mPreviewManager);
		mPlayWindow.setPlayerEventListener(mPreviewManager);
		// Cell 0 is selected so that startPlay's getSelectedWindowIndex() returns it.
		mPlayWindow.setCellSelected(0);

		mPreviewManager.setPlayWindow(mPlayWindow);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Height equals the display width, giving a square view; a 720-pixel-wide display gives a
		// 720 by 720 window.
		int height = width;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height);
		mPlayWindow.setLayoutParams(params);
	}

	/**
	 * Posts an index-only message; STREAM_PLAYED uses it, since that case reads only arg1.
	 */
	private void postHandle(int index, int what) {
		Message msgN = mHandler.obtainMessage();
		msgN.what = what;
		msgN.arg1 = index;
		mHandler.sendMessage(msgN);
	}

	/**
	 * Puts the index in arg1 and the text in obj, which is the layout that cases 102 and 103 read.
	 */
	private void postHandle(int index, String info, int what) {
		Message msgN = mHandler.obtainMessage();
		msgN.what = what;
		msgN.arg1 = index;
		msgN.obj = info;
		mHandler.sendMessage(msgN);
	}

	/**
	 * Used by onError: the error code becomes what, and the cases that handle it read the index
	 * and text from this bundle.
	 */
	private void postHandle(int what, Bundle data) {
		Message msgN = mHandler.obtainMessage();
		msgN.what = what;
		msgN.setData(data);
		mHandler.sendMessage(msgN);
	}

	private void startPlay() {

		Channel channel = ChannelManager.instance().getChannelByID(mChannelId);
		// When the channel lookup returns null, a toast is shown and no playback is requested.
		if (channel == null) {
			showToast(R.string.push_chn_not_exist);
			return;
		}
		mPreviewManager
				.playChannel(mPlayWindow.getSelectedWindowIndex(), mChannelId);

	}

	private void exit() {
		// Streams are closed before unInit, so the manager is torn down with nothing playing.
		// finish() and the animation run only while the activity is not yet finishing.
		mPreviewManager.closeAll();
		mPreviewManager.unInit();
		if (!isFinishing()) {
			finish();
			this.overridePendingTransition(R.anim.activity_right_back,
					R.anim.activity_left_back);
		}
	}

	@Override
	public void onStart() {
		// Every start after the first replays the page that onStop stopped; posting to mHandler
		// runs the replay after onStart has returned.
		if(mIsFirst)
		{
			mIsFirst = false;
		}else
		{
			mHandler.post(new Runnable() {
				public void run() {

					mPlayWindow.playCurPageAsync();
				}
			});
		}
		
		super.onStart();
	}

	@Override
	public void onStreamPlayed(int index) {

		postHandle(index, STREAM_PLAYED);
	}

	@Override
	public void onRecordResult(int index, boolean success, int msgId) {

	}

	@Override
	public void onRecordStop(int index, int msgId) {

	}

	@Override
	public void onDisConnect(String deviceId, int error,final int deviceId2) {

		// Runs on the UI thread and uses only the numeric device id: that device's streams are
		// dropped, then the device is logged out.
		this.runOnUiThread(new Runnable() {
			public void run() {

				mPreviewManager.disconnect(deviceId2,EMapRealPlayActivity.this);
				LoginModule.instance().logOut(deviceId2);

			}

		});
	}

	@Override
	public void onWindowSelected(int nIndex) {

	}

	@Override
	public boolean onWindowDBClick(int nIndex, int splitMode) {
		// A double tap on a zoomed window (scale above 1) resets the zoom and consumes the event;
		// otherwise returning false leaves the tap to default handling.
		if (mPlayWindow.getScale(nIndex) > 1) {
			mPlayWindow.setIdentity(nIndex);
			return true;
		}
		return false;
	}

	@Override
	public void onPTZZoomBegin(int nIndex) {

	}

	@Override
	public void onPTZZoomEnd(int nIndex, IWindowListener.ZoomType type) {

	}

	@Override
	public void onSlippingBegin(IWindowListener.Direction direction) {

	}

	@Override
	public void onSlippingEnd(IWindowListener.Direction direction) {

	}

	@Override
	public void onStreamStartRequest(int nIndex) {

	}

	@Override
	public void onMoveWindowBegin(int nIndex) {

	}

	@Override
	public void onMovingWindow(int nIndex, float x, float y) {

	}

	@Override
	public boolean onMoveWindowEnd(int nIndex, float x, float y) {
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the visible streams while the activity is hidden; a later onStart replays them.
		mPlayWindow.stopCurPageAsync();
	}
}
