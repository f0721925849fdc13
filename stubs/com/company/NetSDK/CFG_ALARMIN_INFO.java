package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): alarm input config.
public class CFG_ALARMIN_INFO implements java.io.Serializable {
    public boolean bEnable;
    public int nAlarmType;
    public CFG_ALARM_MSG_HANDLE stuEventHandler = new CFG_ALARM_MSG_HANDLE();
    public CFG_TIME_SECTION[][] stuTimeSection = Week.sections(6);
}
