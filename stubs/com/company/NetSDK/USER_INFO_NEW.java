package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): one user account of a device.
public class USER_INFO_NEW implements java.io.Serializable {
    public char[] name = new char[128];
    public char[] passWord = new char[128];
    public int[] rights = new int[0];
}
