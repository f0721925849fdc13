package com.mm.android.direct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Drives the app's screens as a user does: the screen a caller starts, what is typed and tapped, its answer. */
public class Screens {

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the screen that the caller started last, of the class it names, started and shown */
	public static <T extends Activity> T next(Activity caller, Class<T> cls) {
		Intent started = shadowOf(caller).peekNextStartedActivity();
		assertNotNull(cls.getSimpleName() + " not started", started);
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	/** hands the answer of the screen that the caller started last back to it */
	public static void answer(Activity caller, Activity answered) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the dialogs close 200 ms after a tap
		Intent started = shadowOf(caller).getNextStartedActivity();
		shadowOf(caller).receiveResult(started, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
		idle();
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	public static void tapRow(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		idle();
	}

	/** the activity turned as the phone turns it, to a Configuration.ORIENTATION_* */
	public static void turn(Activity screen, int orientation) {
		Configuration turned = new Configuration(screen.getResources().getConfiguration());
		turned.orientation = orientation;
		screen.onConfigurationChanged(turned);
	}

	/** the thread that hides a screen's landscape menu after a while, if one runs */
	public static Thread hideMenuThread(Fragment screen) throws Exception {
		Field thread = screen.getClass().getDeclaredField("mHideMenuThread");
		thread.setAccessible(true);
		return (Thread) thread.get(screen);
	}

	/** the menu items that the version allows (res/raw/version_config) as UIUtility keeps them; null reads the file again */
	public static void versionItems(String... items) throws Exception {
		Field f = UIUtility.class.getDeclaredField("mItems");
		f.setAccessible(true);
		f.set(null, items);
	}

	public static List<String> menuTitles(CCTVMainActivity cctv) {
		ExpandableListView menu = (ExpandableListView) cctv.findViewById(R.id.mainmenu_leftmenu);
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getChildrenCount(0); i++) {
			TextView title = (TextView) adapter.getChildView(0, i, false, null, menu).findViewById(R.id.menu_child_name);
			titles.add(title.getText().toString());
		}
		return titles;
	}

	/** opens the side menu, taps an item and returns the screen it switched to */
	public static Fragment openMenuItem(CCTVMainActivity cctv, String title) {
		ExpandableListView menu = (ExpandableListView) cctv.findViewById(R.id.mainmenu_leftmenu);
		cctv.openResideeMenu();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the menu is laid out and shown
		int child = menuTitles(cctv).indexOf(title);
		assertTrue(title, child >= 0);
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), child);
		idle();
		assertFalse(cctv.getResideMenuState());
		return cctv.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);
	}
}
