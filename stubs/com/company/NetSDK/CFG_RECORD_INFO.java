package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): record schedule of one channel.
public class CFG_RECORD_INFO implements java.io.Serializable {
    public CFG_TIME_SECTION[][] stuTimeSection = Week.sections(6);
}
