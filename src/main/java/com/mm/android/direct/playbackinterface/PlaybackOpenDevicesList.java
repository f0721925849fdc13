package com.mm.android.direct.playbackinterface;

/**
 * Implemented by the playback screen so its device list can be opened from outside.
 */
public interface PlaybackOpenDevicesList {
	/**
	 * Callback method, display the playback Activity device list
	 */
	public void openDevicesList();
}
