/*
 * Runs a grid of live-preview video windows on top of PlayWindowControl. It turns stored channels
 * into real-time camera objects, opens them in cells, and switches the selected cell between live
 * view and a time-shifted playback "brother" camera. The constructor registers the instance as the
 * SDK message callback, so invoke turns talk-stop, talk-failure and stream play-result messages
 * into PreviewCallback calls. Most window-event overrides call the superclass and then relay to
 * mCallback, which exists only between setCallBack and unInit. PTZ and door-unlock commands look
 * up a login handle for the device and release it through LoginManager when done.
 */
package com.mm.android.direct.preview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ACCESS_OPEN;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.Time;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.AppDefine;
import com.mm.android.direct.playcontrol.PlayWindowControl;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.Configure;
import com.mm.buss.commonconfig.CommonConfigServer;
import com.mm.buss.login.LoginModule;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.MemoryChannel;
import com.mm.db.MemoryChannelManager;
import com.mm.logic.R;
import com.mm.logic.utility.StreamTypeUtils;
import com.mm.params.IN_QueryRights;
import com.mm.params.OUT_QueryRights;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements CB_fMessageCallBack so that SDK device messages arrive in invoke; the other overrides
 * are window events raised by the play window through PlayWindowControl.
 */
public class LivePreviewManager extends PlayWindowControl implements
        CB_fMessageCallBack {
    private static final String    TAG                     = "LivePreviewManager";
    /**
     * Sixteen units scaled by screen density, e.g. density 2.0 gives 32; the value is fixed when
     * the class loads, using whatever Configure.screenDensity held then.
     */
    public static final int        TEXTHEIGHT              = (int) (16 * Configure.screenDensity);
    /**
     * Toolbar button slots passed to start/stopToolbarBtnFlash; the EPTZ, talk and record buttons
     * are addressed only through these three indices.
     */
    public static final int        TOOLBAR_EPTZ_INDEX      = 0;
    public static final int        TOOLBAR_TALK_INDEX      = 1;
    public static final int        TOOLBAR_RECORD_INDEX    = 2;
    /**
     * Offset under which a cell's playback brother camera is registered; getRealIndex subtracts
     * it, so 10003 maps back to cell 3.
     */
    public static final int        BASE_BROTHER_INDEX      = 10000;
    /**
     * Return codes of hasPTZPermission.
     */
    public static final int        PTZ_PERMISSION_HAS      = 3;
    public static final int        PTZ_PERMISSION_NO       = 4;
    public static final int        PTZ_PERMISSION_ERROR    = 5;
    /**
     * Must be set through setHandler before onPlayFinished fires, because that method posts to it
     * without a null check.
     */
    private Handler                mhandler;
    private PreviewCallback        mCallback;
    /**
     * When true, Control_Open taps do not open the device list and saveAllPlayer writes nothing.
     */
    private boolean                mIsPushEvent            = false;
    /**
     * Set by onControlClick when the list opens and cleared only through setShowDevList, so
     * further open taps are ignored until the caller resets it.
     */
    private boolean                mIsShowDeviceList       = false;   // 是否显示了设备列表窗口

    /**
     * True while a cell shows recorded video through its brother camera; onRealTimeClick sets it
     * and stopPlaybackAndStartPreView clears it.
     */
    private boolean                mIsPlayback             = false;
    private ExecutorService        mExecutorService        = null;

    /**
     * -1 means no index; both onRealTimeClick and stopPlaybackAndStartPreView reset it to -1, and
     * only setPlaybackIndex stores another value.
     */
    private int                    mPlaybackIndex          = -1;

    public LivePreviewManager() {
        super();
        // Thread count is CPU_NUMS times 3, e.g. 4 cores give 12 threads; only the timed
        // onPTZControl submits work here.
        mExecutorService = Executors
                .newFixedThreadPool(AppDefine.CPU_NUMS * 3);
        // Registering here lets invoke receive talk and play-result messages for as long as this
        // instance stays the registered callback.
        INetSDK.SetDVRMessCallBack(this);

    }

    /**
     * A brother index is mapped back to its cell, and an empty cell always returns false.
     * Otherwise the window's position must fall on the current page, e.g. page 1 with 4 cells per
     * page accepts positions 4 through 7.
     */
    public boolean checkInCurrentPage(int windowIndex) {
        windowIndex = getRealIndex(windowIndex);
        Camera camera = mPlayWindow.getCamera(windowIndex);
        if (camera != null) {
            int winPosition = mPlayWindow.getWinPosition(windowIndex);
            int nCurrentPage = mPlayWindow.getCurrentPage();
            int pagnum = mPlayWindow.getPageCellNumber();
            if ((winPosition >= (nCurrentPage * pagnum))
                    && (winPosition < (nCurrentPage + 1) * pagnum)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * The device ID is stored as a string in the camera's loginParam and parsed to look up the
     * Device. A caller that gets a non-zero handle releases it afterwards through LoginManager
     * with handle.deviceId.
     */
    private LoginHandle getLoginHandleByIndex(int windowIndex) {
        DirectBaseCamera dirctCamera = (DirectBaseCamera) mPlayWindow
                .getCamera(windowIndex);
        if (dirctCamera == null) {
            return null;
        }
        Device device = DeviceManager.instance().getDeviceByID(
                Integer.parseInt(dirctCamera.loginParam.deviceID));
        return LoginModule.instance().getLoginHandle(device);
    }

    /**
     * A negative channel number is treated as a combined-screen entry. For num -2 with preview
     * number 4, the channel is (2-1)*4 = 4 and the stream type is 7; for any other preview number,
     * the channel is (2-1)*16 = 16 and the stream type is 10. A non-negative number is used as the
     * channel directly, with the stream type taken from the device's preview type.
     */
    private DirectRTCamera transferDirCamera(Channel channel) {
        DirectRTCamera camera = new DirectRTCamera();
        Device device = DeviceManager.instance().getDeviceByChannelID(
                channel.getId());
        LogHelper.d("LivePreviewManager", device.getId() + "", null);
        camera.loginParam = LoginModule.instance().getLoginParam(device);
        if (channel.getNum() < 0) {
            int videoNumScreen = channel.getPreviewNo();
            if (videoNumScreen == 4) {
                camera.streamType = 7;
                camera.channel = (-channel.getNum() - 1) * 4;
            } else {
                camera.streamType = 10;
                camera.channel = (-channel.getNum() - 1) * 16;
            }

        } else {
            camera.channel = channel.getNum();
            camera.streamType = StreamTypeUtils.getRealPlayType(device
                    .getPreviewType());
        }
        return camera;
    }

    /**
     * Only cells on the current page are examined. Each cell whose camera belongs to deviceId is
     * reported to the callback as error 105, with "num" set to the window index and "textName" set
     * to a message.
     */
    public void disconnect(int deviceId, Activity activity) {
        int nCurrentPage = mPlayWindow.getCurrentPage();
        int k = mPlayWindow.getPageCellNumber();

        // Page range in positions, e.g. 4 cells per page on page 2 covers positions 8 through 11.
        int from = k * nCurrentPage;
        int to = from + k;
        for (int index = from; index < to; index++) {
            // Converts the page position to the window index under which the camera is stored.
            int realIndex = mPlayWindow.getWinIndex(index);
            DirectBaseCamera dirCamera = (DirectBaseCamera) mPlayWindow
                    .getCamera(realIndex);
            if (dirCamera != null) {
                int did = Integer
                        .parseInt(dirCamera.loginParam.deviceID);
                if (did == deviceId) {
                    Channel channel = getChannelByWindowIndex(realIndex);
                    // A missing channel gets a "channel does not exist" message, and continue
                    // skips both the stop and the "disconnected" report for that cell.
                    if (channel == null) {
                        Bundle bd = new Bundle();
                        bd.putInt("num", realIndex);
                        bd.putString("textName",
                                activity.getString(R.string.push_chn_not_exist));
                        if (mCallback != null) {
                            mCallback.onError(105, bd);
                        }
                        continue;
                    } else {
                        mPlayWindow.stopAsync(realIndex);
                    }
                    Device device = DeviceManager.instance().getDeviceByID(
                            channel.getdId());
                    // The message text joins the device name and channel name with a dash, and the
                    // "disconnected" string comes first.
                    final String sMsg = device.getDeviceName() + "-"
                            + channel.getName();
                    Bundle bd = new Bundle();
                    bd.putInt("num", realIndex);
                    bd.putString("textName", activity
                            .getString(R.string.dev_state_disconnected)
                            + " - " + sMsg);
                    if (mCallback != null) {
                        mCallback.onError(105, bd);
                    }
                }
            }
        }

    }

    /**
     * Resolves the device of the currently selected window; null when that window has no camera.
     */
    public Device getDevcieByCurWindow() {
        int index = mPlayWindow.getSelectedWindowIndex();
        return getDevcieByWindowIndex(index);
    }

    public Device getDevcieByWindowIndex(int index) {
        DirectBaseCamera dirctCamera = (DirectBaseCamera) mPlayWindow
                .getCamera(index);
        if (dirctCamera == null) {
            return null;
        }
        // Integer.valueOf throws NumberFormatException if deviceID is not a decimal string.
        int did = Integer.valueOf(dirctCamera.loginParam.deviceID);
        return DeviceManager.instance().getDeviceByID(did);
    }

    public int getPlaybackIndex() {
        return mPlaybackIndex;
    }

    /**
     * Returns the per-cell state that playChannel and playChannels store under the key "winCell";
     * isTalking treats a null result as not talking.
     */
    public PreviewWinCell getPreviewWinCell(int index) {
        return (PreviewWinCell) mPlayWindow.getFlag(index, "winCell");
    }

    public int getRealIndex(int index) {
        return index >= BASE_BROTHER_INDEX ? index - BASE_BROTHER_INDEX : index;
    }

    /**
     * Checks rights on the selected window's device, using its user name and an empty right
     * string. The -7777 error code is tested before the boolean result, so it yields
     * PTZ_PERMISSION_ERROR even when queryRights returned true.
     */
    public int hasPTZPermission() {
        Device device = getDevcieByCurWindow();
        IN_QueryRights in = new IN_QueryRights();
        in.nUserName = device.getUserName();
        in.right = new String("");
        OUT_QueryRights out = new OUT_QueryRights();
        boolean ret = CommonConfigServer.instance().queryRights(
                LoginModule.instance().getLoginHandle(device).handle, in, out);
        if (out.nErrorCode == -7777) {
            return PTZ_PERMISSION_ERROR;
        }
        return ret ? PTZ_PERMISSION_HAS : PTZ_PERMISSION_NO;
    }

    /**
     * The two talk messages forward the SDK handle and return true. The play-result message and
     * all other codes return false. Play results are reported only for cells on the current page.
     */
    @Override
    public boolean invoke(int nMessageCode, long lHandle, Object objMessage,
            String string, int nUser) {
        LogHelper.d("door", nMessageCode + "", null);
        if (nMessageCode == 0x3003) {
            // 对讲停止回调
            if (mCallback != null) {
                mCallback.onAutoTalkStop(lHandle);
            }
            return true;
        } else if (nMessageCode == 0x300B) {
            // 对讲失败回调
            if (mCallback != null) {
                mCallback.onAutoTalkFalid(lHandle);
            }
            return true;
        } else if (nMessageCode == 0x3007) {
            // The play handle from the message locates the window that owns the stream; the index
            // returned by getWinIndex for it is then compared with the current page range.
            long lPlayHandle = ((DEV_PLAY_RESULT) objMessage).lPlayHandle;
            int streamPlayedIndex = mPlayWindow
                    .getWinIndexByPlayHandle(lPlayHandle);
            int realIndex = mPlayWindow.getWinIndex(streamPlayedIndex);
            int nCurrentPage = mPlayWindow.getCurrentPage();
            int k = mPlayWindow.getPageCellNumber();
            int from = k * nCurrentPage;
            int to = from + k;
            if (realIndex >= from && realIndex < to) {
                DirectBaseCamera dirctCamera = (DirectBaseCamera) mPlayWindow
                        .getCamera(streamPlayedIndex);
                if (dirctCamera == null) {
                    return false;
                }
                int did = Integer.parseInt(dirctCamera.loginParam.deviceID);
                Device dev = DeviceManager.instance().getDeviceByID(did);
                if (dev == null) {
                    return false;
                }
                Channel channel = cameraToChannel(dirctCamera);
                if (channel == null) {
                    return false;
                }
                Bundle bd = new Bundle();
                bd.putInt("num", streamPlayedIndex);
                bd.putString("textName",
                        dev.getDeviceName() + "-" + channel.getName());
                // Result code 1 is reported as -2147483269, code 20 is not reported, and every
                // other code is reported as 107, each with the device-channel name in the bundle.
                if (((DEV_PLAY_RESULT) objMessage).dwResultCode == 1) {
                    if (mCallback != null) {
                        mCallback.onError(-2147483269, bd);
                    }
                } else if (((DEV_PLAY_RESULT) objMessage).dwResultCode != 20) {
                    if (mCallback != null) {
                        mCallback.onError(107, bd);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only a scale strictly above 1 counts as zoomed; a scale of exactly 1 returns false.
     */
    public boolean isEPTZing(int streamPlayedIndex) {
        return mPlayWindow.getScale(streamPlayedIndex) > 1 ? true : false;
    }

    public boolean isPlayback() {
        return mIsPlayback;
    }

    public boolean isPlaying() {
        // Reads the selected window, not a passed index; onEZooming relies on this check.
        int streamPlayedIndex = mPlayWindow.getSelectedWindowIndex();
        return mPlayWindow.isStreamPlayed(streamPlayedIndex);
    }

    public boolean isRecording() {
        int streamPlayedIndex = mPlayWindow.getSelectedWindowIndex();
        return mPlayWindow.isRecording(streamPlayedIndex);
    }

    // 对讲
    public boolean isTalking(int streamPlayedIndex) {
        PreviewWinCell cell = getPreviewWinCell(streamPlayedIndex);
        if (cell == null) {
            return false;
        } else {
            return cell.isTalking();
        }
    }

    public boolean isZeroWindow() {
        Channel channel = getChannelByCurWindow();
        // True only when the selected window maps to a channel whose preview number is not -1.
        return channel == null || channel.getPreviewNo() == -1 ? false : true;
    }

    @Override
    public void onControlClick(int windowIndex, IWindowListener.ControlType type) {
        // Fast double clicks are dropped. Control_Open opens the device list at most once until
        // setShowDevList(false), and Control_Reflash is always forwarded.
        if (!UIUtility.isFastDoubleClick()) {
            if (type == IWindowListener.ControlType.Control_Open) {
                if (!mIsPushEvent && !mIsShowDeviceList) {
                    mIsShowDeviceList = true;
                    if (mCallback != null) {
                        mCallback.onOpenDeviceList(windowIndex);
                    }
                }
            } else if (type == IWindowListener.ControlType.Control_Reflash) {
                if (mCallback != null) {
                    mCallback.onReflash(windowIndex);
                }
            }
        }
    }

    @Override
    public void onEZoomEnd(int index) {
        super.onEZoomEnd(index);
    }

    @Override
    public void onEZooming(int index, float scale) {
        // The EPTZ button flashes while the scale is above 1 and stops at 1 or below, but only if
        // the selected window is playing.
        if (isPlaying()) {
            if (scale <= 1) {
                mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX,
                        IWindowComponent.FlashMode.Normal);
            } else {
                mPlayWindow.startToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX,
                        IWindowComponent.FlashMode.Normal);
            }
        }
    }

    @Override
    public void onMaximineWindowSize(int index, int split, int cell) {
        super.onMaximineWindowSize(index, split, cell);
        if (mCallback != null) {
            mCallback.onMaximineWindowSize(index, split, cell);
        }
    }

    // 记忆频道
    public void onMemorySwitchClick() {
        // Acts as a toggle. With no cameras open, it restores the saved layout; otherwise it saves
        // the current layout and closes every cell.
        Map<Integer, Camera> map = mPlayWindow.getAllCameras();
        if (map.size() == 0) {
            MemoryChannel memoryChannel = MemoryChannelManager.instance()
                    .getMemoryChannel();
            if (memoryChannel != null) {
                int num = memoryChannel.getSplite();
                List<Integer> channels = memoryChannel.getChannelIds();
                // An empty saved list, which saveAllPlayer writes when it runs with full=false on
                // an empty grid, triggers onAutoTalkStop(0) instead of opening channels.
                if (channels.size() == 0) {
                    if (mCallback != null) {// 并且没有记忆通道
                        mCallback.onAutoTalkStop(0);
                    }
                } else {
                    if (mCallback != null) {
                        // The split count is sent before playChannels, so the grid is already
                        // resized when the channels are placed.
                        mCallback.onChangeSplit(num);
                    }
                    playChannels(channels);
                }
            }
        } else {
            saveAndcloseAll();
        }
    }

    @Override
    public void onMoveWindowBegin(int index) {
        super.onMoveWindowBegin(index);
        if (mPlayWindow.getCamera(index) != null) {
            if (mCallback != null) {
                mCallback.onMoveWindowBegin(index);
            }
        }
    }

    @Override
    public boolean onMoveWindowEnd(int index, float x, float y) {
        // For a cell holding a camera while a callback is set, the callback's return value
        // replaces the superclass handling, and the superclass is not called.
        if (mPlayWindow.getCamera(index) == null) {
            return super.onMoveWindowEnd(index, x, y);
        }
        if (mCallback != null) {
            return mCallback.onMoveWindowEnd(index, x, y);
        }

        return super.onMoveWindowEnd(index, x, y);

    }

    @Override
    public void onMovingWindow(int index, float x, float y) {
        super.onMovingWindow(index, x, y);
        if (mPlayWindow.getCamera(index) != null) {
            if (mCallback != null) {
                mCallback.onMovingWindow(index, x, y);
            }
        }

    }

    /**
     * Runs on the thread pool. It sends a start command (last argument false), sleeps 200 ms,
     * sends the matching stop (true), then releases the login, so one tap moves the camera for
     * about 200 ms.
     */
    public void onPTZControl(final int index, final int type,
            final byte lParam1, final byte lParam2) {
        Runnable runable = new Runnable() {
            public void run() {
                DirectBaseCamera directCamera = (DirectBaseCamera) mPlayWindow
                        .getCamera(index);
                // Camera and stream state are checked when the task runs, not when it is
                // submitted.
                if (directCamera != null
                        && mPlayWindow.isStreamPlayed(index) == true) {
                    LoginHandle handle = getLoginHandleByIndex(index);
                    if (handle != null && handle.handle != 0) {
                        INetSDK.SDKPTZControl(handle.handle, directCamera.channel,
                                type, lParam1, lParam2, (byte) 0, false);
                        // An interrupt is printed and the stop command is still sent afterwards.
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        INetSDK.SDKPTZControl(handle.handle, directCamera.channel,
                                type, lParam1, lParam2, (byte) 0, true);
                        LoginManager.instance().release(handle.deviceId);
                    }
                }
            }
        };
        // The Future returned by submit is only logged; the caller does not wait for the command.
        LogHelper.i(
                TAG,
                "executorService.submit ret:"
                        + (mExecutorService.submit(runable)), null);
    }

    /**
     * Synchronous variant where the caller chooses start or stop through bStop, so a start must be
     * followed by a separate stop call.
     */
    public void onPTZControl(int index, int type, byte lParam1, byte lParam2,
            boolean bStop) {
        DirectBaseCamera directCamera = (DirectBaseCamera) mPlayWindow
                .getCamera(index);
        // Nothing is sent for an empty cell or one whose stream is not playing, and the login is
        // released only when a non-zero handle was obtained.
        if (directCamera != null && mPlayWindow.isStreamPlayed(index) == true) {
            LoginHandle handle = getLoginHandleByIndex(index);
            if (handle != null && handle.handle != 0) {
                INetSDK.SDKPTZControl(handle.handle, directCamera.channel, type,
                        lParam1, lParam2, (byte) 0, bStop);
                LoginManager.instance().release(handle.deviceId);
            }
        }
    }

    @Override
    public void onPTZZoomBegin(int index) {
        super.onPTZZoomBegin(index);
        // Relayed after the superclass has handled the zoom start.
        if (mCallback != null) {
            mCallback.onPTZZoomBegin(index);
        }
    }

    @Override
    public void onPTZZoomEnd(int index, IWindowListener.ZoomType arg1) {
        super.onPTZZoomEnd(index, arg1);
        if (mCallback != null) {
            mCallback.onPTZZoomEnd(index, arg1);
        }
    }

    @Override
    public void onPlayFinished(final int index) {
        super.onPlayFinished(index);
        // Leaving playback runs as a task posted to mhandler. The finished index may be a brother
        // index, so it is mapped back to its cell before live preview restarts.
        mhandler.post(new Runnable() {
            public void run() {
                final int realIndex = getRealIndex(index);
                LogHelper.d("playback",
                        "",
                        null);
                stopPlaybackAndStartPreView(realIndex, true);
            }
        });
    }

    @Override
    public void onPlayerResult(int index, int result, int type) {
        LogHelper.d(
                TAG,
                "onPlayerResult:" + index + ",type:" + type, null);
        if (mCallback != null) {
            mCallback.onPlayerResult(index, result, type);
        }
    }

    /**
     * Switches the selected cell. In playback it returns to live view; otherwise, if the live
     * stream is playing, it opens a playback window ending at the cell's current time. curTime is
     * in seconds, as the *1000 conversion shows, so curTime 1000 with offsetTime 30 plays from 970
     * to 1000.
     */
    public void onRealTimeClick(int offsetTime) {
        int streamPlayedIndex = mPlayWindow.getSelectedWindowIndex();
        DirectBaseCamera directCamera = (DirectBaseCamera) mPlayWindow
                .getCamera(streamPlayedIndex);
        if (directCamera != null) {
            // A zoomed cell has its EPTZ flash stopped before the cell changes mode in either
            // direction.
            if (isEPTZing(streamPlayedIndex)) {
                mPlayWindow.stopToolbarBtnFlash(streamPlayedIndex,
                        LivePreviewManager.TOOLBAR_EPTZ_INDEX,
                        IWindowComponent.FlashMode.Normal);
            }
            if (mIsPlayback) {
                LogHelper.d("playback",
                        "",
                        null);
                stopPlaybackAndStartPreView(streamPlayedIndex, true);
            } else {
                if (mPlayWindow.isStreamPlayed(streamPlayedIndex)) {
                    LogHelper.d("playback",
                            "",
                            null);
                    // The playback flag is set before the brother camera is built, and
                    // mPlaybackIndex is reset to -1 rather than set to this cell.
                    mIsPlayback = true;
                    mPlaybackIndex = -1;
                    if (mCallback != null) {
                        mCallback.onChangeMenuState(true, streamPlayedIndex);
                    }
                    // 获取录像
                    // 设置回放参数
                    Camera brotherCamera = mPlayWindow
                            .getBrotherCamera(streamPlayedIndex);
                    long curTime = mPlayWindow.getCurTime(streamPlayedIndex);
                    // The first switch creates a DirectPBCamera that shares the live camera's
                    // loginParam object and channel. Later switches reuse the existing brother and
                    // only refresh its time window and stream type.
                    if (brotherCamera == null) {
                        LogHelper.d("playback",
                                "",
                                null);
                        DirectPBCamera newCamera = new DirectPBCamera();
                        newCamera.loginParam = directCamera.loginParam;
                        newCamera.channel = directCamera.channel;
                        // The playback stream type is derived from the live camera's real-play
                        // stream type.
                        newCamera.streamType = StreamTypeUtils
                                .getPlayBackTypeByRealPlayType(directCamera
                                        .getStreamType());
                        newCamera.beginTime = curTime - offsetTime;
                        newCamera.endTime = curTime;
                        Date date1=new Date((curTime-offsetTime)*1000);
                        Date date2=new Date(curTime*1000);
                        LogHelper.d("playback",
                                ""+date1.toGMTString()+"----"+date2.toGMTString(),
                                null);
                        mPlayWindow.addBrotherCamera(streamPlayedIndex,
                                BASE_BROTHER_INDEX, newCamera);
                    } else {
                        LogHelper.d("playback",
                                "",
                                null);
                        DirectPBCamera brotherPBCamera = (DirectPBCamera) brotherCamera;
                        // These Time values are built only for the log line; the brother camera
                        // receives the raw second values.
                        Time beginTime = new Time(
                                mPlayWindow.getCurTime(streamPlayedIndex)
                                        - offsetTime);
                        Time endTime = new Time(
                                mPlayWindow.getCurTime(streamPlayedIndex));
                        brotherPBCamera.beginTime = mPlayWindow
                                .getCurTime(streamPlayedIndex) - offsetTime;
                        brotherPBCamera.endTime = mPlayWindow
                                .getCurTime(streamPlayedIndex);
                        brotherPBCamera.streamType = StreamTypeUtils
                                .getPlayBackTypeByRealPlayType(directCamera
                                        .getStreamType());
                        LogHelper.d("playback",
                                ""+beginTime.toString()+"----"+endTime.toString()+
                                ""+brotherPBCamera.streamType,
                                null);
                        mPlayWindow.addBrotherCamera(streamPlayedIndex,
                                BASE_BROTHER_INDEX, brotherPBCamera);
                    }
                    // Activates the player for the cell and starts it asynchronously;
                    // stopPlaybackAndStartPreView uses the same two calls when returning to live
                    // view.
                    mPlayWindow.switchPlayer(streamPlayedIndex, true);
                    mPlayWindow.playAsync(streamPlayedIndex);
                }
            }
        }
    }

    @Override
    public void onRecordStop(int index, int cause) {
        super.onRecordStop(index, cause);
        if (mCallback != null) {
            mCallback.onRecordStop(index, cause);
        }
    }

    @Override
    public void onResumeWindowSize(int index, int split, int cell) {
        super.onResumeWindowSize(index, split, cell);
        if (mCallback != null) {
            mCallback.onResumeWindowSize(index, split, cell);
        }
    }

    @Override
    public void onSelectWinIndexChange(int oldIndex, int newIndex) {
        super.onSelectWinIndexChange(oldIndex, newIndex);
        if (mCallback != null) {
            mCallback.onSelectWinIndexChange(oldIndex, newIndex);
        }
    }

    @Override
    public void onSlippingBegin(IWindowListener.Direction arg0) {
        super.onSlippingBegin(arg0);
        if (mCallback != null) {
            mCallback.onSlippingBegin(arg0);
        }
    }

    @Override
    public void onSlippingEnd(IWindowListener.Direction arg0) {
        super.onSlippingEnd(arg0);
        if (mCallback != null) {
            mCallback.onSlippingEnd(arg0);
        }
    }

    @Override
    public void onSplitNumber(int index, int split, int cell, int flag) {
        if (mCallback != null) {
            mCallback.onSplitNumber(index, split, cell, flag);
        }
    }

    @Override
    public void onSwapCell(int from, int to) {
        super.onSwapCell(from, to);
        if (mCallback != null) {
            mCallback.onSwapCell(from, to);
        }
    }

    @Override
    public boolean onWindowDBClick(int index, int status) {
        if (mCallback != null) {
            return mCallback.onWindowDBClick(index, status);
        }
        return false;
    }

    @Override
    public boolean onWindowLongPressBegin(int index, IWindowListener.Direction direc) {
        if (mCallback != null) {
            return mCallback.onWindowLongPressBegin(index, direc);
        }
        return false;
    }

    // 窗口被点击
    @Override
    public void onWindowSelected(int index) {
        super.onWindowSelected(index);
        if (mCallback != null) {
            mCallback.onWindowSelected(index);
        }
    }

    // 开启指定窗口的声音
    public void openAudio(int index) {
        // Acts only while sound is on; closing all audio first leaves just this cell audible.
        if (mIsSoundOn) {
            mPlayWindow.closeAllAudio();
            mPlayWindow.playAudio(index);
        }
    }

    /**
     * Returns false for an unknown channel ID. Otherwise it installs a live camera and a fresh
     * PreviewWinCell flag at index, starts playing asynchronously and reports onOpenEvent.
     */
    public boolean playChannel(int index, int channelId) {
        Channel channel = ChannelManager.instance().getChannelByID(channelId);
        if (channel == null) {
            return false;
        } else {
            DirectRTCamera camera = transferDirCamera(channel);
            mPlayWindow.addCamera(index, camera);
            PreviewWinCell winCell = new PreviewWinCell();
            mPlayWindow.addFlag(index, "winCell", winCell);
            mPlayWindow.playAsync(index);
            if (mCallback != null) {
                mCallback.onOpenEvent();
            }
            return true;
        }
    }

    /**
     * Leaves playback without restarting live view, stops the current page, then places each
     * channel at the position of its list slot. Unknown IDs leave a gap, e.g. [5, 99, 7] with 99
     * unknown fills cells 0 and 2 and leaves cell 1 empty; the current page is then played.
     */
    public void playChannels(List<Integer> channels) {
        // Safe to call with -1, since the method does nothing unless playback is active.
        stopPlaybackAndStartPreView(mPlaybackIndex, false);
        mPlayWindow.stopCurPageAsync();
        // The grid is cleared to the list size, so a list of 9 prepares 9 cells even if some IDs
        // turn out unknown.
        mPlayWindow.clearCameras(channels.size());
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = ChannelManager.instance().getChannelByID(
                    channels.get(i));
            if (channel != null) {
                Camera camera = transferDirCamera(channel);
                mPlayWindow.addCamera(i, camera);
                PreviewWinCell winCell = new PreviewWinCell();
                mPlayWindow.addFlag(i, "winCell", winCell);
            }
        }
        mPlayWindow.playCurPageAsync();
        if (mCallback != null) {
            mCallback.onOpenEvent();
        }
    }

    // 记忆频道
    public void saveAllPlayer(boolean full) {
        // With full=true and no cameras, nothing is written and the earlier memory is kept.
        // Otherwise, unless mIsPushEvent is set, the current cells per page and the channel IDs of
        // all open cameras are saved as the single memory record.
        if (full && mPlayWindow.isCameraMapEmpty()) {

        } else {
            if (!mIsPushEvent) {
                MemoryChannel newMemoryChannel = new MemoryChannel();
                int nPageCellNumber = mPlayWindow.getPageCellNumber();
                newMemoryChannel.setSplite(nPageCellNumber);
                List<Integer> channels = new ArrayList<Integer>();
                Map<Integer, Camera> cameras = mPlayWindow.getAllCameras();
                // IDs are saved in the key order of the map returned by getAllCameras; cameras
                // with no matching channel are skipped.
                for (Integer index : cameras.keySet()) {
                    DirectBaseCamera dirCamera = (DirectBaseCamera) cameras
                            .get(index);
                    Channel channel = cameraToChannel(dirCamera);
                    if (channel != null) {
                        channels.add(channel.getId());
                    }
                }
                newMemoryChannel.setChannelIds(channels);
                MemoryChannel mc = MemoryChannelManager.instance()
                        .getMemoryChannel();
                // Only one memory record is kept: it is added the first time and overwritten on
                // later saves.
                if (mc == null) {
                    MemoryChannelManager.instance().addMemoryChannel(
                            newMemoryChannel);
                } else {
                    MemoryChannelManager.instance().upDateMemoryChannel(
                            newMemoryChannel);
                }
            }
        }
    }

    public void saveAndcloseAll() {
        // Saving runs first and uses full=true, so closing an empty grid does not overwrite the
        // stored layout with an empty one.
        saveAllPlayer(true);
        super.closeAll();
        if (mCallback != null) {
            mCallback.onCloseAll();
        }
    }

    public void setCallBack(PreviewCallback back) {
        // The callback is stored in the superclass and here, because the overrides in this class
        // call mCallback directly.
        super.setCallBack(back);
        mCallback = back;
    }

    public void setCenterIcon(int windowIndex) {
        // Player status 0 shows PLAYING, 3 shows PROGRESS and 4 shows REFRESH; 1 and every other
        // value, 2 included, show NORMAL.
        int status = mPlayWindow.getPlayerStatus(windowIndex);
        switch (status) {
        case 0:
            this.setIconMode(WIN_STATES.PLAYING, windowIndex, null);
            break;
        case 1:
            this.setIconMode(WIN_STATES.NORMAL, windowIndex, null);
            break;
        case 3:
            this.setIconMode(WIN_STATES.PROGRESS, windowIndex, null);
            break;
        case 4:
            this.setIconMode(WIN_STATES.REFRESH, windowIndex, null);
            break;
        default:
            this.setIconMode(WIN_STATES.NORMAL, windowIndex, null);
            break;
        }
    }

    public void setHandler(Handler handler) {
        mhandler = handler;
    }

    public void setIsPlayback(boolean play) {
        mIsPlayback = play;
    }

    public void setPlaybackIndex(int index) {
        mPlaybackIndex = index;
    }

    public void setShowDevList(boolean show) {
        mIsShowDeviceList = show;
    }

    public void showOpenWindow(int index) {
        // Resets the cell to the empty-window icon and stops all three toolbar flashes.
        this.setIconMode(WIN_STATES.NORMAL, index, null);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_RECORD_INDEX,
                IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_TALK_INDEX,
                IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX,
                IWindowComponent.FlashMode.Normal);
    }

    // 显示正在播放的窗口
    public void showPlayingWindow(int index) {
        // Each of the three toolbar buttons is set to flash or not from the cell's current
        // recording, talking and zoom state.
        this.setIconMode(WIN_STATES.PLAYING, index, null);
        if (mPlayWindow.isRecording(index)) {
            mPlayWindow.startToolbarBtnFlash(index, TOOLBAR_RECORD_INDEX,
                    IWindowComponent.FlashMode.Normal);
        } else {
            mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_RECORD_INDEX,
                    IWindowComponent.FlashMode.Normal);
        }
        if (isTalking(index)) {
            mPlayWindow.startToolbarBtnFlash(index, TOOLBAR_TALK_INDEX,
                    IWindowComponent.FlashMode.Normal);
        } else {
            mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_TALK_INDEX,
                    IWindowComponent.FlashMode.Normal);
        }
        if (isEPTZing(index)) {
            mPlayWindow.startToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX,
                    IWindowComponent.FlashMode.Normal);
        } else {
            mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX,
                    IWindowComponent.FlashMode.Normal);
        }
    }

    // 设置窗口正在刷新
    public void showRefreshingWindow(int index) {
        // Same flash reset as showOpenWindow, but with the refresh icon.
        this.setIconMode(WIN_STATES.REFRESH, index, null);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_RECORD_INDEX,
                IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_TALK_INDEX,
                IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX,
                IWindowComponent.FlashMode.Normal);
    }

    // 设置窗口正在进行中的状态
    public void showWaitingWindow(int index) {
        // Same flash reset as showOpenWindow, but with the progress icon.
        this.setIconMode(WIN_STATES.PROGRESS, index, null);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_RECORD_INDEX,
                IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_TALK_INDEX,
                IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX,
                IWindowComponent.FlashMode.Normal);
    }

    public void stopAudio() {
        // Acts only while sound is on. It turns sound off and notifies the callback; calling it
        // again does nothing.
        if (mIsSoundOn) {
            mPlayWindow.closeAllAudio();
            mIsSoundOn = !mIsSoundOn;
            if (mCallback != null) {
                mCallback.onAudioChange(mIsSoundOn);
            }
        }
    }

    public void stopPlaybackAndStartPreView(int streamPlayedIndex,
            boolean startPreview) {
        // Does nothing outside playback. Otherwise it clears the playback state and stops
        // snapshotting, and it restarts live view only when startPreview is true. playChannels
        // passes false because it replaces the cameras itself.
        if (mIsPlayback) {
            LogHelper.d("playback", "", null);
            if (mCallback != null) {
                mCallback.onChangeMenuState(false, streamPlayedIndex);
            }
            mIsPlayback = false;
            mPlaybackIndex = -1;
            stopSnapShoting();
            if (startPreview) {
                mPlayWindow.switchPlayer(streamPlayedIndex, true);
                mPlayWindow.playAsync(streamPlayedIndex);
            }
        }
    }

    @Override
    public void switchAudio(int index) {
        // All audio is closed first. Turning sound on then plays only this cell's audio, and
        // turning it off leaves every cell silent.
        if (mPlayWindow != null) {
            mPlayWindow.closeAllAudio();

            if (mIsSoundOn) {
                mIsSoundOn = false;
            } else {
                mIsSoundOn = true;
                mPlayWindow.playAudio(index);
            }

            if (mCallback != null) {
                mCallback.onAudioChange(mIsSoundOn);
            }
        }
    }

    @Override
    public void unInit() {
        // mCallback is cleared before super.unInit runs, so any override reached during or after
        // teardown finds no callback to forward to.
        mCallback = null;
        super.unInit();
    }

    /**
     * Returns the handle's errorCode when no login handle is available. Otherwise it sends command
     * 254 with the channel and door target and a timeout argument of 5000, then returns 0 on
     * success or the SDK's last error on failure.
     */
    public int unLock(Device device, String doorNum, int channelNum) {
        LoginHandle handle = LoginModule.instance().getLoginHandle(device);
        if (handle.handle == 0) {
            return handle.errorCode;
        } else {
            LogHelper.d(
                    "door",
                    doorNum + ",channelNum:" + channelNum, null);
            NET_CTRL_ACCESS_OPEN emunKey = new NET_CTRL_ACCESS_OPEN();
            emunKey.nChannelID = channelNum;
            emunKey.szTargetID = doorNum;
            // access-control open command type
            int sendCommandSucc = 254;
            boolean bRet = INetSDK.ControlDevice(handle.handle,
                    sendCommandSucc, emunKey, 5000);
            // The login is released before GetLastError is read, so the error returned is the one
            // the SDK holds after the release call.
            LoginManager.instance().release(String.valueOf(device.getId()));
            if (bRet) {
                LogHelper.d("door", "", null);
                return 0;
            } else {
                LogHelper.d("door", "", null);
                return INetSDK.GetLastError();
            }
        }

    }
}
