/*
 * A mutable holder that TalkModule fills and passes to onStartTalkResult; errorCode stays 0 on
 * success.
 */
package com.mm.buss.talk;

/**
 * What a failed talk start reports: the login's error code when the login failed, else 2 (the
 * device has no talk), 3 (audio format not supported), 4 (a talk is already open) or the device
 * SDK's code.
 */
public class TalkOutParam {
	public int errorCode;
}
