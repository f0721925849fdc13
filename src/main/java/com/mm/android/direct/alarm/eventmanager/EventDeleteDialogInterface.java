/*
 * Callbacks for the two taps the event delete dialog reports.
 */
package com.mm.android.direct.alarm.eventmanager;

public interface EventDeleteDialogInterface {
    public void onMessageDelete();
    public void onDialogDismiss();
}
