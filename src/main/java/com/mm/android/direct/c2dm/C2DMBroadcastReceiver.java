/*
 * Passes every broadcast it receives, unchanged, to runIntentInService, which starts the receiver
 * service by class name; this receiver does no work itself.
 */
package com.mm.android.direct.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the push transport's broadcasts (registration answers and push messages) and hands them
 * to the receiver service.
 */
public class C2DMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		C2DMBaseReceiver.runIntentInService(context, intent);
	}
}
