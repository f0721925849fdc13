/*
 * Walks the start-up path: each test builds activities with Robolectric, presses their controls,
 * and checks which activity the app starts next by reading the shadow's started-intent queue.
 * launchAndSkip is the shared entry, and tests then build the activity named in each captured
 * intent themselves. Network state, the password and the guide flag are set through the
 * connectivity shadow and shared preferences before launching, so state comes first, then the
 * launch.
 */
package com.mm.android.direct.gdmssphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.door.DoorCallActivity;
import com.mm.android.direct.guide.GuideActivity;
import com.mm.android.direct.more.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

/** From the launcher through the splash, the network prompt, the password gate and the first-run guide to the hub and its modules. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The application of the current test; Robolectric gives each test a fresh one with empty
	 * preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the manifest's launcher activity as the launcher does and presses Skip on the splash. */
	private Activity launchAndSkip() throws Exception {
		// Checking the component first makes a change of launcher activity fail here rather than
		// later.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ArrayList<View> skip = new ArrayList<View>();
		// Skip is found by its displayed string rather than an id; if no view carries that text,
		// get(0) throws.
		splash.getWindow().getDecorView().findViewsWithText(skip, app.getString(R.string.advert_skip), View.FIND_VIEWS_WITH_TEXT);
		skip.get(0).performClick();
		// Runs what the click posted to the main looper, so whatever the splash starts is queued
		// before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	/**
	 * Compares class names, so an intent with no component fails with a null pointer rather than
	 * an assertion message.
	 */
	private static void assertStarted(Class<?> expected, Intent started) {
		assertEquals(expected.getName(), started.getComponent().getClassName());
	}

	@Test
	public void withoutNetworkThePromptShowsAndWithNetworkTheGuideThenTheHubOpens() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// Both mobile and wifi are reported down, so neither path offers a connection.
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
		Activity offline = launchAndSkip();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.common_msg_no_network), shadowOf(prompt).getMessage().toString());
		// peek leaves the queue as it is; null shows the splash started nothing while offline.
		assertNull(shadowOf(offline).peekNextStartedActivity());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(offline).getNextStartedActivity().getAction());

		NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Only wifi comes up here; mobile stays disconnected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, up);
		// the first start shows the guide, whose button goes on to the hub and marks it seen
		Activity online = launchAndSkip();
		// This is a new splash, so its queue holds only what this launch started.
		Intent first = shadowOf(online).getNextStartedActivity();
		assertStarted(GuideActivity.class, first);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, first).setup().get();
		guide.findViewById(com.mm.logic.R.id.gudie_btn).performClick();
		assertStarted(MainActivity.class, shadowOf(guide).getNextStartedActivity());
		// The default of true makes a missing key fail the check, so only a real write of false
		// passes.
		assertFalse(app.getSharedPreferences("start_guide", 0).getBoolean("isFirstIn", true));
		// later starts go straight on
		online = launchAndSkip();
		Intent home = shadowOf(online).getNextStartedActivity();
		assertStarted(MainActivity.class, home);
		// The splash finishes as it hands over to the hub.
		assertTrue(online.isFinishing());
		MainActivity hub = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		assertSame(hub, MyApplication.getInstance().getMainActivity());
		for (int id : new int[] { R.id.cctv_module_area, R.id.door_module_area, R.id.alarm_module_area, R.id.main_more }) {
			assertEquals(View.VISIBLE, hub.findViewById(id).getVisibility());
		}
		// A plain launch opens no module by itself.
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void theGateOpensOnlyForTheRightPassword() throws Exception {
		// A stored password with isOpen 1 turns the gate on for the next launch.
		app.getSharedPreferences("dss_password", 0).edit().putString("password", "2468").putInt("isOpen", 1).commit();
		Activity splash = launchAndSkip();
		// The gate is started for a result, so it comes from the for-result queue, not the plain
		// one.
		Intent gate = shadowOf(splash).getNextStartedActivityForResult().intent;
		assertStarted(DialogActivity.class, gate);
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, gate).setup().get();
		EditText password = (EditText) dialog.findViewById(R.id.enter_password_edit);
		View confirm = dialog.findViewById(R.id.group_confirm);

		password.setText("1357");
		confirm.performClick();
		// A wrong password keeps the dialog open and puts the login error on the field.
		assertFalse(dialog.isFinishing());
		assertEquals(app.getString(R.string.login_psw_error), password.getError().toString());

		password.setText("2468");
		confirm.performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		// The result is handed to the splash by hand, since nothing delivers it between separately
		// built activities; with the fresh preferences of this test the splash then goes on to the
		// guide.
		shadowOf(splash).receiveResult(gate, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		assertStarted(GuideActivity.class, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void eachTileStartsItsModule() {
		// Built with no intent, so no push or remembered module starts anything before the taps.
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tiles = { R.id.cctv_module_area, R.id.door_module_area, R.id.alarm_module_area, R.id.main_more };
		Class<?>[] modules = { CCTVMainActivity.class, DoorActivity.class, AlarmActivity.class, MoreActivity.class };
		// tiles and modules pair by index; each click's start is taken off the queue before the
		// next click.
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			assertStarted(modules[i], shadowOf(hub).getNextStartedActivity());
		}
	}

	@Test
	public void pushesAndTheRememberedModuleOpenTheirModule() {
		// From the assertions below: source 10 opens the alarm module with msg and type passed on,
		// 8 with NoAnswerCall opens the door call, adding status_background makes that the door
		// module instead, and 7 opens CCTV.
		Intent push = new Intent(app, MainActivity.class).putExtra("type", true).putExtra("msg", "box-event").putExtra("source", 10);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push).setup();
		MainActivity hub = controller.get();
		Intent alarm = shadowOf(hub).getNextStartedActivity();
		assertStarted(AlarmActivity.class, alarm);
		assertEquals("box-event", alarm.getStringExtra("msg"));
		assertTrue(alarm.getBooleanExtra("type", false));

		Intent ring = new Intent(push).putExtra("source", 8).putExtra("NoAnswerCall", true);
		// newIntent reaches the same running hub, so later starts are read from the same shadow
		// queue.
		controller.newIntent(ring);
		assertStarted(DoorCallActivity.class, shadowOf(hub).getNextStartedActivity());
		controller.newIntent(new Intent(ring).putExtra("status_background", true));
		assertStarted(DoorActivity.class, shadowOf(hub).getNextStartedActivity());
		controller.newIntent(new Intent(push).putExtra("source", 7));
		assertStarted(CCTVMainActivity.class, shadowOf(hub).getNextStartedActivity());

		// A fresh hub with a Position extra reopens that module; DOOR leads to the door module.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Position", "DOOR")).setup().get();
		assertStarted(DoorActivity.class, shadowOf(again).getNextStartedActivity());
	}
}
