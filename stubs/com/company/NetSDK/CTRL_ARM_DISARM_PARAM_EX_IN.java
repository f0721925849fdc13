package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): arm/disarm request (emState 1 arm, 0 disarm; emSceneMode 2 home, 1 away, 6 custom).
public class CTRL_ARM_DISARM_PARAM_EX_IN implements java.io.Serializable {
    public String szDevID;
    public String szDevPwd;
    public int emState;
    public int emSceneMode;
}
