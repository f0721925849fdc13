/*
 * Holds a start and end Time as one time range.
 */
package com.mm.android.direct.remoteconfig.common;

public class SetTime {
    public Time startTime;
    public Time endTime;

    public SetTime(Time startTime, Time endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
