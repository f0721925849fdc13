/*
 * Counted session cache over INetSDK: mSessions holds the live LoginHandle per device id, and
 * mUsers counts its holders. login reuses a cached session, or performs an SDK login and caches
 * the accepted result with one user. release only lowers the count. logout and the disconnect
 * callback remove the entry under the lock, then call the listener and the SDK outside it.
 */
package com.mm.Component.Login;

import com.company.NetSDK.CB_fDisConnect;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one device SDK session per device (by the app's device id) for everything that talks to
 * that device. The login component (INameSolution.GetDeviceHandle) logs in through login(), which
 * hands out the cached session while it holds; each user gives it back with release() and the
 * session stays for the next one. logout() ends it; a device that drops its session is reported
 * to the listener.
 */
public class LoginManager
{
    private static LoginManager sInstance;

    private ILoginListener mListener;

    /** Sessions by device id, with the number of users holding each. */
    private final Map<String, LoginHandle> mSessions = new HashMap<String, LoginHandle>();

    private final Map<String, Integer> mUsers = new HashMap<String, Integer>();

    /**
     * Creates the single instance lazily under the class lock; that first call also initialises
     * the SDK through the constructor.
     */
    public static synchronized LoginManager instance()
    {
        if (sInstance == null)
        {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    private LoginManager()
    {
        // Registers the SDK disconnect callback; this runs only once, since the constructor runs
        // only for the singleton.
        INetSDK.Init(new CB_fDisConnect()
        {
            @Override
            public void invoke(long lLoginID, String pchDVRIP, int nDVRPort)
            {
                onDisConnect(lLoginID);
            }
        });
    }

    public void attachListener(ILoginListener listener)
    {
        mListener = listener;
    }

    /**
     * The session of a device, logging in at ip:port when there is none. A new session is first
     * offered to the listener, which may refuse it. Handle 0 means failure, with the SDK's code.
     */
    public synchronized LoginHandle login(String deviceId, String ip, int port, String user, String password,
            int specCap)
    {
        LoginHandle session = mSessions.get(deviceId);
        if (session != null)
        {
            // A cache hit only adds a user; this call's ip, port and credentials are ignored.
            mUsers.put(deviceId, mUsers.get(deviceId) + 1);
            return session;
        }
        LoginHandle loginHandle = new LoginHandle();
        loginHandle.deviceId = deviceId;
        NET_DEVICEINFO deviceInfo = new NET_DEVICEINFO();
        // Blocking SDK login made while holding the lock, so concurrent login, release and logout
        // calls wait for it.
        long id = INetSDK.LoginEx2(ip, port, user, password, specCap, null, deviceInfo, null);
        // On failure nothing is cached, so the next call tries again.
        if (id == 0)
        {
            loginHandle.errorCode = INetSDK.GetLastError();
            return loginHandle;
        }
        loginHandle.handle = id;
        loginHandle.channelNumber = deviceInfo.byChanNum;
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.deviceId = deviceId;
        loginInfo.devicePort = port;
        if (mListener != null && !mListener.onDeviceRealLogin(loginInfo, loginHandle, user))
        {
            INetSDK.Logout(id);
            loginHandle.handle = 0;
            return loginHandle;
        }
        mSessions.put(deviceId, loginHandle);
        mUsers.put(deviceId, 1);
        return loginHandle;
    }

    /** A user is done with the device's session; it stays open for the next one. */
    public synchronized void release(String deviceId)
    {
        Integer users = mUsers.get(deviceId);
        // The count stops at zero, the session stays cached, and unknown ids are ignored.
        if (users != null && users > 0)
        {
            mUsers.put(deviceId, users - 1);
        }
    }

    /** Ends the device's session, telling the listener first. */
    public void logout(String deviceId)
    {
        LoginHandle session;
        synchronized (this)
        {
            // Removing under the lock makes the entry disappear before the SDK logout, so a second
            // logout of the same id finds nothing and does nothing.
            session = mSessions.remove(deviceId);
            mUsers.remove(deviceId);
        }
        if (session != null)
        {
            if (mListener != null)
            {
                mListener.onBeforeLogout(deviceId);
            }
            INetSDK.Logout(session.handle);
        }
    }

    public void logoutAllDevice()
    {
        ArrayList<String> ids;
        synchronized (this)
        {
            // Copies the ids so logout can change mSessions while this loop runs.
            ids = new ArrayList<String>(mSessions.keySet());
        }
        for (String id : ids)
        {
            logout(id);
        }
    }

    private void onDisConnect(long loginId)
    {
        String deviceId = null;
        synchronized (this)
        {
            // The SDK reports only the login ID, address and port, so the device id is found by
            // matching the cached handle.
            for (Map.Entry<String, LoginHandle> entry : mSessions.entrySet())
            {
                if (entry.getValue().handle == loginId)
                {
                    deviceId = entry.getKey();
                }
            }
            mSessions.remove(deviceId);
            mUsers.remove(deviceId);
        }
        if (deviceId != null && mListener != null)
        {
            // the whole device (channel -1) went away; the screens read the third value as the
            // device id too
            mListener.onDisConnect(deviceId, -1, deviceId);
        }
    }
}
