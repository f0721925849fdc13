package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): QueryDevState type 15 result.
public class SDKDEV_VERSION_INFO implements java.io.Serializable {
    public byte[] szDevType = new byte[64];
    public byte[] szSoftWareVersion = new byte[64];
}
