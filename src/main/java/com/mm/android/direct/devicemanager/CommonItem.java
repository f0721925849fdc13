/*
 * Plain holder of an id, a title and a checked flag, which stays false until setChecked is called.
 * Being Serializable, it can be put into an Intent or a Bundle.
 */
package com.mm.android.direct.devicemanager;

import java.io.Serializable;

/**
 * One checkable row of CommonCheckAdapter: an id with its title; starts unchecked.
 */
public class CommonItem implements Serializable {

	private int id;
	private String title;
	private boolean checked;

	public CommonItem(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
