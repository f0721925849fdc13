package com.company.NetSDK;

// Stand-in (device SDK, see INetSDK): which config struct each command names, and the config a
// simulated device holds until one is written (null when the device has no such config/channel).
final class SimConfigs {

    static Class<?> structOf(String command) {
        if (FinalVar.CFG_CMD_COMMGLOBAL.equals(command)) return CFG_COMMGLOBAL_INFO.class;
        if (FinalVar.CFG_CMD_FLASH.equals(command)) return CFG_FLASH_LIGHT.class;
        if (FinalVar.CFG_CMD_ALARMINPUT.equals(command)) return CFG_ALARMIN_INFO.class;
        if (FinalVar.CFG_CMD_NTP.equals(command)) return CFG_NTP_INFO.class;
        if (FinalVar.CFG_CMD_VIDEOCOLOR.equals(command)) return AV_CFG_ChannelVideoColor.class;
        if (FinalVar.CFG_CMD_MOTIONDETECT.equals(command)) return CFG_MOTION_INFO.class;
        if (FinalVar.CFG_CMD_VIDEOBLIND.equals(command)) return CFG_SHELTER_INFO.class;
        if (FinalVar.CFG_CMD_RECORD.equals(command)) return CFG_RECORD_INFO.class;
        if (FinalVar.CFG_CMD_ENCODE.equals(command)) return CFG_ENCODE_INFO.class;
        if (FinalVar.CFG_CAP_ALARM.equals(command)) return CFG_CAP_ALARM_INFO.class;
        if (FinalVar.CFG_CAP_CMD_ACCESSCONTROLMANAGER.equals(command)) return CFG_CAP_ACCESSCONTROL.class;
        return SimModules.structOf(command);
    }

    static boolean isGlobal(String command) {
        return FinalVar.CFG_CMD_COMMGLOBAL.equals(command) || FinalVar.CFG_CMD_NTP.equals(command);
    }

    static Object defaultConfig(DeviceSim.Device d, String command, int channel) {
        boolean video = channel >= 0 && channel < d.channels;
        if (FinalVar.CFG_CMD_COMMGLOBAL.equals(command) && d.isAlarmBox()) {
            CFG_COMMGLOBAL_INFO info = new CFG_COMMGLOBAL_INFO(d.zones.size());
            info.nSceneCount = 3;
            info.emCurrentScene = 2;
            int[] names = {2, 1, 8};
            for (int i = 0; i < 3; i++) {
                info.stuScense[i].emName = names[i];
                info.stuScense[i].nAlarmInChannelsCount = d.zones.size();
                for (int z = 0; z < d.zones.size(); z++) {
                    info.stuScense[i].pnAlarmInChannels[z] = d.zones.get(z).channel;
                }
            }
            return info;
        }
        if (FinalVar.CFG_CMD_FLASH.equals(command) && "camera".equals(d.kind) && channel == 0) {
            CFG_FLASH_LIGHT flash = new CFG_FLASH_LIGHT();
            allDay(flash.stuTimeSection, 1);
            return flash;
        }
        if (FinalVar.CFG_CMD_ALARMINPUT.equals(command) && channel >= 0 && channel < d.alarmIn) {
            CFG_ALARMIN_INFO in = new CFG_ALARMIN_INFO();
            in.bEnable = true;
            in.stuEventHandler.abFlashEn = "camera".equals(d.kind);
            allDay(in.stuTimeSection, 1);
            return in;
        }
        if (FinalVar.CFG_CMD_NTP.equals(command)) {
            return new CFG_NTP_INFO();
        }
        if (FinalVar.CFG_CMD_VIDEOCOLOR.equals(command) && video) {
            return new AV_CFG_ChannelVideoColor();
        }
        if (FinalVar.CFG_CMD_MOTIONDETECT.equals(command) && video) {
            CFG_MOTION_INFO motion = new CFG_MOTION_INFO();
            motion.bEnable = true;
            allDay(motion.stuTimeSection, 1);
            return motion;
        }
        if (FinalVar.CFG_CMD_VIDEOBLIND.equals(command) && video) {
            CFG_SHELTER_INFO blind = new CFG_SHELTER_INFO();
            allDay(blind.stuTimeSection, 1);
            return blind;
        }
        if (FinalVar.CFG_CMD_RECORD.equals(command) && video) {
            CFG_RECORD_INFO record = new CFG_RECORD_INFO();
            allDay(record.stuTimeSection, 4);
            return record;
        }
        if (FinalVar.CFG_CMD_ENCODE.equals(command) && video) {
            CFG_ENCODE_INFO encode = new CFG_ENCODE_INFO();
            for (CFG_VIDEOENC_OPT extra : encode.stuExtraStream) {
                extra.stuVideoFormat.nWidth = 352;
                extra.stuVideoFormat.nHeight = 288;
                extra.stuVideoFormat.nBitRate = 256;
            }
            return encode;
        }
        return SimModules.defaultConfig(d, command, channel);
    }

    /** A capability of the device (QueryNewSystemInfo), null if it has none by that name. */
    static Object capability(DeviceSim.Device d, String command) {
        if (FinalVar.CFG_CAP_ALARM.equals(command) && !d.isAlarmBox()) {
            CFG_CAP_ALARM_INFO caps = new CFG_CAP_ALARM_INFO();
            caps.bFlashLight = "camera".equals(d.kind);
            return caps;
        }
        if (FinalVar.CFG_CAP_CMD_ACCESSCONTROLMANAGER.equals(command) && "door".equals(d.kind)) {
            CFG_CAP_ACCESSCONTROL caps = new CFG_CAP_ACCESSCONTROL();
            caps.nAccessControlGroups = d.locks;
            return caps;
        }
        return null;
    }

    private static void allDay(CFG_TIME_SECTION[][] week, int mask) {
        for (CFG_TIME_SECTION[] day : week) {
            day[0].dwRecordMask = mask;
            day[0].nEndHour = 23;
            day[0].nEndMin = 59;
            day[0].nEndSec = 59;
        }
    }

    private SimConfigs() {
    }
}
