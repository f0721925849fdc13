/*
 * Holds an hour, minute and second and converts them to a second count. The values are not
 * range-checked.
 */
package com.mm.android.direct.remoteconfig.common;

/**
 * A time of day.
 */
public class Time {
    private int hour;
    private int min;
    private int sec;

    public Time(int hour, int min, int sec) {
        this.hour = hour;
        this.min = min;
        this.sec = sec;
    }

    /** Seconds since 00:00:00. */
    public int getSeconds() {
        // For example, 01:02:03 gives 3600 + 120 + 3 = 3723.
        return hour * 3600 + min * 60 + sec;
    }
}
