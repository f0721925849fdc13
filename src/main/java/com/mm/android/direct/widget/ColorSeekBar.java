/*
 * Draws a single thumb bitmap, named by the view's android "thumb" attribute, and keeps a progress
 * value in m_curPos that runs from 0 up to max. setProgress turns progress into a thumb centre x,
 * and onTouchEvent turns a touch x back into progress. Both keep the centre at least LESSLEN from
 * either edge and store it in mThumbRectF, which onDraw paints. onSizeChanged records the size,
 * works out the vertical top and re-applies the stored progress, so a progress set before layout
 * is only placed once a size is known. onDraw and onSizeChanged do nothing with the thumb while
 * mThumb is null.
 */
package com.mm.android.direct.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View
{

	private OnColorSeekBarChangeListener mListener;

	private Bitmap mThumb;

	private Rect mThumbRect;

	private RectF mThumbRectF;

	private final static String NAMESPACE = "http://schemas.android.com/apk/res/android";

	/**
	 * Margin in pixels: every position the code computes for the thumb centre is clamped to
	 * LESSLEN..width-LESSLEN.
	 */
	private static final int LESSLEN = 22;
	
	private static final int FILLWIDTH = 3;
	
	/**
	 * Last thumb centre x, which onSizeChanged scales to the new width.
	 */
	private float mThumbX = 50;
	
	private float mThumbTop = 0;

	private float mWidth = 0;

	private float mHeight = 0;

	private float max = 100;

	private float m_curPos = 0;

	public ColorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		int nThumbID = attrs.getAttributeResourceValue(NAMESPACE, "thumb", 0);
		mThumb = BitmapFactory.decodeResource(getResources(), nThumbID);
		attrs.getAttributeResourceValue(NAMESPACE, "src", 0);
	}
	
    public float getMax()
    {
        return max;
    }

    public float getProgress()
    {
        return m_curPos;
    }

    public float getSeekBarWidth()
    {
        return mWidth;
    }

	
	protected void onDraw(Canvas canvas) {
		if (mThumb != null) {
			if (mThumbRect == null) {
				mThumbRect = new Rect(0, 0, mThumb.getWidth(), mThumb.getHeight());
			}
			// Before any size or progress arrives, the thumb sits centred at LESSLEN-FILLWIDTH; a
			// 20px-wide thumb gives left 9 and right 29.
			if (mThumbRectF == null) {
				mThumbRectF = new RectF(LESSLEN-mThumb.getWidth() / 2-FILLWIDTH, mThumbTop,
						mThumb.getWidth() / 2+LESSLEN-FILLWIDTH, mThumbTop + mThumb.getHeight());
			}
			canvas.drawBitmap(mThumb, mThumbRect, mThumbRectF, new Paint());
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mHeight = h;
		mWidth = w;
		if (mThumb == null) {
			return;
		}
		// oldw is 0 on the first layout, so scaling only happens on later resizes; for example, x
		// 50 with width 200 going to 400 gives 100, then the margin clamp applies.
		if (oldw > 0) {
			// keep the thumb at the same relative position after a resize
			int mThunmbXX = (int) (mThumbX/oldw*w);
			if (mThunmbXX < LESSLEN) {
				mThunmbXX = LESSLEN;
			}
			if (mThunmbXX > mWidth - LESSLEN) {
				mThunmbXX = (int) (mWidth - LESSLEN);
			}
			mThumbRectF = new RectF(mThunmbXX - mThumb.getWidth() / 2-FILLWIDTH, mThumbTop,
					mThumb.getWidth() / 2 + mThunmbXX-FILLWIDTH, mThumbTop + mThumb.getHeight());
			mThumbX = mThunmbXX;
		}
		// Centres the thumb, then lifts it by a fifth of its height, using integer division for
		// that fifth; view height 60 and thumb height 30 give 15-6=9. It is clamped at 0 when the
		// thumb is taller.
		float top = (mHeight - mThumb.getHeight()) / 2
				- mThumb.getHeight() / 5;
		mThumbTop = top > 0 ? top : 0;
		// Rebuilds the rect from progress with the new mThumbTop, replacing the scaled rect above.
		setProgress(m_curPos);
		invalidate();
	}

	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();

		// Clamping keeps the derived progress within 0..max; at width 400 and max 100, x 100 gives
		// 25.
		if (x < 0) {
			x = 0;

		}
		if (x > mWidth) {
			x = mWidth;
		}
		m_curPos = x / mWidth * max;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}

			setPressed(false);

			break;

		case MotionEvent.ACTION_DOWN:
			setPressed(true);

			if (mListener != null) {

				mListener.onStartTrackingTouch(this, x, mHeight);

			}
			break;

		case MotionEvent.ACTION_MOVE:

			// The listener gets x less FILLWIDTH and 6 more, before the margin clamp; a touch at
			// 100 reports 91.
			x -= FILLWIDTH;

			if (mListener != null) {
				mListener.onProgressChanged(
						this,
						x - 2 * 3,
						mHeight,
						(int) (m_curPos));

			}

			if (x < LESSLEN) {
				x = LESSLEN;
			}
			if (x > mWidth - LESSLEN) {
				x = mWidth - LESSLEN;
			}
			mThumbRectF = new RectF(x - mThumb.getWidth() / 2, mThumbTop, mThumb.getWidth() / 2 + x,
					mThumbTop + mThumb.getHeight());
			mThumbX = x;
			invalidate();
			break;
		}

		// Consuming every event keeps MOVE and UP coming to this view.
		return true;

	}

	/**
	 * Does not move the thumb; the new max applies at the next setProgress or resize.
	 */
	public void setMax(float max_) {
		max = max_;
	}

	public void setOnColorSeekBarChangeListener(OnColorSeekBarChangeListener l) {
		mListener = l;

	}

    /**
     * Only the low end of progress is clamped, while x is clamped to the margins; at width 400 and
     * max 100, progress 50 centres the thumb at 200 drawn shifted to 197, and progress 2 gives x
     * 8, raised to 22 with no shift.
     */
    public void setProgress(float progress)
    {
        m_curPos = progress;
        if (m_curPos < 0)
        {
            m_curPos = 0;
        }
        if (mWidth <= 0)
        {
            return;
        }
        float fpos = m_curPos / max;

        float x = fpos * mWidth;
        int nLef = FILLWIDTH;
        if (x < LESSLEN)
        {
            x = LESSLEN;
            nLef = 0;
        }
        if (x > mWidth - LESSLEN)
        {
            x = mWidth - LESSLEN;
        }
        mThumbRectF = new RectF(x - mThumb.getWidth() / 2 - nLef, mThumbTop, mThumb.getWidth() / 2 + x - nLef, mThumbTop
                + mThumb.getHeight());
        mThumbX = x;
        invalidate();
    }
	
	public interface OnColorSeekBarChangeListener {
		void onProgressChanged(ColorSeekBar seekBar, float x, float y, int progress);

		/**
		 * Notification that the user has started a touch gesture.
		 * 
		 * @param seekBar
		 *            The SeekBar in which the touch gesture began
		 */
		void onStartTrackingTouch(ColorSeekBar seekBar, float x, float y);

		/**
		 * Notification that the user has finished a touch gesture.
		 * 
		 * @param seekBar
		 *            The SeekBar in which the touch gesture began
		 */
		void onStopTrackingTouch(ColorSeekBar seekBar);
	}

}
