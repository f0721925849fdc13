/*
 * Plays back a device channel's recorded still pictures as a slideshow that shows one picture per
 * second. playByPictures logs in through LoginModule, queries the picture records for a time range
 * and reports their time spans. It then downloads each picture into mBaseFilePath on the calling
 * thread, while a Timer shows the downloaded pictures in order. The download loop and the timer
 * task share mCurDownIndex, mCurShowIndex and mLocalImagePaths, and seekBar, playOrPause and
 * stopDownLoadAndShowPictures steer them through flags. Each download blocks until the NetSDK
 * position callback signals mEvent or ten seconds pass.
 */
package com.mm.android.direct.playbackimage;

import android.util.Pair;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.playback.Event;
import com.mm.android.direct.utility.FileUtils;
import com.mm.android.direct.utility.SDCardUtil;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.login.ILoginStateChangeListener;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;
import com.mm.logic.utility.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackPictureManager implements CB_fDownLoadPosCallBack, ILoginStateChangeListener {
	/**
	 * Runs once per second and shows the picture at mCurShowIndex only after the download loop has
	 * recorded a path for that index, so a slow download holds the slideshow on that index instead
	 * of skipping it.
	 */
	private class PlayPictureTask extends TimerTask {

		@Override
		public void run() {
			// A paused state leaves mCurShowIndex unchanged, so resuming continues from the same
			// record.
			if (mIsPlaying && mCurShowIndex < mFileInfos.length && mLocalImagePaths.containsKey(mCurShowIndex)) {
				showBitmap(mLocalImagePaths.get(mCurShowIndex));
				mCurShowIndex++;
			}
		}
	}

	/**
	 * These codes go to PlaybackPictureCallBack.notifyError as errorType.
	 */
	public static final int PLAY_SUCCESS = 0;
	public static final int ERROR_NO_PICTURE = 1;
	public static final int ERROR_QUERY_PICTURE_FAILED = 2;
	public static final int ERROR_LOGIN_FAILED = 3;
	public static final int ERROR_CHANNEL_NOT_EXIST = 4;
	public static final int ERROR_DISCONNECT = 5;
	public static final int PLAY_FINISH = 6;
	private PlaybackPictureCallBack mCallBack;
	private Device mDevice;
	private int mChannelNum;
	/**
	 * QueryRecordFile fills this array; its length is the number of seconds in the range, and only
	 * the first mTotalCount entries are valid.
	 */
	private NET_RECORDFILE_INFO[] mFileInfos;
	/**
	 * The download loop reads and advances this index under mLockIndex, while seekBar, playOrPause
	 * and the finish path in showBitmap reset it.
	 */
	private int mCurDownIndex;
	private int mCurShowIndex;
	/**
	 * invoke signals this when a download reports completion, and downLoadPicture waits on it.
	 */
	private Event mEvent = new Event(false);
	private boolean mIsStopDownLoad;
	private long mPlayHandle;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private boolean mIsPlaying = false;
	/**
	 * Stays false while a download loop runs; a second call to downLoadAllPictures returns at once
	 * while it is false.
	 */
	private boolean mIsDownOver = true;
	private String mBaseFilePath;
	/**
	 * Serves only as the monitor that guards the download and show indexes.
	 */
	private byte[] mLockIndex = new byte[0];
	/**
	 * Set by seekBar so that the loop keeps the index seekBar chose instead of incrementing it
	 * after the current download.
	 */
	private boolean mIsSeek;
	/**
	 * Guards startShowPictures so that repeated calls during one playback do not restart the
	 * timer.
	 */
	private boolean mIsShowPic;
	private String mKeyPath = ""; 
	private int mTotalCount = 0;
	/**
	 * Holds the index of the last picture shown; savePicture copies the file of that record.
	 */
	private int mShownIndex = 0;
	/**
	 * Maps a record index to its local file path, or to the string "null" when the download failed
	 * or timed out.
	 */
	private HashMap<Integer, String> mLocalImagePaths=new HashMap<Integer, String>();
	/**
	 * Registers for login state changes so that onDisconnect can report ERROR_DISCONNECT; unInit
	 * undoes this.
	 */
	public PlaybackPictureManager(){
		LoginModule.instance().attachLoginStateChangeListener(this);
	}

	private void changePlayState(boolean isPaly) {
		mIsPlaying = isPaly;
		if (mCallBack != null) {
			mCallBack.onplayStateChange(mIsPlaying);
		}
	}

	/**
	 * Blocks the caller until all records are fetched or mIsStopDownLoad is set, and pauses about
	 * 200 ms between downloads. The parameters shadow the fields, but the end check uses the field
	 * this.mTotalCount.
	 */
	private void downLoadAllPictures(Device mDevice, int mTotalCount) {
		if (mIsDownOver) {
			mIsDownOver = false;
			//前5张先下载 直接显示 //
			if (mTotalCount<=5) {
				startShowPictures();
			}
			while (true) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The slideshow starts once index 5 is reached, so a few pictures are buffered
				// first.
				if (mCurDownIndex == 5) {
					//开始播放定时任务
					startShowPictures();
				}
				if (mIsStopDownLoad) {
					break;
				}
				//执行下载操作 并更新下载的位置
				synchronized (mLockIndex) {
					// Builds the file name from the record's start time as yyyyMMddHHmmss.jpg, the
					// same format getFileName uses.
					String fileName = String.format(Locale.US, "%04d%02d%02d%02d%02d%02d.jpg", mFileInfos[mCurDownIndex].starttime.dwYear,
							mFileInfos[mCurDownIndex].starttime.dwMonth,
							mFileInfos[mCurDownIndex].starttime.dwDay,
							mFileInfos[mCurDownIndex].starttime.dwHour,
							mFileInfos[mCurDownIndex].starttime.dwMinute,
							mFileInfos[mCurDownIndex].starttime.dwSecond);
					//下载图片
					downLoadPicture(mDevice, mBaseFilePath + fileName, mFileInfos[mCurDownIndex], mCurDownIndex);
					// Runs once per download, after downLoadPicture has fetched the login handle.
					LoginManager.instance().release(String.valueOf(mDevice.getId()));
					// After a seek, mCurDownIndex already holds the target, so it is not advanced;
					// clearing the flag restores normal stepping on the next pass.
					if (!mIsSeek) {
						mCurDownIndex++;
					} else {
						mIsSeek = false;
					}
					//下载结束
					if (mCurDownIndex >= this.mTotalCount) {
						break;
					}
				}
				try {
					Thread.yield();
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mIsDownOver = true;
		}
	}

	/**
	 * Returns false only when no usable login handle exists; a failed or timed-out download still
	 * returns true but records "null". A file already on disk is reused without contacting the
	 * device.
	 */
	private boolean downLoadPicture(Device mDevice, String fileName, NET_RECORDFILE_INFO recordFileInfo, int downIndex) {
		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
		if (loginHandle == null) {
			return false;
		}
		long mLoginHandle = loginHandle.handle;
		if (mLoginHandle == 0) {
			return false;
		}
		// 查看sd卡上是否存在
		File mFile = new File(fileName);
		if (!mFile.exists()) {
			mPlayHandle = INetSDK.DownloadByRecordFile(mLoginHandle, recordFileInfo, fileName, this);
			if (0 == mPlayHandle) {
				mLocalImagePaths.put(downIndex, "null");
				return false;
			}
			try {
				synchronized (mEvent) {
					// Waits at most 10 s for invoke; on a timeout bSet stays false and the partial
					// file is deleted.
					mEvent.wait(10 * 1000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (mEvent.bSet) {
				// While a seek is pending the path is not recorded, but the file stays on disk, so
				// a later visit to this index takes the exists branch.
				if (!mIsSeek) {
					mLocalImagePaths.put(downIndex, fileName);
				}
				mEvent.resetEvent();
			} else {
				File mDeleteFile = new File(fileName);
				if (mDeleteFile.exists()) {
					mDeleteFile.delete();
				}
				mLocalImagePaths.put(downIndex, "null");
			}
			// Stops the download handle after both a completed and a timed-out wait.
			INetSDK.StopDownload(mPlayHandle);
		} else {
			mLocalImagePaths.put(downIndex, fileName);
		}

		return true;
	}

	/**
	 * seekTime is in seconds, as produced by TimeUtils.NetTimeToSecode. An exact start-time match
	 * returns that index, otherwise the result is the last record that starts before seekTime.
	 * Example: with starts at 100, 110 and 120, a seekTime of 115 gives index 1 and a seekTime of
	 * 90 gives index 0.
	 */
	private int findIndexBySeekTime(int time) {
		for (int i = 0; i < mTotalCount; i++) {
			long mRecodeTime = TimeUtils.NetTimeToSecode(mFileInfos[i].starttime);
			if (mRecodeTime == time) {
				return i;
			} else if (mRecodeTime > time) {
				if (i > 0) {
					return i - 1;
				} else {
					return i;
				}
			}
		}
		return 0;
	}

	private String getFileName(NET_RECORDFILE_INFO info) {
		return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d.jpg", info.starttime.dwYear,
				info.starttime.dwMonth, info.starttime.dwDay,
				info.starttime.dwHour, info.starttime.dwMinute,
				info.starttime.dwSecond);
	}

	/**
	 * Sends record start and end pairs to the callback so that it can lay out the progress bar.
	 */
	private void resetTime() {
		ArrayList<Pair<NET_TIME, NET_TIME>> mTimes = new ArrayList<Pair<NET_TIME, NET_TIME>>();
        for (int i =0; i<mTotalCount-1; i++) {
            Pair<NET_TIME, NET_TIME> pair =new Pair<NET_TIME, NET_TIME>(mFileInfos[i].starttime,mFileInfos[i].endtime);
            mTimes.add(pair);
        }
        
        if (mCallBack != null) {
			mCallBack.setProgressTime(mTimes);
		}
	}

	/**
	 * Reports the picture and the progress of mCurShowIndex. On the last record it resets both
	 * indexes, clears the paths, cancels the timer, sets mIsStopDownLoad to end the loop and calls
	 * onFinish.
	 */
	private void showBitmap(String filePath) {
		mShownIndex = mCurShowIndex;
		if (mCallBack != null) {
			mCallBack.showPicture(filePath);
			mCallBack.changeProgress(mCurShowIndex, mFileInfos[mCurShowIndex].starttime);
			// With 3 records, showing index 2 ends playback.
			if (mCurShowIndex + 1 >= this.mTotalCount) {
				changePlayState(false);
				synchronized (mLockIndex) {
					mCurDownIndex=0;
					mCurShowIndex=0;
				}
				mLocalImagePaths.clear();
				if (mTimerTask != null) {
					mTimerTask.cancel();
					mTimerTask = null;
				}
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				mIsStopDownLoad=true;
				mIsSeek=false;
				mIsShowPic=false;
				mCallBack.onFinish();
			}
		}
	}

	/**
	 * Cancels any previous timer before scheduling a new one that fires immediately and then every
	 * 1000 ms, so two timers never advance mCurShowIndex together.
	 */
	private void startShowPictures(){
		if (!mIsShowPic) {
			if (mCallBack != null) {
				mCallBack.startShowPicture(mDevice, mChannelNum);
			}
			
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			mTimer = new Timer();
			mTimerTask = new PlayPictureTask();
			mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
			mIsShowPic=true;
		}
	}

	@Override
	public void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize) {
		if (dwDownLoadSize == -1) {
			synchronized (mEvent) {
				mEvent.setEvent();
				mEvent.notify();
			}
		}
	}

	@Override
	public void onBeforeLogout(String loginID) {

	}

	@Override
	public void onDisconnect(String ip, int port, String loginID) {
		if (mDevice != null) {
			String mDeviceId = loginID;
			if (Integer.valueOf(mDeviceId) == mDevice.getId()) {
				if (mCallBack != null) {
					mCallBack.notifyError(ERROR_DISCONNECT, 0);
				}
			}
		}
	}

	/**
	 * 查询图片录像 开始回放
	 * 
	 * 
	 * @param device
	 * @param channel
	 * @param startTime
	 * @param endTime
	 */
	public void playByPictures(Device device, int channel, NET_TIME startTime,
			NET_TIME endTime) {
		mDevice = device;
		mChannelNum = channel;
		// 登录
		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
		long mLoginHandle = loginHandle.handle;
		if (mLoginHandle == 0) {
			if (mCallBack != null) {
				mCallBack.notifyError(ERROR_LOGIN_FAILED, loginHandle.errorCode);
			}
			return;
		}
		INetSDK.SetDeviceMode(mLoginHandle, 8, 0);
		INetSDK.SetDeviceMode(mLoginHandle, 6, 1);
		long startSecond = TimeUtils.NetTimeToSecode(startTime);
		long endSecond = TimeUtils.NetTimeToSecode(endTime);
		// A 10-minute range gives 600 slots, the most that QueryRecordFile can fill here.
		int totalCount = (int) (endSecond - startSecond);
		changePlayState(true);
		// 获取图片录像的信息
		mFileInfos = new NET_RECORDFILE_INFO[totalCount];
		for (int i = 0; i < mFileInfos.length; i++) {
			mFileInfos[i] = new NET_RECORDFILE_INFO();
		}
		Integer outCount = new Integer(-1);
        boolean bQueryResult = INetSDK.QueryRecordFile(mLoginHandle, channel,
                9, startTime, endTime, null, mFileInfos, outCount, 20000, false);

		// Releases the login before the long download loop begins.
		LoginManager.instance().release(String.valueOf(mDevice.getId()));
		if (bQueryResult) {
			if (outCount > 0) {
				mTotalCount=outCount.intValue();
				resetTime();
				// This call does not return until the download loop ends.
				downLoadAllPictures(device, outCount);
			} else {
				mTotalCount=0;
				if (mCallBack != null) {
					mCallBack.notifyError(ERROR_NO_PICTURE, 0);
				}

			}
		} else {
			mTotalCount=0;
			if (mCallBack != null) {
				mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
			}
		}
	}

	/**
	 * When a timer task exists, only mIsPlaying flips, which pauses or resumes the task. When none
	 * exists, after a finish or a stop, playback restarts from record 0 on a new thread.
	 */
	public void playOrPause() {
		if (this.mTotalCount==0) {
			return;
		}
		changePlayState(!mIsPlaying);
		if (mTimerTask == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (mLockIndex) {
						mCurDownIndex=0;
						mCurShowIndex=0;
					}
					mIsStopDownLoad=false;
					downLoadAllPictures(mDevice, mTotalCount);
				}
			}).start();
		}
	}

	/**
	 * 保存图片
	 */
	public boolean savePicture() {
		boolean isSuc = false;
		// Copies the last shown picture into snapshot/ plus mKeyPath on the SD card, and plays a
		// sound whether or not the copy worked.
		String path = SDCardUtil.getSDCardPath() + "/snapshot/" + mKeyPath;
		File keyPath = new File(path);
		if (!keyPath.exists()) {
			if (!keyPath.mkdir()) {
				return false;
			}
		}
		// Uses the picture that was last shown; the copy fails when that file is not
		// downloaded yet.
		String name = getFileName(mFileInfos[mShownIndex]);
		String filepath = mBaseFilePath + name;
		String destpath = path + name;
		File fromFile = new File(filepath);
		if (!fromFile.exists()) {
			return false;
		}
		File destFile = new File(destpath);
		// 拷贝文件
		long mSustianLong = -1;
		try {
			mSustianLong = FileUtils.forTransfer(fromFile, destFile);
			// forTransfer returns the milliseconds the copy took, 0 for a fast copy
			if (mSustianLong >= 0) {
				// 拷贝完成
				isSuc = true;
			} else {
				isSuc = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuc = false;
		}
		// 播放声音
		MusicTool.get().playSound(0, 0);
		return isSuc;
	}

	public void seekBar(final int seekTime) {
		if (this.mTotalCount==0) {
			return;
		}
		// The running loop reads mIsSeek after its current download and keeps the new index
		// instead of incrementing.
		mIsSeek = true;
		//先暂停 然后调整 当前播放时间和下载图片时间
		mIsStopDownLoad = true;
		synchronized (mLockIndex) {
			mCurDownIndex = findIndexBySeekTime(seekTime);
			mCurShowIndex = mCurDownIndex;
		}
		mIsStopDownLoad=false;
		// Starts a new thread only when no timer exists or no loop is running; otherwise the
		// running loop and timer pick up the new indexes.
		if (mTimerTask==null||mIsDownOver) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					startShowPictures();
					downLoadAllPictures(mDevice, mTotalCount);
				}
			}).start();
		}
		changePlayState(true);
	}

	/**
	 * File names are appended to this path without a separator, so it needs a trailing one.
	 */
	public void setBaseFilePath(String mBaseFilePath) {
		this.mBaseFilePath = mBaseFilePath;
		File mFile = new File(mBaseFilePath);
		if (!mFile.exists()) {
			UIUtility.createFilePath(null, mBaseFilePath);
		}
	}

	public void setCallback(PlaybackPictureCallBack callBack) {
		this.mCallBack = callBack;
	}

	public void setKeyPath(String keyPath) {
		mKeyPath = keyPath;
	}

	/**
	 * Does nothing when no path is stored for the index yet.
	 */
	public void showBitmap(int index) {
		String filePath = mLocalImagePaths.get(index);
		if (filePath != null) {
			showBitmap(filePath);
		}
	}
	/**
	 * 停止下载图片 和 显示图片
	 */
	public void stopDownLoadAndShowPictures() {
		// Stops the loop at its next check and cancels the timer; unlike the finish path in
		// showBitmap, it keeps the indexes and downloaded paths.
		mIsStopDownLoad = true;
		mIsShowPic = false;
		//停止播放定时任务
		mIsPlaying=false;
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	public void unInit(){
		// Ends the disconnect reports registered in the constructor.
		LoginModule.instance().detachLoginStateChangeListener(this);
	}
}
