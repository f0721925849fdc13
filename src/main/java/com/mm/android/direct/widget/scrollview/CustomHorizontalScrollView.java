/*
 * Wraps HorizontalScrollView touch handling to report scroll states to one listener. Every move
 * event reports TOUCH_SCROLL. A release starts a polling Runnable on the handler that reports
 * FLING while the position still changes between checks and IDLE once it stops. Without
 * setHandler(), FLING and IDLE are never reported.
 */
package com.mm.android.direct.widget.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports its scroll state: TOUCH_SCROLL while a finger drags it,
 * FLING while it keeps moving after the finger left, IDLE once it stopped. The end of a fling is
 * found by checking the position on the given handler every CHECK_MS.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	private static final long CHECK_MS = 50;

	private Handler mHandler;

	private ScrollViewListener mListener;

	/**
	 * -1 is never a scroll position, so the first check after a release always reports FLING and
	 * schedules another. A view released at rest reports FLING and then IDLE 50 ms later.
	 */
	private int mLastScrollX = -1;

	private final Runnable mScrollCheck = new Runnable() {
		public void run() {
			if (getScrollX() == mLastScrollX) {
				notifyState(ScrollType.IDLE);
			} else {
				mLastScrollX = getScrollX();
				notifyState(ScrollType.FLING);
				mHandler.postDelayed(this, CHECK_MS);
			}
		}
	};

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setOnScrollStateChangedListener(ScrollViewListener listener) {
		mListener = listener;
	}

	private void notifyState(ScrollType type) {
		if (mListener != null) {
			mListener.onScrollChanged(type);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mHandler != null) {
				// Dropping any pending check stops polling from an earlier fling from reporting
				// IDLE in the middle of a drag.
				mHandler.removeCallbacks(mScrollCheck);
			}
			notifyState(ScrollType.TOUCH_SCROLL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mHandler != null) {
				mLastScrollX = -1;
				mHandler.post(mScrollCheck);
			}
			break;
		}
		// Every event still reaches HorizontalScrollView, so scrolling itself is unchanged.
		return super.onTouchEvent(ev);
	}

	public enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}

	public interface ScrollViewListener {
		void onScrollChanged(ScrollType scrollType);
	}
}
