/*
 * Lazily created singleton that starts a QueryDiskInfoTask for a device and, as that task's
 * listener, forwards the result code and disk state to the DiskCallBack last set. unInit clears
 * both the callback and the shared instance, so the next instance() call builds a fresh module
 * with no callback.
 */
package com.mm.buss.disk;

import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.db.Device;

public class DiskModule implements  QueryDiskInfoTask.OnQueryDiskInfoListener{

	private static DiskModule mManager = null;
	private DiskCallBack mCallBack = null;
	
	public static DiskModule instance(){
		if(mManager == null)
			mManager = new DiskModule();
		
		return mManager;
	}

	@Override
	public void onQueryDiskInfoResult(int message, int arg1, SDK_HARDDISK_STATE data) {
		if(mCallBack != null)
			mCallBack.onQueryDiskInfo(message, data);
	}
	
	/**
	 * 查询硬盘信息。
	 * @param device
	 */
	public void queryDiskInfo(Device device){
		QueryDiskInfoTask task = new QueryDiskInfoTask(device, this);
		task.execute();
	}
	
	public interface DiskCallBack{
		public void onQueryDiskInfo(int message, SDK_HARDDISK_STATE data);
	}
	
	public void setCallback(DiskCallBack callback){
		mCallBack = callback;
	}
	
	public void unInit(){
		mCallBack = null;
		mManager = null;
	}
}
