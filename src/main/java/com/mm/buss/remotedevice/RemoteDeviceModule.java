/*
 * Walks every channel of a recorder on one login, reading each channel's remote device config and
 * collecting the enabled ones as RemoteDeviceInfo entries. It then releases the login. The whole
 * walk blocks the calling thread for every device call.
 */
package com.mm.buss.remotedevice;

import com.company.NetSDK.AV_CFG_RemoteDevice;
import com.company.NetSDK.FinalVar;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.OUT_GetNewDevConfig;
import com.mm.params.RemoteDeviceInfo;

import java.util.List;

/**
 * The cameras and stations connected to a recorder's channels.
 */
public class RemoteDeviceModule {

	private static RemoteDeviceModule mModule;

	public static synchronized RemoteDeviceModule instance() {
		if (mModule == null) {
			mModule = new RemoteDeviceModule();
		}
		return mModule;
	}

	/**
	 * Adds one entry for each channel that has a device connected, with that device's type, on
	 * the calling thread. Returns 0 on success, else the login's or the config call's error code.
	 */
	public int getCameras(Device device, List<RemoteDeviceInfo> cameras) {
		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
		// A zero handle means the login failed; the method returns before the loop, and nothing is
		// released.
		if (loginHandle.handle == 0) {
			return loginHandle.errorCode;
		}
		int result = 0;
		// The loop stops at the first failing channel and keeps the entries already added. For
		// example, with 4 channels and channel 2 failing, only channels 0 and 1 are added.
		for (int i = 0; i < loginHandle.channelNumber && result == 0; i++) {
			AV_CFG_RemoteDevice remote = new AV_CFG_RemoteDevice();
			IN_GetNewDevConfig in = new IN_GetNewDevConfig();
			in.nStrCommand = FinalVar.CFG_CMD_REMOTEDEVICE;
			in.nChannelID = i;
			OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
			out.outData = remote;
			if (!ConfigManager.instance().getNewDevConfig(loginHandle.handle, in, out)) {
				result = out.nErrorCode;
			} else if (remote.bEnable) {
				// trim drops leading and trailing spaces and control chars, including any NULs
				// after the text.
				cameras.add(new RemoteDeviceInfo(new String(remote.szDevType).trim(), i));
			}
		}
		// Runs after every successful login, even when a channel read failed.
		LoginManager.instance().release(String.valueOf(device.getId()));
		return result;
	}
}
