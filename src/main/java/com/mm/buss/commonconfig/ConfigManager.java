/*
 * Front end for device configuration. Synchronous get and set methods call INetSDK directly, and
 * each ...Async method starts a task object with this manager as its listener. Each task reports
 * back through one of the four listener methods, which forward to the single ConfigCallback stored
 * by setCallback; with none stored, the result is dropped. There is one shared instance and one
 * callback slot, and the slot is read when a result arrives, so a later setCallback also redirects
 * tasks already running.
 */
package com.mm.buss.commonconfig;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.mm.db.Device;
import com.mm.params.IN_GetDevConfig;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.IN_SetNewDevConfig;
import com.mm.params.OUT_GetDevConfig;
import com.mm.params.OUT_GetNewDevConfig;
import com.mm.params.OUT_SetNewDevConfig;

/**
 *第二个参数是主线程中的数据，
 * 也就是返回包含的数据，
 * 这个是进行数据处理的后台
 */
@SuppressLint("UseValueOf")
public class ConfigManager implements GetNewDevConfigTask.OnGetNewDevConfigResultListener,
										SetNewDevConfigTask.OnSetNewDevConfigResultListener,
										QueryNewSystemInfoTask.OnQueryNewSystemInfoResultListener,
										QueryIOControlTask.OnQueryIOControlResultListener
{
	
	private static ConfigManager mConfigManager;
	/**
	 * Size in chars of the buffer used for string configuration reads and writes.
	 */
	private final int BUFFERLEN = 30720;
	
	/**
	 * The only receiver of async results, read at delivery time rather than when a task starts.
	 */
	private ConfigCallback mCallback;
	
	public static ConfigManager instance(){
		if(null == mConfigManager){
			mConfigManager = new ConfigManager();
		}
		return mConfigManager;
	}
	
	/**
	 * 查询结构化的配置信息
	 * @param loginHandle
	 * @param in
	 * @param out
	 * @return
	 */
	public boolean getDevConfig(long loginHandle, IN_GetDevConfig in, OUT_GetDevConfig out){
		Integer error = new Integer(0);
		if (!INetSDK.GetDevConfig(loginHandle, in.nCommand, in.nChannelID, out.outData, error, 5000)) {
		    out.nErrorCode = error;
			return false;
		}
		return true;
	}
	
	/**
	 * 同步获取字符串配置信息
	 * @param loginHandle
	 * @param in 
	 * @param out
	 * @return
	 */
	public boolean getNewDevConfig(long loginHandle, IN_GetNewDevConfig in, OUT_GetNewDevConfig out){
		Integer returnLen = new Integer(0);
		char[] buffer = new char[BUFFERLEN];
		if(!INetSDK.GetNewDevConfig(loginHandle, in.nStrCommand, in.nChannelID, buffer, 
				BUFFERLEN, returnLen, 5000))
		{
			out.nErrorCode = INetSDK.GetLastError();
			return false;
		}else {
			// Parse failures get the local code -1, not an SDK error.
			if (!INetSDK.ParseData(in.nStrCommand, buffer, out.outData,null)) {
				out.nErrorCode = -1;
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 异步获取字符串配置信息
	 * @param loginDevice
	 * @param channelNum
	 * @param commond
	 * @param outObject
	 */
	public void getNewDevConfigAsync(Device loginDevice, int channelNum, String commond, 
			Object outObject){
       // The task gets this manager as its listener, so its result comes back through
       // OnGetNewDevConfigResult.
       new GetNewDevConfigTask(loginDevice, channelNum, commond, outObject, this).execute();
	}
	
	public void getNewDevConfigAsync2(Device loginDevice, int channelNum, String commond,
									 Object outObject){
		// GetNewDevConfigTask2 goes through CommonConfigServer. Its result arrives on the same
		// OnGetNewDevConfigResult path as getNewDevConfigAsync, so the callback cannot tell the
		// two apart.
		new GetNewDevConfigTask2(loginDevice, channelNum, commond, outObject, this).execute();
	}
	
	/**
	 * 异步查询IO接口状态
	 * @param loginDevice
	 * @param in
	 * @param out
	 */
	public void queryIOControlStateAsync(Device loginDevice, int in,Object[] out){
		// The out array is handed to the task as is; the result comes back through
		// OnQueryIOControlResult.
		new QueryIOControlTask(loginDevice, in, out,this).execute();
	}
	
	/**
	 * 异步查询主动侦测信息
	 * @param loginDevice
	 * @param in
	 * @param commond
	 * @param out
	 */
	public void queryNewSystemInfoAsync(Device loginDevice, int in, String commond, Object out){
		new QueryNewSystemInfoTask(loginDevice, in, commond, out, this).execute();
	}
	
	/**
	 * 同步设置字符串配置信息
	 * @param loginHandle
	 * @param in
	 * @param out
	 * @return
	 */
	public boolean setNewDevConfig(long loginHandle,IN_SetNewDevConfig in, OUT_SetNewDevConfig out){
		Integer returnLen = new Integer(0);
		Integer restart = new Integer(0);
		/** 需要先进行打包操作 */
		char[] buffer = new char[BUFFERLEN];
		// Packing must succeed before anything is sent.
		if(!INetSDK.PacketData(in.nCommand, in.nCommandObject, buffer, BUFFERLEN)){
			out.nErrorCode = INetSDK.GetLastError();
			return false;
		}
		if (!INetSDK.SetNewDevConfig(loginHandle, in.nCommand, in.nChannelID, buffer, BUFFERLEN, returnLen, restart, 5000)) {
			out.nErrorCode = returnLen;
			return false;
		}
		return true;
	}
	
	/**
	 * 异步设置字符串配置信息
	 * @param loginDevice
	 * @param channelNum
	 * @param command
	 * @param inObject
	 */
	public void setNewDevConfigAsync(Device loginDevice, int channelNum, String command, Object inObject){
		// The result comes back through OnSetNewDevConfigResult with only a status, no channel or
		// data.
		new SetNewDevConfigTask(loginDevice, channelNum, command, inObject, this).execute();
	}

	@Override
	public void OnGetNewDevConfigResult(int result, int channelNum, Object outObject) {
		// With no callback stored, the result is discarded.
		if(mCallback != null){
			mCallback.onGetNewDevConfigResult(result, channelNum, outObject);
		}
	}

	@Override
	public void OnQueryIOControlResult(int result, int channelNum, Object outData) {
		if(mCallback != null){
			mCallback.OnQueryIOControlResult(result, channelNum, outData);
		}
	}

	@Override
	public void OnQueryNewSystemInfoResult(int result, int channelNum, Object outObject) {
		if(mCallback != null){
			mCallback.OnQueryNewSystemInfoResult(result, channelNum, outObject);
		}
	}

	@Override
	public void OnSetNewDevConfigResult(int result) {
		if(mCallback != null){
			mCallback.OnSetNewDevConfigResult(result);
		}
	}
	
	/**
	 * Replaces any earlier callback. Passing null drops all later results, including those of
	 * tasks already running.
	 */
	public void setCallback(ConfigCallback listener){
		this.mCallback = listener;
	}

	/**
	 * For results from getNewDevConfigAsync2, result is 0 on success and an error code otherwise.
	 * outObject is the same object the caller passed in, now filled.
	 */
	public interface ConfigCallback{
		public void onGetNewDevConfigResult(int result, int channelNum, Object outObject);
		public void OnQueryIOControlResult(int result, int channelNum, Object outData);
		public void OnQueryNewSystemInfoResult(int result, int channelNum, Object outObject);
		public void OnSetNewDevConfigResult(int result);
	}
}
