/*
 * Stores and loads rows of the SQLite "devices" table and rebuilds Device objects from them,
 * picking DoorDevice or AlarmBoxDevice from the row's type column. Every method except instance,
 * getDefaultDevName, isDHDemo and upDateDeviceType locks on the DBHelper singleton before it
 * touches the database, so those calls run one at a time. Type 1 devices keep extra fields in a
 * separate detail record owned by DoorDetailManager. Adding, updating, reading and deleting such a
 * device therefore also touches that record, and deleting a device also removes its channels
 * through ChannelManager. insertCloudDevice builds on addDevice, then reads back the new id to
 * create one channel and its alarm channels.
 */
package com.mm.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds no per-instance state; every query goes to the database returned by DBHelper.instance(),
 * so any number of callers can share the single instance.
 */
public class DeviceManager {

    /**
     * Lazily created singleton, set once by instance() and never cleared.
     */
    private static DeviceManager						deviceManager	= null;

    /**
     * The class-level lock makes the null check and the assignment one step, so two threads
     * calling this at the same time still get the same object.
     */
    public synchronized static com.mm.db.DeviceManager instance() {
        if (deviceManager == null) {
            deviceManager = new com.mm.db.DeviceManager();
        }
        return deviceManager;
    }

    /**
     * Writes one row and, for type 1, one door detail row. It always returns true; a failing
     * execSQL throws instead of returning false. The caller is expected to have filled every
     * field, because nulls are stored as they come.
     */
    public boolean addDevice(Device device) {
        // Locking on the shared DBHelper object keeps this insert and the getSequence read below
        // together, so another insert cannot slip in between and change the id read back.
        synchronized (com.mm.db.DBHelper.instance()) {
            // Thirteen columns are bound by position, so the order here must match the value array
            // below exactly. The id and hasVTO columns are not written; hasVTO is set only through
            // updateDeviceAboutVTO.
            String insql = String.format(Locale.US,
                    "INSERT INTO devices(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    "type", "ip",
                    "port",
                    "username",
                    "password",
                    "devicename",
                    "channelcount",
                    "uid",
                    "devicetype",
                    "isSupportPreview",
                    "previewType",
                    "playbackType",
                    "isAlarm");
            // Booleans are stored as 1 or 0 integers; the readers below turn them back with != 0
            // in getAllDevice and with == 1 in the single-device lookups.
            com.mm.db.DBHelper.instance().getDatabase().execSQL(insql, new Object[] { device.getType(), device.getIp(), device.getPort(), device.getUserName(), device.getPassWord(), device.getDeviceName(), device.getChannelCount(), device.getUid(), device.getDeviceType(), (device.isSupportPreview() ? 1
                                : 0), device.getPreviewType(),
                device.getPlaybackType(),
                (device.isAlarm() ? 1
                                : 0) });

            // A type of 1 means the object passed in must really be a DoorDevice, because the cast
            // below throws ClassCastException otherwise.
            if (device.getType() == 1) {
                // The id comes from DBHelper.getSequence for the devices table, read straight
                // after the insert so it refers to the row just written; the detail record is
                // keyed by that device id.
                int id = com.mm.db.DBHelper.instance().getSequence("devices");
                DoorDevice doorDevice = (DoorDevice) device;
                DoorDetail doorDetail = new DoorDetail(id,
                        doorDevice.getSubscribe(),
                        doorDevice.getSoundOnly(), doorDevice.getmRoomNo());
                com.mm.db.DoorDetailManager.instance().addDetail(doorDetail);
            }
        }
        return true;
    }

    /**
     * Removes the device row and then everything keyed to its id. It always returns true when no
     * exception is thrown.
     */
    public boolean delDeviceById(int id) {
        synchronized (com.mm.db.DBHelper.instance()) {
            String delsql = String.format(Locale.US, "DELETE FROM %s where %s=?",
                    "devices", "id");
            // The id is bound as a string parameter; SQLite's type affinity still matches it
            // against the integer id column.
            com.mm.db.DBHelper.instance().getDatabase().execSQL(delsql, new String[] { String.valueOf(id) });

            // delete channels in this device
            com.mm.db.ChannelManager.instance().deleteChannelsByDid(id);
            // Runs for every device type; for a device with no detail record it simply has nothing
            // to delete.
            com.mm.db.DoorDetailManager.instance().delDetailByDeviceId(id);
            return true;
        }

    }

