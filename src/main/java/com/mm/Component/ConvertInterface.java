/*
 * Each call creates its own DavConverter and publishes it in the volatile mConverter. That lets
 * ConvertPause, called from another thread, stop the conversion ConvertDavToMp4 is blocked on.
 */
package com.mm.Component;

import com.company.convert.DavConverter;

/**
 * Converts a recorded .dav file into an MP4 with the player's converter. ConvertDavToMp4 blocks
 * until the file is done, failed (the listener's notifyError) or stopped by ConvertPause.
 */
public class ConvertInterface {
	private volatile DavConverter mConverter;

	/** Writes dstDir + name + ".mp4". */
	public void ConvertDavToMp4(final ConvertListener listener, String srcPath, String dstDir, String name) {
		DavConverter converter = new DavConverter();
		mConverter = converter;
		int result = converter.convert(srcPath, dstDir + name + ".mp4", new DavConverter.Progress() {
			@Override
			public void onPosition(int percent) {
				listener.notifyPosition(percent);
			}
		});
		// Only a positive result reaches notifyError; zero and negative results end quietly.
		if (result > 0) {
			listener.notifyError(result);
		}
	}

	/** Stops the conversion under way. */
	public void ConvertPause() {
		DavConverter converter = mConverter;
		if (converter != null) {
			converter.stop();
		}
	}
}
