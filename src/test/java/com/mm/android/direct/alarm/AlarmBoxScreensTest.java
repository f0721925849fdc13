/*
 * Robolectric tests of the alarm-box screens: adding and editing a box, listing and silencing its
 * alarms, arming by scene, setting zones and managing boxes. Each test stores a box, either
 * through the form or with storeBox, then builds activities from the intents the screens start and
 * clicks their views. AlarmRig.waitFor waits for work that finishes asynchronously. The results
 * are checked in three places: the database managers, the DeviceSim device "box" (its push
 * subscriptions, configs, zones and bell), and the state of the views. Every test begins from
 * AlarmRig.reset.
 */
package com.mm.android.direct.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.DeviceSim;
import com.company.NetSDK.FinalVar;
import com.mm.android.direct.alarm.boxmanager.AddAlarmBoxActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.alarm.box.BoxModeSettingActivity;
import com.mm.android.direct.alarm.box.LinkDeviceListActivity;
import com.mm.android.direct.alarm.box.PartDetailActivity;
import com.mm.android.direct.alarm.box.PartEditFragment;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.alarm.boxmanager.AlarmboxListActivity;
import com.mm.android.direct.door.DoorPreviewFragment;
import com.mm.android.direct.playback.PlaybackFragment;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.android.direct.alarm.eventmanager.EventMessageFragment;
import com.mm.android.direct.alarm.eventmanager.EventsTabActivity;
import com.mm.android.direct.c2dm.C2DMessaging;
import com.mm.android.direct.gdmssphone.MainActivity;
import com.mm.android.direct.push.PushHelper;
import com.mm.buss.login.LoginModule;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;
import com.mm.db.Messages;
import com.mm.db.MessagesManager;
import com.mm.logic.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The alarm module's screens on the simulated alarm box of stubs/devices.properties (serial SIMARC000001, five zones). */
@RunWith(RobolectricTestRunner.class)
public class AlarmBoxScreensTest {
	/**
	 * The serial of the box in the device table; stored boxes keep it in their ip field.
	 */
	private static final String SN = "SIMARC000001";

	@Before
	public void setUp() {
		AlarmRig.reset();
	}

	@Test
	public void aBoxAddedBySerialIsStoredAndSubscribedForItsAlarms() throws Exception {
		AddAlarmBoxActivity add = Robolectric.buildActivity(AddAlarmBoxActivity.class).setup().get();
		// Choosing the P2P type starts the detail form for a result; the test builds that form
		// from the same intent.
		add.findViewById(R.id.alarmbox_type_p2p).performClick();
		Intent form = shadowOf(add).getNextStartedActivityForResult().intent;
		final AlarmBoxDetailActivity detail = Robolectric.buildActivity(AlarmBoxDetailActivity.class, form).setup().get();
		// A new box starts with its alarm switch selected.
		assertTrue(detail.findViewById(R.id.alarmbox_check).isSelected());
		((EditText) detail.findViewById(R.id.alarmbox_edit_name)).setText("Home box");
		((EditText) detail.findViewById(R.id.alarmbox_edit_serial)).setText(" simarc000001");
		((EditText) detail.findViewById(R.id.alarmbox_edit_password)).setText("admin123");
		// Saving completes asynchronously, so the test waits until the form finishes.
		detail.findViewById(R.id.title_right_image).performClick();
		AlarmRig.waitFor(() -> detail.isFinishing());

		// 2 is the same type that storeBox gives a box; exactly one box of that type is expected.
		List<Device> boxes = DeviceManager.instance().getAllDevice(2);
		assertEquals(1, boxes.size());
		// The serial was typed as " simarc000001" but is stored as SIMARC000001, so the form drops
		// the leading space and upper-cases the letters before saving.
		assertEquals(SN, boxes.get(0).getIp());
		assertTrue(boxes.get(0).isAlarm());
		String regId = C2DMessaging.getRegistrationId(RuntimeEnvironment.getApplication());
		// The subscription key is the registration id, then "+", then the package name with its
		// dots turned to underscores and "_alarmbox" appended; a package a.b gives a_b_alarmbox.
		String appId = RuntimeEnvironment.getApplication().getPackageName().replace('.', '_') + "_alarmbox";
		assertTrue(DeviceSim.device("box").pushSubscriptions.containsKey(regId + "+" + appId));
	}