    /**
     * Returns every device whose type column equals the argument, in cursor order. With no
     * matching rows, or if the query fails before the first row, the list comes back empty, never
     * null.
     */
    public List<Device> getAllDevice(int type) {
        synchronized (com.mm.db.DBHelper.instance()) {
            List<Device> devices = new ArrayList<Device>();
            Cursor cursor = null;
            try {
                cursor = com.mm.db.DBHelper.instance()
                        .getDatabase()
                        .rawQuery("SELECT * FROM devices where type =?",
                                new String[] { String.valueOf(type) });
                // Each row builds a fresh object, so the list never holds the same instance twice.
                while (cursor.moveToNext()) {
                    Device device = null;
                    // The subclass depends on the requested type, which is the same for every row
                    // because of the WHERE clause: 1 builds a DoorDevice filled from its detail
                    // record, 2 builds an AlarmBoxDevice, and any other value builds a plain
                    // Device.
                    if (type == 1) {
                        DoorDevice tmpDevice = new DoorDevice();
                        // A missing detail record is allowed; the door-specific fields then keep
                        // whatever defaults DoorDevice starts with.
                        DoorDetail doorDetail = com.mm.db.DoorDetailManager.instance()
                                .getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                        device = tmpDevice;
                        if (doorDetail != null) {
                            tmpDevice.setSoundOnly(doorDetail.getSoundonly());
                            tmpDevice.setSubscribe(doorDetail.getSubscribe());
                            tmpDevice.setmRoomNo(doorDetail.getRoomno());
                        }
                    } else if (type == 2) {
                        AlarmBoxDevice tmpDev = new AlarmBoxDevice();
                        device = tmpDev;
                    } else {
                        device = new Device();
                    }
                    // The type is taken from the argument rather than the row; both are equal here
                    // because the query filters on it.
                    device.setType(type);
                    device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    device.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    device.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    device.setUserName(cursor.getString(cursor
                            .getColumnIndex("username")));
                    device.setPassWord(cursor.getString(cursor
                            .getColumnIndex("password")));
                    device.setDeviceName(cursor.getString(cursor
                            .getColumnIndex("devicename")));
                    device.setChannelCount(cursor.getInt(cursor
                            .getColumnIndex("channelcount")));
                    device.setPreviewType(cursor.getInt(cursor
                            .getColumnIndex("previewType")));
                    device.setPlaybackType(cursor.getInt(cursor
                            .getColumnIndex("playbackType")));
                    device.setUid(cursor.getString(cursor
                            .getColumnIndex("uid")));
                    device.setDeviceType(cursor.getInt(cursor
                            .getColumnIndex("devicetype")));
                    // Any nonzero value counts as true here, so a stored 2 reads as true, whereas
                    // the single-device lookups below treat only 1 as true.
                    device.setSupportPreview((cursor.getInt(cursor
                            .getColumnIndex("isSupportPreview"))) != 0);
                    // The hasVTO column is not read in this method, so devices in this list keep
                    // the default value of that field.
                    device.setAlarm((cursor.getInt(cursor
                            .getColumnIndex("isAlarm"))) != 0);

                    devices.add(device);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return devices;
        }
    }

    /**
     * Builds the first free name of the form name plus a counter starting at 1, among devices of
     * the given type. It takes no DBHelper lock, unlike the other queries, and returns null if the
     * query throws.
     */
    public String getDefaultDevName(String name, int type) {
        List<String> devName = new ArrayList<String>();
        // The type is formatted straight into the SQL text, while the name prefix is bound; this
        // String.format has no Locale argument, so the digits follow the default locale.
        String sql = String.format("SELECT %s FROM devices where %s = %s and %s like ?",
                "devicename",
                "type", type, "devicename");
        Cursor cursor = null;
        try {
            cursor = com.mm.db.DBHelper.instance()
                    .getDatabase()
                    .rawQuery(sql,
                            new String[] { name + "%" });
            while (cursor.moveToNext()) {
                devName.add(cursor.getString(cursor.getColumnIndex("devicename")));
            }
            boolean bFlag = true;
            int num = 1;
            String defName = "";
            // Starts at counter 1 and rescans the whole list after each clash, stopping when no
            // stored name equals the candidate. Example: with name "Cam" and stored names "Cam1",
            // "Cam2" and "Cam10", the candidates "Cam1" and "Cam2" clash and the result is "Cam3".
            // With no stored names the result is "Cam1".
            while (bFlag) {
                defName = name + num;
                bFlag = false;
                for (String temp : devName) {
                    defName = name + num;
                    // The comparison is exact and case-sensitive, so a stored "cam1" does not
                    // block the candidate "Cam1".
                    if (temp.equals(defName)) {
                        bFlag = true;
                        num += 1;
                        break;
                    }
                }
            }
            return defName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Finds the device that owns a channel by reading the channel's did column in a subquery. It
     * returns null when the channel or its device does not exist, or when the query throws.
     */
    public Device getDeviceByChannelID(int channelId) {
        synchronized (com.mm.db.DBHelper.instance()) {
            Device device = null;
            Cursor cursor = null;
            try {
                cursor = com.mm.db.DBHelper.instance()
                        .getDatabase()
                        .rawQuery("SELECT * FROM devices WHERE id = (SELECT did FROM channels WHERE id = ?)",
                                new String[] { String.valueOf(channelId) });
                // At most one row is read; unlike the other lookups, this one uses if rather than
                // while.
                if (cursor.moveToNext()) {
                    // Here the type comes from the row, because only the channel id is known.
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    if (type == 1) {
                        DoorDevice doorDevice = new DoorDevice();
                        device = doorDevice;
                        DoorDetail doorDetail = com.mm.db.DoorDetailManager.instance()
                                .getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                        if (doorDetail != null) {
                            doorDevice.setSoundOnly(doorDetail.getSoundonly());
                            doorDevice.setSubscribe(doorDetail.getSubscribe());
                            doorDevice.setmRoomNo(doorDetail.getRoomno());
                        }
                    } else if (type == 2) {
                        AlarmBoxDevice tmpDev = new AlarmBoxDevice();
                        device = tmpDev;
                    } else {
                        device = new Device();
                    }
                    device.setType(type);
                    device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    device.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    device.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    device.setUserName(cursor.getString(cursor
                            .getColumnIndex("username")));
                    device.setPassWord(cursor.getString(cursor
                            .getColumnIndex("password")));
                    device.setDeviceName(cursor.getString(cursor
                            .getColumnIndex("devicename")));
                    device.setChannelCount(cursor.getInt(cursor
                            .getColumnIndex("channelcount")));
                    device.setPreviewType(cursor.getInt(cursor
                            .getColumnIndex("previewType")));
                    device.setPlaybackType(cursor.getInt(cursor
                            .getColumnIndex("playbackType")));
                    device.setUid(cursor.getString(cursor
                            .getColumnIndex("uid")));
                    device.setDeviceType(cursor.getInt(cursor
                            .getColumnIndex("devicetype")));
                    // Only a stored 1 counts as true in this method and the lookups below, so a
                    // stored 2 would read as false.
                    device.setSupportPreview((cursor.getInt(cursor
                            .getColumnIndex("isSupportPreview")) == 1));
                    // Unlike getAllDevice, the single-device lookups also read the hasVTO column.
                    device.setHasVTO((cursor.getInt(cursor
                            .getColumnIndex("hasVTO")) == 1));
                    device.setAlarm((cursor.getInt(cursor
                            .getColumnIndex("isAlarm")) == 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return device;
        }
    }

    /**
     * Loads one device by primary key, returning null when no row matches or the query throws.
     */
    public Device getDeviceByID(int id) {
        synchronized (com.mm.db.DBHelper.instance()) {

            Device device = null;
            Cursor cursor = null;
            try {
                cursor = com.mm.db.DBHelper.instance().getDatabase()
                        .rawQuery("SELECT * FROM devices where id = ?", new String[] { String.valueOf(id) });
                // The loop keeps only the last row read; with one row per id it runs at most once.
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    if (type == 1) {
                        DoorDevice doorDevice = new DoorDevice();
                        device = doorDevice;
                        // The detail is fetched with the id read from the row, which equals the
                        // argument.
                        DoorDetail doorDetail = com.mm.db.DoorDetailManager.instance()
                                .getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                        if (doorDetail != null) {
                            doorDevice.setSoundOnly(doorDetail.getSoundonly());
                            doorDevice.setSubscribe(doorDetail.getSubscribe());
                            doorDevice.setmRoomNo(doorDetail.getRoomno());
                        }

                    } else if (type == 2) {
                        AlarmBoxDevice tmpDev = new AlarmBoxDevice();
                        device = tmpDev;
                    } else {
                        device = new Device();
                    }
                    device.setType(type);
                    device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    device.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    device.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    device.setUserName(cursor.getString(cursor
                            .getColumnIndex("username")));
                    device.setPassWord(cursor.getString(cursor
                            .getColumnIndex("password")));
                    device.setDeviceName(cursor.getString(cursor
                            .getColumnIndex("devicename")));
                    device.setChannelCount(cursor.getInt(cursor
                            .getColumnIndex("channelcount")));
                    device.setPreviewType(cursor.getInt(cursor
                            .getColumnIndex("previewType")));
                    device.setPlaybackType(cursor.getInt(cursor
                            .getColumnIndex("playbackType")));
                    device.setUid(cursor.getString(cursor
                            .getColumnIndex("uid")));

                    device.setDeviceType(cursor.getInt(cursor
                            .getColumnIndex("devicetype")));
                    device.setSupportPreview((cursor.getInt(cursor
                            .getColumnIndex("isSupportPreview")) == 1));
                    device.setHasVTO((cursor.getInt(cursor
                            .getColumnIndex("hasVTO")) == 1));
                    device.setAlarm((cursor.getInt(cursor
                            .getColumnIndex("isAlarm")) == 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return device;
        }
    }

    /**
     * Looks the device up by its ip column, which holds the value passed in as deviceSN. If
     * several rows share that value, the last one read wins; with no match the result is null.
     */
    public Device getDeviceBySN(String deviceSN) {
        synchronized (com.mm.db.DBHelper.instance()) {

            Device device = null;
            Cursor cursor = null;
            try {
                cursor = com.mm.db.DBHelper.instance().getDatabase()
                        .rawQuery("select * from devices where ip = ?", new String[] { deviceSN });
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    // A type 1 row becomes a DoorDevice. Every other type, type 2 included, comes
                    // back as a plain Device here, unlike in getAllDevice and getDeviceByID.
                    if (type == 1) {
                        DoorDevice doorDevice = new DoorDevice();
                        device = doorDevice;
                        DoorDetail doorDetail = com.mm.db.DoorDetailManager.instance()
                                .getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                        if (doorDetail != null) {
                            doorDevice.setSoundOnly(doorDetail.getSoundonly());
                            doorDevice.setSubscribe(doorDetail.getSubscribe());
                            doorDevice.setmRoomNo(doorDetail.getRoomno());
                        }

                    } else {
                        device = new Device();
                    }
                    device.setType(type);
                    device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    device.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    device.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    device.setUserName(cursor.getString(cursor
                            .getColumnIndex("username")));
                    device.setPassWord(cursor.getString(cursor
                            .getColumnIndex("password")));
                    device.setDeviceName(cursor.getString(cursor
                            .getColumnIndex("devicename")));
                    device.setChannelCount(cursor.getInt(cursor
                            .getColumnIndex("channelcount")));
                    device.setPreviewType(cursor.getInt(cursor
                            .getColumnIndex("previewType")));
                    device.setPlaybackType(cursor.getInt(cursor
                            .getColumnIndex("playbackType")));
                    device.setUid(cursor.getString(cursor
                            .getColumnIndex("uid")));
                    device.setDeviceType(cursor.getInt(cursor
                            .getColumnIndex("devicetype")));
                    device.setSupportPreview((cursor.getInt(cursor
                            .getColumnIndex("isSupportPreview")) == 1));
                    device.setHasVTO((cursor.getInt(cursor
                            .getColumnIndex("hasVTO")) == 1));
                    device.setAlarm((cursor.getInt(cursor
                            .getColumnIndex("isAlarm")) == 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return device;
        }
    }

    /**
     * Finds a device by its uid column, with the same type handling as getDeviceBySN: DoorDevice
     * for type 1, plain Device otherwise. It returns null when nothing matches.
     */
    public Device getDeviceByUID(String uid) {
        synchronized (com.mm.db.DBHelper.instance()) {
            Device device = null;
            Cursor cursor = null;
            try {
                cursor = com.mm.db.DBHelper.instance().getDatabase()
                        .rawQuery("SELECT * FROM devices where uid = ?", new String[] { String.valueOf(uid) });
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    if (type == 1) {
                        DoorDevice doorDevice = new DoorDevice();
                        device = doorDevice;
                        DoorDetail doorDetail = com.mm.db.DoorDetailManager.instance()
                                .getDetailByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                        if (doorDetail != null) {
                            doorDevice.setSoundOnly(doorDetail.getSoundonly());
                            doorDevice.setSubscribe(doorDetail.getSubscribe());
                            doorDevice.setmRoomNo(doorDetail.getRoomno());
                        }
                    } else {
                        device = new Device();
                    }
                    device.setType(type);
                    device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    device.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    device.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    device.setUserName(cursor.getString(cursor
                            .getColumnIndex("username")));
                    device.setPassWord(cursor.getString(cursor
                            .getColumnIndex("password")));
                    device.setDeviceName(cursor.getString(cursor
                            .getColumnIndex("devicename")));
                    device.setChannelCount(cursor.getInt(cursor
                            .getColumnIndex("channelcount")));
                    device.setPreviewType(cursor.getInt(cursor
                            .getColumnIndex("previewType")));
                    device.setPlaybackType(cursor.getInt(cursor
                            .getColumnIndex("playbackType")));
                    device.setUid(cursor.getString(cursor
                            .getColumnIndex("uid")));
                    device.setDeviceType(cursor.getInt(cursor
                            .getColumnIndex("devicetype")));
                    device.setSupportPreview((cursor.getInt(cursor
                            .getColumnIndex("isSupportPreview")) == 1));
                    device.setHasVTO((cursor.getInt(cursor
                            .getColumnIndex("hasVTO")) == 1));
                    device.setAlarm((cursor.getInt(cursor
                            .getColumnIndex("isAlarm")) == 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return device;
        }
    }

    /**
     * Stores a device as a single-channel entry with a freshly generated uid, then creates its
     * channel and alarm channels. The device object passed in is changed in place before it is
     * saved.
     */
    public void insertCloudDevice(Device device, String ip, String uid) {
        // addDevice takes this same lock again inside; Java monitors are reentrant, so the nested
        // lock does not block.
        synchronized (com.mm.db.DBHelper.instance()) {
            try {
                UUID uuid = UUID.randomUUID();
                device.setChannelCount(1);
                // A random UUID always replaces any uid already set on the device. The uid
                // parameter is not used for this column; it is passed only to the alarm channel
                // call below.
                device.setUid(uuid.toString().trim());
                device.setPreviewType(1);
                device.setPlaybackType(2);
                instance().addDevice(device);
                // The sequence is read again after addDevice returns, while the lock is still
                // held, so it still refers to the row just inserted.
                int deviceId = com.mm.db.DBHelper.instance().getSequence("devices");
                // A value of -1 from getSequence skips creating the channel and alarm channels,
                // leaving a device row without them.
                if (deviceId != -1) { // create channel name
                    // The channel name is the ip argument, a space, and the channel number padded
                    // to two digits; for ip "Gate" it is "Gate 01".
                    String ChannelName = String.format(Locale.US, "%s %02d", ip, 1);
                    com.mm.db.ChannelManager.instance().insertChannelsByDid(deviceId, new String[] { ChannelName });
                    com.mm.db.AlarmChannelManager.instance().insertAlarmChannelByDev(deviceId, 20, uid);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns true only for a non-null device whose ip and port strings both equal the fixed
     * values below; the check is exact and case-sensitive and involves no database access.
     */
    public boolean isDHDemo(Device device) {
        if (device == null) {
            return false;
        }
        if (device.getIp().equals("203.0.113.10")) {
            if (device.getPort().equals("37777")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether any device of the given type already uses this ip and port pair.
     */
    public boolean isDevExist(String ip, String port, int type) {
        boolean isexit = false;
        synchronized (com.mm.db.DBHelper.instance()) {
            Cursor cursor = com.mm.db.DBHelper.instance()
                    .getDatabase()
                    .rawQuery("SELECT count(*) FROM devices WHERE ip = ? and port = ? and type = ?",
                            new String[] { ip, port, String.valueOf(type) });

            // count(*) always returns exactly one row, so the loop runs once and the test is
            // whether that count is above zero.
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    isexit = true;
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return isexit;
        }
    }

    /**
     * True when a device of the given type already has this name, or already has this ip and port
     * pair. Example: with a stored row named "Hall" at ip "a" and port "1", the call ("Hall", "b",
     * "2") matches on the name and ("Lobby", "a", "1") matches on the address.
     */
    public boolean isDevExist(String name, String ip, String port, int type) {
        boolean isexit = false;
        synchronized (com.mm.db.DBHelper.instance()) {
            Cursor cursor = com.mm.db.DBHelper.instance()
                    .getDatabase()
                    .rawQuery("SELECT count(*) FROM devices WHERE (devicename = ? or (ip = ? and port = ?)) and type = ?",
                            new String[] { name, ip, port, String.valueOf(type) });

            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    isexit = true;
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return isexit;

        }

    }

    /**
     * True when a device of the same type already uses this exact name; devices of other types may
     * reuse it.
     */
    public boolean isNameExist(String name, int type) {
        boolean isexit = false;
        synchronized (com.mm.db.DBHelper.instance()) {
            Cursor cursor = com.mm.db.DBHelper.instance()
                    .getDatabase()
                    .rawQuery("SELECT count(*) FROM devices WHERE devicename = ? and type = ?",
                            new String[] { name, String.valueOf(type) });

            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    isexit = true;
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return isexit;
        }

    }

    /**
     * Changes only the devicetype column value, by loading the full device and saving it again
     * through updateDevice. It returns true when the two types are equal or the id has no row,
     * because there is then nothing to write.
     */
    public boolean upDateDeviceType(int newDeviceType, int originDeviceType, int deviceId) {
        if (newDeviceType != originDeviceType) {
            // The lookup and the save each take the DBHelper lock on their own, not together as
            // one step.
            Device dev = getDeviceByID(deviceId);
            if (dev != null) {
                dev.setDeviceType(newDeviceType);
                return updateDevice(dev);
            }
        }
        return true;
    }

    /**
     * Updates only the channelcount column of one device, leaving the other columns and the door
     * detail record as they are.
     */
    public void updateChnCountById(int id, int count) {
        synchronized (com.mm.db.DBHelper.instance()) {
            String updateCountSql = String.format(Locale.US, "UPDATE %s SET %s = ? WHERE %s = ?",
                    "devices",
                    "channelcount",
                    "id");
            com.mm.db.DBHelper.instance().getDatabase()
                    .execSQL(updateCountSql, new String[] { String.valueOf(count), String.valueOf(id) });
        }
    }

    /**
     * Overwrites eleven columns of the row whose id matches the device. The type, uid and hasVTO
     * columns are left alone, so changing a device's type or uid has no effect here. It always
     * returns true when no exception is thrown.
     */
    public boolean updateDevice(Device device) {
        synchronized (com.mm.db.DBHelper.instance()) {
            // Eleven SET columns plus the id in the WHERE clause make twelve placeholders, and the
            // value array below must follow the same order.
            String updatesql = String.format(
                    Locale.US,
                    "UPDATE devices SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? ,%s=? , %s=?, %s=?, %s=? ,%s=? where %s=?",
                    "ip",
                    "port",
                    "username",
                    "password",
                    "devicename", "channelcount",
                    "devicetype",
                    "isSupportPreview",
                    "previewType",
                    "playbackType",
                    "isAlarm", "id");

            com.mm.db.DBHelper.instance().getDatabase().execSQL(updatesql, new Object[] { device.getIp(), device.getPort(), device.getUserName(), device.getPassWord(), device.getDeviceName(), device.getChannelCount(), device.getDeviceType(), (device.isSupportPreview() ? 1
                    : 0), device.getPreviewType(), device.getPlaybackType(), (device.isAlarm() ? 1 : 0), device.getId() });
            // As in addDevice, type 1 requires the object to be a DoorDevice, and its detail
            // record is updated by the same device id.
            if (device.getType() == 1) {
                DoorDevice doorDevice = (DoorDevice) device;
                DoorDetail doorDetail = new DoorDetail(doorDevice.getId(),
                        doorDevice.getSubscribe(),
                        doorDevice.getSoundOnly(), doorDevice.getmRoomNo());
                com.mm.db.DoorDetailManager.instance().updateDetail(doorDetail);
            }
        }
        return true;
    }

    /**
     * Writes only the hasVTO column, the one column that addDevice and updateDevice never set. The
     * value is stored as given, and the lookups read it back as true only when it equals 1.
     */
    public boolean updateDeviceAboutVTO(int hasVTO, int id) {
        synchronized (com.mm.db.DBHelper.instance()) {
            com.mm.db.DBHelper.instance().getDatabase().execSQL("UPDATE devices SET hasVTO=? where id=?", new Object[] {
                    hasVTO, id });
        }
        return true;
    }
}
