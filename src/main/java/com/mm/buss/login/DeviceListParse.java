/*
 * Turns a cloud account's JSON device list into Device objects appended to the caller's list.
 * loginType decides which JSON field becomes the device address. The singleton keeps no state
 * between calls.
 */
package com.mm.buss.login;

import com.mm.db.Device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads the device list of a cloud account as the login component returns it:
 * {"result":0,"devices":[{"name","sn","domain","port","user","password"}]}, result 2 for a wrong
 * account. A P2P account (loginType 0 or 4) lists devices by serial number, a DDNS account (1 or
 * 2) by domain; a device without one is left out.
 */
public class DeviceListParse
{
    private static DeviceListParse mInstance;

    public static synchronized DeviceListParse instance()
    {
        if (mInstance == null)
        {
            mInstance = new DeviceListParse();
        }
        return mInstance;
    }

    /**
     * Fills list and returns 0, 1 when the account holds no device, 2 when the account was refused
     * and -1 when there was no answer.
     */
    public int parseListStr(String raw, List<Device> list, int loginType)
    {
        if (raw == null || raw.length() == 0)
        {
            return -1;
        }
        try
        {
            JSONObject answer = new JSONObject(raw);
            // Any nonzero result is reported as 2; a missing "result" key throws and gives -1.
            if (answer.getInt("result") != 0)
            {
                return 2;
            }
            JSONArray devices = answer.getJSONArray("devices");
            boolean p2p = loginType == 0 || loginType == 4;
            for (int i = 0; i < devices.length(); i++)
            {
                JSONObject d = devices.getJSONObject(i);
                // optString gives an empty string for a missing key, so such entries are skipped.
                // name, port, user and password use throwing getters, so a missing one returns -1
                // with earlier devices already added to list.
                String address = d.optString(p2p ? "sn" : "domain");
                if (address.length() == 0)
                {
                    continue;
                }
                Device device = new Device();
                device.setType(Device.TYPE_CCTV);
                device.setDeviceType(loginType);
                device.setDeviceName(d.getString("name"));
                device.setIp(address);
                device.setPort(String.valueOf(d.getInt("port")));
                device.setUserName(d.getString("user"));
                device.setPassWord(d.getString("password"));
                list.add(device);
            }
            // Checks the whole list, so a list that held entries before the call gives 0 even when
            // none were added.
            return list.isEmpty() ? 1 : 0;
        }
        catch (JSONException e)
        {
            return -1;
        }
    }
}
