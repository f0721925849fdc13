package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): time server config.
public class CFG_NTP_INFO implements java.io.Serializable {
    public boolean bEnable;
    public int emTimeZoneType;
}
