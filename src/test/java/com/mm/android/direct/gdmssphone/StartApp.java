/*
 * Drives the app from its launch intent through each activity it starts, until MainActivity shows
 * or 30 seconds of wall time pass, then renders that screen to a PNG. open builds each activity
 * with its intent, makes it visible and prints its text through print. The loop in start keeps
 * polling the current screen for the next started intent and swaps to the activity it names.
 */
package com.mm.android.direct.gdmssphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does (not one of the tests; run it with -Dtest=StartApp): the
 * manifest's launcher activity, the splash with its wait, then the screens it opens up to the hub
 * (the first-run guide on a fresh install). Prints what each screen shows and draws the last one
 * to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(intent);
		// the splash, then on a fresh install the first-run guide with its countdown, then the hub
		for (long end = System.currentTimeMillis() + 30000; !(screen instanceof MainActivity) && System.currentTimeMillis() < end;) {
			// Each pass waits 100 ms of real time, so the 30 s bound allows about 300 passes; if
			// MainActivity never shows, the loop simply ends and whatever screen is current gets
			// drawn.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity takes the intent off the queue, so each start is opened once;
			// a pass that finds nothing leaves screen as it is.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = open(next);
			}
		}

		// The decor view is measured and laid out by hand at the display size before drawing,
		// since nothing here has sized it.
		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Falls back to the working directory when the basedir property is unset; the target
		// folder must already exist, as nothing here creates it.
		File png = new File(System.getProperty("basedir", "."), "target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Drawn to " + png.getAbsolutePath());
	}

	/**
	 * Loads the class named by the intent's component and runs it through setup and visible with
	 * that intent; an intent without a component fails here.
	 */
	private static Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
		System.out.println("Screen " + type.getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
		return activity;
	}

	/**
	 * Depth-first walk printing the non-empty text of every TextView, indented by two spaces; a
	 * view that is not VISIBLE is skipped with its whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
