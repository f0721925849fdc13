/*
 * While scrolling is off, both overrides return false. The view then never intercepts touches
 * meant for its children and does not scroll on touches that reach it. The flag starts on and can
 * be switched at any time.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view whose scrolling by touch can be switched off, so that a view inside it
 * gets the touches.
 */
public class CustomHScrollView extends HorizontalScrollView {

	private boolean mScrollEnable = true;

	public CustomHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnable(boolean enable) {
		mScrollEnable = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrollEnable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mScrollEnable && super.onTouchEvent(ev);
	}
}
