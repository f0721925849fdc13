/*
 * Brings an existing local database up to schema version 106 in numbered steps, using the SQLite
 * user version (getVersion and setVersion) to decide which steps still have to run.
 * upgradeDatabase is the entry point: it runs the step to 100, stops if the version is still below
 * 100, then calls the steps to 101 through 106 in ascending order. Each step holds the DBHelper
 * lock, checks the version itself, and runs its changes in a transaction with setVersion last, so
 * a step that throws does not advance the version. Steps add columns with ALTER TABLE, fill or
 * rewrite existing rows, and in one case edit a device row through DeviceManager.
 */
package com.mm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Locale;

public class PhoneDBVersionManager {
    private static PhoneDBVersionManager dbVersionManager = null;
    
    /**
     * Lazily built single instance; synchronized so concurrent first calls share one object.
     */
    public static synchronized PhoneDBVersionManager instance() {
        if (null == dbVersionManager) {
            dbVersionManager = new PhoneDBVersionManager();
        }
        return dbVersionManager;
    }
    
    private void upgradeToVersion100(SQLiteDatabase db, Context context){
        synchronized (DBHelper.instance()) {
            if(db.getVersion() >= 100){
                // A database already at 100 goes straight on to the next step, which does nothing
                // if the version is already 101 or higher.
                upgradeToVersion101(db);
            }else{
                // Exceptions are printed and swallowed. endTransaction without success rolls the
                // step back and leaves the version as it was, so the step is retried on the next
                // upgrade; later steps wait until it succeeds.
                db.beginTransaction();
                try{
                    StringBuilder sql = new StringBuilder();
                    sql.append("ALTER TABLE ");
                    sql.append("pushs");
                    sql.append(" ADD ");
                    sql.append("pushtype");
                    sql.append(" INTEGER");
                    //执行修改推送报警表数据库对应的推送类型
                    db.execSQL(sql.toString());
                    
                    
                    // Each existing push row gets pushtype 0, since a column added without a
                    // default would otherwise read NULL.
                    String pushTypeSql = "UPDATE pushs SET pushtype = ? WHERE id = ?";
                    SQLiteStatement pushTypeStatement = db.compileStatement(pushTypeSql);
                    Cursor pushCursor = db.rawQuery("SELECT id FROM pushs",null);
                    while(pushCursor.moveToNext()){
                        pushTypeStatement.bindLong(1, 0);
                        pushTypeStatement.bindLong(2, pushCursor.getInt(0));
                        pushTypeStatement.execute();
                    }
                    pushCursor.close();
                    //创建新的报警通道输出通道
                    String alarmChannelSql = "INSERT INTO alarmchannel("  
                            + "did"
                            + ","
                            + "num"
                            + ","
                            + "name"
                            + ","
                            + "state"
                            + ")"
                            + " VALUES(?,?,?,?)"
                            ;
                    // Adds 20 alarm output rows for every device: num 0 to 19, names "Alarm out
                    // channel 1" to "Alarm out channel 20", state 0. For example device id 7 gets
                    // (7, 0, "Alarm out channel 1", 0) up to (7, 19, "Alarm out channel 20", 0).
                    SQLiteStatement alarmChannelStatement = db.compileStatement(alarmChannelSql);
                    //获取设备内的DID
                    Cursor  deviceCursor = db.rawQuery("SELECT id FROM devices", null);
                    while(deviceCursor.moveToNext()){
                        //报警输出个数暂定为20
                        int did = deviceCursor.getInt(0);
                        for(int i = 0; i<20; ++i){
                            // Locale.US keeps the number in ASCII digits, so the stored names are
                            // the same on every phone language.
                            String name = "Alarm out channel " + String.format(Locale.US, "%d", i+1);
                            alarmChannelStatement.bindLong(1, did);
                            alarmChannelStatement.bindLong(2, i);
                            alarmChannelStatement.bindString(3, name);
                            alarmChannelStatement.bindLong(4, 0);
                            alarmChannelStatement.execute();
                        }
                    }
                    deviceCursor.close();
                    
                    // Marked successful before setVersion; both the row changes and the new
                    // version are committed when endTransaction runs in finally.
                    db.setTransactionSuccessful();
                    db.setVersion(100);
                }catch(Exception e){
                    e.printStackTrace();
                }finally{
                    db.endTransaction();
                }
            }            
        }
    }
    