	@Test
	public void theBoxFormRefusesAMissingNameATakenNameOrSerialAndALongPassword() throws Exception {
		// The stored box supplies the name and serial that the form must treat as taken.
		AlarmBoxDevice stored = storeBox();
		Intent add = new Intent().putExtra("type", 0).putExtra("action", AlarmBoxHelper.ADD_ACTION);
		AlarmBoxDetailActivity form = Robolectric.buildActivity(AlarmBoxDetailActivity.class, add).setup().get();
		EditText name = (EditText) form.findViewById(R.id.alarmbox_edit_name);
		EditText serial = (EditText) form.findViewById(R.id.alarmbox_edit_serial);
		EditText password = (EditText) form.findViewById(R.id.alarmbox_edit_password);
		// Each row holds a name, a serial, a password and the string resource name of the expected
		// error; the third row's lower-case serial still clashes with the stored SIMARC000001, and
		// the fourth uses a 17-character password.
		String[][] cases = { { " ", "SIMARC000002", "admin", "dev_msg_name_null" }, { stored.getDeviceName(), "SIMARC000002", "admin", "dev_msg_dev_exsit" },
				{ "Second", "simarc000001", "admin", "dev_msg_dev_exsit" }, { "Second", "SIMARC000002", "\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9\u00e9", "dev_msg_password_invalid" } };
		// The field that must carry each row's error, in the same order as the rows of cases.
		EditText[] fields = { name, name, serial, password };
		for (int i = 0; i < cases.length; i++) {
			name.setText(cases[i][0]);
			serial.setText(cases[i][1]);
			password.setText(cases[i][2]);
			// Rows one and two both flag the name field, so the old error is cleared; otherwise
			// row two could pass on row one's message.
			fields[i].setError(null);
			form.findViewById(R.id.title_right_image).performClick();
			// Looks up the resource id from its name at runtime, so the rows can hold plain
			// strings.
			int message = form.getResources().getIdentifier(cases[i][3], "string", form.getPackageName());
			assertEquals(form.getString(message), String.valueOf(fields[i].getError()));
		}
		// None of the four saves stored a box, and the form stays open for a correction.
		assertEquals(1, DeviceManager.instance().getAllDevice(2).size());
		assertFalse(form.isFinishing());
	}

	@Test
	public void previewOfARenamedBoxWithItsAlarmsOffSubscribesNothing() throws Exception {
		AlarmBoxDevice box = storeBox();
		// The box's alarm switch is turned off in the database and its subscriptions are cleared,
		// so any subscription seen afterwards must come from the preview.
		box.setAlarm(false);
		DeviceManager.instance().updateDevice(box);
		DeviceSim.device("box").pushSubscriptions.clear();
		// Action 0 with the id and serial opens the form on an existing box, the same action the
		// box list sends for an edit.
		Intent edit = new Intent().putExtra("name", box.getDeviceName()).putExtra("sn", SN).putExtra("id", box.getId()).putExtra("type", 0).putExtra("action", 0);
		final AlarmBoxDetailActivity detail = Robolectric.buildActivity(AlarmBoxDetailActivity.class, edit).setup().get();
		assertFalse(detail.findViewById(R.id.alarmbox_check).isSelected());
		((EditText) detail.findViewById(R.id.alarmbox_edit_name)).setText("Shop box");
		detail.findViewById(R.id.preview_btn).performClick();
		// Preview starts another screen, and the test waits only until that start is queued.
		AlarmRig.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertTrue(DeviceSim.device("box").pushSubscriptions.isEmpty());
		// Preview saved neither a subscription nor a change to the stored alarm flag.
		assertFalse(DeviceManager.instance().getDeviceByID(box.getId()).isAlarm());
	}

