/*
 * Runs as an IntentService, so transport intents are handled one at a time on a worker thread. A
 * registration answer either carries "error", which goes to onError, or an id, which is first
 * stored and then given to onRegistered. In both cases the listener waiting in C2DMessaging is
 * told afterwards, with null on error. Message intents go to onMessage, and any other action is
 * ignored.
 */
package com.mm.android.direct.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Base of the push receiver service (gdmssphone.C2DMReceiver): the push transport's intents,
 * handed on by C2DMBroadcastReceiver, arrive here. A registration answer is stored (C2DMessaging)
 * and reported to onRegistered or onError and to the waiting listener; a push message goes to
 * onMessage, its text in the extra "msg".
 */
public abstract class C2DMBaseReceiver extends IntentService {
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	/** The receiver service, named by class: it is outside the app's package. */
	private static final String SERVICE = "com.mm.android.direct.gdmssphone.C2DMReceiver";

	public C2DMBaseReceiver(String senderId) {
		// The sender id only names the IntentService's worker thread.
		super(senderId);
	}

	public abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);

	public void onRegistered(Context context, String registrationId) throws IOException {
	}

	public void onUnregistered(Context context) {
	}

	/** Starts the receiver service with a push transport intent. */
	static void runIntentInService(Context context, Intent intent) {
		// The class is set on the same intent, so its action and extras reach onHandleIntent
		// unchanged.
		intent.setClassName(context, SERVICE);
		context.startService(intent);
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (error != null) {
				onError(context, error);
				registrationId = null;
			} else {
				// Stored before onRegistered runs, so that method and anything it calls can
				// already read the id.
				C2DMessaging.setRegistrationId(context, registrationId);
				try {
					onRegistered(context, registrationId);
				} catch (IOException e) {
					// If onRegistered throws, the id stays stored and the listener still receives
					// the id, not null.
					onError(context, e.getMessage());
				}
			}
			C2DMessaging.notifyRegistered(registrationId);
		} else if (RECEIVE.equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}
}
