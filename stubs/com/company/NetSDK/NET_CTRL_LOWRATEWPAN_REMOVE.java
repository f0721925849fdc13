package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): ControlDevice type 420 parameter (remove a wireless part).
public class NET_CTRL_LOWRATEWPAN_REMOVE implements java.io.Serializable {
    public byte[] szSerialNumber = new byte[64];
}
