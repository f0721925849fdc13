package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): state of one wireless part (emOnlineState 2 online, emPowerState 2 low battery).
public class NET_WIRELESS_DEVICE_INFO implements java.io.Serializable {
    public byte[] szSerialNumber = new byte[0];
    public int emOnlineState;
    public int emPowerState;
}
