package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): one resolution of NET_STREAM_CFG_CAPS.
public class CFG_RESOLUTION_INFO implements java.io.Serializable {
    public short snWidth;
    public short snHight;
}
