/*
 * Plain holder built once from the update answer and read through its getters; the market list is
 * kept as the caller's list, not copied.
 */
package com.mm.buss.versioncontrol;

import java.util.List;

/**
 * Where the newest version of the app is had: its address and the package names of the market
 * apps that may open it.
 */
public class Package {

	private String mURL;
	private List<String> mMarkets;

	public Package(String url, List<String> markets) {
		this.mURL = url;
		this.mMarkets = markets;
	}

	public String getmURL() {
		return mURL;
	}

	public List<String> getmMarkets() {
		return mMarkets;
	}
}
