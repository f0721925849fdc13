/*
 * Plain holder read and written by MemoryChannelManager; splite is the stored split value and the
 * id list keeps the stored order.
 */
package com.mm.db;

import java.util.ArrayList;
import java.util.List;

/**
 * The remembered preview layout (table "prechannels"): the split and the ids of the open channels.
 */
public class MemoryChannel {
	private int splite;
	private List<Integer> channelIds = new ArrayList<Integer>();

	public int getSplite() {
		return splite;
	}

	public List<Integer> getChannelIds() {
		return channelIds;
	}

	public void setSplite(int splite) {
		this.splite = splite;
	}

	public void setChannelIds(List<Integer> channelIds) {
		this.channelIds = channelIds;
	}
}
