package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): callback for state changes of a door station call.
public interface CB_fVTPCallStateCallBack {
    void invoke(long lLoginID, NET_VTP_CALL_STATE_INFO info);
}
