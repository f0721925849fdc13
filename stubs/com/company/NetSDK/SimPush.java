package com.company.NetSDK;

import com.google.android.c2dm.PushTransport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the push side of the simulated devices (DeviceSim), behind INetSDK's SetPushAlarm
 * and StopPushAlarm. It is no real device.
 *
 * A device keeps its push subscriptions in Device.pushSubscriptions, by config name, each until
 * its period of validity ends; one with no events ends the subscription. An alarm event raised
 * on the device (DeviceSim.raiseAlarm(name, event, channel)) is sent, for each subscription that
 * names the event with that channel (or with no channel list), to the push transport
 * (PushTransport.send) for the subscription's registration id, as the text
 *   <devName>::<devId>::<channel>::<event>::<yyyy-MM-dd HH:mm:ss>
 * A door station's call events (CallNoAnswered, NoAnswerCall) open a door call (SimTalk.call) and
 * end in ::||{"EventDetail":{"CallId":"<id>"}} (NoAnswerCall first adds ::<target>, the channel);
 * a door station's forwarded alarms (ProfileAlarmTransmit) come from a door contact and end in
 * ::||{"EventDetail":{"SenseMethod":"DoorMagnetism"}}.
 */
final class SimPush implements DeviceSim.AlarmListener {

    private static final SimPush listener = new SimPush();

    static final class Subscription {
        final NET_PUSH_ALARM_CFG cfg;
        final long until;

        Subscription(NET_PUSH_ALARM_CFG cfg) {
            this.cfg = cfg;
            until = System.currentTimeMillis() + cfg.nPeriodOfValidity * 1000;
        }
    }

    static boolean set(DeviceSim.Device d, NET_PUSH_ALARM_CFG cfg) {
        String key = cfg.szConfigName != null ? cfg.szConfigName : cfg.szRegisterID;
        if (key == null) {
            return INetSDK.fail(INetSDK.ILLEGAL_PARAM);
        }
        if (cfg.stuEvents == null || cfg.stuEvents.isEmpty()) {
            d.pushSubscriptions.remove(key);
        } else {
            d.pushSubscriptions.put(key, new Subscription(cfg));
        }
        // DeviceSim.reset forgets its listeners: join again
        DeviceSim.removeAlarmListener(listener);
        DeviceSim.addAlarmListener(listener);
        return true;
    }

    /** Ends the subscriptions of a registration id (of one app id, if given). */
    static boolean stop(DeviceSim.Device d, String registerId, String appId) {
        for (Iterator<Object> it = d.pushSubscriptions.values().iterator(); it.hasNext(); ) {
            NET_PUSH_ALARM_CFG cfg = ((Subscription) it.next()).cfg;
            if (cfg.szRegisterID != null && cfg.szRegisterID.equals(registerId)
                    && (appId == null || appId.equals(cfg.szAppID))) {
                it.remove();
            }
        }
        return true;
    }

    @Override
    public void onAlarm(DeviceSim.Device d, String event, int channel) {
        List<NET_PUSH_ALARM_CFG> wanting = new ArrayList<NET_PUSH_ALARM_CFG>();
        for (Object o : d.pushSubscriptions.values()) {
            Subscription s = (Subscription) o;
            Map<String, ArrayList<Integer>> events = s.cfg.stuEvents;
            if (s.until > System.currentTimeMillis() && events.containsKey(event)
                    && (events.get(event) == null || events.get(event).contains(channel))) {
                wanting.add(s.cfg);
            }
        }
        if (wanting.isEmpty()) {
            return;
        }
        boolean door = "door".equals(d.kind);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String tail = "";
        if (door && ("CallNoAnswered".equals(event) || "NoAnswerCall".equals(event))) {
            tail = ("NoAnswerCall".equals(event) ? "::" + channel : "")
                    + "::||{\"EventDetail\":{\"CallId\":\"" + SimTalk.call(d) + "\"}}";
        } else if (door && "ProfileAlarmTransmit".equals(event)) {
            tail = "::||{\"EventDetail\":{\"SenseMethod\":\"DoorMagnetism\"}}";
        }
        for (NET_PUSH_ALARM_CFG cfg : wanting) {
            PushTransport.send(cfg.szRegisterID,
                    cfg.szDevName + "::" + cfg.szDevID + "::" + channel + "::" + event + "::" + time + tail);
        }
    }
}
