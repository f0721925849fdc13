/*
 * Drives the CCTV push screens end to end under Robolectric against the simulated recorder "nvr"
 * from DeviceSim, after the rig is reset and the camera Hall added. Subscriptions are made through
 * the config screens or by calling PushHelper directly. DeviceSim.raiseAlarm then delivers a push
 * that lands in the pushMessage preferences and in a notification. Robolectric only records
 * started activities, so each child screen is built from its intent and its answer is fed back
 * with receiveResult. Many UI updates are asynchronous, so each step waits with AlarmRig.waitFor
 * before asserting.
 */
package com.mm.android.direct.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.DeviceSim;
import com.mm.Component.Login.LoginManager;
import com.mm.android.direct.alarm.AlarmRig;
import com.mm.android.direct.c2dm.C2DMessaging;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.MainActivity;
import com.mm.android.direct.playback.PlaybackFragment;
import com.mm.android.direct.playbackimage.PlaybackPictureFragment;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.buss.login.LoginModule;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.PushItem;
import com.mm.db.PushManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The CCTV push screens on the simulated recorder of stubs/devices.properties. */
@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {
	private Device nvr;

	@Before
	public void setUp() {
		AlarmRig.reset();
		nvr = AlarmRig.addCamera("Hall", "127.0.0.1", "37777", 8);
	}

	@Test
	public void subscribingChosenChannelsSubscribesTheDeviceAndSwitchingOffUnsubscribes() throws Exception {
		final DevicePushActivity list = Robolectric.buildActivity(DevicePushActivity.class).setup().get();
		ListView devices = (ListView) list.findViewById(R.id.device_listview);
		// Row 1 is the camera, and it starts with push closed.
		AlarmRig.waitFor(() -> devices.getChildCount() > 1);
		assertEquals(list.getString(R.string.push_closed), ((TextView) devices.getChildAt(1).findViewById(R.id.device_push_state)).getText().toString());
		shadowOf(devices).performItemClick(1);
		// The config screen is started for a result asynchronously, so the test waits until the
		// intent is recorded.
		AlarmRig.waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
		Intent config = shadowOf(list).getNextStartedActivityForResult().intent;
		// The simulated recorder reports 4 alarm inputs, and this count is passed on to the config
		// screen.
		assertEquals(4, config.getIntExtra("alarmInCount", -1));

		final PushConfigActivity screen = Robolectric.buildActivity(PushConfigActivity.class, config).setup().get();
		// This switches push on. The selected state changes only later, hence the wait.
		screen.findViewById(R.id.push_config_enable_img).performClick();
		AlarmRig.waitFor(() -> screen.findViewById(R.id.push_config_enable_img).isSelected());
		ListView events = (ListView) screen.findViewById(R.id.common_list);
		// Row 2 opens a multi-choice picker titled with the first push type. It is answered with
		// items 0 and 2.
		shadowOf(events).performItemClick(2);
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(screen.getResources().getStringArray(R.array.push_type)[0], picker.getStringExtra("title"));
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putIntegerArrayListExtra("item_selected_ids", new ArrayList<Integer>(Arrays.asList(0, 2))));
		// Row 0 opens PushSelectActivity, whose row 0 opens a further picker answered with item 1.
		// The CrossLineDetection alarm raised later on channel 1 shows that this picks channel 1
		// for that event.
		shadowOf(events).performItemClick(0);
		Intent smart = shadowOf(screen).getNextStartedActivityForResult().intent;
		PushSelectActivity select = Robolectric.buildActivity(PushSelectActivity.class, smart).setup().get();
		shadowOf((ListView) select.findViewById(R.id.list)).performItemClick(0);
		Intent channels = shadowOf(select).getNextStartedActivityForResult().intent;
		shadowOf(select).receiveResult(channels, Activity.RESULT_OK, new Intent().putIntegerArrayListExtra("item_selected_ids", new ArrayList<Integer>(Arrays.asList(1))));
		// Leaving with the back button sets the select screen's result, which is then handed to
		// the config screen as the answer to its request.
		select.findViewById(R.id.title_left_image).performClick();
		shadowOf(screen).receiveResult(smart, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

		AlarmRig.nextTap();
		// Saving is asynchronous. The screen finishes with result code 0x81 once done.
		screen.findViewById(R.id.title_right_image).performClick();
		AlarmRig.waitFor(() -> screen.isFinishing());
		assertEquals(0x81, shadowOf(screen).getResultCode());
		// There are three rows: items 0 and 2 from the first picker plus item 1 from the select
		// screen. The recorder holds them all as a single subscription.
		assertEquals(3, PushManager.instance().getPushItemsByDid(nvr.getId()).size());
		assertEquals(1, DeviceSim.device("nvr").pushSubscriptions.size());
		// A real alarm on channel 1 now reaches the store as record 0.
		DeviceSim.raiseAlarm("nvr", "CrossLineDetection", 1);
		AlarmRig.waitFor(() -> screen.getSharedPreferences("pushMessage", 0).contains("0"));
		assertTrue(screen.getSharedPreferences("pushMessage", 0).getString("0", "").contains("::1::CrossLineDetection::"));

		// Reopening with the same intent shows push already on, loaded from what was saved.
		final PushConfigActivity again = Robolectric.buildActivity(PushConfigActivity.class, config).setup().get();
		AlarmRig.waitFor(() -> again.findViewById(R.id.push_config_enable_img).isSelected());
		AlarmRig.nextTap();
		// Switching off asks for confirmation first. Confirming finishes with 0x82 and removes
		// both the stored rows and the recorder's subscription.
		again.findViewById(R.id.push_config_enable_img).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(confirm);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlarmRig.waitFor(() -> again.isFinishing());
		assertEquals(0x82, shadowOf(again).getResultCode());
		assertTrue(PushManager.instance().getPushItemsByDid(nvr.getId()).isEmpty());
		assertTrue(DeviceSim.device("nvr").pushSubscriptions.isEmpty());
	}

	/** Subscribes the recorder's channel 2 to the events as PushConfigActivity does (push type 2: preview). */
	private void subscribe(String... events) throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		// startPushAlarm needs a registration id, and registration completes asynchronously, hence
		// the wait.
		C2DMessaging.register(app, "sender", null);
		AlarmRig.waitFor(() -> !C2DMessaging.getRegistrationId(app).isEmpty());
		HashMap<String, ArrayList<Integer>> map = new HashMap<String, ArrayList<Integer>>();
		for (String event : events) {
			map.put(event, new ArrayList<Integer>(Arrays.asList(2)));
			int channelId = ChannelManager.instance().getChannelByDIDAndNum(nvr.getId(), 2).getId();
			// The stored expiry counts the same period from now that is sent to the recorder
			// below, so both sides expire together.
			PushManager.instance().insertPushItem(new PushItem(channelId, nvr.getId(), nvr.getUid(), event, 2, System.currentTimeMillis() + 500654080L));
		}
		// A login handle is needed for the request. The login is released as soon as the request
		// has been made.
		long handle = LoginModule.instance().getLoginHandle(nvr).handle;
		assertTrue(PushHelper.instance().startPushAlarm(handle, C2DMessaging.getRegistrationId(app), 500654080L, map, nvr.getUid(), nvr.getDeviceName()));
		LoginManager.instance().release(String.valueOf(nvr.getId()));
	}

	@Test
	public void aPushedEventIsStoredNotifiedAndOpensAtItsMessage() throws Exception {
		subscribe("VideoMotion", "VideoBlind");
		final Context app = RuntimeEnvironment.getApplication();
		final SharedPreferences stored = app.getSharedPreferences("pushMessage", 0);
		// Channel 2 and VideoMotion match the helper's subscription.
		DeviceSim.raiseAlarm("nvr", "VideoMotion", 2);
		AlarmRig.waitFor(() -> stored.contains("0"));
		String record = stored.getString("0", null);
		// The record holds device name, device id, channel and event, and ends with 2, 0 and the
		// read flag 0. Opening the message later turns that flag to 1.
		assertTrue(record, record.startsWith("Hall::" + nvr.getId() + "::2::VideoMotion::"));
		assertTrue(record, record.endsWith("::2::0::0"));

		// The notification is posted under the id R.string.app_name. Tapping it opens MainActivity
		// with source 7 and the record as msg.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.string.app_name);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(7, tap.getIntExtra("source", 0));
		assertEquals(record, tap.getStringExtra("msg"));

		MainActivity hub = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		// MainActivity forwards to the CCTV module, which opens the message list and marks record
		// 0 as read.
		Intent module = shadowOf(hub).getNextStartedActivity();
		CCTVMainActivity cctv = Robolectric.buildActivity(CCTVMainActivity.class, module).setup().get();
		AlarmRig.waitFor(() -> shadowOf(cctv).peekNextStartedActivity() != null);
		Intent messages = shadowOf(cctv).getNextStartedActivity();
		assertEquals(PushMessageActivity.class.getName(), messages.getComponent().getClassName());
		assertTrue(stored.getString("0", null).endsWith("::1"));

		PushMessageActivity list = Robolectric.buildActivity(PushMessageActivity.class, messages).setup().get();
		// On setup the list opens the event carried by msg. The record passed is the unread form
		// from the notification, with pushType 2.
		Intent event = shadowOf(list).getNextStartedActivity();
		assertEquals(PushEventsTabActivity.class.getName(), event.getComponent().getClassName());
		assertEquals(record, event.getStringExtra("msg"));
		assertEquals(2, event.getIntExtra("pushType", -1));
		ListView rows = (ListView) list.findViewById(R.id.device_listview);
		// Row 0 is not a message, so two children mean one message.
		AlarmRig.waitFor(() -> rows.getChildCount() == 2);
		assertEquals(list.getResources().getStringArray(R.array.push_type)[0], ((TextView) rows.getChildAt(1).findViewById(R.id.push_type_name)).getText().toString());

		DeviceSim.raiseAlarm("nvr", "VideoBlind", 2);
		// The second event becomes record 1. Rows list the newest first, so row 1 is now record 1.
		AlarmRig.waitFor(() -> rows.getChildCount() == 3);
		list.findViewById(R.id.title_center_parent).performClick();
		ListView filter = (ListView) shadowOf(list.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.alarmtype_listview);
		// Filter entry 2 leaves only record 0, the VideoMotion push. Entry 0 shows all messages
		// again.
		shadowOf(filter).performItemClick(2);
		AlarmRig.waitFor(() -> rows.getChildCount() == 2);
		assertEquals(stored.getString("0", null), ((TextView) rows.getChildAt(1).findViewById(R.id.push_id)).getHint().toString());
		shadowOf(filter).performItemClick(0);
		AlarmRig.waitFor(() -> rows.getChildCount() == 3);

		assertTrue(stored.getString("1", null).endsWith("::0"));
		// Clicking a row marks its record read and opens it, passing the record as it was before
		// the mark.
		shadowOf(rows).performItemClick(1);
		assertTrue(stored.getString("1", null).endsWith("::1"));
		assertEquals(stored.getString("1", null).replaceAll("::1$", "::0"), shadowOf(list).getNextStartedActivity().getStringExtra("msg"));

		// A long click asks to delete one message. Only that key goes, and the other records keep
		// their keys.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlarmRig.waitFor(() -> rows.getChildCount() == 2);
		assertTrue(!stored.contains("1") && stored.contains("0"));
		// The right title button deletes every message after confirmation, leaving only row 0.
		list.findViewById(R.id.title_right_image).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlarmRig.waitFor(() -> rows.getChildCount() == 1 && !stored.contains("0"));
	}

	@Test
	public void afterAnUpdateTheLiveViewOffersARepushThatRenewsTheStoredSubscription() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		int channelId = ChannelManager.instance().getChannelByDIDAndNum(nvr.getId(), 2).getId();
		PushManager.instance().insertPushItem(new PushItem(channelId, nvr.getId(), nvr.getUid(), "VideoMotion", 2, System.currentTimeMillis() + 500654080L));
		// An entry keyed by the device id in the c2dm preferences is what makes the CCTV screen
		// prompt for a repush.
		app.getSharedPreferences("com.google.android.c2dm", 0).edit().putString(String.valueOf(nvr.getId()), "7").commit();

		CCTVMainActivity cctv = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
		AlarmRig.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.push_update_prompt), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Accepting opens the device list. The list sends the stored subscription to the recorder
		// again and shows success on the camera's row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlarmRig.waitFor(() -> shadowOf(cctv).peekNextStartedActivity() != null);
		final DevicePushActivity list = Robolectric.buildActivity(DevicePushActivity.class, shadowOf(cctv).getNextStartedActivity()).setup().get();
		final ListView devices = (ListView) list.findViewById(R.id.device_listview);
		AlarmRig.waitFor(() -> !DeviceSim.device("nvr").pushSubscriptions.isEmpty() && devices.getChildCount() > 1
				&& app.getString(R.string.push_push_success).equals(((TextView) devices.getChildAt(1).findViewById(R.id.device_push_prompt)).getText().toString()));
		assertEquals(View.VISIBLE, devices.getChildAt(1).findViewById(R.id.device_push_prompt).getVisibility());
		// Once the repush succeeds, no device is left waiting for one.
		assertTrue(PushHelper.instance().getRePushDeviceID(app).isEmpty());

		// The renewed subscription delivers pushes again.
		DeviceSim.raiseAlarm("nvr", "VideoMotion", 2);
		AlarmRig.waitFor(() -> app.getSharedPreferences("pushMessage", 0).contains("0"));
	}

	@Test
	public void anEventPlaysLiveAndAsVideoAndPicturesAroundItsTime() throws Exception {
		Robolectric.buildActivity(CCTVMainActivity.class).setup();
		String record = "Hall::" + nvr.getId() + "::2::VideoMotion::2024-05-06 12:00:00::1::0::0::0";
		// With pushType 0, the tab screen opens on playback.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PushEventsTabActivity.class).putExtra("msg", record).putExtra("pushType", 0);
		final PushEventsTabActivity tabs = Robolectric.buildActivity(PushEventsTabActivity.class, open).setup().get();
		AlarmRig.waitFor(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof PlaybackFragment);
		Bundle window = tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getArguments();
		assertEquals(ChannelManager.instance().getChannelByDIDAndNum(nvr.getId(), 2).getId(), window.getInt("channelId"));
		// The playback window runs from 15 seconds before the event time to 30 seconds after it.
		// An event at 12:00:00 gives 11:59:45 to 12:00:30.
		assertEquals(Arrays.asList(11, 59, 45, 12, 0, 30), Arrays.asList(window.getInt("startHour"), window.getInt("startMinute"),
				window.getInt("startSecond"), window.getInt("endHour"), window.getInt("endMinute"), window.getInt("endSecond")));

		// The photo tag switches to pictures. The live tag plays the channel and receives the
		// whole record as msg.
		tabs.findViewById(R.id.tag_photo).performClick();
		AlarmRig.waitFor(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof PlaybackPictureFragment);
		tabs.findViewById(R.id.tag_live).performClick();
		AlarmRig.waitFor(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof LivePreviewFragment);
		Fragment live = tabs.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		assertEquals(record, live.getArguments().getString("msg"));

		// Channel 8 lies past the camera's channels, so the channel lookup gives -1. The storing
		// rule in PushRulesTest instead counts such a channel on the last one.
		Intent beyond = new Intent(open).putExtra("msg", record.replace("::2::", "::8::"));
		final PushEventsTabActivity other = Robolectric.buildActivity(PushEventsTabActivity.class, beyond).setup().get();
		AlarmRig.waitFor(() -> other.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof PlaybackFragment);
		assertEquals(-1, other.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getArguments().getInt("channelId"));
	}
}
