package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): trigger mode of one alarm output (0 off, 1 manual, 2 auto).
public class TRIGGER_MODE_CONTROL implements java.io.Serializable {
    public short index;
    public short mode;
}
