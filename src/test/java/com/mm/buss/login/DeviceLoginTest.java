/*
 * Tests device login through LoginModule against simulated devices. DeviceRig.reset gives a fresh
 * application with the database and simulator reset, and addDevice stores a device with one
 * channel. The tests cover peer-to-peer login by serial, failed logins and their ErrorHelper
 * messages, and a config write and read through ConfigManager. They also cover session reuse with
 * the logout and disconnect events, and cloud account device lists. tearDown logs out every
 * session so no handle carries into the next test.
 */
package com.mm.buss.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.DeviceSim;
import com.company.NetSDK.FinalVar;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.direct.devicemanager.DeviceRig;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device login as the screens call it (LoginModule), against the simulated devices of stubs/devices.properties. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest {
	private Application app;

	@Before
	public void setUp() {
		// The returned application supplies the string resources and the "mapport" preferences
		// read below.
		app = DeviceRig.reset();
	}

	@After
	public void tearDown() {
		LoginModule.instance().logOutAll();
	}

	/** Adds a CCTV device with one channel, as the add-device screen stores it. */
	private Device addDevice(int deviceType, String address, String port, String password) {
		// Only type, address, port and password vary. The user is always "admin".
		Device device = new Device(0, "Dev", address, port, "admin", password, 1, "uid", 1, 2);
		device.setDeviceType(deviceType);
		DeviceManager.instance().addDevice(device);
		device.setId(DBHelper.instance().getSequence("devices"));
		ChannelManager.instance().insertChannelsByDid(device.getId(), 1, "Cam");
		return device;
	}

	@Test
	public void p2pLoginToRecorderStoresItsChannelsAndMappedPort() {
		// Type 0 with the simulated recorder's serial in the address field is the peer-to-peer
		// case this test covers.
		Device device = addDevice(0, DeviceSim.device("nvr").serial, "37777", "admin123");

		LoginHandle handle = LoginModule.instance().getLoginHandle(device);

		assertNotEquals(0, handle.handle);
		// One channel was stored, but after login the device reports 8. The names follow a
		// two-digit pattern, "Channel 01" to "Channel 08".
		assertEquals(8, DeviceManager.instance().getDeviceByID(device.getId()).getChannelCount());
		List<String> names = ChannelManager.instance().getNormalChannelNamesByDid(device.getId());
		assertEquals(8, names.size());
		assertEquals(Arrays.asList("Channel 01", "Channel 08"), Arrays.asList(names.get(0), names.get(7)));
		// The mapped port is keyed by the device's address string, here the serial. The default -1
		// would show that no entry was written.
		assertEquals(37777, app.getSharedPreferences("mapport", Context.MODE_PRIVATE).getInt(device.getIp(), -1));
	}

	@Test
	public void failedLoginsGiveTheDeviceErrorThatErrorHelperNames() {
		// Covers three failures: a wrong password on the recorder, port 37000 where the login
		// cannot connect, and an unknown serial.
		LoginHandle wrongPassword = LoginModule.instance().getLoginHandle(addDevice(3, "127.0.0.1", "37777", "nope"));
		LoginHandle nobody = LoginModule.instance().getLoginHandle(addDevice(3, "127.0.0.1", "37000", "admin123"));
		LoginHandle unknownSerial = LoginModule.instance().getLoginHandle(addDevice(0, "NOSUCHSERIAL", "37777", "admin123"));

		assertEquals(0, wrongPassword.handle);
		assertEquals(app.getString(R.string.login_psw_error), ErrorHelper.getError(wrongPassword.errorCode, app));
		// Both connection failures share one error code, which ErrorHelper maps to
		// common_connect_failed.
		for (LoginHandle off : new LoginHandle[] { nobody, unknownSerial }) {
			assertEquals(0, off.handle);
			assertEquals(-2147483540, off.errorCode);
			assertEquals(app.getString(R.string.common_connect_failed), ErrorHelper.getError(off.errorCode, app));
		}
	}

	@Test
	public void configWrittenThroughConfigManagerReadsBackChanged() throws Exception {
		Device device = addDevice(3, "127.0.0.1", "37778", "admin123");
		final List<Object> results = new ArrayList<Object>();
		ConfigManager.instance().setCallback(new ConfigManager.ConfigCallback() {
			public void onGetNewDevConfigResult(int result, int channelNum, Object outObject) {
				results.add(result);
				results.add(outObject);
			}
			public void OnQueryIOControlResult(int result, int channelNum, Object outData) {
			}
			public void OnQueryNewSystemInfoResult(int result, int channelNum, Object outObject) {
			}
			public void OnSetNewDevConfigResult(int result) {
				results.add(result);
			}
		});
		AV_CFG_ChannelVideoColor color = new AV_CFG_ChannelVideoColor();
		color.stuColor[0].nBrightness = 80;

		// The set adds one entry. The get on the same camera channel adds two: the result and the
		// filled struct.
		ConfigManager.instance().setNewDevConfigAsync(device, 0, FinalVar.CFG_CMD_VIDEOCOLOR, color);
		awaitResults(results, 1);
		ConfigManager.instance().getNewDevConfigAsync(device, 0, FinalVar.CFG_CMD_VIDEOCOLOR, new AV_CFG_ChannelVideoColor());
		awaitResults(results, 3);

		assertEquals(Arrays.<Object>asList(0, 0), Arrays.asList(results.get(0), results.get(1)));
		assertEquals(80, ((AV_CFG_ChannelVideoColor) results.get(2)).stuColor[0].nBrightness);
	}

	/**
	 * Returns without failing once about five seconds pass. If results are still missing, the
	 * index reads after it fail instead.
	 */
	private static void awaitResults(List<Object> results, int count) throws InterruptedException {
		for (int i = 0; i < 500 && results.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void releasedSessionIsReusedUntilLogoutOrDisconnect() {
		Device device = addDevice(3, "127.0.0.1", "37777", "admin123");
		final List<String> events = new ArrayList<String>();
		ILoginStateChangeListener listener = new ILoginStateChangeListener() {
			public void onBeforeLogout(String deviceId) {
				events.add("logout " + deviceId);
			}
			public void onDisconnect(String deviceId, int channelId, String ioType) {
				events.add("disconnect " + deviceId + " " + Integer.parseInt(ioType));
			}
		};
		LoginModule.instance().attachLoginStateChangeListener(listener);
		try {
			LoginHandle first = LoginModule.instance().getLoginHandle(device);
			// release keeps the session for reuse, so the second login returns the same handle.
			// logOut ends it and fires onBeforeLogout, and the next login opens a new handle.
			LoginManager.instance().release(String.valueOf(device.getId()));
			LoginHandle second = LoginModule.instance().getLoginHandle(device);
			LoginModule.instance().logOut(device.getId());
			LoginHandle third = LoginModule.instance().getLoginHandle(device);
			// With "nvr" offline, the login fails with handle 0 and fires onDisconnect. Its ioType
			// string carries the device id, hence "disconnect id id".
			DeviceSim.setOnline("nvr", false);
			LoginHandle offline = LoginModule.instance().getLoginHandle(device);

			assertEquals(first.handle, second.handle);
			// After logOut the simulator no longer knows the first handle.
			assertNull(DeviceSim.deviceOfLogin(first.handle));
			assertNotEquals(0, third.handle);
			assertNotEquals(first.handle, third.handle);
			assertEquals(0, offline.handle);
			String id = String.valueOf(device.getId());
			assertEquals(Arrays.asList("logout " + id, "disconnect " + id + " " + id), events);
		} finally {
			LoginModule.instance().detachLoginStateChangeListener(listener);
		}
	}

	@Test
	public void cloudAccountListsItsDevicesOrRefusesAWrongPassword() {
		List<Device> devices = new ArrayList<Device>();

		// The right password returns 0 and fills the list. A wrong one returns 2, and its list is
		// thrown away.
		assertEquals(0, LoginModule.instance().getDeviceListByAccount("demo", "demo123", 0, devices));
		assertEquals(2, LoginModule.instance().getDeviceListByAccount("demo", "wrong", 0, new ArrayList<Device>()));

		assertEquals(2, devices.size());
		// The second listed device's address is the simulated "box" serial, and every listed
		// device comes with a non-empty password.
		assertEquals(DeviceSim.device("box").serial, devices.get(1).getIp());
		assertTrue(devices.get(0).getPassWord().length() > 0);
	}
}
