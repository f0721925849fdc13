package com.company.NetSDK;

import java.util.ArrayList;
import java.util.HashMap;

// Stand-in (device SDK, see INetSDK): a push subscription that a device keeps under szConfigName:
// the events (with their channels; null: any channel) that go to the registration szRegisterID,
// for nPeriodOfValidity seconds, each message naming the device by szDevID and szDevName.
public class NET_PUSH_ALARM_CFG {
    public String szConfigName, szRegisterID, szAppID, szDevID, szDevName;
    public long nPeriodOfValidity;
    public HashMap<String, ArrayList<Integer>> stuEvents;
}
