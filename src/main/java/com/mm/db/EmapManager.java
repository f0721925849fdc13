/*
 * Singleton that reads every row of the emap table into Emap objects while holding the DBHelper
 * lock.
 */
package com.mm.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class EmapManager {
	private static EmapManager emapManager;

	public static synchronized EmapManager instance() {
		if (emapManager == null) {
			emapManager = new EmapManager();
		}
		return emapManager;
	}
	
	/**
	 * Never returns null. With no rows the list is empty, and if the query fails it holds only the
	 * rows read before the error; the cursor is closed in every case.
	 */
	public List<Emap> getAllEmap(){
		synchronized (DBHelper.instance()) {
			List<Emap> emList = new ArrayList<>();
			Cursor c = null;
			try {
				c = DBHelper.instance().getDatabase()
						.rawQuery("SELECT * FROM emap", null);
				while (c.moveToNext()) {
					Emap emap = new Emap();
					emap.setEmapId(c.getInt(c.getColumnIndex("id")));
					emap.setEmapName(c.getString(c.getColumnIndex("name")));
					emap.setEmapPath(c.getString(c.getColumnIndex("path")));
					emap.setEmapDesc(c.getString(c.getColumnIndex("desc")));
					emList.add(emap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return emList;
		}
	}
}
