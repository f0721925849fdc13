package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): one wireless part paired with an alarm box.
public class NET_CODEID_INFO implements java.io.Serializable {
    public byte[] szSerialNumber = new byte[0];
    public boolean bEnable;
    public int nChannel;
    public int emType;
    public int emSenseMethod;
}