    private void upgradeToVersion101(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            if (db.getVersion() < 101) {
                db.beginTransaction();
                try {
                    StringBuilder sql = new StringBuilder();
                    sql.append("ALTER TABLE ");
                    sql.append("devices");
                    sql.append(" ADD ");
                    sql.append("previewType");
                    // Existing device rows take the column defaults: previewType 1 and, below,
                    // playbackType 2.
                    sql.append(" INTEGER default 1");

                    // 添加新字段视频上传模式(类似预览还是回放）
                    db.execSQL(sql.toString());

                    StringBuilder transV = new StringBuilder();
                    transV.append("ALTER TABLE ");
                    transV.append("devices");
                    transV.append(" ADD ");
                    transV.append("playbackType");
                    transV.append(" INTEGER default 2");
                    // 添加传输视频是切割还是延时的
                    db.execSQL(transV.toString());

                    db.setTransactionSuccessful();
                    db.setVersion(101);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }

            }

        }
    }
    
    private void upgradeToVersion102(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            if (db.getVersion() < 102) {
                db.beginTransaction();
                try {
                    // Adds three device columns and two channel columns, each with a default so
                    // existing rows get a value without a separate update.
                    db.execSQL("ALTER TABLE devices" + 
                            " ADD devicetype" + " INTEGER default 3");
                    db.execSQL("ALTER TABLE devices" + 
                            " ADD isSupportPreview" + " INTEGER default 0");
                    db.execSQL("ALTER TABLE devices" + 
                            " ADD hasVTO" + " INTEGER default 0");
                    db.execSQL("ALTER TABLE channels" +
                            " ADD previewno" + " INTEGER default -1");
                    db.execSQL("ALTER TABLE channels" + 
                            " ADD isVTO" + " INTEGER default 0");
                    // Rewrites each group's channelMap to keep only the part of every
                    // comma-separated entry before its first '&'.
                    Cursor cur = db.rawQuery("select * from groups", null);
                    while(cur.moveToNext()){
                        StringBuffer mapVal = new StringBuffer();
                        String map = cur.getString(cur.getColumnIndex("channelMap"));
                        // A null channelMap is left as it is.
                        if (map == null) {
                            continue;
                        }
                        // Example: "3&1,5&0" splits into "3&1" and "5&0", keeps "3" and "5", and
                        // is stored as "3,5"; an entry with no '&' is kept whole, and an empty map
                        // stays empty.
                        String[] maps = map.split(",");
                        for(int i = 0, length = maps.length; i < length; ++i){
                            String val = maps[i].split("&")[0];
                            if(i == 0){
                                mapVal.append(val);
                            }else{
                            mapVal.append("," + val);
                            }
                        }
                        SQLiteStatement statement = db.compileStatement("UPDATE groups"
                                + " SET channelMap = ? WHERE id = ?");
                        statement.bindString(1, mapVal.toString());
                        // The first column of the groups row is taken as its id.
                        statement.bindLong(2, cur.getInt(0));
                        statement.execute();
                    }
                    cur.close();
                    db.setTransactionSuccessful();
                    db.setVersion(102);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }
    
    private void upgradeToVersion103(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            if (db.getVersion() < 103) {
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE devices" + 
                            " ADD type" + " INTEGER default 0");
                    db.setTransactionSuccessful();
                    db.setVersion(103);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    private void upgradeToVersion104(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            if (db.getVersion() < 104) {
                db.beginTransaction();
                try {
                    // When there is no device with id 1 the return still runs the finally, so the
                    // transaction ends without success and this step does not set the version.
                    Device device = DeviceManager.instance().getDeviceByID(1);
                    if (device == null) {
                        return;
                    }

                    // Only when device 1 still holds exactly this address and port are its address
                    // and login replaced and saved through DeviceManager; any other device 1 is
                    // left unchanged while the version still moves to 104.
                    if (device.getIp().equals("203.0.113.1") && device.getPort().equals("37777")) {
                        device.setIp("203.0.113.2");
                        device.setPort("37777");
                        device.setUserName("guest");
                        device.setPassWord("PASSWORD_PLACEHOLDER");
                        DeviceManager.instance().updateDevice(device);
                    }
                    
                    db.setTransactionSuccessful();
                    db.setVersion(104);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    private void upgradeToVersion105(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            if (db.getVersion() < 105) {
                db.beginTransaction();
                try {
                    // Existing devices get isAlarm 0 from the default.
                    db.execSQL("ALTER TABLE devices" + " ADD isAlarm" + " INTEGER DEFAULT 0");
                    db.setTransactionSuccessful();
                    db.setVersion(105);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }
    
    private void upgradeToVersion106(SQLiteDatabase db) {
        synchronized (DBHelper.instance()) {
            if (db.getVersion() < 106) {
                db.beginTransaction();
                try {
                    StringBuilder roomNO = new StringBuilder();
                    roomNO.append("ALTER TABLE ");
                    roomNO.append("doordetail");
                    roomNO.append(" ADD ");
                    roomNO.append("roomno");
                    roomNO.append(" VARCHAR");

                    // Added without a default, so existing doordetail rows read roomno as NULL.
                    db.execSQL(roomNO.toString());

                    db.setTransactionSuccessful();
                    db.setVersion(106);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }

        }
    }
    
    /**
     * Call with the open database during an upgrade; calling it on an already current database
     * changes nothing, since each step skips itself once the version has reached its number.
     */
    public void upgradeDatabase(SQLiteDatabase db, Context context){
        upgradeToVersion100(db, context);
        // The step to 100 swallows its own errors, so the version is checked again here and
        // nothing later runs while it is still below 100.
        if (db.getVersion() < 100) {
            return;
        }
        upgradeToVersion101(db);
        upgradeToVersion102(db);
        upgradeToVersion103(db);
        upgradeToVersion104(db);
        upgradeToVersion105(db);
        upgradeToVersion106(db);
    }
        
}
