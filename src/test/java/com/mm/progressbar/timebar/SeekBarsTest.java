/*
 * Drives the two playback seek bars with synthetic touch gestures on views that are laid out at a
 * fixed size but never attached to a window. DateSeekBar turns a horizontal drag into seconds from
 * its start date at the current zoom and reports the absolute time when tracking stops. DVRSeekBar
 * turns x into progress over its max and, in DVR mode, snaps the result into the clip spans.
 */
package com.mm.progressbar.timebar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.direct.gdmssphone.DVRSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The playback time bar and the picture/file seek bar, as the playback screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class SeekBarsTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * Down time and event time are the same; y is 10, inside both bars' heights. The event is
	 * recycled once it has been dispatched.
	 */
	private static void touch(View v, int action, float x) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, 10, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * The whole offset arrives in one move, so progress changes by (from - to) pixels times the
	 * bar's seconds per pixel.
	 */
	private static void drag(View v, float from, float to) {
		touch(v, MotionEvent.ACTION_DOWN, from);
		touch(v, MotionEvent.ACTION_MOVE, to);
		touch(v, MotionEvent.ACTION_UP, to);
	}

	@Test
	public void timeBarDragMovesTheCursorTimeAtItsZoomAndReportsTheAbsoluteSeekTime() {
		DateSeekBar bar = new DateSeekBar(mContext, null);
		// The pixel geometry depends on this layout; a width of 1000 is what the numbers below
		// assume.
		bar.layout(0, 0, 1000, 100);
		final long[] stop = new long[2];
		bar.setOnSeekBarChangeListener(new DateSeekBar.OnDateSeekBarChangeListener() {
			public void onProgressChanged(DateSeekBar view, float progress, float delta) {
			}

			public void onStartTrackingTouch(DateSeekBar view, float progress, float delta) {
			}

			public void onStopTrackingTouch(DateSeekBar view, long seconds, int winIndex) {
				stop[0] = seconds;
				stop[1] = winIndex;
			}

			public void onStopZoom(DateSeekBar view, float zoom) {
			}
		});
		Date midnight = new Date(1700000000000L);
		bar.setStartDate(midnight);
		bar.setWinIndex(3);
		// a one-hour record fills the bar: 3.6 s a pixel, so 100 px to the left is 6 minutes later
		bar.setScale(DateSeekBar.MAX / 3600);
		bar.setProgress(36000);
		drag(bar, 500, 400);
		// Dragging 100 px left at 3.6 s a pixel moves 360 s later: 36000 + 360 = 36360.
		assertEquals(36360, bar.getProgress(), 0.01);
		// Reported as the start date in epoch seconds plus the progress, together with the window
		// index set on the bar.
		assertEquals(1700000000L + 36360, stop[0]);
		assertEquals(3, stop[1]);
		assertEquals(new Date(1700000000000L + 36360000L), bar.getSeekBarTime(bar.getProgress()));
		// at scale 1 the bar shows the whole day: the same drag back is 86.4 s a pixel
		bar.setScale(1);
		drag(bar, 400, 500);
		// At scale 1 the 1000 px cover 86400 s; 100 px right takes off 8640 s.
		assertEquals(36360 - 8640, bar.getProgress(), 0.01);
		// the bar starts at its start date and goes on past the first midnight
		drag(bar, 500, 1000);
		// Dragging right past the start date clamps progress at 0.
		assertEquals(0, bar.getProgress(), 0.01);
		drag(bar, 1000, 0);
		drag(bar, 1000, 0);
		// Two full-width drags left add 2 × 86400 s; the bar reaches 2 * MAX without clamping.
		assertEquals(2 * DateSeekBar.MAX, bar.getProgress(), 0.01);
	}

	@Test
	public void dvrBarSnapsIntoTheSpansWithDataAndFileBarSeeksAnywhere() {
		DVRSeekBar bar = new DVRSeekBar(mContext, null);
		bar.layout(0, 0, 1000, 40);
		// 1000 px over max 100 is 10 px a unit. x 153 gives 15.3, inside span 10–20, and lands on
		// 15. x 300 gives 30, between spans, and snaps to 50, the start of the next span. x 950
		// gives 95, past the last span, and snaps to its end, 60.
		bar.setMax(100);
		bar.setClipRects(new ArrayList<ClipRect>(Arrays.asList(new ClipRect(10, 20), new ClipRect(50, 60))));
		drag(bar, 100, 153);
		assertEquals(15, bar.getProgress(), 0);
		drag(bar, 100, 300);
		assertEquals(50, bar.getProgress(), 0);
		drag(bar, 100, 950);
		assertEquals(60, bar.getProgress(), 0);
		bar.setDVR(false);
		// With DVR off no snapping happens: x 300 stays at 30, and x 1200, beyond the width,
		// clamps to max 100.
		drag(bar, 100, 300);
		assertEquals(30, bar.getProgress(), 0);
		drag(bar, 100, 1200);
		assertEquals(100, bar.getProgress(), 0);
	}
}
