package com.company.NetSDK;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/*
 * Stand-in for the device SDK: the calls the app makes, answered by the simulated devices of
 * DeviceSim (see there for the settings file and the test-facing API). Login IDs are those of
 * LoginEx2, which the login component's stand-in also uses. A failed call returns false (or 0)
 * and leaves its code for GetLastError on the calling thread; Integer out-parameters are changed
 * in place, as the native SDK does. Talks and push subscriptions are kept by SimTalk and SimPush.
 */
public class INetSDK {

    static final int INVALID_HANDLE = 0x80000004, ILLEGAL_PARAM = 0x80000007, BUFFER_TOO_SMALL = 0x80000016,
            NO_RECORD = 0x80000018, NO_RIGHT = 0x80000019, NOT_SUPPORTED = 0x8000004F,
            WRONG_PASSWORD = 0x80000064, NO_USER = 0x80000065, CONNECT_FAILED = 0x8000006C,
            OLD_PASSWORD_WRONG = 0x80000096, LOW_SAFETY = 0x80000201;

    private static final ThreadLocal<Integer> lastError = new ThreadLocal<Integer>();
    private static final Map<Long, List<MEDIAFILE_FACE_DETECTION_INFO>> finds =
            new ConcurrentHashMap<Long, List<MEDIAFILE_FACE_DETECTION_INFO>>();
    private static final Set<Long> searches = ConcurrentHashMap.newKeySet();

    public static int GetLastError() {
        Integer e = lastError.get();
        return e == null ? 0 : e;
    }

    public static boolean Init(CB_fDisConnect cbDisConnect) {
        DeviceSim.disConnect = cbDisConnect;
        return true;
    }

    /**
     * Only the logins and the message callback are dropped here, so the disconnect callback, open
     * find handles and running searches outlast Cleanup, whereas the SDK's Cleanup releases all of
     * its resources.
     */
    public static void Cleanup() {
        DeviceSim.logins.clear();
        DeviceSim.messageCallBack = null;
    }

    /**
     * nSpecCap and pCapParam are ignored, and only byChanNum of lpDeviceInfo is filled in, whereas
     * the SDK's login also fills in the serial number, device type and port counts.
     */
    public static long LoginEx2(String ip, int port, String user, String pwd, int nSpecCap, Object pCapParam,
                                NET_DEVICEINFO lpDeviceInfo, Integer error) {
        begin();
        DeviceSim.Device d = ip == null ? null : DeviceSim.find(ip, port);
        String password = d == null || user == null ? null : d.passwordOf(user);
        int code = d == null || !d.online ? CONNECT_FAILED : password == null ? NO_USER
                : !password.equals(pwd) ? WRONG_PASSWORD : 0;
        if (code != 0) {
            setInteger(error, code);
            fail(code);
            return 0;
        }
        long id = DeviceSim.newHandle();
        DeviceSim.logins.put(id, new DeviceSim.Login(id, d, user));
        if (lpDeviceInfo != null) {
            lpDeviceInfo.byChanNum = d.channels;
        }
        return id;
    }

    public static boolean Logout(long lLoginID) {
        begin();
        return DeviceSim.logins.remove(lLoginID) != null || fail(INVALID_HANDLE);
    }

    public static void SetDVRMessCallBack(CB_fMessageCallBack cbMessage) {
        DeviceSim.messageCallBack = cbMessage;
    }

    /**
     * Only mode type 6 is kept, as the stream type of this login. Any other type is accepted and
     * dropped, which the SDK would apply to the connection instead.
     */
    public static boolean SetDeviceMode(long lLoginID, int emType, int value) {
        DeviceSim.Login l = login(lLoginID);
        if (l != null && emType == 6) {
            l.streamType = value;
        }
        return l != null;
    }

    /**
     * Nothing is sent to a device in this stub, which only checks the login and channel, whereas
     * the SDK asks the device for a key frame.
     */
    public static boolean MakeKeyFrame(long lLoginID, int nChannelID, int nSubChannel) {
        return channel(lLoginID, nChannelID) != null;
    }

