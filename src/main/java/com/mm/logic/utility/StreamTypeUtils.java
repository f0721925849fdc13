/*
 * Maps between the two numberings; each method tests one value and treats every other value as the
 * second choice.
 */
package com.mm.logic.utility;

/**
 * Stream types of a device's settings and of the SDK. A device stores its preview stream as 0
 * (main) or 1 (extra) and its playback stream as 1 (main) or 2 (extra); the SDK opens a live
 * stream as 2 (main) or 3 (extra).
 */
public class StreamTypeUtils {

	public static int getRealPlayType(int previewType) {
		// Example: previewType 0 gives 2, while 1 or any other value gives 3.
		return previewType == 0 ? 2 : 3;
	}

	public static int getPlayBackTypeByRealPlayType(int realPlayType) {
		return realPlayType == 2 ? 1 : 2;
	}

	/** the other playback stream, to query when the chosen one finds no record */
	public static int getAnotherPlaybackType(int playbackType) {
		return playbackType == 1 ? 2 : 1;
	}
}
