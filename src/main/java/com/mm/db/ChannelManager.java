/*
 * Stores each device's channels, both normal and zero channels. Every read goes through query,
 * which turns rows into Channel objects, and every write runs under the DBHelper instance lock.
 * Java monitors are reentrant, so methods that call query while already locked, such as
 * updateChannelNames, do not block themselves. Devices are seeded with insertChannelsByDid and
 * insertZeroChannel and later resynced with updateChannelNames.
 */
package com.mm.db;

import android.database.Cursor;

import com.mm.buss.oem.OEMMoudle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Singleton that reads and writes the "channels" table, holding the DBHelper instance lock like the
 * other managers. Normal channels have previewno -1; zero channels have a negative num.
 */
public class ChannelManager {
	private static ChannelManager channelManager;

	public static synchronized ChannelManager instance() {
		if (channelManager == null) {
			channelManager = new ChannelManager();
		}
		return channelManager;
	}

	private List<Channel> query(String where, String... args) {
		synchronized (DBHelper.instance()) {
			List<Channel> channels = new ArrayList<Channel>();
			Cursor c = null;
			try {
				// where is appended as raw SQL and may carry an ORDER BY; values go only through
				// args. Errors are printed and the rows read so far are returned, never null.
				c = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM channels WHERE " + where, args);
				while (c.moveToNext()) {
					Channel channel = new Channel();
					channel.id = c.getInt(c.getColumnIndex("id"));
					channel.did = c.getInt(c.getColumnIndex("did"));
					channel.num = c.getInt(c.getColumnIndex("num"));
					channel.name = c.getString(c.getColumnIndex("name"));
					channel.previewNo = c.getInt(c.getColumnIndex("previewno"));
					channel.vto = c.getInt(c.getColumnIndex("isVTO")) == 1;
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

	private static Channel first(List<Channel> channels) {
		return channels.isEmpty() ? null : channels.get(0);
	}

	public Channel getChannelByID(int id) {
		return first(query("id = ?", String.valueOf(id)));
	}

	public Channel getChannelByDIDAndNum(int did, int num) {
		return first(query("did = ? AND num = ?", String.valueOf(did), String.valueOf(num)));
	}

	/**
	 * Normal channels first, ordered by num (so index = channel number), then the zero channels.
	 */
	public List<Channel> getChannelsByDid(int did) {
		// num < 0 sorts as 0 for normal channels and 1 for zero channels. Example: nums 1, 0, -2,
		// -1 come back as 0, 1, -1, -2.
		return query("did = ? ORDER BY num < 0, abs(num)", String.valueOf(did));
	}

	public List<Channel> getNormalChannelsByDid(int did) {
		return query("did = ? AND previewno = -1 ORDER BY num", String.valueOf(did));
	}

	public List<String> getNormalChannelNamesByDid(int did) {
		List<String> names = new ArrayList<String>();
		for (Channel channel : getNormalChannelsByDid(did)) {
			names.add(channel.getName());
		}
		return names;
	}

	public List<Channel> getZeroChannelsByDid(int did) {
		// DESC puts -1 first, so zero channels come back in creation order.
		return query("did = ? AND previewno <> -1 ORDER BY num DESC", String.valueOf(did));
	}

	/**
	 * The zero channels of the device that owns the channel with this id.
	 */
	public List<Channel> getZeroChannelsByCid(int channelId) {
		// The subquery finds the device from the channel id; an unknown id yields an empty list.
		return query("did = (SELECT did FROM channels WHERE id = ?) AND previewno <> -1 ORDER BY num DESC",
				String.valueOf(channelId));
	}

	/**
	 * Channel i gets num i and names[i].
	 */
	public void insertChannelsByDid(int did, String[] names) {
		synchronized (DBHelper.instance()) {
			for (int i = 0; i < names.length; i++) {
				DBHelper.instance().getDatabase().execSQL("INSERT INTO channels(did,num,name) VALUES(?,?,?)",
						new Object[] { did, i, names[i] });
			}
		}
	}

	/**
	 * Names are "prefix 01" .. "prefix NN".
	 */
	public void insertChannelsByDid(int did, int count, String prefix) {
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			// %02d only pads to two digits: i 0 gives "prefix 01", and i 99 gives "prefix 100".
			names[i] = String.format(Locale.US, "%s %02d", prefix, i + 1);
		}
		insertChannelsByDid(did, names);
	}

	/**
	 * Replaces the zero channels of the device: none when it lacks multi-picture preview, else one
	 * per group of 4 channels (up to 4 channels) or of 16 (more than 4), with num -1, -2, ...
	 */
	public void insertZeroChannel(Device device, int channelCount) {
		synchronized (DBHelper.instance()) {
			// Old zero channels go first, so calling this again, e.g. after the channel count
			// changes, never leaves duplicates; normal channels are untouched.
			DBHelper.instance().getDatabase().execSQL("DELETE FROM channels WHERE did = ? AND previewno <> -1",
					new Object[] { device.getId() });
			if (!device.isSupportPreview()) {
				return;
			}
			// Example: 20 channels give split 16 and groups k 0 and 1, named 01-16 and 17-20, with
			// nums -1 and -2 and previewno 16. 3 channels give one group 01-03 with previewno 4,
			// and 0 channels give none.
			int split = channelCount <= 4 ? 4 : 16;
			for (int k = 0; k * split < channelCount; k++) {
				String name = String.format(Locale.US, "%s %02d-%02d", OEMMoudle.instance().getDefaultChnName(),
						k * split + 1, Math.min((k + 1) * split, channelCount));
				DBHelper.instance().getDatabase().execSQL("INSERT INTO channels(did,num,name,previewno) VALUES(?,?,?,?)",
						new Object[] { device.getId(), -k - 1, name, split });
			}
		}
	}

	/**
	 * Renames the normal channels by num, adds the missing ones, drops those beyond names.length
	 * and stores names.length as the device's channel count. Existing channels keep their ids.
	 */
	public void updateChannelNames(int did, String[] names) {
		synchronized (DBHelper.instance()) {
			for (int i = 0; i < names.length; i++) {
				// Checking by num keeps existing rows, and with them their ids, which groups and
				// the preview memory store.
				if (getChannelByDIDAndNum(did, i) != null) {
					updateChannelName(names[i], did, i);
				} else {
					DBHelper.instance().getDatabase().execSQL("INSERT INTO channels(did,num,name) VALUES(?,?,?)",
							new Object[] { did, i, names[i] });
				}
			}
			// Example: 5 stored channels and 3 names mean nums 0..2 are renamed and nums 3 and 4
			// are deleted.
			DBHelper.instance().getDatabase().execSQL("DELETE FROM channels WHERE did = ? AND previewno = -1 AND num >= ?",
					new Object[] { did, names.length });
			// The new count is handed to DeviceManager inside the same lock, so other locked
			// readers see names and count change together.
			DeviceManager.instance().updateChnCountById(did, names.length);
		}
	}

	public void updateChannelName(String name, int did, int num) {
		synchronized (DBHelper.instance()) {
			// Matches by num only, so a negative num renames a zero channel.
			DBHelper.instance().getDatabase().execSQL("UPDATE channels SET name = ? WHERE did = ? AND num = ?",
					new Object[] { name, did, num });
		}
	}

	public void updateChannelVTO(int isVto, int did, int num) {
		synchronized (DBHelper.instance()) {
			DBHelper.instance().getDatabase().execSQL("UPDATE channels SET isVTO = ? WHERE did = ? AND num = ?",
					new Object[] { isVto, did, num });
		}
	}

	public void deleteChannelsByDid(int did) {
		synchronized (DBHelper.instance()) {
			DBHelper.instance().getDatabase().execSQL("DELETE FROM channels WHERE did = ?", new Object[] { did });
		}
	}
}
