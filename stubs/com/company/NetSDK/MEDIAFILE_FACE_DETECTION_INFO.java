package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): one face detection picture found by FindNextFileEx.
public class MEDIAFILE_FACE_DETECTION_INFO implements java.io.Serializable {
    public int ch;
    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
    public int size;
    public int nPicIndex;
    public byte[] szFilePath = new byte[260];
    public int bDriveNo;
    public int nCluster;
}
