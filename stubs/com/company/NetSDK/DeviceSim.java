package com.company.NetSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/*
 * Stand-in for the devices behind the device SDK: the simulator that INetSDK and the login
 * component's stand-in (ShadowINameSolution) talk to. It is no real device.
 *
 * Which devices exist is set in the settings file devices.properties (stubs/, on the class path):
 *   devices=<name>,...            the simulated devices
 *   <name>.kind                   recorder | camera | door | alarmbox
 *   <name>.address                reached directly at this address (127.0.0.1) and port
 *   <name>.serial                 reached by P2P (a tunnel on 127.0.0.1:<port>) by this serial number
 *   <name>.domain                 reached through DDNS by this name (in any case) and port
 *   <name>.port, .user, .password
 *   <name>.channels               video channels (a camera or door station has 1)
 *   <name>.zones                  alarm box: its wireless parts, one kind each: pir, door, curtain,
 *                                 button, remote, siren (the zone channel is the position)
 *   <name>.locks                  door station: number of locks (default 1)
 *   <name>.guest                  user:password of a second user with live view rights only
 *   <name>.cameras                recorder: the simulated devices on its channels, in channel order
 *   account.<user>=<password>:<name>,...   a cloud account listing these devices
 * An address, serial number or domain that no setting names answers like a device that is off.
 *
 * Each device keeps its state in memory (see Device): configs written are read back, a password
 * change holds, alarm outputs switch, arming changes the alarm box's scene, wireless parts can be
 * removed, the disk can be formatted. Recordings exist on every video channel for all time up to
 * now, in half-hour files aligned on the half hour (type by slot: 0 normal, 1 alarm, 2 motion),
 * and a picture every 10 seconds; a query computes them from its span.
 *
 * Test-facing API (static), for tests and for the other stand-ins (renderer, talk, push):
 *   device(name)                         a device's state, null if no setting names it
 *   find(host, port) / bySerial(sn)      the device reached there, null if none (ignores online)
 *   deviceOfLogin(loginId)               the device of a valid login ID (INetSDK / LoginHandle.handle)
 *   isChannelOnline(loginId, channel)    login valid, device online and channel in range
 *   hasRight(loginId, right)             the login's user holds the right ("Replay_01", "Monitor_01",
 *                                        "" = PTZ, as the app asks)
 *   records(loginId, channel, type, start, end)   record files (type 0 all, 1, 2) or pictures (9)
 *   writeRecordFile(path, channel, start, end)    writes a downloaded record (a properties text:
 *                                        device, channel, start, end in seconds of NET_TIME)
 *   setOnline(name, online)              off: logins fail, its sessions get the disconnect callback
 *   sendMessage(command, loginId, obj)   delivers to the callback set with SetDVRMessCallBack
 *   raiseAlarm(name, event, channel)     an alarm event: rings the bell, tells the AlarmListeners
 *   addAlarmListener / removeAlarmListener
 *   accountDevices(user, password)       devices of a cloud account, null if the account is wrong
 *   reset()                              reload the settings, forget all state, logins and
 *                                        listeners (the disconnect callback set with Init stays)
 */
public final class DeviceSim {

    /** One simulated device and its state. */
    public static final class Device {
        public final String name, kind, serial, address, domain, user, guestUser;
        public final int port, channels, alarmIn, alarmOut, locks, diskMB;
        /** Names of the devices on a recorder's channels (config CFG_CMD_REMOTEDEVICE). */
        public final String[] cameras;
        public volatile String password, guestPassword;
        public volatile boolean online = true;
        /** Configs as written, JSON text by "command#channel" (global configs use channel -1). */
        public final Map<String, String> configs = new ConcurrentHashMap<String, String>();
        public final short[] alarmOutStates, triggerModes;
        public final List<Zone> zones = new CopyOnWriteArrayList<Zone>();
        public final int[] unlocks;
        public volatile boolean bellRinging;
        public volatile int diskFreeMB, formats;
        /** The last PTZ command: "channel:command:param:stop". */
        public volatile String lastPtz;
        /** On the phone's Wi-Fi (by pairing, see smartConfig.LinkIPC): it answers the device search. */
        public volatile boolean onWifi;
        /** Push subscriptions (see SimPush), by config name or registration id. */
        public final Map<String, Object> pushSubscriptions = new ConcurrentHashMap<String, Object>();

