package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): blind (tamper) detect config.
public class CFG_SHELTER_INFO implements java.io.Serializable {
    public boolean bEnable;
    public int nSenseLevel = 3;
    public CFG_ALARM_MSG_HANDLE stuEventHandler = new CFG_ALARM_MSG_HANDLE();
    public CFG_TIME_SECTION[][] stuTimeSection = Week.sections(6);
}
