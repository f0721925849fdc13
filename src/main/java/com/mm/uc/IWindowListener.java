/*
 * Callback contract through which PlayWindow reports what the user does to the wall and its cells.
 * The boolean methods let the listener take an event over, so that PlayWindow skips its own
 * handling of it (the drop swap, the double-tap resize, the drag start).
 */
package com.mm.uc;

/**
 * Window events of a PlayWindow: selection, layout, pages, gestures and the controls on a cell.
 * Every int index is a window index (a brother player's index is its window index plus the base
 * given to addBrotherCamera).
 */
public interface IWindowListener {

    enum ControlType {
        Control_Open, Control_Reflash, Control_Replay
    }

    enum Direction {
        Left, Right, Up, Down, Left_up, Left_down, Right_up, Right_down
    }

    enum ZoomType {
        ZOOM_IN, ZOOM_OUT
    }

    enum EventType {
    }

    /** A window was maximised to the whole play window (width and height in pixels). */
    void onMaximineWindowSize(int windowIndex, int width, int height);

    /**
     * The counterpart of onMaximineWindowSize when the split comes back; the index is the one
     * asked for, even if that window had no cell.
     */
    void onResumeWindowSize(int windowIndex, int width, int height);

    /** A swipe went past the first (false) or the last (true) page. */
    void onNoMorePage(boolean isLastPage);

    /**
     * Sent on every selection, even when the same window is picked again; onWindowUnSelected goes
     * to the previous window first, and only when the two differ.
     */
    void onWindowSelected(int windowIndex);

    void onWindowUnSelected(int windowIndex);

    void onControlClick(int windowIndex, ControlType type);

    /**
     * Page numbers start at 0.
     */
    void onPageChange(int newPage, int oldPage, int pageCount);

    /** After setSplitMode: cells per page, current page, page count, selected window. */
    void onSplitNumber(int cellNumber, int page, int pageCount, int windowIndex);

    /** New selection first, then the one before (the same index when a selected cell is tapped). */
    void onSelectWinIndexChange(int newIndex, int oldIndex);

    /**
     * Offsets of a one-finger pan on the cell, passed on as the cell reports them.
     */
    void onTranslate(int windowIndex, float dx, float dy);

    /** Window moveIndex was dropped on the position of window desIndex and the two swapped. */
    void onSwapCell(int moveIndex, int desIndex);

    boolean onEvent(EventType type, String value1, String value2);

    /** state: 1 when the window is maximised (a false return resumes it), else 0 (maximises). */
    boolean onWindowDBClick(int windowIndex, int state);

    /** Raw screen point of the drop; true when the listener handled it (no swap then). */
    boolean onMoveWindowEnd(int windowIndex, float x, float y);

    /**
     * Returning false refuses the pan; with no listener set, PlayWindow lets it begin.
     */
    boolean onTranslateBegin(int windowIndex);

    boolean onTranslateEnd(int windowIndex);

    /** A PTZ swipe began or ended on the selected window. */
    void onSlippingBegin(Direction direction);

    void onSlippingEnd(Direction direction);

    /** A long press on a window; true refuses the drag that would follow. */
    boolean onWindowLongPressBegin(int windowIndex, Direction direction);

    boolean onWindowLongPressed(int windowIndex);

    boolean onWindowLongPressing(int windowIndex, Direction direction);

    boolean onWindowLongPressEnd(int windowIndex, Direction direction);

    boolean onDirectionEvent(Direction direction);

    /**
     * The cell's drawing surface was created or changed size; the cell is passed so the listener
     * can reach it directly.
     */
    void onSurfaceCreated(CellWindow cell, int windowIndex);

    void onSurfaceChanged(CellWindow cell, int windowIndex);

    void onPTZZoomBegin(int windowIndex);

    /**
     * Sent when the pinch ends; ZOOM_IN when the fingers ended at least as far apart as they
     * started.
     */
    void onPTZZoomEnd(int windowIndex, ZoomType type);

    /**
     * Pinch on a window with PTZ on: scale is the current finger distance over the distance at the
     * start, not clamped.
     */
    void onPTZZooming(int windowIndex, float scale);

    void onEZoomBegin(int windowIndex);

    void onEZoomEnd(int windowIndex);

    /**
     * E-zoom pinch: scale is the picture zoom after clamping to 1..8, built on the scale the
     * window had when the pinch began.
     */
    void onEZooming(int windowIndex, float scale);

    /**
     * The long-pressed cell is now being dragged; onMovingWindow and onMoveWindowEnd follow.
     */
    void onMoveWindowBegin(int windowIndex);

    /** Raw screen point of the finger while a window is dragged. */
    void onMovingWindow(int windowIndex, float x, float y);
}
