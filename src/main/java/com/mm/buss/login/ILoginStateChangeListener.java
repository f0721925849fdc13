/*
 * Callbacks keyed by a device id string: one fires before a logout, the other when a session drops
 * on a channel.
 */
package com.mm.buss.login;

/**
 * Told by LoginModule when a device session is about to be logged out or has dropped. ioType is a
 * number in text form.
 */
public interface ILoginStateChangeListener
{
    void onBeforeLogout(String deviceId);

    void onDisconnect(String deviceId, int channelId, String ioType);
}
