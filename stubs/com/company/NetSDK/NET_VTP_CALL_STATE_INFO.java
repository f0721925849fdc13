package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): state of a door station call (1 or 7 = ended).
public class NET_VTP_CALL_STATE_INFO implements java.io.Serializable {
    public int emCallState;
}
