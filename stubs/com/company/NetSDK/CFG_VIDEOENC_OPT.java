package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): encode options of one stream.
public class CFG_VIDEOENC_OPT implements java.io.Serializable {
    public boolean bVideoEnable = true;
    public boolean bAudioEnable;
    public CFG_VIDEO_FORMAT stuVideoFormat = new CFG_VIDEO_FORMAT();
}
