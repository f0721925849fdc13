package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): motion detect config.
public class CFG_MOTION_INFO implements java.io.Serializable {
    public boolean bEnable;
    public boolean abDetectRegion;
    public byte[][] byRegion = new byte[32][32];
    public int nMotionRow = 18;
    public int nMotionCol = 22;
    public int nSenseLevel = 3;
    public CFG_MOTION_WINDOW[] stuRegion = {new CFG_MOTION_WINDOW(), new CFG_MOTION_WINDOW(), new CFG_MOTION_WINDOW(), new CFG_MOTION_WINDOW()};
    public CFG_ALARM_MSG_HANDLE stuEventHandler = new CFG_ALARM_MSG_HANDLE();
    public CFG_TIME_SECTION[][] stuTimeSection = Week.sections(6);
}
