/*
 * Drags the current page window horizontally under the finger, shows a neighbouring page window
 * beside it, and on release animates to that neighbour or back. onCellDown clears what the last
 * gesture left behind. onCellMoving records the start X on its first call, fetches both neighbours
 * once per gesture, and repositions them through WindowMoveHelper. onCellMoveEnd then picks the
 * outcome from the window's offset and the fling speed. initWindowMove must run first because it
 * supplies mPlayWin and the animation object.
 */
package com.mm.uc;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mm.Common.CommonAnimation;

import java.util.ArrayList;
import java.util.List;

public class WindowMoveLiner implements IWindowMove {
	// 通过e1,e2的坐标判断 后续warp应该处在哪个方向
	PlayWindow mPlayWin;
	/**
	 * Raw X of the last processed move; -1 means no move has been seen since the last down.
	 */
	float dx1 = -1;
	int nWidth = -1;  
	int nLastdelta = 0;
	CommonAnimation animatior;
	boolean bCellMove = false;
	PlayWindow mBeforeWin = null;
	PlayWindow mNextWin = null;
	/**
	 * Neighbour picked by the latest drag direction: mBeforeWin for a rightward delta, otherwise
	 * mNextWin.
	 */
	PlayWindow mPrepareWin = null;
	
	
	boolean bHead = false;
	// bHead设置 true:mBeforeWin为1号; false:mNextWin为1号
	boolean bInit = false;

	/**
	 * Both neighbours are fetched at most once per gesture and cached, and the delta only selects
	 * between them. A positive delta picks the before window; zero or negative picks the next one.
	 */
	private PlayWindow getWin(int delta) {
		if (mBeforeWin == null) {
			mBeforeWin = mPlayWin.getPreCellMovingWin(true);
		}

		if (mNextWin == null) {
			mNextWin = mPlayWin.getPreCellMovingWin(false);
		}

		if (delta > 0) {
			return mBeforeWin;
		}

		return mNextWin;
	}

	private void setHead() {
		if (mBeforeWin == mPrepareWin) {
			bHead = true;
		} else {
			bHead = false;
		}
	}

	/**
	 * This checks the field mPrepareWin rather than the parameter. With a neighbour, the current
	 * window slides a full width right, the neighbour slides to the origin and the previous-page
	 * task runs; without one, the current window snaps back and both neighbours are dropped.
	 */
	public void doMoveToBeforePage(final PlayWindow curWin, PlayWindow prepareWin) {
		if (mPrepareWin != null) {

			animatior.moveWindow(curWin, mPlayWin.getWidth(), 0, true);
			animatior.moveWindow(mPrepareWin, 0, 0, false);
			mPlayWin.getPageHandle().doPrePageTask();
			removePrePage(mPrepareWin);
		} else {
			// just postion the cur window to (left:0 top:0)
			animatior.moveWindow(curWin, 0, 0, false);
			removePrePage(null);
		}

	}

	public void doMoveToCurPageByBeforePage(final PlayWindow curWin,
			PlayWindow prepareWin) {

		// just postion the cur window to (left:0 top:0)
		animatior.moveWindow(curWin, 0, 0, false);
		if (mPrepareWin != null) {
			// Pushes the before-side neighbour back off screen to the left.
			animatior.moveWindow(prepareWin, -mPlayWin.getWidth(), 0, true);
		}
		removePrePage(prepareWin);
	}

	public void doMoveToCurPageByNextPage(final PlayWindow curWin,
			PlayWindow prepareWin) {
		// just postion the cur window to (left:0 top:0)
		animatior.moveWindow(curWin, 0, 0, false);
		if (mPrepareWin != null) {
			// Pushes the next-side neighbour back off screen to the right.
			animatior.moveWindow(prepareWin, mPlayWin.getWidth(), 0, true);
		}
		removePrePage(prepareWin);

	}

	public void doMoveToNextPage(final PlayWindow curWin, PlayWindow prepareWin) {
		if (mPrepareWin != null) {
			animatior.moveWindow(curWin, -mPlayWin.getWidth(), 0, true);
			animatior.moveWindow(prepareWin, 0, 0, false);
			mPlayWin.getPageHandle().doNextPageTask();
			removePrePage(prepareWin);
		} else {
			// just postion the cur window to (left:0 top:0)
			animatior.moveWindow(curWin, 0, 0, false);
			removePrePage(null);
		}

	}

	@Override
	public void initWindowMove(PlayWindow playWin) {
		this.mPlayWin = playWin;
		animatior = new CommonAnimation();
	}

	@Override
	public boolean isMoving() {
		return bCellMove;
	}

