/*
 * Adds a header row built in code to the top of the list and drives it from the list's own touch
 * events. The header's top padding follows half of the finger travel, so the header slides in as
 * the list is pulled past its top. Releasing past the header height starts a refresh: the spinner
 * shows, the header stays open, and further pulls are ignored until onRefreshComplete() hides it.
 * Nothing happens while no listener is set.
 */
package com.mm.android.direct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List whose row 0 is a refresh header: hidden until the list, scrolled to its top, is pulled
 * down; released far enough it shows a spinner and calls the refresh listener until
 * onRefreshComplete(). The header is not clickable, so data rows start at position 1.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * Finger travel is divided by this, so the finger must move twice the header height to arm a
	 * refresh.
	 */
	private static final int RATIO = 2;

	private final LinearLayout mHeader;

	private final ProgressBar mProgress;

	private final TextView mTips;

	private int mHeaderHeight;

	private OnRefreshListener mListener;

	private boolean mRefreshing;

	private float mStartY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mTips = new TextView(context);
		mTips.setText("\u2193");
		mHeader.addView(mProgress);
		mHeader.addView(mTips);
		// The header is 48 dp; at density 2 that is 96 px.
		mHeaderHeight = (int) (48 * getResources().getDisplayMetrics().density);
		mProgress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mHeaderHeight));
		mTips.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mHeaderHeight));
		mTips.setGravity(Gravity.CENTER);
		addHeaderView(mHeader, null, false);
		// Starts hidden: a pull of 0 gives a top padding of minus the full height.
		showHeader(0);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		// Clearing mRefreshing lets touches arm a new pull again.
		showHeader(0);
	}

	/** shows the header as far as pulled (0 hides it) */
	private void showHeader(int pulled) {
		// A negative top padding pushes the content up out of view. With a 96 px header, a pull of
		// 40 gives -56, a pull of 0 gives -96 (hidden), and any pull of 96 or more gives 0 (fully
		// shown).
		mHeader.setPadding(0, Math.min(pulled, mHeaderHeight) - mHeaderHeight, 0, 0);
		mProgress.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
		mTips.setVisibility(mRefreshing ? View.GONE : View.VISIBLE);
		mTips.setText(pulled >= mHeaderHeight ? "\u2191" : "\u2193");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or with no listener set, touches go straight to the list.
		if (mListener != null && !mRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is armed only if the first row is visible at touch down; -1 means not
				// armed.
				mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// If the list reaches its top during the drag, measuring starts from that point
				// instead.
				if (mStartY < 0 && getFirstVisiblePosition() == 0) {
					mStartY = ev.getY();
				}
				if (mStartY >= 0) {
					showHeader((int) ((ev.getY() - mStartY) / RATIO));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// With a 96 px header, the finger must have travelled at least 192 px below the
				// start point when it lifts.
				if (mStartY >= 0 && (ev.getY() - mStartY) / RATIO >= mHeaderHeight) {
					mRefreshing = true;
					showHeader(mHeaderHeight);
					mListener.onRefresh();
				} else {
					showHeader(0);
				}
				mStartY = -1;
				break;
			}
		}
		// Every event still reaches ListView, so normal scrolling continues during a pull.
		return super.onTouchEvent(ev);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
