/*
 * Keeps screen density and width in static fields so views can read them without a Context. The
 * starting values come from the system resources when the class loads. init() replaces them with
 * the given activity's display metrics, and because the fields are public, any code can overwrite
 * them.
 */
package com.mm.android.direct.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen figures shared by the views. They start from the system's display and init() or the
 * screens that measure the window set them again.
 */
public class Configure {

	public static float screenDensity = Resources.getSystem().getDisplayMetrics().density;

	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

	public static boolean isEditMode = false;

	public static void init(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the metrics of the window's default display, which is what the activity draws on.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenDensity = dm.density;
		screenWidth = dm.widthPixels;
	}
}
