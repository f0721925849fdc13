package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): QueryDevState type 5485 result, room for n wireless parts.
public class NET_GET_CODEID_LIST implements java.io.Serializable {
    public NET_CODEID_INFO[] pstuCodeIDInfo;

    public NET_GET_CODEID_LIST(int n) {
        pstuCodeIDInfo = new NET_CODEID_INFO[n];
        for (int i = 0; i < n; i++) {
            pstuCodeIDInfo[i] = new NET_CODEID_INFO();
        }
    }
}
