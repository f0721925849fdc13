package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): QueryDevState type 5497, one page of up to n wireless part
// states starting at nStartIndex; nRetQueryNum tells how many the page holds.
public class NET_GET_WIRELESS_DEVICE_STATE implements java.io.Serializable {
    public int nStartIndex;
    public int nQueryNum;
    public int nRetQueryNum;
    public NET_WIRELESS_DEVICE_INFO[] pstuDeviceInfo;

    public NET_GET_WIRELESS_DEVICE_STATE(int n) {
        nQueryNum = n;
        pstuDeviceInfo = new NET_WIRELESS_DEVICE_INFO[n];
        for (int i = 0; i < n; i++) {
            pstuDeviceInfo[i] = new NET_WIRELESS_DEVICE_INFO();
        }
    }
}
