/*
 * Stores door push messages in the "door_pushMessages" shared preferences file, one string value
 * per message key, next to two entries named "first" and "last" that listing, clearing and
 * device-based deletion skip. Each value holds eight "::"-separated fields: key, message, event
 * type, device id, call id, target, date and a trailing read flag of 0 or 1. getMassages decodes
 * all values into beans, adds device names from DeviceManager and sorts them by numeric key,
 * largest first; the other methods remove entries or rewrite only the trailing flag.
 */
package com.mm.android.direct.door.eventmassage;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DoorMessageManager {

	private static DoorMessageManager mManager;

	private DoorMessageManager() {

	}

	/**
	 * Lazily creates the shared instance on first call; it holds no state, so every caller works
	 * on the same preferences file.
	 */
	public static DoorMessageManager instance() {
		if (mManager == null) {
			mManager = new DoorMessageManager();
		}
		return mManager;
	}

	/**
	 * Bubble sort into descending order of the key parsed as an int, e.g. keys 5, 12, 7 end as 12,
	 * 7, 5. Every key must be a decimal integer in int range or parseInt throws
	 * NumberFormatException.
	 */
	private void sort(List<DoorMessageBean> data) {
		for (int i = 0; i < data.size(); i++) {
			// After pass i the i smallest keys sit at the end, so the inner loop stops before
			// them.
			for (int j = 0; j < data.size() - i - 1; j++) {
				if (Integer.parseInt(data.get(j).mMessageKey) < Integer
						.parseInt(data.get(j + 1).mMessageKey)) {
					DoorMessageBean temp = data.get(j);
					data.set(j, data.get(j + 1));
					data.set(j + 1, temp);
				}
			}
		}
	}

	public void clearAllMessage(Context context) {
		SharedPreferences pushPref = context.getSharedPreferences("door_pushMessages",
				Context.MODE_PRIVATE);
		Map<String, ?> messagesKey = pushPref.getAll();
		Iterator iterator = messagesKey.entrySet().iterator();
		SharedPreferences.Editor editor = pushPref.edit();
		while (iterator.hasNext()) {
			Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iterator.next();
			// Keeps the "first" and "last" entries, so only message entries are removed.
			if (entry.getKey().equals("first")
					|| entry.getKey().equals("last")) {
				continue;
			}
			editor.remove(entry.getKey());
		}
		// All removals are written in a single commit.
		editor.commit();
	}

	public void deleteMessageByKey(Context context, String key) {
		SharedPreferences pushPref = context.getSharedPreferences("door_pushMessages",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pushPref.edit();
		// Removing a key that is not stored leaves the file unchanged.
		editor.remove(key);
		editor.commit();
	}
	
	public synchronized void deleteMsgsByDeviceId(Context context, int deviceId){
		SharedPreferences pushPref = context.getSharedPreferences("door_pushMessages",
				Context.MODE_PRIVATE);
		Map<String, ?> messagesKey = pushPref.getAll();
		Iterator iterator = messagesKey.entrySet().iterator();
		SharedPreferences.Editor editor = pushPref.edit();
		while (iterator.hasNext()) {
			Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iterator.next();
			if (entry.getKey().equals("first")
					|| entry.getKey().equals("last")) {
				continue;
			}
			// Field 3 is the device id; a value with fewer than four fields or a non-numeric id
			// throws and aborts the whole deletion before commit.
			String value = (String) messagesKey.get(entry.getKey());
			String messageTokens[] = value.split("::");
			int did = Integer.parseInt(messageTokens[3]);
			if(did == deviceId){
				editor.remove(entry.getKey());
			}
		}
		editor.commit();
	}
	
	/**
	 * Decodes one stored value into a bean; unlike getMassages it takes the key from the value's
	 * first field, not from a preference key. All eight fields must be present or indexing throws.
	 */
	public DoorMessageBean getDoorMessageBean(String value){
		String messageTokens[] = value.split("::");
		String key = messageTokens[0];
		String message = messageTokens[1];
		String type = messageTokens[2];
		int deviceId = Integer.valueOf(messageTokens[3]);
		String callId = messageTokens[4];
		String target = messageTokens[5];
		String date = messageTokens[6];
		// Any nonzero read flag counts as read.
		boolean isRead = Integer.valueOf(messageTokens[7]) == 0 ? false : true;
		DoorDevice device = (DoorDevice) DeviceManager.instance().getDeviceByID(deviceId);
		String deviceName;
		// A device unknown to DeviceManager yields an empty name rather than null.
		if (device == null) {
			deviceName = "";
		} else {
			deviceName = device.getDeviceName();
		}
		DoorMessageBean messageBean = new DoorMessageBean();
		messageBean.mMessageKey = key;
		messageBean.mMessage = message;
		messageBean.mEventType = type;
		messageBean.mDeviceId = deviceId;
		messageBean.mCallID = callId;
		messageBean.mTarget = target;
		messageBean.mDateTime = date;
		messageBean.mIsRead = isRead;
		messageBean.mDeviceName = deviceName;
		return messageBean;
	}

	public List<DoorMessageBean> getMassages(Context context) {
		List<DoorMessageBean> data = new ArrayList<DoorMessageBean>();
		SharedPreferences pushPref = context.getSharedPreferences("door_pushMessages",
				Context.MODE_PRIVATE);
		Map<String, ?> messagesKey = pushPref.getAll();
		Iterator iterator = messagesKey.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iterator.next();
			if (entry.getKey().equals("first")
					|| entry.getKey().equals("last")) {
				continue;
			}
			String value = (String) messagesKey.get(entry.getKey());

			// Field 0 is ignored here; the preference key becomes mMessageKey, which is the key
			// the delete and read methods look up.
			String messageTokens[] = value.split("::");

			String message = messageTokens[1];
			String type = messageTokens[2];
			int deviceId = Integer.valueOf(messageTokens[3]);
			String callId = messageTokens[4];
			String target = messageTokens[5];
			String date = messageTokens[6];
			boolean isRead = Integer.valueOf(messageTokens[7]) == 0 ? false : true;
			DoorDevice device = (DoorDevice) DeviceManager.instance().getDeviceByID(deviceId);
			String deviceName;
			if (device == null) {
				deviceName = "";
			} else {
				deviceName = device.getDeviceName();
			}
			DoorMessageBean messageBean = new DoorMessageBean();
			messageBean.mMessageKey = entry.getKey();
			messageBean.mMessage = message;
			messageBean.mEventType = type;
			messageBean.mDeviceId = deviceId;
			messageBean.mCallID = callId;
			messageBean.mTarget = target;
			messageBean.mDateTime = date;
			messageBean.mIsRead = isRead;
			messageBean.mDeviceName = deviceName;
			data.add(messageBean);
		}
		// Sorted before returning, so position 0 holds the largest key.
		sort(data);
		return data;

	}

	public void readMessageByKey(Context context, String key) {
		SharedPreferences pushPref = context.getSharedPreferences("door_pushMessages",
				Context.MODE_PRIVATE);
		Map<String, ?> messagesKey = pushPref.getAll();
		Iterator iterator = messagesKey.entrySet().iterator();
		SharedPreferences.Editor editor = pushPref.edit();
		while (iterator.hasNext()) {
			Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iterator.next();
			if (entry.getKey().equals(key)) {
				String value = (String) messagesKey.get(entry.getKey());
				// Replaces everything after the last "::" with 1, e.g. a value ending "::0"
				// becomes "...::1", so the read flag must be the final field. If the key is
				// absent, nothing is written.
				String new_value = value.substring(0, value.lastIndexOf("::")) + "::1";
				editor.putString(key, new_value);
				editor.commit();
				break;
			}
		}
	}

	public void unreadMessageByKey(Context context, String key) {
		SharedPreferences pushPref = context.getSharedPreferences("door_pushMessages",
				Context.MODE_PRIVATE);
		Map<String, ?> messagesKey = pushPref.getAll();
		Iterator iterator = messagesKey.entrySet().iterator();
		SharedPreferences.Editor editor = pushPref.edit();
		while (iterator.hasNext()) {
			Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iterator.next();
			if (entry.getKey().equals(key)) {
				String value = (String) messagesKey.get(entry.getKey());
				// Same rewrite as readMessageByKey but with 0, marking the message unread.
				String new_value = value.substring(0, value.lastIndexOf("::")) + "::0";
				editor.putString(key, new_value);
				editor.commit();
				break;
			}
		}
	}
}
