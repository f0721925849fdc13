package com.company.NetSDK;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Stand-in for the talk side of the simulated devices (DeviceSim), behind INetSDK's StartTalk,
 * TalkSendData and StopTalk. It is no real device.
 *
 * A recorder, camera or door station takes one talk at a time: another start gets
 * TALK_SESSION_EXISTS; an alarm box has no talk (NOT_SUPPORTED). The phone's audio is counted
 * as it arrives, and the far end answers each frame with a frame of silence. A door station
 * call (made when the door station pushes a call event, see SimPush) is answered by a talk that
 * names its call id; a talk that hangs up ends the call.
 *
 * Test-facing API (static):
 *   talkOf(name)      the device's open talk, null if none
 *   callOf(name)      the id of the device's open door call, null if none
 *   call(device)      opens a door call, giving its id
 *   hangUp(name)      the device ends its talk and call: emCallState 7 to the call-state callback,
 *                     message 0x3003 with the talk handle to the SetDVRMessCallBack callback
 */
public final class SimTalk {

    static final int TALK_SESSION_EXISTS = 0x80000180;

    /** One open talk. */
    public static final class Talk {
        public final long handle;
        public final DeviceSim.Device device;
        public final String callId, target;
        public volatile int bytesReceived;
        volatile boolean ended;
        final long loginId;
        final CB_fTalkDataCallBack data;
        final CB_fVTPCallStateCallBack callState;

        Talk(DeviceSim.Login login, String callId, String target, CB_fTalkDataCallBack data,
             CB_fVTPCallStateCallBack callState) {
            handle = DeviceSim.newHandle();
            device = login.device;
            loginId = login.id;
            this.callId = callId;
            this.target = target;
            this.data = data;
            this.callState = callState;
        }
    }

    private static final Map<Long, Talk> talks = new ConcurrentHashMap<Long, Talk>();
    private static final Map<DeviceSim.Device, Talk> open = new ConcurrentHashMap<DeviceSim.Device, Talk>();
    private static final Map<DeviceSim.Device, String> calls = new ConcurrentHashMap<DeviceSim.Device, String>();
    private static final AtomicInteger nextCall = new AtomicInteger(1);

    static synchronized long start(DeviceSim.Login login, String callId, String target, CB_fTalkDataCallBack data,
                                   CB_fVTPCallStateCallBack callState) {
        DeviceSim.Device d = login.device;
        if (d.isAlarmBox()) {
            INetSDK.fail(INetSDK.NOT_SUPPORTED);
            return 0;
        }
        if (open.containsKey(d)) {
            INetSDK.fail(TALK_SESSION_EXISTS);
            return 0;
        }
        if (callId != null && !callId.equals(calls.get(d))) {
            INetSDK.fail(INetSDK.ILLEGAL_PARAM);
            return 0;
        }
        Talk talk = new Talk(login, callId, target, data, callState);
        talks.put(talk.handle, talk);
        open.put(d, talk);
        return talk.handle;
    }

    static boolean send(long handle, byte[] buffer, int length) {
        Talk talk = talks.get(handle);
        if (talk == null || talk.ended || !talk.device.online) {
            return INetSDK.fail(talk == null ? INetSDK.INVALID_HANDLE : INetSDK.CONNECT_FAILED);
        }
        talk.bytesReceived += length;
        if (talk.data != null) {
            talk.data.invoke(handle, new byte[length], length);
        }
        return true;
    }

    static synchronized boolean stop(long handle, boolean hangUp) {
        Talk talk = talks.remove(handle);
        if (talk == null) {
            return INetSDK.fail(INetSDK.INVALID_HANDLE);
        }
        open.remove(talk.device, talk);
        if (hangUp && talk.callId != null) {
            calls.remove(talk.device, talk.callId);
        }
        return true;
    }

    public static Talk talkOf(String name) {
        return open.get(DeviceSim.device(name));
    }

    public static String callOf(String name) {
        return calls.get(DeviceSim.device(name));
    }

    public static String call(DeviceSim.Device device) {
        String id = String.valueOf(nextCall.getAndIncrement());
        calls.put(device, id);
        return id;
    }

    public static void hangUp(String name) {
        DeviceSim.Device d = DeviceSim.device(name);
        calls.remove(d);
        Talk talk = open.remove(d);
        if (talk == null) {
            return;
        }
        talk.ended = true;
        if (talk.callState != null && talk.callId != null) {
            NET_VTP_CALL_STATE_INFO info = new NET_VTP_CALL_STATE_INFO();
            info.emCallState = 7;
            talk.callState.invoke(talk.loginId, info);
        }
        DeviceSim.sendMessage(0x3003, talk.handle, null);
    }

    private SimTalk() {
    }
}
