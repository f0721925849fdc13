/*
 * Declares the listener a play window reports to. Most cell gestures from ICellWinow reappear here
 * with the CellWindow that raised them as the first argument, so one listener can serve every
 * cell. Further callbacks cover page changes, window selection, cell swaps, stream speed, surface
 * lifecycle and generic events.
 */
package com.mm.uc;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.mm.uc.IWindowListener.ControlType;
import com.mm.uc.IWindowListener.Direction;
import com.mm.uc.IWindowListener.EventType;

public interface IMessage {
    boolean dispatchTouchEvent(MotionEvent ev);

    boolean isDraging();

    void notifyMaxResume();

    boolean onCellMoveDown(CellWindow cellWindow, MotionEvent ev);

    boolean onCellMoveEnd(CellWindow cellWindow, MotionEvent event1,
                          MotionEvent event2, float velocityX, float velocityY,
                          Direction direction, boolean isFoucusView);

    boolean onCellMoving(CellWindow cellWindow, MotionEvent event1,
                         MotionEvent event2, float velocityX, float velocityY,
                         Direction direction);

    void onControlClick(CellWindow _cellWindow, ControlType type);

    /**
     * Passes both the previous and the new selected position.
     */
    void onCurrentSelecteChange(int prevPosition, int currentPosition);

    boolean onDBCLick(CellWindow cellWindow);

    boolean onDirectionEvent(Direction direction);

    void onDoingZoom(CellWindow cellWindow, float f);

    /**
     * Takes an event type and two string arguments.
     */
    boolean onEvent(EventType event, String s, String s2);

    boolean onFishEyeBegin(CellWindow cellWindow, float velocityX,
                           float velocityY);

    void onFishEyeDoing(CellWindow cellWindow, float velocityX, float velocityY);

    boolean onFishEyeEnd(CellWindow cellWindow);

    boolean onFlingBegin(CellWindow cellWindow, Direction direction);

    boolean onFlingEnd(CellWindow cellWindow, Direction direction);

    void onFlinging(CellWindow cellWindow, Direction direction);

    boolean onLongCLick(CellWindow cellWindow, float velocityX, float velocityY);

    void onNoMorePage(boolean isLastPage);

    /**
     * Reports the shown position, the current index, a count and the window count.
     */
    void onPageChange(int showPostion, int current, int count, int winCount);

    void onStreamSpeed(int index, int speed);

    /**
     * These three callbacks follow the SurfaceHolder lifecycle of the given cell.
     */
    void onSurfaceChanged(CellWindow cellWindow, SurfaceHolder holder,
                          int width, int height);

    void onSurfaceCreated(CellWindow cellWindow, SurfaceHolder holder);

    void onSurfaceDestroyed(CellWindow cellWindow, SurfaceHolder holder);

    /**
     * Takes the index of the moved cell and its destination index.
     */
    void onSwapCell(int moveIndex, int desIndex);

    boolean onTranslate(CellWindow cellWindow, float f, float f1);

    boolean onTranslateBegin(CellWindow cellWindow);

    boolean onTranslateEnd(CellWindow cellWindow);

    void onWindowSelected(int index);

    void onWindowUnSelected(int index);

    void onZoomBegin(CellWindow cellWindow);

    void onZoomEnd(CellWindow cellWindow, int type);
}
