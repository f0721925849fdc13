/*
 * Turns a finished horizontal drag on a cell into a page change, with no animation and nothing
 * done while the drag is in progress. A drag ending towards the right, up-right or down-right asks
 * the page handle for the previous page, and one ending towards the left, up-left or down-left
 * asks for the next page. An end arriving within 500 ms of the one before is ignored.
 * initWindowMove must run first so the page window is set.
 */
package com.mm.uc;

import android.view.MotionEvent;

public class WindowMoveDefault implements IWindowMove {
	PlayWindow mPlayWin;
	
	/**
	 * Static, so every instance shares one debounce timestamp; starting at 0 makes the first call
	 * look long ago.
	 */
	private static long mLastClickTime = 0;

	/**
	 * Every call overwrites the timestamp, so ends arriving every 400 ms keep returning true,
	 * while a gap of 600 ms returns false.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - mLastClickTime;
		if (timeD < 500) {
			mLastClickTime = time;
			return true;
		}
		mLastClickTime = time;
		return false;
	}
	
	@Override
	public void initWindowMove(PlayWindow playWin) {
		this.mPlayWin = playWin;

	}

	@Override
	public boolean isMoving() {
		return false;
	}

	@Override
	public boolean onCellDown(CellWindow win, MotionEvent e) {
		return false;
	}

	@Override
	public boolean onCellMoveEnd(CellWindow win, MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY,
			IWindowListener.Direction direction, boolean bCheckDirection) {
		if(!isFastDoubleClick()) {
			System.out.println("nxw++++++moveend++++default");
			if (direction == IWindowListener.Direction.Right || direction == IWindowListener.Direction.Right_up || direction == IWindowListener.Direction.Right_down ) {
				mPlayWin.getPageHandle().doPrePageTask();
			} else if ( direction == IWindowListener.Direction.Left || direction == IWindowListener.Direction.Left_up || direction == IWindowListener.Direction.Left_down) {
				mPlayWin.getPageHandle().doNextPageTask();
			}
		}
		// Returns false whether or not a page task ran.
		return false;
	}

	@Override
	public boolean onCellMoving(CellWindow win, MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY, IWindowListener.Direction direction) {
		return false;
	}

	@Override
	public void releaseRefToPlayWindow() {
		mPlayWin = null;
	}

}
