/*
 * Plain holder with public fields and no logic; fields start null or 0.
 */
package com.mm.params;

/**
 * Ends a push subscription on a device.
 */
public class IN_PushAlarmStop {
    public String strRegisterID;
    public String strAppID;
    public int nProtocolVersion;
}
