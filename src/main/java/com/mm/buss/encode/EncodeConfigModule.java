/*
 * Lazily created singleton that turns encode requests into asynchronous tasks (read capabilities,
 * read config, read config with names, write config, write config with a name). As listener of all
 * five tasks, it relays each outcome to one shared EncodeCallback. Results that arrive while no
 * callback is set are dropped. Capability results and plain config results both land in
 * onGetEncodeConfigResult, so a receiver cannot tell them apart by method. No call here resets the
 * instance or the callback.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.db.Device;
import com.mm.params.EncodeCapabilities;
import com.mm.params.VideoStandar;

import java.util.ArrayList;

public class EncodeConfigModule implements GetEncodeInfoTask.OnGetEncodeInfoResultListener,
		GetEncodeCapsTask.OnGetEncodeCapsResultListener,SetEncodeInfoWithNameTask.OnSetEncodeInfoEXResultListener,
		SetEncodeInfoTask.OnSetEncodeInfoResultListener,GetEncodeInfoEXTask.OnGetEncodeInfoEXResultListener{

	private EncodeCallback mCallback = null;
	private static EncodeConfigModule mManager = null;
	
	public static EncodeConfigModule instance(){
		if(mManager == null)
			mManager = new EncodeConfigModule();
		
		return mManager;
	}
	
	/**
	 * 获取设备编码能力集。
	 * @param device
	 * @param channel
	 * @param msg
	 */
	public void getEncodeCaps(Device device, int channel, CFG_ENCODE_INFO msg){
		GetEncodeCapsTask ts = new GetEncodeCapsTask(device, channel, msg, this);
		ts.execute();
	}
	
	/**
	 * 获取设备编码配置信息。
	 * @param device
	 * @param channel
	 */
	public void getEncodeConfig(Device device, int channel){
		GetEncodeInfoTask task = new GetEncodeInfoTask(device, channel, this);
		task.execute();
	}
	
	/**
	 * 获取设备编码配置信息及名称列表
	 * @param device
	 * @param channel
	 */
	public void getEncodeConfigEX(Device device, int channel){
		GetEncodeInfoEXTask task =  new GetEncodeInfoEXTask(device, channel, this);
		task.execute();
	}
	
	/**
	 * The second code from the task is discarded; only the first reaches the callback, in the
	 * parameter the interface calls channel.
	 */
	@Override
	public void OnGetEncodeCapsResult(int arg0,int arg1,
			CFG_ENCODE_INFO caps, EncodeCapabilities config, VideoStandar videoStandar) {
		if(mCallback != null)
			mCallback.onGetEncodeConfigResult(arg0, caps, config, videoStandar);
	}

	@Override
	public void OnGetEncodeInfoEXResult(int arg0, int arg1, CFG_ENCODE_INFO caps, EncodeCapabilities config, VideoStandar videoStandar, ArrayList<String> motionName) {
		if(mCallback != null)
			mCallback.onGetEncodeConfigEXResult(arg0, caps, config, videoStandar, motionName);
	}

	@Override
	public void OnGetEncodeInfoResult(int arg0, int arg1,
			CFG_ENCODE_INFO caps, EncodeCapabilities config, VideoStandar videoStandar) {
		if(mCallback != null)
			mCallback.onGetEncodeConfigResult(arg0, caps, config,videoStandar);
	}

	@Override
	public void OnSetEncodeInfoEXResult(int arg0) {
		if(mCallback != null)
			mCallback.onSetEncodeConfigEXResult(arg0);
	}

	@Override
	public void OnSetEncodeInfoResult(int arg0) {
		if(mCallback != null)
			mCallback.onSetEncodeConfigResult(arg0);
	}
	
	/**
	 * 设置设备编码配置。
	 * @param device
	 * @param channel
	 * @param info
	 */
	public void setEncodeConfig(Device device, int channel, CFG_ENCODE_INFO info){
		SetEncodeInfoTask task = new SetEncodeInfoTask(device, channel, info, this);
		task.execute();
	}
	
	/**
	 * The name is handed to the task ahead of the encode info, the reverse of this method's own
	 * parameter order; the outcome comes back through OnSetEncodeInfoEXResult.
	 */
	public void setEncodeConfigEX(Device device, int channel, CFG_ENCODE_INFO ei, String motion){
		SetEncodeInfoWithNameTask task = new SetEncodeInfoWithNameTask(device, channel, motion, ei, this);
		task.execute();
	}
	
	public interface EncodeCallback{
		public void onGetEncodeConfigResult(int channel, CFG_ENCODE_INFO caps, EncodeCapabilities config, VideoStandar videoStandar);
		public void onGetEncodeConfigEXResult(int channel, CFG_ENCODE_INFO caps, EncodeCapabilities config, VideoStandar videoStandar,
				ArrayList<String> motionName);
		
		public void onSetEncodeConfigResult(int result);
		public void onSetEncodeConfigEXResult(int result);
	}
	
	/**
	 * Only one callback is held: a new one replaces the old, and null silences every result.
	 */
	public void setCallback(EncodeCallback callback){
		mCallback = callback;
	}
}
