package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): title of one video channel (config CFG_CMD_CHANNELTITLE).
public class AV_CFG_ChannelName implements java.io.Serializable {
    public char[] szName = new char[64];
}
