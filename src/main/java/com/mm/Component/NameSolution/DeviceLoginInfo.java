/*
 * Plain public-field record with no logic: callers fill it, and the login component reads the
 * fields that match LoginDeviceType.
 */
package com.mm.Component.NameSolution;

/**
 * How the login component reaches a device: LoginDeviceType 0 by P2P serial number
 * (deviceSequence, through p2pServer), 1 by DDNS name and 2 by address (both in domain). The user
 * name carries the one-step character shift of the login protocol.
 */
public class DeviceLoginInfo
{
    public String deviceID;
    public String user;
    public String passWord;
    public String deviceSequence;
    public String domain;
    public int port;
    public int LoginDeviceType;
    public String[] p2pServer;
}
