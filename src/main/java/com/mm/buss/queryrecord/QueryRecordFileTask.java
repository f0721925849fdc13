/*
 * Collects every record file of one channel over a time range through the SDK and reports the
 * result to a listener. doTask sets the device's playback stream type, queries in pages of up to
 * 100 records, and retries with the other stream type only if the first query succeeds but finds
 * nothing. onPostExecute passes the result code, the list and the stream type that produced it,
 * plus the channel's id and number, to the listener.
 */
package com.mm.buss.queryrecord;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Channel;
import com.mm.db.Device;
import com.mm.logic.utility.StreamTypeUtils;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询录像文件
 * 
 */
public class QueryRecordFileTask extends BaseTask {

	private static final int MAX_RECORDS_SIZE = 100;

	public static interface OnQueryRecordResultListener {
		public void onQueryRecordResult(int errorCode, int videoIndex,
				Device loginDevice, int channelId, int channelNum,
				List<NET_RECORDFILE_INFO> recordfiles, int streamType);
	}

	/**
	 * 要查询录像回放的通道
	 */
	public Channel mChannel;

	private int mWindeoIndex;

	private NET_TIME mStartTime;
	private NET_TIME mEndTime;

	private OnQueryRecordResultListener mListener;

	private List<NET_RECORDFILE_INFO> mRecordfiles;

	private int mPlaybackStreamType;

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
	 * @param listener
	 *            接口
	 */
	public QueryRecordFileTask(int videoIndex, Device loginDevice,
			Channel channel, NET_TIME start, NET_TIME endTime,
			OnQueryRecordResultListener listener) {
		mWindeoIndex = videoIndex;
		mLoginDevice = loginDevice;
		mChannel = channel;
		mStartTime = start;
		mEndTime = endTime;
		mListener = listener;
		mRecordfiles = new ArrayList<>();

	}

	/**
	 * 查询录像 sdk接口，失败时最多重试3次
	 * 
	 * @param recordfiles
	 * @param lLoginID
	 * @param nChannelNo
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	@SuppressLint("UseValueOf")
	private boolean queryRecordFiles(List<NET_RECORDFILE_INFO> recordfiles,
			long lLoginID, int nChannelNo, NET_TIME startTime, NET_TIME endTime) {

		// Each page gets up to three SDK attempts, and a failed attempt rebuilds the buffer and
		// tries again.
		for (int i = 0; i < 3; ++i) {
			NET_RECORDFILE_INFO[] recordFile = new NET_RECORDFILE_INFO[MAX_RECORDS_SIZE];
			for (int j = 0; j < recordFile.length; j++) {
				recordFile[j] = new NET_RECORDFILE_INFO();
			}

			// Using new Integer instead of valueOf gives a private object, not the shared cached
			// one, for the count that is read back after the call.
			Integer recordFileCount = new Integer(0);

			if (!INetSDK.QueryRecordFile(lLoginID, nChannelNo, 0, startTime,
					endTime, "", recordFile, recordFileCount, 5000, false)) {
				continue;
			}

			for (int j = 0; j < recordFileCount.intValue(); j++) {
				// 比较时间
				if (TimeUtils.compareNetTime(startTime, recordFile[j].starttime) > 0) {
					// Records that overlap the edges of the range are clipped to it, and the
					// record then refers to the same NET_TIME object as the bound.
					recordFile[j].starttime = startTime;
				}

				if (TimeUtils.compareNetTime(endTime, recordFile[j].endtime) < 0) {
					recordFile[j].endtime = endTime;
				}

				recordfiles.add(recordFile[j]);
			}

			// 判断是否继续查询
			if (recordFileCount.intValue() == recordFile.length) {
				// A full page of 100 means more may remain, so the next page starts at the last
				// record's end time; 230 records arrive as 100, 100 and 30, all appended to one
				// list.
				return queryRecordFiles(recordfiles, lLoginID, nChannelNo,
						recordFile[recordFile.length - 1].endtime, endTime);
			}
			return true;
		}
		// Reached after three failures on any page, so records from earlier pages are discarded
		// too.
		recordfiles.clear();
		return false;
	}

	/**
	 * 任务
	 */
	@Override
	protected Integer doTask(final LoginHandle loginHandle, String... params) {

		// 录像查询
		mPlaybackStreamType = mLoginDevice.getPlaybackType();
		INetSDK.SetDeviceMode(loginHandle.handle, 8, 0);
		INetSDK.SetDeviceMode(loginHandle.handle, 6,
				mLoginDevice.getPlaybackType());

		// 查询失败 返回错误码
		if (!queryRecordFiles(mRecordfiles, loginHandle.handle,
				mChannel.getNum(), mStartTime, mEndTime)) {
			// Unlike the empty-result case, a failed query returns at once without trying the
			// other stream type.
			return INetSDK.GetLastError();
		}
		
		// 查询不到录像 尝试另外一种码流查询
		if (mRecordfiles.size() == 0) {

			int anotherStream = StreamTypeUtils
					.getAnotherPlaybackType(mLoginDevice.getPlaybackType());
			INetSDK.SetDeviceMode(loginHandle.handle, 6, anotherStream);
			if (!queryRecordFiles(mRecordfiles, loginHandle.handle,
					mChannel.getNum(), mStartTime, mEndTime)) {
				return INetSDK.GetLastError();
			}

			// 没有找到录像
			if (mRecordfiles.size() == 0) {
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
			mListener
					.onQueryRecordResult(result, mWindeoIndex, mLoginDevice,
							mChannel.getId(), mChannel.getNum(), mRecordfiles,
							mPlaybackStreamType);
		}
	}

}
