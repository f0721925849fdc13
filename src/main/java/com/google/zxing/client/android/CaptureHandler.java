/*
 * Splits QR decoding between the main thread, where this handler runs, and a private decode
 * thread. The camera delivers one frame at a time to mDecodeHandler as R.id.decode. decode() runs
 * there and posts decode_succeeded or decode_failed back here. A failure requests the next frame.
 * A success stops requests until restartPreviewAndDecode() is called.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.captureview.R;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the scan: camera frames are decoded on a decode thread, one at a time; a frame without a
 * code asks for the next one, a decoded one goes to the view's listener on the UI thread and
 * decoding waits until restartPreviewAndDecode().
 */
public final class CaptureHandler extends Handler {

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final ZxingView mView;

	private final CameraManager mCamera;

	private final HandlerThread mDecodeThread;

	private final Handler mDecodeHandler;

	private final MultiFormatReader mReader = new MultiFormatReader();

	/**
	 * Read from both threads, hence volatile. Only PREVIEW lets a frame be decoded and a result
	 * delivered.
	 */
	private volatile State mState;

	CaptureHandler(ZxingView view, CameraManager camera) {
		super(Looper.getMainLooper());
		mView = view;
		mCamera = camera;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Only QR codes are searched for, and their text is read as UTF-8.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		mReader.setHints(hints);
		mDecodeThread = new HandlerThread("decode");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode && mState == State.PREVIEW) {
					decode((Bitmap) msg.obj);
				}
			}
		};
		// Starting in SUCCESS lets restartPreviewAndDecode below pass its check and request the
		// first frame.
		mState = State.SUCCESS;
		mCamera.startPreview();
		restartPreviewAndDecode();
	}

	private void decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		Result result = null;
		try {
			result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Runs after every attempt, hit or miss, so no reader state carries over to the next
			// frame.
			mReader.reset();
		}
		if (result != null) {
			obtainMessage(R.id.decode_succeeded, new Object[] { result, frame }).sendToTarget();
		} else {
			obtainMessage(R.id.decode_failed).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Results that arrive after a success or after quitSynchronously are dropped here.
		if (mState != State.PREVIEW) {
			return;
		}
		if (msg.what == R.id.decode_succeeded) {
			mState = State.SUCCESS;
			Object[] decoded = (Object[]) msg.obj;
			mView.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
		} else if (msg.what == R.id.decode_failed) {
			mCamera.requestPreviewFrame(mDecodeHandler, R.id.decode);
		}
	}

	/** reads frames again after a decoded code was handled */
	public void restartPreviewAndDecode() {
		// Does nothing in PREVIEW or DONE, so at most one frame request is pending at a time.
		if (mState == State.SUCCESS) {
			mState = State.PREVIEW;
			mCamera.requestPreviewFrame(mDecodeHandler, R.id.decode);
		}
	}

	void quitSynchronously() {
		mState = State.DONE;
		mCamera.stopPreview();
		mDecodeThread.quit();
		try {
			// Waits up to 500 ms. A decode still running may post a result afterwards, but
			// handleMessage ignores it because the state is DONE.
			mDecodeThread.join(500);
		} catch (InterruptedException e) {
			// continue shutting down
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
