package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): QueryDevState type 5484 result.
public class NET_GET_CODEID_COUNT implements java.io.Serializable {
    public int nCodeIDCount;
}
