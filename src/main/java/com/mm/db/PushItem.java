/*
 * Built by callers for insertPushItem, and by PushManager from rows, which also sets id; a new
 * item's id stays 0 because the insert does not write it back.
 */
package com.mm.db;

/**
 * One push subscription (table "pushs"): an event type of one channel, valid until period (ms).
 */
public class PushItem {
	int id;
	private int channelId;
	int deviceId;
	String uid;
	private String type;
	private int pushType;
	long period;

	public PushItem(int channelId, int deviceId, String uid, String type, int pushType, long period) {
		this.channelId = channelId;
		this.deviceId = deviceId;
		this.uid = uid;
		this.type = type;
		this.pushType = pushType;
		this.period = period;
	}

	public int getId() {
		return id;
	}

	public int getChannelId() {
		return channelId;
	}

	public String getType() {
		return type;
	}

	public int getPushType() {
		return pushType;
	}
}
