/*
 * Decodes drawable resources at a reduced size to save memory.
 */
package com.mm.android.direct.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/**
	 * Decodes a drawable scaled down by inSampleSize (8 gives an eighth of its width and height),
	 * for large backgrounds that only need to fill a view.
	 */
	public static Bitmap saclebackground(Context context, int resId, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		// RGB_565 stores two bytes per pixel instead of four and has no alpha, so any transparency
		// in the drawable is lost.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}
}
