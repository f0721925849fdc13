/*
 * Plain holder with no logic; the caller sets only the fields its kind of talk needs, and the rest
 * stay null, false or 0.
 */
package com.mm.params;

import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.mm.db.Device;

/**
 * Starts a talk: with a device, or with one of its channels (window mIndex), or a door station
 * call (mCallID) whose state changes go to mCallStateCallBack.
 */
public class IN_StartTalkParam {
    public int mIndex;
    public Device mLoginDevice;
    public boolean mIsVTO;
    public boolean mTalkWithChannel;
    public byte[] mCallID;
    public String mTargetID;
    public CB_fVTPCallStateCallBack mCallStateCallBack;
}
