package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): encode capabilities of one stream.
public class NET_STREAM_CFG_CAPS implements java.io.Serializable {
    /** Bit i: compression i (CFG_VIDEO_FORMAT.emCompression) can be chosen. */
    public int dwEncodeModeMask;
    public int nFPSMax;
    public int nH264ProfileRankNum;
    public byte[] bH264ProfileRank = new byte[4];
    public boolean abIndivResolution;
    public int[] nIndivResolutionNums = new int[10];
    public CFG_RESOLUTION_INFO[][] stuIndivResolutionTypes = new CFG_RESOLUTION_INFO[10][16];
    public int nResolutionTypeNum;
    public CFG_RESOLUTION_INFO[] stuResolutionTypes = new CFG_RESOLUTION_INFO[16];

    public NET_STREAM_CFG_CAPS() {
        for (int i = 0; i < stuResolutionTypes.length; i++) {
            stuResolutionTypes[i] = new CFG_RESOLUTION_INFO();
            for (int j = 0; j < stuIndivResolutionTypes.length; j++) {
                stuIndivResolutionTypes[j][i] = new CFG_RESOLUTION_INFO();
            }
        }
    }
}
