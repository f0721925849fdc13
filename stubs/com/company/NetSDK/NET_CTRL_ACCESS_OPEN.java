package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): ControlDevice type 254 parameter (open a door).
public class NET_CTRL_ACCESS_OPEN implements java.io.Serializable {
    public int nChannelID;
    public String szTargetID;
}
