/*
 * Serializable model of one device row. The COL_ constants give column names, and the DEV_TYPE_
 * and TYPE_ constants give the values held in deviceType and type. The fields are plain properties
 * set through the constructor or the setters. DBHelper reads the name, address, login, channel
 * count and device type from these objects when seeding demo rows, and it parses the string port
 * into an integer.
 */
package com.mm.db;

import java.io.Serializable;
import java.util.ArrayList;

public class Device implements Serializable {

    /**
     * Column-name constants for the devices table; COL_UDID names the uid column.
     */
    public final static String TAB_NAME = "devices";
    public final static String COL_ID = "id";
    public final static String COL_TYPE = "type";
    public final static String COL_IP = "ip";
    public final static String COL_PORT = "port";
    public final static String COL_USERNAME = "username";
    public final static String COL_PASSWORD = "password";
    public final static String COL_UDID = "uid";
    public final static String COL_DEV_NAME = "devicename";
    public final static String COL_CHN_COUNT = "channelcount";
    public final static String COL_DEV_TYPE = "devicetype";
    public final static String COL_PREVIEW_TYPE = "previewType";
    public final static String COL_PLAYBACK_TYPE = "playbackType";
    public final static String COL_IS_ALARM = "isAlarm";
    public final static String COL_IS_PREVIEW = "isSupportPreview";
    public final static String COL_HAS_VTO = "hasVTO";

    /**
     * Values for deviceType; DBHelper writes the value held to the devicetype column when seeding.
     */
    public final static int DEV_TYPE_P2P_OVERSEAS = 0;
    public final static int DEV_TYPE_QUICK_DDNS = 1;
    public final static int DEV_TYPE_DH_DDNS = 2;
    public final static int DEV_TYPE_IP = 3;
    public final static int DEV_TYPE_P2P_CHINA = 4;
    public final static int DEV_TYPE_SMART_CONFIG = 5;
    public final static int DEV_TYPE_IMPORT_CLOUD = 6;

    /**
     * Values for type, separating CCTV recorders, door units and alarm boxes.
     */
    public final static int TYPE_CCTV = 0;
    public final static int TYPE_DOOR = 1;
    public final static int TYPE_ALARMBOX = 2;

    /** as the cannel count */
    private int channelCount;

    private int id;

    /**
     * for the device ,the value is TYPE_CCTV for nvr ,the value is TYPE_DOOR
     * for door
     */
    private int type;

    private String ip;

    /**
     * Held as a string; DBHelper parses it with Integer.valueOf, so a non-numeric value makes that
     * parse throw.
     */
    private String port;

    private String userName;

    private String passWord;

    private String deviceName;

    /**
     * Created empty by the full constructor and left null by the no-argument one. Neither
     * constructor fills it, and its size is not tied to channelCount.
     */
    private ArrayList<Channel> channelList;

    private String uid;

    /** one of the DEV_TYPE_* values */
    private int deviceType;

    private int previewType;

    private int playbackType;

    private boolean isAlarm;

    private boolean isSupportPreview;

    private boolean hasVTO;

    /**
     * Leaves id at 0, deviceType at 0 (which equals DEV_TYPE_P2P_OVERSEAS) and the boolean flags
     * false; set them through the setters when needed.
     */
    public Device(int type, String deviceName, String ip, String port, String userName, String passWord, int channelCount, String uid, int previewType,
            int playbackType) {
        this.type = type;
        this.deviceName = deviceName;
        this.ip = ip;
        this.port = port;
        this.userName = userName;
        this.passWord = passWord;
        this.uid = uid;
        this.previewType = previewType;
        this.playbackType = playbackType;
        this.channelCount = channelCount;
        this.channelList = new ArrayList<Channel>();
    }

    /**
     * Leaves every field at its default, including a null channelList, for callers that fill the
     * object through setters.
     */
    public Device() {
    }

    public int getChannelCount() {
        return channelCount;
    }

    public ArrayList<Channel> getChannelList() {
        return channelList;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getId() {
        return this.id;
    }

    public String getIp() {
        return ip;
    }

    public String getPassWord() {
        return passWord;
    }

    public int getPlaybackType() {
        return playbackType;
    }

    public String getPort() {
        return port;
    }

    public int getPreviewType() {
        return previewType;
    }

    public int getType() {
        return this.type;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public boolean isHasVTO() {
        return hasVTO;
    }

    public boolean isSupportPreview() {
        return isSupportPreview;
    }

    public void setAlarm(boolean isAlarm) {
        this.isAlarm = isAlarm;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setHasVTO(boolean hasVTO) {
        this.hasVTO = hasVTO;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPlaybackType(int playbackType) {
        this.playbackType = playbackType;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public void setSupportPreview(boolean isSupportPreview) {
        this.isSupportPreview = isSupportPreview;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
