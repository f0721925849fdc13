/*
 * Reads and writes rows of the messages table through the database from DBHelper. Each data method
 * takes the lock of the DBHelper instance first, so calls from different threads run one at a
 * time, and PhoneDBVersionManager takes the same lock during upgrades. Writes use execSQL or
 * delete with bound arguments, and reads map each cursor row onto a Messages by column name,
 * closing the cursor in finally. The read methods print and swallow exceptions and then return
 * what they have: 0 for counts, a possibly empty list, or a default Messages.
 */
package com.mm.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessagesManager {
    
    /**
     * Created on the first call to instance(); that method is synchronized so two threads cannot
     * each build one.
     */
    private static MessagesManager messageManager = null;
    
    public static synchronized MessagesManager instance() {
        if (null == messageManager) {
            messageManager = new MessagesManager();
        }
        return messageManager;
    }
    
    /**
     * Inserts every field except id, which the database assigns; booleans are stored as 1 or 0,
     * and the eight values are bound in the same order as the column list.
     */
    public void addMessage(Messages messages){
        synchronized (DBHelper.instance()) {
            StringBuilder sql=new StringBuilder();
            // Locale.US fixes the formatting locale, so the SQL text does not depend on the
            // phone's language.
            sql.append(String.format(Locale.US, "INSERT INTO %s(%s,%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?,?)"
                    , Messages.TAB_NAME
                    , Messages.COL_DSN
                    , Messages.COL_DEVICENAME
                    , Messages.COL_UID
                    , Messages.COL_CHANNELNUM
                    , Messages.COL_ALARMTYPE
                    , Messages.COL_ALARMTIME
                    , Messages.COL_CHECKED
                    , Messages.COL_ALARMENABLE
                    ));
            DBHelper.instance().getDatabase().execSQL(sql.toString(), new Object[]{
                    messages.getDeviceSN(),
                    messages.getDeviceName(),
                    messages.getUid(),
                    messages.getChannelNum(),
                    messages.getAlarmType(),
                    messages.getAlarmTime(),
                    messages.getChecked() ? 1 : 0,
                    (messages.isAlarmEnable() ? 1 : 0)
            });
        }

    }
    /**
     * Removes every message for one device serial, whatever its channel.
     */
    public void deleteMessageByDeviceSN(String deviceSN){
        synchronized (DBHelper.instance()) {
            StringBuilder sql=new StringBuilder();
            sql.append(String.format("DELETE FROM %s where %s = ?", 
                    Messages.TAB_NAME, Messages.COL_DSN));
            DBHelper.instance().getDatabase().execSQL(sql.toString(), new Object[]{deviceSN});
        }
    }
    
    public void deleteMessageByDeviceSNAndChannelNum(String deviceSN, int channelNum) {
        synchronized (DBHelper.instance()) {
            // The column name "channelnum" is written literally here and has the same value as
            // COL_CHANNELNUM; the channel number is passed as text.
            DBHelper.instance().getDatabase().delete(Messages.TAB_NAME, 
                    Messages.COL_DSN + "=? and " +  "channelnum" +" =?", new String[]{deviceSN, String.valueOf(channelNum)});
        }
    }
    
    /**
     * The id is formatted into the SQL text rather than bound; being an int it can only add digits
     * and a sign.
     */
    public void deleteMessageByID(int id) {
        synchronized (DBHelper.instance()) {
            StringBuilder sql=new StringBuilder();
            sql.append(String.format("DELETE FROM %s where %s = %s", 
                    Messages.TAB_NAME, Messages.COL_ID,id));
            DBHelper.instance().getDatabase().execSQL(sql.toString());
        }
    }
    
    /**
     * Deletes the single row with the smallest id. On an empty table min() gives NULL, id = NULL
     * matches nothing, and nothing is deleted.
     */
    public void deleteMessageItemByFirst(){
        synchronized (DBHelper.instance()) {
            StringBuilder sql=new StringBuilder();
            sql.append("DELETE FROM ");
            sql.append(Messages.TAB_NAME);
            sql.append(" WHERE ");
            sql.append(Messages.COL_ID);
            sql.append(" = ");
            sql.append(String.format("(select min(%s) from %s)", Messages.COL_ID, Messages.TAB_NAME));

            DBHelper.instance().getDatabase().execSQL(sql.toString());
        }
    }
    
    /**
     * COUNT(*) returns one row even for an empty table, so moveToFirst normally succeeds; count
     * stays 0 only if the query throws.
     */
    public int getAllMessageCount(){
        synchronized(DBHelper.instance()){
            Cursor cursor=null;           
            int count = 0;
            try{
                StringBuilder sql=new StringBuilder();
                sql.append("SELECT COUNT(*) FROM ");
                sql.append(Messages.TAB_NAME);
                cursor = DBHelper.instance().getDatabase().rawQuery(sql.toString(), null); 
                                
                if (cursor.moveToFirst()) {
                    count=cursor.getInt(0);
                }

            }catch (Exception e) {
                e.printStackTrace();
                
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return count;
        }
    }
    
    /**
     * Always returns an object: when no row matches, or the query throws, it is a default Messages
     * with id 0, null strings and both flags false. Each matching row overwrites the same fields,
     * so if several rows came back the last one would win.
     */
    public Messages getMessageByID(int id){
        synchronized(DBHelper.instance()){
            Messages messages = new Messages();
            String selection = "";
            Cursor cursor=null;
                               
            try{
                selection = "select * from " + Messages.TAB_NAME + " where " + Messages.COL_ID + " = ?"; 
                // The id is bound as its decimal string, for example 42 becomes "42".
                cursor = DBHelper.instance().getDatabase().rawQuery(selection, new String[]{""+id});
                
                while(cursor.moveToNext()){
                    messages.setId(cursor.getInt(cursor.getColumnIndex(Messages.COL_ID)));
                    messages.setDeviceSN(cursor.getString(cursor.getColumnIndex(Messages.COL_DSN)));
                    messages.setDeviceName(cursor.getString(cursor.getColumnIndex(Messages.COL_DEVICENAME)));
                    messages.setUid(cursor.getString(cursor.getColumnIndex(Messages.COL_UID)));
                    messages.setChannelNum(cursor.getInt(cursor.getColumnIndex(Messages.COL_CHANNELNUM)));
                    messages.setAlarmType(cursor.getString(cursor.getColumnIndex(Messages.COL_ALARMTYPE)));
                    messages.setAlarmTime(cursor.getString(cursor.getColumnIndex(Messages.COL_ALARMTIME)));
                    messages.setChecked(cursor.getInt(cursor.getColumnIndex(Messages.COL_CHECKED)) != 0);
                    messages.setAlarmEnable(cursor.getInt(cursor.getColumnIndex(Messages.COL_ALARMENABLE)) != 0);
                }
            }catch (Exception e) {
                e.printStackTrace();
                
            }  finally {
                if(cursor != null){
                    cursor.close();
                }
            }
            return messages;
        }
    }
    
    /**
     * Returns the device's messages with the highest id first, one new Messages per row; on an
     * exception the rows read so far are still returned.
     */
    public List<Messages> getMessageBySN(String deviceSN){
        synchronized(DBHelper.instance()){
            List<Messages> messages = new ArrayList<Messages>();
            Cursor cursor=null;
            StringBuilder sql=new StringBuilder();
            sql.append("SELECT * FROM ");
            sql.append(Messages.TAB_NAME);
            sql.append(" WHERE ");
            sql.append(Messages.COL_DSN);
            sql.append(" = ? ");
            sql.append("ORDER BY "); 
            sql.append(Messages.COL_ID);
            sql.append(" DESC");
            try{
                cursor = DBHelper.instance().getDatabase().rawQuery(sql.toString(), new String[]{deviceSN});
                
                while(cursor.moveToNext()){
                    Messages m = new Messages();
                    m.setId(cursor.getInt(cursor.getColumnIndex(Messages.COL_ID)));
                    m.setDeviceSN(cursor.getString(cursor.getColumnIndex(Messages.COL_DSN)));
                    m.setDeviceName(cursor.getString(cursor.getColumnIndex(Messages.COL_DEVICENAME)));
                    m.setUid(cursor.getString(cursor.getColumnIndex(Messages.COL_UID)));
                    m.setChannelNum(cursor.getInt(cursor.getColumnIndex(Messages.COL_CHANNELNUM)));
                    m.setAlarmType(cursor.getString(cursor.getColumnIndex(Messages.COL_ALARMTYPE)));
                    m.setAlarmTime(cursor.getString(cursor.getColumnIndex(Messages.COL_ALARMTIME)));
                    m.setChecked(cursor.getInt(cursor.getColumnIndex(Messages.COL_CHECKED)) != 0);
                    m.setAlarmEnable(cursor.getInt(cursor.getColumnIndex(Messages.COL_ALARMENABLE)) != 0);
                    messages.add(m);
                }
            }catch (Exception e) {
                e.printStackTrace();
                
            }  finally {
                if(cursor!=null){
                    cursor.close();
                }
            }
            return messages;
        }
    }
    
    /**
     * Counts one device's rows with a bound serial; returns 0 when none match or the query fails.
     */
    public int getMessageCountBySN(String deviceSN){
        synchronized(DBHelper.instance()){
            Cursor cursor=null;          
            int count = 0;
            try{
                StringBuilder sql=new StringBuilder();
                sql.append(String.format("SELECT COUNT(*) FROM %s where %s = ?", 
                        Messages.TAB_NAME, Messages.COL_DSN));
                cursor = DBHelper.instance().getDatabase().rawQuery(sql.toString(), new String[]{deviceSN});   
                                
                if (cursor.moveToFirst()) {
                    count=cursor.getInt(0);
                }
            }catch (Exception e) {
                e.printStackTrace();
                
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return count;
        }
    }
    
    /**
     * Writes only the checked flag of the row whose id matches; every other field of the argument
     * is ignored, so the id must come from a stored row.
     */
    public void updateMessage(Messages messages){
            synchronized (DBHelper.instance()) {
            StringBuilder sql=new StringBuilder();
            sql.append(String.format(Locale.US, "UPDATE %s SET %s=? where %s=?"
                    , Messages.TAB_NAME
                    , Messages.COL_CHECKED
                    , Messages.COL_ID 
                    ));
            DBHelper.instance().getDatabase().execSQL(sql.toString(), new Object[] {
                    messages.getChecked(),
                    messages.getId()
            });
        }
    }
    
}