        Device(String name, Properties p) {
            this.name = name;
            kind = p.getProperty(name + ".kind", "recorder");
            serial = p.getProperty(name + ".serial");
            address = p.getProperty(name + ".address");
            domain = p.getProperty(name + ".domain");
            port = Integer.parseInt(p.getProperty(name + ".port", "37777"));
            user = p.getProperty(name + ".user", "admin");
            password = p.getProperty(name + ".password", "admin");
            String[] guest = p.getProperty(name + ".guest", ":").split(":", 2);
            guestUser = guest[0].isEmpty() ? null : guest[0];
            guestPassword = guest[1];
            cameras = p.getProperty(name + ".cameras", "").split(",");
            boolean box = isAlarmBox();
            channels = box ? 0 : Integer.parseInt(p.getProperty(name + ".channels", "1"));
            String[] zoneKinds = p.getProperty(name + ".zones", "").split(",");
            for (int i = 0; box && i < zoneKinds.length; i++) {
                if (!zoneKinds[i].trim().isEmpty()) {
                    zones.add(new Zone(String.format("%s%02d", serial, i + 1), zoneKinds[i].trim(), i));
                }
            }
            alarmIn = box ? zones.size() : "recorder".equals(kind) ? 4 : "camera".equals(kind) ? 1 : 0;
            alarmOut = "recorder".equals(kind) ? 2 : "door".equals(kind) ? 0 : 1;
            alarmOutStates = new short[alarmOut];
            triggerModes = new short[alarmOut];
            locks = Integer.parseInt(p.getProperty(name + ".locks", "door".equals(kind) ? "1" : "0"));
            unlocks = new int[locks];
            diskMB = box ? 0 : "recorder".equals(kind) ? 2000000 : 32000;
            diskFreeMB = diskMB * 3 / 5;
        }

        public boolean isAlarmBox() {
            return "alarmbox".equals(kind);
        }

        /** Device type text that the version query reports ("VTO" marks a door station). */
        public String typeName() {
            return "recorder".equals(kind) ? "NVR" : "camera".equals(kind) ? "IPC" : "door".equals(kind) ? "VTO" : "ARC";
        }

        /** The password of a user of this device, null if there is no such user. */
        public String passwordOf(String userName) {
            return user.equals(userName) ? password : userName.equals(guestUser) ? guestPassword : null;
        }
    }

    /** One wireless part of an alarm box. */
    public static final class Zone {
        public final String serial, kind;
        public final int channel;
        public volatile boolean enabled = true, online = true, lowBattery;

        Zone(String serial, String kind, int channel) {
            this.serial = serial;
            this.kind = kind;
            this.channel = channel;
        }
    }

    /** Told of each alarm event raised on a device. */
    public interface AlarmListener {
        void onAlarm(Device device, String event, int channel);
    }

    static final class Login {
        final long id;
        final Device device;
        final String user;
        volatile int streamType;

        Login(long id, Device device, String user) {
            this.id = id;
            this.device = device;
            this.user = user;
        }
    }

    static final int FILE_SECONDS = 1800, PICTURE_SECONDS = 10;
    private static final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    private static final Properties settings = new Properties();
    static final Map<Long, Login> logins = new ConcurrentHashMap<Long, Login>();
    private static final List<AlarmListener> alarmListeners = new CopyOnWriteArrayList<AlarmListener>();
    private static final AtomicLong nextHandle = new AtomicLong(0x10000);
    static volatile CB_fMessageCallBack messageCallBack;
    static volatile CB_fDisConnect disConnect;

    static synchronized Map<String, Device> devices() {
        if (devices.isEmpty()) {
            try (InputStream in = DeviceSim.class.getResourceAsStream("/devices.properties")) {
                settings.load(in);
            } catch (IOException | NullPointerException e) {
                throw new IllegalStateException("devices.properties is missing from the class path", e);
            }
            for (String name : settings.getProperty("devices", "").split(",")) {
                if (!name.trim().isEmpty()) {
                    devices.put(name.trim(), new Device(name.trim(), settings));
                }
            }
        }
        return devices;
    }

    static long newHandle() {
        return nextHandle.incrementAndGet();
    }

    public static Device device(String name) {
        return devices().get(name);
    }

    public static Device find(String host, int port) {
        for (Device d : devices().values()) {
            boolean tunnel = d.serial != null && "127.0.0.1".equals(host);
            if (d.port == port && (host.equalsIgnoreCase(d.address) || host.equalsIgnoreCase(d.domain) || tunnel)) {
                return d;
            }
        }
        return null;
    }

    public static Device bySerial(String sn) {
        for (Device d : devices().values()) {
            if (d.serial != null && d.serial.equals(sn)) {
                return d;
            }
        }
        return null;
    }

    public static Device deviceOfLogin(long loginId) {
        Login l = logins.get(loginId);
        return l == null ? null : l.device;
    }

    public static boolean isChannelOnline(long loginId, int channel) {
        Device d = deviceOfLogin(loginId);
        return d != null && d.online && channel >= 0 && channel < d.channels;
    }

    public static boolean hasRight(long loginId, String right) {
        Login l = logins.get(loginId);
        if (l == null) {
            return false;
        }
        boolean admin = l.user.equals(l.device.user);
        return admin || right.startsWith("Monitor_");
    }

    /** Names of the rights a device grants, in dwID order from 1: monitor and replay per channel, then PTZ (""). */
    static List<String> rightNames(Device d) {
        List<String> names = new ArrayList<String>();
        for (int i = 1; i <= d.channels; i++) {
            names.add(String.format("Monitor_%02d", i));
            names.add(String.format("Replay_%02d", i));
        }
        names.add("");
        return names;
    }

