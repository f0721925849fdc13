/*
 * Checks push alarm subscriptions from start to finish. setUp resets the simulated devices,
 * registers with C2DMessaging and keeps the registration id found in the first intent aimed at the
 * receiver service. Each test logs a simulated device in, subscribes through PushHelper, raises
 * alarms with DeviceSim, and reads the pushed text from the next receiver intent.
 * nextReceiverIntent runs the main looper before it polls, so pending posted work has started its
 * service first.
 */
package com.mm.android.direct.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.company.NetSDK.DeviceSim;
import com.company.NetSDK.SimTalk;
import com.mm.android.direct.c2dm.C2DMessaging;
import com.mm.android.direct.devicemanager.DeviceRig;
import com.mm.buss.login.LoginModule;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Push subscriptions made as the push screens make them (PushHelper, PushConfigServer) on the
 * simulated devices of stubs/devices.properties, and the devices' events arriving at the push
 * receiver service (gdmssphone.C2DMReceiver). Robolectric runs no service: the intent that
 * starts the receiver service is what these tests check.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSubscriptionTest {
	/**
	 * Every started service intent these tests take must name this class; nextReceiverIntent
	 * asserts it.
	 */
	private static final String RECEIVER = "com.mm.android.direct.gdmssphone.C2DMReceiver";
	private Application app;
	private String registrationId;

	@Before
	public void setUp() {
		// The reset comes before registering, so the registration intent is the first service
		// start left to poll.
		app = DeviceRig.reset();

		C2DMessaging.register(app, "sender", null);
		Intent registration = nextReceiverIntent();
		assertNotNull(registration);
		// Both subscriptions below pass this id, which ties their pushes to this registration.
		registrationId = registration.getStringExtra("registration_id");
		assertNotNull(registrationId);
	}

	@After
	public void tearDown() {
		// Ends every login the test opened, so handles held by one test are not reused by the
		// next.
		LoginModule.instance().logOutAll();
	}

	/** The next intent that starts the receiver service, null if none. */
	private Intent nextReceiverIntent() {
		// Work posted to the main looper must run before the started-service queue is read, or a
		// push not yet sent would look like none.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedService();
		if (intent != null) {
			// The component is checked only when there is an intent; null means nothing was
			// pushed.
			assertEquals(RECEIVER, intent.getComponent().getClassName());
		}
		return intent;
	}

	private long login(String sim, int deviceType, String address, String port) {
		Device device = new Device(0, sim, address, port, "admin", "admin123", 1, "uid-" + sim, 1, 2);
		device.setDeviceType(deviceType);
		DeviceManager.instance().addDevice(device);
		// The id comes from the "devices" sequence after the insert, so the Device carries the
		// stored row's id before login.
		device.setId(DBHelper.instance().getSequence("devices"));
		long handle = LoginModule.instance().getLoginHandle(device).handle;
		// A zero handle means the login failed.
		assertTrue(handle != 0);
		return handle;
	}

	@Test
	public void subscribedEventReachesTheReceiverUntilTheSubscriptionStops() {
		long handle = login("nvr", 3, "127.0.0.1", "37777");
		HashMap<String, ArrayList<Integer>> events = new HashMap<String, ArrayList<Integer>>();
		events.put("VideoMotion", new ArrayList<Integer>(Arrays.asList(1)));
		assertTrue(PushHelper.instance().startPushAlarm(handle, registrationId, 86400, events, "uid-nvr", "Hall"));

		// Of these three alarms, only the last matches both the subscribed event and channel 1, so
		// exactly one push follows; the second poll below must be null.
		DeviceSim.raiseAlarm("nvr", "VideoBlind", 1);
		DeviceSim.raiseAlarm("nvr", "VideoMotion", 2);
		DeviceSim.raiseAlarm("nvr", "VideoMotion", 1);

		Intent push = nextReceiverIntent();
		// The message fields are separated by "::": name, uid, channel, event, then a time such as
		// 2000-01-31 08:05:09.
		String[] fields = push.getStringExtra("msg").split("::");
		assertEquals(Arrays.asList("Hall", "uid-nvr", "1", "VideoMotion"), Arrays.asList(fields).subList(0, 4));
		assertTrue(fields[4].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertNull(nextReceiverIntent());

		assertTrue(PushHelper.instance().stopPushAlarm(handle, registrationId));
		// After the stop, the same matching alarm must start nothing.
		DeviceSim.raiseAlarm("nvr", "VideoMotion", 1);
		assertNull(nextReceiverIntent());
	}

	@Test
	public void doorCallPushCarriesTheCallIdUntilUnsubscribedByAnEmptyList() {
		// The door station is reached by its simulated serial instead of an IP address.
		long handle = login("vto", 0, DeviceSim.device("vto").serial, "37777");
		String appId = "com.mm.android.direct.asmsLite";
		PushHelper push = PushHelper.instance();
		assertTrue(push.startPushAlarmCfg(handle, registrationId, appId, 500654080L, push.getDoorPushMap(), "uid-vto", "Gate"));

		DeviceSim.raiseAlarm("vto", "CallNoAnswered", 0);

		String msg = nextReceiverIntent().getStringExtra("msg");
		assertTrue(msg, msg.startsWith("Gate::uid-vto::0::CallNoAnswered::"));
		// After the time, the message carries "::||" and a JSON detail holding the call id that
		// SimTalk gives for this device.
		assertTrue(msg, msg.endsWith("::||{\"EventDetail\":{\"CallId\":\"" + SimTalk.callOf("vto") + "\"}}"));

		// Subscribing again with an empty event map removes the subscription, so the same alarm
		// then pushes nothing.
		assertTrue(push.startPushAlarmCfg(handle, registrationId, appId, 1000L, new HashMap<String, ArrayList<Integer>>(), "uid-vto", "Gate"));
		DeviceSim.raiseAlarm("vto", "CallNoAnswered", 0);
		assertNull(nextReceiverIntent());
	}
}
