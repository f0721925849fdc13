/*
 * Collects a channel's record files over a time range from the SDK in batches of up to 100,
 * clipping each record to the range and optionally keeping only one record type. Records are
 * appended to the caller's list, which is emptied when any batch fails three times.
 */
package com.mm.buss.queryrecord;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.logic.utility.TimeUtils;

import java.util.List;

/**
 * 录像查询服务
 */
public class QueryRecordByTypeServer {

	private static QueryRecordByTypeServer mInstance;
	private static final int MAX_RECORDS_SIZE = 100;

	public static QueryRecordByTypeServer instance() {
		if (mInstance == null) {
			mInstance = new QueryRecordByTypeServer();
		}
		return mInstance;
	}

	/**
	 * 查询录像 sdk接口，失败时最多重试3次
	 * 
	 * @param recordfiles
	 * @param lLoginID
	 * @param nChannelNo
	 * @param startTime
	 * @param endTime
	 * @param recordType
	 * @return
	 */
	@SuppressLint("UseValueOf")
	public boolean queryRecordFiles(List<NET_RECORDFILE_INFO> recordfiles,
			long lLoginID, int nChannelNo, NET_TIME startTime, NET_TIME endTime,
			int recordType) {

		// Each batch gets three attempts, and a failed SDK call retries with a fresh buffer.
		for (int i = 0; i < 3; ++i) {
			NET_RECORDFILE_INFO[] recordFile = new NET_RECORDFILE_INFO[MAX_RECORDS_SIZE];
			for (int j = 0; j < recordFile.length; j++) {
				recordFile[j] = new NET_RECORDFILE_INFO();
			}

			Integer recordFileCount = new Integer(0);

			if (!INetSDK.QueryRecordFile(lLoginID, nChannelNo,
					0,
					startTime, endTime, "", recordFile, recordFileCount,
					5000, false)) {
				continue;
			}

			for (int j = 0; j < recordFileCount.intValue(); j++) {
				// 比较时间
				if (TimeUtils.compareNetTime(startTime, recordFile[j].starttime) > 0) {
					recordFile[j].starttime = startTime;
				}

				if (TimeUtils.compareNetTime(endTime, recordFile[j].endtime) < 0) {
					recordFile[j].endtime = endTime;
				}
				// 不限制录像类型
				if (recordType == -1) {
					// A record type of -1 keeps every record.
					recordfiles.add(recordFile[j]);
				} else {
					// 添加已经过滤过的录像
					if (recordFile[j].nRecordFileType == recordType) {
						recordfiles.add(recordFile[j]);
					}
				}
			}

			// 判断是否继续查询
			if (recordFileCount.intValue() == recordFile.length) {
				// A full batch means more may remain, so the next query starts at the last
				// record's end time: 250 records arrive as 100, 100 and 50. The unfiltered count
				// decides this.
				return queryRecordFiles(recordfiles, lLoginID, nChannelNo,
						recordFile[recordFile.length - 1].endtime, endTime,
						recordType);
			}
			return true;
		}
		// This also discards records from earlier batches.
		recordfiles.clear();
		return false;
	}

}
