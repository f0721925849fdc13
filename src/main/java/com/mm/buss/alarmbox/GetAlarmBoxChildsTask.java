/*
 * Builds the list of coded parts registered on the first device that DeviceManager returns for
 * getAllDevice(2). doInBackground looks up that box's login handle and first asks the device for a
 * count. With a list struct sized to that count, it then asks for the entries and turns each one
 * into an AlarmPart. onPostExecute hands the list to the listener. The listener gets null when no
 * such device exists, and an empty list when the count is 0 or the list query fails.
 */
package com.mm.buss.alarmbox;

import android.os.AsyncTask;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CODEID_INFO;
import com.company.NetSDK.NET_GET_CODEID_COUNT;
import com.company.NetSDK.NET_GET_CODEID_LIST;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.login.LoginModule;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.Device;
import com.mm.db.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class GetAlarmBoxChildsTask extends AsyncTask<Void, Void, ArrayList<AlarmPart>>{
	public interface GetChildFininshListener {
		void callbackResult(ArrayList<AlarmPart> list);
	}

	GetChildFininshListener mListener;
	public GetAlarmBoxChildsTask(GetChildFininshListener listener) {
		mListener = listener;

	}

	@Override
	protected ArrayList<AlarmPart> doInBackground(Void... params) {
		List<Device> boxList = DeviceManager.instance().getAllDevice(2);
		if(boxList == null || boxList.size() == 0){
			return null;
		}
		AlarmBoxDevice box = (AlarmBoxDevice)boxList.get(0);
		ArrayList<AlarmPart> result = new ArrayList<AlarmPart>();
		LoginHandle handle = LoginModule.instance().getLoginHandle(box);
		//取集合
		NET_GET_CODEID_COUNT countParam = new NET_GET_CODEID_COUNT();
		INetSDK.QueryDevState(handle.handle, 5484, countParam, 5000);
		if(countParam.nCodeIDCount != 0){
			NET_GET_CODEID_LIST codeIdList = new NET_GET_CODEID_LIST(countParam.nCodeIDCount);
			if(INetSDK.QueryDevState(handle.handle, 5485, codeIdList, 5000)){
				for(NET_CODEID_INFO codeId:codeIdList.pstuCodeIDInfo){

					AlarmPart alarmPart = new AlarmPart();
					// Name and serial name both get the same string, built from the whole
					// szSerialNumber array with the default charset.
					String snName = new String(codeId.szSerialNumber);
					alarmPart.setName(snName);
					alarmPart.setSnName(snName);
					alarmPart.setEnable(codeId.bEnable);
					result.add(alarmPart);

					Log.i("waylen",""+codeId.bEnable);
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(ArrayList<AlarmPart> result) {
		super.onPostExecute(result);
		mListener.callbackResult(result);
	}
	
}
