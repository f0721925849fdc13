/*
 * Handles push messages for alarm-box devices as a lazily built singleton. handleMessage,
 * inherited from BaseDataCenter, calls parsePushMsg first, which splits the push text, keeps it
 * only when the UID matches a stored device of type 2 with alarms on, and saves it as a Messages
 * row. The other overrides read the msgHolder that parsing left in the shared inherited field: the
 * count check trims old rows, the packed string is rebuilt from the fields, and a status-bar
 * notification opening MainActivity is posted before the receive listener is told.
 */
package com.mm.android.direct.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.MainActivity;
import com.mm.android.direct.utility.StringUtility;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.Messages;
import com.mm.db.MessagesManager;
import com.mm.logic.R;

public class AlarmBoxDataCenter extends BaseDataCenter {

	public final static String ALARMBOX_PUSH_MSG = "alarmBox_pushMessages";

	private static AlarmBoxDataCenter alarmBoxDataCenter = null;

	private Object lockObj = new Object();

	/**
	 * Synchronized so concurrent first calls cannot build two instances.
	 */
	public synchronized static AlarmBoxDataCenter instance() {
		if (null == alarmBoxDataCenter) {
			alarmBoxDataCenter = new AlarmBoxDataCenter();
		}
		return alarmBoxDataCenter;
	}

	private AlarmBoxDataCenter() {
		LogHelper.d("C2DM", "CCTVDataCenter \ufffd\ufffd\ufffd\ucdfd\ufffd\ufffd", null);
	}

	@Override
	protected void checkMsgNum(Context context) {
		synchronized (lockObj) {
			int eventCount = MessagesManager.instance().getAllMessageCount();
			System.out.println("eventCount++" + eventCount);
			if (eventCount > 50) {
				MessagesManager.instance().deleteMessageItemByFirst();
				System.out.println("max50++++++++++++");
			}
		}

	}

	@Override
	protected String packageAndsavePushMsg(Context context) {
		// Only builds the string: fields joined with "::" and the sequence value appended; nothing
		// is stored here.
		String strMsg = msgHolder.mStrDevName + "::" + msgHolder.mStrUID + "::"
				+ msgHolder.mStrChnNum + "::" + msgHolder.mStrAlarmType + "::"
				+ msgHolder.mStrDateTime + "::" + msgHolder.mMessageID;
		return strMsg;
	}

	@Override
	protected PushMsgHolder parsePushMsg(String pushMsg) {
		PushMsgHolder msgHolder = new PushMsgHolder();

		// The text before the first "::||" holds the fields, split on "::" into name, UID, channel
		// number, alarm type and time; for "Cam::SN1::2::T::X::||more" that gives Cam, SN1, 2, T
		// and X.
		String newsArray[] = pushMsg.split("::\\|\\|");
		String dataArray[] = newsArray[0].split("::");

		// Fewer than two fields throws ArrayIndexOutOfBoundsException here, and fewer than five
		// fails further down.
		Device device = DeviceManager.instance().getDeviceByUID(dataArray[1]);
		
		// 判断报警邮件是否属于这个app
		if (device != null && device.getType() == 2) {
			if (!device.isAlarm()) {
				msgHolder.mIsBelong = false;
				return msgHolder;
			}
		} else {
			Log.i("info", "message is null or not belong");
			msgHolder.mIsBelong = false;
			return msgHolder;
		}

		Log.i("alarmbox", pushMsg);

		Messages message = new Messages();
		message.setDeviceSN(device.getIp());
		message.setDeviceName(dataArray[0]);
		message.setUid(dataArray[1]);
		// A non-numeric channel field throws NumberFormatException before anything is stored.
		message.setChannelNum(Integer.valueOf(dataArray[2]));
		message.setAlarmType(dataArray[3]);
		message.setAlarmTime(dataArray[4]);

		MessagesManager.instance().addMessage(message);

		// Read after addMessage, so the sequence is taken once the new row has been stored.
		msgHolder.mMessageID = DBHelper.instance().getSequence("messages");
		msgHolder.mStrDevName = dataArray[0]; // 设备名称
		msgHolder.mStrUID = dataArray[1]; // sn
		msgHolder.mStrChnNum = dataArray[2]; // 通道号
		msgHolder.mStrAlarmType = dataArray[3]; // 报警类型
		msgHolder.mStrDateTime = dataArray[4]; // 报警时间
		msgHolder.mIsBelong = true;

		return msgHolder;
	}

	@Override
	protected void showNotification(Context context, String message) {
		String notiText = StringUtility.getAlarmStringByType(context,
				msgHolder.mStrAlarmType)
				+ "    " + msgHolder.mStrDevName;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The icon, ticker text and time form the status-bar entry; the text is the alarm type
		// label followed by the device name.
		Notification notification = new Notification(R.drawable.icon, notiText,
				System.currentTimeMillis());
		// Pattern alternates pause and vibration in milliseconds: wait 100, vibrate 250, wait 100,
		// vibrate 500.
		notification.vibrate = new long[] { 100, 250, 100, 500 };
		notification.defaults = Notification.DEFAULT_SOUND;

		Intent notificationIntent = new Intent();
		notificationIntent.putExtra("type", true);
		notificationIntent.putExtra("msg", message);
		notificationIntent.putExtra("source", 10);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.setClass(context, MainActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras with the newest message.
		PendingIntent pintent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, msgHolder.mStrDateTime,
				notiText, pintent);
		// The id is constant, so each new alarm replaces the previous notification instead of
		// adding another.
		notificationManager.notify(R.string.app_name, notification);

		if (mListener != null) {
			mListener.onReceive();
		}
	}
}
