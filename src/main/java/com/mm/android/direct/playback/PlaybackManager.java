/*
 * Drives record playback in a grid of play windows. It searches a channel's recorded files, opens
 * the matching time span in a window, and handles play, pause, seek, frame stepping, speed and
 * fisheye for each window. addChannel resolves the channel and device, starts a record query task
 * and keeps it in mQueryRecordTaskMap under mTaskLock until its result arrives. A result builds a
 * PlaybackWinCell, stores it as the window's "winCell" flag, and then addCamera opens the stream.
 * mSourceType decides whether player calls are asynchronous or blocking, and window events from
 * the base class are forwarded to the PlaybackCallback set through setCallBack.
 */
package com.mm.android.direct.playback;

import android.annotation.SuppressLint;
import android.view.View;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.LoginParam;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.playcontrol.PlayWindowControl;
import com.mm.buss.login.LoginModule;
import com.mm.buss.queryrecord.QueryRecordFileByTypeTask;
import com.mm.buss.queryrecord.QueryRecordFileTask;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;
import com.mm.progressbar.timebar.DateSeekBar;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class PlaybackManager extends PlayWindowControl implements QueryRecordFileTask.OnQueryRecordResultListener,
                                                                  QueryRecordFileByTypeTask.OnQueryRecordResultByTypeListener,
                                                                  CutDownloadProgress.IAddCameraSync,
                                                                  CutDownloadProgress.IAddQueryTaskSync {
    
    /**
     * While set, this blocks both opening the device list from a window's open control and
     * reporting the start of a window drag to the callback.
     */
    private boolean                          mIsPushEvent     = false;

    /**
     * Set when the device list is requested from the open control, so repeated taps ask only once;
     * setShowDevList is the way to clear it again.
     */
    private boolean                          mIsShowDeviceList    = false;

    /**
     * True while a window shows fisheye view. While set, drags are not reported to the callback,
     * and closeAll leaves fisheye before closing windows.
     */
    private boolean                          mIsFishMode    = false;

    /**
     * TYPE_PLAYBACK selects the asynchronous player calls in play, pause, resume and seek. Any
     * other value, such as TYPE_FILEPLAY, uses the blocking calls and passes their return code to
     * onPlayerResult.
     */
    private int                              mSourceType    = TYPE_PLAYBACK;

    /**
     * The same object is also handed to the base class in setCallBack; every use here is
     * null-checked because unInit sets it back to null.
     */
    private PlaybackCallback                     mCallback;

    /**
     * Upper bound for setSpeed and setSpeedEX. Together with the lower bound of 0.125 used there,
     * speeds stay within seven steps from 1/8X to 8X.
     */
    private final static float               MAX_SPEED        = 8f;
    
    public static final int                  TYPE_PLAYBACK    = 0;

    public static final int                  TYPE_FILEPLAY    = 1;

    /**
     * Queue of query results handled head first: onAddCameraSync reads element 0, and
     * addCameraSync removes it before opening the camera.
     */
    private List<PlaybackCameras>            mPlaybackCameras   = new ArrayList<PlaybackCameras>();
    
    public static int                        mQueryCount         = 0;

    /**
     * Static queue of pending channel queries. onAddQueryTaskSync starts the head entry through
     * addChannel and then drops it, one entry per call.
     */
    public static List<PlaybackQuerys>       mPlaybackQuerys = new ArrayList<PlaybackQuerys>();

    public final static int                  RECORD_FILE_TYPE_ALL    = -1;

    public final static int                  RECORD_FILE_TYPE_NORMAL    = 0;

    public final static int                  RECORD_FILE_TYPE_MOTION    = 2;

    public final static int                  RECORD_FILE_TYPE_ALARM    = 1;

    /**
     * Running record queries keyed by window index, so one window holds at most one entry. Entries
     * leave when a result arrives, when the window closes, or in cleanQueryTask. Every access
     * happens inside synchronized(mTaskLock).
     */
    private Map<Integer, QueryRecordFileByTypeTask>                  mQueryRecordTaskMap    = new HashMap<Integer, QueryRecordFileByTypeTask>();

    /**
     * Zero-length array used only as the monitor object guarding mQueryRecordTaskMap.
     */
    private byte[]                           mTaskLock        = new byte[0];

    /**
     * Removes the head of mPlaybackCameras first, so the next onAddCameraSync call sees the next
     * entry. On success, the window spans from the first file's start to the last file's end; for
     * example, 10:00:00 to 11:30:00 gives duraPlayback 5400 s. Any nonzero result goes to
     * onQueryReordFaild instead.
     */
    private void addCameraSync(int result, int winIndex, Device loginDevice, Channel channel,
                               List<NET_RECORDFILE_INFO> recordsFiles, int playbackType, int recordType) {
        mPlaybackCameras.remove(0);
        final int windex = winIndex;
        if (result == 0) {

            NET_TIME beg = recordsFiles.get(0).starttime;
            NET_TIME end = recordsFiles.get(recordsFiles.size() - 1).endtime;
            java.util.Date date = TimeUtils.NetTimeToData(beg);
            java.util.Date date1 = TimeUtils.NetTimeToData(end);
            long duraPlayback = (date1.getTime() - date.getTime()) / 1000L;

            PlaybackWinCell winCell = new PlaybackWinCell();
            winCell.setStartDate(TimeUtils.NetTimeToDataEX(beg));
            winCell.setRecordfiles(recordsFiles);
            // curPos is the offset in seconds of the first file's start from the cell's start
            // date, which NetTimeToDataEX derives from the same begin time.
            winCell.setCurPos((date.getTime() - winCell.getStartDate().getTime()) / 1000L);
            // Scale is seek-bar units per second of record, e.g. DateSeekBar.MAX / 5400. A
            // zero-length span divides by 1, which avoids the ArithmeticException of a long
            // division by zero.
            winCell.setmCurScale(DateSeekBar.MAX / (duraPlayback != 0 ? duraPlayback : 1));
            // The cell is stored before addCamera, so the window's "winCell" flag already holds
            // the file list and scale once playback starts.
            mPlayWindow.addFlag(windex, "winCell", winCell);

            addCamera(windex, loginDevice, channel.getNum(), beg, end, playbackType);
        } else {
            if (mCallback != null) {
                mCallback.onQueryReordFaild(windex, result);
            }
        }
    }
    
    /**
     * In TYPE_PLAYBACK mode no result is reported here. Otherwise the blocking play return code
     * goes to onPlayerResult with action code 0, the same code addCamera reports when there is no
     * window.
     */
    private void play(int windIndex) {

        if (mSourceType == TYPE_PLAYBACK) {
            mPlayWindow.playAsync(windIndex);
        } else {
            int bRet = mPlayWindow.play(windIndex);

            if (mCallback != null) {
                mCallback.onPlayerResult(windIndex, bRet, 0);
            }
        }
    }

    /**
     * Same split as play; the blocking path reports its return code with action code 3.
     */
    private void resume(int windIndex) {

        if (mSourceType == TYPE_PLAYBACK) {
            mPlayWindow.resumeAsync(windIndex);
        } else {
            int bRet = mPlayWindow.resume(windIndex);

            if (mCallback != null) {
                mCallback.onPlayerResult(windIndex, bRet, 3);
            }
        }
    }

    /**
     * Same split as play; the blocking path reports its return code with action code 4.
     */
    private void seek(int winIndex, Time time) {

        if (mSourceType == TYPE_PLAYBACK) {
            mPlayWindow.seekAsync(winIndex, time);
        } else {
            int bRet = mPlayWindow.seek(winIndex, time);

            if (mCallback != null) {
                mCallback.onPlayerResult(winIndex, bRet, 4);
            }
        }
    }
    
    /**
     * Leaves single-frame stepping: if the "framePlay" flag is true, continuous playback is
     * restored and the flag cleared. A missing flag is checked before the Boolean cast and counts
     * as false.
     */
    private void stopPlayOneFrame(int winIndex) {
        if (mPlayWindow.getFlag(winIndex, "framePlay") != null && (Boolean) mPlayWindow.getFlag(winIndex, "framePlay")) {
            mPlayWindow.playContinuousFrame(winIndex);
            mPlayWindow.addFlag(winIndex, "framePlay", false);
        }
    }

    /**
     * Builds a DirectPBCamera from the device's login parameters, the channel number, the stream
     * type and the time span converted to seconds. It then attaches the camera to the window and
     * starts it through play, so mSourceType's choice applies. Without a play window it only
     * reports -1 with action code 0.
     */
    public void addCamera(int iWinIndex, Device loginDevice, int iChannel, NET_TIME beginTime, NET_TIME endTime, int iStreamType){

        if (mPlayWindow == null) {
            if (mCallback != null) {
                mCallback.onPlayerResult(iWinIndex, -1, 0);
            }
            return;
        }

        LoginParam loginParam = LoginModule.instance().getLoginParam(loginDevice);

        DirectPBCamera camera = new DirectPBCamera();
        camera.loginParam = loginParam;
        camera.channel = iChannel;
        camera.streamType = iStreamType;

        camera.beginTime = TimeUtils.NetTimeToSecode(beginTime);
        camera.endTime = TimeUtils.NetTimeToSecode(endTime);

        mPlayWindow.addCamera(iWinIndex, camera);

        play(iWinIndex);
    }
    
    /**
     * Starts a record search for one channel over a time range. Channel and device are both looked
     * up by channel ID; when either is missing, the callback gets code 20001 and nothing starts.
     * Both CutDownloadProgress listeners point at this object before the task is built.
     */
    public void addChannel(int iWinIndex, int channelID, NET_TIME beginTime, NET_TIME endTime, int recordType, boolean queyrType){

        LogHelper.d("playback", "time:"+beginTime.toString()+","+endTime.toString(), null);
        Channel channel = ChannelManager.instance().getChannelByID(channelID);
        if(channel == null && mCallback != null){
            mCallback.onQueryReordFaild(iWinIndex, 20001);
            
            return;
        }
        
        Device loginDevice = DeviceManager.instance().getDeviceByChannelID(channelID);
        if(loginDevice == null && mCallback != null){
            mCallback.onQueryReordFaild(iWinIndex, 20001);
            
            return;
        }

        CutDownloadProgress.setAddCameraSyncListener(this);
        CutDownloadProgress.setAddQueryTaskSyncListener(this);
        
        QueryRecordFileByTypeTask task = new QueryRecordFileByTypeTask(iWinIndex, loginDevice, channel, beginTime,
                                                                    endTime, recordType, this, queyrType);

        // The task is put in the map before execute, so isQueryRecord already reports true while
        // it runs, and its result handler has an entry to remove.
        synchronized (mTaskLock) {
            mQueryRecordTaskMap.put(iWinIndex, task);
        }
        
        task.execute();
    }
    
    /**
     * Cancels every running query, allowing interruption, and empties the map. Holding the lock
     * keeps result handlers from removing entries during the loop.
     */
    public void cleanQueryTask() {
        synchronized (mTaskLock) {
        
            Set<Map.Entry<Integer, QueryRecordFileByTypeTask>> entries = mQueryRecordTaskMap.entrySet();
            for (Map.Entry<Integer, QueryRecordFileByTypeTask> entry : entries) {
                QueryRecordFileByTypeTask task = entry.getValue();
                task.cancel(true);
            }
        
            mQueryRecordTaskMap.clear();
        }
    }
    
    /**
     * Pending queries are cancelled and fisheye is left without restoring the window layout before
     * the base class closes the windows.
     */
    @Override
    public void closeAll() {
        cleanQueryTask();
        if(mIsFishMode)
        {
            exitFishMode(false);

        }
        super.closeAll();
        // Only the current page's cells get their speed icon reset; for example, page 1 with 4
        // cells per page resets indices 4 to 7.
        int nFirst = mPlayWindow.getCurrentPage() * mPlayWindow.getPageCellNumber();
        for (int i = nFirst; i < (nFirst + mPlayWindow.getPageCellNumber()); i++)
        {
            upDateSpeedIcon(i, 2, 1.0f); 
        }
        if (mCallback != null) {
        	// Index -1 addresses every window, and status 1 is the same value closeWindow reports
        	// for a single window.
        	mCallback.onClearTimeBar(-1);
        	mCallback.onPlayStatusChanged(-1, 1);
        }
    }
    
    @Override
    public void closeWindow(int iWinIndex, String strCamera) {
        // Only this window's pending query is cancelled and dropped, under the lock, so a late
        // result cannot remove or add an entry meanwhile.
        synchronized (mTaskLock) {
            if (mQueryRecordTaskMap.containsKey(iWinIndex)) {
                QueryRecordFileByTypeTask task = mQueryRecordTaskMap.get(iWinIndex);
                task.cancel(true);
                mQueryRecordTaskMap.remove(iWinIndex);
            }
        }
        super.closeWindow(iWinIndex, strCamera);
        // Speed 1.0 hides the speed icon slot, so a reopened window starts without a stale speed
        // badge.
        upDateSpeedIcon(iWinIndex, 2, 1.0f);
        if (mCallback != null) {
            mCallback.onClearTimeBar(iWinIndex);
            mCallback.onPlayStatusChanged(iWinIndex, 1);
        }

    }

    /**
     * 退出全景模式
     * @param bCleanWin 是否需要恢复窗口
     */
    public void exitFishMode(final boolean bCleanWin){
        // Acts on the currently selected window, not necessarily the one that entered fisheye, and
        // does nothing unless fisheye is on. With bCleanWin false, the maximized layout is kept.
        int nIndex = mPlayWindow.getSelectedWindowIndex();
        if (mIsFishMode) {
            mPlayWindow.disableFishEye(nIndex);
            mPlayWindow.enableEZoom(nIndex);
            if(bCleanWin)
            {
                mPlayWindow.resumeWindow(nIndex);
            }

            mIsFishMode = false;
            if(mCallback != null)
            {
                mCallback.notifyFishBtn(mIsFishMode);
            }
        }
    }

    /**
     * 获取窗口打开的通道
     * @return 通道ID列表
     */
    public ArrayList<Integer> getOpenedChannels() {
        // Only window indices 0 to 3 are checked. Channels whose record search is still running
        // are appended too, so a window counts as soon as addChannel has started its query.
        ArrayList<Integer> array = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            if (mPlayWindow.getCamera(i) != null) {
                Channel channel = getChannelByWindowIndex(i);
                array.add(channel.getId());
            }
        }
        
        synchronized (mTaskLock) {
            Set<Map.Entry<Integer, QueryRecordFileByTypeTask>> entries = mQueryRecordTaskMap.entrySet();
            for (Map.Entry<Integer, QueryRecordFileByTypeTask> entry : entries) {
                QueryRecordFileByTypeTask task = entry.getValue();
                array.add(task.mChannel.getId());
            }
        }
        return array;
    }


    /**
     * Maps a requested time in seconds onto recorded footage. With files 100–200 and 300–400: 50
     * returns 100, 150 returns 150, 250 returns 300, and 450 returns -1. It also returns -1 with
     * no cell or no files. Files must be in time order, since the first and last entries bound the
     * range.
     */
    public long getSeekTime(long time, PlaybackWinCell winCell) {
        long lseekTime = -1;
        if (winCell == null) {
            return lseekTime;
        }

        List<NET_RECORDFILE_INFO> records = winCell.getRecordfiles();

        if (records == null || records.size() == 0) {
            return lseekTime;
        }

        // A time before the first file snaps forward to that file's start instead of failing.
        if (time < TimeUtils.NetTimeToSecode(records.get(0).starttime)) {
            return TimeUtils.NetTimeToSecode(records.get(0).starttime);
        } else {
            if (time > TimeUtils.NetTimeToSecode(records.get(records.size() - 1).endtime)) {
                return lseekTime;
            } else {
                // Scans files in order; a time on a file's boundary counts as inside, because both
                // comparisons are inclusive.
                for (int i = 0; i < records.size(); i++) {
                    NET_RECORDFILE_INFO recordFileInfoItem = records.get(i);
                    if (time >= TimeUtils.NetTimeToSecode(recordFileInfoItem.starttime) && time <= TimeUtils.NetTimeToSecode(recordFileInfoItem.endtime)) {
                        return time;
                    }

                    // a time in the gap between two files jumps to the start of the next file
                    if (i < records.size() - 1) {
                        NET_RECORDFILE_INFO recordFileInfoItemNext = records.get(i + 1);
                        if (time > TimeUtils.NetTimeToSecode(recordFileInfoItem.endtime) && time < TimeUtils.NetTimeToSecode(recordFileInfoItemNext.starttime)) {
                            time = TimeUtils.NetTimeToSecode(recordFileInfoItemNext.starttime);
                            return time;
                        }
                    }
                }
            }
        }
        return lseekTime;
    }

    public boolean isFishMode() {
        return mIsFishMode;
    }
    
    /**
     * True from addChannel until the query's result is handled, the window is closed, or
     * cleanQueryTask runs.
     */
    public boolean isQueryRecord(int iWinIndex) {
        synchronized (mTaskLock) {
            return mQueryRecordTaskMap.containsKey(iWinIndex);
        }
    }
    
    @Override
    public void onAddCameraSync() {
        // Handles one queued result per call; once the queue is empty, it unregisters itself from
        // CutDownloadProgress.
        if (mPlaybackCameras.size() != 0) {
            addCameraSync(mPlaybackCameras.get(0).mResult, mPlaybackCameras.get(0).mWindowIndex,
                          mPlaybackCameras.get(0).mLoginDevice, mPlaybackCameras.get(0).mChannel,
                          mPlaybackCameras.get(0).mRecorsFiles, mPlaybackCameras.get(0).mPlaybackType,
                          mPlaybackCameras.get(0).mRecordType);
        } else {
            CutDownloadProgress.clearAddCameraSyncListener();
        }
    }

    @Override
    public void onAddQueryTaskSync() {
        // The head is removed only after addChannel returns, and addChannel registers both
        // listeners again. An empty queue unregisters this listener.
        if (mPlaybackQuerys.size() != 0) {
            addChannel(mPlaybackQuerys.get(0).mWinIndex, mPlaybackQuerys.get(0).mChannelId,
                       mPlaybackQuerys.get(0).mStartTime, mPlaybackQuerys.get(0).mEndTime,
                       mPlaybackQuerys.get(0).mRecordType, mPlaybackQuerys.get(0).mQueryType);
            mPlaybackQuerys.remove(0);
        } else {
            CutDownloadProgress.clearAddQueryTaskSyncListener();
        }
    }
    
    @Override
    public void onControlClick(int index, IWindowListener.ControlType type) {
        // The open control requests the device list only once until setShowDevList resets the
        // flag. Refresh is forwarded to the callback, and replay toggles through switchPlayOrPaus.
        if (type == IWindowListener.ControlType.Control_Open) {
            if (!mIsPushEvent && (!mIsShowDeviceList)) {
                mIsShowDeviceList = true;
                if (mCallback != null) {
                    mCallback.onOpenDeviceList(index);
                }
            } 
        } else if (type == IWindowListener.ControlType.Control_Reflash) {
            if (mCallback != null) {
                mCallback.onReflash(index);
            }
        } else if (type == IWindowListener.ControlType.Control_Replay) {
            switchPlayOrPaus(index);
        }
    }
    
    @Override
    public void onEZooming(int index, float scale) {
        // Toolbar button 0 flashes while the picture is zoomed beyond 1.0 and stops at or below
        // it; onWindowDBClick also stops it when it resets zoom.
        super.onEZooming(index, scale);
        
        if (mPlayWindow != null) {
            if (scale <= 1.0f) {
                mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
            } else {
                mPlayWindow.startToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
            }
        }
    }

    /**
     * 监视动态全景切换
     */
    public void onFishEyeClick(final int iWinIndex) {
        // Toggles fisheye only on a window whose stream has played. Turning it on needs
        // enableFishEye to succeed; zoom is then reset and disabled and the window maximized.
        // Turning it off reverses those steps. The button state goes to the callback even when
        // enabling failed.
        if (mPlayWindow == null || !mPlayWindow.isStreamPlayed(iWinIndex)) {
            return;
        }
        if (mIsFishMode) {
            mPlayWindow.disableFishEye(iWinIndex);
            mPlayWindow.enableEZoom(iWinIndex);
            mPlayWindow.resumeWindow(iWinIndex);
            mIsFishMode = false;
        } else {
            if (mPlayWindow.enableFishEye(iWinIndex)) {
                mPlayWindow.setIdentity(iWinIndex);
                mPlayWindow.disableEZoom(iWinIndex);
                mPlayWindow.maximizeWindow(iWinIndex);
                mIsFishMode = true;
            }
        }
        if (mCallback != null) {
            mCallback.notifyFishBtn(mIsFishMode);
        }
    }
    
    @Override
    public void onMoveWindowBegin(int iSrc) {
        super.onMoveWindowBegin(iSrc);
        
        // A drag start is reported only for a window holding a camera or a pending query, and only
        // outside fisheye and push-event mode.
        if (!mIsFishMode && !mIsPushEvent && (mPlayWindow.getCamera(iSrc) != null || isQueryRecord(iSrc))) {
            if (mCallback != null) {
                mCallback.onMoveWindowBegin(iSrc);
            }
        }
    }
    
    @Override
    public boolean onMoveWindowEnd(int iSrc, float x, float y) {
        // The base handler runs for every drop. For an occupied window the callback's answer is
        // returned; otherwise the base handler runs a second time and its answer is returned.
        super.onMoveWindowEnd(iSrc, x, y);
        
        boolean bv = true;
        if (mPlayWindow.getCamera(iSrc) != null || isQueryRecord(iSrc)) {
            if (mCallback != null) {
                bv = mCallback.onMoveWindowEnd(iSrc, x, y);
            } else {
                bv = super.onMoveWindowEnd(iSrc, x, y);
            }
        } else {
            bv = super.onMoveWindowEnd(iSrc, x, y);
        }
        
        return bv;
    }
    
    @Override
    public void onMovingWindow(int iSrc, float x, float y) {
        super.onMovingWindow(iSrc, x, y);
        
        if (mCallback != null) {
            mCallback.onMovingWindow(iSrc, x, y);
        }
    }
    
    @Override
    public void onPlayFinished(int index) {
        super.onPlayFinished(index);
        
        if (mCallback != null) {
            mCallback.onPlayFinished(index);
        }
    }
    
    @Override
    public void onPlayerTime(int index, Time time) {
        super.onPlayerTime(index, time);
        
        if (mCallback != null) {
            mCallback.onPlayerTime(index, time);
        }
    }
    
    @Override
    public void onQueryRecordResult(int result, int iWinIndex, Device loginDevice, int recordType, int channelNum,
                                    List<NET_RECORDFILE_INFO> recordFiles, int playbackType) {

        // Same cell building as addCameraSync, but a null or empty file list also counts as
        // failure and reaches onQueryReordFaild with the given result.
        if (result == 0 && recordFiles != null && recordFiles.size() > 0) {
            
            NET_TIME beg = recordFiles.get(0).starttime;
            NET_TIME end = recordFiles.get(recordFiles.size() - 1).endtime;
            java.util.Date date = TimeUtils.NetTimeToData(beg);
            java.util.Date date1 = TimeUtils.NetTimeToData(end);
            long duraPlayback = (date1.getTime() - date.getTime()) / 1000L;

            PlaybackWinCell winCell = new PlaybackWinCell();
            winCell.setStartDate(TimeUtils.NetTimeToDataEX(beg));
            winCell.setRecordfiles(recordFiles);
            winCell.setCurPos((date.getTime() - winCell.getStartDate().getTime()) / 1000L);
            winCell.setmCurScale(DateSeekBar.MAX / (duraPlayback != 0 ? duraPlayback : 1));
            mPlayWindow.addFlag(iWinIndex, "winCell", winCell);
            
            addCamera(iWinIndex, loginDevice, channelNum, beg, end, playbackType);
        } else {
            if (mCallback != null) {
                mCallback.onQueryReordFaild(iWinIndex, result);
            }
        }
        
        // The entry is removed only after addCamera, so isQueryRecord stays true until the camera
        // is attached; it is removed on failure too.
        synchronized (mTaskLock) {
            mQueryRecordTaskMap.remove(iWinIndex);
        }
    }

    @Override
    public void onQueryRecordResultByType(int result, int winIndex, Device loginDevice, Channel channel,
                                          List<NET_RECORDFILE_INFO> recordsFiles, int playbackType, int recordType, boolean queryType) {
        // Result of the task started in addChannel. Success needs at least one file, because the
        // first and last entries are read directly.
        if (result == 0) {

            NET_TIME beg = recordsFiles.get(0).starttime;
            NET_TIME end = recordsFiles.get(recordsFiles.size() - 1).endtime;
            java.util.Date date = TimeUtils.NetTimeToData(beg);
            java.util.Date date1 = TimeUtils.NetTimeToData(end);
            long duraPlayback = (date1.getTime() - date.getTime()) / 1000L;

            PlaybackWinCell winCell = new PlaybackWinCell();
            winCell.setStartDate(TimeUtils.NetTimeToDataEX(beg));
            winCell.setRecordfiles(recordsFiles);
            winCell.setCurPos((date.getTime() - winCell.getStartDate().getTime()) / 1000L);
            winCell.setmCurScale(DateSeekBar.MAX / (duraPlayback != 0 ? duraPlayback : 1));
            mPlayWindow.addFlag(winIndex, "winCell", winCell);

            addCamera(winIndex, loginDevice, channel.getNum(), beg, end, playbackType);
            
        } else {
            if (mCallback != null) {
                mCallback.onQueryReordFaild(winIndex, result);
            }
        }
        
        // Removing the entry in both branches ends the window's pending state, whether the camera
        // opened or the failure was reported.
        synchronized (mTaskLock) {
            mQueryRecordTaskMap.remove(winIndex);
        }
    }
    
    @Override
    public void onSelectWinIndexChange(int iOldIndex, int iNewIndex) {
        super.onSelectWinIndexChange(iOldIndex, iNewIndex);
        if (mCallback != null) {
            mCallback.onSelectWinIndexChange(iOldIndex, iNewIndex);
        }
    }
    
    @Override
    public boolean onWindowDBClick(int iWinIndexSrc, int iType) {
        // Returns true when the double click only reset a zoom above 1.0. Otherwise it leaves
        // fisheye for type 1, stops a snapshot running on another window, and returns false.
        boolean bRet = true;
        if(mPlayWindow.getScale(iWinIndexSrc) > 1.0f){
            mPlayWindow.setIdentity(iWinIndexSrc);
            mPlayWindow.stopToolbarBtnFlash(iWinIndexSrc, 0, IWindowComponent.FlashMode.Normal);
        }else{
            if(iType == 1 && mIsFishMode)
            {
                exitFishMode(false);
            }

            if(mCurrentSnapshot != iWinIndexSrc){
                stopSnapShoting();
            }
            bRet = false;
        }

        return bRet;
    }
    
    @Override
    public void onWindowSelected(int iWinIndex) {
        super.onWindowSelected(iWinIndex);
        
        if (mCallback != null) {
            mCallback.onWindowSelected(iWinIndex);
        }
    }
    
    public void pause(int windIndex) {

        // Same split as play; the blocking path reports its return code with action code 2.
        if (mSourceType == TYPE_PLAYBACK) {
            mPlayWindow.pauseAsync(windIndex);
        } else {
            int bRet = mPlayWindow.pause(windIndex);

            if (mCallback != null) {
                mCallback.onPlayerResult(windIndex, bRet, 2);
            }
        }
    }

    public void playOneFrame(int iWinIndex) {
        // Steps one frame unless the window has no camera or is in status 1, the status in which
        // switchPlayOrPaus calls play. The "framePlay" flag makes later seek, speed or toggle
        // calls restore continuous play first.
        if (mPlayWindow == null || !mPlayWindow.isCameraExist(iWinIndex)
                || mPlayWindow.getPlayerStatus(iWinIndex) == 1) {
            return;
        }
        mPlayWindow.playNextFrame(iWinIndex);
        mPlayWindow.addFlag(iWinIndex, "framePlay", true);
        // Frame stepping runs at normal speed, so the speed badge is hidden, and status 2 is
        // reported, as after a pause.
        upDateSpeedIcon(iWinIndex, 2, 1.0f);
        if (mCallback != null) {
            mCallback.onPlayStatusChanged(iWinIndex, 2);
        }
    }

    public void seek(int iWinIndexSrc, long pos) {
        if (mPlayWindow == null || mPlayWindow.getCamera(iWinIndexSrc) == null) {
            return;
        }
        // Frame stepping is left first, so the seek lands in continuous playback.
        stopPlayOneFrame(iWinIndexSrc);
        Time time = null;
        // Status is read once, before play or seek change it, so the resume check below uses the
        // state the window had on entry.
        int playerStatus = mPlayWindow.getPlayerStatus(iWinIndexSrc);
        // In status 1 the stream is started first, with audio when sound is on. Only TYPE_PLAYBACK
        // then seeks, so other modes start from the beginning and ignore pos.
        if (playerStatus == 1) {
            play(iWinIndexSrc);
            if(mIsSoundOn){
                mPlayWindow.playAudio(iWinIndexSrc);
            }
            if(mSourceType == TYPE_PLAYBACK){
                time = new Time(pos);
                seek(iWinIndexSrc, time);
            }
        } else {
            time = new Time(pos);
            seek(iWinIndexSrc, time);
        }

        // A seek from status 2 resumes playback afterwards, so seeking never leaves the window
        // paused; the callback always gets status 0.
        if(playerStatus == 2){
            resume(iWinIndexSrc);
        }

        if (mCallback != null) {
            mCallback.onPlayStatusChanged(iWinIndexSrc, 0);
        }
    }

    /**
     * 设置回调接口
     * @param callback
     */
    public void setCallBack(PlaybackCallback callback) {
        super.setCallBack(callback);
        this.mCallback = callback;
    }

    /**
     * 设置鱼眼模式状态
     * @param isFishMode
     */
    public void setIsFishMode(boolean isFishMode) {
        this.mIsFishMode = isFishMode;
    }

    public void setShowDevList(boolean isShowDevList) {
        this.mIsShowDeviceList = isShowDevList;
    }

    /**
     * 设置窗口播放的速度
     */
    public void setSpeed(int index, boolean bFast, String strCamera) {
        // Doubles or halves the speed within 1/8X to 8X, and at a limit it stays put. For example,
        // 4X fast gives 8X, 8X fast stays 8X, and 1/8X slow stays 1/8X. Nothing happens while
        // there is no camera, no played stream, or status 1.
        if (mPlayWindow == null || !mPlayWindow.isCameraExist(index)) {
            return;
        }
        stopPlayOneFrame(index);
        if (!mPlayWindow.isStreamPlayed(index)
                || mPlayWindow.getPlayerStatus(index) == 1) {
            return;
        }
        
        float speed = mPlayWindow.getPlaySpeed(index);
        if (bFast) {
            if(speed*2.0f <= MAX_SPEED){
                speed *= 2.0f;
            }
        } else {
            if (speed / 2.f >= 0.125f)
                speed /= 2.0f;
        }

        mPlayWindow.setPlaySpeed(index, speed);

        String value = "";
       
        // 1/speed exceeds 1 only below normal speed: 0.25 gives "1/4X " and 2.0 gives "2X ". At
        // 1.0 neither branch applies, so only the camera name is shown.
        if (1.0f / speed > 1.0f) {
            value = "1/" + (int) (1.0f / speed) + "X" + " ";
        } else if (speed > 1.0f) {
            value = (int) speed + "X" + " ";
        }

        value += strCamera;
        mPlayWindow.setToolbarText(index, value);
        upDateSpeedIcon(index, 2, speed);
        if (mCallback != null) {
            mCallback.onPlayStatusChanged(index, 0);
        }

        // Status is read again after the speed change, and a window in status 2 is resumed, so
        // changing speed from pause restarts playback.
        if(mPlayWindow.getPlayerStatus(index) == 2){
            resume(index);
        }

    }

    /**
     * Like setSpeed, but stepping past either limit falls back to 1X: repeated fast taps go 1, 2,
     * 4, 8, 1, and slow taps go 1, 0.5, 0.25, 0.125, 1. Here the toolbar text is set before the
     * speed is applied.
     */
    public void setSpeedEX(int indext, boolean bFast, String strCamera) {
        if (mPlayWindow == null || !mPlayWindow.isCameraExist(indext)) {
            return;
        }
        stopPlayOneFrame(indext);
        if (!mPlayWindow.isStreamPlayed(indext)
                || mPlayWindow.getPlayerStatus(indext) == 1) {
            return;
        }
        
        float speed = mPlayWindow.getPlaySpeed(indext);
        if (bFast) {
            speed = (speed * 2.0f <= MAX_SPEED) ? speed * 2.0f : 1.0f;
        } else {
            speed = (speed / 2.f >= 0.125f) ? speed / 2.f : 1.0f;
        }
        
        String value = "";
        if (1.0f / speed > 1.0f) {
            value = "1/" + (int) (1.0f / speed) + "X" + " ";
        } else if (speed > 1.0f) {
            value = (int) speed + "X" + " ";
        }
        
        value += strCamera;
        mPlayWindow.setToolbarText(indext, value);
        mPlayWindow.setPlaySpeed(indext, speed);
        upDateSpeedIcon(indext, 2, speed);
        if (mCallback != null) {
            mCallback.onPlayStatusChanged(indext, 0);
        }
        
        if (mPlayWindow.getPlayerStatus(indext) == 2) {
            resume(indext);
        }
    }

    public void setType(int playbackType) {
        this.mSourceType = playbackType;
    }

    /**
     * Toggles by status. With frame stepping on, it leaves stepping, plays if status is 1, and
     * reports 0. Otherwise status 0 pauses and reports 2, status 2 resumes and reports 0, and
     * status 1 plays with audio and reports 0. Any other status changes nothing and reports 1.
     */
    public void switchPlayOrPaus(int index) {
        if (mPlayWindow == null || mPlayWindow.getCamera(index) == null) {
            return;
        }
        
        int type = 1;
        
        boolean bFramePaly = mPlayWindow.getFlag(index, "framePlay") != null
                             && (Boolean) mPlayWindow.getFlag(index, "framePlay");
        
        int iStatus = mPlayWindow.getPlayerStatus(index);
        if (bFramePaly) {
            stopPlayOneFrame(index);
            if (iStatus == 1) {
                play(index);
                if(mIsSoundOn){
                    mPlayWindow.playAudio(index);
                }
            }
            type = 0;
        } else {
            if (iStatus == 0) {
                pause(index);
                type = 2;
                
            } else if (iStatus == 2) {
                resume(index);
                type = 0;
                
            } else if (iStatus == 1) {
                play(index);
                if(mIsSoundOn){
                    mPlayWindow.playAudio(index);
                }
                type = 0;
            }
        }
        
        if (mCallback != null) {
            mCallback.onPlayStatusChanged(index, type);
        }
    }

    @Override
    public void unInit() {
        cleanQueryTask();
        closeAll();
        mCallback = null;
        super.unInit();
    }

    /**
     * Makes slot id visible, then hides it for 1.0 or registers and shows the drawable for one of
     * the six other steps. Any other speed leaves the slot visible with its previous image. Exact
     * float comparisons match because doubling and halving from 1.0 give exact powers of two.
     */
    public void upDateSpeedIcon(int index, int id, float speed) {
        mPlayWindow.setToolbarImageVisible(index, id, View.VISIBLE);
        if(speed == 1.0f){
            mPlayWindow.setToolbarImageVisible(index, id, View.GONE);
        }else if(speed == 0.5f){
            mPlayWindow.setToolbarImage("R.drawable.playback_1_2x_h", R.drawable.playback_1_2x_h);
            mPlayWindow.showToolbarImage(index, id, "R.drawable.playback_1_2x_h");
        }else if(speed == 0.25f){
            mPlayWindow.setToolbarImage("R.drawable.playback_1_4x_h", R.drawable.playback_1_4x_h);
            mPlayWindow.showToolbarImage(index, id, "R.drawable.playback_1_4x_h");
        }else if(speed == 0.125f){
            mPlayWindow.setToolbarImage("R.drawable.playback_1_8x_h", R.drawable.playback_1_8x_h);
            mPlayWindow.showToolbarImage(index, id, "R.drawable.playback_1_8x_h");
        }else if(speed == 2.0f){
            mPlayWindow.setToolbarImage("R.drawable.playback_2x_h", R.drawable.playback_2x_h);
            mPlayWindow.showToolbarImage(index, id, "R.drawable.playback_2x_h");
        }else if(speed == 4.0f){
            mPlayWindow.setToolbarImage("R.drawable.playback_4x_h", R.drawable.playback_4x_h);
            mPlayWindow.showToolbarImage(index, id, "R.drawable.playback_4x_h");
        }else if(speed == 8.0f){
            mPlayWindow.setToolbarImage("R.drawable.playback_8x_h", R.drawable.playback_8x_h);
            mPlayWindow.showToolbarImage(index, id, "R.drawable.playback_8x_h");
        }
    }
}
