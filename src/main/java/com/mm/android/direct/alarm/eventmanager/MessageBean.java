/*
 * Plain holder pairing a stored Messages record with a channel name string, reached only through
 * getters and setters.
 */
package com.mm.android.direct.alarm.eventmanager;

import com.mm.db.Messages;

public class MessageBean {
	private String mChannelName;

	private Messages mMessage;

	public String getmChannelName() {
		return mChannelName;
	}

	public Messages getmMessage() {
		return mMessage;
	}

	public void setmChannelName(String mChannelName) {
		this.mChannelName = mChannelName;
	}

	public void setmMessage(Messages mMessage) {
		this.mMessage = mMessage;
	}

}
