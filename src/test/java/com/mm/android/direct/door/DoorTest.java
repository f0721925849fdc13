/*
 * Drives the door module end to end under Robolectric against the simulated station "vto". Each
 * test stores or adds the station, opens DoorActivity or one of its screens, and checks the effect
 * in DeviceManager, in the simulator's subscriptions, unlocks and talks, and in
 * DoorMessageManager. setUp resets the rig, empties the stored door messages and mounts fake
 * external storage. tearDown stops any running talk and logs out every device, so no session is
 * left for the next test. Pushes reach the app only when runPushService runs, so tests raise
 * alarms first and then call it. waitFor polls the main looper because logins, talks and deletes
 * finish off the test thread.
 */
package com.mm.android.direct.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.company.NetSDK.DeviceSim;
import com.company.NetSDK.NET_TIME;
import com.company.NetSDK.SimTalk;
import com.mm.android.direct.c2dm.C2DMessaging;
import com.mm.android.direct.devicemanager.DeviceRig;
import com.mm.android.direct.door.eventmassage.DoorMessageBean;
import com.mm.android.direct.door.eventmassage.DoorMessageManager;
import com.mm.android.direct.door.localfile.DoorFilePlayBackActivity;
import com.mm.android.direct.gdmssphone.C2DMReceiver;
import com.mm.android.direct.gdmssphone.MainActivity;
import com.mm.android.direct.push.PushHelper;
import com.mm.android.direct.smartconfig.SmartConfigActivity;
import com.mm.buss.login.LoginModule;
import com.mm.Api.DirectRTCamera;
import com.mm.buss.talk.TalkModule;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;
import com.mm.logic.R;
import com.mm.params.IN_StopTalkParam;
import com.mm.uc.PlayWindow;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The door module as the hub opens it, on the simulated door station "vto" of
 * stubs/devices.properties (P2P by serial number, two locks): station list, add, preview, talk,
 * unlock, an incoming call pushed by the station, the event messages and the local files.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorTest {
	/**
	 * The serial the station is stored under. Tests also type it into the serial field, and a
	 * second station with this serial counts as a duplicate.
	 */
	private static final String SN = "SIMVTO000001";
	/**
	 * The application returned by the rig reset; it serves as the context for strings, preferences
	 * and system services.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = DeviceRig.reset();
		// Empties the door messages so that the row and message counts asserted later start at
		// zero.
		DoorMessageManager.instance().clearAllMessage(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounts external storage and registers a file system of 1048576 blocks, 524288 of them
		// free and available, so snapshots and recordings have space to write.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
	}

	@After
	public void tearDown() {
		// Stops any talk a test left running, lets its callbacks run, and then logs out all
		// sessions so none carries into the next test.
		TalkModule.instance().stopTalk(new IN_StopTalkParam());
		idle();
		LoginModule.instance().logOutAll();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds of idling plus a 20 ms sleep, about ten seconds, before the final
		// check fails with "timed out".
		for (int i = 0; i < 500 && !condition.call(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	/** Runs the push receiver service on each intent that started it (registration, pushes). */
	private void runPushService() {
		// Idles first so that services started by posted work are already queued.
		idle();
		// Handles each queued start, such as a registration or a push, on the test thread by
		// calling onHandleIntent directly. The loop ends when the queue is empty.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			Robolectric.buildService(C2DMReceiver.class, i).create().get().onHandleIntent(i);
		}
	}

	/** The door station stored as the add screen stores it, subscribed for its pushes if asked. */
	private DoorDevice storeVto(boolean subscribe) {
		// Tests read stations back with getAllDevice(1), matching the type set here. The serial
		// goes into the ip column and the uid is the value the edit test expects to survive.
		DoorDevice door = new DoorDevice();
		door.setType(1);
		door.setDeviceName("Gate");
		door.setIp(SN);
		door.setPort("37777");
		door.setUserName("admin");
		door.setPassWord("admin123");
		door.setUid("uid-vto");
		door.setDeviceType(0);
		door.setSubscribe(subscribe ? 1 : 0);
		DeviceManager.instance().addDevice(door);
		// The id is read from the "devices" sequence after the insert, so that the login lookup
		// and getDeviceByID find the stored row.
		door.setId(DBHelper.instance().getSequence("devices"));
		if (subscribe) {
			// Registers for pushes and runs the service to obtain a registration id. It then
			// subscribes the station with its login handle and fails the test unless the
			// subscription succeeds.
			C2DMessaging.register(app, "sender", null);
			runPushService();
			PushHelper push = PushHelper.instance();
			assertTrue(push.startPushAlarmCfg(LoginModule.instance().getLoginHandle(door).handle,
					push.getRegisterID(app), app.getPackageName(), 500654080L, push.getDoorPushMap(), "uid-vto", "Gate"));
		}
		return door;
	}

	private static void confirm() {
		// Every confirmation in these tests is the latest alert dialog's positive button, followed
		// by an idle so its handler runs.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static DoorPreviewFragment preview(DoorActivity door) {
		return (DoorPreviewFragment) door.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** The door module with the station playing, picked from the station list as a user does. */
	private DoorActivity playVto() throws Exception {
		// Tapping the device-list button shows a popup of stations; tapping row 0 starts that
		// station's preview.
		final DoorActivity door = Robolectric.buildActivity(DoorActivity.class).setup().get();
		door.findViewById(R.id.menu_devicelist).performClick();
		ListView rows = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.device_listview);
		rows.performItemClick(null, 0, 0);
		final PlayWindow window = (PlayWindow) door.findViewById(R.id.playwindow);
		// Waits for window 0 to play, since the login and stream start off the test thread.
		waitFor(() -> window.isStreamPlayed(0));
		return door;
	}

	@Test
	public void moduleListsTheStationsAndDeleteCancelsTheSubscriptionFirst() throws Exception {
		// Storing the station subscribed leaves exactly one subscription in the simulator.
		storeVto(true);
		assertEquals(1, DeviceSim.device("vto").pushSubscriptions.size());
		ActivityController<DoorActivity> module = Robolectric.buildActivity(DoorActivity.class).setup();
		DoorActivity door = module.get();
		assertEquals(app.getString(R.string.fun_preview), ((TextView) door.findViewById(R.id.title_center)).getText());

		door.findViewById(R.id.menu_devicelist).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView rows = (ListView) popup.getContentView().findViewById(R.id.device_listview);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Gate", ((TextView) row.findViewById(R.id.device_item_desc)).getText());

		// A long press on the row asks for confirmation; confirming deletes the station and first
		// cancels its subscription.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row, 0, 0);
		confirm();
		waitFor(() -> DeviceManager.instance().getAllDevice(1).isEmpty());
		assertTrue(DeviceSim.device("vto").pushSubscriptions.isEmpty());

		// the module closed and opened anew waits on a dialog of its own
		module.pause().stop().destroy();
		// After the first module is destroyed, a new one is opened. Its delete confirmation must
		// produce a progress dialog on the new activity, which the assertSame checks through the
		// dialog's base context.
		storeVto(true);
		DoorActivity again = Robolectric.buildActivity(DoorActivity.class).setup().get();
		again.findViewById(R.id.menu_devicelist).performClick();
		rows = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.device_listview);
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		confirm();
		assertSame(again, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		waitFor(() -> DeviceManager.instance().getAllDevice(1).isEmpty());
	}

	@Test
	public void sideMenuOpensTheMessagesAndLocalFilesPages() {
		DoorActivity door = Robolectric.buildActivity(DoorActivity.class).setup().get();
		// The title's left image opens the side menu; idling 300 ms lets it lay out and show.
		door.findViewById(R.id.title_left_image).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ExpandableListView menu = (ExpandableListView) door.findViewById(R.id.mainmenu_leftmenu);
		assertEquals(3, menu.getExpandableListAdapter().getChildrenCount(0));
		// With the group expanded, its header takes flat position 0, so positions 3 and 2 are its
		// third and second children: the event list and the local files.
		menu.performItemClick(null, 3, 0);
		idle();
		assertEquals(app.getString(R.string.fun_event_list), ((TextView) door.findViewById(R.id.title_center)).getText());
		// The side menu is reopened before the second item is tapped.
		door.findViewById(R.id.title_left_image).performClick();
		idle();
		menu.performItemClick(null, 2, 0);
		idle();
		assertEquals(View.VISIBLE, door.findViewById(R.id.door_tag).getVisibility());
	}

	@Test
	public void addByScannedSerialSubscribesTheStation() throws Exception {
		// Registers for pushes first so that saving can subscribe the station.
		C2DMessaging.register(app, "sender", null);
		runPushService();
		Intent add = new Intent(app, DoorDeviceDetailActivity.class).putExtra("type", "add").putExtra("deviceType", 0);
		DoorDeviceDetailActivity detail = Robolectric.buildActivity(DoorDeviceDetailActivity.class, add).setup().get();
		((EditText) detail.findViewById(R.id.device_edit_name)).setText("Gate");
		// onTDCodeClick starts the scanner. Its result is faked as serial, user, password and room
		// "2", and the screen shows that room as "3".
		detail.onTDCodeClick(null);
		Intent scanned = new Intent().putExtra("result", SN + ",admin,admin123,2");
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, scanned);
		assertEquals("3", ((TextView) detail.findViewById(R.id.room_no_name)).getText().toString());
		detail.findViewById(R.id.title_right_image).performClick();
		// Saving logs in and subscribes off the test thread, so the test waits for the screen to
		// close.
		waitFor(() -> detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		DoorDevice stored = (DoorDevice) DeviceManager.instance().getAllDevice(1).get(0);
		assertEquals(SN, stored.getIp());
		assertEquals("2", stored.getmRoomNo());
		assertEquals(1, stored.getSubscribe());
		assertEquals(1, DeviceSim.device("vto").pushSubscriptions.size());
	}

	@Test
	public void stationPairedOnWifiIsSubscribedAndPreviewed() throws Exception {
		// Fakes a connected Wi-Fi network for the pairing steps.
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		C2DMessaging.register(app, "sender", null);
		runPushService();
		DoorActivity door = Robolectric.buildActivity(DoorActivity.class).setup().get();
		door.findViewById(R.id.menu_devicelist).performClick();
		// The popup's title opens the add choices; bar_WIFIdomain picks Wi-Fi pairing, which
		// starts the add screen.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.title).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bar_WIFIdomain).performClick();
		Intent add = shadowOf(door).getNextStartedActivity();
		DoorDeviceDetailActivity detail = Robolectric.buildActivity(DoorDeviceDetailActivity.class, add).setup().get();
		((EditText) detail.findViewById(R.id.device_edit_sn)).setText(SN);
		((EditText) detail.findViewById(R.id.device_edit_password)).setText("admin123");
		detail.findViewById(R.id.next_btn).performClick();
		Intent steps = shadowOf(detail).getNextStartedActivity();
		final Activity config = Robolectric.buildActivity(SmartConfigActivity.class, steps).setup().get();
		((EditText) config.findViewById(R.id.wifi_pwd)).setText("wifi-pass");
		config.findViewById(R.id.next).performClick();
		waitFor(() -> config.findViewById(R.id.start_preview) != null);
		config.findViewById(R.id.start_preview).performClick();
		waitFor(() -> config.isFinishing());

		// The pairing result goes to the add screen, which answers 200. That answer, given to the
		// module, starts the station's preview.
		shadowOf(detail).receiveResult(steps, shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());
		assertEquals(200, shadowOf(detail).getResultCode());
		shadowOf(door).receiveResult(add, 200, shadowOf(detail).getResultIntent());
		final PlayWindow window = (PlayWindow) door.findViewById(R.id.playwindow);
		waitFor(() -> window.isStreamPlayed(0));
		assertEquals(1, ((DoorDevice) DeviceManager.instance().getAllDevice(1).get(0)).getSubscribe());
		assertEquals(1, DeviceSim.device("vto").pushSubscriptions.size());
	}

	@Test
	public void previewSnapshotRecordStreamAndClose() throws Exception {
		storeVto(false);
		DoorActivity door = playVto();
		assertEquals("Gate", ((TextView) door.findViewById(R.id.device_title)).getText());
		// Snapshots are written under snapshot/door, and recordings go into its video subfolder.
		File dir = new File(Environment.getExternalStorageDirectory(), "snapshot/door");

		door.findViewById(R.id.preview_snapshot).performClick();
		assertEquals(1, dir.listFiles(f -> f.getName().endsWith(".jpg")).length);

		door.findViewById(R.id.preview_record).performClick();
		// Advances the looper two fake seconds and sleeps 1100 ms of real time so the recording
		// runs before the second tap stops it. Two files then exist in the video folder.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Thread.sleep(1100);
		door.findViewById(R.id.preview_record).performClick();
		idle();
		assertEquals(2, new File(dir, "video").list().length);

		// The stream button switches camera 0 to stream type 2.
		door.findViewById(R.id.preview_stream).performClick();
		PlayWindow window = (PlayWindow) door.findViewById(R.id.playwindow);
		assertEquals(2, ((DirectRTCamera) window.getCamera(0)).streamType);

		// Closing the device removes the camera from window 0.
		door.findViewById(R.id.close_device_icon).performClick();
		assertFalse(window.isCameraExist(0));
	}

	@Test
	public void talkStartsOnTheStationAndEndsWhenTheStationHangsUp() throws Exception {
		storeVto(false);
		final DoorActivity door = playVto();
		door.findViewById(R.id.menu_starttalk).performClick();
		// Starting a talk is asynchronous; once the fragment reports it, the simulator also holds
		// a talk for the station.
		waitFor(() -> preview(door).isTalking());
		assertNotNull(SimTalk.talkOf("vto"));

		// Hanging up on the station side must end the talk in the app too.
		SimTalk.hangUp("vto");
		waitFor(() -> !preview(door).isTalking());
	}

	@Test
	public void secondLockOpensThroughTheLockChooser() throws Exception {
		storeVto(false);
		DoorActivity door = playVto();
		// Waits until the lock count is shown before the unlock menu is used.
		waitFor(() -> door.findViewById(R.id.unlock_num).getVisibility() == View.VISIBLE);
		door.findViewById(R.id.menu_unlock).performClick();
		// open2 in the lock chooser asks for the second lock. After confirmation only unlocks[1]
		// changes, and unlocks[0] stays 0.
		door.findViewById(R.id.menu_second_open).findViewById(R.id.open2).performClick();
		confirm();
		waitFor(() -> DeviceSim.device("vto").unlocks[1] == 1);
		waitFor(() -> app.getString(R.string.open_door_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, DeviceSim.device("vto").unlocks[0]);
	}

	@Test
	public void callRingsAndIsAnsweredIntoTalkWithItsCallId() throws Exception {
		storeVto(true);
		ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
		// A missed-call alarm pushed through the service makes the app start the hub with source
		// 8.
		DeviceSim.raiseAlarm("vto", "CallNoAnswered", 0);
		runPushService();

		Intent toHub = shadowOf(hub.get()).getNextStartedActivity();
		assertEquals(8, toHub.getIntExtra("source", 0));
		// Delivering that intent to the running hub makes it start the ringing call screen.
		hub.newIntent(toHub);
		Intent ring = shadowOf(hub.get()).getNextStartedActivity();
		DoorCallActivity call = Robolectric.buildActivity(DoorCallActivity.class, ring).setup().get();
		assertEquals("Gate", ((TextView) call.findViewById(R.id.device_name)).getText());

		call.findViewById(R.id.answer).performClick();
		// Answering sends an intent back to the hub, which opens the door module. The module
		// starts a talk carrying the station's call id and marks the message read.
		hub.newIntent(shadowOf(call).getNextStartedActivity());
		Intent open = shadowOf(hub.get()).getNextStartedActivity();
		Robolectric.buildActivity(DoorActivity.class, open).setup();
		waitFor(() -> SimTalk.talkOf("vto") != null);
		assertEquals(SimTalk.callOf("vto"), SimTalk.talkOf("vto").callId);
		assertTrue(DoorMessageManager.instance().getMassages(app).get(0).mIsRead);
	}

	@Test
	public void messagesListMissedCallsAndStationAlarmsThenReadDeleteAndClear() throws Exception {
		storeVto(true);
		DeviceSim.raiseAlarm("vto", "CallNoAnswered", 0);
		DeviceSim.raiseAlarm("vto", "ProfileAlarmTransmit", 0);
		runPushService();

		// With "NoAnswerCall" false, the module opens on its message list.
		Intent event = new Intent(app, DoorActivity.class).putExtra("NoAnswerCall", false);
		DoorActivity door = Robolectric.buildActivity(DoorActivity.class, event).setup().get();
		ListView list = (ListView) door.findViewById(R.id.list);
		// Two messages, newest first: the alarm in row 0 and the missed call in row 1, the call
		// marked by its icon.
		assertEquals(2, list.getAdapter().getCount());
		View alarm = list.getAdapter().getView(0, null, list);
		assertEquals(app.getString(R.string.push_type_door_magnetism), ((TextView) alarm.findViewById(R.id.event_type)).getText());
		View call = list.getAdapter().getView(1, null, list);
		assertEquals(app.getString(R.string.push_door_call), ((TextView) call.findViewById(R.id.event_type)).getText());
		assertEquals(R.drawable.door_event_body_call_no_n, shadowOf(call.findViewById(R.id.statue_icon).getBackground()).getCreatedFromResId());

		// Tapping a row marks its message read.
		list.performItemClick(alarm, 0, 0);
		assertTrue(DoorMessageManager.instance().getMassages(app).get(0).mIsRead);
		// A long press on the missed call opens the delete dialog; the push that follows adds a
		// row before the confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, call, 1, 0);
		// a push that comes while the dialog is open moves the missed call down a row
		DeviceSim.raiseAlarm("vto", "ProfileAlarmTransmit", 0);
		runPushService();
		idle();
		assertEquals(3, list.getAdapter().getCount());
		confirm();
		// The deletion still removes the missed call, not the row that moved into its position, so
		// no call is left.
		assertEquals(2, list.getAdapter().getCount());
		for (DoorMessageBean left : DoorMessageManager.instance().getMassages(app)) {
			assertFalse(DoorMessageBean.EVENT_CALL.equals(left.mEventType));
		}
		// The title's right image clears every message after confirmation.
		door.findViewById(R.id.title_right_image).performClick();
		confirm();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void localRecordIsListedPlayedAndDeleted() throws Exception {
		// The recording's start and end differ by eight seconds, which the player shows as the end
		// time 00:00:08.
		File video = new File(Environment.getExternalStorageDirectory(), "snapshot/door/video/20240102030405.dav");
		NET_TIME start = new NET_TIME(), end = new NET_TIME();
		start.dwYear = end.dwYear = 2024;
		start.dwMonth = end.dwMonth = start.dwDay = end.dwDay = 2;
		end.dwSecond = 8;
		DeviceSim.writeRecordFile(video.getPath(), "vto", 0, start, end);
		// A thumbnail with the same base name sits beside the recording; the delete must remove
		// both.
		File thumb = new File(video.getParent(), "20240102030405.jpg");
		assertTrue(thumb.createNewFile());

		Intent files = new Intent(app, DoorActivity.class).putExtra("NoAnswerCall", false);
		DoorActivity door = Robolectric.buildActivity(DoorActivity.class, files).setup().get();
		door.findViewById(R.id.title_left_image).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		((ExpandableListView) door.findViewById(R.id.mainmenu_leftmenu)).performItemClick(null, 2, 0);
		idle();
		// The local-files page lists the one recording.
		GridView grid = (GridView) door.findViewById(R.id.video_grid);
		assertEquals(1, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		Intent play = shadowOf(door).getNextStartedActivity();
		// Tapping it starts the player with the recording's path as "fileName".
		assertEquals(video.getPath(), play.getStringExtra("fileName"));
		ActivityController<DoorFilePlayBackActivity> playing = Robolectric.buildActivity(DoorFilePlayBackActivity.class, play).setup();
		DoorFilePlayBackActivity player = playing.get();
		idle();
		PlayWindow window = (PlayWindow) player.findViewById(R.id.playwindow);
		// The player reports status 0 for window 0 right after opening.
		assertEquals(0, window.getPlayerStatus(0));
		assertEquals("00:00:08", ((TextView) player.findViewById(R.id.file_playBack_endTime)).getText().toString().substring(0, 8));
		// closed without its back button, the player still stops
		playing.pause().stop().destroy();
		// Destroying the player through its lifecycle, without the back button, still stops the
		// stream.
		assertFalse(window.isStreamPlayed(0));

		// The manage popup selects the files and deletes them; the test then waits until both
		// files are gone.
		door.findViewById(R.id.title_right_image).performClick();
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.localfile_manage_select).performClick();
		menu.findViewById(R.id.localfile_manage_delete).performClick();
		confirm();
		waitFor(() -> !video.exists() && !thumb.exists());
	}

	/**
	 * An add screen with name, serial and password filled in, ready to be saved.
	 */
	private DoorDeviceDetailActivity addForm(String name) {
		Intent add = new Intent(app, DoorDeviceDetailActivity.class).putExtra("type", "add").putExtra("deviceType", 0);
		DoorDeviceDetailActivity detail = Robolectric.buildActivity(DoorDeviceDetailActivity.class, add).setup().get();
		((EditText) detail.findViewById(R.id.device_edit_name)).setText(name);
		((EditText) detail.findViewById(R.id.device_edit_sn)).setText(SN);
		((EditText) detail.findViewById(R.id.device_edit_password)).setText("admin123");
		return detail;
	}

	@Test
	public void stationThatCannotBeReachedIsNeitherAddedNorDeletedAndADuplicateIsRefused() throws Exception {
		C2DMessaging.register(app, "sender", null);
		runPushService();
		// With the station offline, saving cannot log in. The subscribe switch falls back to off,
		// nothing is stored, and the screen stays open.
		DeviceSim.setOnline("vto", false);
		final DoorDeviceDetailActivity detail = addForm("Gate");
		detail.findViewById(R.id.title_right_image).performClick();
		View subscribe = detail.findViewById(R.id.subscribeitemimage);
		waitFor(() -> shadowOf(subscribe.getBackground()).getCreatedFromResId() == R.drawable.common_body_switchoff_n
				&& DeviceManager.instance().getAllDevice(1).isEmpty());
		assertFalse(detail.isFinishing());

		DeviceSim.setOnline("vto", true);
		// The station is stored subscribed while online and then taken offline. The delete is
		// refused with a push-related toast, and the station stays stored.
		storeVto(true);
		DeviceSim.setOnline("vto", false);
		DoorActivity door = Robolectric.buildActivity(DoorActivity.class).setup().get();
		door.findViewById(R.id.menu_devicelist).performClick();
		ListView rows = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.device_listview);
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		confirm();
		waitFor(() -> app.getString(R.string.dev_msg_device_with_push).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, DeviceManager.instance().getAllDevice(1).size());

		// A second station with the same serial is refused with an error on the serial field.
		DoorDeviceDetailActivity again = addForm("Gate 2");
		again.findViewById(R.id.title_right_image).performClick();
		assertEquals(app.getString(R.string.dev_msg_dev_exsit), ((EditText) again.findViewById(R.id.device_edit_sn)).getError().toString());
		assertEquals(1, DeviceManager.instance().getAllDevice(1).size());
	}

	@Test
	public void subscribedStationKeepsItsSerialWhenEdited() {
		DoorDevice vto = storeVto(true);
		Intent edit = new Intent(app, DoorDeviceDetailActivity.class).putExtra("type", "edit").putExtra("id", vto.getId())
				.putExtra("name", "Gate").putExtra("deviceType", 0);
		DoorDeviceDetailActivity detail = Robolectric.buildActivity(DoorDeviceDetailActivity.class, edit).setup().get();
		((EditText) detail.findViewById(R.id.device_edit_sn)).setText("SIMVTO000002");
		// Changing the serial of a subscribed station is refused with a toast.
		detail.findViewById(R.id.title_right_image).performClick();
		idle();
		assertEquals(app.getString(R.string.door_cancel_prepush), ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.device_edit_sn)).setText(SN);
		((EditText) detail.findViewById(R.id.device_edit_name)).setText("Front gate");
		// With the serial restored, the rename is saved and the uid set when the station was
		// stored stays unchanged.
		detail.findViewById(R.id.title_right_image).performClick();
		assertTrue(detail.isFinishing());
		Device stored = DeviceManager.instance().getDeviceByID(vto.getId());
		assertEquals("Front gate", stored.getDeviceName());
		assertEquals("uid-vto", stored.getUid());
	}

	@Test
	public void onlyTheNewestFiftyPushesOfAStoredStationAreKept() {
		DoorDevice vto = storeVto(true);
		// Fifty-one pushes leave fifty messages, and the last kept one has key "1".
		for (int i = 0; i < 51; i++) {
			DeviceSim.raiseAlarm("vto", "ProfileAlarmTransmit", 0);
		}
		runPushService();
		List<DoorMessageBean> messages = DoorMessageManager.instance().getMassages(app);
		assertEquals(50, messages.size());
		assertEquals("1", messages.get(49).mMessageKey);

		// Once the station is deleted, its pushes are no longer stored, so the count stays at
		// fifty.
		DeviceManager.instance().delDeviceById(vto.getId());
		DeviceSim.raiseAlarm("vto", "ProfileAlarmTransmit", 0);
		runPushService();
		assertEquals(50, DoorMessageManager.instance().getMassages(app).size());
	}

	@Test
	public void callOpenedFromTheBackgroundDoesNotRingAndAnEventShowsTheMessages() throws Exception {
		storeVto(true);
		DeviceSim.raiseAlarm("vto", "CallNoAnswered", 0);
		runPushService();
		// The pushed missed call, as stored under key "0" of "door_pushMessages", is reopened with
		// "status_background" set, and no answer buttons are shown.
		String msg = app.getSharedPreferences("door_pushMessages", 0).getString("0", null);
		Intent late = new Intent(app, DoorActivity.class).putExtra("type", true).putExtra("msg", msg)
				.putExtra("NoAnswerCall", true).putExtra("status_background", true);
		ActivityController<DoorActivity> controller = Robolectric.buildActivity(DoorActivity.class, late).setup();
		assertEquals(View.GONE, controller.get().findViewById(R.id.door_answer_layout).getVisibility());

		// A later intent for the same message with "NoAnswerCall" false switches the module to its
		// event list.
		controller.newIntent(new Intent(app, DoorActivity.class).putExtra("type", true).putExtra("msg", msg).putExtra("NoAnswerCall", false));
		idle();
		assertEquals(app.getString(R.string.fun_event_list), ((TextView) controller.get().findViewById(R.id.title_center)).getText());
	}

	@Test
	public void stationGoingOffEndsTheTalk() throws Exception {
		storeVto(false);
		final DoorActivity door = playVto();
		door.findViewById(R.id.menu_starttalk).performClick();
		waitFor(() -> preview(door).isTalking());
		// Taking the station offline during a talk ends it both in the app and in the simulator.
		DeviceSim.setOnline("vto", false);
		waitFor(() -> !preview(door).isTalking() && SimTalk.talkOf("vto") == null);
	}
}
