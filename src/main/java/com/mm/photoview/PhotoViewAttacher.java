/*
 * Two matrices are kept per picture: mBaseMatrix fits it to the view and mSuppMatrix holds the
 * user's zoom and pan; their product goes into mDrawMatrix and onto the view. Touches feed a pinch
 * detector and a drag detector, and every change ends in checkAndDisplayMatrix, which clamps the
 * pan and applies the matrix. update must run again whenever the picture or view size changes.
 */
package com.mm.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan of an ImageView's picture. The base matrix fits the picture into the view; the
 * user's zoom and moves are kept in a second matrix, limited so that the picture never drifts
 * away from the view's edges. While zoomed in, a move that reaches the picture's edge lets the
 * parent (a pager) take the touches.
 */
public class PhotoViewAttacher implements IPhotoView, View.OnTouchListener {

	private static final float MIN_SCALE = 1f;

	private static final float MID_SCALE = 2f;

	private static final float MAX_SCALE = 4f;

	private final ImageView mImageView;

	private final Matrix mBaseMatrix = new Matrix();

	private final Matrix mSuppMatrix = new Matrix();

	private final Matrix mDrawMatrix = new Matrix();

	private final GestureDetector mGestureDetector;

	private final ScaleGestureDetector mScaleDetector;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx and dy are the distance scrolled since the last event, opposite to the
				// finger's motion, so they are negated.
				mSuppMatrix.postTranslate(-dx, -dy);
				boolean atEdge = checkAndDisplayMatrix(dx);
				// The view keeps the touches only while the picture is wider than the view and not
				// stopped by an edge; otherwise the parent may take them.
				mImageView.getParent().requestDisallowInterceptTouchEvent(!atEdge);
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale() * factor;
				// Growth is applied only while the result stays below 4, so 3.9 × 1.1 = 4.29 is
				// refused; shrinking is always applied and onTouch pulls it back to 1.
				if (scale < MAX_SCALE || factor < 1) {
					mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix(0);
				}
				return true;
			}
		});
	}

	public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
		mGestureDetector.setOnDoubleTapListener(listener);
	}

	@Override
	public float getMinimumScale() {
		return MIN_SCALE;
	}

	@Override
	public float getMediumScale() {
		return MID_SCALE;
	}

	@Override
	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		// No rotation is ever applied, so the x scale entry is the zoom over the fitted picture.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setScale(float scale, float focalX, float focalY) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		// Factor from the current scale: going from 1.5 to 2 gives 1.333.
		float factor = scale / getScale();
		mSuppMatrix.postScale(factor, factor, focalX, focalY);
		checkAndDisplayMatrix(0);
	}

	/** fits a new picture or a new view size, back at scale 1 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		int viewW = mImageView.getWidth();
		int viewH = mImageView.getHeight();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		if (d != null && viewW > 0 && viewH > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix(0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The view claims the gesture at once; onScroll may hand it back to the parent at an
			// edge.
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// A pinch may leave the picture smaller than fitted; it snaps back to 1 about the view
		// centre after each event.
		if (getScale() < MIN_SCALE) {
			setScale(MIN_SCALE, v.getWidth() / 2f, v.getHeight() / 2f);
		}
		return true;
	}

	/**
	 * Keeps the picture on the view: centred where it is smaller than the view, edge to edge where
	 * it is larger. Returns true when a horizontal move by dx was stopped by an edge.
	 */
	private boolean checkAndDisplayMatrix(float dx) {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		boolean atEdge = true;
		Drawable d = mImageView.getDrawable();
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(rect);
			int viewW = mImageView.getWidth();
			int viewH = mImageView.getHeight();
			float shiftX = 0;
			float shiftY = 0;
			if (rect.width() <= viewW) {
				// A picture narrower than the view is centred: with a view 1000 wide, a width of
				// 800 and left at 50, the shift is 50, putting left at 100.
				shiftX = (viewW - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				shiftX = -rect.left;
			} else if (rect.right < viewW) {
				shiftX = viewW - rect.right;
			} else {
				// A wide picture with both edges beyond the view counts as at an edge only for a
				// scroll with no horizontal part.
				atEdge = dx == 0;
			}
			if (rect.height() <= viewH) {
				shiftY = (viewH - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				shiftY = -rect.top;
			} else if (rect.bottom < viewH) {
				shiftY = viewH - rect.bottom;
			}
			// The shift goes into mSuppMatrix so it persists for later gestures; mDrawMatrix is
			// then rebuilt from both.
			mSuppMatrix.postTranslate(shiftX, shiftY);
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
		}
		mImageView.setImageMatrix(mDrawMatrix);
		return atEdge;
	}
}
