/*
 * Turns the two-finger touches of one cell into three steps sent to that cell: a zoom begin, a
 * series of zoom factors, and a zoom end. The fields mZooming, mStartDistance and mFactor keep
 * their values between calls, so every event of a gesture must pass through dealZoomMode in order.
 */
package com.mm.uc;

import android.view.MotionEvent;

/**
 * Pinch on a cell: a second finger begins a zoom, moving changes its factor (current finger
 * distance over the distance at the start), lifting a finger ends it with the ZoomType ordinal
 * (ZOOM_IN when the fingers spread).
 */
public class CellWindowZoomDeal {
    private final CellWindow mCell;
    /**
     * True from the pointer-down that begins a pinch until a finger lifts or the gesture is
     * cancelled; moves are ignored while it is false.
     */
    private boolean mZooming = false;
    private float mStartDistance;
    private float mFactor = 1;

    public CellWindowZoomDeal(CellWindow cell) {
        mCell = cell;
    }

    /** True when the event is the down that begins a pinch. */
    public boolean dealZoomMode(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_POINTER_DOWN:
            // Only the arrival of a second finger starts a pinch; a third finger, or a second one
            // while already zooming, is ignored. A zero start distance (both fingers on one point)
            // starts no zoom, since every later factor is divided by it.
            if (!mZooming && event.getPointerCount() == 2) {
                mStartDistance = distance(event);
                if (mStartDistance > 0) {
                    mZooming = true;
                    mFactor = 1;
                    mCell.onZoomBegin();
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mZooming && event.getPointerCount() >= 2) {
                // Only pointers 0 and 1 are measured. Example: fingers 200 px apart at the start
                // and 300 px now give a factor of 1.5, and 100 px now gives 0.5.
                mFactor = distance(event) / mStartDistance;
                mCell.onDoingZoom(mFactor);
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mZooming) {
                mZooming = false;
                // Lifting any finger ends the zoom. A last factor of exactly 1 counts as ZOOM_IN.
                mCell.onZoomEnd(mFactor >= 1 ? IWindowListener.ZoomType.ZOOM_IN.ordinal()
                        : IWindowListener.ZoomType.ZOOM_OUT.ordinal());
            }
            break;
        default:
            break;
        }
        return false;
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
