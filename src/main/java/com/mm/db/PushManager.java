/*
 * Stores push subscriptions per device and channel. query builds PushItems from rows, and every
 * lookup, presence check and delete runs under the DBHelper instance lock. delPushByTime removes
 * expired entries by comparing each period with a time the caller supplies.
 */
package com.mm.db;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Singleton for the "pushs" table; every call holds the DBHelper instance lock.
 */
public class PushManager {
	private static PushManager pushManager;

	public static synchronized PushManager instance() {
		if (pushManager == null) {
			pushManager = new PushManager();
		}
		return pushManager;
	}

	private ArrayList<PushItem> query(String where, String... args) {
		synchronized (DBHelper.instance()) {
			ArrayList<PushItem> items = new ArrayList<PushItem>();
			Cursor c = null;
			try {
				// where is raw SQL appended after WHERE. Errors are printed and the items read so
				// far are returned, never null.
				c = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM pushs WHERE " + where, args);
				while (c.moveToNext()) {
					PushItem item = new PushItem(c.getInt(c.getColumnIndex("channelId")), c.getInt(c.getColumnIndex("deviceId")),
							c.getString(c.getColumnIndex("uid")), c.getString(c.getColumnIndex("type")),
							c.getInt(c.getColumnIndex("pushtype")), c.getLong(c.getColumnIndex("period")));
					item.id = c.getInt(c.getColumnIndex("id"));
					items.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return items;
		}
	}

	public void insertPushItem(PushItem item) {
		synchronized (DBHelper.instance()) {
			// The database assigns the id; item.id is not set here.
			DBHelper.instance().getDatabase().execSQL("INSERT INTO pushs(channelId,deviceId,type,uid,period,pushtype) VALUES(?,?,?,?,?,?)",
					new Object[] { item.getChannelId(), item.deviceId, item.getType(), item.uid, item.period, item.getPushType() });
		}
	}

	public ArrayList<PushItem> getPushItemsByDid(int did) {
		return query("deviceId = ? ORDER BY id", String.valueOf(did));
	}

	/**
	 * Null when the channel has no subscription for this event type.
	 */
	public PushItem getPushItemByChannelIDAndType(int channelId, String type) {
		ArrayList<PushItem> items = query("channelId = ? AND type = ?", String.valueOf(channelId), type);
		// Only the first row the query returns is used.
		return items.isEmpty() ? null : items.get(0);
	}

	public boolean isDeviceSubscribed(int did) {
		return !getPushItemsByDid(did).isEmpty();
	}

	public boolean hasRecord() {
		// "WHERE 1" matches every row, so this is true when any subscription exists; all rows are
		// read to find out.
		return !query("1").isEmpty();
	}

	public void delPushByDeviceId(int did) {
		synchronized (DBHelper.instance()) {
			DBHelper.instance().getDatabase().execSQL("DELETE FROM pushs WHERE deviceId = ?", new Object[] { did });
		}
	}

	/**
	 * Drops the subscriptions whose period ended before now.
	 */
	public void delPushByTime(long now) {
		synchronized (DBHelper.instance()) {
			// period and now must use the same clock in ms; a row whose period equals now stays.
			DBHelper.instance().getDatabase().execSQL("DELETE FROM pushs WHERE period < ?", new Object[] { now });
		}
	}
}
