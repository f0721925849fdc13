package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): state of one alarm output (0 off, 1 on).
public class ALARM_CONTROL implements java.io.Serializable {
    public short index;
    public short state;
}
