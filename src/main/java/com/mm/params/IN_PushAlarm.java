/*
 * Plain input holder with public fields and no logic, filled field by field by the caller; every
 * reference field starts null and the numbers 0 until set, and mapPushList is used as given, not
 * copied.
 */
package com.mm.params;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A push subscription sent to a device: which events (by name, with their channels) go to which
 * registration, how long it holds, and the push servers.
 */
public class IN_PushAlarm {
    public int nProtocolVersion;
    public long nPeriodOfValidity;
    public HashMap<String, ArrayList<Integer>> mapPushList;
    public String strRegisterId;
    public String strDeveloperEmail;
    public String strDeveloperPassword;
    public String strPushServerAddress;
    public String strPushServerAddressMain;
    public String strDevID;
    public String strDevName;
    public String strConfigName;
    public String strAppID;
    public String strNoAnsweredNumbers;
}
