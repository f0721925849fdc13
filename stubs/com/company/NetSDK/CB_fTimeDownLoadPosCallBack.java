package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): callback for progress of DownloadByTimeEx2 (dwDownLoadSize -1 = done).
public interface CB_fTimeDownLoadPosCallBack {
    void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize, int index, NET_RECORDFILE_INFO recordfileinfo);
}
