/*
 * Holds one group in memory; GroupManager fills the map from the stored ids and writes back only
 * its keys.
 */
package com.mm.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One favourite group (table "groups"). The channel map keeps the group's order and maps each
 * channel id to "channelName-deviceName"; only the ids are stored.
 */
public class Group {
	int groupId;
	private String groupName;
	/**
	 * Values may be null for ids that GroupManager added but has not yet read back.
	 */
	private Map<Integer, String> channelMap = new LinkedHashMap<Integer, String>();

	public int getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Map<Integer, String> getChannelMap() {
		return channelMap;
	}

	public List<Integer> getChannelIds() {
		// Returns a new list in the group's order, so changing it leaves the map unchanged.
		return new ArrayList<Integer>(channelMap.keySet());
	}
}
