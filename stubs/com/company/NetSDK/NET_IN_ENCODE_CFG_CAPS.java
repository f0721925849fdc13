package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK.GetDevCaps): asks for the encode capabilities of a channel
// that go with an encode config (its PacketData text of CFG_CMD_ENCODE).
public class NET_IN_ENCODE_CFG_CAPS {
    public int nChannelId;
    public String pchEncodeJson;
}
