/*
 * Gallery that turns each fling into a single left or right D-pad key press, so one swipe steps
 * through one item instead of coasting.
 */
package com.mm.android.direct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SlowGallery extends Gallery {

    public SlowGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when the finger ended to the right of where it started, which onFling maps to the left
     * key.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    // Moves one item per fling instead of scrolling freely
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (isScrollingLeft(e1, e2)) {
            // Check if scrolling left
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            // Otherwise scrolling right
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        // super.onFling is never called, so Gallery's own momentum scroll does not start.
        return true;
    }
}
