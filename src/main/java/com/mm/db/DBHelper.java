/*
 * Owns the single SQLite handle for devicechannel.db and defines the schema of its tables. Callers
 * first call init to store a Context. They then call open, or getDatabase, which opens lazily, and
 * then initDataBase, which creates any missing tables. For phones, initDataBase also runs a
 * version upgrade and seeds a push id, demo devices and demo groups once, recording that in
 * SharedPreferences. DoorDetailManager and EmapManager lock on the DBHelper instance and fetch the
 * handle through getDatabase, so they share its monitor with open, close and getSequence.
 */
package com.mm.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mm.buss.oem.OEMMoudle;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DBHelper {

    /**
     * PHONE makes initDataBase also run the upgrade and the one-time seeding; PAD only creates the
     * tables.
     */
    public static enum DB_TYPE {
        PHONE, PAD
    }
    
    private static final String DBNAME = "devicechannel.db";
    /**
     * Every CREATE uses IF NOT EXISTS, so initDataBase can run on each start without touching
     * existing tables or rows.
     */
    private static final String DEVICE_SQL = "CREATE TABLE IF NOT EXISTS devices("
            + "id INTEGER PRIMARY KEY autoincrement,ip VARCHAR,port INTEGER,username VARCHAR,password VARCHAR,devicename VARCHAR,channelcount INTEGER,uid VARCHAR)";
    private static final String CHANNEL_SQL = "CREATE TABLE IF NOT EXISTS channels("
            + "id INTEGER PRIMARY KEY autoincrement,did INTEGER,num INTEGER,name VARCHAR,isplay INTEGER DEFAULT 0,playNum INTEGER DEFAULT 0,isfavorite INTEGER DEFAULT 0)";
    private static final String GROUP_SQL = "CREATE TABLE IF NOT EXISTS groups("
            + "id INTEGER PRIMARY KEY autoincrement,name VARCHAR,channelMap VARCHAR)";
    private static final String PUSH_SQL = "CREATE TABLE IF NOT EXISTS pushs("
            + "id INTEGER PRIMARY KEY autoincrement,channelId INTEGER,deviceId INTEGER,type VARCHAR,uid VARCHAR,period bigint)";
    private static final String ALARM_SQL = "CREATE TABLE IF NOT EXISTS alarmchannel("
            + "id INTEGER PRIMARY KEY autoincrement,name VARCHAR,did INTEGER,num INTEGER,state INTEGER)";
    private static final String EMAP_SQL= "CREATE TABLE IF NOT EXISTS emap("
            + "id INTEGER PRIMARY KEY autoincrement,name VARCHAR,path VARCHAR,desc VARCHAR)";
    private static final String PRECHANNEL_SQL= "CREATE TABLE IF NOT EXISTS prechannels("
            + "id INTEGER PRIMARY KEY autoincrement,split INTEGER,memorymsg VARCHAR)";
    private static final String DOOR_DETAIL_SQL= "CREATE TABLE IF NOT EXISTS doordetail("
            + "id INTEGER PRIMARY KEY autoincrement,deivceid INTEGER,subscribe INTEGER,soundonly INTEGER)";
    private static final String MESSAGE_SQL = "CREATE TABLE IF NOT EXISTS messages("
            + "id INTEGER PRIMARY KEY autoincrement,sn VARCHAR,devicename VARCHAR,uid VARCHAR,channelnum INTEGER,alarmtype VARCHAR"
            + ",alarmtime VARCHAR,checked INTEGER default 0,alarmenable INTEGER default 0)";

    private static final String ALARMPART_SQL = "CREATE TABLE IF NOT EXISTS alarmpart("
            + "id INTEGER PRIMARY KEY autoincrement,alarmboxsn VARCHAR,sn VARCHAR,name VARCHAR,channelID INTEGER,state VARCHAR"
            + ",partType INTEGER,assDeviceSn VARCHAR,assChannelID INTEGER,modeState INTEGER default 0,enable INTEGER default 0)";

    /**
     * Set by init and used by getDatabase and the no-argument open; stays null until init runs.
     */
    private Context context;
    /**
     * Null until an open succeeds and again after close; getDatabase reopens it on demand.
     */
    private SQLiteDatabase mDataBase;
    private static DBHelper dbHelper;

    /**
     * Lazily created singleton; the method is synchronized, so concurrent first calls still share
     * one instance.
     */
    public static synchronized DBHelper instance() {
        if (dbHelper == null) {
            dbHelper = new DBHelper();
        }
        return dbHelper;
    }

    public synchronized void init(Context context) {
        this.context = context;
    }

    /**
     * Does nothing unless a database is already open, so open or getDatabase must come first.
     */
    public void initDataBase(Context context, DB_TYPE type) {
        if (mDataBase != null) {
            mDataBase.execSQL(DEVICE_SQL);
            mDataBase.execSQL(CHANNEL_SQL);
            mDataBase.execSQL(GROUP_SQL);
            mDataBase.execSQL(PUSH_SQL);
            mDataBase.execSQL(ALARM_SQL);
            mDataBase.execSQL(EMAP_SQL);
            mDataBase.execSQL(PRECHANNEL_SQL);
            mDataBase.execSQL(DOOR_DETAIL_SQL);
            mDataBase.execSQL(MESSAGE_SQL);
            mDataBase.execSQL(ALARMPART_SQL);
           
            //do upgrade for phone
            if (type == DB_TYPE.PHONE) {
                // The upgrade runs before seeding, so the demo inserts below see whatever schema
                // this step leaves.
                PhoneDBVersionManager.instance().upgradeDatabase(mDataBase, context);
                InitDeviceUID(context);
                InitDemoDevice(context);
                initDemoGroup(context);
            }
        }
    }

    //init device uid
    private void InitDeviceUID(Context context) {
        // Generates a random UUID as the push id only when none is stored, so the value stays the
        // same across starts.
        SharedPreferences sp = context.getSharedPreferences("demoDevice", Context.MODE_PRIVATE);
        if (sp.getString("pushId", null) == null) {
            Editor edit = sp.edit();
            edit.putString("pushId", UUID.randomUUID().toString());
            edit.commit();
        }
    }

    // adds the demo devices and their channels on first start
    private void InitDemoDevice(Context context) {
        SharedPreferences sp = context.getSharedPreferences("demoDevice", Context.MODE_PRIVATE);
        // The init flag in the demoDevice prefs is written only after the seeding transaction is
        // marked successful, so a failed run is retried on the next start.
        boolean isInit = sp.getBoolean("init", false);

        if (!isInit) {
            // All demo devices and channels go in one transaction. Any exception, such as a port
            // string that Integer.valueOf cannot parse or a null demo list, skips
            // setTransactionSuccessful, so endTransaction rolls everything back.
            mDataBase.beginTransaction();
            try {
                List<Device> demoDevices = OEMMoudle.instance().getDemoDevices();

                for (Device device : demoDevices) {
                    int channelCount = Integer.valueOf(device.getChannelCount());
                    int did = -1;
                    UUID uid = UUID.randomUUID();
                    String deviceName = device.getDeviceName();
                    String ip = device.getIp();
                    int port = Integer.valueOf(device.getPort());
                    String username = device.getUserName();
                    String password = device.getPassWord();
                    int devicetype = Integer.valueOf(device.getDeviceType());
                    mDataBase.execSQL(
                            "INSERT INTO devices(ip,port,username,password,devicename,channelcount,uid,devicetype) VALUES(?,?,?,?,?,?,?,?)",
                            new Object[] { ip, port, username, password, deviceName, channelCount, uid.toString(), devicetype });

                    // sqlite_sequence holds the last AUTOINCREMENT value handed out for devices,
                    // which after the insert above is the new row's id. If no row comes back, did
                    // stays -1 and no channels are added.
                    Cursor cursor = mDataBase.rawQuery("SELECT seq FROM  sqlite_sequence WHERE name = ?", new String[] { "devices" });
                    while (cursor.moveToNext()) {
                        did = cursor.getInt(0);
                    }
                    cursor.close();
                    if (did != -1) {
                        // Adds one channel per reported count, with a 0-based num and a 1-based
                        // two-digit label: a count of 4 yields nums 0 to 3 named Channel 01 to
                        // Channel 04. Locale.US keeps the digits ASCII.
                        for (int channelNum = 0; channelNum < channelCount; channelNum++) {
                            String name = "Channel " + String.format(Locale.US, "%02d", channelNum + 1);
                            mDataBase.execSQL("INSERT INTO channels(did,num,name) VALUES(?,?,?)", new Object[] { did, channelNum, name });

                        }
                    }
                }

                mDataBase.setTransactionSuccessful();

                Editor edit = sp.edit();
                edit.putBoolean("init", true);
                edit.commit();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDataBase.endTransaction();
            }
        } else {
            // After seeding has happened, this still makes sure a push id exists in the same prefs
            // file.
            String pushId = sp.getString("pushId", null);
            if (pushId == null) {
                Editor edit = sp.edit();
                edit.putString("pushId", UUID.randomUUID().toString());
                edit.commit();
            }
        }
    }

    private void initDemoGroup(Context context) {
        SharedPreferences sp = context.getSharedPreferences("demoGroup", Context.MODE_PRIVATE);
        boolean isInit = sp.getBoolean("init", false);

        if (!isInit) {
            List<Group> demoGroups = OEMMoudle.instance().getDemoGroups();
            
            // Groups are added one by one through GroupManager, outside any transaction. A null
            // demo list leaves the flag unset, so the check repeats on the next start.
            if (demoGroups != null) {
                for (Group group : demoGroups) {
                    GroupManager.instance().addGroup(group);
                }
                
                Editor edit = sp.edit();
                edit.putBoolean("init", true);
                edit.commit();
            }
        }
    }

    /**
     * Opens lazily with the Context stored by init. If init was never called, open gets null,
     * returns false, and this returns null.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (mDataBase == null) {
            open(context);
        }
        return mDataBase;
    }

    /**
     * Nulling the field lets a later getDatabase reopen the file.
     */
    public synchronized void close() {
        if (null != mDataBase) {
            mDataBase.close();
            mDataBase = null;
        }
    }

    /**
     * Returns true only when openOrCreateDatabase succeeds; a null Context or a thrown exception
     * yields false. After an exception, mDataBase keeps whatever handle it had before. The given
     * Context is used for this call only and is not stored.
     */
    public synchronized boolean open(Context context) {
        if (context != null) {
            boolean result = false;
            try {
                mDataBase = context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mDataBase != null) {
                return result;
            }
        }
        return false;
    }

    /**
     * Same as open(Context) but uses the stored Context. A null one throws inside the try and
     * yields false.
     */
    public synchronized boolean open() {
        boolean result = false;
        try {
            mDataBase = context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mDataBase != null) {
            return result;
        }
        return false;
    }

    /**
     * Reads the last AUTOINCREMENT value for the table from sqlite_sequence. Returns -1 if the
     * database is closed or the table has no entry yet, for example before its first insert; if
     * several rows came back, the last one read would win.
     */
    public synchronized int getSequence(String tableName) {
        int ret = -1;
        if (mDataBase != null) {
            Cursor cursor = mDataBase.rawQuery("SELECT seq FROM  sqlite_sequence WHERE name = ?", new String[] { tableName });
            while (cursor.moveToNext()) {
                ret = cursor.getInt(0);
            }
            cursor.close();
        }
        return ret;
    }

}
