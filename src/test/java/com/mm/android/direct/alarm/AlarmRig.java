/*
 * Sets up each alarm or push test and drives it. reset builds on DeviceRig.reset and then clears
 * process-wide state that would otherwise outlive a test. addCamera stores a device with its
 * channels. waitFor drives the main looper and the push receiver service until a condition holds.
 * reset must run first, because addCamera writes into the database that reset recreates.
 */
package com.mm.android.direct.alarm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mm.android.direct.c2dm.AlarmBoxDataCenter;
import com.mm.android.direct.c2dm.CCTVDataCenter;
import com.mm.android.direct.devicemanager.DeviceRig;
import com.mm.android.direct.gdmssphone.C2DMReceiver;
import com.mm.android.direct.push.PushMessageManager;
import com.mm.android.direct.utility.UIUtility;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test rig of the alarm and push screens: a fresh database, the simulated devices, and the push receiver service run as the system runs it. */
public final class AlarmRig {
	private AlarmRig() {
	}

	public static Application reset() {
		Application app = DeviceRig.reset();
		// process-wide: the message store keeps the context of its first caller, the data centers their listening screen, the tap guards the last test's tap
		try {
			Field store = PushMessageManager.class.getDeclaredField("messageManager");
			store.setAccessible(true);
			// The field is private and static, so it is reached by reflection and cleared with a
			// null receiver. A missing field throws, and that surfaces as the AssertionError
			// below.
			store.set(null, null);
			nextTap();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		CCTVDataCenter.instance().setReciveListener(null);
		AlarmBoxDataCenter.instance().setReciveListener(null);
		return app;
	}

	/** A recorder or camera with its channels, as the add-device screen stores it. */
	public static Device addCamera(String name, String address, String port, int channels) {
		Device device = new Device(0, name, address, port, "admin", "admin123", channels, "uid-" + name, 1, 2);
		device.setDeviceType(Device.DEV_TYPE_IP);
		DeviceManager.instance().addDevice(device);
		device.setId(DBHelper.instance().getSequence("devices"));
		ChannelManager.instance().insertChannelsByDid(device.getId(), channels, "Channel");
		return device;
	}

	/** Runs the main looper as time passes, and the push receiver service for each intent that starts it, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// There are at most 500 rounds. Each round advances the simulated clock 20 ms and sleeps
		// 20 ms of wall time, so a condition gets about 10 s of each before the final check fails
		// with "timed out".
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent service;
			// Robolectric only records started services. Each pending intent is therefore handed
			// to a newly built C2DMReceiver and handled on this thread, and the looper is drained
			// after each one. The inner loop also catches services started during that handling.
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				Robolectric.buildService(C2DMReceiver.class, service).create().get().onHandleIntent(service);
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	/** Lets the next tap through UIUtility's double-tap guards. */
	public static void nextTap() throws Exception {
		for (String name : new String[] { "lastClickTime", "mLastClickTime" }) {
			Field f = UIUtility.class.getDeclaredField(name);
			f.setAccessible(true);
			f.setLong(null, 0);
		}
	}
}
