/*
 * Declares the handler for dragging cells inside a PlayWindow. initWindowMove supplies the
 * PlayWindow, and releaseRefToPlayWindow is the call for giving that reference up. The cell
 * callbacks carry the moved CellWindow.
 */
package com.mm.uc;

import android.view.MotionEvent;

import com.mm.uc.IWindowListener.Direction;

public interface IWindowMove {
    void initWindowMove(PlayWindow playWindow);

    boolean isMoving();

    boolean onCellDown(CellWindow cellWindow, MotionEvent ev);

    boolean onCellMoveEnd(CellWindow cellWindow, MotionEvent event1,
                          MotionEvent event2, float velocityX, float velocityY,
                          Direction direction, boolean isFoucusView);

    boolean onCellMoving(CellWindow cellWindow, MotionEvent event1,
                         MotionEvent event2, float velocityX, float velocityY,
                         Direction direction);

    void releaseRefToPlayWindow();
}
