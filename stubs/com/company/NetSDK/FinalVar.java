/*
 * Only the names the app uses are defined in this stub, while the SDK's own FinalVar holds many
 * more command and capability names.
 */
package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): names of the string configs and capabilities that
// GetNewDevConfig/SetNewDevConfig/QueryNewSystemInfo/ParseData/PacketData take.
public class FinalVar {
    public static final String CFG_CMD_COMMGLOBAL = "CommGlobal";
    public static final String CFG_CMD_FLASH = "FlashLight";
    public static final String CFG_CMD_ALARMINPUT = "AlarmInput";
    public static final String CFG_CMD_NTP = "NTP";
    public static final String CFG_CMD_VIDEOCOLOR = "VideoColor";
    public static final String CFG_CMD_MOTIONDETECT = "MotionDetect";
    public static final String CFG_CMD_VIDEOBLIND = "VideoBlind";
    public static final String CFG_CMD_RECORD = "Record";
    public static final String CFG_CMD_ENCODE = "Encode";
    public static final String CFG_CMD_CHANNELTITLE = "ChannelTitle";
    public static final String CFG_CMD_REMOTEDEVICE = "RemoteDevice";
    public static final String CFG_CAP_ALARM = "AlarmCaps";
    public static final String CFG_CAP_CMD_ACCESSCONTROLMANAGER = "AccessControlCaps";

    /** GetDevCaps type: encode capabilities (NET_IN_ENCODE_CFG_CAPS, NET_OUT_ENCODE_CFG_CAPS). */
    public static final int NET_ENCODE_CFG_CAPS = 1;
}
