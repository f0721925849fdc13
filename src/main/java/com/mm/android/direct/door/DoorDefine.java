/*
 * Shared constants for the door screens: one tag, two codes.
 */
package com.mm.android.direct.door;

public class DoorDefine
{
	public static final String DOOR_TAG = "door_tag";
	public static final int RESULT_SMARTCONFIG = 200;
	public static final int REQUEST_STARTPREVIEW = 100;
}
