/*
 * Singleton that runs insert, delete, select and update on the doordetail table, keyed by device
 * id. Each call locks the DBHelper instance, the same monitor that DBHelper's synchronized methods
 * use, and fetches the handle through getDatabase, so the database must be open or openable by
 * then. The write methods always return true; SQL errors surface as exceptions from execSQL.
 */
package com.mm.db;

import android.database.Cursor;

import java.util.Locale;

public class DoorDetailManager {
	private static DoorDetailManager deviceManager;

	public static synchronized DoorDetailManager instance() {
		if (deviceManager == null) {
			deviceManager = new DoorDetailManager();
		}
		return deviceManager;
	}
	public boolean addDetail(DoorDetail detail){
		synchronized (DBHelper.instance()) {
			// Values are bound in the same order as the column list, which puts soundonly before
			// subscribe.
			String sql = String.format(Locale.US,"INSERT INTO %s(%s,%s,%s,%s) VALUES(?,?,?,?)",
					DoorDetail.TABLE, 
					DoorDetail.COL_DEVICEID, 
					DoorDetail.COL_SOUNDONLY,
					DoorDetail.COL_SUBSCRIBE,
					DoorDetail.COL_ROOMNO);
			DBHelper.instance().getDatabase().execSQL(sql, new Object[] {detail.getDeviceId(),detail.getSoundonly(),detail.getSubscribe(),detail.getRoomno()});
			return true;
		}
	}
	public boolean delDetailByDeviceId(int deivceId){
		synchronized (DBHelper.instance()) {
			String sql = String.format(Locale.US, "DELETE FROM %s where %s=?", DoorDetail.TABLE, DoorDetail.COL_DEVICEID);
			DBHelper.instance().getDatabase().execSQL(sql, new String[] { String.valueOf(deivceId) });
			return true;
		}
	}
	/**
	 * Returns null when no row matches or the query throws; if several rows share the device id,
	 * the last one read wins.
	 */
	public DoorDetail getDetailByDeviceId(int deivceId){
		DoorDetail detail = null;
		synchronized (DBHelper.instance()) {
			Cursor c = null;
			try {
				c = DBHelper.instance().getDatabase()
						.rawQuery("SELECT * FROM " + DoorDetail.TABLE
								+ " where " + DoorDetail.COL_DEVICEID + " = ?",
								new String[] { String.valueOf(deivceId) });
				while (c.moveToNext()) {
					detail = new DoorDetail();
					detail.setDeviceId(c.getInt(c.getColumnIndex(DoorDetail.COL_DEVICEID)));
					detail.setSoundonly(c.getInt(c.getColumnIndex(DoorDetail.COL_SOUNDONLY)));
					detail.setSubscribe(c.getInt(c.getColumnIndex(DoorDetail.COL_SUBSCRIBE)));
					detail.setRoomno(c.getString(c.getColumnIndex(DoorDetail.COL_ROOMNO)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return detail;
	}
	public boolean updateDetail(DoorDetail detail){
		synchronized (DBHelper.instance()) {
			// Changes every row for the device id; when there is no such row, nothing changes and
			// true is still returned.
			String sql = String.format(Locale.US, "UPDATE "+DoorDetail.TABLE+" SET %s=?, %s=?,%s=? where %s=?", DoorDetail.COL_SOUNDONLY,
		            DoorDetail.COL_SUBSCRIBE,DoorDetail.COL_ROOMNO, DoorDetail.COL_DEVICEID);
		    DBHelper.instance().getDatabase().execSQL(sql, new Object[]{detail.getSoundonly(),detail.getSubscribe(),detail.getRoomno(),detail.getDeviceId()});
		    return true;
		}
		
	}
	
}
