package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): one time section of a weekly schedule.
public class CFG_TIME_SECTION implements java.io.Serializable {
    public int dwRecordMask;
    public int nBeginHour;
    public int nBeginMin;
    public int nBeginSec;
    public int nEndHour;
    public int nEndMin;
    public int nEndSec;
}
