/*
 * Reads a drawable's pixel width or height by decoding it fully and recycling the bitmap at once;
 * a failed decode gives 0.
 */
package com.mm.android.direct.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utility {

	public static int getBtimapWidth(int reSouce, Resources res) {
		Bitmap bmp = BitmapFactory.decodeResource(res, reSouce);
		int iwidth = 0;
		if (null != bmp) {
			iwidth = bmp.getWidth();
			// Recycled at once because only the dimension is needed.
			bmp.recycle();
		}
		return iwidth;
	}

	public static int getBtimapHeight(int reSouce, Resources res) {
		Bitmap bmp = BitmapFactory.decodeResource(res, reSouce);
		int iheight = 0;
		if (null != bmp) {
			iheight = bmp.getHeight();
			bmp.recycle();
		}
		return iheight;
	}
}
