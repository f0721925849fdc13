/*
 * Starts ChannelChooseActivity, WeekdayChooseActivity and DetectShowActivity with the extras the
 * remote-config screens put, and checks the extras they return. Views are found by type and order
 * through find and collect rather than by id, so the tests depend on the order of each layout.
 * result fails unless the activity finished with RESULT_OK.
 */
package com.mm.android.direct.gdmssphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The pickers that the remote-config screens start, with the extras those screens put and read. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	/**
	 * Index counts matches in depth-first order, parent before children; an index past the matches
	 * throws.
	 */
	private static <T extends View> T find(View root, Class<T> type, int index) {
		ArrayList<View> views = new ArrayList<View>();
		collect(root, type, views);
		return type.cast(views.get(index));
	}

	private static void collect(View view, Class<?> type, ArrayList<View> out) {
		// The root itself is counted when it matches.
		if (type.isInstance(view)) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, out);
			}
		}
	}

	private static Intent result(Activity activity) {
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent();
	}

	@Test
	public void channelsPickedOneOrSeveral() {
		Intent in = new Intent().putExtra("channelNames", new String[] { "A", "B", "C", "D" })
				.putExtra("usefulChannel", new int[] { 3 });
		Activity multi = Robolectric.buildActivity(ChannelChooseActivity.class, in).setup().get();
		View root = multi.findViewById(android.R.id.content);
		ListView list = find(root, ListView.class, 0);
		shadowOf(list).performItemClick(1);
		find(root, Button.class, 0).performClick();
		assertArrayEquals(new int[] { 1, 3 }, result(multi).getIntArrayExtra("usefulChannel"));

		// new Intent(in) keeps the earlier extras; type 100 makes a single pick, where one row
		// click returns channelNum without the button.
		Activity single = Robolectric.buildActivity(ChannelChooseActivity.class, new Intent(in).putExtra("type", 100)).setup().get();
		shadowOf(find(single.findViewById(android.R.id.content), ListView.class, 0)).performItemClick(2);
		assertEquals(2, result(single).getIntExtra("channelNum", -1));
	}

	@Test
	public void copyTargetsLeaveOutTheCurrentDay() {
		// Day 2 is the current day and is left out, so six rows remain; position 2 then maps to
		// day 3.
		Intent in = new Intent().putExtra("type", 3).putExtra("index", 2);
		Activity activity = Robolectric.buildActivity(WeekdayChooseActivity.class, in).setup().get();
		View root = activity.findViewById(android.R.id.content);
		ListView list = find(root, ListView.class, 0);
		assertEquals(6, list.getCount());
		shadowOf(list).performItemClick(2);
		find(root, Button.class, 0).performClick();
		assertEquals(Arrays.asList(3), result(activity).getIntegerArrayListExtra("usefulDays"));
	}

	@Test
	public void scheduleComesBackWithTheSectionChanged() {
		ArrayList<String> time = new ArrayList<String>();
		for (int i = 0; i < 42; i++) {
			// Each day has six sections, so seven days make 42 entries; for example i = 0 gives "0
			// 00:00:00-00:59:59" and i = 1 gives "1 01:00:00-01:59:59".
			time.add(String.format("%d %02d:00:00-%02d:59:59", i % 2, i % 24, i % 24));
		}
		Activity activity = Robolectric.buildActivity(DetectShowActivity.class, new Intent().putStringArrayListExtra("time", time)).setup().get();
		View root = activity.findViewById(android.R.id.content);
		// Sunday's first section is off (six check boxes, then OK); switch it on and pick another span through DateSettingActivity
		find(root, CheckBox.class, 0).performClick();
		ArrayList<View> spans = new ArrayList<View>();
		root.findViewsWithText(spans, "00:00:00-00:59:59", View.FIND_VIEWS_WITH_TEXT);
		spans.get(0).performClick();
		Intent picked = new Intent().putExtra("index", 0).putExtra("time", "08:30:00-17:45:59");
		// The span click starts DateSettingActivity; its result is fed back by hand, with index 0
		// naming the section to change.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
		// CheckBox is a Button, so the six boxes take indices 0 to 5 and OK is index 6.
		find(root, Button.class, 6).performClick();
		ArrayList<String> out = result(activity).getStringArrayListExtra("time");
		assertEquals(42, out.size());
		assertEquals("1 08:30:00-17:45:59", out.get(0));
		// Every section other than the first must come back unchanged.
		assertEquals(time.subList(1, 42), out.subList(1, 42));
	}
}
