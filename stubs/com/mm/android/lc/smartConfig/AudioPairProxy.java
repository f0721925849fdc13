package com.mm.android.lc.smartConfig;

import android.content.Context;
import android.os.Handler;

/*
 * Stand-in for the Wi-Fi pairing library's sound-wave sender. It plays nothing: the simulated
 * device whose serial number it is given hears the Wi-Fi name and password and joins the phone's
 * Wi-Fi (as with LinkIPC).
 */
public class AudioPairProxy {
    public void playAudioData(String ssid, String password, String wifiCapabilities, String serial, Context context,
                              Handler handler) {
        if (ssid != null && !ssid.isEmpty()) {
            LinkIPC.join(serial);
        }
    }

    public void stopAudioData() {
    }
}
