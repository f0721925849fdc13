/*
 * Checks the local settings and the app password through the screens a user taps, with the Screens
 * helpers doing the tapping, catching the next started activity and handing its result back. Each
 * settings row opens a list screen whose chosen line comes back to the settings screen, which
 * stores it in dss_config and shows it. The password flow chains the password screen, its confirm
 * screen and the password dialog, and keeps its state in dss_password.
 */
package com.mm.android.direct.localsetting;

import static com.mm.android.direct.Screens.answer;
import static com.mm.android.direct.Screens.next;
import static com.mm.android.direct.Screens.tap;
import static com.mm.android.direct.Screens.tapRow;
import static com.mm.android.direct.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.Screens;
import com.mm.android.direct.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DialogActivity;
import com.mm.android.direct.more.MoreActivity;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.logic.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local settings, chosen from lists and kept where the screens read them, and the app password. */
@RunWith(RobolectricTestRunner.class)
public class LocalSettingsTest {
	/**
	 * Opened under the same names the screens use, so reads here see what the screens stored.
	 */
	private SharedPreferences config;
	private SharedPreferences password;

	@Before
	public void start() {
		Context app = RuntimeEnvironment.getApplication();
		config = app.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		password = app.getSharedPreferences("dss_password", Context.MODE_PRIVATE);
	}

	/** taps a settings row, picks a line of the list it opens, and hands the choice back */
	private static void choose(Activity screen, int row, int line) {
		tap(screen, row);
		// answer passes the list's result back to the settings screen; without it the choice is
		// never stored.
		CommonSpinnerActivity list = next(screen, CommonSpinnerActivity.class);
		tapRow((ListView) list.findViewById(R.id.list), line);
		answer(screen, list);
	}

	@Test
	public void eachSettingIsChosenFromItsListAndKept() throws Exception {
		CCTVMainActivity cctv = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
		// Menu items are found by their shown title.
		assertTrue(Screens.openMenuItem(cctv, "Local settings") instanceof LocalSettingFragment);
		// The PTZ step shown before any choice is made.
		assertEquals("5", ((TextView) cctv.findViewById(R.id.setting_ptz_value)).getText().toString());
		assertEquals(View.VISIBLE, cctv.findViewById(R.id.setting_push_time).getVisibility()); // the full version

		choose(cctv, R.id.setting_ptz, 2);
		choose(cctv, R.id.setting_capture_mode, 2);
		choose(cctv, R.id.setting_push_time, 4);
		choose(cctv, R.id.setting_preplayback_time, 0);

		// Defaults differ from the expected values, so only a real write passes; prePlaybackTime
		// uses 5 because 0 is what is expected.
		assertEquals(3, config.getInt("ptz", 0));
		assertEquals(2, config.getInt("captureMode", 0));
		assertEquals(4, config.getInt("pushTime", 0));
		assertEquals(0, config.getInt("prePlaybackTime", 5));
		assertEquals("3", ((TextView) cctv.findViewById(R.id.setting_ptz_value)).getText().toString());
		assertEquals("5 pictures", ((TextView) cctv.findViewById(R.id.setting_capture_mode_value)).getText().toString());
		assertEquals("300 s", ((TextView) cctv.findViewById(R.id.setting_push_time_value)).getText().toString());
		assertEquals("5 s", ((TextView) cctv.findViewById(R.id.setting_preplayback_time_value)).getText().toString());
		// live view moves PTZ cameras by the chosen step
		Field step = LivePreviewFragment.class.getDeclaredField("mPTZStep");
		step.setAccessible(true);
		assertEquals(3, step.getInt(Screens.openMenuItem(cctv, "Live view")));

		// the same settings as a screen of their own
		LocalSettingActivity screen = Robolectric.buildActivity(LocalSettingActivity.class).setup().get();
		assertEquals("5 pictures", ((TextView) screen.findViewById(R.id.setting_capture_mode_value)).getText().toString());
		choose(screen, R.id.setting_capture_mode, 0);
		assertEquals(0, config.getInt("captureMode", 2));
	}

	/** taps the password switch or the change row of the password screen */
	private static Activity askOld(PasswordSettingActivity screen, View row, String typed) {
		row.performClick();
		// The caller checks whether the typed password passed; the dialog is returned for that.
		DialogActivity dialog = next(screen, DialogActivity.class);
		type(dialog, com.mm.android.direct.gdmssphone.R.id.enter_password_edit, typed);
		tap(dialog, com.mm.android.direct.gdmssphone.R.id.group_confirm);
		return dialog;
	}

	@Test
	public void passwordIsSetTwiceTypedChangedAfterTheOldOneAndSwitchedOff() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		tap(more, R.id.more_password_config);
		PasswordSettingActivity screen = next(more, PasswordSettingActivity.class);
		View enable = screen.findViewById(R.id.pwd_enable_layout).findViewById(R.id.device_arrow);
		View modify = screen.findViewById(R.id.pwd_modify_layout);
		// The change row is hidden while no password is set.
		assertEquals(View.GONE, modify.getVisibility());

		// no password yet: the switch asks for a new one, typed twice alike
		enable.performClick();
		PasswordConfirmActivity setup = next(screen, PasswordConfirmActivity.class);
		type(setup, R.id.new_password_edit, "1234");
		type(setup, R.id.password_confirm_edit, "1243");
		tap(setup, R.id.password_confirm);
		// A mismatch keeps the screen open with an error on the second field and stores nothing.
		assertEquals("The new passwords differ.", ((EditText) setup.findViewById(R.id.password_confirm_edit)).getError().toString());
		assertNull(password.getString("password", null));
		type(setup, R.id.password_confirm_edit, "1234");
		tap(setup, R.id.password_confirm);
		answer(screen, setup);
		// Checked only after answer, once the confirm result has reached the password screen.
		assertEquals("1234", password.getString("password", null));
		assertEquals(1, password.getInt("isOpen", 0));
		assertTrue(enable.isSelected());
		assertEquals(View.VISIBLE, modify.getVisibility());

		// a change needs the old password first
		Activity dialog = askOld(screen, modify, "4321");
		// The wrong old password keeps the dialog open with the login error on its field.
		assertEquals(dialog.getString(R.string.login_psw_error), ((EditText) dialog.findViewById(com.mm.android.direct.gdmssphone.R.id.enter_password_edit)).getError().toString());
		assertFalse(dialog.isFinishing());
		type(dialog, com.mm.android.direct.gdmssphone.R.id.enter_password_edit, "1234");
		tap(dialog, com.mm.android.direct.gdmssphone.R.id.group_confirm);
		answer(screen, dialog);
		// Passing the old password makes the screen open a new confirm screen for the change.
		PasswordConfirmActivity change = next(screen, PasswordConfirmActivity.class);
		type(change, R.id.new_password_edit, "9999");
		type(change, R.id.password_confirm_edit, "9999");
		tap(change, R.id.password_confirm);
		answer(screen, change);
		assertEquals("9999", password.getString("password", null));

		// switching off also asks for it
		answer(screen, askOld(screen, enable, "9999"));
		// Switching off stores isOpen 0 and hides the change row again.
		assertEquals(0, password.getInt("isOpen", 1));
		assertEquals(View.GONE, modify.getVisibility());
	}
}
