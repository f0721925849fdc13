package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): alarm capability.
public class CFG_CAP_ALARM_INFO implements java.io.Serializable {
    public boolean bFlashLight;
}
