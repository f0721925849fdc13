/*
 * Holds one row of the messages alarm table and the table and column names for it. MessagesManager
 * builds its SQL from these constants, reads the getters to bind insert values, and fills new
 * instances through the setters from each cursor row, so a column rename must change both the
 * constant and the schema. Serializable lets a whole instance be written out as one object.
 */
package com.mm.db;

import java.io.Serializable;

public class Messages implements Serializable {

    public static final String TAB_NAME = "messages";
    public static final String COL_ID = "id";
    /**
     * The device serial column is named "sn", not after the field; queries must use this constant.
     */
    public static final String COL_DSN = "sn";
    public static final String COL_DEVICENAME = "devicename";
    public static final String COL_UID = "uid";
    public static final String COL_ALARMTYPE = "alarmtype";
    public static final String COL_ALARMTIME = "alarmtime";
    public static final String COL_CHANNELNUM = "channelnum";
    /**
     * Stored as an integer 1 or 0; MessagesManager turns any nonzero value back into true.
     */
    public static final String COL_CHECKED = "checked";
    public static final String COL_ALARMENABLE = "alarmenable";

	/**
	 * Assigned by the database; addMessage never writes it, so an instance built in code keeps 0
	 * until it is read back.
	 */
	private int id;
	private String deviceSN;
	private String deviceName;
	private String uid;
	private int channelNum;
	private String alarmType;
	/**
	 * Kept as the text the caller supplied, with no parsing or format check here.
	 */
	private String alarmTime;
	private boolean checked;
    private boolean alarmEnable;
	
	public String getAlarmTime() {
		return alarmTime;
	}
	public String getAlarmType() {
		return alarmType;
	}
	public int getChannelNum() {
		return channelNum;
	}
	public boolean getChecked(){
		return checked;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public String getDeviceSN() {
		return deviceSN;
	}
	public int getId() {
		return id;
	}
	public String getUid() {
		return uid;
	}
    public boolean isAlarmEnable() {
        return alarmEnable;
    }
    public void setAlarmEnable(boolean alarmEnable) {
        this.alarmEnable = alarmEnable;
    }
	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}
	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
    /**
     * Prints all nine fields, including the two flags, for logging.
     */
    @Override
    public String toString() {
        return "Messages [id=" + id + ", deviceSN=" + deviceSN + ", deviceName=" + deviceName + ", uid=" + uid
                + ", channelNum=" + channelNum + ", alarmType=" + alarmType + ", alarmTime=" + alarmTime + ", checked="
                + checked + ", alarmEnable=" + alarmEnable + "]";
    }
}
