package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): state of one disk (sizes in MB).
public class NET_DEV_DISKSTATE implements java.io.Serializable {
    public int dwVolume;
    public int dwFreeSpace;
    public int dwStatus;
    public byte bDiskNum;
}
