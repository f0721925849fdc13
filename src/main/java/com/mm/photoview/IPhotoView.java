/*
 * Implemented by PhotoViewAttacher, which PhotoView hands out so callers can read and set the
 * zoom.
 */
package com.mm.photoview;

/**
 * The zoom of a photo view: 1 is the picture fitted into the view.
 */
public interface IPhotoView {
	float getMinimumScale();

	float getMediumScale();

	float getScale();

	/** zooms about the point (focalX, focalY) of the view */
	void setScale(float scale, float focalX, float focalY);
}
