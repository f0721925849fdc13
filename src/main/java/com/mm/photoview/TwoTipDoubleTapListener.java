/*
 * Bound to one attacher; the medium scale of 2 splits the two steps, so any zoom from 2 upwards,
 * pinch included, goes back to fit.
 */
package com.mm.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap with two steps: a fitted picture zooms in about the tapped point, a zoomed one goes
 * back to fit.
 */
public class TwoTipDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	private final PhotoViewAttacher mAttacher;

	public TwoTipDoubleTapListener(PhotoViewAttacher attacher) {
		mAttacher = attacher;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (mAttacher.getScale() < mAttacher.getMediumScale()) {
			mAttacher.setScale(mAttacher.getMediumScale(), e.getX(), e.getY());
		} else {
			mAttacher.setScale(mAttacher.getMinimumScale(), e.getX(), e.getY());
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Nothing else is handled; false reports the event as not consumed.
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
