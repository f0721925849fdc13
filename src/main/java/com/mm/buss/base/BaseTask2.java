/*
 * Base for background tasks that start from a new session each run. doInBackground logs the device
 * out, obtains a login handle, runs the subclass's doTask with it and then releases the session.
 */
package com.mm.buss.base;

import android.os.AsyncTask;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;

public abstract class BaseTask2 extends AsyncTask<String, Integer, Integer> {

	protected Device mLoginDevice;

	/**
	 * 登录会话
	 */
	protected abstract Integer doTask(LoginHandle loginHandle, String... params);

	@Override
	protected Integer doInBackground(String... params) {
		
		LoginModule.instance().logOut(mLoginDevice.getId());//退出当前会话
		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(this.mLoginDevice);
		// A zero handle means no session was obtained; its error code is returned and doTask is
		// skipped.
		if (loginHandle.handle == 0) {
			return loginHandle.errorCode;
		}
		
		Integer result = doTask(loginHandle, params);
		LoginManager.instance().release(String.valueOf(mLoginDevice.getId()));//通知登录会话关闭
		
		return result;
	}

}
