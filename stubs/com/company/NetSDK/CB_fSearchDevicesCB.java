package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): callback for a device found by StartSearchDevices.
public interface CB_fSearchDevicesCB {
    void invoke(DEVICE_NET_INFO_EX pDevNetInfo);
}