	// begin Move notify
	@Override
	public boolean onCellDown(CellWindow win, MotionEvent e) {
		// Neighbours from an earlier gesture are detached so each drag starts with fresh ones.
		if (mNextWin != null) {
			mNextWin.clearAnimation();
			mPlayWin.removeView(mNextWin);
			mNextWin = null;
		}

		if (mBeforeWin != null) {
			mBeforeWin.clearAnimation();
			mPlayWin.removeView(mBeforeWin);
			mBeforeWin = null;
		}
        
		mPrepareWin = null;
		bCellMove = false;
		dx1 = -1;
		nWidth = -1; 
		nLastdelta = 0;
		bHead = false;
		// Remove all the unused pages
		removeUnusePage();
		Log.d("apptest", "onCellDown");
		return false;
	}

	@Override
	public boolean onCellMoving(CellWindow win, MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY, IWindowListener.Direction direction) {
		bCellMove = true;
		// The first move only records the start X and moves nothing.
		if (dx1 == -1) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) win.getLayoutParams();
			nWidth = param.rightMargin - param.leftMargin;     
			dx1 = e2.getRawX();
		} else {
			// Delta is measured from the previous processed X, so a move from 300 to 320 gives 20,
			// selects the before window and shifts the windows by 20.
			int delta = (int) (((int) e2.getRawX()) - dx1);
			// bInit is never reset in this class, so only the first gesture of an instance skips
			// repositioning on its second move and keeps measuring from its start X.
			if (!bInit) {
				mPrepareWin = getWin(delta);
				bInit = true;
			} else {
				mPrepareWin = getWin(delta);
				// if current window moving to right, need to move the before window at left
				WindowMoveHelper.setWinPostion((PlayWindow) (win.getParent()),
						delta);
				setHead();
				// Set the Before or Next Window Postion
				WindowMoveHelper.setPreWinPostion(mBeforeWin, delta, mPlayWin);
				WindowMoveHelper.setPreWinPostion(mNextWin, delta, mPlayWin);
				// Updating the reference makes the next delta incremental.
				dx1 = (int) e2.getRawX();
			}
		}
		
		return true;
	}

	// end Move notify
	@Override
	public boolean onCellMoveEnd(CellWindow win, MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY,
			IWindowListener.Direction direction, boolean bCheckDirection) {

		boolean bRet = false;

		// A release with no drag, or with a single move event, does nothing and returns false.
		if (bCellMove && dx1 != -1) {
			bCellMove = false;
			bRet = true;
			Log.d("apptest", "onCellMoveEnd");
			int speed = Math.abs(velocityX) > 1000 ? 1 : 0;

			PlayWindow curWin = (PlayWindow) win.getParent();

			float curWinX = curWin.getX();

			float width = mPlayWin.getWidth();

			// A fresh animation object is created for this release.
			animatior = new CommonAnimation();
			// Move to Next
			if (curWinX < 0 && curWinX < (-width / 2)) {
				Log.d("apptest", "path 1");
				doMoveToNextPage(curWin, mPrepareWin);
			}
			// Move to Pre 
			else if (curWinX > 0 && curWinX > (width / 2)) {
				Log.d("apptest", "path 2");
				doMoveToBeforePage(curWin, mPrepareWin);
			}
			// If speed is bigger than 1000,move to prepare window reguardless
			// of whether the curwin if bigger than 1/2 of whole width
			else if (speed == 1) {
				if (bHead) {
					doMoveToBeforePage(curWin, mPrepareWin);
				} else {
					doMoveToNextPage(curWin, mPrepareWin);
				}
			}
			
			// Otherwise come back to current window
			else if (curWinX < 0) {
				Log.d("apptest", "path 3");
				doMoveToCurPageByNextPage(curWin, mPrepareWin);
			} else if (curWinX >= 0) {
				Log.d("apptest", "path 4");
				doMoveToCurPageByBeforePage(curWin, mPrepareWin);
			}

			// References are cleared here; any windows still attached are removed by the next
			// onCellDown.
			mNextWin = null;
			mBeforeWin = null;
		}
		return bRet;
	}

	/**
	 * With an argument, the window kept is the one on the bHead side, decided by bHead and not by
	 * which window is passed.
	 */
	public void removePrePage(PlayWindow windowExclude) {
		if (windowExclude == null) {
			mPlayWin.removeView(mNextWin);
			mPlayWin.removeView(mBeforeWin);
			mNextWin = null;
			mBeforeWin = null;
		} else {
			// keep the window on the head side, remove the other one
			if (bHead) {
				mPlayWin.removeView(mNextWin);
				mNextWin = null;
			} else {
				mPlayWin.removeView(mBeforeWin);
				mBeforeWin = null;
			}
		}
	}

	/**
	 * Children are collected first and removed afterwards, because removing while indexing would
	 * shift later children and skip some.
	 */
	public void removeUnusePage() {
		List<View> views = new ArrayList<View>();
		PlayWindow cur_page_win = mPlayWin.getPageWin();
		for (int i = 0; i < mPlayWin.getChildCount(); i++) {
			if (cur_page_win != mPlayWin.getChildAt(i))
				views.add(mPlayWin.getChildAt(i));
		}
		for (int j = 0; j < views.size(); j++)
			mPlayWin.removeView(views.get(j));
	}

	@Override
	public void releaseRefToPlayWindow() {

	}

}
