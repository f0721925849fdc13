package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): image colour config of one channel.
public class AV_CFG_ChannelVideoColor implements java.io.Serializable {
    public AV_CFG_VideoColor[] stuColor = {new AV_CFG_VideoColor(), new AV_CFG_VideoColor(), new AV_CFG_VideoColor()};
}
