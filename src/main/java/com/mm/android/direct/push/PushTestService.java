/*
 * Service that fakes incoming push call messages for one device. When startPush is set and a
 * LOOPER_PUSH message arrives, the handler looks up the device by devID and builds a
 * "::"-separated message. It hands that message to the CCTV or door data center depending on
 * pushResource, then increments mPushId. The first message is scheduled from onCreate when the
 * "simlutePush" preferences hold a positive deviceId, or by startPush after initPushService has
 * set context, resource and device. The handler posts no follow-up message, so each scheduling
 * produces at most one push.
 */
package com.mm.android.direct.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.mm.android.direct.c2dm.CCTVDataCenter;
import com.mm.android.direct.c2dm.DoorDataCenter;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;

import java.sql.Date;
import java.text.SimpleDateFormat;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class PushTestService extends Service {
	private final static String TAG = "PushTestService";
	public static enum PUSH_RESOURCE {
		CCTV, DOOR
	};
	private final static int LOOPER_PUSH = 0x1001;
	public static PushTestService instance = null;
	// Static flag shared by every instance; stopPush clears it, so a message already queued does
	// nothing when it arrives.
	public static boolean startPush = false;

	private PUSH_RESOURCE pushResource = PUSH_RESOURCE.CCTV;
	private int devID = -1;
	private int channelId = 0;
	private int mPushId = 0;
	private String type = "2";
	private Context context;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOOPER_PUSH:
				if (startPush) {
					String uuid = null;
					String deviceName = null;
					switch (pushResource) {
					case CCTV:
						Device device = DeviceManager.instance()
								.getDeviceByID(devID);
						if (device != null) {
							uuid = device.getUid();
							deviceName = device.getDeviceName();
						} else {
							// A missing device ends the handling without sending anything or
							// advancing mPushId.
							return;
						}
						break;
					case DOOR:
						DoorDevice doorDevice = (DoorDevice) DeviceManager
								.instance().getDeviceByID(devID);
						if (doorDevice != null) {
							uuid = doorDevice.getUid();
							deviceName = doorDevice.getDeviceName();
						} else {
							return;
						}
						break;
					}

					StringBuilder builder = new StringBuilder();
					// After splitting on "::", field 0 starts with the device name in angle
					// brackets and ends with mPushId. Field 1 is the uid, 2 the channel, 3 the
					// fixed type CallNoAnswered, 4 the current time, 6 the type field and 8 is
					// "0". Fields 3, 4 and 8 sit where PushMessageManager reads alarm type, alarm
					// time and read state.
					builder.append("<" + deviceName + ">").append("\u0123\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
							.append(mPushId).append("::").append(uuid)
							.append("::").append(channelId).append("::")
							.append("CallNoAnswered").append("::")
							.append(getCurrentTime()).append("::").append("0")
							.append("::").append(type).append("::").append("0")
							.append("::").append("0");

					if (pushResource == PUSH_RESOURCE.CCTV) {
						CCTVDataCenter
								.instance()
								.handleMessage(
										context,
										builder.toString()
												+ "::||{EventDetail:{CallId:2}}");
					} else {
						DoorDataCenter
								.instance()
								.handleMessage(
										context,
										builder.toString()
												+ "::||{EventDetail:{CallId:2}}");
					}
					mPushId++;
				}
				break;
			default:
				break;
			}

		}
	};

	// Returns the instance registered in onCreate or, if none is registered, a new object created
	// directly with new.
	public static PushTestService getInstance() {
		if (instance == null) {
			instance = new PushTestService();
		}
		return instance;
	}

	protected String getCurrentTime() {
		long time = System.currentTimeMillis();
		Date curTime = new Date(time);
		// Same pattern PushMessageManager uses when converting stored alarm times.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(curTime);
	}

	public void initPushService(Context context,
			PUSH_RESOURCE pushResource, int devID) {
		this.context = context;
		this.pushResource = pushResource;
		this.devID = devID;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = PushTestService.this;

		SharedPreferences simlutePush = PushTestService.this
				.getSharedPreferences("simlutePush", 0);
		devID = simlutePush.getInt("deviceId", -1);
		// Only a positive saved device id starts the simulation, so the default -1 and 0 leave it
		// off. The first message fires after 2 seconds.
		if (devID > 0) {
			startPush = true;
			mHandler.sendEmptyMessageDelayed(LOOPER_PUSH, 2000);
		}
		Log.i(TAG, "PushTestService->onCreate,devID=" + devID);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "PushTestService->onDestroy");
		if (instance != null)
			instance = null;
	}

	public void startPush() {
		startPush = true;
		mHandler.sendEmptyMessageDelayed(LOOPER_PUSH, 10000);
	}

	// Resets mPushId so a later run numbers its messages from 0 again, and sets devID back to -1.
	public void stopPush() {
		Log.i(TAG, "PushTestService->stopPush");
		startPush = false;
		devID = -1;
		mPushId = 0;
	}

}
