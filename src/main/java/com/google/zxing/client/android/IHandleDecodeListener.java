/*
 * Callback ZxingView uses for each decoded code; it always passes 1.0f as scaleFactor.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/** Gets the text that the scanner decoded, with the frame it was read from. */
public interface IHandleDecodeListener {
	void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
}
