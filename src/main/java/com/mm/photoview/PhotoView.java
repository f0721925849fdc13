/*
 * ImageView that hands its touches and zoom to a PhotoViewAttacher and tells it to refit whenever
 * the picture or the view's frame changes.
 */
package com.mm.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

/**
 * Image view whose picture is fitted in and can be zoomed by a pinch or a double tap and moved
 * with a finger (PhotoViewAttacher does the work).
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is needed for the attacher's setImageMatrix calls to take effect.
		setScaleType(ScaleType.MATRIX);
		mAttacher = new PhotoViewAttacher(this);
	}

	public IPhotoView getIPhotoViewImplementation() {
		return mAttacher;
	}

	public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
		mAttacher.setOnDoubleTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor may set a drawable from XML before mAttacher is assigned,
		// hence the null check.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (changed && mAttacher != null) {
			mAttacher.update();
		}
		return changed;
	}
}
