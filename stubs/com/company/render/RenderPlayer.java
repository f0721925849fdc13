package com.company.render;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.company.NetSDK.DeviceSim;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

/*
 * Stand-in for the renderer (stream decoding and drawing) under the app's play window. It is no
 * real decoder: a playing stream is a plain solid frame, painted on the cell's view in a colour
 * of its device and channel.
 *
 * It plays only what the device stand-in (DeviceSim) serves: each stream logs in to its device
 * (INetSDK.LoginEx2, as the player's own session) and plays the live stream of a channel, or the
 * recordings of a channel within a time span, if the user holds the right; or it plays a record
 * file on the phone. Failures come back as the device SDK's error codes that the app shows:
 * connect failed (device off or unknown, no such channel), wrong password or user, no right,
 * no record (a span with no recording). A live stream whose device goes off breaks.
 *
 * One RenderPlayer plays one stream. Events go to its Listener on the main thread: the first frame
 * (onPlayed), the bytes received and the play time once a second, the end of a recording or file,
 * a live stream that broke because its device went off, and the end of a local record.
 *
 * A snapshot is a JPEG of the frame. A local record is a properties text as the device stand-in
 * writes a downloaded record (DeviceSim.writeRecordFile): device, channel, start, end (seconds of
 * the wall-clock time, as NET_TIME counts them); openFile plays any such file from start to end.
 * The stream counts toward the record's size limit at its bit rate.
 */
public class RenderPlayer {
    public interface Listener {
        void onPlayed(RenderPlayer player, int width, int height, int fps);

        void onData(RenderPlayer player, int bytes);

        void onTime(RenderPlayer player, long seconds);

        void onFinished(RenderPlayer player);

        void onBroken(RenderPlayer player, int error);

        /** 0 when stopRecord or stop ended it, 1 when the size limit was reached. */
        void onRecordStop(RenderPlayer player, int reason);
    }

    public static final int STATUS_PLAYING = 0, STATUS_STOPPED = 1, STATUS_PAUSED = 2, STATUS_OPENING = 3,
            STATUS_FAILED = 4;
    /** Device SDK error codes. */
    public static final int ERROR_CONNECT = -2147483540, ERROR_PASSWORD = -2147483548, ERROR_USER = -2147483547,
            ERROR_NO_RIGHT = -2147483269, ERROR_NO_RECORD = -2147483624, ERROR_BAD_FILE = -1;

    private static final AtomicLong sHandles = new AtomicLong(1);
    private static final int TICK = 1000;

    private final Listener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mHandle = sHandles.getAndIncrement();
    private View mSurface;
    private int mStatus = STATUS_OPENING;
    private boolean mLive;
    private long mLogin;
    private String mDeviceName;
    private int mChannel;
    private int mColor;
    private int mWidth, mHeight, mBytesPerSecond;
    /** Span of a recording or file, and the play position, in epoch milliseconds. */
    private long mBegin, mEnd;
    /** Wall-clock time at uptime 0, for the time of a live stream. */
    private long mLiveClock;
    private double mPosition;
    private float mSpeed = 1;
    private boolean mAudio;
    private String mRecordPath;
    private long mRecordStart, mRecordBytes, mRecordLimit;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public RenderPlayer(Listener listener) {
        mListener = listener;
    }

    /** The view the frame is painted on. */
    public void setSurface(View surface) {
        mSurface = surface;
    }

    public long getHandle() {
        return mHandle;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * The live stream of channel of a device; address is its serial number for loginType 0 (P2P,
     * a tunnel on this machine), else its host or domain at port; user has each character shifted
     * up by one, as the app hands it to the login component. 1 on success, else an error code.
     */
    public int openLive(int loginType, String address, int port, String user, String password, int channel,
            int streamType) {
        int result = connect(loginType, address, port, user, password, channel, "Monitor_%02d");
        if (result != 1) {
            return fail(result);
        }
        mLive = true;
        mLiveClock = System.currentTimeMillis() - SystemClock.uptimeMillis();
        mPosition = mLiveClock + SystemClock.uptimeMillis();
        return start(streamType);
    }

    /** The recordings of a channel from begin to end (epoch seconds); 1 on success. */
    public int openRecord(int loginType, String address, int port, String user, String password, int channel,
            int streamType, long begin, long end) {
        int result = connect(loginType, address, port, user, password, channel, "Replay_%02d");
        if (result != 1) {
            return fail(result);
        }
        List<NET_RECORDFILE_INFO> records = DeviceSim.records(mLogin, channel, 0, toNetTime(begin), toNetTime(end));
        if (records.isEmpty()) {
            return fail(ERROR_NO_RECORD);
        }
        mBegin = Math.max(begin * 1000, toMillis(records.get(0).starttime));
        mEnd = Math.min(end * 1000, toMillis(records.get(records.size() - 1).endtime));
        mPosition = mBegin;
        return start(streamType);
    }

    /** A record file on the phone; 1 on success, else ERROR_BAD_FILE. */
    public int openFile(String path) {
        Properties record = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            record.load(in);
            mDeviceName = record.getProperty("device");
            mChannel = Integer.parseInt(record.getProperty("channel"));
            mBegin = wallClockToMillis(Long.parseLong(record.getProperty("start")));
            mEnd = wallClockToMillis(Long.parseLong(record.getProperty("end")));
        } catch (IOException | RuntimeException e) {
            return fail(ERROR_BAD_FILE);
        }
        if (mDeviceName == null || mEnd < mBegin) {
            return fail(ERROR_BAD_FILE);
        }
        mPosition = mBegin;
        return start(2);
    }

