/*
 * Carries only a file path, read back as set; null until set.
 */
package com.mm.Api;

/**
 * A record file on the phone.
 */
public class FileCamera extends Camera {
	private String mFilePath;

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public String getFilePath() {
		return mFilePath;
	}
}
