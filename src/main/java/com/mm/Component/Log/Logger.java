/*
 * Holds both settings in static fields, replaced together by each setLogLevel call.
 */
package com.mm.Component.Log;

/**
 * Log level of the native components (0 = off, 5 = all) and the folder their log files go to
 * (empty = none).
 */
public class Logger {

	private static int mLevel = 0;

	private static String mPath = "";

	public static void setLogLevel(int level, String path) {
		mLevel = level;
		mPath = path;
	}
}
