/*
 * Plain public-field holder for one device channel. Callers set the fields directly, and only
 * streamType also has a setter.
 */
package com.mm.Api;

/**
 * A channel of a device reached with loginParam. streamType: 2 main, 3 sub, 7 and 10 the 4- and
 * 16-way multi-preview starting at channel.
 */
public class DirectBaseCamera extends Camera {
	public LoginParam loginParam;
	public int channel;
	public int streamType;

	public LoginParam getLoginParam() {
		return loginParam;
	}

	public int getChannel() {
		return channel;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
}