    /**
     * param1 and param3 are ignored and nothing moves. The command is only recorded as the
     * device's lastPtz text, whereas the SDK sends it to the camera.
     */
    public static boolean SDKPTZControl(long lLoginID, int nChannelID, int dwPTZCommand, byte param1, byte param2,
                                        byte param3, boolean dwStop) {
        DeviceSim.Login l = channel(lLoginID, nChannelID);
        if (l != null) {
            l.device.lastPtz = nChannelID + ":" + dwPTZCommand + ":" + param2 + ":" + dwStop;
        }
        return l != null;
    }

    /**
     * In this stub, waittime is ignored here and in every other call, because each answers at
     * once, whereas the SDK waits up to that many milliseconds for the device.
     */
    public static boolean GetDevConfig(long lLoginID, int dwCommand, int lChannel, Object[] lpOutBuffer,
                                       Integer error, int waittime) {
        // command 1: system attributes (the device type code stays 0, which the app takes as is)
        boolean ok = login(lLoginID) != null && (dwCommand == 1 && lpOutBuffer != null && lpOutBuffer.length > 0
                && lpOutBuffer[0] instanceof SDKDEV_SYSTEM_ATTR_CFG || fail(NOT_SUPPORTED));
        if (!ok) {
            setInteger(error, GetLastError());
        }
        return ok;
    }

    public static boolean GetNewDevConfig(long lLoginID, String szCommand, int nChannelID, char[] szOutBuffer,
                                          int dwOutBufferSize, Integer error, int waittime) {
        DeviceSim.Login l = login(lLoginID);
        if (l == null) {
            return false;
        }
        String text = l.device.configs.get(key(szCommand, nChannelID));
        try {
            if (text == null) {
                Object def = SimConfigs.defaultConfig(l.device, szCommand, nChannelID);
                if (def == null) {
                    return fail(NOT_SUPPORTED);
                }
                text = StructCodec.pack(def);
            }
        } catch (Exception e) {
            return fail(ILLEGAL_PARAM);
        }
        return copy(text, szOutBuffer, dwOutBufferSize);
    }

    /**
     * restart is never set in this stub, so a saved config never reports that the device must
     * restart, as the SDK can.
     */
    public static boolean SetNewDevConfig(long lLoginID, String szCommand, int nChannelID, char[] szInBuffer,
                                          int dwInBufferSize, Integer error, Integer restart, int waittime) {
        DeviceSim.Login l = login(lLoginID);
        if (l == null) {
            setInteger(error, GetLastError());
            return false;
        }
        Object probe = SimConfigs.defaultConfig(l.device, szCommand, nChannelID);
        int code = probe == null ? NOT_SUPPORTED : !l.user.equals(l.device.user) ? NO_RIGHT : 0;
        if (code == 0) {
            try {
                // the text must hold this command's config
                StructCodec.parse(szInBuffer, probe);
                l.device.configs.put(key(szCommand, nChannelID), StructCodec.text(szInBuffer));
            } catch (Exception e) {
                code = ILLEGAL_PARAM;
            }
        }
        setInteger(error, code);
        return code == 0 || fail(code);
    }

    public static boolean QueryNewSystemInfo(long lLoginID, String szCommand, int nChannelID, char[] szOutBuffer,
                                             Integer error, int waittime) {
        DeviceSim.Login l = login(lLoginID);
        if (l == null) {
            return false;
        }
        Object caps = SimConfigs.capability(l.device, szCommand);
        try {
            return caps == null ? fail(NOT_SUPPORTED) : copy(StructCodec.pack(caps), szOutBuffer, szOutBuffer.length);
        } catch (Exception e) {
            return fail(ILLEGAL_PARAM);
        }
    }

    /** Type FinalVar.NET_ENCODE_CFG_CAPS: what each stream of a channel can encode with the given encode config. */
    public static boolean GetDevCaps(long lLoginID, int nType, Object pInBuf, Object pOutBuf, int waittime) {
        if (nType != FinalVar.NET_ENCODE_CFG_CAPS || !(pInBuf instanceof NET_IN_ENCODE_CFG_CAPS)
                || !(pOutBuf instanceof NET_OUT_ENCODE_CFG_CAPS)) {
            begin();
            return fail(NOT_SUPPORTED);
        }
        NET_IN_ENCODE_CFG_CAPS in = (NET_IN_ENCODE_CFG_CAPS) pInBuf;
        if (channel(lLoginID, in.nChannelId) == null) {
            return false;
        }
        CFG_ENCODE_INFO cfg = new CFG_ENCODE_INFO();
        try {
            StructCodec.fill(cfg, new JSONObject(in.pchEncodeJson));
        } catch (Exception e) {
            return fail(ILLEGAL_PARAM);
        }
        SimModules.encodeCaps(cfg, (NET_OUT_ENCODE_CFG_CAPS) pOutBuf);
        return true;
    }

