/*
 * Stores and reads alarm part rows in the SQLite table "alarmpart" through the shared database
 * that DBHelper.instance() hands out. Every data method locks on that DBHelper object, so database
 * work from different threads runs one call at a time, and nested calls (insertAlarmPartList to
 * insertAlarmPart to isPartExist) re-enter the same monitor because Java locks are reentrant. Rows
 * are matched in practice by the pair of part sn and alarm box sn: inserts skip a pair that
 * already exists, and updates and single deletes target that pair. Each read method turns cursor
 * rows into AlarmPart objects with the same column-to-setter steps, and the enable flag is kept in
 * the table as 1 or 0.
 */
package com.mm.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlarmPartManager {	
	/**
	 * Lazily created single instance; instance() is synchronized on the class so two threads
	 * calling it first cannot each build one.
	 */
	private static AlarmPartManager alarmPartManager =null;
	public static synchronized AlarmPartManager instance(){
		if(alarmPartManager ==null)
			alarmPartManager=new AlarmPartManager();
		return alarmPartManager;
	}

	/**
	 * Inserts one row unless a row with the same sn and box sn already exists, in which case the
	 * call returns silently with no signal to the caller. Called from insertAlarmPartList, the
	 * existence check and the insert both run under that method's outer lock.
	 */
	public void insertAlarmPart(AlarmPart alarmpart) {
		if( isPartExist(alarmpart.getSnName(), alarmpart.getAlarmboxsn())) return;
		synchronized (DBHelper.instance()) {
			// The nine column names here must stay in the same order as the nine bound values
			// below; reordering one side without the other writes values into the wrong columns.
			String sql = String.format(Locale.US, "INSERT INTO %s(%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?,?,?)", 
										"alarmpart", AlarmPart.COL_ALARMBOXSN, AlarmPart.COL_CHANNELID,AlarmPart.COL_ENABLE,
										AlarmPart.COL_NAME, AlarmPart.COL_SN, AlarmPart.COL_PARTTYPE,AlarmPart.COL_ASS_CHANNEL_ID,
                                        AlarmPart.COL_ASS_DEVICE_SN, AlarmPart.COL_MODE_STATE);
			DBHelper.instance().getDatabase().execSQL(sql, new Object[] {
					alarmpart.getAlarmboxsn(),
					alarmpart.getChannelID(),
					alarmpart.isEnable()?1:0, 
					alarmpart.getName(),
					alarmpart.getSnName(),
					alarmpart.getPartType(),
					alarmpart.getAssDeviceChannelId(),
					alarmpart.getAssDeviceSn(),
					alarmpart.getModeState()
					});
		}
	}
	/**
	 * Keeps the lock for the whole loop so no other database call runs between parts. If the list
	 * holds two parts with the same sn and box sn, only the first is stored, because the second
	 * fails the existence check. An empty list changes nothing.
	 */
	public void insertAlarmPartList(List<AlarmPart> alarmparts) {
		synchronized (DBHelper.instance()) {
			for(AlarmPart part:alarmparts){
				insertAlarmPart(part);
			}
		}
	}

	/**
	 * Finds the row by sn and box sn. The box sn is also in the SET list, but it is set to the
	 * same value it was matched on, so a part cannot move to another box this way, and the sn is
	 * never changed. If no row matches, nothing is written and no row is inserted.
	 */
	public void updateAlarmPart(AlarmPart data) {
		synchronized (DBHelper.instance()) {
			String sql = String.format(Locale.US, "UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=? ,%s=?, %s=?, %s=? where %s=? AND %s=?", 
										"alarmpart", 
		 								AlarmPart.COL_ALARMBOXSN, 
										AlarmPart.COL_CHANNELID,
										AlarmPart.COL_ENABLE, 
										AlarmPart.COL_NAME,
										AlarmPart.COL_PARTTYPE,
										AlarmPart.COL_ASS_CHANNEL_ID,
										AlarmPart.COL_ASS_DEVICE_SN,
										AlarmPart.COL_MODE_STATE,
										AlarmPart.COL_SN, 
										AlarmPart.COL_ALARMBOXSN
										);
			DBHelper.instance().getDatabase().execSQL(sql, new Object[] { 
					data.getAlarmboxsn(), 
					data.getChannelID(),
					data.isEnable()?1:0,
					data.getName(),
					data.getPartType(),
					data.getAssDeviceChannelId(),
					data.getAssDeviceSn(),
					data.getModeState(),
					data.getSnName(),
					data.getAlarmboxsn()
			});
		}
	}
	
	/**
	 * Removes every part row of one box.
	 */
	public void delAllAlarmPart(String alarmboxsn) {
		synchronized (DBHelper.instance()) {
			String sql = String.format(Locale.US, "DELETE FROM %s where %s=?", 
										"alarmpart", AlarmPart.COL_ALARMBOXSN);
			// String.valueOf on a null String yields the text "null", so a null box sn deletes
			// rows whose box sn is that literal text, not rows holding SQL NULL.
			DBHelper.instance().getDatabase().execSQL(sql, new String[] {
					String.valueOf(alarmboxsn) 
					});
		}
	}
	
	/**
	 * Deletes the single part identified by both its own sn and its box sn; a part with the same
	 * sn under another box is left alone.
	 */
	public void delAlarmPartBySn(String partsn,String boxsn) {
		synchronized (DBHelper.instance()) {
			String sql = String.format(Locale.US, "DELETE FROM %s where %s=? AND %s= ?", 
										"alarmpart", AlarmPart.COL_SN, AlarmPart.COL_ALARMBOXSN);
			DBHelper.instance().getDatabase().execSQL(sql, new String[] {
					String.valueOf(partsn),
					boxsn
					});
		}
	}

	/**
	 * Filters on the box sn column and the channel id column. It always returns a non-null
	 * AlarmPart: with no match it is a freshly constructed, unfilled object, and with several
	 * matches each row overwrites the same object, so the last row read wins.
	 */
	public AlarmPart getAlarmPartByDeviceSNAndChannelNum(String deviceSn, int assChId) {
		synchronized (DBHelper.instance()) {
			AlarmPart part = new AlarmPart();
			String sql = String.format(Locale.US, "select * from %s where %s=? and %s=?", "alarmpart", AlarmPart.COL_ALARMBOXSN , AlarmPart.COL_CHANNELID);
			Cursor cursor = null;
			try {
				// The int channel number is bound as its decimal text, for example 3 becomes "3".
				cursor = DBHelper.instance().getDatabase().rawQuery(sql, new String[] {deviceSn,assChId+""});
				while (cursor.moveToNext()) {
					part.setAlarmboxsn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					part.setId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ID)));
					part.setName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_NAME)));
					// Any nonzero stored value reads as enabled, matching the 1/0 written by
					// insert and update.
					part.setEnable(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ENABLE)) ==0?false:true);
					part.setChannelID(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_CHANNELID)));
					part.setSnName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_SN)));
					part.setPartType(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					part.setAssDeviceChannelId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					part.setAssDeviceSn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					part.setModeState(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_MODE_STATE)));
				}
			}catch (Exception e) {
				// Errors are only printed; the method still returns the object, possibly filled
				// only in part.
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return part;
		}
	}

	/**
	 * Returns all parts of one box, or an empty list when none match; if reading fails midway, the
	 * rows read so far are returned.
	 */
	public List<AlarmPart> getAlarmPartByDeviceSN(String deviceSn) {
		synchronized (DBHelper.instance()) {
			List<AlarmPart> partList = new ArrayList<>();
			String sql = String.format(Locale.US, "select * from %s where %s=?", "alarmpart", AlarmPart.COL_ALARMBOXSN);
			Cursor cursor = null;
			try {
				cursor = DBHelper.instance().getDatabase().rawQuery(sql, new String[] {deviceSn});
				while (cursor.moveToNext()) {
					AlarmPart part = new AlarmPart();
					part.setAlarmboxsn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					part.setId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ID)));
					part.setName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_NAME)));
					part.setEnable(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ENABLE)) ==0?false:true);
					part.setChannelID(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_CHANNELID)));
					part.setSnName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_SN)));
					part.setPartType(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					part.setAssDeviceChannelId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					part.setAssDeviceSn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					part.setModeState(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_MODE_STATE)));
					partList.add(part);
				}
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return partList;
		}
	}
	
	/**
	 * Matches on sn alone, across all boxes. Returns null when no row matches; if the same sn
	 * exists under several boxes, a new object is made per row and the last one read is returned.
	 */
	public AlarmPart getAlarmPartByPartSn(String partsn){
		synchronized (DBHelper.instance()) {
			AlarmPart partinfo=null;
			Cursor cursor = null;
			try {
				cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM alarmpart where sn =?", new String[] { String.valueOf(partsn) });
				while (cursor.moveToNext()) {
					partinfo=new AlarmPart();
					partinfo.setAlarmboxsn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					partinfo.setId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ID)));
					partinfo.setName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_NAME)));
					partinfo.setEnable(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ENABLE)) !=0);
					partinfo.setChannelID(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_CHANNELID)));
					partinfo.setSnName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_SN)));
					partinfo.setPartType(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					partinfo.setAssDeviceChannelId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					partinfo.setAssDeviceSn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					partinfo.setModeState(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_MODE_STATE)));
					
				}
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return partinfo;
			
		}
		
	}

	/**
	 * Gives the same result as getAlarmPartByDeviceSN but names the column literally in the SQL
	 * instead of through AlarmPart.COL_ALARMBOXSN.
	 */
	public List<AlarmPart> getAlarmPartByBoxSn(String boxsn) {
		synchronized (DBHelper.instance()) {
			List<AlarmPart> partList = new ArrayList<AlarmPart>();
			Cursor cursor = null;
			try {
				cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM alarmpart where alarmboxsn =?", new String[] { String.valueOf(boxsn) });
				while (cursor.moveToNext()) {
					AlarmPart part = new AlarmPart();
					part.setAlarmboxsn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					part.setId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ID)));
					part.setName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_NAME)));
					part.setEnable(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ENABLE)) ==0?false:true);
					part.setChannelID(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_CHANNELID)));
					part.setSnName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_SN)));
					part.setPartType(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					part.setAssDeviceChannelId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					part.setAssDeviceSn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					part.setModeState(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_MODE_STATE)));
					partList.add(part);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return partList;
			
		}
	}

	/**
	 * Builds a map from part sn to part for one box.
	 */
	public Map<String,AlarmPart> getAlarmPartMapByBoxSn(String boxsn) {
		synchronized (DBHelper.instance()) {
			Map<String,AlarmPart> map = new HashMap<>();
			Cursor cursor = null;
			try {
				cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM alarmpart where alarmboxsn =?", new String[] { String.valueOf(boxsn) });
				while (cursor.moveToNext()) {
					AlarmPart part = new AlarmPart();
					part.setAlarmboxsn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					part.setId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ID)));
					part.setName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_NAME)));
					part.setEnable(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ENABLE)) ==0?false:true);
					part.setChannelID(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_CHANNELID)));
					part.setSnName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_SN)));
					part.setPartType(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					part.setAssDeviceChannelId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					part.setAssDeviceSn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					part.setModeState(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_MODE_STATE)));
					// A later row with an equal sn replaces the earlier entry, so the map can hold
					// fewer entries than rows read.
					map.put(part.getSnName(),part);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return map;
		}
	}

	/**
	 * Returns the parts of one box whose part type is not one of the three listed values.
	 */
	public List<AlarmPart> getAlarmPartByType(String boxsn) {
		synchronized (DBHelper.instance()) {
			List<AlarmPart> partList = new ArrayList<AlarmPart>();
			Cursor cursor = null;
			try {
				// excludes part types 5, 3 and 7
				cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM alarmpart where alarmboxsn =? AND partType <>? AND partType <>? AND partType <>?", 
						new String[] { String.valueOf(boxsn), String.valueOf(5), String.valueOf(3), String.valueOf(7) });
				while (cursor.moveToNext()) {
					AlarmPart part = new AlarmPart();
					part.setAlarmboxsn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ALARMBOXSN)));
					part.setId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ID)));
					part.setName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_NAME)));
					part.setEnable(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ENABLE)) ==0?false:true);
					part.setChannelID(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_CHANNELID)));
					part.setSnName(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_SN)));
					part.setPartType(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_PARTTYPE)));
					part.setAssDeviceChannelId(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_ASS_CHANNEL_ID)));
					part.setAssDeviceSn(cursor.getString(cursor.getColumnIndex(AlarmPart.COL_ASS_DEVICE_SN)));
					part.setModeState(cursor.getInt(cursor.getColumnIndex(AlarmPart.COL_MODE_STATE)));
					partList.add(part);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return partList;
			
		}
	}
	
	/**
	 * Counts matching names across all boxes, not within one box. count(*) always yields exactly
	 * one row, so the loop reads a single value. Unlike the query methods, errors here are not
	 * caught and reach the caller.
	 */
	public boolean isNameExist(String name) {
		synchronized (DBHelper.instance()) {
			boolean exist = false;
			Cursor cursor = DBHelper.instance().getDatabase().rawQuery("SELECT count(*) FROM alarmpart WHERE name = ?", new String[] { name });
			while (cursor.moveToNext()) {
				if (cursor.getInt(0) > 0) {
					exist = true;
					break;
				}
			}
			if (cursor != null)
				cursor.close();
			return exist;
		}
	}
	/**
	 * Duplicate guard used by insertAlarmPart: true when at least one row already has this sn
	 * under this box sn.
	 */
	public boolean isPartExist(String sn,String boxsn) {
		synchronized (DBHelper.instance()) {
			boolean exist = false;
			Cursor cursor = DBHelper.instance().getDatabase().rawQuery("SELECT count(*) FROM alarmpart WHERE sn = ? AND alarmboxsn = ?", 
																		new String[] { sn, boxsn });
			while (cursor.moveToNext()) {
				if (cursor.getInt(0) > 0) {
					exist = true;
					break;
				}
			}
			if (cursor != null)
				cursor.close();
			return exist;
		}
	}

}
