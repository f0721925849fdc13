/*
 * One mode is kept per touch, chosen at the first scroll from the cell's state and held until
 * doEndTask, so turning PTZ or fish-eye on mid-drag has no effect until the next touch. Each
 * scroll is routed to the cell's begin or ongoing call for that mode, and doEndTask sends the
 * matching end call. onFling only records velocities for doEndTask to use.
 */
package com.mm.uc;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mm.uc.IWindowListener.Direction;

/**
 * One-finger gestures of a cell. A drag drives the PTZ of the camera when PTZ is on, the fish-eye
 * view when that is on, the picture when it is zoomed in, and otherwise the cell itself (page
 * swipe). CellWindow calls doEndTask when the last finger is lifted.
 */
public class CellWindowGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Modes of the current touch; NONE until the first scroll and again after doEndTask.
     */
    private static final int NONE = 0, MOVE = 1, PTZ = 2, FISHEYE = 3, TRANSLATE = 4;

    private final CellWindow mCell;
    private int mMode = NONE;
    private Direction mDirection;
    private MotionEvent mDown;
    private float mVelocityX, mVelocityY;

    public CellWindowGestureListener(CellWindow cell) {
        mCell = cell;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mMode = NONE;
        mDirection = null;
        mVelocityX = mVelocityY = 0;
        // A copy, as the detector may recycle the event it passes in; it is kept as the start
        // point for later scrolls.
        mDown = MotionEvent.obtain(e);
        mCell.onCellMoveDown(e);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 can be null on some platform versions, so the stored copy stands in.
        MotionEvent start = e1 != null ? e1 : mDown;
        if (start == null) {
            return false;
        }
        // Direction from the whole displacement since the down, not from the last step.
        Direction direction = getDirection(e2.getX() - start.getX(), e2.getY() - start.getY());
        if (mMode == NONE) {
            // PTZ and fish-eye return the cell's answer at once for this first event; translate
            // and move fall through to the switch.
            if (mCell.isEnablePTZ()) {
                mMode = PTZ;
                mDirection = direction;
                return mCell.onFlingBegin(direction);
            } else if (mCell.isEnableFishEye()) {
                mMode = FISHEYE;
                return mCell.onFishEyeBegin(distanceX, distanceY);
            } else if (mCell.isScaled()) {
                mMode = TRANSLATE;
                mCell.onTranslateBegin();
            } else {
                mMode = MOVE;
            }
        }
        switch (mMode) {
        case PTZ:
            // A change of direction mid-drag stops the old PTZ move and starts the new one.
            if (direction != mDirection) {
                mCell.onFlingEnd(mDirection);
                mDirection = direction;
                return mCell.onFlingBegin(direction);
            }
            return mCell.onFlinging(direction);
        case FISHEYE:
            mCell.onFishEyeDoing(distanceX, distanceY);
            return true;
        case TRANSLATE:
            mDirection = direction;
            return mCell.onTranslate(e2.getX(), e2.getY());
        default:
            mDirection = direction;
            return mCell.onCellMoving(start, e2, distanceX, distanceY, direction);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mVelocityX = velocityX;
        mVelocityY = velocityY;
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mCell.onDoubleClick();
        return true;
    }

    /**
     * Ends the gesture begun by the last down. Velocities of 0 are replaced by those of the fling
     * that the detector saw for the same lift, if any.
     */
    public void doEndTask(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int mode = mMode;
        // Reset before dispatching, so a second call for the same lift does nothing.
        mMode = NONE;
        switch (mode) {
        case PTZ:
            mCell.onFlingEnd(mDirection);
            break;
        case FISHEYE:
            mCell.onFishEyeEnd();
            break;
        case TRANSLATE:
            mCell.onTranslateEnd(mDirection);
            break;
        case MOVE:
            mCell.onCellMoveEnd(mDown != null ? mDown : e1, e2,
                    velocityX != 0 ? velocityX : mVelocityX,
                    velocityY != 0 ? velocityY : mVelocityY, mDirection, true);
            break;
        // NONE: a tap or a touch without a scroll ends with no call.
        default:
            break;
        }
    }

    /** One of eight directions of a move by (dx, dy), in 45 degree sectors. */
    static Direction getDirection(float dx, float dy) {
        // y is negated because screen y grows downward, so angles run counter-clockwise from the
        // right.
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        // Adding 22.5 centres each 45 degree sector on its direction: dx 10 and dy -10 give 45
        // degrees, (45+22.5)/45 = 1.5, sector 1, Right_up; 350 degrees gives 8, wrapped by % 8 to
        // 0, Right.
        int sector = (int) ((angle + 22.5) / 45) % 8;
        switch (sector) {
        case 0:
            return Direction.Right;
        case 1:
            return Direction.Right_up;
        case 2:
            return Direction.Up;
        case 3:
            return Direction.Left_up;
        case 4:
            return Direction.Left;
        case 5:
            return Direction.Left_down;
        case 6:
            return Direction.Down;
        default:
            return Direction.Right_down;
        }
    }
}
