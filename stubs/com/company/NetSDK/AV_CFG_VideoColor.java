package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): image colour of one time period (0..100 each).
public class AV_CFG_VideoColor implements java.io.Serializable {
    public int nBrightness = 50;
    public int nContrast = 50;
    public int nHue = 50;
    public int nSaturation = 50;
}
