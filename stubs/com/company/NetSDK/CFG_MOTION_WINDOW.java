package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): one motion detect window of CFG_MOTION_INFO.stuRegion.
public class CFG_MOTION_WINDOW implements java.io.Serializable {
    public byte[][] byRegion = new byte[32][32];
    public int nMotionRow = 18;
    public int nMotionCol = 22;
    public int nSenseLevel = 50;
}
