package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): callback for the audio a device sends during a talk.
public interface CB_fTalkDataCallBack {
    void invoke(long lTalkHandle, byte[] pDataBuf, int dwBufSize);
}
