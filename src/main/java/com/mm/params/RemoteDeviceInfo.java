/*
 * Immutable value pair: both fields are set once in the constructor and only read back through the
 * getters, so an instance can be shared.
 */
package com.mm.params;

/**
 * A camera or station connected to a device channel: its type and the channel it occupies.
 */
public class RemoteDeviceInfo {
    private String mDeviceType;
    private int mUniqueChannel;

    public RemoteDeviceInfo(String deviceType, int uniqueChannel) {
        mDeviceType = deviceType;
        mUniqueChannel = uniqueChannel;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public int getUniqueChannel() {
        return mUniqueChannel;
    }
}
