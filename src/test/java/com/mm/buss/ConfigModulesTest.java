/*
 * Exercises the remote-config managers and modules end to end against simulated devices. Each test
 * adds a device at the local host, starts an asynchronous get or set, and has every callback
 * append its arguments in order to one shared results list. The await helper polls that list while
 * idling the main looper, so callbacks posted to the UI thread actually run. Assertions read
 * values back by index, so each index depends on exactly how many values every earlier callback
 * added. setUp resets login sessions, the simulator, the demo data and the database so each test
 * starts from an empty device table. Modules that hold a callback are uninitialised or cleared in
 * finally blocks.
 */
package com.mm.buss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.CFG_SHELTER_INFO;
import com.company.NetSDK.DeviceSim;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.remoteconfig.blinddetect.BlindDetectManager;
import com.mm.android.direct.remoteconfig.encode.EncodeManager;
import com.mm.android.direct.remoteconfig.motiondetect.MotionDetectManager;
import com.mm.android.direct.remoteconfig.recordplan.RecordPlanManager;
import com.mm.buss.alarmmotion.AlarmMotionModule;
import com.mm.buss.alarmout.AlarmOutModule;
import com.mm.buss.blinddetect.GetBlindDetectTask;
import com.mm.buss.blinddetect.SetBlindDetectTask;
import com.mm.buss.color.ColorModule;
import com.mm.buss.disk.DiskModule;
import com.mm.buss.login.LoginModule;
import com.mm.buss.motiondetect.GetMotionDetectTask;
import com.mm.buss.motiondetect.SetMotionDetectTask;
import com.mm.buss.oem.OEMMoudle;
import com.mm.buss.recordplan.GetRecordPlanTask;
import com.mm.buss.recordplan.RecordPlanModule;
import com.mm.buss.recordplan.SetRecordPlanTask;
import com.mm.buss.remotedevice.FormatSDCardTask;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.params.EncodeCapOption;
import com.mm.params.EncodeCapabilities;
import com.mm.params.VideoStandar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote config modules as the config screens call them, against the simulated devices of stubs/devices.properties. */
@RunWith(RobolectricTestRunner.class)
public class ConfigModulesTest {
	/**
	 * Callback arguments are flattened into this list in arrival order. For example, a motion get
	 * adds three entries: result, alarm output count and info.
	 */
	private final List<Object> results = new ArrayList<Object>();

