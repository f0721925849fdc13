/*
 * Pairs an alarm type key with the text shown for it; AlarmTypePopWindow lists items by their show
 * text.
 */
package com.mm.android.direct.push;

public class AlarmTypeItem {
	private String keyType;
	private String showType;

	public String getKeyType() {
		return keyType;
	}

	public String getShowType() {
		return showType;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

}
