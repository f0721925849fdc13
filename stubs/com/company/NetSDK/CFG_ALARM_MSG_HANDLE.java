package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): what an alarm event triggers (masks: bit n = channel n).
public class CFG_ALARM_MSG_HANDLE implements java.io.Serializable {
    public boolean bRecordEnable;
    public boolean bAlarmOutEn;
    public boolean bSnapshotEn;
    public boolean bFlashEnable;
    public boolean bAlarmBellEn;
    public boolean abRecordMask;
    public boolean abAlarmOutMask;
    public boolean abFlashEn;
    public int[] dwRecordMask = new int[16];
    public int[] dwAlarmOutMask = new int[16];
    public int nEventLatch;
    public int nRecordLatch = 10;
    public int nFlashLatch = 10;
    public int nAlarmOutLatch = 10;
}
