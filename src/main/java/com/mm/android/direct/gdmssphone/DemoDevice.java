/*
 * Holds one set of connection fields as public strings, all preset by the no-argument constructor.
 */
package com.mm.android.direct.gdmssphone;

public class DemoDevice {
	public String name;
	public String address;
	public String port;
	public String userName;
	public String passWord;
	public String channel;
	public String deviceType;
	
	public DemoDevice()
	{
		name 		= "Demo Site";
		address 	= "203.0.113.10";
		port 		= "40000";
		userName 	= "admin";
		passWord 	= "YOUR_PASSWORD";
		channel 	= "16";
		deviceType	= "3";
	}
}
