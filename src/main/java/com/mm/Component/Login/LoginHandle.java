/*
 * LoginManager.login fills and caches it, so later callers for the same device share this one
 * object.
 */
package com.mm.Component.Login;

/**
 * A device session as the login component hands it out: the SDK login ID (0 when the login
 * failed, with the SDK error code in errorCode), the app's device id, the device type and its
 * channel count.
 */
public class LoginHandle {
    public long handle;
    public int errorCode;
    public String deviceId;
    public int dvrType;
    public int channelNumber;
}
