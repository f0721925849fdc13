/*
 * Carries the outcome for one playback window as public fields: a result code, the window index,
 * the logged-in device and channel, the record files found, and the playback and record types. The
 * constructor stores each reference as given, without copying the list.
 */
package com.mm.android.direct.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.db.Channel;
import com.mm.db.Device;

import java.util.List;

public class PlaybackCameras {
	public int mResult;
	public int mWindowIndex;
	public Device mLoginDevice;
	public Channel mChannel;
	public List<NET_RECORDFILE_INFO> mRecorsFiles;
	public int mPlaybackType;
	public int mRecordType;

	public PlaybackCameras(int result, int windowIndex, Device device,
			Channel channel, List<NET_RECORDFILE_INFO> recordFiles,
			int playbackType, int recordType) {
		this.mResult = result;
		this.mWindowIndex = windowIndex;
		mLoginDevice = device;
		this.mChannel = channel;
		this.mRecorsFiles = recordFiles;
		this.mPlaybackType = playbackType;
		this.mRecordType = recordType;
	}
}
