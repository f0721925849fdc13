/*
 * Pairs a tag with an intent; TabPageActivity starts the intent's activity under that tag and
 * shows it as one page.
 */
package com.mm.android.direct.widget;

import android.content.Intent;

/**
 * One page of a TabPageActivity: the activity that the intent starts, under its tag.
 */
public class TabPage {

	private final String mTag;

	private final Intent mIntent;

	public TabPage(String tag, Intent intent) {
		mTag = tag;
		mIntent = intent;
	}

	public String getTag() {
		return mTag;
	}

	public Intent getIntent() {
		return mIntent;
	}
}
