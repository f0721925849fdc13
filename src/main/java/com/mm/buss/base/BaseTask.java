/*
 * Base for the device tasks. doInBackground runs on AsyncTask's worker thread, so doTask makes
 * blocking SDK calls there, while subclasses report in onPostExecute on the UI thread. A subclass
 * must set mLoginDevice before execute is called.
 */
package com.mm.buss.base;

import android.os.AsyncTask;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;

/**
 * Runs a task on the device's session (reused when one is open): gets the session, runs the task,
 * then releases the session. Unlike BaseTask2 it does not log out first.
 */
public abstract class BaseTask extends AsyncTask<String, Integer, Integer> {

	protected Device mLoginDevice;

	/**
	 * 登录会话
	 */
	protected abstract Integer doTask(LoginHandle loginHandle, String... params);

	@Override
	protected Integer doInBackground(String... params) {
		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(this.mLoginDevice);
		// A zero handle means login failed; doTask is skipped and the login error code is
		// returned.
		if (loginHandle.handle == 0) {
			return loginHandle.errorCode;
		}

		Integer result = doTask(loginHandle, params);
		// The session is released by device id only after doTask has run, and only when login
		// succeeded.
		LoginManager.instance().release(String.valueOf(mLoginDevice.getId()));

		return result;
	}

}
