package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): ControlDevice type 2 parameter (ctrlType 0 = format).
public class DISKCTRL_PARAM implements java.io.Serializable {
    public int nIndex;
    public int ctrlType;
}
