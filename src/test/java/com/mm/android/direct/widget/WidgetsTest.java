/*
 * Drives two custom widgets under Robolectric with made-up touch events and checks their state
 * afterwards. The side-menu test attaches a ResideMenu to a bare activity and opens it. It then
 * taps once inside the menu area and once outside it, and asserts the order of the listener calls
 * it recorded. The list test gives a PullToRefreshListView two rows and lays it out at a fixed
 * size. It then feeds a down, move and up drag straight to onTouchEvent and counts the refresh
 * callbacks.
 */
package com.mm.android.direct.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mm.android.direct.widget.residemenu.ResideMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The side menu of the module screens and the device lists' pull-to-refresh list. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/**
	 * Both events use one timestamp as down time and event time, so the pair reads as an instant
	 * tap. Going through dispatchTouchEvent lets the view's own interception logic decide who
	 * handles it. Each event is recycled after dispatch because obtain draws from a shared pool.
	 */
	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void sideMenuOpensBesideTheScreenAndATouchOnTheScreenClosesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A content view exists before attaching. Afterwards the ResideMenu itself is the decor
		// view's first child, which the last assertion checks.
		activity.setContentView(new TextView(activity));
		// The listener writes into this list so the test can check both which callbacks fired and
		// in what order.
		final List<String> calls = new ArrayList<String>();
		TextView menu = new TextView(activity);
		ResideMenu resideMenu = new ResideMenu(activity, menu);
		resideMenu.attachToActivity(activity);
		resideMenu.setMenuListener(new ResideMenu.OnMenuListener() {
			public void openMenu() {
				calls.add("open");
			}

			public void closeMenu() {
				calls.add("close");
			}
		});
		// A fixed 1000x1600 frame makes the taps below land predictably at mid height 800: x=100
		// on the menu side and x=900 on the shrunk screen.
		resideMenu.layout(0, 0, 1000, 1600);
		resideMenu.openMenu();
		assertTrue(resideMenu.isOpened());
		// The menu's parent container, not the menu view, is the one checked for visibility.
		assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());
		// a touch on the menu stays open, one on the shrunk screen closes it
		tap(resideMenu, 100, 800);
		assertTrue(resideMenu.isOpened());
		tap(resideMenu, 900, 800);
		assertFalse(resideMenu.isOpened());
		// Exactly one open and one close means the tap on the menu did not fire closeMenu.
		assertEquals(Arrays.asList("open", "close"), calls);
		assertEquals(resideMenu, ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0));
	}

	@Test
	public void refreshListKeepsItsHeaderAtPositionZeroAndRefreshesWhenPulled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		activity.setContentView(list);
		// The list is measured and laid out at 480x800 so it has a viewport for the header and
		// rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Two adapter rows plus the header make 3. The header takes position 0, so "a" moves to
		// position 1, and the adapter marks position 0 as not enabled.
		assertEquals(3, list.getCount());
		assertEquals("a", list.getItemAtPosition(1));
		assertFalse(list.getAdapter().isEnabled(0));
		// A one-element array lets the anonymous listener count calls.
		final int[] refreshes = new int[1];
		list.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				refreshes[0]++;
			}
		});
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y value, all at x=100. The drag presses at y=10, moves to
		// y=300 (290 pixels down) and releases there, and the test expects that pull to trigger
		// exactly one refresh.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } };
		for (int[] m : moves) {
			MotionEvent e = MotionEvent.obtain(t, t, m[0], 100, m[1], 0);
			list.onTouchEvent(e);
			e.recycle();
		}
		assertEquals(1, refreshes[0]);
	}
}
