/*
 * Plain holder with no logic; unset fields stay null or false.
 */
package com.mm.params;

/**
 * Stops a talk, or a door station call (mCallId), saying whether the device disconnected.
 */
public class IN_StopTalkParam {
    public String mTargetID;
    public boolean mIsDisConnect;
    public boolean mIsVTO;
    public byte[] mCallId;
}
