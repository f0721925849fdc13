/*
 * Draws a stroked rectangle over its child after the child has been drawn.
 */
package com.mm.jazzyviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * Frame that a JazzyViewPager puts around a page to draw an outline around it.
 */
public class OutlineContainer extends FrameLayout {

	private final Paint mPaint = new Paint();

	public OutlineContainer(Context context, int outlineColor) {
		super(context);
		setWillNotDraw(false);
		mPaint.setStyle(Paint.Style.STROKE);
		// 2 dp in pixels, e.g. 4 px at density 2.
		mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		mPaint.setColor(outlineColor);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// A stroke is centred on its path, so insetting by half the stroke keeps the whole outline
		// inside the view.
		float half = mPaint.getStrokeWidth() / 2;
		canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
	}
}
