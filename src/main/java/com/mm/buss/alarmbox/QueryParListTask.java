/*
 * Collects the wireless device states of a device page by page. doTask calls getPartList with a
 * limit of 20. That method repeats a state query starting at nStartIndex 0, appends nRetQueryNum
 * entries per page and advances by nQueryNum until a query fails or the index reaches the limit.
 * doTask returns 0 when any entry was collected and otherwise the SDK's last error. onPostExecute
 * passes the code, the device id and the list to the listener.
 */
package com.mm.buss.alarmbox;

import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_GET_WIRELESS_DEVICE_STATE;
import com.company.NetSDK.NET_WIRELESS_DEVICE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.List;

public class QueryParListTask extends BaseTask {

	public interface OnQueryParListListener{
		void onQueryParListResult(int errCode,int id, List<NET_WIRELESS_DEVICE_INFO> parList);
	}
	
	private List<NET_WIRELESS_DEVICE_INFO> mPartList;
	
	private OnQueryParListListener mListener;
	
	public QueryParListTask( Device loginDevice,OnQueryParListListener listener){
		super();
		mLoginDevice = loginDevice;
		mListener = listener;
	}

	private List<NET_WIRELESS_DEVICE_INFO> getPartList(LoginHandle loginHandle,int count) {
		NET_GET_WIRELESS_DEVICE_STATE stuState = new NET_GET_WIRELESS_DEVICE_STATE(count);
		stuState.nStartIndex = 0;
		List<NET_WIRELESS_DEVICE_INFO> result = new ArrayList<NET_WIRELESS_DEVICE_INFO>();
		// 分页查询，直到查询失败或已取满 count 条
		while(INetSDK.QueryDevState(loginHandle.handle,
				5497, stuState , 10000)){
			for(int i = 0; i < stuState.nRetQueryNum; i++){
				result.add(stuState.pstuDeviceInfo[i]);
			}
			// Example: with nQueryNum 8 and count 20, pages are read at 0, 8 and 16. The index
			// then reaches 24, which is at least 20, so the loop stops after three pages.
			stuState.nStartIndex += stuState.nQueryNum;
			if(stuState.nStartIndex >= count){
				break;
			}
		}
		return result;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... param) {
		Log.i("info", "login ok");
		mPartList = getPartList(loginHandle,20);
		if(mPartList != null && mPartList.size() != 0){
			return 0;
		}
		return INetSDK.GetLastError();
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mListener != null){
			mListener.onQueryParListResult(result,mLoginDevice.getId(), mPartList);
		}
	}
}
