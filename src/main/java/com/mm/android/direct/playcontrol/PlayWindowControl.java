/*
 * Glue between a multi-cell PlayWindow and the app: it handles the window's player and gesture
 * events, drives each cell's overlay controls, and takes snapshots and recordings. Results go to
 * one PlayCallback, which is set through setCallBack and cleared by unInit. Single snapshots run
 * on the caller's thread, while bursts run on a one-second Timer that the mIsSnapShoting flag
 * guards. Stream start, first frames and resolution changes for device types 0 and 4 are logged
 * into the application-wide P2P statistics map, keyed by device IP and channel number. The
 * constructor registers with LoginModule, and unInit must later detach it.
 */
package com.mm.android.direct.playcontrol;

import android.os.Environment;

import com.mm.Api.DirectBaseCamera;
import com.mm.Api.Time;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.P2PStatisticsUpload;
import com.mm.android.direct.utility.SDCardUtil;
import com.mm.buss.login.ILoginStateChangeListener;
import com.mm.buss.login.LoginModule;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.uc.CellWindow;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PlayWindowControl implements IWindowListener,
		ILoginStateChangeListener, PlayCallback, IPlayerEventListener {

	public static final int MSG_START_OPEN = 0x65;

	public static final int MSG_PLAY_SUCCUSS = 0x66;

	public static final int MSG_PLAY_FAIL = 0x67;

	public static final int MSG_PLAY_FINISH = 0x68;

	public static final int MSG_DISCONNECT = 0x69;

	public final static int MSG_RECORD_STOP = 0x6a;

	public static final int MSG_OTHER_PLAY_FAIL = 0x6b;
	public static final int BASECOUNT = 100;


	/**
	 * Overlay states applied by setIconMode; each one decides which single control a cell shows
	 * and whether the render surface is visible.
	 */
	public enum WIN_STATES {
		NORMAL, PROGRESS, REFRESH, REPLAY, PLAYING, NONE
	}

	/**
	 * True while a burst runs; capture ignores every request until the burst ends or
	 * stopSnapShoting clears it.
	 */
	private boolean mIsSnapShoting = false;
	/**
	 * Set through setPlayWindow; several methods (setIconMode, getChannelByWindowIndex, the stream
	 * callbacks) call it without a null check, so it must be set before they run.
	 */
	protected PlayWindow mPlayWindow;
	protected boolean mIsSoundOn = false;
	private PlayCallback mCallback;
	/**
	 * Timer and task exist together only during a burst; a non-null task is what multiCapture uses
	 * to refuse a second burst.
	 */
	private Timer mCaptureTimer;
	private TimerTask mCaptureTimerTask;
	private MusicTool mMusicCapture;
	/**
	 * Inserted between "/snapshot/" and the timestamp in snapshot file names; set through
	 * setKeyPath.
	 */
	private String mKeyPath = "";
	/**
	 * Window index of the most recent burst, written by the CaptureTimerTask constructor.
	 */
	public int mCurrentSnapshot = 0;

	/**
	 * Registers with the LoginModule singleton; unInit must be called to detach, or the listener
	 * stays registered.
	 */
	protected PlayWindowControl() {
		LoginModule.instance().attachLoginStateChangeListener(this);
	}


	/**
	 * Starts a burst only if a play window is set, the cell is streaming and no burst task exists.
	 * The flag is raised before the timer starts, so capture rejects new requests right away.
	 */
	private void multiCapture(int mode, int windowIndex) {
		if (mPlayWindow == null) {
			return;
		}

		if (!mPlayWindow.isStreamPlayed(windowIndex)) {
			return;
		}

		if (null != mCaptureTimerTask) {
			return;
		}

		mIsSnapShoting = true;
		mCaptureTimer = new Timer();
		mCaptureTimerTask = new CaptureTimerTask(mode, windowIndex);
		// Fixed rate with zero delay: the first picture is taken at once, the next ones one second
		// apart.
		mCaptureTimer.scheduleAtFixedRate(mCaptureTimerTask, 0, 1000);
	}

	private class CaptureTimerTask extends TimerTask {
		/**
		 * Mode 1 gives count 3 and mode 2 gives count 5; any other positive mode leaves count at
		 * 0, so the first run ends the burst without a picture.
		 */
		public CaptureTimerTask(int mode, int current) {
			// mode 1 takes 3 pictures, mode 2 takes 5
			switch (mode) {
			case 1:
				count = 3;
				break;
			case 2:
				count = 5;
				break;
			}
			this.current = current;
			mCurrentSnapshot = current;
		}

		int index = 0;
		int count = 0;
		int current = 0;

		/**
		 * Runs on the Timer's own thread. With count 3, runs at 0, 1 and 2 s each take a picture
		 * and the run at 3 s tears down, so cleanup comes one period after the last shot.
		 */
		@Override
		public void run() {
			// The flag was cleared elsewhere (stopSnapShoting), so tear down without taking a
			// picture.
			if (!mIsSnapShoting) {
				index = 0;
				count = 0;
				if (null != mCaptureTimerTask) {
					mCaptureTimerTask.cancel();
					mCaptureTimerTask = null;
				}
				if (null != mCaptureTimer) {
					mCaptureTimer.cancel();
					mCaptureTimer = null;
				}
				mIsSnapShoting = false;
				return;
			}

			// Burst done: cancel the task and the timer and drop both references, so the next
			// capture call may start a new burst.
			if (index >= count) {
				index = 0;
				count = 0;
				if (null != mCaptureTimerTask) {
					mCaptureTimerTask.cancel();
					mCaptureTimerTask = null;
				}
				if (null != mCaptureTimer) {
					mCaptureTimer.cancel();
					mCaptureTimer = null;
				}
				mIsSnapShoting = false;
				return;
			}
			snapShot(current);
			index++;
		}
	}

	/**
	 * The picture is written only when external storage is mounted. A return of 1 from the window
	 * counts as success and plays the shutter sound if a MusicTool is set. Other results, or no
	 * mounted storage, are reported to the callback as failures with a string resource.
	 */
	private void snapShot(int windowIndex) {
		if (mPlayWindow == null) {
			return;
		}

		if (!mPlayWindow.isStreamPlayed(windowIndex)) {
			return;
		}

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Date dt = new Date();
			// The timestamp has one-second resolution, so each file name is the key path followed
			// by fourteen digits and ".jpg".
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
			String path = SDCardUtil.getSDCardPath() + "/snapshot/" + mKeyPath
					+ sf.format(dt) + ".jpg";
			int ret = mPlayWindow.snapShot(windowIndex, path);
			if (ret == 1) {
				if (mMusicCapture != null) {
					mMusicCapture.playSound(0, 0);
				}
			} else {
				if (mCallback != null) {
					mCallback.onSnapResult(false,
							R.string.preview_snapshot_failed);
				}
			}
		} else if (mCallback != null) {
			mCallback.onSnapResult(false, R.string.common_msg_no_sdcard);
		}
	}

	/**
	 * A mode of 0 or below takes one picture at once; a positive mode starts a timed burst. Both
	 * are ignored while a burst is running.
	 */
	public void capture(int mode, int windowIndex) {
		if (mIsSnapShoting) {
			return;
		}

		if (mode > 0) {
			multiCapture(mode, windowIndex);
		} else {
			snapShot(windowIndex);
		}
	}

	/**
	 * Stops all audio and removes every camera from the window; overlay states are not reset here.
	 */
	public void closeAll() {
		if (null != mPlayWindow) {
			mPlayWindow.closeAllAudio();
			mPlayWindow.clearCameras();
		}
	}

	/**
	 * Stops the stream, recording and audio and removes the camera, then returns the cell to
	 * NORMAL with the open button. Compare stopWindow, which keeps the camera and shows refresh.
	 */
	public void closeWindow(int windowIndex, String text) {
		if (null != mPlayWindow) {
			mPlayWindow.stopAsync(windowIndex);
			mPlayWindow.stopRecord(windowIndex);
			mPlayWindow.removeCamera(windowIndex);
			mPlayWindow.stopAudio(windowIndex);
			this.setIconMode(WIN_STATES.NORMAL, windowIndex, text);
		}
	}

	/**
	 * Calls mPlayWindow without a null check, so a play window must be set.
	 */
	public Channel getChannelByCurWindow() {
		int currentIndex = mPlayWindow.getSelectedWindowIndex();
		return getChannelByWindowIndex(currentIndex);
	}

	/**
	 * Returns null when the cell has no camera; the cast fails if the cell holds a camera of
	 * another type.
	 */
	public Channel getChannelByWindowIndex(int windowIndex) {
		DirectBaseCamera baseCamera = (DirectBaseCamera) mPlayWindow
				.getCamera(windowIndex);
		if (baseCamera == null) {
			return null;
		}
		return cameraToChannel(baseCamera);
	}

	/**
	 * For stream type 7, channel 5 becomes 5/4+1 = 2 and then -2; for type 10, channel 17 becomes
	 * 17/16+1 = 2 and then -2. Other types keep the raw channel. parseInt throws
	 * NumberFormatException if the device ID is not numeric.
	 */
	public Channel cameraToChannel(DirectBaseCamera mCamera) {
		int channel = mCamera.channel;
		// stream types 7 and 10 map to negative group numbers
		if (mCamera.streamType == 7) {
			channel = (channel / 4) + 1;
			channel = -channel;
		} else if (mCamera.streamType == 10) {
			channel = (channel / 16) + 1;
			channel = -channel;
		}
		int deviceId = Integer.parseInt(mCamera.loginParam.deviceID);
		return ChannelManager.instance().getChannelByDIDAndNum(deviceId,
				channel);
	}

	@Override
	public void notifyStop(int channel) {
	}

	@Override
	public void onAudioChange(boolean isSoundOn) {
	}

	@Override
	public void onBadFile(int windowIndex) {
	}

	@Override
	public void onBeforeLogout(String result) {

	}

	@Override
	public void onControlClick(int windowId,
			com.mm.uc.IWindowListener.ControlType type) {
	}

	@Override
	public boolean onDirectionEvent(Direction direction) {
		return false;
	}

	/**
	 * Drops the device's entry from the application's uploaded-P2P-info map.
	 */
	@Override
	public void onDisConnect(String mGuid, int nChannelID, int nIOType) {
		System.out.println("devIp" + mGuid);
		MyApplication.getInstance().getUploadedP2PInfo().remove(mGuid);
	}

	/**
	 * Forwards to the callback with the IO type parsed as an int; parseInt throws on a non-numeric
	 * string.
	 */
	@Override
	public void onDisconnect(String mGuid, int nChannelID, String strIOType) {

		if (mCallback != null) {
			mCallback.onDisConnect(mGuid, nChannelID,
					Integer.parseInt(strIOType));
		}
	}

	@Override
	public void onEZoomBegin(int windowIndex) {
	}

	@Override
	public void onEZoomEnd(int windowIndex) {
	}

	@Override
	public void onEZooming(int windowIndex, float scale) {
	}

	@Override
	public boolean onEvent(com.mm.uc.IWindowListener.EventType eventType,
			String value1, String value2) {
		return false;
	}

	@Override
	public void onFileTime(int windowIndex, Time startTime, Time endTime) {

	}

	@Override
	public void onFrameLost(int windowIndex) {
	}

	@Override
	public void onLoginResult(int isOk, int errorCode) {

	}

	@Override
	public void onMaximineWindowSize(int windowIndex, int w, int h) {
	}

	@Override
	public void onMoveWindowBegin(int windowIndex) {
		if (null == mPlayWindow) {
			return;
		}

	}

	@Override
	public boolean onMoveWindowEnd(int windowIndex, float x, float y) {
		return false;
	}

	@Override
	public void onMovingWindow(int windowIndex, float x, float y) {
	}

	@Override
	public void onNetworkDisconnected(int windowIndex) {
	}

	@Override
	public void onNoMorePage(boolean isLoadMore) {
	}

	@Override
	public void onOpenDeviceList(int windowIndex) {
	}

	@Override
	public void onPTZZoomBegin(int windowIndex) {
	}

	@Override
	public void onPTZZoomEnd(int windowIndex, ZoomType zoomType) {
	}

	@Override
	public void onPTZZooming(int windowIndex, float scale) {
	}

	@Override
	public void onPageChange(int currentPage, int totalPage, int windowSize) {
		if (mCallback != null) {
			mCallback.onPageChange(currentPage, totalPage, windowSize);
		}
	}

	@Override
	public void onPlayFinished(int windowIndex) {
	}

	@Override
	public void onPlayerResult(int nResult, int errorCode, int channelID) {
		if (mCallback != null) {
			mCallback.onPlayerResult(nResult, errorCode, channelID);
		}
	}

	@Override
	public void onPlayerTime(int windowIndex, Time time) {
	}

	@Override
	public void onReceiveData(int windowIndex, int frameType) {
	}

	@Override
	public void onRecordResult(int windowIndex, boolean success,
			int errorMessageID) {

	}

	@Override
	public void onRecordStop(int windowIndex, int recordType) {
		if (mCallback != null) {
			mCallback.onRecordStop(windowIndex, recordType);
		}
	}

	@Override
	public void onReflash(int windowIndex) {
	}

	/**
	 * Records "width*height_fps", for example "1280*720_25", in the P2P statistics entry of the
	 * cell's device and channel. Only device types 0 and 4 are logged, and only when both the
	 * channel and the device resolve.
	 */
	@SuppressWarnings("unused")
	@Override
	public void onResolutionChanged(int windowIndex, int frameW, int frameH,
			int fps) {
		if (mPlayWindow.getCamera(windowIndex) instanceof DirectBaseCamera) {
			DirectBaseCamera mCamera = (DirectBaseCamera) mPlayWindow
					.getCamera(windowIndex);
			if (mCamera != null) {
				int deviceId = Integer.valueOf(mCamera.loginParam.deviceID);
				Channel channel = cameraToChannel(mCamera);
				Device deviceByID = DeviceManager.instance().getDeviceByID(
						deviceId);
				if (null != channel && null != deviceByID) {
					int type = deviceByID.getDeviceType();
					if (type == 0 || type == 4) {
						HashMap<String, HashMap<Integer, P2PStatisticsUpload>> pInfo = MyApplication
								.getInstance().getP2pinfo();
						// Get-or-create at both levels; putting both maps back stores entries that
						// were just created.
						HashMap<Integer, P2PStatisticsUpload> dInfo = null;
						if (pInfo.get(deviceByID.getIp()) == null) {
							dInfo = new HashMap<Integer, P2PStatisticsUpload>();
						} else {
							dInfo = pInfo.get(deviceByID.getIp());
						}
						P2PStatisticsUpload p2pInfo = null;
						if (dInfo.get(channel.getNum()) == null) {
							p2pInfo = new P2PStatisticsUpload();
						} else {
							p2pInfo = dInfo.get(channel.getNum());
						}
						p2pInfo.setStreamInfo(frameW + "*" + frameH + "_" + fps);
						dInfo.put(channel.getNum(), p2pInfo);

						pInfo.put(deviceByID.getIp(), dInfo);

					}
				}
			}
		}

	}

	@Override
	public void onResumeWindowSize(int windowIndex, int w, int h) {
	}

	/**
	 * While sound is on, audio follows the selection: all audio stops and only the newly selected
	 * cell plays. Reselecting the same cell does nothing.
	 */
	@Override
	public void onSelectWinIndexChange(int newIndex, int lastIndex) {
		if (newIndex == lastIndex) {
			return;
		}
		if (null != mPlayWindow && mIsSoundOn) {
			mPlayWindow.closeAllAudio();
			mPlayWindow.playAudio(newIndex);
		}
	}

	@Override
	public void onSlippingBegin(Direction slipDirection) {
	}

	@Override
	public void onSlippingEnd(Direction slipDirection) {
	}

	@Override
	public void onSnapResult(boolean success, int errorMessageID) {

	}

	@Override
	public void onSplitNumber(int windowIndex, int windowSize, int lastPage,
			int curPage) {

	}

	/**
	 * Stamps the stream end time in the P2P statistics entry for device types 0 and 4, using the
	 * same get-or-create lookup as onResolutionChanged. The callback fires for any device type,
	 * but only when the channel and the device both resolve.
	 */
	@Override
	public void onStreamPlayed(int windowIndex) {
		if (mPlayWindow.getCamera(windowIndex) instanceof DirectBaseCamera) {
			DirectBaseCamera mCamera = (DirectBaseCamera) mPlayWindow
					.getCamera(windowIndex);
			if (mCamera != null) {
				int deviceId = Integer.valueOf(mCamera.loginParam.deviceID);
				Channel channel = cameraToChannel(mCamera);
				Device deviceByID = DeviceManager.instance().getDeviceByID(
						deviceId);
				if (null != channel && null != deviceByID) {
					int type = deviceByID.getDeviceType();
					if (type == 0 || type == 4) {
						HashMap<String, HashMap<Integer, P2PStatisticsUpload>> pInfo = MyApplication
								.getInstance().getP2pinfo();
						HashMap<Integer, P2PStatisticsUpload> dInfo = null;
						if (pInfo.get(deviceByID.getIp()) == null) {
							dInfo = new HashMap<Integer, P2PStatisticsUpload>();
						} else {
							dInfo = pInfo.get(deviceByID.getIp());
						}
						P2PStatisticsUpload p2pInfo = null;
						if (dInfo.get(channel.getNum()) == null) {
							p2pInfo = new P2PStatisticsUpload();
						} else {
							p2pInfo = dInfo.get(channel.getNum());
						}
						p2pInfo.setStreamEndTime(System.currentTimeMillis());
						dInfo.put(channel.getNum(), p2pInfo);

						pInfo.put(deviceByID.getIp(), dInfo);

					}
					if (mCallback != null) {
						mCallback.onStreamPlayed(windowIndex);
					}
				}

			}
		}
	}

	@Override
	public void onStreamSpeed(int windowIndex, int frameRate) {

	}

	/**
	 * Logs the start time for device types 0 and 4, then moves the cell into PROGRESS before
	 * telling the callback. Both steps need a resolved channel and device.
	 */
	@Override
	public void onStreamStartRequest(int windowIndex) {
		if (mPlayWindow.getCamera(windowIndex) instanceof DirectBaseCamera) {
			DirectBaseCamera mCamera = (DirectBaseCamera) mPlayWindow
					.getCamera(windowIndex);
			if (mCamera != null) {
				int deviceId = Integer.valueOf(mCamera.loginParam.deviceID);
				Channel channel = cameraToChannel(mCamera);
				Device deviceByID = DeviceManager.instance().getDeviceByID(
						deviceId);
				if (null != channel && null != deviceByID) {
					int type = deviceByID.getDeviceType();
					if (type == 0 || type == 4) {
						HashMap<String, HashMap<Integer, P2PStatisticsUpload>> pInfo = MyApplication
								.getInstance().getP2pinfo();
						HashMap<Integer, P2PStatisticsUpload> dInfo = null;
						if (pInfo.get(deviceByID.getIp()) == null) {
							dInfo = new HashMap<Integer, P2PStatisticsUpload>();
						} else {
							dInfo = pInfo.get(deviceByID.getIp());
						}
						P2PStatisticsUpload p2pInfo = null;
						if (dInfo.get(channel.getNum()) == null) {
							p2pInfo = new P2PStatisticsUpload();
						} else {
							p2pInfo = dInfo.get(channel.getNum());
						}
						p2pInfo.setStreamStartTime(System.currentTimeMillis());
						dInfo.put(channel.getNum(), p2pInfo);

						pInfo.put(deviceByID.getIp(), dInfo);

					}

					this.setIconMode(WIN_STATES.PROGRESS, windowIndex, null);
					if (mCallback != null) {
						mCallback.onStreamStartRequest(windowIndex);
					}
				}

			}
		}
	}

	@Override
	public void onSurfaceChanged(CellWindow window, int windowIndex) {
	}

	@Override
	public void onSurfaceCreated(CellWindow window, int windowIndex) {
	}

	@Override
	public void onSwapCell(int dstWindowIndex, int srcWindowIndex) {
	}

	@Override
	public void onTranslate(int windowIndex, float x, float y) {
	}

	@Override
	public boolean onTranslateBegin(int windowIndex) {
		return true;
	}

	@Override
	public boolean onTranslateEnd(int windowIndex) {
		return false;
	}

	@Override
	public boolean onWindowDBClick(int windowIndex, int state) {
		return false;
	}

	@Override
	public boolean onWindowLongPressBegin(int windowIndex, Direction direction) {
		return false;
	}

	@Override
	public boolean onWindowLongPressEnd(int windowIndex, Direction direction) {
		return false;
	}

	@Override
	public boolean onWindowLongPressed(int windowIndex) {
		return false;
	}

	@Override
	public boolean onWindowLongPressing(int windowIndex, Direction direction) {
		return false;
	}

	@Override
	public void onWindowSelected(int windowIndex) {
	}

	@Override
	public void onWindowUnSelected(int windowIndex) {
	}

	/**
	 * Moves the cell to REFRESH and shows the message in its toolbar.
	 */
	public void playFaild(int windowIndex, String text) {
		if (null != mPlayWindow) {
			this.setIconMode(WIN_STATES.REFRESH, windowIndex, text);
		}
	}

	/**
	 * Audio starts only if sound is on and this is the selected cell, so at most the selected cell
	 * plays. E-zoom is enabled after the overlay switches to PLAYING.
	 */
	public void playSuccess(int windowIndex, String text) {
		if (null != mPlayWindow) {
			if (mIsSoundOn
					&& windowIndex == mPlayWindow.getSelectedWindowIndex()) {
				mPlayWindow.playAudio(windowIndex);
			}

			this.setIconMode(WIN_STATES.PLAYING, windowIndex, text);
			mPlayWindow.enableEZoom(windowIndex);
		}
	}

	public void setCallBack(PlayCallback callBack) {
		this.mCallback = callBack;
	}

	public void setCaptureMusicTool(MusicTool mT) {
		this.mMusicCapture = mT;
	}

	/**
	 * Returns silently when the cell does not exist. A null text keeps the toolbar text that is
	 * already shown; PROGRESS and REPLAY ignore text, and PROGRESS clears it. NORMAL and NONE hide
	 * the render surface, while the other states show it.
	 */
	public void setIconMode(WIN_STATES mode, int windowIndex, String text) {
		if (mPlayWindow.getWindow(windowIndex) == null) {
			return;
		}

		switch (mode) {
		case NONE:
			mPlayWindow.getWindow(windowIndex).hideWaitProgress();
			mPlayWindow.getWindow(windowIndex).hideRefreshBtn();
			mPlayWindow.getWindow(windowIndex).hideReplayBtn();
			mPlayWindow.getWindow(windowIndex).hideOpenBtn();
			if (null != text) {
				mPlayWindow.setToolbarText(windowIndex, text);
			}
			mPlayWindow.hidePlayRander(windowIndex);
			break;
		case NORMAL:
			mPlayWindow.getWindow(windowIndex).hideWaitProgress();
			mPlayWindow.getWindow(windowIndex).hideRefreshBtn();
			mPlayWindow.getWindow(windowIndex).hideReplayBtn();
			mPlayWindow.getWindow(windowIndex).showOpenBtn();
			if (null != text) {
				mPlayWindow.setToolbarText(windowIndex, text);
			}
			mPlayWindow.hidePlayRander(windowIndex);
			break;
		case PROGRESS:
			mPlayWindow.getWindow(windowIndex).hideRefreshBtn();
			mPlayWindow.getWindow(windowIndex).hideOpenBtn();
			mPlayWindow.getWindow(windowIndex).hideReplayBtn();
			mPlayWindow.getWindow(windowIndex).showWaitProgress();
			mPlayWindow.cleanToolbarText(windowIndex);
			mPlayWindow.showPlayRander(windowIndex);
			break;
		case REFRESH:
			mPlayWindow.getWindow(windowIndex).hideWaitProgress();
			mPlayWindow.getWindow(windowIndex).hideOpenBtn();
			mPlayWindow.getWindow(windowIndex).hideReplayBtn();
			mPlayWindow.getWindow(windowIndex).showRefreshBtn();
			if (null != text) {
				mPlayWindow.setToolbarText(windowIndex, text);
			}
			mPlayWindow.showPlayRander(windowIndex);
			break;
		case REPLAY:
			mPlayWindow.getWindow(windowIndex).hideWaitProgress();
			mPlayWindow.getWindow(windowIndex).hideRefreshBtn();
			mPlayWindow.getWindow(windowIndex).hideOpenBtn();
			mPlayWindow.getWindow(windowIndex).showReplayBtn();
			mPlayWindow.showPlayRander(windowIndex);
			break;
		case PLAYING:
			mPlayWindow.getWindow(windowIndex).hideWaitProgress();
			mPlayWindow.getWindow(windowIndex).hideRefreshBtn();
			mPlayWindow.getWindow(windowIndex).hideOpenBtn();
			mPlayWindow.getWindow(windowIndex).hideReplayBtn();
			if (null != text) {
				mPlayWindow.setToolbarText(windowIndex, text);
			}
			mPlayWindow.showPlayRander(windowIndex);
			break;
		// Same as NORMAL; every constant of WIN_STATES has its own case above.
		default:
			mPlayWindow.getWindow(windowIndex).hideWaitProgress();
			mPlayWindow.getWindow(windowIndex).hideRefreshBtn();
			mPlayWindow.getWindow(windowIndex).hideReplayBtn();
			mPlayWindow.getWindow(windowIndex).showOpenBtn();
			if (null != text) {
				mPlayWindow.setToolbarText(windowIndex, text);
			}
			mPlayWindow.hidePlayRander(windowIndex);
			break;
		}
	}

	public void setKeyPath(String keyPath) {
		this.mKeyPath = keyPath;
	}

	public void setPlayWindow(PlayWindow w) {
		mPlayWindow = w;
	}

	/**
	 * Returns -1 with no play window, unusable storage or a failed storage check; otherwise it
	 * returns the window's result, where 1 means recording started. A still picture is written to
	 * pa[1] before recording starts into pa[0], with the free space passed as the limit.
	 */
	public int startRecord(int windowIndex, String path, int index) {
		if (null == mPlayWindow) {
			return -1;
		}

		if (!SDCardUtil.isSDCardUseable()) {
			if (mCallback != null) {
				mCallback.onRecordResult(windowIndex, false,
						R.string.common_msg_no_sdcard);
			}
			return -1;
		}

		if (!SDCardUtil.checkSDCard()) {
			if (mCallback != null) {
				mCallback.onRecordResult(windowIndex, false,
						R.string.common_msg_sdcard_full);
			}
			return -1;
		}

		String[] pa = SDCardUtil.createRecordPath(path);
		mPlayWindow.snapShot(windowIndex, pa[1]);
		mPlayWindow.reLoadReocordResource(windowIndex);
		long left = SDCardUtil.SDCardLeft();
		int result = mPlayWindow.startRecordEx(windowIndex, pa[0], 0, left);
		// Any result other than 1 is reported with the storage-full message.
		if (result != 1) {
			if (mCallback != null) {
				mCallback.onRecordResult(windowIndex, false,
						R.string.common_msg_sdcard_full);
			}
			return result;
		} else {
			// The toolbar button at position index flashes while recording.
			mPlayWindow.startToolbarBtnFlash(windowIndex, index,
					IWindowComponent.FlashMode.Normal);
			if (mCallback != null) {
				mCallback.onRecordResult(windowIndex, true, 0);
			}
			return result;
		}
	}

	/**
	 * Stops recording on the cell and does nothing when no play window is set.
	 */
	public void stopRecord(int windowIndex, int kRecordCompleted) {
		if (null != mPlayWindow) {
			mPlayWindow.stopRecord(windowIndex);
		}
	}

	/**
	 * Clears the flag first, so a run already under way tears itself down, then cancels the task
	 * and the timer if they exist.
	 */
	public void stopSnapShoting() {
		mIsSnapShoting = false;
		if (null != mCaptureTimerTask) {
			mCaptureTimerTask.cancel();
			mCaptureTimerTask = null;
		}
		if (null != mCaptureTimer) {
			mCaptureTimer.cancel();
			mCaptureTimer = null;
		}
	}

	/**
	 * Does nothing when the cell has no camera. It stops the stream, recording and audio but keeps
	 * the camera, so the REFRESH button can reopen it.
	 */
	public void stopWindow(int windowIndex, String text) {
		if (null != mPlayWindow) {
			if (null == mPlayWindow.getCamera(windowIndex)) {
				return;
			}
			mPlayWindow.stopAsync(windowIndex);
			mPlayWindow.stopRecord(windowIndex);
			mPlayWindow.stopAudio(windowIndex);
			this.setIconMode(WIN_STATES.REFRESH, windowIndex, text);
		}
	}

	/**
	 * All audio is closed first, so at most one cell ever plays. Turning sound on plays only
	 * windowIndex, and the callback receives the new state.
	 */
	public void switchAudio(int windowIndex) {
		if (null != mPlayWindow) {
			mPlayWindow.closeAllAudio();
			if (mIsSoundOn) {
				mIsSoundOn = false;
			} else {
				mIsSoundOn = true;
				mPlayWindow.playAudio(windowIndex);
			}
			if (mCallback != null) {
				mCallback.onAudioChange(mIsSoundOn);
			}
		}
	}

	/**
	 * Drops the callback and the sound tool and detaches the login listener that the constructor
	 * registered.
	 */
	protected void unInit() {
		mCallback = null;
		mMusicCapture = null;
		LoginModule.instance().detachLoginStateChangeListener(this);
	}
}
