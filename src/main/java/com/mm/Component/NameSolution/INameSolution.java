/*
 * Java front end to native code: apart from the lazily created shared instance, every member is a
 * native method. Together they cover a pre-login service (start, stop, and set, update or delete
 * device entries), fetching login handles by device info, serial or domain, registering P2P
 * servers and addresses, and fetching a device list. The static initializer loads the native
 * libraries during class initialization, which happens before instance() or any native call can
 * run, so callers need no separate setup step.
 */
package com.mm.Component.NameSolution;

import com.mm.Component.Login.LoginHandle;

import java.util.List;

public class INameSolution {
    private static INameSolution s_NameSolution = null;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static INameSolution instance() {
        if (s_NameSolution == null) {
            s_NameSolution = new INameSolution();
        }

        return s_NameSolution;
    }

    static {
        // If any library cannot be found, UnsatisfiedLinkError propagates out of class
        // initialization, and later uses of the class throw NoClassDefFoundError.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("DHMobileApi");
        System.loadLibrary("dvr");
        System.loadLibrary("netsdk");
        System.loadLibrary("configsdk");
        System.loadLibrary("jninetsdk");
        System.loadLibrary("ToUProxy");
        System.loadLibrary("LoginComponent");
        System.loadLibrary("NameSolution");
    }

    public native void startPreLoginService(int threadCount);
    public native void stopPreLoginService();
    public native void setPreLoginDevice(List<DeviceLoginInfo> deviceLoginInfoList);
    public native void updatePreLoginDevice(DeviceLoginInfo deviceLoginInfo);
    public native void deletePreLoginDevice(String sn);
    public native LoginHandle GetDeviceHandle(DeviceLoginInfo deviceLoginInfo, char[] pPreLoginInfo);


    public native LoginHandle GetDeviceHandleBySeq(String sSeq,
                                                   String sUser, String sPwd,
                                                   String sJsonStr,
                                                   String sPreLoginInfo,
                                                   String sAgent);

    public native LoginHandle GetDeviceHandleByDomain(String sSeq, String sDomain, boolean withProxy,
                                                      String sUser, String sPwd,
                                                      int iLoginType
    );

    public native void AddP2PAuthServerInfo(String sServerAddr, int nServerPort);
    public native boolean AddP2PInfo(String sReflectAddr, String sReflectPort, String sSourceAddr,
                                     int nSourcePort);
    public native int uploadP2PInfo(String deviceSN, int sourcePort, String sourceAddr);
    public native String GetDeviceList(String sToken1, String sToken2, String sJsonStr);

	/**
	 * The parameter is a plain Object, so the compiler does not check what kind of monitor is
	 * passed in.
	 */
	public native void setP2PMonitor(Object pMonitor);
}
