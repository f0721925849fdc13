package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): callback for a logged-in device went away; set with Init.
public interface CB_fDisConnect {
    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
