/*
 * A boolean flag changed under the instance's own monitor; DownFacePictureTask also waits and
 * notifies on that monitor.
 */
package com.mm.android.direct.push;

public class Event {
    public boolean bSet = false;

    public Event(boolean value) {

        synchronized (this) {
            bSet = value;
        }
    }

    public void resetEvent() {
        synchronized (this) {
            bSet = false;
        }
    }

    public void setEvent() {
        synchronized (this) {
            bSet = true;
        }
    }
}
