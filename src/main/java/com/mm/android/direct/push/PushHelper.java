/*
 * Sets up alarm push notifications for devices. It gets a cloud messaging registration id, caches
 * it, and renews it after 30 days. It builds maps from alarm type to channel numbers out of the
 * local channel and push-item tables, and packs them into IN_PushAlarm requests sent through
 * PushConfigServer. getRegisterID blocks the calling thread for up to 10 seconds on mEvent until
 * the getRegisiterId callback wakes it. The same preferences file also holds the list of device
 * ids to re-push, the re-push reminder flag and each device's validity days.
 */
package com.mm.android.direct.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.c2dm.C2DMRegisterListenter;
import com.mm.android.direct.c2dm.C2DMessaging;
import com.mm.android.direct.gdmssphone.OEMConfig;
import com.mm.buss.push.PushConfigServer;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.PushItem;
import com.mm.db.PushManager;
import com.mm.params.IN_PushAlarm;
import com.mm.params.IN_PushAlarmStop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushHelper implements C2DMRegisterListenter {
	private static final String PUSH_SERVER_ADDRESS = "https://push.example/gcm/send";
	// this two value for push
	private static final String PUSH_SERVER_ADDRESS_MAIN = "https://android.googleapis.com/gcm/send";

	/**
	 * Every value this class stores or reads lives in this one private preferences file, under the
	 * keys below or under a device id string.
	 */
	private static final String PREFERENCE = "com.google.android.c2dm";

	private static final String PREKEY = "dm_registration";

	/**
	 * Read as a millisecond timestamp by getRegisterID; when absent it defaults to the current
	 * time, so the 30-day expiry check cannot fire.
	 */
	private static final String PRETIME = "time";

	/**
	 * Stored as decimal ids joined by colons, such as "3:7". An empty string means the list was
	 * cleared, and a missing key means it was never initialised.
	 */
	private static final String PREREPUSHDID = "repush_devid";// SharedPreferences保存需要重新推送的设备ID

	private static final String PRENOTICEREPUSH = "notice_repush";// 是否提醒推送
	private static final String SENDER_ID = OEMConfig.instance()
			.getSender_ID();

	private static PushHelper pushHelper;

	/**
	 * Both the lock and the signal shared by getRegisterID, which waits on it, and getRegisiterId,
	 * which notifies it.
	 */
	private Event mEvent = new Event(false);

	private static final String PUSH_TYPE_VIDEO_MOTION = "VideoMotion";

	private static final String PUSH_TYPE_VIDEO_BLIND = "VideoBlind";

	private static final String PUSH_TYPE_ALARM_LOCAL = "AlarmLocal";

	private static final String PUSH_TYPE_NOANSWER_CALL = "NoAnswerCall";
	
	public static final String PUSH_TYPE_RROFILEALARM_TRANSMIT = "ProfileAlarmTransmit";

	private static final String PUSH_TYPE_STORAGE_NOT_EXIST = "StorageNotExist";

	private static final String PUSH_TYPE_STORAGE_LOW_SPACE = "StorageLowSpace";

	private static final String PUSH_TYPE_STORAGE_FAILURE = "StorageFailure";

	// 来电未接推送
	private static final String PUSH_TYPE_CALL_NOANSWERED = "CallNoAnswered";
	private static final String APIKEY = OEMConfig.instance().getApiKey();
	/**
	 * Order matters: getPushMap treats indices 0 to 3 as channel-level types and 4 to 6 as
	 * device-level types. ProfileAlarmTransmit and CallNoAnswered are not in this array; only the
	 * door and VTO maps add them.
	 */
	private static final String PUSHTYPE[] = { PUSH_TYPE_VIDEO_MOTION,
			PUSH_TYPE_VIDEO_BLIND, PUSH_TYPE_ALARM_LOCAL,
			PUSH_TYPE_NOANSWER_CALL, PUSH_TYPE_STORAGE_NOT_EXIST,
			PUSH_TYPE_STORAGE_LOW_SPACE, PUSH_TYPE_STORAGE_FAILURE };

	/**
	 * Created lazily on first call; the method is synchronized so that concurrent first calls
	 * still produce one shared object.
	 */
	public static synchronized PushHelper instance() {
		if (null == pushHelper) {
			pushHelper = new PushHelper();
		}
		return pushHelper;
	}

	/**
	 * Registration callback. The result string is ignored; the method only sets the event and
	 * wakes one waiter, and getRegisterID then rereads the id from C2DMessaging.
	 */
	@Override
	public void getRegisiterId(String result) {
		synchronized (mEvent) {
			mEvent.setEvent();
			mEvent.notify();
		}
	}

	/**
	 * The VTO map (CallNoAnswered on channel 0) plus ProfileAlarmTransmit mapped to null, since
	 * null means that type carries no channel list.
	 */
	public HashMap<String, ArrayList<Integer>> getDoorPushMap() {
		HashMap<String, ArrayList<Integer>> objMap = getVTOPushMap();
		objMap.put(PUSH_TYPE_RROFILEALARM_TRANSMIT, null);
		return objMap;
	}

	/**
	 * Same as the no-argument form, but CallNoAnswered uses the parsed channel; a non-numeric
	 * strChannel throws NumberFormatException.
	 */
	public HashMap<String, ArrayList<Integer>> getDoorPushMap(String strChannel) {
		HashMap<String, ArrayList<Integer>> objMap = getVTOPushMap(strChannel);
		objMap.put(PUSH_TYPE_RROFILEALARM_TRANSMIT, null);
		return objMap;
	}

	/**
	 * Builds the map from the device's database rows. Example: channels id 11 to num 0 and id 12
	 * to num 1, items VideoMotion on channel 12 and StorageFailure. This gives {VideoMotion:[1],
	 * StorageFailure:null}. Types with no matching item are left out entirely.
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, ArrayList<Integer>> getPushMap(int deviceID) {

		/**
		 * 左边是推送类型，右边是通道号列表
		 */
		List<Channel> channels = ChannelManager.instance().getChannelsByDid(
				deviceID);
		List<PushItem> pushItems = PushManager.instance()
				.getPushItemsByDid(deviceID);

		HashMap<String, ArrayList<Integer>> objMap = new HashMap<String, ArrayList<Integer>>();

		for (int iCount = 0; iCount < PUSHTYPE.length; iCount++) {
			ArrayList<Integer> value = new ArrayList<Integer>();
			// 设备级，不区分通道
			if (iCount > 3) {
				// 判断一下数据库是否有该类型的推送
				boolean isFind = false;
				for (PushItem item : pushItems) {
					if (item.getType().equals(PUSHTYPE[iCount])) {
						isFind = true;
						break;
					}
				}

				if (isFind) {
					objMap.put(PUSHTYPE[iCount], null);
				}
			} else {
				// 通道级，区分通道
				for (PushItem item : pushItems) {
					if (item.getType().equals(PUSHTYPE[iCount])) {
						// 判断item里面的通道ID是第几个通道，放到value里面
						for (Channel channel : channels) {
							// Turns the database channel id into the device channel number. An
							// item whose channel is not in the list adds nothing, and two items on
							// one channel add the number twice.
							if (channel.getId() == item.getChannelId()) {
								value.add(channel.getNum());
							}
						}
					}
				}

				// A channel-level type is put in the map only if at least one channel number
				// matched.
				if (value.size() > 0) {
					objMap.put(PUSHTYPE[iCount], value);
				}
			}
		}

		// Logging only; swapping null for an empty list changes the local variable, not the map.
		for (Map.Entry<String, ArrayList<Integer>> strings : objMap.entrySet()) {
			String key = strings.getKey();
			ArrayList<Integer> value = strings.getValue();
			if (value == null) {
				value = new ArrayList<Integer>();
			}
			Log.d("PushHelper", "pushType:" + key + ":" + value.toString());
		}

		return objMap;
	}

	public HashMap<String, ArrayList<Integer>> getVTOPushMap() {
		HashMap<String, ArrayList<Integer>> objMap = new HashMap<String, ArrayList<Integer>>();

		ArrayList<Integer> value = new ArrayList<Integer>();
		value.add(0); // VTO 所有的报警推送默认是通道0
		objMap.put(PUSH_TYPE_CALL_NOANSWERED, value);

		return objMap;
	}

	public HashMap<String, ArrayList<Integer>> getVTOPushMap(String strChannel) {
		HashMap<String, ArrayList<Integer>> objMap = new HashMap<String, ArrayList<Integer>>();

		ArrayList<Integer> value = new ArrayList<Integer>();
		value.add(Integer.parseInt(strChannel));
		objMap.put(PUSH_TYPE_CALL_NOANSWERED, value);
		
		return objMap;
	}

	/**
	 * 检测是否需要提醒用户进行重新推送续费
	 * 
	 * @return true - 需要提醒推送续费<br>
	 *         false - 不需要提醒推送续费
	 */
	public boolean isNoticeRePush(Context context) {
		// Defaults to true when never written, so a reminder is due until setHasNoticedRePush
		// stores false.
		return context
					.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
					.getBoolean(PRENOTICEREPUSH, true);
	}
	
	/**
	 * 已经提醒过用户重新推送
	 * @param context
	 */
	public void setHasNoticedRePush(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PRENOTICEREPUSH, false);
		editor.commit();
	}
	
	/**
	 * Returns the cached id if it is present and younger than 30 days. Otherwise it registers,
	 * waits for the callback and reads the new id back; it returns null on an exception, empty id
	 * or timeout with no id.
	 */
	public String getRegisterID(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		String registration = settings.getString(PREKEY, null);
		long lastTime = settings.getLong(PRETIME, System.currentTimeMillis());

		// 超过30天则重新注册
		if (System.currentTimeMillis() - lastTime - 2592000000L > 0) {
			registration = null;
		}

		if (null == registration || registration.equals("")) {
			registration = null;
			try {
				Log.d("C2DM", "go to regsister");
				// If register throws, null is returned at once without waiting.
				C2DMessaging.register(context, SENDER_ID, this);
			} catch (Exception e) {
				return registration;
			}
			try {
				synchronized (mEvent) {
					// Waits at most 10000 ms. A timeout or an interruption falls through, and the
					// result is read regardless of whether the callback fired.
					mEvent.wait(10000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			registration = C2DMessaging.getRegistrationId(context);
			if ((null == registration) || registration.equals("")) {
				registration = null; // 如果注册失败，直接返回失败
			}
		}
		return registration;
	}

	/*
	 * 保存需要重新推送的设备ID，以冒号分隔
	 */
	public void setRePushDeviceID(Context context,
			ArrayList<Integer> reNeedDeviceIDs) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		StringBuffer tmpNeedPushDevIDs = new StringBuffer();
		// Example: [3, 7] builds "3:7:" and the trailing colon is cut to "3:7". A null or empty
		// list stores "", the cleared state.
		if (reNeedDeviceIDs != null && !reNeedDeviceIDs.isEmpty()) {
			for (Integer deviceID : reNeedDeviceIDs) {
				tmpNeedPushDevIDs.append(deviceID).append(":");
			}
			edit.putString(PREREPUSHDID, tmpNeedPushDevIDs.substring(0,
					tmpNeedPushDevIDs.length() - 1));
			edit.commit();
		} else {
			edit.putString(PREREPUSHDID, ""); // 初始化清空一下
			edit.commit();
		}
	}

	/*
	 * 读取需要重新推送的设备ID
	 */
	public ArrayList<Integer> getRePushDeviceID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		// The three cases match the stored format: missing key gives null, "" gives an empty list,
		// otherwise each part is parsed, and a non-numeric part throws NumberFormatException.
		String getStr = preferences.getString(PREREPUSHDID, null);
		if (getStr == null) {
			return null;
		} else if (getStr.equals("")) {
			return new ArrayList<Integer>(); // 清空状态则返回新的集合，即使为空
		} else {
			ArrayList<Integer> tmpList = new ArrayList<Integer>();
			String[] deviceIds_fromgetstr = getStr.split(":");
			for (int i = 0; i < deviceIds_fromgetstr.length; i++) {
				tmpList.add(Integer.parseInt(deviceIds_fromgetstr[i]));
			}
			return tmpList;
		}
	}

	/**
	 * Validity days are stored as a string under the device id itself, for example key "5". A
	 * missing or empty value yields 0.
	 */
	public int getPeriodDay(Context context, int deviceId) {
		// 以设备ID为键保存的推送有效天数
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		String str_periodDay = preference.getString(String.valueOf(deviceId),
				null);
		if (str_periodDay == null || str_periodDay.equals("")) {
			return 0;
		} else {
			return Integer.parseInt(str_periodDay);
		}
	}
	
	/**
	 * 更新需要重新推送的设备队列
	 * 
	 * @param reNeedDeviceIDs
	 */
	public void updateRePushDeviceID(Context context,
			ArrayList<Integer> reNeedDeviceIDs) {
		// Removes the given ids from the stored re-push list; a null or empty argument leaves
		// storage untouched.
		if (reNeedDeviceIDs == null || reNeedDeviceIDs.isEmpty())
			return;
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_needPush = preference.edit();
		// 如果SharedPReferences里面没有字段则说明已经在第一次使用的时候清除过了
		try {
			String fakeStr = preference.getString(PREREPUSHDID, null);
			// With no key yet, it only initialises the list to "" and removes nothing.
			if (null == fakeStr) {
				editor_needPush.putString(PREREPUSHDID, "");
				editor_needPush.commit();
			} else {
				StringBuffer tmpNeedPushDevIDs = new StringBuffer();
				ArrayList<Integer> fakePushDeviceIDs = getRePushDeviceID(context);
				// removeAll drops every occurrence of each given id.
				fakePushDeviceIDs.removeAll(reNeedDeviceIDs);
				for (Integer deviceID : fakePushDeviceIDs) {
					tmpNeedPushDevIDs.append(deviceID).append(":");
				}
				// When every id has been removed, the buffer is empty and substring(0, -1) throws.
				// The catch below then stores "", which is the cleared state.
				editor_needPush.putString(PREREPUSHDID, tmpNeedPushDevIDs
						.substring(0, tmpNeedPushDevIDs.length() - 1));// 去掉最后的冒号分隔
				editor_needPush.commit();
			}
		} catch (Exception ex) {
			editor_needPush.putString(PREREPUSHDID, "");
			editor_needPush.commit();
		}
	}

	/**
	 * @param loginHandler
	 *            sdk用户的句柄
	 * @param strRegisterId
	 *            google推送机的在此手机的id
	 * @param nPeriodOfValidity
	 *            手机id的时限，单位：天
	 * @param mapPushList
	 *            推送的类型列表，key：为推送类型，value：是通道、报警输入通道的列表。

	 * @return 注册成功与否
	 */
	public boolean startPushAlarm(long loginHandler, String strRegisterId,
			long nPeriodOfValidity,
			HashMap<String, ArrayList<Integer>> mapPushList,
			String strDevID, String strDevName) {

		// Protocol version 1 request. APIKEY goes in the developer email field, and the call
		// returns true only when the server returns 0.
		IN_PushAlarm pushAlarm = new IN_PushAlarm();

		pushAlarm.nProtocolVersion = 1;

		pushAlarm.strRegisterId = strRegisterId;
		pushAlarm.strDeveloperEmail = APIKEY;

		pushAlarm.strDeveloperPassword = null;

		pushAlarm.strPushServerAddress = PUSH_SERVER_ADDRESS;
		pushAlarm.strPushServerAddressMain = PUSH_SERVER_ADDRESS_MAIN;

		pushAlarm.nPeriodOfValidity = nPeriodOfValidity;
		pushAlarm.mapPushList = mapPushList;

		pushAlarm.strDevID = strDevID;
		pushAlarm.strDevName = strDevName;

		return PushConfigServer.instance().startPushAlarm(loginHandler,
				pushAlarm) == 0;
	}

	/**
	 * 注册J推送
	 * 
	 * @param loginHandler
	 * @param strAppKey
	 * @param nPeriodOfValidity
	 * @param mapPushList
	 * @param strDevID
	 * @param strDevName
	 * @return
	 */
	public boolean startJPushAlarm(long loginHandler, String strAppKey,
			long nPeriodOfValidity,
			HashMap<String, ArrayList<Integer>> mapPushList,
			String strDevID, String strDevName) {

		IN_PushAlarm pushAlarm = new IN_PushAlarm();

		// Protocol version 3; the app key is sent in the register-id field rather than a device
		// registration id.
		pushAlarm.nProtocolVersion = 3;

		pushAlarm.strRegisterId = strAppKey;
		pushAlarm.strDeveloperEmail = APIKEY;

		pushAlarm.strDeveloperPassword = null;

		pushAlarm.strPushServerAddress = "https://api.jpush.cn/v3/push";
		pushAlarm.strPushServerAddressMain = "https://api.jpush.cn/v3/push";

		pushAlarm.nPeriodOfValidity = nPeriodOfValidity;
		pushAlarm.mapPushList = mapPushList;

		pushAlarm.strDevID = strDevID;
		pushAlarm.strDevName = strDevName;

		return PushConfigServer.instance().startPushAlarm(loginHandler,
				pushAlarm) == 0;
	}

	/**
	 * 注销推送
	 * 
	 * @param loginHandler
	 *            sdk用户的句柄
	 * @param strRegisterID
	 *            google推送机注册的id
	 * @return
	 */
	public boolean stopPushAlarm(long loginHandler, String strRegisterID) {
		LogHelper.d("c2DM", "\u0221\ufffd\ufffd\ufffd\u0123\ufffdregisterID:" + strRegisterID, null);
		// Carries only the register id, with no protocol version or app id, unlike
		// stopPushAlarmCfg.
		IN_PushAlarmStop pushAlarmStop = new IN_PushAlarmStop();
		pushAlarmStop.strRegisterID = strRegisterID;
		return PushConfigServer.instance().stopPushAlarm(loginHandler,
				pushAlarmStop) == 0;
	}

	/**
	 * 使用AppID区分推送配置，配置名为 registerId+"+"+appId
	 */
	public boolean startPushAlarmCfg(long loginHandler, String strRegisterId,
			String strAppID, long nPeriodOfValidity,
			HashMap<String, ArrayList<Integer>> mapPushList,
			String strDevID, String strDevName) {
		IN_PushAlarm pushAlarm = new IN_PushAlarm();

		// The config name joins the ids with a plus sign, for example "abc" and "7" give "abc+7".
		pushAlarm.strConfigName = strRegisterId+"+"+strAppID;
		pushAlarm.nProtocolVersion = 2;

		pushAlarm.strRegisterId = strRegisterId;
		pushAlarm.strDeveloperEmail = APIKEY;

		pushAlarm.strDeveloperPassword = null;

		pushAlarm.strPushServerAddress = PUSH_SERVER_ADDRESS;
		pushAlarm.strPushServerAddressMain = PUSH_SERVER_ADDRESS_MAIN;

		pushAlarm.nPeriodOfValidity = nPeriodOfValidity;
		pushAlarm.mapPushList = mapPushList;

		pushAlarm.strDevID = strDevID;
		pushAlarm.strDevName = strDevName;

		pushAlarm.strAppID = strAppID;
		// No unanswered-call numbers are sent with this configuration.
		pushAlarm.strNoAnsweredNumbers = "";

		return PushConfigServer.instance().startPushAlarm(loginHandler,
				pushAlarm) == 0;
	}

	/**
	 * 通过startNewPushAlarm注册推送配置，配置名为 registerId+appId
	 */
	public boolean startNewPushAlarmCfg(long loginHandler, String strRegisterId,
			String strAppID, long nPeriodOfValidity,
			HashMap<String, ArrayList<Integer>> mapPushList,
			String strDevID, String strDevName) {
		IN_PushAlarm pushAlarm = new IN_PushAlarm();

		// No separator here, so "abc" and "7" give "abc7", a different name from
		// startPushAlarmCfg. The boolean comes straight from startNewPushAlarm, not from comparing
		// a code with 0.
		pushAlarm.strConfigName = strRegisterId+strAppID;
		pushAlarm.nProtocolVersion = 2;

		pushAlarm.strRegisterId = strRegisterId;
		pushAlarm.strDeveloperEmail = APIKEY;

		pushAlarm.strDeveloperPassword = null;

		pushAlarm.strPushServerAddress = PUSH_SERVER_ADDRESS;
		pushAlarm.strPushServerAddressMain = PUSH_SERVER_ADDRESS_MAIN;

		pushAlarm.nPeriodOfValidity = nPeriodOfValidity;
		pushAlarm.mapPushList = mapPushList;

		pushAlarm.strDevID = strDevID;
		pushAlarm.strDevName = strDevName;

		pushAlarm.strAppID = strAppID;
		pushAlarm.strNoAnsweredNumbers = "";

		return PushConfigServer.instance().startNewPushAlarm(loginHandler,
				pushAlarm);
	}

	/**
	 * 注销推送
	 */
	public boolean stopPushAlarmCfg(long loginHandler, String strAppId,
			String strRegisterID) {
		LogHelper.d("c2DM", "\u0221\ufffd\ufffd\ufffd\u0123\ufffdregisterID:" + strRegisterID, null);
		IN_PushAlarmStop pushAlarmStop = new IN_PushAlarmStop();
		// Protocol version 2 and the app id are set here, matching the fields that the Cfg start
		// methods send.
		pushAlarmStop.nProtocolVersion = 2;
		pushAlarmStop.strRegisterID = strRegisterID;
		pushAlarmStop.strAppID = strAppId;
		return PushConfigServer.instance().stopPushAlarm(loginHandler,
				pushAlarmStop) == 0;
	}
}
