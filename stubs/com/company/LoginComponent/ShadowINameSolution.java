package com.company.LoginComponent;

import com.company.NetSDK.DeviceSim;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.Component.NameSolution.INameSolution;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/*
 * Stand-in for the native login component behind INameSolution (a Robolectric shadow, registered
 * in src/test/resources/robolectric.properties): it reaches the simulated devices of DeviceSim by
 * P2P serial number (through a tunnel on 127.0.0.1), DDNS name or address, and logs in through
 * LoginManager, so the handles it hands out are INetSDK login IDs. The pre-login service is not
 * simulated (its calls do nothing): a session is made when it is asked for.
 */
@Implements(value = INameSolution.class, isInAndroidSdk = false)
public class ShadowINameSolution {

    /**
     * Robolectric runs this shadow method in place of the static initializer of INameSolution, so
     * under test nothing that initializer would do takes place and the class loads without it.
     */
    @Implementation
    protected static void __staticInitializer__() {
        // no native libraries to load
    }

    @Implementation
    protected boolean AddP2PInfo(String sReflectAddr, String sReflectPort, String sSourceAddr, int nSourcePort) {
        return true;
    }

    @Implementation
    protected LoginHandle GetDeviceHandle(DeviceLoginInfo info, char[] pPreLoginInfo) {
        // the protocol sends each character of the user name shifted up by one
        char[] user = info.user.toCharArray();
        for (int i = 0; i < user.length; i++) {
            user[i] -= 1;
        }
        String host = info.domain;
        int port = info.port;
        int specCap = 20;
        if (info.LoginDeviceType == 0) {
            DeviceSim.Device device = info.deviceSequence == null ? null : DeviceSim.bySerial(info.deviceSequence);
            host = "127.0.0.1";
            port = device == null ? 0 : device.port;
            specCap = 19;
            if (info.p2pServer != null && info.p2pServer.length > 0 && pPreLoginInfo != null) {
                info.p2pServer[0].getChars(0, Math.min(info.p2pServer[0].length(), pPreLoginInfo.length), pPreLoginInfo, 0);
            }
        }
        return LoginManager.instance().login(info.deviceID, host, port, new String(user), info.passWord, specCap);
    }

    /** A cloud account's devices: {"result":0,"devices":[{"name","sn","domain","port","user","password"}]}, result 2 for a wrong account. */
    @Implementation
    protected String GetDeviceList(String sToken1, String sToken2, String sJsonStr) {
        List<DeviceSim.Device> devices = DeviceSim.accountDevices(sToken1, sToken2);
        try {
            JSONArray list = new JSONArray();
            for (int i = 0; devices != null && i < devices.size(); i++) {
                DeviceSim.Device d = devices.get(i);
                list.put(new JSONObject().put("name", d.name).put("sn", d.serial == null ? "" : d.serial)
                        .put("domain", d.domain == null ? "" : d.domain).put("port", d.port)
                        .put("user", d.user).put("password", d.password));
            }
            return new JSONObject().put("result", devices == null ? 2 : 0).put("devices", list).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
