/*
 * Gives device tests a clean process state and helpers. reset logs everything out, resets the
 * simulator and the OEM demo lists, recreates the database file and reinitialises login. add
 * stores a device the way the screens do. host shows a fragment in an activity of its own, and
 * waitFor polls a condition while draining the main looper. reset must come first in each test,
 * because add and the screens use the database it opens.
 */
package com.mm.android.direct.devicemanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.company.NetSDK.DeviceSim;
import com.mm.buss.login.LoginModule;
import com.mm.buss.oem.OEMMoudle;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.Group;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test rig of the device screens: a fresh database and simulated devices, devices stored as the screens store them. */
public final class DeviceRig {
	private DeviceRig() {
	}

	public static Application reset() {
		Application app = RuntimeEnvironment.getApplication();
		LoginModule.instance().logOutAll();
		DeviceSim.reset();
		OEMMoudle.instance().setDemoDevices(new ArrayList<Device>());
		OEMMoudle.instance().setDemoGroups(new ArrayList<Group>());
		OEMMoudle.instance().setDefaultChnName("Channel");
		// The open database is closed before its file is deleted. init, open and initDataBase then
		// run in that order on the new file, and login is initialised last against it.
		DBHelper.instance().close();
		app.deleteDatabase("devicechannel.db");
		DBHelper.instance().init(app);
		DBHelper.instance().open();
		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PHONE);
		LoginModule.instance().init(app);
		return app;
	}

	/** A CCTV device with its channels, as the add-device screen stores it. */
	public static Device add(String name, int deviceType, String address, String port, String password, int channels) {
		Device device = new Device(0, name, address, port, "admin", password, channels, "uid-" + name, 1, 2);
		device.setDeviceType(deviceType);
		DeviceManager.instance().addDevice(device);
		// The sequence is read right after the insert, so it gives the id just assigned. The
		// channels are then stored under that id, and the returned Device carries it.
		device.setId(DBHelper.instance().getSequence("devices"));
		ChannelManager.instance().insertChannelsByDid(device.getId(), channels, "Channel");
		return device;
	}

	/** A fragment in an activity of its own, shown. */
	public static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the fragment synchronously, so its views exist when host returns.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	/** Runs the main looper until the condition holds (work on other threads posts back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// There are up to 500 rounds of idle followed by a 20 ms sleep, about 10 s in all. Unlike
		// AlarmRig.waitFor, the simulated clock is not advanced, so only work already due runs.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}
}