    public static boolean PacketData(String szCommand, Object lpInBuffer, char[] szOutBuffer, int dwOutBufferSize) {
        begin();
        Class<?> type = SimConfigs.structOf(szCommand);
        if (type == null || !type.isInstance(lpInBuffer)) {
            return fail(ILLEGAL_PARAM);
        }
        try {
            return copy(StructCodec.pack(lpInBuffer), szOutBuffer, dwOutBufferSize);
        } catch (Exception e) {
            return fail(ILLEGAL_PARAM);
        }
    }

    public static boolean ParseData(String szCommand, char[] szInBuffer, Object lpOutBuffer, Object reserved) {
        begin();
        Class<?> type = SimConfigs.structOf(szCommand);
        if (type == null || !type.isInstance(lpOutBuffer)) {
            return fail(ILLEGAL_PARAM);
        }
        try {
            StructCodec.parse(szInBuffer, lpOutBuffer);
            return true;
        } catch (Exception e) {
            return fail(ILLEGAL_PARAM);
        }
    }

    public static boolean QueryDevState(long lLoginID, int nType, Object pBuf, int waittime) {
        DeviceSim.Login l = login(lLoginID);
        if (l == null) {
            return false;
        }
        DeviceSim.Device d = l.device;
        if (nType == 4 && pBuf instanceof SDK_HARDDISK_STATE) {
            SDK_HARDDISK_STATE disks = (SDK_HARDDISK_STATE) pBuf;
            disks.dwDiskNum = d.diskMB > 0 ? 1 : 0;
            if (d.diskMB > 0) {
                disks.stDisks[0].dwVolume = d.diskMB;
                disks.stDisks[0].dwFreeSpace = d.diskFreeMB;
                disks.stDisks[0].dwStatus = 1;
                disks.stDisks[0].bDiskNum = 0;
            }
            return true;
        }
        if (nType == 15 && pBuf instanceof SDKDEV_VERSION_INFO) {
            SDKDEV_VERSION_INFO version = (SDKDEV_VERSION_INFO) pBuf;
            bytes(d.typeName(), version.szDevType);
            // The software version is a fixed text for every simulated device, whereas the SDK
            // reports what the device runs.
            bytes("2.600.0000.0.R", version.szSoftWareVersion);
            return true;
        }
        if (nType == 5484 && pBuf instanceof NET_GET_CODEID_COUNT && d.isAlarmBox()) {
            ((NET_GET_CODEID_COUNT) pBuf).nCodeIDCount = d.zones.size();
            return true;
        }
        if (nType == 5485 && pBuf instanceof NET_GET_CODEID_LIST && d.isAlarmBox()) {
            NET_CODEID_INFO[] infos = ((NET_GET_CODEID_LIST) pBuf).pstuCodeIDInfo;
            for (int i = 0; i < Math.min(infos.length, d.zones.size()); i++) {
                DeviceSim.Zone z = d.zones.get(i);
                infos[i].szSerialNumber = z.serial.getBytes();
                infos[i].bEnable = z.enabled;
                infos[i].nChannel = z.channel;
                // type 2 is a detector whose sense method tells which: 0 infrared, 1 door contact,
                // 3 curtain, 6 emergency button; 3 is a remote control, 5 a siren
                infos[i].emType = "remote".equals(z.kind) ? 3 : "siren".equals(z.kind) ? 5 : 2;
                infos[i].emSenseMethod = "door".equals(z.kind) ? 1 : "curtain".equals(z.kind) ? 3
                        : "button".equals(z.kind) ? 6 : 0;
            }
            return true;
        }
        if (nType == 5497 && pBuf instanceof NET_GET_WIRELESS_DEVICE_STATE && d.isAlarmBox()) {
            NET_GET_WIRELESS_DEVICE_STATE page = (NET_GET_WIRELESS_DEVICE_STATE) pBuf;
            if (page.nStartIndex < 0 || page.nStartIndex > d.zones.size()) {
                return fail(ILLEGAL_PARAM);
            }
            page.nRetQueryNum = Math.min(Math.min(page.nQueryNum, page.pstuDeviceInfo.length),
                    d.zones.size() - page.nStartIndex);
            for (int i = 0; i < page.nRetQueryNum; i++) {
                DeviceSim.Zone z = d.zones.get(page.nStartIndex + i);
                NET_WIRELESS_DEVICE_INFO info = new NET_WIRELESS_DEVICE_INFO();
                info.szSerialNumber = z.serial.getBytes();
                info.emOnlineState = z.online ? 2 : 1;
                info.emPowerState = z.lowBattery ? 2 : 1;
                page.pstuDeviceInfo[i] = info;
            }
            return true;
        }
        return fail(NOT_SUPPORTED);
    }

