/*
 * A custom view that maps seconds after mStartDate to pixels around a centre cursor, with
 * mProgress at half the width and MAX / mScale seconds across it. Touches go first to a pinch
 * detector that changes mScale, then to a drag that shifts mProgress. The listener hears the start
 * of a touch, each change, its end as an absolute time, and the end of a zoom. onDraw paints its
 * layers from back to front.
 */
package com.mm.progressbar.timebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.mm.progressbar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Playback time bar of the days searched. The progress is in seconds from the start date and sits under a
 * fixed cursor in the middle of the bar; dragging moves the time under the cursor and a pinch
 * zooms. At scale 1 the width shows MAX seconds, at scale s it shows MAX / s seconds.
 */
public class DateSeekBar extends View {

	/** seconds shown across the bar at scale 1 (one day) */
	public static final float MAX = 24 * 60 * 60;

	/** the closest zoom shows ten minutes */
	private static final float MAX_SCALE = MAX / 600;

	/**
	 * Tick spacings in seconds, tried from small to large in onDraw; 14400 is used when none is
	 * wide enough.
	 */
	private static final int[] TICK_STEPS = { 60, 300, 600, 1800, 3600, 7200, 14400 };

	private OnDateSeekBarChangeListener mListener;

	private ScaleGestureDetector mScaleDetector;

	private Date mStartDate = new Date(0);

	private ArrayList<ClipRect> mClipRects;

	private float mProgress = 0;

	private float mScale = 1;

	/**
	 * Upper bound for progress in seconds; the constructor replaces this default with the styled
	 * value or the same default.
	 */
	private float mMaxTime = MAX * 4;

	private int mWinIndex;

	private boolean mCanTouch = true;

	/**
	 * Set during a pinch so the rest of that touch does not also drag the time; cleared on the
	 * next down.
	 */
	private boolean mZoomed;

	private float mLastX;

	private float mCutStart = -1;

	private float mCutStop = -1;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mBgColor, mFillColor, mFillBgColor, mScaleTextColor, mThumbColor, mDateTextColor, mCutLineColor;

	private float mFillHeight, mScaleTextSize, mDateTextSize;