    /** Logs in to the device as the player's own session and checks the channel and the right. */
    private int connect(int loginType, String address, int port, String user, String password, int channel,
            String right) {
        String host = address;
        if (loginType == 0) {
            DeviceSim.Device device = address == null ? null : DeviceSim.bySerial(address);
            if (device == null) {
                return ERROR_CONNECT;
            }
            host = "127.0.0.1";
            port = device.port;
        }
        mLogin = INetSDK.LoginEx2(host, port, user == null ? null : unshift(user), password, 0, null,
                new NET_DEVICEINFO(), null);
        if (mLogin == 0) {
            return INetSDK.GetLastError();
        }
        if (!DeviceSim.isChannelOnline(mLogin, channel)) {
            return ERROR_CONNECT;
        }
        if (!DeviceSim.hasRight(mLogin, String.format(right, channel + 1))) {
            return ERROR_NO_RIGHT;
        }
        mDeviceName = DeviceSim.deviceOfLogin(mLogin).name;
        mChannel = channel;
        return 1;
    }

    private int fail(int error) {
        mStatus = STATUS_FAILED;
        logout();
        return error;
    }

    private void logout() {
        if (mLogin != 0) {
            INetSDK.Logout(mLogin);
            mLogin = 0;
        }
    }

    private int start(int streamType) {
        boolean sub = streamType == 1 || streamType == 3;
        mWidth = sub ? 640 : 1280;
        mHeight = sub ? 360 : 720;
        mBytesPerSecond = (sub ? 64 : 256) * 1024;
        mColor = 0xFF000000 | ((mDeviceName + "/" + mChannel).hashCode() * 0x9E3779B1 & 0x7F7F7F) + 0x303030;
        mStatus = STATUS_PLAYING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatus == STATUS_PLAYING || mStatus == STATUS_PAUSED) {
                    if (mSurface != null) {
                        mSurface.setBackgroundColor(mColor);
                    }
                    mListener.onPlayed(RenderPlayer.this, mWidth, mHeight, 25);
                }
            }
        });
        mHandler.postDelayed(mTick, TICK);
        return 1;
    }

    private void tick() {
        if (mStatus != STATUS_PLAYING) {
            return;
        }
        if (mLive && !DeviceSim.isChannelOnline(mLogin, mChannel)) {
            stopRecord(0);
            mStatus = STATUS_FAILED;
            logout();
            mListener.onBroken(this, ERROR_CONNECT);
            return;
        }
        mListener.onData(this, mBytesPerSecond);
        if (mRecordPath != null) {
            mRecordBytes += mBytesPerSecond;
            if (mRecordBytes >= mRecordLimit) {
                stopRecord(1);
            }
        }
        if (mLive) {
            mPosition = mLiveClock + SystemClock.uptimeMillis();
        } else {
            mPosition += TICK * mSpeed;
            if (mPosition >= mEnd) {
                mPosition = mEnd;
                mListener.onTime(this, getCurTime());
                stopRecord(0);
                mStatus = STATUS_STOPPED;
                mListener.onFinished(this);
                return;
            }
        }
        mListener.onTime(this, getCurTime());
        mHandler.postDelayed(mTick, TICK);
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        stopRecord(0);
        logout();
        mAudio = false;
        if (mStatus != STATUS_FAILED) {
            mStatus = STATUS_STOPPED;
        }
    }

    /** 1 on success, 0 when nothing plays. */
    public int pause() {
        if (mStatus != STATUS_PLAYING) {
            return 0;
        }
        mStatus = STATUS_PAUSED;
        mHandler.removeCallbacks(mTick);
        return 1;
    }

    public int resume() {
        if (mStatus != STATUS_PAUSED) {
            return 0;
        }
        mStatus = STATUS_PLAYING;
        mHandler.postDelayed(mTick, TICK);
        return 1;
    }

    /** Moves a recording or file to seconds (within its span); 1 on success. */
    public int seek(long seconds) {
        if (mLive || (mStatus != STATUS_PLAYING && mStatus != STATUS_PAUSED)) {
            return 0;
        }
        mPosition = Math.max(mBegin, Math.min(mEnd, seconds * 1000));
        mListener.onTime(this, getCurTime());
        return 1;
    }

    /** One frame (1/25 s) further, then paused. */
    public void nextFrame() {
        if (mLive || (mStatus != STATUS_PLAYING && mStatus != STATUS_PAUSED)) {
            return;
        }
        pause();
        mPosition = Math.min(mEnd, mPosition + 40);
        mListener.onTime(this, getCurTime());
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        if (!mLive && speed > 0) {
            mSpeed = speed;
        }
    }

    /** Time of the frame shown, in epoch seconds. */
    public long getCurTime() {
        return (long) (mPosition / 1000);
    }

    /** Span of a recording or file in epoch seconds; 0 for a live stream. */
    public long getBeginTime() {
        return mBegin / 1000;
    }

    public long getEndTime() {
        return mEnd / 1000;
    }

    public void setAudio(boolean on) {
        mAudio = on && mStatus == STATUS_PLAYING;
    }

    public boolean isAudioOn() {
        return mAudio;
    }

    /** A JPEG of the frame shown at path; false when no frame is shown. */
    public boolean snapshot(String path) {
        if (mStatus != STATUS_PLAYING && mStatus != STATUS_PAUSED) {
            return false;
        }
        Bitmap frame = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        frame.eraseColor(mColor);
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            frame.recycle();
        }
    }

    /** Records the stream to path until stopRecord, or until maxBytes of stream are in it. */
    public boolean startRecord(String path, long maxBytes) {
        if (mRecordPath != null || (mStatus != STATUS_PLAYING && mStatus != STATUS_PAUSED)) {
            return false;
        }
        mRecordStart = getCurTime();
        mRecordBytes = 0;
        mRecordLimit = maxBytes;
        mRecordPath = path;
        if (!writeRecord(mRecordStart)) {
            mRecordPath = null;
            return false;
        }
        return true;
    }

    public void stopRecord() {
        stopRecord(0);
    }

    public boolean isRecording() {
        return mRecordPath != null;
    }

    private void stopRecord(int reason) {
        if (mRecordPath == null) {
            return;
        }
        writeRecord(getCurTime());
        mRecordPath = null;
        mListener.onRecordStop(this, reason);
    }

    private boolean writeRecord(long end) {
        Properties record = new Properties();
        record.setProperty("device", mDeviceName);
        record.setProperty("channel", String.valueOf(mChannel));
        record.setProperty("start", String.valueOf(millisToWallClock(mRecordStart * 1000)));
        record.setProperty("end", String.valueOf(millisToWallClock(end * 1000)));
        File file = new File(mRecordPath);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            record.store(out, "record of a simulated device");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String unshift(String user) {
        char[] chars = user.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] -= 1;
        }
        return new String(chars);
    }

    // NET_TIME and record files count the wall-clock time of the phone's zone.

    private static NET_TIME toNetTime(long epochSeconds) {
        LocalDateTime t = LocalDateTime.ofEpochSecond(epochSeconds, 0, offset(epochSeconds));
        NET_TIME n = new NET_TIME();
        n.dwYear = t.getYear();
        n.dwMonth = t.getMonthValue();
        n.dwDay = t.getDayOfMonth();
        n.dwHour = t.getHour();
        n.dwMinute = t.getMinute();
        n.dwSecond = t.getSecond();
        return n;
    }

    private static long toMillis(NET_TIME t) {
        return LocalDateTime.of(t.dwYear, t.dwMonth, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond)
                .atZone(ZoneId.systemDefault()).toEpochSecond() * 1000;
    }

    private static long wallClockToMillis(long wallClock) {
        return LocalDateTime.ofEpochSecond(wallClock, 0, ZoneOffset.UTC).atZone(ZoneId.systemDefault())
                .toEpochSecond() * 1000;
    }

    private static long millisToWallClock(long millis) {
        long seconds = millis / 1000;
        return LocalDateTime.ofEpochSecond(seconds, 0, offset(seconds)).toEpochSecond(ZoneOffset.UTC);
    }

    private static ZoneOffset offset(long epochSeconds) {
        return ZoneId.systemDefault().getRules().getOffset(java.time.Instant.ofEpochSecond(epochSeconds));
    }
}
