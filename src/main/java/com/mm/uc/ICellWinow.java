/*
 * Declares the gesture callbacks a single cell window receives: touch down, move and end, flings,
 * zooming, translation, fisheye drags, and long and double clicks. It also declares queries for
 * whether the cell is scaled and whether EPTZ, fisheye and PTZ control are enabled.
 */
package com.mm.uc;

import android.view.MotionEvent;

import com.mm.uc.IWindowListener.Direction;

public interface ICellWinow {
    boolean isScaled();

    boolean isEnableEPTZ();

    boolean isEnableFishEye();

    boolean isEnablePTZ();

    public boolean onCellMoveDown(MotionEvent event);

    /**
     * Receives both the starting and the ending event along with velocity and direction.
     */
    boolean onCellMoveEnd(MotionEvent event1, MotionEvent event2,
                          float velocityX, float velocityY, Direction direction, boolean isFoucusView);

    boolean onCellMoving(MotionEvent event1, MotionEvent event2,
                         float velocityX, float velocityY, Direction direction);

    void onDoingZoom(float zoom);

    void onDoubleClick();

    boolean onFishEyeBegin(float velocityX, float velocityY);

    void onFishEyeDoing(float velocityX, float velocityY);

    boolean onFishEyeEnd();

    boolean onFlingBegin(Direction direction);

    boolean onFlingEnd(Direction direction);

    boolean onFlinging(Direction direction);

    void onHideRecordbar();

    void onLongClick(float velocityX, float velocityY);

    boolean onTranslate(float translationX, float translationY);

    boolean onTranslateBegin();

    boolean onTranslateEnd(Direction direction);

    void onZoomBegin();

    void onZoomEnd(int zoom);
}
