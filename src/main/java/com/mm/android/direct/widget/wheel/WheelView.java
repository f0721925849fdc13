/*
 * A vertical picker: touch moves add up to a pixel offset that onDraw uses to slide the rows, and
 * on release that offset becomes a whole number of items, the current index moves, and the offset
 * goes back to zero. The adapter gives the count and the text; with no adapter or no items the
 * view neither draws nor takes touches. Item height is the view height split into five rows, so
 * dragging, drawing and settling all use the same unit.
 */
package com.mm.android.direct.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of items that the user drags up or down; the item in the middle row is the current
 * one. On release the wheel settles on the nearest item and, if that item changed, tells the
 * change listener. A cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends View {

	/**
	 * Rows per view height. onDraw also draws one extra row above and below (rows -3 to 3), so
	 * items sliding in stay visible mid-drag.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter mAdapter;

	private ChangeListener mChangeListener;

	private boolean mCyclic;

	private int mCurrentItem;

	/** how far the items are dragged from the current one, in pixels */
	private float mOffset;

	/**
	 * Y of the previous touch event; each move adds only the change since then to mOffset.
	 */
	private float mLastY;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// 24 scaled by density, that is 24dp in pixels.
		mPaint.setTextSize(24 * getResources().getDisplayMetrics().density);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		// Index and offset are reset so they start inside the new adapter's range.
		mCurrentItem = 0;
		mOffset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	/** in pixels */
	public void setTextSize(int size) {
		mPaint.setTextSize(size);
		invalidate();
	}

	public void setBgRes(int resId) {
		setBackgroundResource(resId);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** selects an item without telling the change listener */
	public void setCurrentItem(int index) {
		int count = getCount();
		if (count > 0) {
			// Cyclic wraps negative indexes as well: index -1 with 10 items gives ((-1 % 10) + 10)
			// % 10 = 9. A plain wheel clamps to 0..count-1.
			mCurrentItem = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
			invalidate();
		}
	}

	public void setChangeListener(ChangeListener listener) {
		mChangeListener = listener;
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private float getItemHeight() {
		// Before layout the height is 0, so twice the text size is used instead and the touch and
		// draw maths never divide by zero.
		return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : mPaint.getTextSize() * 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = getCount();
		if (count == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// A plain wheel holds the offset between the first and last item: with 10 items, item
			// 3 current and 40px rows, it stays within -240..120.
			if (!mCyclic) {
				// dragging down shows earlier items
				mOffset = Math.max(-(count - 1 - mCurrentItem) * getItemHeight(), Math.min(mCurrentItem * getItemHeight(), mOffset));
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int old = mCurrentItem;
			// The offset divided by item height and rounded is how many items moved: offset 90
			// with 40px rows gives 2, so item 5 becomes item 3. setCurrentItem then wraps or
			// clamps.
			setCurrentItem(mCurrentItem - Math.round(mOffset / getItemHeight()));
			mOffset = 0;
			invalidate();
			// Only a real change is reported; a cyclic full turn back to the same item reports
			// nothing.
			if (mCurrentItem != old && mChangeListener != null) {
				mChangeListener.onChanged(mCurrentItem);
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		float itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		// The offset splits into whole rows (shift) plus a remainder, and rows are re-indexed as
		// the drag goes on: with 40px rows and offset 50, shift is 1 and row 0 draws item
		// current-1 at centerY+10, which is the item a release would select.
		int shift = Math.round(mOffset / itemHeight);
		for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
			int index = mCurrentItem + row - shift;
			if (mCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = mAdapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + (row - shift) * itemHeight + mOffset;
			mPaint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent plus ascent centres the glyphs vertically on y.
			canvas.drawText(text, getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
		// These lines frame the middle row. The colour is set after the loop because each row sets
		// its own.
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaint);
	}

	public interface ChangeListener {
		/** the user settled the wheel on another item */
		void onChanged(int pos);
	}
}
