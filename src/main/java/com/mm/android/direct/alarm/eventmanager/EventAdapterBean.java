/*
 * Holds a list of alarm messages together with the device and channel names they belong to. Each
 * field has a plain getter and setter, and the list is stored and returned as the same reference
 * passed in.
 */
package com.mm.android.direct.alarm.eventmanager;

import com.mm.db.Messages;

import java.util.List;

public class EventAdapterBean {
    private  List<Messages> messages;
    private  String deviceName;
    private  String channelName;
    
    public EventAdapterBean(List<Messages> messages,String deviceName, String channelName) {
		this.messages = messages;
		this.deviceName = deviceName;
		this.channelName = channelName;
	}

	public String getChannelName() {
        return channelName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<Messages> getMessages() {
        return messages;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMessages(List<Messages> messages) {
        this.messages = messages;
    }
}
