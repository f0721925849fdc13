/*
 * Reads and rewrites the alarm outputs stored per device. Screens list them with
 * getAlarmChannelsByDev, seed a new device with insertAlarmChannelByDev, and resync after each
 * read from the device with updateAlarmChannlsByDev; names change only through updateChannelName.
 * Each public method locks the DBHelper instance, so calls from different threads run one at a
 * time.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Singleton for the "alarmchannel" table; every call holds the DBHelper instance lock.
 */
public class AlarmChannelManager {
	private static AlarmChannelManager alarmChannelManager;

	public static synchronized AlarmChannelManager instance() {
		if (alarmChannelManager == null) {
			alarmChannelManager = new AlarmChannelManager();
		}
		return alarmChannelManager;
	}

	public ArrayList<AlarmChannel> getAlarmChannelsByDev(int did) {
		synchronized (DBHelper.instance()) {
			ArrayList<AlarmChannel> channels = new ArrayList<AlarmChannel>();
			Cursor c = null;
			try {
				// Rows come back ordered by num, so list index matches the output number when nums
				// run 0..count-1. Any error is printed and the rows read so far are returned; the
				// result is never null.
				c = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM alarmchannel WHERE did = ? ORDER BY num",
						new String[] { String.valueOf(did) });
				while (c.moveToNext()) {
					AlarmChannel channel = new AlarmChannel();
					channel.name = c.getString(c.getColumnIndex("name"));
					channel.setNum(c.getInt(c.getColumnIndex("num")));
					channel.setState(c.getInt(c.getColumnIndex("state")));
					channels.add(channel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return channels;
		}
	}

	/**
	 * Has no lock of its own, so callers must already hold the DBHelper lock. The name uses num +
	 * 1 without padding, e.g. num 0 with prefix "Out" gives "Out 1".
	 */
	private void insert(int did, int num, int state, String prefix) {
		DBHelper.instance().getDatabase().execSQL("INSERT INTO alarmchannel(did,num,name,state) VALUES(?,?,?,?)",
				new Object[] { did, num, String.format(Locale.US, "%s %d", prefix, num + 1), state });
	}

	/**
	 * Outputs num 0..count-1, named "prefix 1".."prefix count", all off.
	 */
	public void insertAlarmChannelByDev(int did, int count, String prefix) {
		synchronized (DBHelper.instance()) {
			for (int i = 0; i < count; i++) {
				insert(did, i, 0, prefix);
			}
		}
	}

	/**
	 * Makes the stored outputs of the device match the list: states are updated by num, outputs not
	 * yet stored are added with a "prefix N" name, and stored outputs missing from the list go.
	 */
	public void updateAlarmChannlsByDev(int did, List<AlarmChannel> channels, String prefix) {
		synchronized (DBHelper.instance()) {
			StringBuilder nums = new StringBuilder();
			String[] args = new String[channels.size() + 1];
			args[0] = String.valueOf(did);
			for (int i = 0; i < channels.size(); i++) {
				AlarmChannel channel = channels.get(i);
				ContentValues values = new ContentValues();
				values.put("state", channel.getState());
				// update returns the number of changed rows; 0 means this num is not stored yet,
				// so it is inserted with the state just read. Example: stored nums 0..3 and list
				// nums 0 and 1 mean both are updated, then rows 2 and 3 are deleted below.
				if (DBHelper.instance().getDatabase().update("alarmchannel", values, "did = ? AND num = ?",
						new String[] { String.valueOf(did), String.valueOf(channel.getNum()) }) == 0) {
					insert(did, channel.getNum(), channel.getState(), prefix);
				}
				nums.append(i == 0 ? "?" : ",?");
				args[i + 1] = String.valueOf(channel.getNum());
			}
			// args[0] is did and args[1..] are the list's nums, matching the placeholders built in
			// the loop, so this must run after it.
			DBHelper.instance().getDatabase().execSQL("DELETE FROM alarmchannel WHERE did = ? AND num NOT IN (" + nums + ")", args);
		}
	}

	public void updateChannelName(String name, int did, int num) {
		synchronized (DBHelper.instance()) {
			DBHelper.instance().getDatabase().execSQL("UPDATE alarmchannel SET name = ? WHERE did = ? AND num = ?",
					new Object[] { name, did, num });
		}
	}

	/**
	 * True when an output of the device already has this name (DialogActivity then refuses it).
	 */
	public boolean nameExist(int did, String name) {
		synchronized (DBHelper.instance()) {
			Cursor c = DBHelper.instance().getDatabase().rawQuery("SELECT count(*) FROM alarmchannel WHERE did = ? AND name = ?",
					new String[] { String.valueOf(did), name });
			try {
				// count(*) always yields one row, so moveToNext only guards against an empty
				// cursor.
				return c.moveToNext() && c.getInt(0) > 0;
			} finally {
				c.close();
			}
		}
	}
}
