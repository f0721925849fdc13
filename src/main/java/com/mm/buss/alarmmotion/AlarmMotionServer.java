/*
 * Reads one alarm input's config synchronously through a lazily created singleton. It opens or
 * reuses the device's session itself, runs the config read, and then releases the session by
 * device id, separately from any session the caller holds.
 */
package com.mm.buss.alarmmotion;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.OUT_GetNewDevConfig;

/**
 * Reads alarm input configs on the device's session, on the calling thread.
 */
public class AlarmMotionServer {

	private static AlarmMotionServer mServer;

	public static synchronized AlarmMotionServer instance() {
		if (mServer == null) {
			mServer = new AlarmMotionServer();
		}
		return mServer;
	}

	/**
	 * Fills alarmInInfo with the config of one alarm input. Returns 0 on success, else the login's
	 * or the config call's error code.
	 */
	public int getAlarmInfo(CFG_ALARMIN_INFO alarmInInfo, Device device, int channelID) {
		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
		// A zero handle means there is no session: the login error code is returned and the
		// release is skipped.
		if (loginHandle.handle == 0) {
			return loginHandle.errorCode;
		}
		IN_GetNewDevConfig in = new IN_GetNewDevConfig();
		in.nStrCommand = FinalVar.CFG_CMD_ALARMINPUT;
		in.nChannelID = channelID;
		OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
		// The caller's object is passed as the output target of the config read.
		out.outData = alarmInInfo;
		boolean ok = ConfigManager.instance().getNewDevConfig(loginHandle.handle, in, out);
		LoginManager.instance().release(String.valueOf(device.getId()));
		return ok ? 0 : out.nErrorCode;
	}
}
