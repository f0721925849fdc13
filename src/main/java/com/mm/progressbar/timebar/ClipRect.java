/*
 * Mutable pair with public fields; DateSeekBar maps both ends to x through its progress and scale.
 */
package com.mm.progressbar.timebar;

/**
 * A span of a seek bar that holds data (a record, a picture, the part already played), in
 * seconds from the bar's origin.
 */
public class ClipRect {

	public long start;

	public long end;

	public ClipRect(long start, long end) {
		this.start = start;
		this.end = end;
	}
}
