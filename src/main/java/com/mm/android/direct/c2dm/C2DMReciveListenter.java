/*
 * Callback with no arguments, called after an alarm notification has been posted.
 */
package com.mm.android.direct.c2dm;

public interface C2DMReciveListenter {
	public void onReceive();
}
