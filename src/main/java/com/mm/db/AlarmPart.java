/*
 * Serializable data holder for one alarm part. It also carries column-name strings for the
 * "alarmpart" table and integer codes for wireless device types. Each field is a plain getter and
 * setter pair with no validation or defaults beyond Java's zero, false and null.
 */
package com.mm.db;

import java.io.Serializable;

public class AlarmPart implements Serializable {
    /**
     * An explicit version keeps deserialization from depending on a computed default, and changing
     * it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    public final static String TABLE_NAME = "alarmpart";

    /**
     * Unlike TABLE_NAME, these column names are public static but not final, so any code can
     * reassign them at runtime.
     */
    public static String COL_ID = "id";
    public static String COL_ALARMBOXSN = "alarmboxsn";
    public static String COL_SN = "sn";
    public static String COL_NAME = "name";//传感器名称
    public static String COL_CHANNELID = "channelID";//传感器通道号

    public static String COL_ENABLE = "enable";
    public static String COL_PARTTYPE = "partType";//部件类型
    public static String COL_ASS_DEVICE_SN = "assDeviceSn";//防区关联设备SN
    public static String COL_ASS_CHANNEL_ID = "assChannelID";//防区关联设备通道号
    public static String COL_MODE_STATE = "modeState";//布撤防模式


    /**
     * Codes run from 0 to 7, and 0 is UNKNOWN, so a partType that was never set matches UNKNOWN.
     */
    public static final int NET_WIRELESS_DEVICE_TYPE_UNKNOWN = 0;
    public static final int NET_WIRELESS_DEVICE_TYPE_KEYBOARD = 1;//字符键盘
    public static final int NET_WIRELESS_DEVICE_TYPE_DEFENCE = 2;//防区
    public static final int NET_WIRELESS_DEVICE_TYPE_REMOTECONTROL = 3;//遥控器
    public static final int NET_WIRELESS_DEVICE_TYPE_MAGNETOMER = 4;//门磁
    public static final int NET_WIRELESS_DEVICE_TYPE_ALARMBELL = 5;//无线报警声光
    public static final int NET_WIRELESS_DEVICE_TYPE_CURTAIN_SENSOR = 6;//窗帘红外传感器
    public static final int NET_WIRELESS_DEVICE_TYPE_URGENCY_BUTTON = 7;//紧急按钮

    private int id;

    private String alarmboxsn;
    private String name;
    private String snName;
    /**
     * state and powerState have no COL_ constant in this class.
     */
    private boolean state;
    private int channelID;
    private boolean powerState;
    private boolean enable;
    private int partType;
    private String assDeviceSn;
    private int assChannelId;
    private int modeState;

    public String getAlarmboxsn() {
        return alarmboxsn;
    }

    /**
     * The getter and setter use the name AssDeviceChannelId but read and write the field
     * assChannelId.
     */
    public int getAssDeviceChannelId() {
        return assChannelId;
    }

    public String getAssDeviceSn() {
        return assDeviceSn;
    }

    public int getChannelID() {
        return channelID;
    }

    public int getId() {
        return id;
    }

    public int getModeState() {
        return modeState;
    }

    public String getName() {
        return name;
    }

    public int getPartType() {
        return partType;
    }

    /**
     * Boolean accessors here use a get prefix, except isEnable.
     */
    public boolean getPowerState() {
        return powerState;
    }

    public String getSnName() {
        return snName;
    }

    public boolean getState() {
        return state;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAlarmboxsn(String alarmboxsn) {
        this.alarmboxsn = alarmboxsn;
    }

    public void setAssDeviceChannelId(int assDeviceChannelId) {
        this.assChannelId = assDeviceChannelId;
    }

    public void setAssDeviceSn(String assDeviceSn) {
        this.assDeviceSn = assDeviceSn;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModeState(int modeState) {
        this.modeState = modeState;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public void setPowerState(boolean powerState) {
        this.powerState = powerState;
    }

    public void setSnName(String snName) {
        this.snName = snName;
    }

    public void setState(boolean state) {
        this.state = state;
    }

}
