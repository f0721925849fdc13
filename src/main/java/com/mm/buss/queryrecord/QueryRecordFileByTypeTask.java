/*
 * Checks that the device user holds the replay right for the channel, then collects the channel's
 * record files of one type, falling back to the other playback stream type when the first query
 * finds nothing. doTask returns 0 or an error code, and onPostExecute hands that code to the
 * listener together with the collected list, the stream type that produced it, and the record type
 * and query flag passed in.
 */
package com.mm.buss.queryrecord;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.buss.commonconfig.CommonConfigServer;
import com.mm.db.Channel;
import com.mm.db.Device;
import com.mm.logic.utility.StreamTypeUtils;
import com.mm.params.IN_QueryRights;
import com.mm.params.OUT_QueryRights;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 查询录像文件
 * 
 */
public class QueryRecordFileByTypeTask extends BaseTask {

	public static interface OnQueryRecordResultByTypeListener {
		public void onQueryRecordResultByType(int errorCode, int videoIndex,
				Device loginDevice, Channel channel,
				List<NET_RECORDFILE_INFO> recordfiles, int streamType,
				int recordType,boolean queryType);
	}

	/**
	 * 要查询录像回放的通道
	 */
	public Channel mChannel;

	private int mWindeoIndex;
	
	/**
	 *  录像类型
	 */
	private int mRecordType;

	private NET_TIME mStartTime;
	private NET_TIME mEndTime;

	private OnQueryRecordResultByTypeListener mListener;

	private List<NET_RECORDFILE_INFO> mRecordfiles;

	/**
	 * Starts as the device's playback type and is switched to the fallback type only when the
	 * fallback query finds records.
	 */
	private int mPlaybackStreamType;
	
	private boolean mQueryType;
	
	/**
	 * 构造函数
	 * 
	 * @param videoIndex
	 *            窗口索引
	 * @param loginDevice
	 *            登录设备
	 * @param channel
	 *            查询录像的通道
	 * @param start
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param recordType
	 *            录像类型
	 * @param listener
	 *            接口
	 * @param queryType
	 *            查询类型
	 */
	public QueryRecordFileByTypeTask(int videoIndex, Device loginDevice,
			Channel channel, NET_TIME start, NET_TIME endTime,int recordType,
			OnQueryRecordResultByTypeListener listener,boolean queryType) {
		mWindeoIndex = videoIndex;
		mLoginDevice = loginDevice;
		mChannel = channel;
		mStartTime = start;
		mEndTime = endTime;
		mRecordType = recordType;
		mListener = listener;
		mRecordfiles = new ArrayList<>();
		mQueryType = queryType;
	}

	/**
	 * 任务
	 */
	@Override
	protected Integer doTask(final LoginHandle loginHandle, String... params) {

		IN_QueryRights inParams = new IN_QueryRights();
		inParams.nUserName = mLoginDevice.getUserName();
		// Right names use the one-based channel number padded to two digits: channel number 0
		// gives Replay_01, and number 11 gives Replay_12.
		inParams.right = "Replay_"
				+ String.format(Locale.US, "%02d", mChannel.getNum() + 1);
		OUT_QueryRights outParams = new OUT_QueryRights();

		boolean bRet = CommonConfigServer.instance().queryRights(
				loginHandle.handle, inParams, outParams);
		// 权限查询出错时返回SDK错误码
		if (outParams.nErrorCode == -7777) {
			// The error code on the output is checked before the boolean result, so in this case
			// the SDK's last error is reported instead of the fixed rights failure code.
			return INetSDK.GetLastError();
		}
		// 权限校验失败
		if (!bRet) {
			return -2147483269;
		}

		// 录像查询
		mPlaybackStreamType = mLoginDevice.getPlaybackType();
		INetSDK.SetDeviceMode(loginHandle.handle, 8, 0);
		INetSDK.SetDeviceMode(loginHandle.handle, 6,
				mLoginDevice.getPlaybackType());

		// 查询失败 或者查询不到录像 尝试另外一种码流查询
		if (!QueryRecordByTypeServer.instance().queryRecordFiles(mRecordfiles,
				loginHandle.handle, mChannel.getNum(), mStartTime, mEndTime,mRecordType)
				|| mRecordfiles.size() == 0) {
			// Reached when the first query failed or returned nothing; either way the list is
			// empty, because a failed query clears it, so the second query starts fresh.
			int anotherStream = StreamTypeUtils.getAnotherPlaybackType(mLoginDevice.getPlaybackType());
			INetSDK.SetDeviceMode(loginHandle.handle, 6, anotherStream);
			if (!QueryRecordByTypeServer.instance().queryRecordFiles(mRecordfiles,
					loginHandle.handle, mChannel.getNum(), mStartTime, mEndTime,mRecordType)) {
				return INetSDK.GetLastError();
			}
			
			// 没有找到录像
			if(mRecordfiles.size() == 0){
				return -2147483624;
			}
			mPlaybackStreamType = anotherStream;
		}

		return 0;
	}

	/**
	 * 回调
	 */
	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			// On every non-zero result the list passed here is empty.
			mListener.onQueryRecordResultByType(result, mWindeoIndex, mLoginDevice,
					mChannel, mRecordfiles, mPlaybackStreamType,mRecordType,mQueryType);
		}
	}

}
