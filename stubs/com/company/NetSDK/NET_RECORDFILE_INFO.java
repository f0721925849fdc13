package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): one record file or picture on a device.
public class NET_RECORDFILE_INFO implements java.io.Serializable {
    public int ch;
    public char[] filename = new char[260];
    public int size;
    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
    public int nRecordFileType;
    public byte bImportantRecID;
    public byte bHint;
    public int driveno;
    public int startcluster;
}
