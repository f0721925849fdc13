/*
 * Runs every talk start and stop in turn on one worker thread, so mTalkHandle needs no lock and
 * each queued step sees the one before it. start logs in through LoginModule, opens the talk with
 * TalkServer as the SDK's audio callback, then starts TalkServer's microphone and speaker. stop
 * undoes this and releases the login. Results are posted to the main looper, and mCallBack is read
 * at delivery time.
 */
package com.mm.buss.talk;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;
import com.mm.logic.utility.StringUtility;
import com.mm.params.IN_StartTalkParam;
import com.mm.params.IN_StopTalkParam;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one talk at a time with a device, or a door station call answered by its call id.
 * Starts and stops run in turn on a worker thread, with the microphone and speaker of TalkServer;
 * each result goes to the callback (the last one set) on the UI thread. Start results: 0 ok,
 * -3 the login failed (TalkOutParam.errorCode holds the login's code), -1 the talk failed
 * (errorCode 2 no talk on the device, 4 a talk already open, else the device SDK's code).
 */
public class TalkModule {
	public interface TalkCallBack {
		void onStartTalkResult(int result, int talkIndex, int deviceId, TalkOutParam outParam);

		void onStopTalkResult(int result);
	}

	private static final int FAILED = -1;
	private static final int LOGIN_FAILED = -3;
	private static final int NOT_SUPPORTED = 2;
	private static final int SESSION_EXISTS = 4;
	/** The device SDK's codes for those two. */
	private static final int SDK_NOT_SUPPORTED = 0x8000004F;
	private static final int SDK_SESSION_EXISTS = 0x80000180;

	private static TalkModule sInstance;

	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
	/**
	 * Volatile because any thread may set it and the main thread reads it when a result is
	 * delivered.
	 */
	private volatile TalkCallBack mCallBack;
	/** The open talk and its device; 0 and null when there is none. Worker thread only. */
	private long mTalkHandle;
	/**
	 * Volatile so getDeviceId can read it from any thread; only the worker writes it.
	 */
	private volatile Device mDevice;

	public static synchronized TalkModule instance() {
		if (sInstance == null) {
			sInstance = new TalkModule();
		}
		return sInstance;
	}

	public void setCallback(TalkCallBack callBack) {
		mCallBack = callBack;
	}

	/** The id of the device talked to, -1 when no talk is open. */
	public int getDeviceId() {
		Device device = mDevice;
		return device == null ? -1 : device.getId();
	}

	public void startTalk(final IN_StartTalkParam param) {
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				start(param);
			}
		});
	}

	public void stopTalk(final IN_StopTalkParam param) {
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				postStopResult(stop(param.mIsDisConnect));
			}
		});
	}

	/** Ends the open talk and talks with another device instead; only the start is reported. */
	public void stopAndStartTalk(final Device device, final int index) {
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				// hangUp is true here; if nothing was open this returns 0, and its result is never
				// reported.
				stop(true);
				IN_StartTalkParam param = new IN_StartTalkParam();
				param.mIndex = index;
				param.mLoginDevice = device;
				start(param);
			}
		});
	}

	private void start(IN_StartTalkParam param) {
		TalkOutParam out = new TalkOutParam();
		Device device = param.mLoginDevice;
		int result = 0;
		// One talk at a time: an open handle refuses the start without logging in again.
		if (mTalkHandle != 0) {
			out.errorCode = SESSION_EXISTS;
			result = FAILED;
		} else {
			LoginHandle login = LoginModule.instance().getLoginHandle(device);
			if (login.handle == 0) {
				out.errorCode = login.errorCode;
				result = LOGIN_FAILED;
			} else {
				String callId = param.mIsVTO && param.mCallID != null ? StringUtility.byteArray2String(param.mCallID) : null;
				long talk = INetSDK.StartTalk(login.handle, callId, param.mTalkWithChannel ? param.mTargetID : null,
						TalkServer.instance(), param.mIsVTO ? param.mCallStateCallBack : null);
				if (talk == 0) {
					int error = INetSDK.GetLastError();
					// Turns the two known SDK codes into the module's own 2 and 4, and passes any
					// other code through unchanged.
					out.errorCode = error == SDK_NOT_SUPPORTED ? NOT_SUPPORTED : error == SDK_SESSION_EXISTS ? SESSION_EXISTS : error;
					result = FAILED;
					// The login is released after a failed talk; after a successful one it is held
					// until stop releases it.
					LoginManager.instance().release(String.valueOf(device.getId()));
				} else {
					mTalkHandle = talk;
					mDevice = device;
					// Started only once the SDK has returned a handle, because the capture loop
					// sends with that handle.
					TalkServer.instance().start(talk);
				}
			}
		}
		postStartResult(result, param.mIndex, result == 0 ? device.getId() : -1, out);
	}

	/** Closes the open talk (hanging up its door call if asked); 0 also when none is open. */
	private int stop(boolean hangUp) {
		if (mTalkHandle == 0) {
			return 0;
		}
		TalkServer.instance().stop();
		// TalkServer is stopped first, so its capture thread has ended before the SDK handle
		// closes. The handle and login are cleared even when StopTalk fails.
		boolean ok = INetSDK.StopTalk(mTalkHandle, hangUp);
		mTalkHandle = 0;
		LoginManager.instance().release(String.valueOf(mDevice.getId()));
		mDevice = null;
		return ok ? 0 : FAILED;
	}

	private void postStartResult(final int result, final int index, final int deviceId, final TalkOutParam out) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				TalkCallBack callBack = mCallBack;
				if (callBack != null) {
					callBack.onStartTalkResult(result, index, deviceId, out);
				}
			}
		});
	}

	private void postStopResult(final int result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				TalkCallBack callBack = mCallBack;
				if (callBack != null) {
					callBack.onStopTalkResult(result);
				}
			}
		});
	}
}
