/*
 * Checks which incoming push payloads get stored and how many are kept. Each test feeds raw
 * "::"-separated payloads straight to the CCTV and alarm-box data centers, then reads the stores
 * back. CCTV pushes go to the pushMessage preferences and alarm-box pushes go to the messages
 * table. Subscriptions are PushItem rows inserted directly into PushManager, so only the expiry
 * test opens a screen.
 */
package com.mm.android.direct.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.alarm.AlarmRig;
import com.mm.android.direct.c2dm.AlarmBoxDataCenter;
import com.mm.android.direct.c2dm.CCTVDataCenter;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.Messages;
import com.mm.db.MessagesManager;
import com.mm.db.PushItem;
import com.mm.db.PushManager;
import com.mm.logic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that pushes are stored by: which payloads belong to a subscription, how many messages are kept, when a subscription has expired. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {
	/**
	 * All payloads share this timestamp. It has single colons only, so splitting a stored record
	 * on "::" keeps it as one field.
	 */
	private static final String TIME = "2024-05-06 12:00:00";
	private Application app;
	private Device nvr;
	/**
	 * The CCTV message store holds one entry per message under its sequence number, plus
	 * bookkeeping keys such as "last".
	 */
	private SharedPreferences stored;

	@Before
	public void setUp() {
		app = AlarmRig.reset();
		nvr = AlarmRig.addCamera("Hall", "127.0.0.1", "37777", 8);
		stored = app.getSharedPreferences("pushMessage", 0);
	}

	/**
	 * Stores a type-1 subscription for the camera's channel, valid until the given epoch
	 * millisecond. The channel row is looked up by device id and number, so the number must be one
	 * of the camera's channels.
	 */
	private void subscribe(String event, int channel, long until) {
		int channelId = ChannelManager.instance().getChannelByDIDAndNum(nvr.getId(), channel).getId();
		PushManager.instance().insertPushItem(new PushItem(channelId, nvr.getId(), nvr.getUid(), event, 1, until));
	}

	@Test
	public void onlyPushesOfAStoredSubscriptionAreKeptAndAnAlarmInputPastTheChannelsCountsOnTheLast() {
		subscribe("AlarmLocal", 7, Long.MAX_VALUE);
		// Only this payload is stored. The device uid and event match, and channel 9 lies past the
		// camera's channels yet is accepted under the subscription on channel 7.
		CCTVDataCenter.instance().handleMessage(app, "Dev::uid-Hall::9::AlarmLocal::" + TIME + "::||{\"EventDetail\":{\"SenseMethod\":\"PassiveInfrared\"}}");
		// Not stored, because VideoMotion has no subscription.
		CCTVDataCenter.instance().handleMessage(app, "Dev::uid-Hall::7::VideoMotion::" + TIME);
		// Not stored, because no device has this uid.
		CCTVDataCenter.instance().handleMessage(app, "Dev::uid-other::7::AlarmLocal::" + TIME);
		assertEquals(1, stored.getInt("last", 0));
		// The stored name is the device's own, Hall, not the payload's first field, Dev. Field 2
		// keeps the raw channel 9 rather than 7.
		String[] record = stored.getString("0", null).split("::");
		assertEquals("Hall", record[0]);
		assertEquals("9", record[2]);
		// Field 6 is 1 for this payload, which carries an EventDetail.
		assertEquals("1", record[6]);

		AlarmBoxDevice box = new AlarmBoxDevice();
		box.setType(2);
		box.setIp("SIMARC000001");
		box.setUid("uid-box");
		box.setDeviceName("Box");
		DeviceManager.instance().addDevice(box);
		AlarmBoxDataCenter.instance().handleMessage(app, "Box::uid-box::3::AlarmLocal::" + TIME + "::||{\"EventDetail\":{\"SenseMethod\":\"DoorMagnetism\"}}");
		// The box is known, but before its alarm flag is set its pushes are not stored.
		assertTrue(MessagesManager.instance().getMessageBySN("SIMARC000001").isEmpty());
		// The id is taken from the devices sequence so that updateDevice writes to the row just
		// added.
		box.setId(DBHelper.instance().getSequence("devices"));
		box.setAlarm(true);
		DeviceManager.instance().updateDevice(box);
		AlarmBoxDataCenter.instance().handleMessage(app, "Box::uid-box::3::AlarmLocal::" + TIME + "::||{\"EventDetail\":{\"SenseMethod\":\"DoorMagnetism\"}}");
		assertEquals(3, MessagesManager.instance().getMessageBySN("SIMARC000001").get(0).getChannelNum());
	}

	@Test
	public void theNewestMessagesAreKept() {
		subscribe("VideoMotion", 0, Long.MAX_VALUE);
		for (int i = 0; i < 60; i++) {
			CCTVDataCenter.instance().handleMessage(app, "Hall::uid-Hall::0::VideoMotion::" + TIME);
		}
		// Sixty pushes leave fifty message entries. Two keys are subtracted because those
		// preferences are not messages.
		assertEquals(50, stored.getAll().size() - 2);
		// Keys are not renumbered: the ten oldest, 0 to 9, are dropped and 10 to 59 stay.
		assertNull(stored.getString("9", null));
		assertTrue(stored.contains("10") && stored.contains("59"));

		AlarmBoxDevice box = new AlarmBoxDevice();
		box.setType(2);
		box.setIp("SIMARC000001");
		box.setUid("uid-box");
		box.setAlarm(true);
		DeviceManager.instance().addDevice(box);
		for (int i = 0; i < 60; i++) {
			// The channel carries the loop index, so the age of each kept message can be read
			// back.
			AlarmBoxDataCenter.instance().handleMessage(app, "Box::uid-box::" + i + "::AlarmLocal::" + TIME);
		}
		assertEquals(50, MessagesManager.instance().getAllMessageCount());
		// The start value is above any index used, so the minimum is the oldest kept message: 60
		// sent minus 50 kept gives 10.
		int oldest = 60;
		for (Messages kept : MessagesManager.instance().getMessageBySN("SIMARC000001")) {
			oldest = Math.min(oldest, kept.getChannelNum());
		}
		assertEquals(10, oldest);
	}

	@Test
	public void anExpiredSubscriptionIsDroppedWhenTheDeviceListOpensAndItsPushesAreNotKept() throws Exception {
		// This subscription expired one second ago.
		subscribe("VideoMotion", 0, System.currentTimeMillis() - 1000);
		DevicePushActivity list = Robolectric.buildActivity(DevicePushActivity.class).setup().get();
		final ListView devices = (ListView) list.findViewById(R.id.device_listview);
		// The camera's row is at index 1, so the wait needs more than one child.
		AlarmRig.waitFor(() -> devices.getChildCount() > 1);
		assertEquals(app.getString(R.string.push_closed), ((TextView) devices.getChildAt(1).findViewById(R.id.device_push_state)).getText().toString());
		// Opening the list deleted the expired row.
		assertFalse(PushManager.instance().hasRecord());
		// With no subscription left, this push is not stored.
		CCTVDataCenter.instance().handleMessage(app, "Hall::uid-Hall::0::VideoMotion::" + TIME);
		assertFalse(stored.contains("0"));
	}
}
