/*
 * Plain mutable record of one parsed push message; mIsBelong tells whether the parser accepted it.
 */
package com.mm.android.direct.c2dm;

public class PushMsgHolder {
	public int mMessageID;
	public int mDeviceId;
	public String mStrDevName;
	public String mStrDateTime;
	public String mStrChnNum;
	public String mStrAlarmType;
	public String mStrUID;
	public boolean mIsBelong;

	public String mTarget;
	public String mCallID;
	public String mSenseMethod;
}
