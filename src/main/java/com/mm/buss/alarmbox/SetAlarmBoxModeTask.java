/*
 * Writes a scene mode and the alarm input channels of the enabled parts into an alarm box's global
 * config. doInBackground keeps only the enabled parts of mList and reads CFG_CMD_COMMGLOBAL into a
 * CFG_COMMGLOBAL_INFO sized for them. It then overwrites the first scene's emName and channel list
 * and writes the whole config back. GetDevConfig fetches the config text and parses it into the
 * struct, while SetDevConfig packs the struct into text and sends it. onPostExecute gives the
 * boolean outcome to the listener.
 */
package com.mm.buss.alarmbox;

import android.os.AsyncTask;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.login.LoginModule;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;

import java.util.ArrayList;

public class SetAlarmBoxModeTask extends AsyncTask<Void, Void, Boolean> {
	ArrayList<AlarmPart> mList;
	public interface SetModeFininshListener {
		void callbackSetMode(boolean result);
	}

	SetModeFininshListener mListener;
	int mMode;
	AlarmBoxDevice mCurBoxDevice;
	public SetAlarmBoxModeTask(SetModeFininshListener listener, ArrayList<AlarmPart> list, int mode,AlarmBoxDevice curbox) {
		mListener = listener;
		mList = list;
		mMode = mode;
		mCurBoxDevice = curbox;
	}

	public static boolean GetDevConfig( String command, CFG_COMMGLOBAL_INFO info, long lLoginID, int nChannelID, int bufferLen )
	{
		Integer error = new Integer(0);
		// The buffer holds the raw config text and is bufferLen chars long; doInBackground always
		// passes 4096.
		char [] strBuffer = new char[bufferLen];
		boolean bSuccess = INetSDK.GetNewDevConfig( lLoginID, command, nChannelID, strBuffer, bufferLen,  error, 10000 );
		if ( !bSuccess ){
			return bSuccess;
		}

		bSuccess = INetSDK.ParseData( command, strBuffer, info, null );
		return bSuccess;
	}

	public static boolean SetDevConfig(String command, CFG_COMMGLOBAL_INFO info, long lLoginID, int nChannelID, int bufferLen )
	{
		Integer error = new Integer(0);
		Integer bytereturned = new Integer(0);
		char [] strBuffer = new char[bufferLen];
		for(int i = 0; i < bufferLen; i++)
		{
			strBuffer[i] = 0;
		}

		boolean bSuccess = INetSDK.PacketData(command,info,strBuffer,bufferLen);
		// The config is sent only when packing succeeded, so a failure at either step returns
		// false.
		if(bSuccess)
			bSuccess = INetSDK.SetNewDevConfig(lLoginID,command,nChannelID,strBuffer,bufferLen,bytereturned,error,5000);
		return bSuccess;

	}


	@Override
	protected Boolean doInBackground(Void... params) {
		LoginHandle handle = LoginModule.instance().getLoginHandle(mCurBoxDevice);

		ArrayList<AlarmPart> parList = new ArrayList<AlarmPart>();
		for(AlarmPart part:mList){
			if(part.isEnable()){
				parList.add(part);
			}
		}
		int count = parList.size();
		CFG_COMMGLOBAL_INFO info = new CFG_COMMGLOBAL_INFO(count);
		// A failed read ends the task, so the write below only sends a config read from the device.
		if(!GetDevConfig(FinalVar.CFG_CMD_COMMGLOBAL, info,handle.handle, 0, 4096 )){
			return false;
		}

		// Only the first scene entry is changed; every other scene keeps the values read from the
		// device.
		CFG_SCENE_INFO sceneInfo = info.stuScense[0];
		sceneInfo.emName = mMode;
		// Index i of the channel array matches the i-th enabled part. For example, enabled parts
		// on channels 3 and 7 give pnAlarmInChannels values 3, then 7.
		for(int i = 0;i < count; i++){
			sceneInfo.pnAlarmInChannels[i] = parList.get(i).getChannelID();
		}

		return SetDevConfig(FinalVar.CFG_CMD_COMMGLOBAL, info,handle.handle, 0, 4096 );
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		mListener.callbackSetMode(result);
	}

}
