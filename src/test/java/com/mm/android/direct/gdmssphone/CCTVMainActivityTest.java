/*
 * Exercises CCTVMainActivity under Robolectric. It covers the side menu's titles and the fragment
 * each one puts into main_content_fragment, the storage check before playback, and the menu cut
 * down by version. It also covers the last screen coming back after recreate, and the two steps of
 * the back key. The last test logs a device in through LoginModule against DeviceSim, then
 * confirms the exit prompt while a SecurityManager turns System.exit into an exception. It then
 * checks that the device was logged out and that both activities are finishing.
 * Screens.versionItems sets state that all tests share, so resetVersionItems clears it after each
 * one.
 */
package com.mm.android.direct.gdmssphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.company.NetSDK.DeviceSim;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.Screens;
import com.mm.buss.login.LoginModule;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.android.direct.devicemanager.DeviceManagerFragment;
import com.mm.android.direct.emap.EMapGridtFragment;
import com.mm.android.direct.favorite.FavoriteListFragment;
import com.mm.android.direct.localfile.LocalFileFragment;
import com.mm.android.direct.localsetting.LocalSettingFragment;
import com.mm.android.direct.playback.PlayBackTabFragment;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.android.direct.push.PushFragment;

import java.security.Permission;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The CCTV module: its side menu, the screens it switches to, the screen kept over a restart, the exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class CCTVMainActivityTest {

	@After
	public void resetVersionItems() throws Exception {
		// Passing null undoes any versionItems call, so the next test starts from the default
		// menu.
		Screens.versionItems((String[]) null);
	}

	@Test
	public void sideMenuListsTheVersionsItemsAndOpensEachScreen() {
		CCTVMainActivity activity = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
		// titles and screens run in parallel: the title at index i must open the fragment class at
		// the same index.
		String[] titles = { "Live view", "Playback", "Devices", "Local files", "E-map", "Favorites", "Push notifications", "Local settings" };
		Class<?>[] screens = { LivePreviewFragment.class, PlayBackTabFragment.class, DeviceManagerFragment.class, LocalFileFragment.class,
				EMapGridtFragment.class, FavoriteListFragment.class, PushFragment.class, LocalSettingFragment.class };
		assertEquals(Arrays.asList(titles), Screens.menuTitles(activity));
		// Live view is the screen shown at start.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment) instanceof LivePreviewFragment);
		// playback needs 30 MB free on the storage card
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// The loop walks backwards, so Live view, which is already showing, is opened last, and
		// every other item is opened from another screen; the title doubles as the assert's
		// failure message.
		for (int i = titles.length - 1; i >= 0; i--) {
			assertEquals(titles[i], screens[i], Screens.openMenuItem(activity, titles[i]).getClass());
		}
	}

	@Test
	public void playbackStaysClosedWithoutRoomOnTheStorageCard() {
		CCTVMainActivity activity = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
		Screens.openMenuItem(activity, "Favorites");
		// Only 100 free blocks are registered, so Playback is refused, Favorites stays, and a
		// toast gives the reason.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100, 100);
		assertTrue(Screens.openMenuItem(activity, "Playback") instanceof FavoriteListFragment);
		assertEquals("The storage card has less than 30 MB free.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuKeepsOnlyTheItemsOfTheVersionAndARestartReopensTheLastScreen() throws Exception {
		// The items kept here are the first, sixth and eighth of the full menu.
		Screens.versionItems("1", "6", "8");
		ActivityController<CCTVMainActivity> controller = Robolectric.buildActivity(CCTVMainActivity.class).setup();
		assertEquals(Arrays.asList("Live view", "Favorites", "Local settings"), Screens.menuTitles(controller.get()));
		Screens.openMenuItem(controller.get(), "Local settings");
		controller.recreate();
		// Idling after recreate lets the restored fragment transaction run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.main_content_fragment) instanceof LocalSettingFragment);
	}

	@Test
	public void backClosesTheOpenMenuThenAsksBeforeLeavingTheApp() {
		CCTVMainActivity activity = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
		activity.openResideeMenu();
		// The first back with the menu open only closes the menu; the assert accepts a dialog that
		// exists but is hidden, since ShadowDialog may still hold one from earlier.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.getResideMenuState());
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

		// With the menu closed, back asks before leaving; the negative button dismisses the prompt
		// and the activity keeps running.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Exit the app?", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		assertFalse(activity.isFinishing());
	}

	/** the process's end, asked for by System.exit, is stopped here and its status kept */
	private static class ExitStopped extends SecurityManager {
		/**
		 * Stays null until System.exit is called, then holds the code that was passed.
		 */
		Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int code) {
			status = code;
			throw new SecurityException("exit " + code);
		}
	}

	@Test
	public void confirmedExitLogsOutEveryDeviceAndEndsTheApp() {
		// The hub activity is built first so the test can check that the exit also finishes it.
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		CCTVMainActivity activity = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
		Device nvr = new Device(0, "NVR", "127.0.0.1", "37777", "admin", "admin123", 8, null, 1, 2);
		nvr.setDeviceType(3);
		DeviceManager.instance().addDevice(nvr);
		// The in-memory Device is given the id its insert assigned before it is used to log in.
		nvr.setId(DBHelper.instance().getSequence("devices"));
		LoginHandle session = LoginModule.instance().getLoginHandle(nvr);
		// A device known to DeviceSim for the handle shows the login took effect.
		assertNotNull(DeviceSim.deviceOfLogin(session.handle));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ExitStopped exit = new ExitStopped();
		// Installed only around the click and always removed in finally, so nothing else in the
		// run meets it.
		System.setSecurityManager(exit);
		try {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Screens.idle();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), exit.status);
		// The exit's logout must leave DeviceSim with no device for the handle.
		assertNull(DeviceSim.deviceOfLogin(session.handle));
		assertTrue(activity.isFinishing());
		assertTrue(hub.isFinishing());
	}
}
