package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): access control capability (number of locks).
public class CFG_CAP_ACCESSCONTROL implements java.io.Serializable {
    public int nAccessControlGroups;
}
