package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): what the simulated devices hold for the app's config modules
// beyond SimConfigs: channel titles, the cameras on a recorder's channels (setting <name>.cameras),
// and the encode capabilities that GetDevCaps gives for an encode config.
final class SimModules {

    static final int MJPEG = 5, H264 = 7, H265 = 8;
    /** Resolutions (PAL) of the main streams, up to 1080p, and of the extra streams, up to D1. */
    private static final short[][] MAIN = {{1920, 1080}, {1280, 720}, {704, 576}};
    private static final short[][] EXTRA = {{704, 576}, {352, 288}, {176, 144}};

    static Class<?> structOf(String command) {
        if (FinalVar.CFG_CMD_CHANNELTITLE.equals(command)) return AV_CFG_ChannelName.class;
        if (FinalVar.CFG_CMD_REMOTEDEVICE.equals(command)) return AV_CFG_RemoteDevice.class;
        return null;
    }

    static Object defaultConfig(DeviceSim.Device d, String command, int channel) {
        if (channel < 0 || channel >= d.channels) {
            return null;
        }
        if (FinalVar.CFG_CMD_CHANNELTITLE.equals(command)) {
            AV_CFG_ChannelName title = new AV_CFG_ChannelName();
            String name = String.format("Camera %02d", channel + 1);
            name.getChars(0, name.length(), title.szName, 0);
            return title;
        }
        if (FinalVar.CFG_CMD_REMOTEDEVICE.equals(command) && "recorder".equals(d.kind)) {
            AV_CFG_RemoteDevice remote = new AV_CFG_RemoteDevice();
            DeviceSim.Device camera = channel < d.cameras.length ? DeviceSim.device(d.cameras[channel]) : null;
            if (camera != null) {
                remote.bEnable = true;
                camera.typeName().getChars(0, camera.typeName().length(), remote.szDevType, 0);
            }
            return remote;
        }
        return null;
    }

    /** Main streams take H.264 or H.265; extra streams H.264 or MJPEG, which stops at CIF and 12 fps. */
    static void encodeCaps(CFG_ENCODE_INFO cfg, NET_OUT_ENCODE_CFG_CAPS out) {
        for (int i = 0; i < out.stuMainFormatCaps.length; i++) {
            streamCaps(cfg.stuMainStream[i].stuVideoFormat, MAIN, 1 << H264 | 1 << H265, out.stuMainFormatCaps[i]);
            streamCaps(cfg.stuExtraStream[i].stuVideoFormat, EXTRA, 1 << H264 | 1 << MJPEG, out.stuExtraFormatCaps[i]);
        }
    }

    private static void streamCaps(CFG_VIDEO_FORMAT format, short[][] sizes, int mask, NET_STREAM_CFG_CAPS caps) {
        boolean mjpeg = format.emCompression == MJPEG && (mask & 1 << MJPEG) != 0;
        caps.dwEncodeModeMask = mask;
        caps.nFPSMax = mjpeg ? 12 : 25;
        caps.abIndivResolution = false;
        caps.nResolutionTypeNum = 0;
        for (short[] size : sizes) {
            if (!mjpeg || size[0] * size[1] <= 352 * 288) {
                caps.stuResolutionTypes[caps.nResolutionTypeNum].snWidth = size[0];
                caps.stuResolutionTypes[caps.nResolutionTypeNum++].snHight = size[1];
            }
        }
    }

    private SimModules() {
    }
}
