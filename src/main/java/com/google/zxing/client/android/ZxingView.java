/*
 * Draws the latest camera frame stretched over the view, darkens everything outside a centred
 * square and outlines that square. onResume creates a CaptureHandler. onPause and onDestroy
 * replace it with null through setCaptureHandler, which stops it. While a handler exists, onDraw
 * schedules its own redraw every 100 ms, so the preview keeps refreshing.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

/**
 * Camera preview of the QR scanner with its viewfinder. Between onResume and onPause a
 * CaptureHandler reads the camera's frames and hands the first code it decodes to the listener.
 */
public class ZxingView extends View {

	private static final int MASK_COLOR = 0x60000000;

	private static final int FRAME_COLOR = Color.GREEN;

	private IHandleDecodeListener mListener;

	private CaptureHandler mCaptureHandler;

	private final Paint mPaint = new Paint();

	public ZxingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, IHandleDecodeListener listener) {
		mListener = listener;
	}

	public CaptureHandler getCaptureHandler() {
		return mCaptureHandler;
	}

	/** a handler replaced (or set to null) stops decoding */
	public void setCaptureHandler(CaptureHandler handler) {
		// The old handler is quit only when a different one takes its place, so setting the same
		// handler twice leaves it running.
		if (mCaptureHandler != null && mCaptureHandler != handler) {
			mCaptureHandler.quitSynchronously();
		}
		mCaptureHandler = handler;
	}

	public void onResume() {
		setCaptureHandler(new CaptureHandler(this, new CameraManager()));
	}

	public void onPause() {
		setCaptureHandler(null);
	}

	public void onDestroy() {
		setCaptureHandler(null);
	}

	void handleDecode(Result result, Bitmap barcode) {
		if (mListener != null) {
			mListener.handleDecode(result, barcode, 1.0f);
		}
	}

	/** the square in the middle where a code is read */
	private Rect getFramingRect() {
		// The side is two thirds of the shorter edge. For example, a 1080x1920 view gives side 720
		// at left (1080-720)/2 = 180 and top (1920-720)/2 = 600.
		int side = Math.min(getWidth(), getHeight()) * 2 / 3;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap frame = CameraManager.getFrame();
		if (frame != null) {
			canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
		}
		Rect r = getFramingRect();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(MASK_COLOR);
		// Top and bottom strips span the full width, and the side strips fill only the band
		// between them, so no area is painted twice.
		canvas.drawRect(0, 0, getWidth(), r.top, mPaint);
		canvas.drawRect(0, r.bottom, getWidth(), getHeight(), mPaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, mPaint);
		canvas.drawRect(r.right, r.top, getWidth(), r.bottom, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(FRAME_COLOR);
		canvas.drawRect(r, mPaint);
		if (mCaptureHandler != null) {
			postInvalidateDelayed(100);
		}
	}
}
