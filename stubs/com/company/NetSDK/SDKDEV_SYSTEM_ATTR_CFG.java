package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): GetDevConfig command 1 result (system attributes).
public class SDKDEV_SYSTEM_ATTR_CFG implements java.io.Serializable {
    public byte byDevType;
}