    public static boolean QuerySystemInfo(long lLoginID, int nSystemType, Object pSysInfoBuffer, int waittime) {
        DeviceSim.Login l = login(lLoginID);
        if (l == null) {
            return false;
        }
        if (nSystemType == 257 && pSysInfoBuffer instanceof SDK_MULTIPLAY_EN) {
            ((SDK_MULTIPLAY_EN) pSysInfoBuffer).nEnable = "recorder".equals(l.device.kind) && l.device.channels > 1 ? 1 : 0;
            return true;
        }
        return fail(NOT_SUPPORTED);
    }

    /** Types: 1 alarm inputs and 2 alarm outputs (ALARM_CONTROL), 7 alarm output trigger modes (TRIGGER_MODE_CONTROL). */
    public static boolean QueryIOControlState(long lLoginID, int emType, Object[] pState, Integer nIOCount, int waittime) {
        DeviceSim.Login l = login(lLoginID);
        if (l == null) {
            return false;
        }
        DeviceSim.Device d = l.device;
        int count = emType == 1 ? d.alarmIn : emType == 2 || emType == 7 ? d.alarmOut : -1;
        if (count < 0) {
            return fail(NOT_SUPPORTED);
        }
        setInteger(nIOCount, count);
        for (int i = 0; pState != null && i < Math.min(count, pState.length); i++) {
            if (pState[i] instanceof ALARM_CONTROL && emType != 7) {
                ((ALARM_CONTROL) pState[i]).index = (short) i;
                ((ALARM_CONTROL) pState[i]).state = emType == 2 ? d.alarmOutStates[i] : 0;
            } else if (pState[i] instanceof TRIGGER_MODE_CONTROL && emType == 7) {
                ((TRIGGER_MODE_CONTROL) pState[i]).index = (short) i;
                ((TRIGGER_MODE_CONTROL) pState[i]).mode = d.triggerModes[i];
            } else {
                return fail(ILLEGAL_PARAM);
            }
        }
        return true;
    }

    /** Types as QueryIOControlState; alarm inputs can't be set. */
    public static boolean IOControl(long lLoginID, int emType, Object[] pState) {
        DeviceSim.Login l = login(lLoginID);
        if (l == null) {
            return false;
        }
        DeviceSim.Device d = l.device;
        if (emType != 2 && emType != 7 || pState == null) {
            return fail(NOT_SUPPORTED);
        }
        for (Object o : pState) {
            int index = o instanceof ALARM_CONTROL ? ((ALARM_CONTROL) o).index
                    : o instanceof TRIGGER_MODE_CONTROL ? ((TRIGGER_MODE_CONTROL) o).index : -1;
            if (index < 0 || index >= d.alarmOut || (emType == 2) != (o instanceof ALARM_CONTROL)) {
                return fail(ILLEGAL_PARAM);
            }
        }
        for (Object o : pState) {
            if (o instanceof ALARM_CONTROL) {
                d.alarmOutStates[((ALARM_CONTROL) o).index] = ((ALARM_CONTROL) o).state;
            } else {
                d.triggerModes[((TRIGGER_MODE_CONTROL) o).index] = ((TRIGGER_MODE_CONTROL) o).mode;
            }
        }
        return true;
    }