	@Before
	public void setUp() {
		// All sessions are logged out before the simulator reset, so no handle from an earlier
		// test is reused.
		LoginModule.instance().logOutAll();
		DeviceSim.reset();
		OEMMoudle.instance().setDemoDevices(new ArrayList<Device>());
		OEMMoudle.instance().setDefaultChnName("Channel");
		// The helper is closed first so that init and open start again on this test's application
		// context, and initDataBase then builds the phone schema.
		DBHelper.instance().close();
		DBHelper.instance().init(RuntimeEnvironment.getApplication());
		DBHelper.instance().open();
		DBHelper.instance().initDataBase(RuntimeEnvironment.getApplication(), DBHelper.DB_TYPE.PHONE);
		LoginModule.instance().init(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		LoginModule.instance().logOutAll();
	}

	/** A device reached at 127.0.0.1 and this port (37777 the recorder, 37778 the camera). */
	private Device addDevice(String port, String user, String password) {
		// The device is stored first. Its id is then taken from the devices sequence, so the
		// channel row and later lookups point at the stored record.
		Device device = new Device(0, "Dev", "127.0.0.1", port, user, password, 1, "uid", 1, 2);
		device.setDeviceType(3);
		DeviceManager.instance().addDevice(device);
		device.setId(DBHelper.instance().getSequence("devices"));
		ChannelManager.instance().insertChannelsByDid(device.getId(), 1, "Cam");
		return device;
	}

	/** Waits for the background task and runs its result on the main looper. */
	private void await(int count) throws InterruptedException {
		// Polls up to 500 rounds of 10 ms, about five seconds, and idles the main looper each
		// round so posted results are delivered. The closing assert fails if too few results
		// arrived and also if too many did.
		for (int i = 0; i < 500 && results.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, results.size());
	}

	/**
	 * All motion reads share this listener, so every read appends exactly three entries.
	 */
	private GetMotionDetectTask.OnGetMotionDetectResultListener motionGot = new GetMotionDetectTask.OnGetMotionDetectResultListener() {
		public void OnGetMotionDetectResult(int result, LoginHandle loginHandle, int alarmOutCount, CFG_MOTION_INFO motionInfo) {
			results.addAll(Arrays.<Object>asList(result, alarmOutCount, motionInfo));
		}
	};

	@Test
	public void motionDetectSetOnAChannelIsWhatTheDeviceGivesBack() throws Exception {
		Device device = addDevice("37777", "admin", "admin123");
		// The first read of channel 2 fills indices 0 to 2: result 0, 2 alarm outputs, and motion
		// detection enabled.
		MotionDetectManager.instance().getMotionDetectConfig(device, 2, motionGot);
		await(3);
		CFG_MOTION_INFO motion = (CFG_MOTION_INFO) results.get(2);
		assertEquals(Arrays.<Object>asList(0, 2, true), Arrays.<Object>asList(results.get(0), results.get(1), motion.bEnable));

		// The edits go through the manager's setters on the object the device returned, and the
		// whole object is then sent back.
		MotionDetectManager.instance().setMotionDetectEnable(motion, false);
		MotionDetectManager.instance().setRegion(motion, new byte[][] { { 0, 1 } });
		MotionDetectManager.instance().setAlarmOutMask(motion, new int[] { 1 });
		MotionDetectManager.instance().setMotionDetectConfig(device, 2, motion, new SetMotionDetectTask.OnSetMotionDetectResultListener() {
			public void OnSetMotionDetectResult(int result) {
				results.add(result);
			}
		});
		// The set result is index 3. Channel 2 is then read again (indices 4 to 6), and channel 1
		// is read last (indices 7 to 9).
		await(4);
		MotionDetectManager.instance().getMotionDetectConfig(device, 2, motionGot);
		await(7);
		MotionDetectManager.instance().getMotionDetectConfig(device, 1, motionGot);
		await(10);

		CFG_MOTION_INFO changed = (CFG_MOTION_INFO) results.get(6);
		assertEquals(0, results.get(3));
		assertFalse(changed.bEnable);
		// The region byte written as 1 comes back, and the mask array {1} appears on the device
		// side as abAlarmOutMask true.
		assertEquals(1, changed.byRegion[0][1]);
		assertTrue(changed.stuEventHandler.abAlarmOutMask);
		// Channel 1 is still enabled, so the set changed only channel 2.
		assertTrue(((CFG_MOTION_INFO) results.get(9)).bEnable);
	}

	@Test
	public void blindDetectSetByAUserWithoutTheRightIsRefusedAsNoPermission() throws Exception {
		// This user's read succeeds but its write is refused.
		Device device = addDevice("37777", "guest", "guest123");
		GetBlindDetectTask.OnGetBlindDetectResultListener got = new GetBlindDetectTask.OnGetBlindDetectResultListener() {
			public void OnGetBlindDetectResult(int result, LoginHandle loginHandle, int alarmOutCount, CFG_SHELTER_INFO info) {
				results.addAll(Arrays.<Object>asList(result, info));
			}
		};
		BlindDetectManager.instance().getBlindDetectConfig(device, 0, got);
		await(2);
		CFG_SHELTER_INFO blind = (CFG_SHELTER_INFO) results.get(1);
		// Flipping the current flag guarantees the set would change something if the device
		// accepted it.
		BlindDetectManager.instance().setBlindDetectEnable(blind, !blind.bEnable);
		BlindDetectManager.instance().setBlindDetectConfig(device, 0, blind, new SetBlindDetectTask.OnSetBlindDetectResultListener() {
			public void OnSetBlindDetectResult(int result) {
				results.add(result);
			}
		});
		await(3);
		BlindDetectManager.instance().getBlindDetectConfig(device, 0, got);
		await(5);

		assertEquals(0, results.get(0));
		// The refused set reports this error code instead of 0.
		assertEquals(-2147483623, results.get(2));
		// blind already holds the flipped value, so !blind.bEnable is the original value. The
		// re-read shows the device kept what it had.
		assertEquals(!blind.bEnable, ((CFG_SHELTER_INFO) results.get(4)).bEnable);
	}

	@Test
	public void recordPlanSavedForADayHoldsOnTheDevice() throws Exception {
		Device device = addDevice("37777", "admin", "admin123");
		GetRecordPlanTask.OnGetRecordPlanResultListener got = new GetRecordPlanTask.OnGetRecordPlanResultListener() {
			public void OnGetRecordPlanResult(int result, CFG_RECORD_INFO recordPlan) {
				results.addAll(Arrays.<Object>asList(result, recordPlan));
			}
		};
		// Reads channel 5. Day 3, section 0 starts with mask 4.
		RecordPlanManager.instance().getRecordPlanConfig(device, 5, got);
		await(2);
		CFG_RECORD_INFO plan = (CFG_RECORD_INFO) results.get(1);
		assertEquals(4, plan.stuTimeSection[3][0].dwRecordMask);
		// The new mask is 1 | 2 = 3, and the begin hour is 8. The save goes through
		// RecordPlanModule directly, not through the manager.
		plan.stuTimeSection[3][0].dwRecordMask = 1 | 2;
		plan.stuTimeSection[3][0].nBeginHour = 8;
		RecordPlanModule.instance().setRecordPlanAsync(device, 5, plan, new SetRecordPlanTask.OnSetRecordPlanResultListener() {
			public void OnSetMotionDetectResult(int result) {
				results.add(result);
			}
		});
		await(3);
		RecordPlanManager.instance().getRecordPlanConfig(device, 5, got);
		await(5);

		CFG_RECORD_INFO saved = (CFG_RECORD_INFO) results.get(4);
		// Index 2 is the set result and index 3 is the re-read result.
		assertEquals(Arrays.<Object>asList(0, 0), Arrays.asList(results.get(2), results.get(3)));
		assertEquals(3, saved.stuTimeSection[3][0].dwRecordMask);
		assertEquals(8, saved.stuTimeSection[3][0].nBeginHour);
		// Day 2 still holds mask 4, so only the edited day changed.
		assertEquals(4, saved.stuTimeSection[2][0].dwRecordMask);
	}

	@Test
	public void encodeEditsAskForMatchingCapsAndSaveWithTheChannelTitle() throws Exception {
		Device device = addDevice("37777", "admin", "admin123");
		EncodeManager.instance().setCallback(new EncodeManager.EncodeCallback() {
			public void onSetEncodeConfig(int error) {
			}
			public void onSetEncodeConfigEX(int error) {
				results.add(error);
			}
			// The resolution and encode-type updates report through this plain get callback with
			// two entries each. The EX reads add three.
			public void onGetEncodeConfig(int error, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities caps, VideoStandar standard) {
				results.addAll(Arrays.<Object>asList(error, caps));
			}
			public void onGetEncodeConfigEX(int error, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities caps,
					VideoStandar standard, ArrayList<String> names) {
				results.addAll(Arrays.<Object>asList(error, caps, names));
			}
		});
		try {
			EncodeManager.instance().getEncodeConfigEx(device, 1);
			await(3);
			// Main-stream options are taken from the first read, before any edit.
			EncodeCapOption main = ((EncodeCapabilities) results.get(1)).mainFormat[0];
			// Choosing "720" for the main stream (true) and "MJPEG" for the extra stream (false)
			// each return capabilities for that choice, at indices 3-4 and 5-6. So index 6 holds
			// the extra-stream options under MJPEG.
			EncodeManager.instance().updateResolution(device, 1, true, "720");
			await(5);
			EncodeManager.instance().updateEncodeType(device, 1, false, "MJPEG");
			await(7);
			EncodeCapOption extra = ((EncodeCapabilities) results.get(6)).extraFormat[0];
			// The manager's edited encode info is saved together with the title "Gate" for channel
			// 1. The final read puts its name list at index 10, with "Gate" at position 1.
			EncodeManager.instance().setEncodeConfigEX(device, 1, "Gate", EncodeManager.instance().getEncodeInfo());
			await(8);
			EncodeManager.instance().getEncodeConfigEx(device, 1);
			await(11);

			assertEquals(0, results.get(0));
			// The recorder reports eight channel names.
			assertEquals(8, ((List<?>) results.get(2)).size());
			assertEquals(Arrays.asList("H.264", "H.265"), main.VideoCompressionTypes);
			assertEquals(Arrays.asList("1080", "720", "D1"), main.VideoResolutionTypes);
			assertTrue(main.BitRateMin <= 1024 && 1024 <= main.BitRateMax);
			assertEquals(Arrays.asList("CIF", "QCIF"), extra.VideoResolutionTypes);
			assertEquals(12, extra.FPSMax);
			assertEquals(0, results.get(7));
			CFG_ENCODE_INFO saved = EncodeManager.instance().getEncodeInfo();
			// The "720" choice is saved as 1280x720, and the extra stream's compression field
			// reflects the MJPEG choice.
			assertArrayEquals(new int[] { 1280, 720, 5 }, new int[] { saved.stuMainStream[0].stuVideoFormat.nWidth,
					saved.stuMainStream[0].stuVideoFormat.nHeight, saved.stuExtraStream[0].stuVideoFormat.emCompression });
			assertEquals("Gate", ((List<?>) results.get(10)).get(1));
		} finally {
			// Runs even when an await or assertion fails, so the module is always uninitialised
			// before the next test.
			EncodeManager.instance().unInit();
		}
	}

	@Test
	public void alarmOutputSwitchedOnIsOnAtTheDevice() throws Exception {
		Device device = addDevice("37777", "admin", "admin123");
		AlarmOutModule.instance().setCallback(new AlarmOutModule.AlarmOutCallBack() {
			public void onIOContril(int result, ALARM_CONTROL[] alarmControl) {
				results.add(result);
			}
			public void onQueryStates(int result, ALARM_CONTROL[] alarmControl) {
				results.addAll(Arrays.<Object>asList(result, alarmControl));
			}
			public void onQueryAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] triggerMode) {
			}
			public void onSetAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] triggerMode) {
			}
		});
		try {
			AlarmOutModule.instance().queryStates(device);
			await(2);
			// The query returns two outputs. Output 1 is switched on and the whole array is sent
			// back.
			ALARM_CONTROL[] states = (ALARM_CONTROL[]) results.get(1);
			states[1].state = 1;
			AlarmOutModule.instance().ioControl(device, states);
			await(3);
			AlarmOutModule.instance().queryStates(device);
			await(5);

			assertEquals(Arrays.<Object>asList(0, 2, 0), Arrays.<Object>asList(results.get(0), states.length, results.get(2)));
			// The simulator's own output state is checked, not only the module's reply.
			assertEquals(1, DeviceSim.device("nvr").alarmOutStates[1]);
			ALARM_CONTROL[] after = (ALARM_CONTROL[]) results.get(4);
			assertEquals(Arrays.asList(0, 1), Arrays.asList((int) after[0].state, (int) after[1].state));
		} finally {
			AlarmOutModule.instance().unInit();
		}
	}

	@Test
	public void alarmInputLinkageComesWithTheIoCountsAndIsSaved() throws Exception {
		Device device = addDevice("37777", "admin", "admin123");
		AlarmMotionModule.instance().setCallback(new AlarmMotionModule.AlarmMotionCallBack() {
			public void onGetAlarmInfoConfig(int result, LoginHandle loginHandle, Integer alarmIn, Integer alarmOut,
					CFG_ALARMIN_INFO info) {
				results.addAll(Arrays.<Object>asList(result, alarmIn, alarmOut, info));
			}
			public void onSetAlarmInfoConfig(int result) {
				results.add(result);
			}
		});
		try {
			// Reads alarm input 3. The callback adds four entries: result 0, 4 inputs, 2 outputs,
			// and the info.
			AlarmMotionModule.instance().getAlarmMotionInfoAsync(device, 3);
			await(4);
			CFG_ALARMIN_INFO info = (CFG_ALARMIN_INFO) results.get(3);
			info.nAlarmType = 1;
			info.stuEventHandler.nAlarmOutLatch = 120;
			AlarmMotionModule.instance().setAlarmMotionInfo(device, 3, info);
			await(5);
			// This fresh struct is filled by the synchronous getAlarmMotionInfo, which returns 0
			// on success and does not use the callback.
			CFG_ALARMIN_INFO saved = new CFG_ALARMIN_INFO();

			assertEquals(Arrays.<Object>asList(0, 4, 2), results.subList(0, 3));
			assertEquals(0, results.get(4));
			assertEquals(0, AlarmMotionModule.instance().getAlarmMotionInfo(saved, device, 3));
			assertEquals(Arrays.asList(1, 120), Arrays.asList(saved.nAlarmType, saved.stuEventHandler.nAlarmOutLatch));
		} finally {
			AlarmMotionModule.instance().setCallback(null);
		}
	}

	@Test
	public void diskInfoShowsTheDiskEmptyAfterAFormat() throws Exception {
		Device device = addDevice("37777", "admin", "admin123");
		DiskModule.instance().setCallback(new DiskModule.DiskCallBack() {
			public void onQueryDiskInfo(int message, SDK_HARDDISK_STATE data) {
				results.addAll(Arrays.<Object>asList(message, data));
			}
		});
		try {
			// A query adds two entries, the format adds one, and the second query adds two more.
			// So the states before and after the format are at indices 1 and 4.
			DiskModule.instance().queryDiskInfo(device);
			await(2);
			// The format task runs on its own, and its listener appends a single result.
			new FormatSDCardTask(device, new FormatSDCardTask.OnFormatSDCardListener() {
				public void onFormatSDResult(int result) {
					results.add(result);
				}
			}).execute();
			await(3);
			DiskModule.instance().queryDiskInfo(device);
			await(5);

			SDK_HARDDISK_STATE before = (SDK_HARDDISK_STATE) results.get(1);
			SDK_HARDDISK_STATE after = (SDK_HARDDISK_STATE) results.get(4);
			assertEquals(Arrays.<Object>asList(0, 1, 0), Arrays.<Object>asList(results.get(0), before.dwDiskNum, results.get(3)));
			assertTrue(before.stDisks[0].dwFreeSpace < before.stDisks[0].dwVolume);
			// After the format, free space equals the full volume. Before it, free space was less.
			assertEquals(after.stDisks[0].dwVolume, after.stDisks[0].dwFreeSpace);
		} finally {
			DiskModule.instance().unInit();
		}
	}

	@Test
	public void videoColourSetIsReadBack() throws Exception {
		// Port 37778 reaches the camera rather than the recorder.
		Device device = addDevice("37778", "admin", "admin123");
		ColorModule.instance().setCallback(new ColorModule.ColorCallBack() {
			public void onGetColorConfig(int nError) {
				results.add(nError);
			}
			public void onSetColorConfig(int nError) {
				results.add(nError);
			}
		});
		try {
			// Only the first entry's contrast is set. The get then fills a separate struct in
			// place, and both callbacks add just an error code.
			AV_CFG_ChannelVideoColor color = new AV_CFG_ChannelVideoColor();
			color.stuColor[0].nContrast = 70;
			ColorModule.instance().setColorConfig(device, 0, color);
			await(1);
			AV_CFG_ChannelVideoColor read = new AV_CFG_ChannelVideoColor();
			ColorModule.instance().getColorConfig(device, 0, read);
			await(2);

			// Both callbacks add only their error code, so the whole list is two zeros.
			assertEquals(Arrays.<Object>asList(0, 0), results);
			assertEquals(70, read.stuColor[0].nContrast);
		} finally {
			ColorModule.instance().setCallback(null);
		}
	}
}
