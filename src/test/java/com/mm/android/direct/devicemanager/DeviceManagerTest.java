/*
 * Exercises the device list fragment, hosted alone by DeviceRig.host, with the two devices stored
 * in setUp. menu() taps a row and then an entry of the popup it opens. next() waits for the screen
 * that entry starts and checks its class. Tests then read intent extras, the database tables and
 * the simulator's state. Later tests reach the list through the add-device menu, a scanned device
 * card, the cloud account import and the CCTV module's live view.
 */
package com.mm.android.direct.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.company.NetSDK.DeviceSim;
import com.google.zxing.client.android.camera.CameraManager;
import com.mm.android.direct.push.PushHelper;
import com.mm.android.direct.remoteconfig.TeleConfigListActivity;
import com.mm.android.direct.remoteconfig.alarmout.AlarmOutActivity;
import com.mm.android.direct.remoteconfig.disk.DiskStateActivity;
import com.mm.buss.login.LoginModule;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.db.AlarmChannel;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.PushItem;
import com.mm.db.PushManager;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The device manager of the CCTV side menu: the device list, its row menu, delete, device cards. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
	private Application app;
	/**
	 * These are stored in this order, so the recorder is list row 0 and the camera row 1, as the
	 * id checks in rowMenuOpensEachScreenOfTheDevice confirm.
	 */
	private Device recorder, camera;

	@Before
	public void setUp() {
		app = DeviceRig.reset();
		recorder = DeviceRig.add("Hall", Device.DEV_TYPE_IP, "127.0.0.1", "37777", "admin123", 8);
		camera = DeviceRig.add("Gate", Device.DEV_TYPE_IP, "127.0.0.1", "37778", "admin123", 1);
	}

	/** Taps the device row at this list position (after the pull-to-refresh header) and then a menu entry. */
	private void menu(FragmentActivity host, int row, int entry) {
		tapRow(host, row);
		// The menu is the latest popup window the application showed, and the entry is looked up
		// in its content view.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	private Intent next(FragmentActivity host, Class<?> screen) throws Exception {
		// peek leaves the intent queued while waiting, so the following get consumes exactly that
		// one.
		DeviceRig.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void rowMenuOpensEachScreenOfTheDevice() throws Exception {
		FragmentActivity host = DeviceRig.host(new DeviceManagerFragment());
		// The adapter counts one more item than there are devices, the header noted at menu, hence
		// the -1.
		assertEquals(2, ((ListView) host.findViewById(R.id.device_listview)).getAdapter().getCount() - 1);

		menu(host, 1, R.id.devicemanager_rename);
		Intent edit = next(host, DeviceDetailActivity.class);
		assertEquals("edit", edit.getStringExtra("type"));
		assertEquals(camera.getId(), edit.getIntExtra("id", -1));

		menu(host, 0, R.id.devicemanager_remote);
		assertEquals(recorder.getId(), next(host, TeleConfigListActivity.class).getIntExtra("id", -1));

		menu(host, 0, R.id.devicemanager_disk);
		assertEquals(recorder.getId(), next(host, DiskStateActivity.class).getIntExtra("deviceId", -1));

		// The recorder's second trigger mode is set to 1 in the simulator first. The alarm-output
		// screen must then receive two outputs, the second in state 1.
		DeviceSim.device("nvr").triggerModes[1] = 1;
		menu(host, 0, R.id.devicemanager_alarm);
		Intent alarm = next(host, AlarmOutActivity.class);
		@SuppressWarnings("unchecked")
		List<AlarmChannel> outputs = (List<AlarmChannel>) alarm.getSerializableExtra("alarmout_channel");
		assertEquals(2, outputs.size());
		assertEquals(1, outputs.get(1).getState());
	}

	@Test
	public void deletingADeviceStopsItsPushOnTheDeviceFirst() throws Exception {
		// Seeds the registration id reg-1, the same id the subscription below is made with.
		app.getSharedPreferences("com.google.android.c2dm", 0).edit().putString("dm_registration", "reg-1").commit();
		HashMap<String, ArrayList<Integer>> events = new HashMap<String, ArrayList<Integer>>();
		events.put("VideoMotion", new ArrayList<Integer>(Arrays.asList(0)));
		long handle = LoginModule.instance().getLoginHandle(recorder).handle;
		// Subscribes VideoMotion on channel 0 for 86400 seconds through a real login handle. The
		// matching local push row expires 86400000 ms, one day, later.
		assertTrue(PushHelper.instance().startPushAlarm(handle, "reg-1", 86400, events, recorder.getUid(), "Hall"));
		int channel = ChannelManager.instance().getChannelsByDid(recorder.getId()).get(0).getId();
		PushManager.instance().insertPushItem(new PushItem(channel, recorder.getId(), recorder.getUid(), "VideoMotion", 0, System.currentTimeMillis() + 86400000L));
		// This precondition makes the empty check after delete show that the delete removed the
		// subscription on the device.
		assertFalse(DeviceSim.device("nvr").pushSubscriptions.isEmpty());

		FragmentActivity host = DeviceRig.host(new DeviceManagerFragment());
		menu(host, 0, R.id.devicemanager_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The row disappears only after work the looper carries, so its absence is polled.
		DeviceRig.waitFor(() -> DeviceManager.instance().getDeviceByID(recorder.getId()) == null);

		// The delete must clear the simulator's subscriptions, the channels and the local push
		// rows, leaving one device in the list.
		assertTrue(DeviceSim.device("nvr").pushSubscriptions.isEmpty());
		assertTrue(ChannelManager.instance().getChannelsByDid(recorder.getId()).isEmpty());
		assertFalse(PushManager.instance().isDeviceSubscribed(recorder.getId()));
		assertEquals(1, ((ListView) host.findViewById(R.id.device_listview)).getAdapter().getCount() - 1);

		// without subscriptions the device goes at once
		menu(host, 0, R.id.devicemanager_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DeviceRig.waitFor(() -> DeviceManager.instance().getAllDevice(0).isEmpty());
	}

	private void tapRow(FragmentActivity host, int row) {
		ListView list = (ListView) host.findViewById(R.id.device_listview);
		// Draining the looper first lets the list lay out its children, because getChildAt returns
		// only laid-out views. The +1 skips the header.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(row + 1), row + 1, 0);
	}

	@Test
	public void deviceCardOfChosenDevicesImportsOnAnotherPhoneWithoutThoseItHas() throws Exception {
		// There are eleven devices in all. login, title_rightex_image, then login must give the
		// dev_ouput_max toast. A second title_rightex_image tap, choosing rows 0 and 1, and login
		// then open the QR card.
		for (int i = 0; i < 9; i++) {
			DeviceRig.add("Cam " + i, Device.DEV_TYPE_IP, "10.0.0." + i, "37777", "pw", 1);
		}
		FragmentActivity host = DeviceRig.host(new DeviceManagerFragment());
		host.findViewById(R.id.login).performClick();
		host.findViewById(R.id.title_rightex_image).performClick();
		host.findViewById(R.id.login).performClick();
		assertEquals(host.getString(R.string.dev_ouput_max), ShadowToast.getTextOfLatestToast());
		host.findViewById(R.id.title_rightex_image).performClick();
		tapRow(host, 0);
		tapRow(host, 1);
		host.findViewById(R.id.login).performClick();
		Activity card = Robolectric.buildActivity(QRCodeActivity.class, next(host, QRCodeActivity.class)).setup().get();
		// The card's image is kept as a bitmap so the scanner after the reset can be shown it.
		Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();

		// another phone, which has the camera already, scans the card from its add-device menu
		DeviceRig.reset();
		DeviceRig.add("Gate", Device.DEV_TYPE_IP, "127.0.0.1", "37778", "admin123", 1);
		FragmentActivity other = DeviceRig.host(new DeviceManagerFragment());
		other.findViewById(R.id.title_right_image).performClick();
		Intent add = shadowOf(other).getNextStartedActivity();
		Activity types = Robolectric.buildActivity(DeviceTypeActivity.class, add).setup().get();
		types.findViewById(R.id.title_right_image).performClick();
		Intent scan = shadowOf(types).getNextStartedActivity();
		CameraManager.showFrame(code);
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		DeviceRig.waitFor(() -> scanner.isFinishing());
		CameraManager.showFrame(null);
		shadowOf(types).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

		shadowOf(other).receiveResult(add, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		// The dialog message is dev_import_num formatted with 1, the number of devices actually
		// added.
		assertEquals(String.format(other.getString(R.string.dev_import_num), 1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(2, ((ListView) other.findViewById(R.id.device_listview)).getAdapter().getCount() - 1);
		List<Device> devices = DeviceManager.instance().getAllDevice(0);
		assertEquals(2, devices.size());
		Device hall = devices.get(1);
		assertEquals(Arrays.asList("Hall", "127.0.0.1", "37777", "admin123"), Arrays.asList(hall.getDeviceName(), hall.getIp(), hall.getPort(), hall.getPassWord()));
		// Hall keeps its name, address, port and password from the card but gets one channel, not
		// the 8 it had before the reset.
		assertEquals(1, ChannelManager.instance().getChannelsByDid(hall.getId()).size());
	}

	@Test
	public void cloudAccountImportsItsNewDevicesAndTheListRefreshesFromTheStoredAccount() throws Exception {
		// This third stored device makes the counts start at 3 here.
		DeviceRig.add("box", Device.DEV_TYPE_IP, "10.1.1.1", "37777", "pw", 1);
		Activity types = Robolectric.buildActivity(DeviceTypeActivity.class).setup().get();
		types.findViewById(R.id.device_type_import_cloud).performClick();
		Intent opened = shadowOf(types).getNextStartedActivity();
		final Activity cloud = Robolectric.buildActivity(DDNSManagerActivity.class, opened).setup().get();
		assertEquals(View.VISIBLE, cloud.findViewById(R.id.login_layout).getVisibility());
		((EditText) cloud.findViewById(R.id.ddns_username)).setText("demo");
		((EditText) cloud.findViewById(R.id.ddns_password)).setText("wrong");
		cloud.findViewById(R.id.ddns_login).performClick();
		final String refused = cloud.getString(R.string.common_msg_pwd_modify_login_error);
		// With the wrong password the wait ends on the login error toast, and no device is
		// imported.
		DeviceRig.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, DeviceManager.instance().getAllDevice(0).size());

		((EditText) cloud.findViewById(R.id.ddns_password)).setText("demo123");
		cloud.findViewById(R.id.ddns_login).performClick();
		DeviceRig.waitFor(() -> cloud.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cloud).getResultCode());
		List<Device> devices = DeviceManager.instance().getAllDevice(0);
		// The right password imports one device, stored fourth, named nvr, addressed by its serial
		// on port 37777, with one channel.
		assertEquals(4, devices.size());
		Device imported = devices.get(3);
		assertEquals(Arrays.asList("nvr", DeviceSim.device("nvr").serial, "37777"), Arrays.asList(imported.getDeviceName(), imported.getIp(), imported.getPort()));
		assertEquals(1, ChannelManager.instance().getChannelsByDid(imported.getId()).size());

		// the refresh of the device list imports again from the stored account, once
		DeviceManager.instance().delDeviceById(imported.getId());
		FragmentActivity host = DeviceRig.host(new DeviceManagerFragment());
		host.findViewById(R.id.refrash).performClick();
		final String refreshed = host.getString(R.string.ddns_dev_refresh);
		DeviceRig.waitFor(() -> refreshed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, ((ListView) host.findViewById(R.id.device_listview)).getAdapter().getCount() - 1);
		// Cleared so that the second wait cannot be ended by the first refresh's toast. The count
		// staying at 4 shows the second refresh adds no duplicate.
		ShadowToast.reset();
		host.findViewById(R.id.refrash).performClick();
		DeviceRig.waitFor(() -> refreshed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, DeviceManager.instance().getAllDevice(0).size());
	}

	@Test
	public void deviceAddedWithPreviewOpensInLiveViewOfTheCctvModule() throws Exception {
		CCTVMainActivity module = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
		// the side menu's device manager entry
		module.switchContent(new DeviceManagerFragment());
		// Idling runs any work switchContent posted, so the fragment's title button exists before
		// it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		module.findViewById(R.id.title_right_image).performClick();
		Intent add = shadowOf(module).getNextStartedActivity();
		assertEquals(DeviceTypeActivity.class.getName(), add.getComponent().getClassName());
		// the add-device menu hands on the new device's channels (see DeviceDetailTest)
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Channel channel : ChannelManager.instance().getNormalChannelsByDid(recorder.getId())) {
			ids.add(channel.getId());
		}
		// Delivered as if the add-device menu had returned REQUEST_STARTPREVIEW with the
		// recorder's normal channel ids. The module must then show LivePreviewFragment and play
		// stream 0.
		shadowOf(module).receiveResult(add, DeviceManagerFragment.REQUEST_STARTPREVIEW, new Intent().putIntegerArrayListExtra("gIds", ids));
		DeviceRig.waitFor(() -> LivePreviewFragment.instance != null && LivePreviewFragment.instance.isVisible());
		final PlayWindow window = (PlayWindow) LivePreviewFragment.instance.getView().findViewById(R.id.playwindow);
		DeviceRig.waitFor(() -> window.isStreamPlayed(0));
	}
}
