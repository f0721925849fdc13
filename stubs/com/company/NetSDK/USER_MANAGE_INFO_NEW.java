package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): QueryUserInfoNew result.
public class USER_MANAGE_INFO_NEW implements java.io.Serializable {
    public USER_INFO_NEW[] userList = new USER_INFO_NEW[0];
    public OPR_RIGHT_NEW[] rightList = new OPR_RIGHT_NEW[0];
}