	public DateSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeBar);
		mBgColor = a.getColor(R.styleable.TimeBar_background_color, Color.rgb(0x30, 0x30, 0x30));
		mFillColor = a.getColor(R.styleable.TimeBar_fill_color, Color.rgb(0x3c, 0xb3, 0x71));
		mFillBgColor = a.getColor(R.styleable.TimeBar_fill_bg_color, Color.rgb(0x50, 0x50, 0x50));
		mScaleTextColor = a.getColor(R.styleable.TimeBar_scale_text_color, Color.WHITE);
		mThumbColor = a.getColor(R.styleable.TimeBar_thumb_color, Color.rgb(0x1e, 0x90, 0xff));
		mFillHeight = a.getDimension(R.styleable.TimeBar_fill_height, 16 * density);
		mScaleTextSize = a.getDimension(R.styleable.TimeBar_scale_text_size, 10 * density);
		mDateTextSize = a.getDimension(R.styleable.TimeBar_date_text_size, 12 * density);
		mDateTextColor = a.getColor(R.styleable.TimeBar_date_text_color, Color.WHITE);
		mCutLineColor = a.getColor(R.styleable.TimeBar_cut_line_color, Color.rgb(0xff, 0xa5, 0x00));
		// a record search spans up to three days from any time of its first day
		mMaxTime = a.getInt(R.styleable.TimeBar_max_time, (int) MAX * 4);
		a.recycle();
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				mZoomed = true;
				setScale(mScale * detector.getScaleFactor());
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				if (mListener != null) {
					mListener.onStopZoom(DateSeekBar.this, mScale);
				}
			}
		});
	}

	public void setOnSeekBarChangeListener(OnDateSeekBarChangeListener listener) {
		mListener = listener;
	}

	public void setWinIndex(int winIndex) {
		mWinIndex = winIndex;
	}

	public void setStartDate(Date startDate) {
		mStartDate = startDate;
		invalidate();
	}

	public void setClipRects(ArrayList<ClipRect> clipRects) {
		mClipRects = clipRects;
		invalidate();
	}

	public void setScale(float scale) {
		// Clamped to [1, 144]; a pinch beyond either end has no further effect.
		mScale = Math.max(1, Math.min(MAX_SCALE, scale));
		invalidate();
	}

	public void setProgress(float progress) {
		// Clamped so a drag cannot move before mStartDate or beyond mMaxTime seconds after it.
		mProgress = Math.max(0, Math.min(mMaxTime, progress));
		invalidate();
	}

	public float getProgress() {
		return mProgress;
	}

	/** the date at a progress */
	public Date getSeekBarTime(float progress) {
		// Fractions are kept to the millisecond by casting after multiplying; progress 3600.5
		// gives start plus 3 600 500 ms.
		return new Date(mStartDate.getTime() + (long) (progress * 1000));
	}

	public void setCutStartProgress(float progress) {
		// Not clamped; any negative value hides the line in onDraw.
		mCutStart = progress;
		invalidate();
	}

	public void setCutStopProgress(float progress) {
		mCutStop = progress;
		invalidate();
	}

	public void setClearCutFlag() {
		mCutStart = -1;
		mCutStop = -1;
		invalidate();
	}

	public void setCanTouch(boolean canTouch) {
		mCanTouch = canTouch;
	}

	public void setFillColoe(int color) {
		mFillColor = color;
		invalidate();
	}

	/** no records: the bar goes back to the start of its day */
	public void clear() {
		mClipRects = null;
		mProgress = 0;
		setClearCutFlag();
	}

	/** seconds shown by one pixel */
	private float secondsPerPixel() {
		// Width is clamped to 1 so an unmeasured view does not divide by zero; 1080 px at scale 1
		// gives 80 s per pixel.
		return MAX / mScale / Math.max(1, getWidth());
	}

	private float timeToX(float seconds) {
		// Centre x plus the offset from the cursor time in pixels: at 80 s per pixel, a time 800 s
		// after mProgress lands 10 px right of centre.
		return getWidth() / 2f + (seconds - mProgress) / secondsPerPixel();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mCanTouch) {
			return false;
		}
		// The scale detector sees every event first, so a second finger starts a pinch before the
		// move logic runs.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mZoomed = false;
			mLastX = event.getX();
			setPressed(true);
			if (mListener != null) {
				mListener.onStartTrackingTouch(this, mProgress, 0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// During or after a pinch only mLastX follows, so lifting one finger does not jump the
			// time.
			if (mZoomed || event.getPointerCount() > 1) {
				mLastX = event.getX();
				break;
			}
			// moving the finger left brings later times under the cursor
			float delta = (mLastX - event.getX()) * secondsPerPixel();
			mLastX = event.getX();
			// For example, 10 px to the left at 80 s per pixel adds 800 s before the clamp; the
			// listener gets the clamped progress and the unclamped delta.
			setProgress(mProgress + delta);
			if (mListener != null) {
				mListener.onProgressChanged(this, mProgress, delta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (mListener != null) {
				// Seconds since 1970 of the start date plus the whole seconds of progress, the
				// fraction dropped by the cast.
				mListener.onStopTrackingTouch(this, mStartDate.getTime() / 1000 + (long) mProgress, mWinIndex);
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.drawColor(mBgColor);
		float fillTop = h - mFillHeight;
		mPaint.setColor(mFillBgColor);
		canvas.drawRect(0, fillTop, w, h, mPaint);
		if (mClipRects != null) {
			mPaint.setColor(mFillColor);
			for (ClipRect r : mClipRects) {
				// Each span is clipped to the view's width, so spans reaching past either side are
				// cut at the border.
				canvas.drawRect(Math.max(0, timeToX(r.start)), fillTop, Math.min(w, timeToX(r.end)), h, mPaint);
			}
		}
		// a tick and its hour:minute label at each step that keeps labels about 80 px apart
		float spp = secondsPerPixel();
		int step = TICK_STEPS[TICK_STEPS.length - 1];
		for (int s : TICK_STEPS) {
			// At density 2 the target is 160 px: at 80 s per pixel 7200 s spans 90 px and 14400 s
			// spans 180, so 14400 is picked; at full zoom, about 0.56 s per pixel, 300 is.
			if (s / spp >= 80 * getResources().getDisplayMetrics().density) {
				step = s;
				break;
			}
		}
		mPaint.setColor(mScaleTextColor);
		mPaint.setTextSize(mScaleTextSize);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Time at the left edge, rounded down to a multiple of step and not below 0, so the first
		// tick is at or just left of the edge.
		long first = (long) Math.max(0, (mProgress - w / 2f * spp) / step) * step;
		for (long t = first; t <= mMaxTime && timeToX(t) <= w; t += step) {
			float x = timeToX(t);
			canvas.drawLine(x, fillTop - mScaleTextSize / 2, x, fillTop, mPaint);
			// Labels count hours and minutes from mStartDate, wrapping every 24 hours; t of 90000
			// prints 01:00.
			canvas.drawText(String.format(Locale.US, "%02d:%02d", t / 3600 % 24, t / 60 % 60), x, fillTop - mScaleTextSize, mPaint);
		}
		mPaint.setColor(mCutLineColor);
		mPaint.setStrokeWidth(2);
		if (mCutStart >= 0) {
			canvas.drawLine(timeToX(mCutStart), 0, timeToX(mCutStart), h, mPaint);
		}
		if (mCutStop >= 0) {
			canvas.drawLine(timeToX(mCutStop), 0, timeToX(mCutStop), h, mPaint);
		}
		mPaint.setColor(mThumbColor);
		mPaint.setStrokeWidth(3);
		canvas.drawLine(w / 2f, 0, w / 2f, h, mPaint);
		mPaint.setStrokeWidth(0);
		mPaint.setColor(mDateTextColor);
		mPaint.setTextSize(mDateTextSize);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(getSeekBarTime(mProgress)), 4, mDateTextSize, mPaint);
	}

	public interface OnDateSeekBarChangeListener {
		void onProgressChanged(DateSeekBar view, float progress, float delta);

		void onStartTrackingTouch(DateSeekBar view, float progress, float delta);

		/** seconds: the absolute time (seconds since 1970) under the cursor */
		void onStopTrackingTouch(DateSeekBar view, long seconds, int winIndex);

		void onStopZoom(DateSeekBar view, float zoom);
	}
}