    /** Types: 2 disk (format), 253 silence the bell, 254 open a door, 265 arm/disarm, 420 remove a wireless part. */
    public static boolean ControlDevice(long lLoginID, int type, Object param, int waittime) {
        DeviceSim.Login l = login(lLoginID);
        if (l == null) {
            return false;
        }
        DeviceSim.Device d = l.device;
        if (type == 2 && param instanceof DISKCTRL_PARAM && d.diskMB > 0) {
            DISKCTRL_PARAM disk = (DISKCTRL_PARAM) param;
            if (disk.nIndex != 0 || disk.ctrlType != 0) {
                return fail(ILLEGAL_PARAM);
            }
            d.diskFreeMB = d.diskMB;
            d.formats++;
            return true;
        }
        if (type == 253 && param instanceof NET_CTRL_ALARMBELL) {
            d.bellRinging = false;
            return true;
        }
        if (type == 254 && param instanceof NET_CTRL_ACCESS_OPEN && d.locks > 0) {
            int lock = ((NET_CTRL_ACCESS_OPEN) param).nChannelID;
            if (lock < 0 || lock >= d.locks) {
                return fail(ILLEGAL_PARAM);
            }
            d.unlocks[lock]++;
            return true;
        }
        if (type == 265 && param instanceof CTRL_ARM_DISARM_PARAM_EX && d.isAlarmBox()) {
            CTRL_ARM_DISARM_PARAM_EX_IN in = ((CTRL_ARM_DISARM_PARAM_EX) param).stuIn;
            if (in == null || !d.password.equals(in.szDevPwd)) {
                return fail(WRONG_PASSWORD);
            }
            try {
                char[] buffer = new char[30720];
                if (!GetNewDevConfig(lLoginID, FinalVar.CFG_CMD_COMMGLOBAL, -1, buffer, buffer.length, null, waittime)) {
                    return false;
                }
                JSONObject global = new JSONObject(StructCodec.text(buffer));
                global.put("bEnable", in.emState == 1);
                if (in.emState == 1) {
                    // the arm request names custom 6 where the config names it 8
                    global.put("emCurrentScene", in.emSceneMode == 6 ? 8 : in.emSceneMode);
                }
                d.configs.put(key(FinalVar.CFG_CMD_COMMGLOBAL, -1), global.toString());
            } catch (Exception e) {
                return fail(ILLEGAL_PARAM);
            }
            return true;
        }
        if (type == 420 && param instanceof NET_CTRL_LOWRATEWPAN_REMOVE && d.isAlarmBox()) {
            String sn = StructCodec.text(((NET_CTRL_LOWRATEWPAN_REMOVE) param).szSerialNumber);
            for (DeviceSim.Zone z : d.zones) {
                if (z.serial.equals(sn)) {
                    d.zones.remove(z);
                    return true;
                }
            }
            return fail(ILLEGAL_PARAM);
        }
        return fail(NOT_SUPPORTED);
    }

    /** Type 6: change the password of oldInfo's user (newInfo holds the new one). */
    public static boolean OperateUserInfoNew(long lLoginID, int nOperateType, Object opParam, Object subParam,
                                             int waittime) {
        DeviceSim.Login l = login(lLoginID);
        if (l == null) {
            return false;
        }
        if (nOperateType != 6 || !(opParam instanceof USER_INFO_NEW) || !(subParam instanceof USER_INFO_NEW)) {
            return fail(NOT_SUPPORTED);
        }
        DeviceSim.Device d = l.device;
        String name = StructCodec.text(((USER_INFO_NEW) subParam).name);
        String old = StructCodec.text(((USER_INFO_NEW) subParam).passWord);
        String pwd = StructCodec.text(((USER_INFO_NEW) opParam).passWord);
        if (!old.equals(d.passwordOf(name))) {
            return fail(OLD_PASSWORD_WRONG);
        }
        if (pwd.isEmpty()) {
            return fail(LOW_SAFETY);
        }
        if (name.equals(d.user)) {
            d.password = pwd;
        } else {
            d.guestPassword = pwd;
        }
        return true;
    }

