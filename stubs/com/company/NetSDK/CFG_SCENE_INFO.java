package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): one arming scene of an alarm box (2 home, 1 away, 8 custom) and its zones.
public class CFG_SCENE_INFO implements java.io.Serializable {
    public int emName;
    public int nAlarmInChannelsCount;
    public int nRetAlarmInChannelsCount;
    public int[] pnAlarmInChannels;
}
