/*
 * LoginManager calls onBeforeLogout before the SDK logout, and onDisConnect only after the dropped
 * session has left its cache.
 */
package com.mm.Component.Login;

/**
 * Told by LoginManager of session changes. onDeviceRealLogin runs after each new login to a
 * device; returning false refuses the session (the listener sets loginHandle.errorCode).
 */
public interface ILoginListener {
    void onBeforeLogout(String deviceId);

    boolean onDeviceRealLogin(LoginInfo loginInfo, LoginHandle loginHandle, String newUserName);

    void onDisConnect(String deviceId, int channelId, String ioType);
}
