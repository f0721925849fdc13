/*
 * Drives a single-cell PlayWindow that shows a live stream from a door device, and routes
 * recording, snapshot, talk and unlock actions for the owning fragment. initManager must run
 * first: it binds the views and registers this object as window listener, player listener and SDK
 * message callback. Player events are posted to DoorHandle, which changes cell icons or restarts
 * the stream on the handler's thread. Results go back to the fragment (mParent) and to
 * DoorPreviewCallback (mCallBack), both null-checked before each call. Door-call mode and its
 * device ID are static, so every instance shares them.
 */
package com.mm.android.direct.door;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_VTP_CALL_STATE_INFO;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.utility.SDCardUtil;
import com.mm.buss.login.LoginModule;
import com.mm.buss.talk.TalkModule;
import com.mm.buss.talk.TalkServer;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;
import com.mm.logic.R;
import com.mm.logic.utility.StringUtility;
import com.mm.params.IN_StartTalkParam;
import com.mm.params.IN_StopTalkParam;
import com.mm.uc.CellWindow;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DoorPreviewManager implements IWindowListener, CB_fVTPCallStateCallBack, DoorUnlockTask.IUnlockTask,CB_fMessageCallBack, IPlayerEventListener {

	private DoorPreviewFragment mParent;
    private DoorPreviewCallback mCallBack;
    private RelativeLayout mPlayWindowParent;
    private PlayWindow mPlayWindow;
    /**
     * Message codes that DoorHandle switches on; the player callbacks post them with the window
     * index in arg1.
     */
    private static final int HANDLE_CMD_HIDEALLICON = 1001;
    private static final int HANDLE_CMD_SHOWREPLAYICON = 1002;
    /**
     * Passed as the task ID of FreshTimerTask, so onStartFlashBtn receives this value on every
     * tick.
     */
    public static final int RECORDREFRESH=1003;
    /**
     * Created by startFlashRecordBtn and cancelled and cleared by stopFlashRecordBtn; at most one
     * timer is kept at a time.
     */
    public Timer mRecordTimer=null;
    public TimerTask mRecordTimerTask=null;
    
    /**
     * Chooses the alarmbox subfolder instead of the door subfolder for both snapshots and
     * recordings.
     */
    private boolean mIsAlarmBoxPush;
    
    /**
     * Static and read by DoorHandle when a stream fails: while true, a failed stream is replayed
     * for mDeviceID instead of showing the refresh button.
     */
    private static boolean mDoorCallState=false;
    /**
     * Stays -1 until setDoorCallMode is called.
     */
    private static int mDeviceID = -1;
    
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this manager, and icon changes run there.
     */
    private DoorHandle mHandler = new DoorHandle(this);
    private MusicTool mMusicCapture;
    /**
     * Tracks whether microphone sampling is on; it starts true and is toggled by startSendSound
     * and stopSendSound.
     */
    boolean mSendSound = true;
    /**
     * Removes every overlay from the cell once its stream has played; reached through
     * HANDLE_CMD_HIDEALLICON.
     */
    public void hideAllCellIcon(int index) {
        mPlayWindow.getWindow(index).hideWaitProgress();
        mPlayWindow.getWindow(index).hideOpenBtn();
        mPlayWindow.getWindow(index).hideReplayBtn();
        mPlayWindow.getWindow(index).hideRefreshBtn();
    }
    
    
    public void showWaitIcon(int index) {
        mPlayWindow.getWindow(index).showWaitProgress();
        mPlayWindow.getWindow(index).hideOpenBtn();
        mPlayWindow.getWindow(index).hideReplayBtn();
        mPlayWindow.getWindow(index).hideRefreshBtn();
    }
    
    /**
     * Shows the render surface with the refresh button; pressing that button comes back through
     * onControlClick, which replays the cell.
     */
    public void showReplayIcon(int index) {
        mPlayWindow.showPlayRander(index);
        mPlayWindow.getWindow(index).showRefreshBtn();
        mPlayWindow.getWindow(index).hideWaitProgress();
        mPlayWindow.getWindow(index).hideOpenBtn();
    }
    
    /**
     * Sampling restarts only if it was stopped while the fragment is still talking; the flag is
     * set to true in every case.
     */
    public void resetSendSoundState(){
    	if(!mSendSound && mParent!=null && mParent.isTalking()){
    		TalkServer.instance().startSampleAudio();
    	}
    	mSendSound = true;
    }
    
    /**
     * Holds the manager through a WeakReference so that queued messages do not keep it alive.
     */
    public static class DoorHandle extends Handler {
    	
    	WeakReference<DoorPreviewManager> mMananger;
    	
    	DoorHandle(DoorPreviewManager mananger) {
    		mMananger = new WeakReference<DoorPreviewManager>(mananger);
    	}
    	
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_CMD_SHOWREPLAYICON:
                	// during a door call the stream is restarted instead of offering a replay button
                	if (mDoorCallState) {
    					// Replays the door-call device on stream type 3, whatever cell or stream
    					// type had failed.
    					mMananger.get().previewPlayByDeviceID(mDeviceID, 3);
    				} else {
    					mMananger.get().showReplayIcon(msg.arg1);
    				}
                    break;
                case HANDLE_CMD_HIDEALLICON:
                    mMananger.get().hideAllCellIcon(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Fills a pooled Message and queues it, so the work runs later on the handler's looper thread
     * and not on the caller's thread.
     */
    protected void sendMessage(Handler handle, int what, int arg1, int arg2) {
        Message msg = handle.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handle.sendMessage(msg);
    }

    /**
     * Split mode 1 gives the single cell that every method here uses as index 0. Freeze mode stays
     * on until playDoorDevice starts a stream. The capture sound is loaded into slot 0, which
     * snapshot plays.
     */
    public void initManager(final DoorPreviewFragment fragment, View view, DoorPreviewCallback callback) {
        mParent = fragment;
        mCallBack = callback;
        mPlayWindowParent = (RelativeLayout) view.findViewById(R.id.playwindow_parent);
        mPlayWindow = (PlayWindow) view.findViewById(R.id.playwindow);
        mPlayWindow.setSplitMode(1);
        mPlayWindow.setFreezeMode(true);
        mPlayWindow.enableEZoom(0);
        mPlayWindow.setWindowListener(this);
        mPlayWindow.setPlayerEventListener(this);
        INetSDK.SetDVRMessCallBack(this);
        mMusicCapture = new MusicTool(fragment.getActivity());
        mMusicCapture.SetRes(0, R.raw.capture);
    }
    
    public void setParent(DoorPreviewFragment parent){
    	mParent = parent;
    }

    /**
     * Detaches the window listener, the callback and the SDK message callback, so later SDK
     * messages and recording events no longer reach mCallBack.
     */
    public void unInitManager() {
        mPlayWindow.setWindowListener(null);
        mCallBack = null;
        INetSDK.SetDVRMessCallBack(null);
    }

    /**
     * Three cases. If the cell is empty, the device is played. If the cell already holds this
     * device, it is replayed only when its status is not 0, and streamType is ignored. Otherwise
     * the old camera is removed and the new device is played. Example: the cell holds device 5; a
     * call with 7 removes 5, reports whether 5 was recording, then plays 7.
     */
    public void previewPlayByDeviceID(int deviceID, int streamType) {
        LogHelper.d("door_tag", "DeviceID\ufffd\ufffd" + deviceID, null);
        boolean exist = mPlayWindow.isCameraExist(0);
        if (!exist) {
            playDoorDevice(deviceID, streamType);
        } else {
            DirectRTCamera playCamera = (DirectRTCamera) mPlayWindow.getCamera(0);
            if (Integer.valueOf(playCamera.getLoginParam().getDeviceID()) == deviceID) {
                int playStatus = mPlayWindow.getPlayerStatus(0);
                // Status 0 counts as playing, the same test isPlaying uses, so a running stream is
                // left alone.
                if (playStatus != 0) {
                    mPlayWindow.getWindow(0).showWaitProgress();
                    mPlayWindow.playAsync(0);
                }
            } else {
                // Recording state is read before removal because removing the camera ends any
                // recording, and the callback needs to know whether one was cut off.
                boolean bRecord = isRecording(0);
                mPlayWindow.removeCamera(0);
                if (null != mCallBack) {
                    mCallBack.onRemoveCamera(0, bRecord);
                }
                playDoorDevice(deviceID, streamType);
            }
        }
    }

    /**
     * Looks the device up by ID and casts it to DoorDevice, so the ID must belong to a door
     * device. Freeze mode is turned off once playback is requested.
     */
    public void playDoorDevice(int deviceID, int streamType) {
        DoorDevice profile = (DoorDevice) DeviceManager.instance().getDeviceByID(deviceID);
        DirectRTCamera camera = createVTOCamera(profile, streamType);
        mPlayWindow.addCamera(0, camera);
        mPlayWindow.getWindow(0).showWaitProgress();
        mPlayWindow.playAsync(0);
        mPlayWindow.setFreezeMode(false);
    }

    /**
     * Removes the camera and reports its recording state, then hides the render surface and turns
     * freeze mode back on, which restores the state set by initManager.
     */
    public void closeDevice() {
        boolean bRecord = isRecording(0);
        mPlayWindow.removeCamera(0);
        if (null != mCallBack) {
            mCallBack.onRemoveCamera(0, bRecord);
        }
        mPlayWindow.hidePlayRander(0);
        mPlayWindow.setFreezeMode(true);
    }

    /**
     * The camera uses the device's login parameters and always channel 0; only the stream type
     * varies between callers.
     */
    public DirectRTCamera createVTOCamera(DoorDevice device, int streamType) {
        DirectRTCamera camera = new DirectRTCamera();
        camera.loginParam = LoginModule.instance().getLoginParam(device);
        camera.channel = 0;
        camera.streamType = streamType;
        return camera;
    }

    /**
     * Player status 0 means playing.
     */
    public boolean isPlaying(int index) {
        return (mPlayWindow.getPlayerStatus(0) == 0);
    }

    public void onUnlockResult(int result) {
        if (null != mParent) {
            mParent.onUnlockDoorResult(result);
        }
    }

    /**
     * A null device returns without starting anything. The task runs on the shared thread pool, so
     * several unlocks can run at once, and each reports through onUnlockResult.
     */
    public void unlockDoor(DoorDevice device, int typeNumber) {
        if (null == device) {
            return;
        }
        DoorUnlockTask unlockTask = new DoorUnlockTask(device, typeNumber, this);
        unlockTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override 
    public void onStreamSpeed(int windowIndex, int bytePerSecond) {
    }

    @Override 
    public void onReceiveData(int windowIndex, int bytes) {
    }

    @Override 
    public void onFrameLost(int windowIndex) {
    }

    @Override 
    public void onResolutionChanged(int windowIndex, int with, int height, int type) {
    }

    @Override 
    public void onStreamStartRequest(int windowIndex) {
        // Called directly, not through the handler.
        showWaitIcon(windowIndex);
    }

    @Override 
    public void onStreamPlayed(int windowIndex) {
        // Posted to the handler instead of calling hideAllCellIcon directly.
        sendMessage(mHandler, HANDLE_CMD_HIDEALLICON, windowIndex, 0);
    }

    @Override 
    public void onPlayerResult(int windowIndex, int playerState, int errorType) {
        // Example: playerState 1 with errorType 0 posts nothing. An errorType of 1, or any
        // playerState other than 1, posts the replay-icon message; in door-call mode that message
        // restarts the stream instead.
        if (errorType == 1) {
            sendMessage(mHandler, HANDLE_CMD_SHOWREPLAYICON, windowIndex, 0);
        } else if (playerState != 1) {
            sendMessage(mHandler, HANDLE_CMD_SHOWREPLAYICON, windowIndex, 0);
        }
    }

    @Override 
    public void onNetworkDisconnected(int windowIndex) {
    }

    @Override 
    public void onBadFile(int windowIndex) {
    }

    @Override 
    public void notifyStop(int windowIndex) {
    }

    @Override 
    public void onPlayerTime(int windowIndex, Time time) {
    }

    @Override 
    public void onPlayFinished(int windowIndex) {
    }

    @Override 
    public void onMaximineWindowSize(int windowIndex, int with, int height) {
    }

    @Override 
    public void onResumeWindowSize(int windowIndex, int with, int height) {
    }

    @Override 
    public void onFileTime(int windowIndex, Time begin, Time end) {
    }

    @Override 
    public void onNoMorePage(boolean bArriveLimit) {
    }

    @Override 
    public void onLoginResult(int loginResult, int windowIndex) {
    }

    @Override 
    public void onWindowSelected(int windowIndex) {
        if(null!=mParent){
            mParent.onClickWindow();
        }
    }

    @Override 
    public void onWindowUnSelected(int windowIndex) {
    }

    @Override 
    public void onControlClick(int windowIndex, ControlType controlType) {
        // Only the refresh control is handled: it shows the wait spinner and replays the same
        // cell.
        if (controlType == ControlType.Control_Reflash) {
            mPlayWindow.getWindow(windowIndex).showWaitProgress();
            mPlayWindow.playAsync(windowIndex);
        }
    }

    @Override 
    public void onPageChange(int windowIndex, int nTotalPageCount, int nCurPageNum) {
    }

    @Override 
    public void onSplitNumber(int nTotalSplitNumber, int nSplitLine, int nSplitRow, int windowIndex) {
    }

    @Override 
    public void onSelectWinIndexChange(int oldWinIndex, int newWinIndex) {
    }

    @Override 
    public void onTranslate(int index, float x, float y) {
    }

    @Override 
    public void onSwapCell(int from, int to) {
    }

    @Override 
    public boolean onEvent(EventType eventType, String data, String extra) {
        return false;
    }

    @Override 
    public boolean onWindowDBClick(int windowIndex, int pointNumbers) {
        boolean result = false;
        // A double tap only resets the zoom when the cell is scaled above 1, and returns true only
        // in that case.
        if (mPlayWindow.getScale(windowIndex) > 1) {
            mPlayWindow.setIdentity(windowIndex);
            result = true;
        }
        return result;
    }

    @Override 
    public boolean onMoveWindowEnd(int index, float x, float y) {
        if (null != mParent) {
            mParent.onMoveWindowEnd(index, x, y);
        }
        return false;
    }

    @Override 
    public boolean onTranslateBegin(int windowIndex) {
        // Returns true, the only translate callback that does.
        return true;
    }

    @Override 
    public boolean onTranslateEnd(int windowIndex) {
        return false;
    }

    @Override 
    public void onSlippingBegin(Direction slipDirection) {
    }

    @Override 
    public void onSlippingEnd(Direction slipDirection) {
    }

    @Override 
    public boolean onWindowLongPressBegin(int windowIndex, Direction direction) {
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
    public boolean onWindowLongPressEnd(int windowIndex, Direction direction) {
        return false;
    }

    @Override 
    public boolean onDirectionEvent(Direction direction) {
        return false;
    }

    @Override 
    public void onSurfaceCreated(CellWindow cellView, int windowIndex) {
    }

    @Override 
    public void onSurfaceChanged(CellWindow cellView, int windowIndex) {
    }

    @Override 
    public void onPTZZoomBegin(int windowIndex) {
    }

    @Override 
    public void onPTZZoomEnd(int windowIndex, ZoomType zoomType) {
    }

    @Override 
    public void onPTZZooming(int index, float scale) {
    }

    @Override 
    public void onEZoomBegin(int index) {
    }

    @Override 
    public void onEZoomEnd(int index) {
    }

    @Override 
    public void onEZooming(int index, float scale) {
    }

    @Override 
    public void onMoveWindowBegin(int windowIndex) {
        if (null != mParent) {
            mParent.onMoveWindowBegin(windowIndex);
        }
    }

    @Override 
    public void onMovingWindow(int windowIndex, float delX, float delY) {
        if (null != mParent) {
            mParent.onMovingWindow(windowIndex, delX, delY);
        }
    }

    /**
     * run executes on the Timer's own thread, so onStartFlashBtn is called off the main thread.
     */
    public class FreshTimerTask extends TimerTask {
        private int taskID;
        public FreshTimerTask(int id){
            taskID=id;
        }
        @Override 
        public void run() {
            if(null!=mCallBack){
                mCallBack.onStartFlashBtn(taskID);
            }
            
        }
    }

    /**
     * The save folder depends on mIsAlarmBoxPush. A snapshot is written to path[1] before
     * recording into path[0], with the free SD space passed as the size limit. On a return of 1,
     * the start time is stored as a cell flag, which stopRecord uses to refuse very short
     * recordings.
     */
    public boolean startRecord(int windowIndex) {
        String savePath=null;
        if(mIsAlarmBoxPush){
        	savePath= SDCardUtil.getSDCardPath()+"/snapshot/alarmbox/video/";
        } else {
        	 savePath= SDCardUtil.getSDCardPath()+"/snapshot/door/video/";
        }
        String[] path = SDCardUtil.createRecordPath(savePath);
        mPlayWindow.snapShot(windowIndex, path[1]);
        long leftSpace = SDCardUtil.SDCardLeft();
        int ret = mPlayWindow.startRecordEx(windowIndex, path[0], 0, leftSpace);
        mPlayWindow.recordbarGone(windowIndex);
        if (ret == 1) {
            long startTime = System.currentTimeMillis();
            mPlayWindow.addFlag(windowIndex, "startTime", startTime);
            return true;
        } else {
            return false;
        }
    }

    public boolean isStreamPlayed(int windowIndex) {
        return mPlayWindow.isStreamPlayed(windowIndex);
    }

    /**
     * Example: a recording flagged at 10000 ms and stopped at 10500 ms has lasted 500 ms, so false
     * is returned and recording continues. A cell with no startTime flag is stopped at once.
     */
    public boolean stopRecord(int windowIndex) {
        long startTime = 0;
        // a recording younger than one second is not stopped
        if (null != mPlayWindow.getFlag(windowIndex, "startTime")) {
            startTime = (Long) mPlayWindow.getFlag(windowIndex, "startTime");
            long endTime = System.currentTimeMillis();
            if (endTime - startTime < 1000) {
                return false;
            }
        }
        mPlayWindow.stopRecord(windowIndex);
        return true;
    }

    public boolean isRecording(int windowIndex) {
        return mPlayWindow.isRecording(windowIndex);
    }

    @Override 
    public void onRecordStop(int windowIndex, int nResult) {
        if (null != mCallBack) {
            mCallBack.onRecordStop(windowIndex, nResult);
        }
    }

    /**
     * Any running timer is cancelled first, so only one exists. The task fires immediately and
     * then every 1000 ms.
     */
    public void startFlashRecordBtn() {
        stopFlashRecordBtn();
        mRecordTimer=new Timer();
        mRecordTimerTask=new FreshTimerTask(RECORDREFRESH);
        mRecordTimer.scheduleAtFixedRate(mRecordTimerTask, 0, 1000);
    }

    public void stopFlashRecordBtn() {
        if(null!=mRecordTimerTask){
            mRecordTimerTask.cancel();
            mRecordTimerTask=null;
        }
        if(null!=mRecordTimer){
            mRecordTimer.cancel();
            mRecordTimer=null;
        }
    }


	/**
	 * Starts microphone sampling on the shared TalkServer and records that it is on.
	 */
	public void startSendSound(){
		TalkServer.instance().startSampleAudio();
		mSendSound = true;
	}
	
	/**
	 * Stops microphone sampling and records that it is off, so resetSendSoundState can restart it
	 * later.
	 */
	public void stopSendSound(){
		TalkServer.instance().stopSampleAudio();
		mSendSound = false;
	}
	
	public boolean isSendSound(){
		return mSendSound;
	}
	
	/**
	 * The file name is the current time to the second, so two snapshots in the same second get the
	 * same path. The window's success value 1 is turned into 0, and any other value into -1. The
	 * capture sound plays only on success.
	 */
	public int snapshot(int windowIndex) {
        String picPath;
        Date curDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String info = df.format(curDate);
        
        if(mIsAlarmBoxPush){
        	picPath=SDCardUtil.getSDCardPath()+"/snapshot/alarmbox/"+info + ".jpg";
        } else {
        	picPath = SDCardUtil.getSDCardPath()+"/snapshot/door/"+info + ".jpg";
        }
        int retValue = mPlayWindow.snapShot(windowIndex, picPath);
        if (retValue == 1) {
            mMusicCapture.playSound(0, 0);
            return 0;
        } else {
            return -1;
        }
    }
	
	/**
	 * Always uses cell index 0. For a VTO, a non-null callId is encoded as UTF-8 into a 128-byte
	 * array, and this object is registered as the call-state callback, so invoke(long, ...)
	 * receives the call state updates.
	 */
	public void startTalkToVTO(Device loginDevice,boolean isVTO,String callId){
		IN_StartTalkParam param = new IN_StartTalkParam();
		param.mIndex = 0;
		param.mLoginDevice = loginDevice;
		if (isVTO) {
			param.mIsVTO = true;
			if (null != callId) {
				param.mCallID = StringUtility.StringToByteArray(callId,
						"UTF-8", 128);
			}
			param.mTalkWithChannel = false;
			param.mCallStateCallBack = this;
		} else {
			param.mIsVTO = false;
			param.mTalkWithChannel = false;
		}

		TalkModule.instance().startTalk(param);
	}
	
	/**
	 * The target ID is always null. The disconnect flag and call ID are set only for a VTO;
	 * otherwise a parameter object with no other fields set is passed to stopTalk.
	 */
	public void stopTalkToVTO(boolean isDisconnect,boolean isVTO,String callId){
		IN_StopTalkParam param = new IN_StopTalkParam();
		param.mTargetID = null;
		if (isVTO) {
			param.mIsDisConnect = isDisconnect;
			if (null != callId) {
				param.mCallId = StringUtility.StringToByteArray(callId,
						"UTF-8", 128);
			}
			param.mIsVTO = true;
		}
		TalkModule.instance().stopTalk(param);
	}

	/**
	 * Receives call-state updates for talks started with isVTO true and logs each state value.
	 */
	@Override
	public void invoke(long loginID, NET_VTP_CALL_STATE_INFO netVtpCallStateInfo) {
		LogHelper.d("door", "VTO\ufffd\ufffd\ufffd\ufffd\ufffd\u04b6\ufffd,emCallState:"+netVtpCallStateInfo.emCallState, null);
		if(netVtpCallStateInfo.emCallState==1||netVtpCallStateInfo.emCallState==7){
		}else { 
			if(mCallBack!=null){
			}
		}
	}


		/**
		 * Event 12291 reports a hang-up and 12299 reports an auto-talk failure with nIndex. Only
		 * these two return true; any other event returns false.
		 */
		@Override //CB_fMessageCallBack
	public boolean invoke(int nSDKEvent, long nIndex,
			Object pIndependBuffer, String pCBBuffer, int nCBBufferSize) {
			LogHelper.d("door", "VTO\ufffd\ucce3\ufffd\u04b6\ufffd", null);
		boolean retV = true;
		switch (nSDKEvent) {
		case 12291:
			if (mCallBack != null) {
				mCallBack.vtoHangUp();
			}
			break;
		case 12299:
			if (mCallBack != null) {
				mCallBack.onAutoTalkFalid(nIndex);
			}
			break;
		default:
			retV = false;
			break;
		}

		return retV;
	}
		
	/**
	 * Square mode sizes the parent to the screen width on both sides, with 45 pixels less height
	 * on small screens. Example: 320x480 is small (320<480 and 480<800), so 320x275. A 480x800
	 * screen is not small, so 480x480. Nothing happens while mParent is null.
	 */
	public void setPlayWindowLayout(boolean square){
        if(null!=mParent){
            WindowManager wm = mParent.getActivity().getWindowManager();
            Display d = wm.getDefaultDisplay();
            int screeWidth = d.getWidth();
            int screenHeight = d.getHeight();
            int adjustHeight = 0;
            if(screeWidth<480&&screenHeight<800||screeWidth<800&&screenHeight<480){
                adjustHeight = 45;
            }
            RelativeLayout.LayoutParams relativeParams = null;
            if(square){
                relativeParams = new RelativeLayout.LayoutParams(screeWidth,screeWidth-adjustHeight);
            }else{
                relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            mPlayWindowParent.setLayoutParams(relativeParams);
        }
    }
	
	/**
	 * Both values are static, so this sets door-call mode for every manager, and DoorHandle reads
	 * them when a stream fails.
	 */
	public void setDoorCallMode(boolean state, int deviceID) {
		mDoorCallState = state;
		mDeviceID = deviceID;
	}
	
	public void setAlarmBoxPushPaht(boolean isAlarmBoxPush){
		mIsAlarmBoxPush=isAlarmBoxPush;
	}
	
	/**
	 * Cell 0 must hold a camera. Type 3 becomes 2, and any other value becomes 3. The same camera
	 * object is removed and added again so that the stream restarts with the new type, and the
	 * recording state is reported on the way.
	 */
	public void changePrevieType() {
		DirectRTCamera mCamera = (DirectRTCamera)mPlayWindow.getCamera(0);
		if(mCamera.streamType==3){
			mCamera.streamType=2;
		}else {
			mCamera.streamType=3;
		}
		if(mParent!=null){
			mParent.onStreamTypeChanged(mCamera.streamType);
		}
		boolean bRecord = isRecording(0);
		mPlayWindow.removeCamera(0);
		if (null != mCallBack) {
			mCallBack.onRemoveCamera(0, bRecord);
		}
		mPlayWindow.addCamera(0, mCamera);
		mPlayWindow.getWindow(0).showWaitProgress();
		mPlayWindow.playAsync(0);
	}
	
}
