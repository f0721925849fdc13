/*
 * register stores the caller's listener in a static field and asks the transport for an id. The
 * answer comes back through C2DMBaseReceiver, which calls setRegistrationId on success and then
 * notifyRegistered. The listener is cleared as it is told, so it fires at most once. A second
 * register before an answer replaces the first listener.
 */
package com.mm.android.direct.c2dm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.c2dm.PushTransport;

/**
 * The app's push registration: asks the push transport for a registration id, which arrives at
 * the receiver service (C2DMBaseReceiver) and is kept in the preferences that PushHelper and the
 * screens read ("com.google.android.c2dm": "dm_registration", and "time" of registration).
 */
public class C2DMessaging {
	private static final String PREFERENCE = "com.google.android.c2dm";
	private static final String REGISTRATION_ID = "dm_registration";
	private static final String TIME = "time";

	/** Told once, when the answer to the last register call arrives. */
	private static C2DMRegisterListenter sListener;

	public static void register(Context context, String senderId, C2DMRegisterListenter listener) {
		sListener = listener;
		PushTransport.register(context, senderId);
	}

	/** The stored registration id, "" if there is none. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit();
		editor.putString(REGISTRATION_ID, registrationId);
		// The registration time is written together with the id, in milliseconds since the epoch.
		editor.putLong(TIME, System.currentTimeMillis());
		// commit writes synchronously, so the id is saved before the listener hears of it.
		editor.commit();
	}

	/** Hands the answer (null when registering failed) to the waiting listener. */
	static void notifyRegistered(String registrationId) {
		C2DMRegisterListenter listener = sListener;
		sListener = null;
		if (listener != null) {
			listener.getRegisiterId(registrationId);
		}
	}
}
