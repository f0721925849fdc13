package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): flash light config.
public class CFG_FLASH_LIGHT implements java.io.Serializable {
    public boolean bEnable;
    public int nBrightness = 50;
    public CFG_TIME_SECTION[][] stuTimeSection = Week.sections(6);
}
