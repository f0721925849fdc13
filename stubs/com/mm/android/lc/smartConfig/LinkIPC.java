package com.mm.android.lc.smartConfig;

import com.company.NetSDK.DeviceSim;

/*
 * Stand-in for the Wi-Fi pairing library's multicast sender. It sends nothing: the simulated
 * device (DeviceSim) whose serial number the pairing packet names joins the phone's Wi-Fi, and
 * from then on answers the device search (INetSDK.StartSearchDevices). The packet: 0x10, the
 * encryption code, then the Wi-Fi name, the password and the serial number, each after its length
 * byte.
 */
public class LinkIPC {
    public void native_multi_start(byte[] packet) {
        int at = 2;
        for (int field = 0; field < 2 && at < packet.length; field++) {
            at += 1 + (packet[at] & 0xff);
        }
        if (at < packet.length && packet[0] == 0x10) {
            join(new String(packet, at + 1, Math.min(packet[at] & 0xff, packet.length - at - 1)));
        }
    }

    public void native_multi_stop() {
    }

    /** The device with this serial number joins the phone's Wi-Fi. */
    static void join(String serial) {
        DeviceSim.Device d = DeviceSim.bySerial(serial);
        if (d != null) {
            d.onWifi = true;
        }
    }
}
