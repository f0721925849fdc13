/*
 * Lazily created singleton that starts one version query per call; the answer reaches the calling
 * screen through its listener method, not through a return value.
 */
package com.mm.buss.versioncontrol;

import android.content.Context;

/**
 * Update check: asks the update server for the newest version of the app.
 */
public class VersionControlModule {

	private static VersionControlModule mModule;

	public static synchronized VersionControlModule instance() {
		if (mModule == null) {
			mModule = new VersionControlModule();
		}
		return mModule;
	}

	/**
	 * Asks for the newest version of an edition (key, e.g. "VerPlus") of a module; the caller, a
	 * screen, hears the answer.
	 */
	public <T extends Context & GetVersionInfoTask.OnGetVersionInfoResultListener> void getVerSionInfo(T caller,
			String key, String moduleName) {
		// The caller is passed twice: its application context for the task's own work, and itself
		// only as the listener.
		new GetVersionInfoTask(caller.getApplicationContext(), key, moduleName, caller).execute();
	}
}
