/*
 * Static switches, all off at start. The trace mode decides whether the throwable is passed to
 * logcat; without it only the message is written.
 */
package com.mm.android.dahua.utility;

import android.util.Log;

/**
 * App log switch: debug and info lines go to logcat only while their mode is on (the hidden
 * "openLog" toggle of the about screen turns all modes on or off).
 */
public class LogHelper {

	private static boolean mDebug = false;

	private static boolean mInfo = false;

	private static boolean mTrace = false;

	public static void setLogMode(boolean debug, boolean info, boolean trace) {
		mDebug = debug;
		mInfo = info;
		mTrace = trace;
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (mDebug) {
			Log.d(tag, msg, mTrace ? tr : null);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (mInfo) {
			Log.i(tag, msg, mTrace ? tr : null);
		}
	}
}
