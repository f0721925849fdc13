/*
 * Formats a CFG_TIME_SECTION as zero-padded begin and end times, such as 08:05:00-17:30:00, with
 * Locale.US keeping the digits ASCII.
 */
package com.mm.android.direct.utility;

import com.company.NetSDK.CFG_TIME_SECTION;

import java.util.Locale;

public class NetSDKUtils {
    public static String sectionTime2Str(CFG_TIME_SECTION time) {
        return String.format(Locale.US, "%02d:%02d:%02d-%02d:%02d:%02d", time.nBeginHour, time.nBeginMin, time.nBeginSec, time.nEndHour, time.nEndMin, time.nEndSec);
    }
}
