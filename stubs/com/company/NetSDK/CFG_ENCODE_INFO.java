package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): encode config of one channel (main and extra streams).
public class CFG_ENCODE_INFO implements java.io.Serializable {
    public CFG_VIDEOENC_OPT[] stuMainStream = {new CFG_VIDEOENC_OPT(), new CFG_VIDEOENC_OPT(), new CFG_VIDEOENC_OPT()};
    public CFG_VIDEOENC_OPT[] stuExtraStream = {new CFG_VIDEOENC_OPT(), new CFG_VIDEOENC_OPT(), new CFG_VIDEOENC_OPT()};
}
