package com.google.zxing.client.android.camera;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Stand-in for the phone camera under the QR scanner. Its preview frame is the picture last given
 * to showFrame() (for example a bitmap holding a QR code); while none is given it has no frame
 * and asks again ten times a second, as a camera delivers frames.
 */
public class CameraManager {

	private static final long FRAME_INTERVAL_MS = 100;

	private static Bitmap sFrame;

	private volatile boolean mPreviewing;

	public static synchronized void showFrame(Bitmap frame) {
		sFrame = frame;
	}

	public static synchronized Bitmap getFrame() {
		return sFrame;
	}

	public void startPreview() {
		mPreviewing = true;
	}

	public void stopPreview() {
		mPreviewing = false;
	}

	/** hands the next preview frame to the handler as message what (obj: the Bitmap) */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (!mPreviewing) {
			return;
		}
		Bitmap frame = getFrame();
		if (frame != null) {
			// Sends a Bitmap without arg1/arg2 sizes, unlike zxing, whose preview callback sends
			// the raw byte[] preview data with the camera resolution.
			handler.obtainMessage(what, frame).sendToTarget();
		} else {
			handler.postDelayed(new Runnable() {
				public void run() {
					requestPreviewFrame(handler, what);
				}
			}, FRAME_INTERVAL_MS);
		}
	}
}
