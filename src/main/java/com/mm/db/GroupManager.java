/*
 * Persists favourite groups. A read rebuilds each Group's map by looking up every stored id
 * through ChannelManager and DeviceManager, so it costs one lookup per id. Writes turn the map's
 * keys back into the comma-joined column. The add methods put null names into the map before
 * writing, so those names appear only after the group is read again.
 */
package com.mm.db;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton for the "groups" table; every call holds the DBHelper instance lock. channelMap is
 * stored as the channel ids joined by ",", never NULL (the version 102 upgrade splits it).
 */
public class GroupManager {
	private static GroupManager groupManager;

	public static synchronized GroupManager instance() {
		if (groupManager == null) {
			groupManager = new GroupManager();
		}
		return groupManager;
	}

	/**
	 * Ids of channels that no longer exist are left out of the map.
	 */
	private List<Group> query(String where, String... args) {
		synchronized (DBHelper.instance()) {
			List<Group> groups = new ArrayList<Group>();
			Cursor c = null;
			try {
				// where must start with a space, as the callers' " WHERE ..." and " ORDER BY id"
				// do. An empty column splits into no ids, which gives an empty map.
				c = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM groups" + where, args);
				while (c.moveToNext()) {
					Group group = new Group();
					group.groupId = c.getInt(c.getColumnIndex("id"));
					group.setGroupName(c.getString(c.getColumnIndex("name")));
					for (String id : TextUtils.split(c.getString(c.getColumnIndex("channelMap")), ",")) {
						// Both lookups are needed: the channel gives its name and the device gives
						// its own for the "channel-device" label. If either is gone the id is
						// skipped, and a later updateGroup of this object drops it from the row.
						Channel channel = ChannelManager.instance().getChannelByID(Integer.parseInt(id));
						Device device = DeviceManager.instance().getDeviceByChannelID(Integer.parseInt(id));
						if (channel != null && device != null) {
							group.getChannelMap().put(channel.getId(), channel.getName() + "-" + device.getDeviceName());
						}
					}
					groups.add(group);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return groups;
		}
	}

	public List<Group> getAllGroups() {
		return query(" ORDER BY id");
	}

	public Group getGroupById(int id) {
		List<Group> groups = query(" WHERE id = ?", String.valueOf(id));
		return groups.isEmpty() ? null : groups.get(0);
	}

	public Group getGroupByName(String name) {
		List<Group> groups = query(" WHERE name = ?", name);
		return groups.isEmpty() ? null : groups.get(0);
	}

	/**
	 * True when no group has this name yet.
	 */
	public boolean volidateGroupName(String name) {
		return getGroupByName(name) == null;
	}

	public List<Channel> getChannels(Group group) {
		List<Channel> channels = new ArrayList<Channel>();
		// Reads each channel again by id and skips those that are gone; the order follows the
		// group's.
		for (Integer id : group.getChannelIds()) {
			Channel channel = ChannelManager.instance().getChannelByID(id);
			if (channel != null) {
				channels.add(channel);
			}
		}
		return channels;
	}

	public void addGroup(Group group) {
		synchronized (DBHelper.instance()) {
			// The database assigns the new row's id and it is not written back, so the object's
			// groupId is unchanged; read the group again, e.g. by name, to get the id.
			DBHelper.instance().getDatabase().execSQL("INSERT INTO groups(name,channelMap) VALUES(?,?)",
					new Object[] { group.getGroupName(), TextUtils.join(",", group.getChannelIds()) });
		}
	}

	public void addGroupWithChannels(Group group, List<Integer> channelIds) {
		for (Integer id : channelIds) {
			group.getChannelMap().put(id, null);
		}
		addGroup(group);
	}

	/**
	 * Appends the channels not yet in the group, to the stored row and to the given object.
	 */
	public void addChannelsToGroup(Group group, List<Integer> channelIds) {
		for (Integer id : channelIds) {
			if (!group.getChannelMap().containsKey(id)) {
				group.getChannelMap().put(id, null);
			}
		}
		updateGroup(group);
	}

	public void updateGroup(Group group) {
		synchronized (DBHelper.instance()) {
			// Rewrites both the name and the ids of the row with this object's groupId, so the
			// object must come from a read.
			DBHelper.instance().getDatabase().execSQL("UPDATE groups SET name = ?, channelMap = ? WHERE id = ?",
					new Object[] { group.getGroupName(), TextUtils.join(",", group.getChannelIds()), group.getGroupId() });
		}
	}

	public void delGroupById(int id) {
		synchronized (DBHelper.instance()) {
			DBHelper.instance().getDatabase().execSQL("DELETE FROM groups WHERE id = ?", new Object[] { id });
		}
	}
}
