/*
 * Keeps one remembered preview layout. getMemoryChannel returns null until addMemoryChannel has
 * stored the first row, and after that changes go through upDateMemoryChannel, so callers check
 * for null to choose between add and update.
 */
package com.mm.db;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * Singleton for the single "prechannels" row; memorymsg holds the channel ids joined by ",".
 */
public class MemoryChannelManager {
	private static MemoryChannelManager memoryChannelManager;

	public static synchronized MemoryChannelManager instance() {
		if (memoryChannelManager == null) {
			memoryChannelManager = new MemoryChannelManager();
		}
		return memoryChannelManager;
	}

	/**
	 * Null when no layout has been saved yet.
	 */
	public MemoryChannel getMemoryChannel() {
		synchronized (DBHelper.instance()) {
			MemoryChannel memoryChannel = null;
			Cursor c = null;
			try {
				// Only the lowest-id row is read, so a single row is expected.
				c = DBHelper.instance().getDatabase().rawQuery("SELECT split, memorymsg FROM prechannels ORDER BY id LIMIT 1", null);
				if (c.moveToNext()) {
					memoryChannel = new MemoryChannel();
					memoryChannel.setSplite(c.getInt(0));
					for (String id : TextUtils.split(c.getString(1), ",")) {
						// An empty memorymsg gives no ids. A part that is not a number stops the
						// loop, and the layout comes back with only the ids read before it.
						memoryChannel.getChannelIds().add(Integer.valueOf(id));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return memoryChannel;
		}
	}

	public void addMemoryChannel(MemoryChannel memoryChannel) {
		synchronized (DBHelper.instance()) {
			DBHelper.instance().getDatabase().execSQL("INSERT INTO prechannels(split,memorymsg) VALUES(?,?)",
					new Object[] { memoryChannel.getSplite(), TextUtils.join(",", memoryChannel.getChannelIds()) });
		}
	}

	public void upDateMemoryChannel(MemoryChannel memoryChannel) {
		synchronized (DBHelper.instance()) {
			// There is no WHERE, so every row is set, which is the single row this class expects.
			DBHelper.instance().getDatabase().execSQL("UPDATE prechannels SET split = ?, memorymsg = ?",
					new Object[] { memoryChannel.getSplite(), TextUtils.join(",", memoryChannel.getChannelIds()) });
		}
	}
}