    public static boolean QueryUserInfoNew(long lLoginID, USER_MANAGE_INFO_NEW info, int waittime) {
        DeviceSim.Login l = login(lLoginID);
        if (l == null) {
            return false;
        }
        DeviceSim.Device d = l.device;
        List<String> rights = DeviceSim.rightNames(d);
        info.rightList = new OPR_RIGHT_NEW[rights.size()];
        int[] all = new int[rights.size()];
        int[] monitor = new int[d.channels];
        for (int i = 0; i < rights.size(); i++) {
            info.rightList[i] = new OPR_RIGHT_NEW();
            rights.get(i).getChars(0, rights.get(i).length(), info.rightList[i].name, 0);
            info.rightList[i].dwID = all[i] = i + 1;
            if (rights.get(i).startsWith("Monitor_")) {
                monitor[i / 2] = i + 1;
            }
        }
        info.userList = new USER_INFO_NEW[d.guestUser == null ? 1 : 2];
        info.userList[0] = user(d.user, all);
        if (d.guestUser != null) {
            info.userList[1] = user(d.guestUser, monitor);
        }
        return true;
    }

    public static boolean QueryRecordFile(long lLoginID, int nChannelId, int nRecordFileType, NET_TIME tmStart,
                                          NET_TIME tmEnd, String pchCardid, NET_RECORDFILE_INFO[] stFileInfo,
                                          Integer nFileCount, int waittime, boolean bTime) {
        DeviceSim.Login l = channel(lLoginID, nChannelId);
        if (l == null) {
            return false;
        }
        List<NET_RECORDFILE_INFO> found;
        try {
            found = DeviceSim.records(lLoginID, nChannelId, nRecordFileType, tmStart, tmEnd);
        } catch (RuntimeException e) {
            return fail(ILLEGAL_PARAM);
        }
        int n = Math.min(found.size(), stFileInfo.length);
        for (int i = 0; i < n; i++) {
            NET_RECORDFILE_INFO from = found.get(i);
            NET_RECORDFILE_INFO to = stFileInfo[i] != null ? stFileInfo[i] : (stFileInfo[i] = new NET_RECORDFILE_INFO());
            to.ch = from.ch;
            to.nRecordFileType = from.nRecordFileType;
            to.size = from.size;
            to.starttime = from.starttime;
            to.endtime = from.endtime;
            to.filename = from.filename;
        }
        setInteger(nFileCount, n);
        return true;
    }

