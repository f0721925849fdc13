/*
 * Public-field holder filled by its callers; only deviceID has a getter. Which address fields are
 * used depends on loginType.
 */
package com.mm.Api;

/**
 * How the player reaches a device. deviceID is the device's row id; user carries every character
 * shifted up by one (LoginModule.getLoginParam). loginType: 0 by serial number (deviceSequence)
 * over the p2p servers, 1 and 2 by address (domain) and port.
 */
public class LoginParam {
	public String deviceID;
	public String user;
	public String passWord;
	public int port;
	public int loginType;
	public String deviceSequence;
	public String[] p2pServer;
	public String domain;

	public String getDeviceID() {
		return deviceID;
	}
}
