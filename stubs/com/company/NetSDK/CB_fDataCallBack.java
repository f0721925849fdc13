package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): callback for data of a download, as it arrives.
public interface CB_fDataCallBack {
    int invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize);
}
