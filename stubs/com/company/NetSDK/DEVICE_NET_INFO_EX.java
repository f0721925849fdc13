package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): a device found by the LAN search.
public class DEVICE_NET_INFO_EX implements java.io.Serializable {
    public byte[] szSerialNo = new byte[48];
}
