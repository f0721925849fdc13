/*
 * Built by LoginManager.login after a successful SDK login, holding the port that was passed in.
 */
package com.mm.Component.Login;

/**
 * What a real login reached: the app's device id and the port the device answered on (the local
 * tunnel port for a P2P device).
 */
public class LoginInfo {
    public String deviceId;
    public int devicePort;
}
