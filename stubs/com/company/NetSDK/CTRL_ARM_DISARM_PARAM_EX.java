package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): ControlDevice type 265 parameter.
public class CTRL_ARM_DISARM_PARAM_EX implements java.io.Serializable {
    public CTRL_ARM_DISARM_PARAM_EX_IN stuIn = new CTRL_ARM_DISARM_PARAM_EX_IN();
}
