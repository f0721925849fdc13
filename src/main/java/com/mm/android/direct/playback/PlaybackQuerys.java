/*
 * Describes one record query for a playback window: the window and channel, NET_TIME start and end
 * bounds, a record type and a boolean query type flag, all as public mutable fields.
 */
package com.mm.android.direct.playback;

import com.company.NetSDK.NET_TIME;

public class PlaybackQuerys {
	public int mWinIndex;
	public int mChannelId;
	public NET_TIME mStartTime;
	public NET_TIME mEndTime;
	public int mRecordType;
	public boolean mQueryType;

	public PlaybackQuerys(int winIndex, int channelId, NET_TIME startTime,
			NET_TIME endTime, int recordType, boolean queryType) {
		this.mWinIndex = winIndex;
		this.mChannelId = channelId;
		this.mStartTime = startTime;
		this.mEndTime = endTime;
		this.mRecordType = recordType;
		this.mQueryType = queryType;
	}
}
