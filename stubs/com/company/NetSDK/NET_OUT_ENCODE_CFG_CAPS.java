package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK.GetDevCaps): encode capabilities of each main and extra stream.
public class NET_OUT_ENCODE_CFG_CAPS {
    public NET_STREAM_CFG_CAPS[] stuMainFormatCaps = {new NET_STREAM_CFG_CAPS(), new NET_STREAM_CFG_CAPS(), new NET_STREAM_CFG_CAPS()};
    public NET_STREAM_CFG_CAPS[] stuExtraFormatCaps = {new NET_STREAM_CFG_CAPS(), new NET_STREAM_CFG_CAPS(), new NET_STREAM_CFG_CAPS()};
}