    public static List<NET_RECORDFILE_INFO> records(long loginId, int channel, int type, NET_TIME start, NET_TIME end) {
        List<NET_RECORDFILE_INFO> list = new ArrayList<NET_RECORDFILE_INFO>();
        if (!isChannelOnline(loginId, channel)) {
            return list;
        }
        long from = seconds(start), to = Math.min(seconds(end), now());
        if (type == 9) {
            for (long t = (from + PICTURE_SECONDS - 1) / PICTURE_SECONDS * PICTURE_SECONDS; t < to; t += PICTURE_SECONDS) {
                list.add(record(channel, 9, t, t + 1, 120));
            }
            return list;
        }
        for (long slot = Math.floorDiv(from, FILE_SECONDS); slot * FILE_SECONDS < to; slot++) {
            int fileType = slot % 4 == 1 ? 2 : slot % 4 == 3 ? 1 : 0;
            long begin = slot * FILE_SECONDS;
            long finish = Math.min(begin + FILE_SECONDS, now());
            if (type == 0 || type == fileType) {
                list.add(record(channel, fileType, begin, finish, (int) (finish - begin) * 128));
            }
        }
        return list;
    }

    private static NET_RECORDFILE_INFO record(int channel, int type, long begin, long finish, int sizeKB) {
        NET_RECORDFILE_INFO r = new NET_RECORDFILE_INFO();
        r.ch = channel;
        r.nRecordFileType = type;
        r.size = sizeKB;
        setTime(r.starttime, begin);
        setTime(r.endtime, finish);
        String name = String.format("/mnt/sd/ch%02d/%d.%s", channel, begin, type == 9 ? "jpg" : "dav");
        name.getChars(0, name.length(), r.filename, 0);
        return r;
    }

    public static void writeRecordFile(String path, String device, int channel, NET_TIME start, NET_TIME end) throws IOException {
        Properties p = new Properties();
        p.setProperty("device", device);
        p.setProperty("channel", String.valueOf(channel));
        p.setProperty("start", String.valueOf(seconds(start)));
        p.setProperty("end", String.valueOf(seconds(end)));
        new File(path).getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            p.store(out, "record of a simulated device");
        }
    }

    public static void setOnline(String name, boolean online) {
        Device d = device(name);
        d.online = online;
        if (!online) {
            for (Login l : logins.values()) {
                CB_fDisConnect cb = disConnect;
                if (l.device == d && logins.remove(l.id) != null && cb != null) {
                    cb.invoke(l.id, d.address != null ? d.address : "127.0.0.1", d.port);
                }
            }
        }
    }

    public static boolean sendMessage(int command, long loginId, Object obj) {
        Login l = logins.get(loginId);
        CB_fMessageCallBack cb = messageCallBack;
        if (cb == null) {
            return false;
        }
        String host = l == null || l.device.address == null ? "127.0.0.1" : l.device.address;
        return cb.invoke(command, loginId, obj, host, l == null ? 0 : l.device.port);
    }

    public static void raiseAlarm(String name, String event, int channel) {
        Device d = device(name);
        d.bellRinging = true;
        for (AlarmListener listener : alarmListeners) {
            listener.onAlarm(d, event, channel);
        }
    }

    public static void addAlarmListener(AlarmListener listener) {
        alarmListeners.add(listener);
    }

    public static void removeAlarmListener(AlarmListener listener) {
        alarmListeners.remove(listener);
    }

    public static List<Device> accountDevices(String user, String password) {
        devices();
        String[] account = settings.getProperty("account." + user, "").split(":", 2);
        if (account.length < 2 || !account[0].equals(password)) {
            return null;
        }
        List<Device> list = new ArrayList<Device>();
        for (String name : account[1].split(",")) {
            if (device(name.trim()) != null) {
                list.add(device(name.trim()));
            }
        }
        return list;
    }

    public static synchronized void reset() {
        devices.clear();
        settings.clear();
        logins.clear();
        alarmListeners.clear();
        messageCallBack = null;
    }

    static long seconds(NET_TIME t) {
        return LocalDateTime.of(t.dwYear, t.dwMonth, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond).toEpochSecond(ZoneOffset.UTC);
    }

    static void setTime(NET_TIME t, long seconds) {
        LocalDateTime d = LocalDateTime.ofEpochSecond(seconds, 0, ZoneOffset.UTC);
        t.dwYear = d.getYear();
        t.dwMonth = d.getMonthValue();
        t.dwDay = d.getDayOfMonth();
        t.dwHour = d.getHour();
        t.dwMinute = d.getMinute();
        t.dwSecond = d.getSecond();
    }

    static long now() {
        return LocalDateTime.now().toEpochSecond(ZoneOffset.UTC);
    }

    private DeviceSim() {
    }
}
