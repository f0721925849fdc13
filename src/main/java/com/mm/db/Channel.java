/*
 * Row object that only ChannelManager fills through its package-private fields; screens read it
 * through getters. previewNo stays -1 unless the row's previewno column says otherwise.
 */
package com.mm.db;

import java.io.Serializable;

/**
 * One row of the "channels" table. A normal channel has previewNo -1 and num 0..count-1. A zero
 * channel (the device's own multi-picture view) has a negative num (-1, -2, ...) and previewNo 4 or
 * 16, the number of pictures it shows.
 */
public class Channel implements Serializable {
	private static final long serialVersionUID = 1L;
	int id;
	int did;
	int num;
	String name;
	int previewNo = -1;
	/**
	 * Set when the row's isVTO column is 1.
	 */
	boolean vto;

	public int getId() {
		return id;
	}

	public int getdId() {
		return did;
	}

	public int getNum() {
		return num;
	}

	public String getName() {
		return name;
	}

	public int getPreviewNo() {
		return previewNo;
	}

	public boolean isVTO() {
		return vto;
	}
}
