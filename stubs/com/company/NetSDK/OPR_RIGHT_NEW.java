package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): one right a device grants.
public class OPR_RIGHT_NEW implements java.io.Serializable {
    public char[] name = new char[32];
    public int dwID;
}
