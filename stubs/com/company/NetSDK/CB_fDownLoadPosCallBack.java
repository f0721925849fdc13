package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): callback for progress of DownloadByRecordFile (dwDownLoadSize -1 = done).
public interface CB_fDownLoadPosCallBack {
    void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize);
}