    /** Downloads one picture (a JPEG); the callback gets -1 when it is done. */
    public static long DownloadByRecordFile(long lLoginID, NET_RECORDFILE_INFO lpRecordFile, String sSavedFileName,
                                            final CB_fDownLoadPosCallBack cbDownLoadPos) {
        DeviceSim.Login l = channel(lLoginID, lpRecordFile.ch);
        if (l == null) {
            return 0;
        }
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x204060 + 0x302010 * (lpRecordFile.ch % 4) + (int) (DeviceSim.seconds(lpRecordFile.starttime) % 64) * 2;
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            File file = new File(sSavedFileName);
            file.getAbsoluteFile().getParentFile().mkdirs();
            ImageIO.write(image, "jpg", file);
        } catch (Exception e) {
            fail(ILLEGAL_PARAM);
            return 0;
        }
        final long handle = DeviceSim.newHandle();
        final int size = (int) new File(sSavedFileName).length();
        later(new Runnable() {
            public void run() {
                cbDownLoadPos.invoke(handle, size, size);
                cbDownLoadPos.invoke(handle, size, -1);
            }
        });
        return handle;
    }

    /** Downloads the recording of a time span to a file (see DeviceSim.writeRecordFile); it ends by itself. */
    public static long DownloadByTimeEx2(long lLoginID, int nChannelId, int nRecordFileType, NET_TIME tmStart,
                                         NET_TIME tmEnd, String sSavedFileName,
                                         final CB_fTimeDownLoadPosCallBack cbTimeDownLoadPos,
                                         final CB_fDataCallBack fDownLoadDataCallBack, int dwDataUser, Object pReserved) {
        DeviceSim.Login l = channel(lLoginID, nChannelId);
        if (l == null) {
            return 0;
        }
        final List<NET_RECORDFILE_INFO> found;
        try {
            found = DeviceSim.records(lLoginID, nChannelId, nRecordFileType, tmStart, tmEnd);
            if (found.isEmpty()) {
                fail(NO_RECORD);
                return 0;
            }
            DeviceSim.writeRecordFile(sSavedFileName, l.device.name, nChannelId, tmStart, tmEnd);
        } catch (Exception e) {
            fail(ILLEGAL_PARAM);
            return 0;
        }
        final long handle = DeviceSim.newHandle();
        final int total = (int) (DeviceSim.seconds(tmEnd) - DeviceSim.seconds(tmStart)) * 128;
        later(new Runnable() {
            public void run() {
                if (fDownLoadDataCallBack != null) {
                    fDownLoadDataCallBack.invoke(handle, 0, new byte[0], 0);
                }
                cbTimeDownLoadPos.invoke(handle, total, total, 0, found.get(0));
                cbTimeDownLoadPos.invoke(handle, total, -1, 0, found.get(0));
            }
        });
        return handle;
    }

    /**
     * Nothing is stopped in this stub: callbacks that are already scheduled still run, and any
     * handle gives true, whereas the SDK ends the download.
     */
    public static boolean StopDownload(long lFileHandle) {
        return true;
    }

    /** Type 6: face detection pictures of a channel in a span, one a second. */
    public static long FindFileEx(long lLoginID, int emType, Object pQueryCondition, int waittime) {
        if (emType != 6 || !(pQueryCondition instanceof MEDIAFILE_FACE_DETECTION_PARAM)) {
            fail(NOT_SUPPORTED);
            return 0;
        }
        MEDIAFILE_FACE_DETECTION_PARAM p = (MEDIAFILE_FACE_DETECTION_PARAM) pQueryCondition;
        if (channel(lLoginID, p.nChannelID) == null) {
            return 0;
        }
        List<MEDIAFILE_FACE_DETECTION_INFO> list = new java.util.ArrayList<MEDIAFILE_FACE_DETECTION_INFO>();
        long start, end;
        try {
            start = DeviceSim.seconds(p.stuStartTime);
            end = Math.min(DeviceSim.seconds(p.stuEndTime), DeviceSim.now());
        } catch (RuntimeException e) {
            fail(ILLEGAL_PARAM);
            return 0;
        }
        for (long t = start; t <= end; t++) {
            MEDIAFILE_FACE_DETECTION_INFO info = new MEDIAFILE_FACE_DETECTION_INFO();
            info.ch = p.nChannelID;
            DeviceSim.setTime(info.starttime, t);
            DeviceSim.setTime(info.endtime, t);
            info.size = p.emPicType == 2 ? 20 : 120;
            info.nPicIndex = (int) (t % 0x10000);
            bytes(String.format("/mnt/sd/face/ch%02d/%d_%d.jpg", p.nChannelID, t, p.emPicType), info.szFilePath);
            list.add(info);
        }
        long handle = DeviceSim.newHandle();
        finds.put(handle, list);
        return handle;
    }

    public static int FindNextFileEx(long lFindHandle, int emType, Object[] pMediaFileInfo, int waittime) {
        begin();
        List<MEDIAFILE_FACE_DETECTION_INFO> list = finds.get(lFindHandle);
        if (list == null) {
            fail(INVALID_HANDLE);
            return -1;
        }
        int n = 0;
        while (n < pMediaFileInfo.length && !list.isEmpty()) {
            MEDIAFILE_FACE_DETECTION_INFO from = list.remove(0);
            MEDIAFILE_FACE_DETECTION_INFO to = (MEDIAFILE_FACE_DETECTION_INFO) pMediaFileInfo[n++];
            to.ch = from.ch;
            to.starttime = from.starttime;
            to.endtime = from.endtime;
            to.size = from.size;
            to.nPicIndex = from.nPicIndex;
            to.szFilePath = from.szFilePath;
        }
        return n;
    }

    public static boolean FindCloseEx(long lFindHandle) {
        return finds.remove(lFindHandle) != null;
    }

    /** LAN search: each online device with a serial number on the LAN (with an address, or paired to the Wi-Fi) answers once. */
    public static long StartSearchDevices(final CB_fSearchDevicesCB cbSearchDevices) {
        final long handle = DeviceSim.newHandle();
        searches.add(handle);
        later(new Runnable() {
            public void run() {
                for (DeviceSim.Device d : DeviceSim.devices().values()) {
                    if (d.online && d.serial != null && (d.address != null || d.onWifi) && searches.contains(handle)) {
                        DEVICE_NET_INFO_EX info = new DEVICE_NET_INFO_EX();
                        bytes(d.serial, info.szSerialNo);
                        cbSearchDevices.invoke(info);
                    }
                }
            }
        });
        return handle;
    }

    public static boolean StopSearchDevices(long lSearchHandle) {
        return searches.remove(lSearchHandle);
    }

    // ---- talk (SimTalk) and push subscriptions (SimPush)

    /** Opens the device's talk, or answers its door call szCallID (null: none); its audio goes to cbData. */
    public static long StartTalk(long lLoginID, String szCallID, String szTargetID, CB_fTalkDataCallBack cbData,
                                 CB_fVTPCallStateCallBack cbCallState) {
        DeviceSim.Login l = login(lLoginID);
        return l == null ? 0 : SimTalk.start(l, szCallID, szTargetID, cbData, cbCallState);
    }

    public static boolean TalkSendData(long lTalkHandle, byte[] pSendBuf, int dwBufSize) {
        begin();
        return SimTalk.send(lTalkHandle, pSendBuf, dwBufSize);
    }

    /** Closes a talk; bHangUp also ends the door call it answered. */
    public static boolean StopTalk(long lTalkHandle, boolean bHangUp) {
        begin();
        return SimTalk.stop(lTalkHandle, bHangUp);
    }

    /** Subscribes (or, with no events, unsubscribes) a registration to the device's alarm events. */
    public static boolean SetPushAlarm(long lLoginID, NET_PUSH_ALARM_CFG pCfg, int waittime) {
        DeviceSim.Login l = login(lLoginID);
        return l != null && SimPush.set(l.device, pCfg);
    }

    /** Ends the subscriptions of a registration id (of one app id, if given). */
    public static boolean StopPushAlarm(long lLoginID, String szRegisterID, String szAppID, int waittime) {
        DeviceSim.Login l = login(lLoginID);
        return l != null && SimPush.stop(l.device, szRegisterID, szAppID);
    }

    // ---- helpers

    private static void begin() {
        lastError.set(0);
    }

    static boolean fail(int code) {
        lastError.set(code);
        return false;
    }

    /** The login of a valid ID on an online device; otherwise sets the error and gives null. */
    private static DeviceSim.Login login(long id) {
        begin();
        DeviceSim.Login l = DeviceSim.logins.get(id);
        if (l == null) {
            fail(INVALID_HANDLE);
        } else if (!l.device.online) {
            fail(CONNECT_FAILED);
            return null;
        }
        return l;
    }

    private static DeviceSim.Login channel(long id, int channel) {
        DeviceSim.Login l = login(id);
        if (l != null && (channel < 0 || channel >= l.device.channels)) {
            fail(ILLEGAL_PARAM);
            return null;
        }
        return l;
    }

    private static String key(String command, int channel) {
        return command + "#" + (SimConfigs.isGlobal(command) ? -1 : channel);
    }

    private static boolean copy(String text, char[] buffer, int size) {
        if (text.length() >= Math.min(size, buffer.length)) {
            return fail(BUFFER_TOO_SMALL);
        }
        text.getChars(0, text.length(), buffer, 0);
        buffer[text.length()] = 0;
        return true;
    }

    private static void bytes(String text, byte[] to) {
        byte[] b = text.getBytes();
        java.util.Arrays.fill(to, (byte) 0);
        System.arraycopy(b, 0, to, 0, Math.min(b.length, to.length - 1));
    }

    private static USER_INFO_NEW user(String name, int[] rights) {
        USER_INFO_NEW u = new USER_INFO_NEW();
        name.getChars(0, name.length(), u.name, 0);
        u.rights = rights;
        return u;
    }

    /** Sets an Integer out-parameter in place, as the native SDK does. */
    static void setInteger(Integer box, int value) {
        if (box == null) {
            return;
        }
        try {
            Field f = Integer.class.getDeclaredField("value");
            f.setAccessible(true);
            f.setInt(box, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("needs --add-opens java.base/java.lang=ALL-UNNAMED", e);
        }
    }

    /** Runs a callback on an SDK thread shortly after the call has returned. */
    private static void later(final Runnable r) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                r.run();
            }
        }, "netsdk-callback");
        t.setDaemon(true);
        t.start();
    }
}
