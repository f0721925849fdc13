/*
 * Wraps the view's property animator to move its absolute x and y over DURATION milliseconds.
 */
package com.mm.Common;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Slides a page of the play window to a place in its parent.
 */
public class CommonAnimation {
    public static final int DURATION = 200;

    /**
     * Moves view to (toX, toY): a page leaving the screen speeds up, a page coming in slows down.
     */
    public void moveWindow(View view, int toX, int toY, boolean outgoing) {
        if (view == null) {
            return;
        }
        // Stops any running move first, so a page moved again mid-slide starts from its current
        // place.
        view.animate().cancel();
        view.animate().x(toX).y(toY).setDuration(DURATION)
                .setInterpolator(outgoing ? new AccelerateInterpolator() : new DecelerateInterpolator());
    }
}
