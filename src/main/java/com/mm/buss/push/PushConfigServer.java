/*
 * Wraps the device SDK's push calls. startPushAlarm copies an IN_PushAlarm into an SDK config and
 * sends it; stopPushAlarm ends subscriptions by registration id. Each call waits up to 5000 ms and
 * turns a false return into INetSDK.GetLastError().
 */
package com.mm.buss.push;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_PUSH_ALARM_CFG;
import com.mm.params.IN_PushAlarm;
import com.mm.params.IN_PushAlarmStop;

/**
 * Push subscriptions on a device, through the device SDK: which events of which channels the
 * device pushes to the phone's registration id, and for how long. A subscription is kept under
 * its config name (protocol 2) or else under the registration id; an empty event list ends it.
 */
public class PushConfigServer {
	private static PushConfigServer sInstance;

	public static synchronized PushConfigServer instance() {
		if (sInstance == null) {
			sInstance = new PushConfigServer();
		}
		return sInstance;
	}

	/** 0 on success, else the device SDK's error code. */
	public int startPushAlarm(long loginHandle, IN_PushAlarm in) {
		NET_PUSH_ALARM_CFG cfg = new NET_PUSH_ALARM_CFG();
		// With no config name, the registration id becomes the key, so two unnamed subscriptions
		// of one registration share a key.
		cfg.szConfigName = in.strConfigName != null ? in.strConfigName : in.strRegisterId;
		cfg.szRegisterID = in.strRegisterId;
		cfg.szAppID = in.strAppID;
		cfg.szDevID = in.strDevID;
		cfg.szDevName = in.strDevName;
		cfg.nPeriodOfValidity = in.nPeriodOfValidity;
		// The event map is passed over as is; an empty one ends the subscription instead of
		// starting one.
		cfg.stuEvents = in.mapPushList;
		return INetSDK.SetPushAlarm(loginHandle, cfg, 5000) ? 0 : INetSDK.GetLastError();
	}

	public boolean startNewPushAlarm(long loginHandle, IN_PushAlarm in) {
		// Makes the same call but folds the code into a boolean, so the caller cannot tell which
		// error occurred.
		return startPushAlarm(loginHandle, in) == 0;
	}

	/** Ends the registration's subscriptions (of its app id, if given): 0 on success, else the SDK's error code. */
	public int stopPushAlarm(long loginHandle, IN_PushAlarmStop in) {
		return INetSDK.StopPushAlarm(loginHandle, in.strRegisterID, in.strAppID, 5000) ? 0 : INetSDK.GetLastError();
	}
}
