package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): ControlDevice type 253 parameter (silence the bell).
public class NET_CTRL_ALARMBELL implements java.io.Serializable {
    public int nChannelID;
}
