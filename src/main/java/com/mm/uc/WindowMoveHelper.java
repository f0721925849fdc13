/*
 * Moves a swiped page by a pixel delta, then snaps an optional neighbour page exactly one
 * container width beside the current page so it never drifts apart.
 */
package com.mm.uc;

/**
 * Moves the pages of a PlayWindow during a page swipe.
 */
public class WindowMoveHelper {

    /** Moves page by delta pixels along x. */
    public static void setWinPostion(PlayWindow page, int delta) {
        page.setX(page.getX() + delta);
    }

    /**
     * Keeps a neighbour page (the one before or after, or null) glued to the side of the current
     * page of container.
     */
    public static void setPreWinPostion(PlayWindow neighbour, int delta, PlayWindow container) {
        if (neighbour == null) {
            return;
        }
        float pageX = container.getPageWin().getX();
        int width = container.getWidth();
        // A neighbour left of the current page lands at pageX - width, e.g. 100 - 720 = -620;
        // otherwise it lands at pageX + width.
        neighbour.setX(neighbour.getX() < pageX ? pageX - width : pageX + width);
    }
}