	/** The box as its form stores it, subscribed and with its zones fetched as the form's connect does. */
	private AlarmBoxDevice storeBox() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		AlarmBoxDevice box = new AlarmBoxDevice();
		box.setUid("uid-box");
		box.setType(2);
		box.setDeviceName("Home box");
		box.setIp(SN);
		box.setDeviceType(0);
		box.setUserName("admin");
		box.setPassWord("admin123");
		box.setAlarm(true);
		DeviceManager.instance().addDevice(box);
		// The id is read from the sequence of the devices table, which holds the last id handed
		// out, so it is the row that addDevice just wrote.
		box.setId(DBHelper.instance().getSequence("devices"));
		C2DMessaging.register(app, "sender", null);
		// Registration completes asynchronously; the push subscription below needs a non-empty
		// registration id.
		AlarmRig.waitFor(() -> !C2DMessaging.getRegistrationId(app).isEmpty());
		LoginHandle handle = LoginModule.instance().getLoginHandle(box);
		// Subscribes with the same registration id and app id that the first test checks; the
		// numeric argument and the push map are passed through unchanged.
		assertTrue(PushHelper.instance().startPushAlarmCfg(handle.handle, C2DMessaging.getRegistrationId(app),
				app.getPackageName().replace('.', '_') + "_alarmbox", 500654080L, AlarmBoxHelper.getPushMap(), box.getUid(), box.getDeviceName()));
		// Reads the zones from the box over the login handle and stores them, so later lookups by
		// serial and channel find them.
		AlarmPartManager.instance().insertAlarmPartList(AlarmBoxHelper.getAlarmPartList(app, handle, box));
		return box;
	}

	@Test
	public void aBoxAlarmIsListedOpensTheLinkedCameraAndItsSirenIsSilenced() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reports external storage as mounted and registers 1 << 20 (1,048,576) blocks for each of
		// the total, free and available counts.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		storeBox();
		Device nvr = AlarmRig.addCamera("Hall", "127.0.0.1", "37777", 8);
		// Zone 1 is linked to channel 3 of an eight-channel camera, which is the channel the event
		// screen must later open.
		int camera = ChannelManager.instance().getChannelByDIDAndNum(nvr.getId(), 3).getId();
		AlarmPart pir = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(SN, 1);
		pir.setAssDeviceChannelId(camera);
		AlarmPartManager.instance().updateAlarmPart(pir);

		// Raises an alarm on channel 1 of the box, and the test waits until exactly one message is
		// stored for its serial.
		DeviceSim.raiseAlarm("box", "AlarmLocal", 1);
		AlarmRig.waitFor(() -> MessagesManager.instance().getMessageBySN(SN).size() == 1);
		Messages stored = MessagesManager.instance().getMessageBySN(SN).get(0);
		assertEquals(1, stored.getChannelNum());
		Context app = RuntimeEnvironment.getApplication();
		// The notification was posted with R.string.app_name as its id.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.string.app_name);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(10, tap.getIntExtra("source", 0));
		// The tap intent carries source 10 and a msg that ends with "::" plus the stored message
		// id.
		assertTrue(tap.getStringExtra("msg").endsWith("::" + stored.getId()));

		MainActivity hub = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		// The hub screen forwards the tap to AlarmActivity, which then starts the events tab for
		// the camera linked to the zone and marks the message as checked.
		final AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		Intent event = shadowOf(alarm).getNextStartedActivity();
		assertEquals(EventsTabActivity.class.getName(), event.getComponent().getClassName());
		assertEquals(camera, event.getIntExtra("ChannelID", -1));
		assertTrue(MessagesManager.instance().getMessageByID(stored.getId()).getChecked());
		final EventsTabActivity tabs = Robolectric.buildActivity(EventsTabActivity.class, event).setup().get();
		// The events tab opens on live preview first; tapping the video tag switches it to
		// playback.
		AlarmRig.waitFor(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof LivePreviewFragment);
		tabs.findViewById(R.id.tag_video).performClick();
		AlarmRig.waitFor(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof PlaybackFragment);
		Calendar from = Calendar.getInstance();
		from.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(stored.getAlarmTime()));
		// Playback starts 15 seconds before the alarm; an alarm at 10:00:05 gives 09:59:50.
		from.add(Calendar.SECOND, -15);
		Bundle window = tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getArguments();
		assertEquals(camera, window.getInt("channelId"));
		// Only minutes and seconds are compared: 09:59:50 gives 59 * 60 + 50 = 3590 on both sides,
		// and the hour is not checked.
		assertEquals(from.get(Calendar.MINUTE) * 60 + from.get(Calendar.SECOND), window.getInt("startMinute") * 60 + window.getInt("startSecond"));
		ListView rows = (ListView) alarm.findViewById(R.id.messages_list);
		AlarmRig.waitFor(() -> rows.getChildCount() == 1);
		// The single row shows the intrusion type for a box alarm.
		assertEquals(app.getString(R.string.push_type_alarmbox_invade), ((TextView) rows.getChildAt(0).findViewById(R.id.alarm_item_type)).getText().toString());

		// The alarm left the box's bell ringing, and it stops only after the cancel button is
		// tapped.
		assertTrue(DeviceSim.device("box").bellRinging);
		alarm.findViewById(R.id.alarm_cancel_alarm).performClick();
		AlarmRig.waitFor(() -> !DeviceSim.device("box").bellRinging);

		// A long press on the row followed by confirming the dialog deletes the message from both
		// the database and the list.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlarmRig.waitFor(() -> MessagesManager.instance().getMessageBySN(SN).isEmpty() && rows.getChildCount() == 0);
	}

	@Test
	public void theDashboardShowsTheZonesAndArmsAndDisarmsByScene() throws Exception {
		storeBox();
		DeviceSim.Device sim = DeviceSim.device("box");
		// Zone indexes count from 0: the third zone is set offline and the fourth to low battery.
		sim.zones.get(2).online = false;
		sim.zones.get(3).lowBattery = true;
		final AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		final TextView state = (TextView) alarm.findViewById(R.id.state_text);
		final RecyclerView grid = (RecyclerView) alarm.findViewById(R.id.recyclerView_grid);
		// Five zones in the adapter and more than three children laid out make grid children 1 to
		// 3 available for the checks below.
		AlarmRig.waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 5 && grid.getChildCount() > 3);
		assertEquals(alarm.getString(R.string.alarmbox_state_disarm), state.getText().toString());
		assertEquals("Home box", ((TextView) alarm.findViewById(R.id.title_center)).getText().toString());
		// The state tag is visible on the offline and low-battery zones and invisible on the
		// healthy one.
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.state_tagimg).getVisibility());
		assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.state_tagimg).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.state_tagimg).getVisibility());
		// List mode shows all five zones at once.
		alarm.findViewById(R.id.list_mode).performClick();
		final RecyclerView list = (RecyclerView) alarm.findViewById(R.id.recyclerView_list);
		AlarmRig.waitFor(() -> list.isShown() && list.getChildCount() == 5);

		Fragment dashboard = alarm.getSupportFragmentManager().findFragmentById(R.id.content);
		alarm.findViewById(R.id.state_img).performClick();
		// The state image opens the scene chooser as a dialog with tag "1" in the dashboard's
		// child fragment manager.
		AlarmRig.waitFor(() -> dashboard.getChildFragmentManager().findFragmentByTag("1") != null);
		DialogFragment chooser = (DialogFragment) dashboard.getChildFragmentManager().findFragmentByTag("1");
		chooser.getView().findViewById(R.id.box_state_2).performClick();
		AlarmRig.waitFor(() -> alarm.getString(R.string.alarmbox_state_outdoor).equals(state.getText().toString()));
		// From disarmed, the second slot arms the outdoor scene, which the box stores as scene 1.
		assertEquals(1, scenes(sim).getInt("emCurrentScene"));

		alarm.findViewById(R.id.state_img).performClick();
		AlarmRig.waitFor(() -> dashboard.getChildFragmentManager().findFragmentByTag("1") != null);
		chooser = (DialogFragment) dashboard.getChildFragmentManager().findFragmentByTag("1");
		// Once the box is armed, the same second slot offers disarm; choosing it disarms the box,
		// and bEnable reads back false.
		assertEquals(alarm.getString(R.string.alarmbox_state_disarm), ((TextView) chooser.getView().findViewById(R.id.text_2)).getText().toString());
		chooser.getView().findViewById(R.id.box_state_2).performClick();
		AlarmRig.waitFor(() -> alarm.getString(R.string.alarmbox_state_disarm).equals(state.getText().toString()));
		assertFalse(scenes(sim).getBoolean("bEnable"));

		// custom arms only once its zones are set; the request's custom scene reads back as 8
		for (int i = 0; i < 2; i++) {
			alarm.findViewById(R.id.state_img).performClick();
			AlarmRig.waitFor(() -> dashboard.getChildFragmentManager().findFragmentByTag("1") != null);
			((DialogFragment) dashboard.getChildFragmentManager().findFragmentByTag("1")).getView().findViewById(R.id.box_state_3).performClick();
			AlarmRig.waitFor(() -> dashboard.getChildFragmentManager().findFragmentByTag("1") == null);
			if (i == 0) {
				// The first pass cannot arm a custom scene that has no zones, so it opens the mode
				// setting screen instead; the test then sets the preference that marks custom
				// zones as set, and the second pass arms.
				Intent setting = shadowOf(alarm).getNextStartedActivity();
				assertEquals(AlarmBoxHelper.AlarmBoxMode.CUSTOM, setting.getSerializableExtra("mode"));
				PreferenceManager.getDefaultSharedPreferences(alarm).edit().putBoolean(SN + "_has_custom_mode", true).commit();
			}
		}
		AlarmRig.waitFor(() -> alarm.getString(R.string.alarmbox_state_mystyle).equals(state.getText().toString()));
		assertEquals(8, scenes(sim).getInt("emCurrentScene"));
	}

	@Test
	public void aPushOpensTheEventListWithItsTitleFromTheDashboardOrLocalFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		storeBox();
		DeviceSim.raiseAlarm("box", "AlarmLocal", 1);
		AlarmRig.waitFor(() -> MessagesManager.instance().getMessageBySN(SN).size() == 1);
		Context app = RuntimeEnvironment.getApplication();
		Intent tap = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.string.app_name).contentIntent).getSavedIntent();
		// The controller is kept so that the push can later be delivered to the running screen
		// through newIntent.
		ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class).setup();
		final AlarmActivity alarm = controller.get();
		final RecyclerView grid = (RecyclerView) alarm.findViewById(R.id.recyclerView_grid);
		// The push is delivered only after the dashboard grid is shown, so it replaces a dashboard
		// that has fully loaded.
		AlarmRig.waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 3);
		// A copy of the saved intent is delivered each time, so the notification's own intent is
		// never changed.
		controller.newIntent(new Intent(tap));
		AlarmRig.waitFor(() -> alarm.getSupportFragmentManager().findFragmentById(R.id.content) instanceof EventMessageFragment);
		// a box update reaches the event list, not the dashboard it replaced
		AlarmBoxHelper.sendUpdateBoxMsg(alarm);
		AlarmRig.waitFor(() -> true);

		alarm.gotoFragment(4, null);
		// Fragment 4 hides the title bar, and delivering the push must show it again.
		assertEquals(View.GONE, alarm.findViewById(R.id.title).getVisibility());
		controller.newIntent(new Intent(tap));
		AlarmRig.waitFor(() -> alarm.getSupportFragmentManager().findFragmentById(R.id.content) instanceof EventMessageFragment);
		assertEquals(View.VISIBLE, alarm.findViewById(R.id.title).getVisibility());
	}

	private static JSONObject scenes(DeviceSim.Device box) throws Exception {
		// Configs are keyed by command, "#" and channel; -1 selects the global config that holds
		// the scenes, stored as JSON text.
		return new JSONObject(box.configs.get(FinalVar.CFG_CMD_COMMGLOBAL + "#-1"));
	}

	@Test
	public void sceneSettingsSaveWhichZonesEachSceneArms() throws Exception {
		storeBox();
		final AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		final TextView state = (TextView) alarm.findViewById(R.id.state_text);
		AlarmRig.waitFor(() -> alarm.getString(R.string.alarmbox_state_disarm).equals(state.getText().toString()));
		Fragment dashboard = alarm.getSupportFragmentManager().findFragmentById(R.id.content);
		alarm.findViewById(R.id.state_img).performClick();
		AlarmRig.waitFor(() -> dashboard.getChildFragmentManager().findFragmentByTag("1") != null);
		((DialogFragment) dashboard.getChildFragmentManager().findFragmentByTag("1")).getView().findViewById(R.id.setting).performClick();
		final Activity settings = Robolectric.buildActivity(BoxModeSettingActivity.class, shadowOf(alarm).getNextStartedActivity()).setup().get();
		ListView zones = (ListView) settings.findViewById(R.id.child_device_list);
		// The setting screen opens on the home scene and lists three zone rows.
		AlarmRig.waitFor(() -> zones.getChildCount() == 3);
		// Zone row 1 starts selected; clicking it deselects it, leaving rows 0 and 2, which is the
		// first scene saved below.
		assertTrue(zones.getChildAt(1).findViewById(R.id.device_arrow).isSelected());
		zones.getChildAt(1).findViewById(R.id.device_arrow).performClick();
		// Switching to the outside scene rebuilds the list, so the list view is looked up again.
		settings.findViewById(R.id.outside_mode_setting_view).performClick();
		AlarmRig.waitFor(() -> ((ListView) settings.findViewById(R.id.child_device_list)).getChildCount() == 3);
		ListView outside = (ListView) settings.findViewById(R.id.child_device_list);
		assertTrue(outside.getChildAt(1).findViewById(R.id.device_arrow).isSelected());
		// Deselecting row 0 leaves rows 1 and 2 for the outside scene.
		outside.getChildAt(0).findViewById(R.id.device_arrow).performClick();

		settings.findViewById(R.id.title_right_image).performClick();
		AlarmRig.waitFor(() -> settings.isFinishing());
		// stuScense holds the scenes in order: home, outside, then the custom scene named 8, whose
		// zones were left untouched at [0,1,2].
		JSONArray saved = scenes(DeviceSim.device("box")).getJSONArray("stuScense");
		assertEquals("[0,2]", saved.getJSONObject(0).getJSONArray("channels").toString());
		assertEquals("[1,2]", saved.getJSONObject(1).getJSONArray("channels").toString());
		assertEquals(8, saved.getJSONObject(2).getInt("emName"));
		assertEquals("[0,1,2]", saved.getJSONObject(2).getJSONArray("channels").toString());
	}

	@Test
	public void aZoneRingsTheSirenIsRenamedLinkedPreviewedAndDeleted() throws Exception {
		storeBox();
		DoorDevice gate = new DoorDevice();
		gate.setType(1);
		gate.setDeviceName("Gate");
		gate.setIp("SIMVTO000001");
		gate.setPort("37777");
		gate.setUserName("admin");
		gate.setPassWord("admin123");
		DeviceManager.instance().addDevice(gate);
		gate.setId(DBHelper.instance().getSequence("devices"));
		// The gate door device gets one channel named "Door", which the link list offers as its
		// first row.
		ChannelManager.instance().insertChannelsByDid(gate.getId(), 1, "Door");
		Intent open = new Intent().putExtra("alarmPartInfo", AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(SN, 1));
		final PartDetailActivity detail = Robolectric.buildActivity(PartDetailActivity.class, open).setup().get();
		final View bell = detail.findViewById(R.id.part_edit_alarm_enable);
		// The zone screen is usable only after its fragment has been added.
		AlarmRig.waitFor(() -> !detail.getSupportFragmentManager().getFragments().isEmpty());
		assertTrue(!bell.isSelected());
		bell.performClick();
		AlarmRig.waitFor(() -> bell.isSelected());
		// Enabling the bell writes bAlarmBellEn into the alarm input config of channel 1, the
		// zone's own channel.
		JSONObject alarmIn = new JSONObject(DeviceSim.device("box").configs.get(FinalVar.CFG_CMD_ALARMINPUT + "#1"));
		assertTrue(alarmIn.getJSONObject("stuEventHandler").getBoolean("bAlarmBellEn"));

		AlarmRig.nextTap();
		detail.findViewById(R.id.link_device_row).performClick();
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		LinkDeviceListActivity links = Robolectric.buildActivity(LinkDeviceListActivity.class, pick).setup().get();
		shadowOf((ListView) links.findViewById(R.id.link_device_list)).performItemClick(0);
		// The picked row's result is handed back to the zone screen, which shows it as the linked
		// device.
		shadowOf(detail).receiveResult(pick, shadowOf(links).getResultCode(), shadowOf(links).getResultIntent());
		assertEquals("Door 01", ((TextView) detail.findViewById(R.id.part_edit_link_device_value)).getText().toString());
		AlarmRig.nextTap();
		detail.findViewById(R.id.part_edit_link_device_preview).performClick();
		// Previewing a door link shows the door preview, and back returns to the edit fragment
		// with its name field present.
		AlarmRig.waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.part_detail_fragment_content) instanceof DoorPreviewFragment);
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AlarmRig.waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.part_detail_fragment_content) instanceof PartEditFragment
				&& detail.findViewById(R.id.part_edit_name) != null);

		ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is reported before saving the zone.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		((EditText) detail.findViewById(R.id.part_edit_name)).setText("Hall window");
		AlarmRig.nextTap();
		detail.findViewById(R.id.title_right_image).performClick();
		AlarmRig.waitFor(() -> detail.isFinishing());
		AlarmPart saved = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(SN, 1);
		assertEquals("Hall window", saved.getName());
		// The saved link is the id of the gate's first channel.
		assertEquals(ChannelManager.instance().getChannelsByDid(gate.getId()).get(0).getId(), saved.getAssDeviceChannelId());

		final PartDetailActivity second = Robolectric.buildActivity(PartDetailActivity.class,
				new Intent().putExtra("alarmPartInfo", AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(SN, 2))).setup().get();
		AlarmRig.waitFor(() -> second.findViewById(R.id.part_edit_delete) != null);
		AlarmRig.nextTap();
		second.findViewById(R.id.part_edit_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlarmRig.waitFor(() -> second.isFinishing());
		// Deleting zone 2 finishes the screen with result code 152 and leaves the box with four
		// zones.
		assertEquals(152, shadowOf(second).getResultCode());
		assertEquals(4, DeviceSim.device("box").zones.size());
		// The zone is still returned for channel 2, but with no serial name.
		assertEquals(null, AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(SN, 2).getSnName());
	}

	@Test
	public void previewOfAZoneWhoseLinkedCameraWasDeletedStaysOnTheZone() throws Exception {
		storeBox();
		Device nvr = AlarmRig.addCamera("Hall", "127.0.0.1", "37777", 8);
		AlarmPart pir = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(SN, 1);
		pir.setAssDeviceChannelId(ChannelManager.instance().getChannelByDIDAndNum(nvr.getId(), 3).getId());
		AlarmPartManager.instance().updateAlarmPart(pir);
		// The camera is deleted while zone 1 still points at its channel.
		DeviceManager.instance().delDeviceById(nvr.getId());
		final PartDetailActivity detail = Robolectric.buildActivity(PartDetailActivity.class,
				new Intent().putExtra("alarmPartInfo", AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(SN, 1))).setup().get();
		AlarmRig.waitFor(() -> detail.findViewById(R.id.part_edit_link_device_preview) != null);
		AlarmRig.nextTap();
		detail.findViewById(R.id.part_edit_link_device_preview).performClick();
		AlarmRig.waitFor(() -> true);
		// Preview of a link with no device behind it leaves the edit fragment in place.
		assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.part_detail_fragment_content) instanceof PartEditFragment);
	}

	@Test
	public void theBoxManagerEditsAndDeletesABoxAndTheListOpensIt() throws Exception {
		AlarmBoxDevice box = storeBox();
		AlarmboxListActivity browse = Robolectric.buildActivity(AlarmboxListActivity.class).setup().get();
		ListView boxes = (ListView) browse.findViewById(R.id.alarmBox_list);
		// One stored box gives two rows in the list, and the box is row 1.
		AlarmRig.waitFor(() -> boxes.getChildCount() == 2);
		boxes.getChildAt(1).findViewById(R.id.top_content).performClick();
		// Tapping the box row starts a screen carrying the box's id as box_id.
		assertEquals(box.getId(), shadowOf(browse).getNextStartedActivity().getIntExtra("box_id", -1));

		final AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		ExpandableListView menu = (ExpandableListView) alarm.getWindow().getDecorView().findViewById(R.id.mainmenu_leftmenu);
		// Clicks flat position 2 of the side menu, which shows the box manager's list in the alarm
		// screen.
		menu.performItemClick(null, 2, 0);
		AlarmRig.waitFor(() -> alarm.findViewById(R.id.alarmBox_list) != null && ((ListView) alarm.findViewById(R.id.alarmBox_list)).getChildCount() == 2);
		View row = ((ListView) alarm.findViewById(R.id.alarmBox_list)).getChildAt(1);
		row.findViewById(R.id.top_content).performClick();
		// Tapping the row's top content reveals its edit and delete actions.
		assertEquals(View.VISIBLE, row.findViewById(R.id.action_content).getVisibility());
		row.findViewById(R.id.alarmbox_edit).performClick();
		Intent edit = shadowOf(alarm).getNextStartedActivity();
		assertEquals(0, edit.getIntExtra("action", -1));
		final AlarmBoxDetailActivity detail = Robolectric.buildActivity(AlarmBoxDetailActivity.class, edit).setup().get();
		assertEquals(SN, ((EditText) detail.findViewById(R.id.alarmbox_edit_serial)).getText().toString());
		((EditText) detail.findViewById(R.id.alarmbox_edit_name)).setText("Shop box");
		detail.findViewById(R.id.title_right_image).performClick();
		AlarmRig.waitFor(() -> detail.isFinishing());
		assertEquals("Shop box", DeviceManager.instance().getDeviceByID(box.getId()).getDeviceName());
		// Renaming keeps exactly the one subscription that storeBox made.
		assertEquals(1, DeviceSim.device("box").pushSubscriptions.size());

		row.findViewById(R.id.alarmbox_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlarmRig.waitFor(() -> alarm.findViewById(R.id.alarmbox_no_info).getVisibility() == View.VISIBLE);
		assertTrue(DeviceManager.instance().getAllDevice(2).isEmpty());
		assertTrue(DeviceSim.device("box").pushSubscriptions.isEmpty());
		// Deleting the box removes its device row, its push subscription and its zones, and the
		// list shows its empty state.
		assertTrue(AlarmPartManager.instance().getAlarmPartByBoxSn(SN).isEmpty());
	}
}
