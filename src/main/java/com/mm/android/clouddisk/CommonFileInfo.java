/*
 * Turns a JSON reply whose "list" array holds file entries into a list of CommonFileInfo objects,
 * one per element.
 */
package com.mm.android.clouddisk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonFileInfo {
	public String createTime;
	public String id;
	public boolean isDir;
	public boolean isHaveDownLoad = false;
	public long length;
	public String path;
	
	/**
	 * Returns an empty list when the input is null or empty. Each element must have CreateTime,
	 * ID, IsDir, Length and Path, or a JSONException ends parsing, and the entries added before
	 * that point are returned. isHaveDownLoad stays false on every parsed entry.
	 */
	public static List<CommonFileInfo> praseJson(String jsonStr)
	{
		JSONObject jsonObject = null;
		List<CommonFileInfo> nlist = new ArrayList<CommonFileInfo>();
		if (jsonStr != null && jsonStr != "") {
			
			try {
				jsonObject = new JSONObject(jsonStr);
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				for(int i=0;i< jsonArray.length();i++)
				{
					CommonFileInfo nfFileInfo = new CommonFileInfo();
					JSONObject obj = jsonArray.getJSONObject(i);
					nfFileInfo.createTime = obj.getString("CreateTime");
					nfFileInfo.id = obj.getString("ID");
					nfFileInfo.isDir = obj.getBoolean("IsDir");
					nfFileInfo.length = obj.getLong("Length");
					nfFileInfo.path = obj.getString("Path");
					nlist.add(nfFileInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		
		return nlist;
	}

}
