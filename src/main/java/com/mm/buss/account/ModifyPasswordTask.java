/*
 * Changes an account password on a logged-in device in a background task and reports the outcome
 * to a callback. The constructor keeps the device, both passwords and the callback. doTask fills
 * an old and a new user-info record and makes one OperateUserInfoNew call. onPostExecute passes
 * the resulting code to the callback.
 */
package com.mm.buss.account;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.USER_INFO_NEW;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;
import com.mm.logic.utility.StringUtility;

public class ModifyPasswordTask extends BaseTask
{
	/// \en Original password \cn 修改前密码
	private String                 mOldPassword;
	/// \en New password \cn 新密码
	private String                 mNewPassword;
	private AccountModule.AccountCallBack        mCallBack;

	public ModifyPasswordTask(Device device, String old, String newPw,AccountModule.AccountCallBack callback)
	{
		mLoginDevice = device;
		mOldPassword = old;
		mNewPassword = newPw;
		// The callback is captured here, so a later AccountModule.setCallback does not reach a
		// task already created.
		mCallBack = callback;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params)
	{
		//数据清零
	    USER_INFO_NEW  OldUserInfo = new USER_INFO_NEW();
		USER_INFO_NEW  NewUserInfo = new USER_INFO_NEW();
			
	    char[] oldPwd = StringUtility.StringToCharArray(mOldPassword, "UTF-8");
	    char[] newPwd = StringUtility.StringToCharArray(mNewPassword, "UTF-8");
		
		// Only the old record gets the device's login user name; the new record carries just the
		// new password.
		OldUserInfo.name = StringUtility.StringToCharArray(mLoginDevice.getUserName(), "UTF-8");
		OldUserInfo.passWord  = oldPwd;
		
		NewUserInfo.passWord  = newPwd;
		
		// 6: change user password command
		if(!INetSDK.OperateUserInfoNew(loginHandle.handle, 6, NewUserInfo, OldUserInfo, 5000)){
			// The SDK's last error code is returned as the result, so any non-zero value means
			// failure.
			return INetSDK.GetLastError();
		}else{
			return 0;
		}
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		// The callback is null when modifyPW runs before any setCallback call; the result is then
		// dropped.
		if ( null != mCallBack )
		{
			mCallBack.onModifyPW( result );
		}
	}

	/**
	 * \en Asynchronous task call back \cn 异步任务的回调监听器
	 */
	public interface ModifyPWListener
	{
		/**
		 * \en
		 * 
		 * @param result
		 *            , 0:success, otherwise failed
		 * \cn
		 * @param result
		 *            , 0:成功, 其他失败
		 */
		public void onModifyPW(int result);
	}
}
