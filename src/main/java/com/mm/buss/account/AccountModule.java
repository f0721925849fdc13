package com.mm.buss.account;

import com.mm.db.Device;

public class AccountModule {
	private static AccountModule 	mManager 	= null;
	private	AccountCallBack			mCallBack	=	null;
	/// \en Module singleton instance getter \cn 模块单件实例构造函数
	public synchronized static AccountModule instance() {
		if (null ==  mManager) {
			mManager = new AccountModule();
		}

		return  mManager;
	}
	
	
	/**
	 * Each call starts a new task that captures the callback set at this moment; a later
	 * setCallback does not reach tasks already running.
	 */
	public void modifyPW(Device dev,String oldPwd,String newPwd){
		 new ModifyPasswordTask(dev, oldPwd, newPwd,mCallBack).execute();
	}
	
	public void setCallback(AccountCallBack callback){
		this.mCallBack	=	callback;
	}

	/**
	 * \en Asynchronous task call back \cn 异步任务的回调监听器
	 */
	public interface AccountCallBack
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
