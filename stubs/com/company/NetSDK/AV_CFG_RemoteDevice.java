package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): the camera or station connected to one channel of a recorder
// (config CFG_CMD_REMOTEDEVICE); bEnable is false where none is.
public class AV_CFG_RemoteDevice implements java.io.Serializable {
    public boolean bEnable;
    public char[] szDevType = new char[64];
}
