package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): FindFileEx type 6 condition.
public class MEDIAFILE_FACE_DETECTION_PARAM implements java.io.Serializable {
    public NET_TIME stuStartTime = new NET_TIME();
    public NET_TIME stuEndTime = new NET_TIME();
    public int nChannelID;
    public int emPicType;
    public boolean bDetailEnable;
}
