/*
 * Wraps a seconds count. Both formatters multiply by 1000 because Date takes milliseconds, and
 * each call builds a new SimpleDateFormat.
 */
package com.mm.Api;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A point in time, in whole seconds since the epoch, shown in the phone's time zone.
 */
public class Time {
	private final long mSeconds;

	public Time(long seconds) {
		mSeconds = seconds;
	}

	public long toSeconds() {
		return mSeconds;
	}

	/** "HH:mm:ss" */
	public String toShortString() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(mSeconds * 1000));
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	@Override
	public String toString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mSeconds * 1000));
	}
}
