/*
 * Plain holder for one stored door event message, its read flag and the device name resolved for
 * display.
 */
package com.mm.android.direct.door.eventmassage;

public class DoorMessageBean {
	public static final String EVENT_CALL = "call";
	public static final String EVENT_ALARM = "alarm";

	public String mMessageKey;
	public String mMessage;
	public String mEventType;
	public int mDeviceId;
	public String mCallID;
	public String mTarget;
	public String mDateTime;
	public boolean mIsRead;

	public String mDeviceName;

}
