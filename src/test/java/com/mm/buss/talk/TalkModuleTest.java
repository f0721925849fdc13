/*
 * Drives TalkModule start and stop against a simulated camera, with the test class itself as the
 * talk callback. Each callback appends a tagged array to results, and awaitResult idles the main
 * looper until one arrives and then removes it, so results are consumed in order. setUp registers
 * the camera on port 37778 with one channel and installs the callback. SimTalk.talkOf shows from
 * the device side whether a talk is open and how much audio it received.
 */
package com.mm.buss.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.company.NetSDK.SimTalk;
import com.mm.android.direct.devicemanager.DeviceRig;
import com.mm.buss.login.LoginModule;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.params.IN_StartTalkParam;
import com.mm.params.IN_StopTalkParam;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Talk with the simulated camera of stubs/devices.properties, as the preview screens start and stop it. */
@RunWith(RobolectricTestRunner.class)
public class TalkModuleTest implements TalkModule.TalkCallBack {
	/**
	 * Queue of callback results. Each entry starts with "start" or "stop".
	 */
	private final List<Object[]> results = new ArrayList<Object[]>();
	private Device camera;

	@Before
	public void setUp() {
		Application app = DeviceRig.reset();
		camera = new Device(0, "Cam", "127.0.0.1", "37778", "admin", "admin123", 1, "uid-ipc", 1, 2);
		camera.setDeviceType(3);
		DeviceManager.instance().addDevice(camera);
		camera.setId(DBHelper.instance().getSequence("devices"));
		ChannelManager.instance().insertChannelsByDid(camera.getId(), 1, "Cam");
		TalkModule.instance().setCallback(this);
	}

	@After
	public void tearDown() {
		// tearDown always expects a stop result, even when no talk was opened as in the
		// wrong-password test, because awaitResult fails when none arrives.
		TalkModule.instance().stopTalk(new IN_StopTalkParam());
		awaitResult();
		LoginModule.instance().logOutAll();
	}

	@Override
	public void onStartTalkResult(int result, int talkIndex, int deviceId, TalkOutParam outParam) {
		// A start entry holds the tag, result, talk index, device id and error code, at indices 0
		// to 4.
		results.add(new Object[] {"start", result, talkIndex, deviceId, outParam.errorCode});
	}

	@Override
	public void onStopTalkResult(int result) {
		results.add(new Object[] {"stop", result});
	}

	/** The next result, delivered on the UI thread. */
	private Object[] awaitResult() {
		// The looper is idled before sleeping, so an already posted result is taken at once. It
		// waits at most about five seconds.
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Wrapped as an AssertionError because tearDown and the other callers do not
				// declare InterruptedException.
				throw new AssertionError(e);
			}
		}
		assertTrue("no talk result", !results.isEmpty());
		return results.remove(0);
	}

	private void startTalk(Device device) {
		IN_StartTalkParam param = new IN_StartTalkParam();
		// The index 2 set here comes back as talkIndex in the start result.
		param.mIndex = 2;
		param.mLoginDevice = device;
		TalkModule.instance().startTalk(param);
	}

	@Test
	public void talkStartsSendsTheMicrophoneAndStops() throws InterruptedException {
		startTalk(camera);
		Object[] started = awaitResult();

		assertEquals("start", started[0]);
		assertEquals(0, started[1]);
		assertEquals(2, started[2]);
		assertEquals(camera.getId(), started[3]);
		assertEquals(camera.getId(), TalkModule.instance().getDeviceId());
		SimTalk.Talk talk = SimTalk.talkOf("ipc");
		assertNotNull(talk);
		// Gives the microphone stream 200 ms to send audio before the byte count is checked.
		Thread.sleep(200);
		assertTrue("the device hears the microphone", talk.bytesReceived > 0);

		TalkModule.instance().stopTalk(new IN_StopTalkParam());
		Object[] stopped = awaitResult();

		assertEquals("stop", stopped[0]);
		assertEquals(0, stopped[1]);
		assertNull(SimTalk.talkOf("ipc"));
		// A device id of -1 after stopping means no talk is bound to any device.
		assertEquals(-1, TalkModule.instance().getDeviceId());
	}

	@Test
	public void secondTalkFailsWithSessionExistsAndFirstGoesOn() {
		startTalk(camera);
		awaitResult();

		// A second start on the same camera while the first is open fails with result -1 and error
		// code 4. The first talk stays open and bound.
		startTalk(camera);
		Object[] second = awaitResult();

		assertEquals(-1, second[1]);
		assertEquals(4, second[4]);
		assertNotNull(SimTalk.talkOf("ipc"));
		assertEquals(camera.getId(), TalkModule.instance().getDeviceId());
	}

	@Test
	public void talkWithWrongPasswordReportsTheLoginError() {
		// The password is wrong and no channel is inserted. The start fails with result -3 and
		// carries the login error code, and no talk opens on the camera.
		Device wrong = new Device(0, "Cam2", "127.0.0.1", "37778", "admin", "nope", 1, "uid-2", 1, 2);
		wrong.setDeviceType(3);
		DeviceManager.instance().addDevice(wrong);
		wrong.setId(DBHelper.instance().getSequence("devices"));

		startTalk(wrong);
		Object[] failed = awaitResult();

		assertEquals(-3, failed[1]);
		assertEquals(-2147483548, failed[4]);
		assertNull(SimTalk.talkOf("ipc"));
	}
}
