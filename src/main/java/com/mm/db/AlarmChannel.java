/*
 * Row object filled by AlarmChannelManager, which sets name directly since there is no setter; num
 * is the zero-based output index.
 */
package com.mm.db;

import java.io.Serializable;

/**
 * One alarm output of a device (table "alarmchannel"). state is the output state (0 off, 1 on) or
 * the trigger mode (0 off, 1 manual, 2 auto), as last read from the device.
 */
public class AlarmChannel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Package-private, so only code in com.mm.db assigns it.
	 */
	String name;
	private int num;
	private int state;

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}

	public int getState() {
		return state;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setState(int state) {
		this.state = state;
	}
}
