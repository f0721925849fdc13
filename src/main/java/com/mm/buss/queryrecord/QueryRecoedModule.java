/*
 * Starts record-file queries and relays their results to one registered callback. The lazily
 * created shared instance is the listener for every QueryRecordFileTask it launches, and it
 * forwards each result, without the channel id, to whatever callback is set when that result
 * arrives.
 */
package com.mm.buss.queryrecord;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.db.Channel;
import com.mm.db.Device;

import java.util.List;

/**
 * 录像查询
 */
public class QueryRecoedModule implements QueryRecordFileTask.OnQueryRecordResultListener {

	private static QueryRecoedModule mModule;

	/**
	 * 回调 接口
	 */
	public interface QueryRecordCallback {
		void onQueryRecord(int errorCode, int videoIndex, Device loginDevice,
				int channelNum, List<NET_RECORDFILE_INFO> recordfiles,
				int streamType);
	}

	private QueryRecordCallback mCallback;

	private QueryRecoedModule() {

	}

	/**
	 * The first call creates the object without locking, and later calls return the same one, so
	 * every caller shares one callback.
	 */
	public static QueryRecoedModule instance() {
		if (mModule == null)
			mModule = new QueryRecoedModule();
		return mModule;
	}

	@Override
	public void onQueryRecordResult(int errorCode, int videoIndex,
			Device loginDevice, int channelId, int channelNum,
			List<NET_RECORDFILE_INFO> recordfiles, int streamType) {
		if (mCallback != null) {
			mCallback.onQueryRecord(errorCode, videoIndex, loginDevice,
					channelNum, recordfiles, streamType);
		}
	}

	/**
	 * Each call starts an independent task, and the result comes back through onQueryRecordResult,
	 * not as a return value.
	 */
	public void queryRecord(int videoIndex, Device loginDevice,
			Channel channel, NET_TIME startTime, NET_TIME endTime) {
		QueryRecordFileTask task = new QueryRecordFileTask(videoIndex,
				loginDevice, channel, startTime, endTime, this);
		task.execute(new String[0]);
	}

	public void setCallback(QueryRecordCallback callback) {
		mCallback = callback;
	}

}
