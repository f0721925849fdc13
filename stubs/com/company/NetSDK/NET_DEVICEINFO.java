package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): what LoginEx2 reports of the device it logged into.
public class NET_DEVICEINFO implements java.io.Serializable {
    public int byChanNum;
}
