package com.flurry.android;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Flurry analytics agent: it sends nothing anywhere, it only counts the open
 * sessions and keeps the timed events that are running.
 */
public class FlurryAgent {

	private static int sSessions;

	private static final Set<String> sTimedEvents = new HashSet<String>();

	public static synchronized void onStartSession(Context context) {
		sSessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (sSessions > 0) {
			sSessions--;
		}
	}

	/**
	 * Untimed events are dropped here, unlike Flurry, which reports every logged event.
	 */
	public static synchronized void logEvent(String eventId, boolean timed) {
		if (timed) {
			sTimedEvents.add(eventId);
		}
	}

	public static synchronized void endTimedEvent(String eventId) {
		sTimedEvents.remove(eventId);
	}
}
