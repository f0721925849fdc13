/*
 * Draws a grey bar, green spans for each ClipRect and a white thumb, all scaled by width / mMax,
 * and turns touches into a progress in seconds. Down and move set the progress at the finger; only
 * up or cancel applies the snap, so dragging stays free and the landing point is corrected once.
 * The listener receives raw touch coordinates, not the progress, and reads the value with
 * getProgress.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.progressbar.timebar.ClipRect;

import java.util.ArrayList;

/**
 * Linear seek bar from 0 to max seconds with the spans that hold data filled in. The progress is
 * a whole second. On a DVR (records or pictures of a device) a release outside every span snaps
 * to the start of the next span, or to the end of the last one; a local file (setDVR(false)) can
 * be sought anywhere.
 */
public class DVRSeekBar extends View {

	private static final int BAR_COLOR = Color.rgb(0x50, 0x50, 0x50);

	private static final int CLIP_COLOR = Color.rgb(0x3c, 0xb3, 0x71);

	private static final int THUMB_COLOR = Color.WHITE;

	private OnDVRSeekBarChangeListener mListener;

	private ArrayList<ClipRect> mClipRects;

	private long mMax = 0;

	private float mProgress = 0;

	private boolean mIsDVR = true;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DVRSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnDVRSeekBarChangeListener listener) {
		mListener = listener;
	}

	/** may be called off the UI thread: only stores the value */
	public void setMax(long max) {
		mMax = max;
	}

	/** may be called off the UI thread: only stores the spans */
	public void setClipRects(ArrayList<ClipRect> clipRects) {
		mClipRects = clipRects;
	}

	public void setDVR(boolean isDVR) {
		mIsDVR = isDVR;
	}

	public void setProgress(float progress) {
		// Clamped to 0..mMax; for example, with max 600, a value of 700 becomes 600 and -5 becomes
		// 0.
		mProgress = Math.max(0, Math.min(mMax, progress));
		invalidate();
	}

	public float getProgress() {
		return mProgress;
	}

	/**
	 * clear and unInit only reset fields and do not invalidate, so the change shows at the next
	 * draw.
	 */
	public void clear() {
		mClipRects = null;
		mProgress = 0;
	}

	public void unInit() {
		mListener = null;
		mClipRects = null;
	}

	/** the whole second at x, and on a DVR the nearest time that has data */
	private float progressAt(float x, boolean snap) {
		// At least 1, so a view not yet laid out does not divide by zero.
		float width = Math.max(1, getWidth());
		// For example, width 300, max 600 and x 150 give 150 / 300 * 600 = 300 seconds; an x past
		// either end is clamped first.
		long p = Math.round(Math.max(0, Math.min(width, x)) / width * mMax);
		if (snap && mIsDVR && mClipRects != null && !mClipRects.isEmpty()) {
			// The walk expects spans in ascending order. With spans 100-200 and 400-500: p 50
			// gives 100, p 150 stays 150, p 300 gives 400, and p 550 gives 500, the end of the
			// last span.
			for (ClipRect r : mClipRects) {
				if (p < r.start) {
					return r.start;
				}
				if (p <= r.end) {
					return p;
				}
			}
			return mClipRects.get(mClipRects.size() - 1).end;
		}
		return p;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			setProgress(progressAt(x, false));
			if (mListener != null) {
				mListener.onStartTrackingTouch(this, x, event.getY());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			setProgress(progressAt(x, false));
			if (mListener != null) {
				mListener.onProgressChanged(this, x, event.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setProgress(progressAt(x, true));
			setPressed(false);
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		}
		// Always consumed, so move and up events keep arriving after the down.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float top = h / 3;
		float bottom = h - h / 3;
		mPaint.setColor(BAR_COLOR);
		canvas.drawRect(0, top, w, bottom, mPaint);
		// Read once into a local, so a setClipRects or clear from another thread cannot swap the
		// list between the null check and the loop.
		ArrayList<ClipRect> clipRects = mClipRects;
		// With no max, only the bar is drawn, which also keeps the divisions by mMax away from
		// zero.
		if (mMax > 0) {
			if (clipRects != null) {
				mPaint.setColor(CLIP_COLOR);
				for (ClipRect r : clipRects) {
					canvas.drawRect(w * r.start / mMax, top, w * r.end / mMax, bottom, mPaint);
				}
			}
			mPaint.setColor(THUMB_COLOR);
			canvas.drawCircle(w * mProgress / mMax, h / 2, h / 3, mPaint);
		}
	}

	public interface OnDVRSeekBarChangeListener {
		/** x, y: the touch point in the bar */
		void onProgressChanged(DVRSeekBar seekBar, float x, float y);

		void onStartTrackingTouch(DVRSeekBar seekBar, float x, float y);

		void onStopTrackingTouch(DVRSeekBar seekBar);
	}
}
