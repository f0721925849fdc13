package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): result of a play request, delivered by the message callback.
public class DEV_PLAY_RESULT implements java.io.Serializable {
    public long lPlayHandle;
    public int dwResultCode;
}
