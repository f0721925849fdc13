package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): callback for device messages (talk ended/failed, play results); set with SetDVRMessCallBack.
public interface CB_fMessageCallBack {
    boolean invoke(int lCommand, long lLoginID, Object obj, String pchDVRIP, int nDVRPort);
}
