package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): QuerySystemInfo type 257 result (multi-preview).
public class SDK_MULTIPLAY_EN implements java.io.Serializable {
    public int nEnable;
}
