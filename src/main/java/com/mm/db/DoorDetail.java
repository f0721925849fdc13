/*
 * Plain holder for one doordetail row: the device it belongs to, the subscribe and sound-only
 * flags as ints, and a room number, with column names as constants that DoorDetailManager uses.
 */
package com.mm.db;

public class DoorDetail {
	public final static String TABLE = "doordetail";
	public final static String COL_ID = "id";
	/**
	 * Spelled as in the doordetail table that DBHelper creates; every lookup, update and delete
	 * matches on it.
	 */
	public final static String COL_DEVICEID = "deivceid";
	public final static String COL_SUBSCRIBE = "subscribe";
	public final static String COL_SOUNDONLY = "soundonly";
	public final static String COL_ROOMNO = "roomno";
	private int deviceId;
	private int subscribe;
	private int soundonly;
	private String roomno;
	
	public DoorDetail(){
		
	}
	
	public DoorDetail(int deviceId, int subscribe, int soundonly,String roomno) {
		super();
		this.deviceId = deviceId;
		this.subscribe = subscribe;
		this.soundonly = soundonly;
		this.roomno = roomno;
	}

	public int getDeviceId() {
		return deviceId;
	}
	public String getRoomno() {
		return roomno;
	}
	public int getSoundonly() {
		return soundonly;
	}
	public int getSubscribe() {
		return subscribe;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public void setRoomno(String roomno) {
		this.roomno = roomno;
	}
	public void setSoundonly(int soundonly) {
		this.soundonly = soundonly;
	}
	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
	}
	
}
