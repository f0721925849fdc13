/*
 * Drives the remote-config screens in Robolectric against the simulated recorder (port 37777) and
 * camera (port 37778). menu() opens TeleConfigListActivity for a stored device and waits for its
 * loading dialog to close. Clicking a group row expands it, and open(row) clicks a leaf and builds
 * the screen it starts from that intent. Screens save through their title-bar button. Most tests
 * then call open again, so the values shown come back from the device. waitFor runs the main
 * looper and also sleeps, so device calls on other threads and the results they post back both get
 * to finish.
 */
package com.mm.android.direct.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.DeviceSim;
import com.mm.android.direct.devicemanager.DeviceManagerFragment;
import com.mm.android.direct.devicemanager.DeviceRig;
import com.mm.android.direct.gdmssphone.DialogActivity;
import com.mm.android.direct.remoteconfig.alarmout.AlarmOutActivity;
import com.mm.android.direct.remoteconfig.motiondetect.DetectAreaActivity;
import com.mm.android.direct.remoteconfig.recordplan.RecordPlanSettingActivity;
import com.mm.buss.login.LoginModule;
import com.mm.db.AlarmChannelManager;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The remote-config screens as the device manager's row menu starts them, on the simulated devices. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
	private Application app;
	/**
	 * Set by menu() and read by open(), so a test must call menu() before open(); it holds the
	 * menu opened last.
	 */
	private ActivityController<TeleConfigListActivity> menu;

	@Before
	public void setUp() {
		// Gives a fresh simulated device state and the application, which fromDeviceManager uses
		// to find popups.
		app = DeviceRig.reset();
	}

	@After
	public void tearDown() {
		LoginModule.instance().logOutAll();
	}

	/** A device reached at 127.0.0.1 and this port (37777 the recorder, 37778 the camera), stored as the add-device screen does. */
	private static Device add(String port, String user, String password, int channels) {
		// The user and password decide what the simulated device allows; the guest test relies on
		// this to be refused.
		Device device = new Device(0, "Dev" + port, "127.0.0.1", port, user, password, channels, "uid" + port, 1, 2);
		device.setDeviceType(Device.DEV_TYPE_IP);
		DeviceManager.instance().addDevice(device);
		device.setId(DBHelper.instance().getSequence("devices"));
		// Channel rows are needed by screens that show channel names; the stream test reads
		// channel 0's name back from here.
		ChannelManager.instance().insertChannelsByDid(device.getId(), channels, "Channel");
		return device;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds, each with 20 ms of looper time and 20 ms of real sleep, so about ten
		// real seconds pass before the final assert fails.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		// The condition is checked once more after the loop, so a state reached in the last round
		// still passes.
		assertTrue("timed out", condition.call());
	}

	/** The rows of the menu as shown: a group's title or an item's. */
	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no recycled view, so the text reflects the adapter's
			// current data.
			View row = list.getAdapter().getView(i, null, list);
			TextView item = (TextView) row.findViewById(R.id.changel_item_dname);
			// Takes the text of whichever of the two labels is visible: the first when it shows,
			// otherwise the second.
			texts.add((item.getVisibility() == View.VISIBLE ? item : (TextView) row.findViewById(R.id.changel_item_cname)).getText().toString());
		}
		return texts;
	}

	/** Opens the menu on a device and waits for its capabilities. */
	private ListView menu(Device device) throws Exception {
		menu = Robolectric.buildActivity(TeleConfigListActivity.class, new Intent().putExtra("id", device.getId())).setup();
		// Assumes the activity shows a dialog while capabilities load; getLatestDialog must not be
		// null here.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return menu.get().getListView();
	}

	@Test
	public void menuHidesWhatTheDeviceCannotDo() throws Exception {
		ListView camera = menu(add("37778", "admin", "admin123", 1));
		ListView recorder = menu(add("37777", "admin", "admin123", 8));
		// Both menus stay usable after the second opens; each click expands the group at row 1
		// before the rows are read.
		shadowOf(recorder).performItemClick(1);
		shadowOf(camera).performItemClick(1);
		assertEquals(Arrays.asList("Video detection", "Alarm", "Alarm linkage", "Camera", "Storage", "Account"), rows(recorder));
		// The camera's list differs only by the extra Flashlight row, which the recorder lacks.
		assertEquals(Arrays.asList("Video detection", "Alarm", "Flashlight", "Alarm linkage", "Camera", "Storage", "Account"), rows(camera));
	}

	/** The screen that the menu's leaf at this row opens, once the device has answered; the menu is back in front first. */
	private Activity open(int row) throws Exception {
		TeleConfigListActivity from = menu.get();
		// Takes the menu through pause and resume, as when a screen opened earlier is left, so it
		// is in the resumed state before the click.
		menu.pause().resume();
		shadowOf(from.getListView()).performItemClick(row);
		// A leaf starts its screen only after the device has answered, so this waits for the
		// intent instead of reading it at once.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		// Paused again, since the new screen is now in front.
		menu.pause();
		// The screen class is loaded by the name in the intent and built with that intent, so it
		// sees the extras the menu sent.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	@Test
	public void passwordChangedOnTheDeviceLogsInAndTheOldOneNoMore() throws Exception {
		Device nvr = add("37777", "admin", "admin123", 8);
		ListView menu = menu(nvr);
		shadowOf(menu).performItemClick(4);
		Activity screen = open(5);
		EditText old = (EditText) screen.findViewById(R.id.password_old_text);
		EditText confirm = (EditText) screen.findViewById(R.id.password_confirm_text);
		old.setText("admin123");
		((EditText) screen.findViewById(R.id.password_new_text)).setText("n3w-pass");
		// A confirmation that differs from the new password sets an error on the confirm field,
		// and the first save stops there.
		confirm.setText("n3w-pas");
		screen.findViewById(R.id.title_right_image).performClick();
		assertEquals(screen.getString(R.string.common_msg_pwd_modify_dif_pwd), confirm.getError().toString());

		confirm.setText("n3w-pass");
		screen.findViewById(R.id.title_right_image).performClick();
		// The old-password field is cleared on success, which marks the device's answer.
		waitFor(() -> old.getText().length() == 0);
		assertEquals(screen.getString(R.string.common_msg_pwd_modify_success), ShadowToast.getTextOfLatestToast());
		assertEquals("n3w-pass", DeviceSim.device("nvr").password);
		Device stored = DeviceManager.instance().getDeviceByID(nvr.getId());
		assertEquals("n3w-pass", stored.getPassWord());
		assertTrue(LoginModule.instance().getLoginHandle(stored).handle != 0);
		// A new Device with the old password must now fail, returning handle 0.
		Device before = new Device(0, "Old", "127.0.0.1", "37777", "admin", "admin123", 8, "uid-old", 1, 2);
		before.setDeviceType(Device.DEV_TYPE_IP);
		assertEquals(0, LoginModule.instance().getLoginHandle(before).handle);
	}

	/** Answers the picker that the screen started last, as the picker does when the user is done. */
	private static void pick(Activity screen, Intent result) {
		Intent picker = shadowOf(screen).getNextStartedActivity();
		// Delivers RESULT_OK with the given data to the screen for the last started picker.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
	}

	private static void save(Activity screen) throws Exception {
		screen.findViewById(R.id.title_right_image).performClick();
		// Saving shows a progress dialog; its closing means the device has answered.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void alarmInputLinkageSavedIsShownAgain() throws Exception {
		ListView menu = menu(add("37777", "admin", "admin123", 8));
		shadowOf(menu).performItemClick(1);
		Activity screen = open(2);
		ImageView sensor = (ImageView) screen.findViewById(R.id.alarm_sensor);
		assertFalse(sensor.isSelected());
		screen.findViewById(R.id.alarm_sensor_layout).performClick();
		screen.findViewById(R.id.alarm_dejitter_layout).performClick();
		// The dejitter picker is started with a maximum of 600.
		assertEquals(600, shadowOf(screen).peekNextStartedActivity().getIntExtra("max", 0));
		pick(screen, new Intent().putExtra("delay", 45));
		screen.findViewById(R.id.alarm_alarmout_channel_layout).performClick();
		// Output index 1 is shown below as "Alarm out 02 ", with a trailing space.
		pick(screen, new Intent().putExtra("usefulChannel", new int[] { 1 }));
		save(screen);
		assertEquals(screen.getString(R.string.common_msg_save_cfg_success), ShadowToast.getTextOfLatestToast());

		Activity again = open(2);
		assertTrue(((ImageView) again.findViewById(R.id.alarm_sensor)).isSelected());
		assertEquals("45 s", ((TextView) again.findViewById(R.id.alarm_dejitter)).getText().toString());
		assertEquals("Alarm out 02 ", ((TextView) again.findViewById(R.id.alarm_alarmout_channel)).getText().toString());
	}

	/** The screen that the device manager's row menu entry opens for the first device. */
	private Activity fromDeviceManager(int entry) throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceManagerFragment()).commitNow();
		ListView list = (ListView) host.findViewById(R.id.device_listview);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 holds the first device's row; the click opens a popup menu.
		list.performItemClick(list.getChildAt(1), 1, 0);
		// The popup is taken from the application shadow, and the entry with this id is clicked.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent next = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	@Test
	public void alarmOutputTriggerModeSetAndOutputRenamed() throws Exception {
		add("37777", "admin", "admin123", 8);
		// Set before the screen loads, so output 1 shows mode 2 as auto.
		DeviceSim.device("nvr").triggerModes[1] = 2;
		Activity screen = fromDeviceManager(R.id.devicemanager_alarm);
		ListView outputs = ((ListActivity) screen).getListView();
		View second = outputs.getAdapter().getView(1, null, outputs);
		assertTrue(second.findViewById(R.id.device_alarm_trigger_auto).isSelected());
		second.findViewById(R.id.device_alarm_trigger_manual).performClick();
		// Choosing manual writes mode 1 to the device.
		waitFor(() -> DeviceSim.device("nvr").triggerModes[1] == 1);

		outputs.getAdapter().getView(0, null, outputs).findViewById(R.id.device_alarm_name).performClick();
		Intent rename = shadowOf(screen).getNextStartedActivity();
		Activity dialog = Robolectric.buildActivity(DialogActivity.class, rename).setup().get();
		((EditText) dialog.findViewById(com.mm.android.direct.gdmssphone.R.id.groupname_edit)).setText("Siren");
		dialog.findViewById(com.mm.android.direct.gdmssphone.R.id.group_confirm).performClick();
		waitFor(() -> dialog.isFinishing());
		// The rename dialog's result code is passed back with no data, and the list is then read
		// again.
		shadowOf(screen).receiveResult(rename, shadowOf(dialog).getResultCode(), null);
		View first = outputs.getAdapter().getView(0, null, outputs);
		assertEquals("Siren", ((TextView) first.findViewById(R.id.device_alarm_name)).getText().toString());
		assertTrue(outputs.getAdapter().getView(1, null, outputs).findViewById(R.id.device_alarm_trigger_manual).isSelected());
	}

	@Test
	public void alarmOutputSwitchedAfterAFailedSwitchSendsWhatTheDeviceLacks() throws Exception {
		Device nvr = add("37777", "admin", "admin123", 8);
		AlarmChannelManager.instance().insertAlarmChannelByDev(nvr.getId(), 2, "Alarm out");
		Intent in = new Intent().putExtra("deviceId", nvr.getId()).putExtra("alarmstate", "alarmstate")
				.putExtra("alarmout_channel", AlarmChannelManager.instance().getAlarmChannelsByDev(nvr.getId()));
		Activity screen = Robolectric.buildActivity(AlarmOutActivity.class, in).setup().get();
		ListView outputs = ((ListActivity) screen).getListView();
		// The array is kept by reference, so the final wait sees the device's later changes.
		final short[] states = DeviceSim.device("nvr").alarmOutStates;
		outputs.getAdapter().getView(0, null, outputs).findViewById(R.id.device_push_icon).performClick();
		// The first click turns output 0 on, and state 1 is stored.
		waitFor(() -> AlarmChannelManager.instance().getAlarmChannelsByDev(nvr.getId()).get(0).getState() == 1);

		DeviceSim.device("nvr").password = "changed";
		// With the password changed and the login dropped, the next switch cannot log in and shows
		// one toast.
		LoginModule.instance().logOut(nvr.getId());
		outputs.getAdapter().getView(0, null, outputs).findViewById(R.id.device_push_icon).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		DeviceSim.device("nvr").password = "admin123";
		ImageView output = (ImageView) outputs.getAdapter().getView(0, null, outputs).findViewById(R.id.device_push_icon);
		// After the failed switch, the icon is still tagged "on", so this click switches the
		// output off and the device state becomes 0.
		assertEquals("on", output.getTag());
		output.performClick();
		waitFor(() -> states[0] == 0);
	}

	/** Paints the grid cell at this row and column with a finger. */
	private static void paint(View area, int row, int col, int rows, int cols) {
		// Aims at the cell's center. For row 2 and column 3 of an 18-row by 22-column grid on a
		// 220-wide view, x = 3.5 × 220 / 22 = 35.
		float x = (col + 0.5f) * area.getWidth() / cols, y = (row + 0.5f) * area.getHeight() / rows;
		// A down and an up at the same point paint a single cell.
		area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void motionDetectWithItsRegionPaintedOnTheLiveVideoIsSaved() throws Exception {
		ListView menu = menu(add("37777", "admin", "admin123", 8));
		shadowOf(menu).performItemClick(0);
		Activity screen = open(1);
		ImageView enable = (ImageView) screen.findViewById(R.id.enable_btn);
		assertTrue(enable.isSelected());
		// Motion detection starts enabled; this click turns it off.
		screen.findViewById(R.id.motion_enable_layout).performClick();
		screen.findViewById(R.id.more_config_btn_layout).performClick();
		screen.findViewById(R.id.level_layout).performClick();
		Intent level = shadowOf(screen).getNextStartedActivity();
		// The level picker gets the range 1 to 6.
		assertEquals(Arrays.asList(1, 6), Arrays.asList(level.getIntExtra("min", -1), level.getIntExtra("max", -1)));
		screen.findViewById(R.id.region_layout).performClick();
		Intent region = shadowOf(screen).getNextStartedActivity();
		// visible() gives the area view a size, which paint needs to place its touches.
		ActivityController<DetectAreaActivity> area = Robolectric.buildActivity(DetectAreaActivity.class, region).setup().visible();
		PlayWindow video = (PlayWindow) area.get().findViewById(R.id.playwindow);
		// Painting waits for the live video to play on channel 0.
		waitFor(() -> video.isStreamPlayed(0));
		paint(area.get().findViewById(R.id.motion_areaView), 2, 3, 18, 22);
		// Back ends the area screen with a result, which is handed to the detect screen by hand.
		area.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(screen).receiveResult(region, shadowOf(area.get()).getResultCode(), shadowOf(area.get()).getResultIntent());
		// Destroyed before saving, so its video is not still running.
		area.destroy();
		save(screen);
		assertEquals(screen.getString(R.string.common_msg_save_cfg_success), ShadowToast.getTextOfLatestToast());

		Activity again = open(1);
		assertFalse(((ImageView) again.findViewById(R.id.enable_btn)).isSelected());
		again.findViewById(R.id.more_config_btn_layout).performClick();
		again.findViewById(R.id.region_layout).performClick();
		CFG_MOTION_INFO shown = (CFG_MOTION_INFO) shadowOf(again).getNextStartedActivity().getSerializableExtra("motionDetect");
		// Only the painted cell is set; the cell beside it stays 0.
		assertEquals(1, shown.byRegion[2][3]);
		assertEquals(0, shown.byRegion[2][4]);
	}

	@Test
	public void blindDetectSavedByAUserWithoutTheRightIsRefused() throws Exception {
		// The guest account lacks the right to save this setting.
		ListView menu = menu(add("37777", "guest", "guest123", 8));
		shadowOf(menu).performItemClick(0);
		Activity screen = open(2);
		screen.findViewById(R.id.blind_enable_layout).performClick();
		assertTrue(((ImageView) screen.findViewById(R.id.enable_btn)).isSelected());
		save(screen);
		// The refusal toast starts with the no-permission text followed by a comma.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(screen.getString(R.string.common_msg_no_permission) + ","));

		Activity again = open(2);
		// The refused save leaves the device unchanged, so enabling is shown off again.
		assertFalse(((ImageView) again.findViewById(R.id.enable_btn)).isSelected());
	}

	@Test
	public void flashlightDaysAndTimeSavedAreShownAgain() throws Exception {
		ListView menu = menu(add("37778", "admin", "admin123", 1));
		shadowOf(menu).performItemClick(1);
		Activity screen = open(2);
		screen.findViewById(R.id.enable_layout).performClick();
		screen.findViewById(R.id.date_choose).performClick();
		// Days 1 and 3 come back as "Mon, Wed, ".
		pick(screen, new Intent().putIntegerArrayListExtra("usefulDays", new ArrayList<Integer>(Arrays.asList(1, 3))));
		screen.findViewById(R.id.time_choose).performClick();
		pick(screen, new Intent().putExtra("time", "08:00:00-18:30:00"));
		save(screen);
		assertEquals(screen.getString(R.string.common_msg_save_cfg_success), ShadowToast.getTextOfLatestToast());

		Activity again = open(2);
		assertTrue(((ImageView) again.findViewById(R.id.enable_btn)).isSelected());
		assertEquals("Mon, Wed, ", ((TextView) again.findViewById(R.id.date_text)).getText().toString());
		assertEquals("08:00:00-18:30:00", ((TextView) again.findViewById(R.id.time_text)).getText().toString());
	}

	@Test
	public void streamSettingsWithinTheCapabilitiesAreSavedWithTheChannelName() throws Exception {
		Device nvr = add("37777", "admin", "admin123", 8);
		ListView menu = menu(nvr);
		shadowOf(menu).performItemClick(2);
		Activity screen = open(3);
		TextView resolution = (TextView) screen.findViewById(R.id.resolution_text);
		assertEquals("CIF", resolution.getText().toString());
		screen.findViewById(R.id.resolution_lable).performClick();
		Intent spinner = shadowOf(screen).getNextStartedActivity();
		assertEquals(Arrays.asList("D1", "CIF", "QCIF"), spinner.getStringArrayListExtra("item_titles"));
		// The answer copies the spinner's own intent and adds id 0, the first title, D1.
		shadowOf(screen).receiveResult(spinner, Activity.RESULT_OK, new Intent(spinner)
				.putIntegerArrayListExtra("item_selected_ids", new ArrayList<Integer>(Arrays.asList(0))));
		waitFor(() -> "D1".equals(resolution.getText().toString()));
		((EditText) screen.findViewById(R.id.channel_name_text)).setText("Gate");
		EditText bitRate = (EditText) screen.findViewById(R.id.bitrate_text);
		// 99999 is outside the allowed range, so a range toast shows and nothing is saved.
		bitRate.setText("99999");
		screen.findViewById(R.id.title_right_image).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(screen.getString(R.string.remote_chn_bit_rate_range)));
		bitRate.setText("1024");
		save(screen);
		assertEquals(screen.getString(R.string.common_msg_save_cfg_success), ShadowToast.getTextOfLatestToast());
		// Saving also renames channel 0 in the local database.
		assertEquals("Gate", ChannelManager.instance().getNormalChannelNamesByDid(nvr.getId()).get(0));

		Activity again = open(3);
		assertEquals("D1", ((TextView) again.findViewById(R.id.resolution_text)).getText().toString());
		assertEquals("1024", ((TextView) again.findViewById(R.id.bitrate_text)).getText().toString());
		assertEquals("Gate", ((TextView) again.findViewById(R.id.channel_name_text)).getText().toString());
	}

	@Test
	public void recordScheduleEditedForADayAndCopiedIsSaved() throws Exception {
		ListView menu = menu(add("37777", "admin", "admin123", 8));
		shadowOf(menu).performItemClick(3);
		Activity plan = open(4);
		plan.findViewById(R.id.title_right_image).performClick();
		// The plan screen's title button starts the day editor, which is built from that intent.
		Activity day = Robolectric.buildActivity(RecordPlanSettingActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
		TextView motion = (TextView) day.findViewById(R.id.time1_motion);
		// Motion is off in slot 1 at first; the click turns it on.
		assertEquals("off", motion.getTag());
		motion.performClick();
		day.findViewById(R.id.detect_time2_layout).performClick();
		pick(day, new Intent().putExtra("index", 1).putExtra("time", "08:00:00-12:00:00"));
		day.findViewById(R.id.time2_alarm).performClick();
		day.findViewById(R.id.detect_copy_layout).performClick();
		// Copies the edited day to day 2.
		pick(day, new Intent().putIntegerArrayListExtra("usefulDays", new ArrayList<Integer>(Arrays.asList(2))));
		save(day);
		assertEquals(day.getString(R.string.common_msg_save_cfg_success), ShadowToast.getTextOfLatestToast());

		Activity again = open(4);
		again.findViewById(R.id.title_right_image).performClick();
		CFG_RECORD_INFO saved = (CFG_RECORD_INFO) shadowOf(again).getNextStartedActivity().getSerializableExtra("time");
		// Days 0 and 2 must match after the copy.
		for (int d : new int[] { 0, 2 }) {
			assertEquals(4 | 1, saved.stuTimeSection[d][0].dwRecordMask);
			assertEquals(2, saved.stuTimeSection[d][1].dwRecordMask);
			assertEquals(8, saved.stuTimeSection[d][1].nBeginHour);
			assertEquals(12, saved.stuTimeSection[d][1].nEndHour);
		}
		// Day 1 was neither edited nor copied to, so it keeps mask 4 in slot 0 and 0 in slot 1.
		// The edits therefore added 1 to slot 0 and gave slot 1 a mask of 2.
		assertEquals(4, saved.stuTimeSection[1][0].dwRecordMask);
		assertEquals(0, saved.stuTimeSection[1][1].dwRecordMask);
	}

	@Test
	public void diskInformationOfTheRecorder() throws Exception {
		add("37777", "admin", "admin123", 8);
		// Free space is set to 512 on the device and shown below as "512 M".
		DeviceSim.device("nvr").diskFreeMB = 512;
		Activity screen = fromDeviceManager(R.id.devicemanager_disk);
		ViewGroup disks = (ViewGroup) screen.findViewById(R.id.disk_layout_parent);
		// The recorder reports one disk, so there is one row.
		assertEquals(1, disks.getChildCount());
		assertEquals("HDD 01", ((TextView) disks.findViewById(R.id.disk_item_name_value)).getText().toString());
		assertEquals("Normal", ((TextView) disks.findViewById(R.id.disk_item_status_value)).getText().toString());
		assertEquals("512 M", ((TextView) disks.findViewById(R.id.disk_item_free_value)).getText().toString());
		assertEquals("1953.13 G", ((TextView) disks.findViewById(R.id.disk_item_total_value)).getText().toString());
	}
}
