/*
 * Keeps a rows × cols byte grid of motion regions, draws it as tinted cells with grid lines, and
 * edits it by touch. setRowAndCol() must come first, because it allocates the grid that setAreas()
 * copies into and getAreas() copies out of. Cell lookup scales the touch point by the current view
 * size, so after a zoom each cell covers a larger area. In drag mode a pinch resizes this view and
 * the play view together and scrolls the given scroll views to keep the pinch point in place.
 */
package com.mm.android.direct.widget.motionareaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.gdmssphone.CustomHScrollView;
import com.mm.android.direct.gdmssphone.CustomScrollView;

/**
 * The motion-detect grid drawn over the channel's video. Mode 0 paints the cells under the finger
 * (1 = detected), mode 1 erases them (0), mode 2 leaves the touches to the scroll views and a pinch
 * zooms the grid and the video together, up to MAX_ZOOM.
 */
public class MotionAreaView extends View {

	public static final int MODE_PAINT = 0;

	public static final int MODE_ERASE = 1;

	public static final int MODE_DRAG = 2;

	private static final float MAX_ZOOM = 4;

	private static final int AREA_COLOR = Color.argb(0x60, 0xff, 0x30, 0x30);

	private static final int GRID_COLOR = Color.argb(0x80, 0xff, 0xff, 0xff);

	/**
	 * Stays empty until setRowAndCol. While mRows or mCols is 0, touch editing and drawing are
	 * skipped.
	 */
	private byte[][] mAreas = new byte[0][0];

	private int mRows;

	private int mCols;

	private int mMode = MODE_PAINT;

	private View mPlayView;

	private CustomScrollView mVScrollView;

	private CustomHScrollView mHScrollView;

	/**
	 * The size is captured at the first zoom, and every zoom factor is applied to it rather than
	 * to the current size.
	 */
	private int mBaseWidth;

	private int mBaseHeight;

	private float mZoom = 1;

	private final ScaleGestureDetector mScaleDetector;

	private final Paint mPaint = new Paint();

	public MotionAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float old = mZoom;
				zoom(mZoom * detector.getScaleFactor());
				// the scroll views keep the point between the fingers where it was
				float fx = detector.getFocusX();
				float fy = detector.getFocusY();
				if (mHScrollView != null) {
					// fx is a point in the zoomed content and fx - scrollX is its place on screen.
					// For example, with scrollX 50, fx 150 and a zoom from 1 to 2, the point moves
					// to 300 and the view scrolls to 300 - 100 = 200, so the point stays 100 px
					// from the edge.
					mHScrollView.scrollTo((int) (fx * mZoom / old - (fx - mHScrollView.getScrollX())), 0);
				}
				if (mVScrollView != null) {
					mVScrollView.scrollTo(0, (int) (fy * mZoom / old - (fy - mVScrollView.getScrollY())));
				}
				return true;
			}
		});
	}

	public void setScrollView(CustomScrollView vScrollView, CustomHScrollView hScrollView) {
		mVScrollView = vScrollView;
		mHScrollView = hScrollView;
	}

	/** the video under the grid, zoomed with it */
	public void setPlayView(View playView) {
		mPlayView = playView;
	}

	public void setRowAndCol(int rows, int cols) {
		mRows = rows;
		mCols = cols;
		mAreas = new byte[rows][cols];
		invalidate();
	}

	public void setAreas(byte[][] areas) {
		// Only the overlap is copied. Extra rows or columns in areas are ignored, and grid cells
		// that areas does not reach keep their values; an 18 × 22 grid given a 10 × 10 array
		// changes only its top-left 10 × 10 cells.
		for (int row = 0; row < mRows && row < areas.length; row++) {
			for (int col = 0; col < mCols && col < areas[row].length; col++) {
				mAreas[row][col] = areas[row][col];
			}
		}
		invalidate();
	}

	public byte[][] getAreas() {
		// A copy is returned, so changes the caller makes do not reach the view.
		byte[][] areas = new byte[mRows][mCols];
		for (int row = 0; row < mRows; row++) {
			System.arraycopy(mAreas[row], 0, areas[row], 0, mCols);
		}
		return areas;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	private void zoom(float zoom) {
		if (mBaseWidth == 0) {
			mBaseWidth = getWidth();
			mBaseHeight = getHeight();
		}
		// The zoom is clamped to 1..MAX_ZOOM. With a base width of 400, a requested zoom of 5
		// becomes 4 and sets the width to 1600.
		mZoom = Math.max(1, Math.min(MAX_ZOOM, zoom));
		int width = (int) (mBaseWidth * mZoom);
		int height = (int) (mBaseHeight * mZoom);
		for (View v : new View[] { this, mPlayView }) {
			if (v != null) {
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				lp.width = width;
				lp.height = height;
				// New layout params only request a layout, so getWidth() keeps returning the old
				// size until that layout has run.
				v.setLayoutParams(lp);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMode == MODE_DRAG) {
			mScaleDetector.onTouchEvent(event);
			// Returns true only while two or more fingers are down; single-finger touches are not
			// consumed here.
			return event.getPointerCount() > 1;
		}
		if (mRows == 0 || mCols == 0 || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Cells are found by proportion. With a width of 440 and 22 columns, x = 100 gives
			// column 100 × 22 / 440 = 5.
			int col = (int) (event.getX() * mCols / getWidth());
			int row = (int) (event.getY() * mRows / getHeight());
			// Moves can leave the view, and x equal to the width would give column mCols, so
			// out-of-range cells are ignored.
			if (row >= 0 && row < mRows && col >= 0 && col < mCols) {
				mAreas[row][col] = (byte) (mMode == MODE_PAINT ? 1 : 0);
				invalidate();
			}
		}
		// Returning true keeps the move events of the same stroke coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mRows == 0 || mCols == 0) {
			return;
		}
		// Float cell sizes make the grid fill the view exactly, even when the width is not a
		// multiple of the column count.
		float cellW = getWidth() / (float) mCols;
		float cellH = getHeight() / (float) mRows;
		mPaint.setColor(AREA_COLOR);
		for (int row = 0; row < mRows; row++) {
			for (int col = 0; col < mCols; col++) {
				if (mAreas[row][col] != 0) {
					canvas.drawRect(col * cellW, row * cellH, (col + 1) * cellW, (row + 1) * cellH, mPaint);
				}
			}
		}
		mPaint.setColor(GRID_COLOR);
		// Using <= draws both outer edges, so there are mCols + 1 vertical lines.
		for (int col = 0; col <= mCols; col++) {
			canvas.drawLine(col * cellW, 0, col * cellW, getHeight(), mPaint);
		}
		for (int row = 0; row <= mRows; row++) {
			canvas.drawLine(0, row * cellH, getWidth(), row * cellH, mPaint);
		}
	}
}
