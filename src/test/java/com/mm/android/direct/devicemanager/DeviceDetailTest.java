/*
 * Drives the device-detail form the way a user does, through Robolectric: each test opens the form
 * from the device-type menu, fills in its fields, taps save, preview or next, and then checks what
 * DeviceManager, ChannelManager and AlarmChannelManager hold. setUp resets the shared rig and
 * stores one device named "Hall". Every test therefore starts with exactly one stored device, and
 * the duplicate-name and duplicate-address cases have a device to clash with. The `types` menu and
 * the `opened` intent are shared between form() and the tests, so a form's result can be handed
 * back to the menu that started it. Logins run off the test thread, so their outcome is awaited
 * with DeviceRig.waitFor rather than a single click.
 */
package com.mm.android.direct.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.company.NetSDK.DeviceSim;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.encode.EncoderManager;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.android.direct.smartconfig.SmartConfigActivity;
import com.mm.db.AlarmChannelManager;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Adding a device from the add-device menu, with the form's checks, its test login and preview, and editing it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {
	/**
	 * The device-type menu built in setUp. form() taps its rows, and one test feeds a form's
	 * result back into it.
	 */
	private Activity types;
	/**
	 * The intent the menu started last, recorded by form() so that receiveResult can return the
	 * form's answer to the menu; it stays null until form() has run.
	 */
	private Intent opened;

	@Before
	public void setUp() {
		// Resets the stored devices and the simulator, so counts such as getAllDevice(0).size()
		// start from one known device; "Hall" is the entry that the duplicate name and address
		// checks hit.
		DeviceRig.reset();
		DeviceRig.add("Hall", Device.DEV_TYPE_IP, "127.0.0.1", "37777", "admin123", 8);
		// setup() runs the whole create, start and resume sequence, so the type rows exist before
		// form() looks them up.
		types = Robolectric.buildActivity(DeviceTypeActivity.class).setup().get();
	}

	/** The form of a device type, opened as the add-device menu opens it. */
	private Activity form(int typeRow) {
		// The click makes the menu start the form. getNextStartedActivity removes that start from
		// the shadow's queue, so each call of form() sees only its own intent.
		types.findViewById(typeRow).performClick();
		opened = shadowOf(types).getNextStartedActivity();
		// Building with the captured intent gives the form the extras the menu put in it, which
		// decide what kind of device the form edits.
		return Robolectric.buildActivity(DeviceDetailActivity.class, opened).setup().get();
	}

	private static void fill(Activity form, int field, String text) {
		((EditText) form.findViewById(field)).setText(text);
	}

	/**
	 * Maps a missing error to null, so assertEquals can compare directly against the expected
	 * message or against no error.
	 */
	private static String error(Activity form, int field) {
		CharSequence error = ((EditText) form.findViewById(field)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void formChecksEachFieldThenSavesTheDeviceWithItsChannelsAndAlarmOutputs() {
		Activity form = form(R.id.device_type_ip);
		// Eighty-one 'n' characters: the char array starts as 81 zero chars, each replaced by 'n'.
		// This is long enough to trigger the name-length message.
		String longName = new String(new char[81]).replace('\0', 'n');
		// Eleven copies of a non-ASCII character. The String overload of replace is needed here
		// because the replacement is a String, not a char.
		String longPassword = new String(new char[11]).replace("\0", "密");
		// Each row starts from the valid values Lobby, 37777, admin and pw and breaks one field.
		// It then names the field that must carry the error and the message it must show; two rows
		// cover duplicates, one by name and one by address.
		Object[][] cases = {
				// name, address, port, user, password, field with the error, message
				{ "", "10.0.0.9", "37777", "admin", "pw", R.id.device_edit_name, R.string.dev_msg_name_null },
				{ "Lobby<1>", "10.0.0.9", "37777", "admin", "pw", R.id.device_edit_name, R.string.common_name_invalid },
				{ longName, "10.0.0.9", "37777", "admin", "pw", R.id.device_edit_name, R.string.remote_chn_chn_name_too_long },
				{ "Hall", "10.0.0.9", "37777", "admin", "pw", R.id.device_edit_name, R.string.dev_msg_dev_exsit },
				{ "Lobby", "10.0.0.9", "", "admin", "pw", R.id.device_edit_port, R.string.dev_msg_port_null },
				{ "Lobby", "10.0.0.9", "0", "admin", "pw", R.id.device_edit_port, R.string.dev_msg_port_invalid },
				{ "Lobby", "10.0.0.9", "65536", "admin", "pw", R.id.device_edit_port, R.string.dev_msg_port_invalid },
				{ "Lobby", "", "37777", "admin", "pw", R.id.device_edit_address, R.string.dev_msg_ip_null },
				{ "Lobby", "127.0.0.1", "37777", "admin", "pw", R.id.device_edit_address, R.string.dev_msg_dev_exsit },
				{ "Lobby", "10.0.0.9", "37777", "", "pw", R.id.device_edit_user_name, R.string.dev_msg_username_null },
				{ "Lobby", "10.0.0.9", "37777", "ad#min", "pw", R.id.device_edit_user_name, R.string.dev_msg_username_invalid },
				{ "Lobby", "10.0.0.9", "37777", "admin", longPassword, R.id.device_edit_password, R.string.dev_msg_password_invalid },
		};
		// The order matches the first five columns of each case row, so c[i] goes into fields[i].
		int[] fields = { R.id.device_edit_name, R.id.device_edit_address, R.id.device_edit_port, R.id.device_edit_user_name, R.id.device_edit_password };
		for (Object[] c : cases) {
			for (int i = 0; i < fields.length; i++) {
				// Clearing every error first stops a message left over from the previous case from
				// satisfying this case's assertion.
				fill(form, fields[i], (String) c[i]);
				((EditText) form.findViewById(fields[i])).setError(null);
			}
			// title_right_image is the form's save button, which runs the field checks.
			form.findViewById(R.id.title_right_image).performClick();
			// The name and port label the failing row, because many rows share the same name.
			assertEquals(c[0] + "/" + c[2], form.getString((Integer) c[6]), error(form, (Integer) c[5]));
			// Only "Hall" is stored, so a case that saved by mistake would fail here at once.
			assertEquals(1, DeviceManager.instance().getAllDevice(0).size());
		}

		// After the loop the fields still hold the last row, so only the over-long password needs
		// restoring. The address is switched to a mixed-case host name.
		fill(form, R.id.device_edit_password, "pw");
		fill(form, R.id.device_edit_address, "Cam.Example");
		form.findViewById(R.id.title_right_image).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// Index 1 is the new device, stored after "Hall".
		Device lobby = DeviceManager.instance().getAllDevice(0).get(1);
		assertEquals("Lobby", lobby.getDeviceName());
		// The address typed in mixed case is stored upper-cased.
		assertEquals("CAM.EXAMPLE", lobby.getIp());
		assertEquals(Device.DEV_TYPE_IP, lobby.getDeviceType());
		// A saved IP device with no login gets one channel and twenty alarm outputs.
		assertEquals(1, ChannelManager.instance().getChannelsByDid(lobby.getId()).size());
		assertEquals(20, AlarmChannelManager.instance().getAlarmChannelsByDev(lobby.getId()).size());
	}

	/** Taps the form's preview button and waits for the toast it shows or the screen to close. */
	private static void preview(final Activity form, final String toast) throws Exception {
		// Resets the toast record so that a toast from an earlier tap cannot end the wait.
		ShadowToast.reset();
		form.findViewById(R.id.preview_btn).performClick();
		// The wait ends when the form closes after a successful login or when the expected toast
		// appears. Callers that expect success pass "" and check the result afterwards.
		DeviceRig.waitFor(() -> form.isFinishing() || toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void testLoginOpensThePreviewOfTheNewDeviceOrKeepsNothingOfIt() throws Exception {
		// The P2P form is filled with a serial that the simulator does not know, so preview fails
		// with the connect-failed toast and nothing is stored.
		Activity form = form(R.id.device_type_p2p);
		fill(form, R.id.device_edit_name, "Store");
		fill(form, R.id.device_edit_sn, "simunknown01");
		fill(form, R.id.device_edit_password, "admin123");
		preview(form, form.getString(R.string.common_connect_failed));
		assertEquals(1, DeviceManager.instance().getAllDevice(0).size());

		// the serial comes from the device's label, scanned by the form's scan button
		((ViewGroup) form.findViewById(R.id.sn_row)).getChildAt(2).performClick();
		// The scan button's child 2 in the serial row starts the scanner, whose intent is taken
		// here.
		Intent scan = shadowOf(form).getNextStartedActivity();
		// Puts a QR code of "SN:<serial>,NVR" in front of the camera. The scanner reads it and
		// finishes with the serial as its result.
		CameraManager.showFrame(EncoderManager.encodeToQR("SN:" + DeviceSim.device("nvr").serial + ",NVR", 300));
		final Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		DeviceRig.waitFor(() -> scanner.isFinishing());
		// Removes the frame again once the scan has finished.
		CameraManager.showFrame(null);
		// Returns the scanner's result to the form, as the system would after the scanner closes.
		shadowOf(form).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		// The form copies only the serial out of the scanned text into its field.
		assertEquals(DeviceSim.device("nvr").serial, ((EditText) form.findViewById(R.id.device_edit_sn)).getText().toString());
		fill(form, R.id.device_edit_password, "wrong");
		// A known serial with a wrong password gives the password-error toast, and still nothing
		// is stored.
		preview(form, form.getString(R.string.login_psw_error));
		assertEquals(1, DeviceManager.instance().getAllDevice(0).size());

		fill(form, R.id.device_edit_password, "admin123");
		// With the right password the login succeeds, the device is stored and the form finishes.
		preview(form, "");
		assertTrue(form.isFinishing());
		Device store = DeviceManager.instance().getAllDevice(0).get(1);
		// A P2P device keeps its serial in the ip column.
		assertEquals(DeviceSim.device("nvr").serial, store.getIp());
		List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(store.getId());
		// The recorder's eight cameras are stored as eight normal channels.
		assertEquals(8, channels.size());
		// the recorder's second camera is a door station (devices.properties: nvr.cameras)
		assertTrue(DeviceManager.instance().getDeviceByID(store.getId()).isHasVTO());
		assertTrue(channels.get(1).isVTO());
		Intent preview = shadowOf(form).getResultIntent();
		// Result code 101 carries the channel ids under "gIds" in channel order; entry 7 is the
		// eighth channel's id.
		assertEquals(101, shadowOf(form).getResultCode());
		assertEquals(channels.get(7).getId(), (int) preview.getIntegerArrayListExtra("gIds").get(7));
		// the add-device menu hands the channels on to the device list, which opens them in live view
		shadowOf(types).receiveResult(opened, 101, preview);
		// The menu passes the same code and all eight ids on to its own caller.
		assertEquals(101, shadowOf(types).getResultCode());
		assertEquals(8, shadowOf(types).getResultIntent().getIntegerArrayListExtra("gIds").size());
	}

	@Test
	public void aDeviceAddedByItsDomainInLowerCaseLogsInAndPlaysInLiveView() throws Exception {
		// The quick-DDNS form is given the simulator's domain in lower case; login must still find
		// the device.
		Activity form = form(R.id.device_type_quick_ddns);
		fill(form, R.id.device_edit_name, "Gate");
		fill(form, R.id.device_edit_address, DeviceSim.device("nvr").domain.toLowerCase());
		fill(form, R.id.device_edit_password, "admin123");
		preview(form, "");
		assertEquals(101, shadowOf(form).getResultCode());
		// its channels open in the CCTV module's live view, as the device manager opens them
		LivePreviewFragment live = new LivePreviewFragment();
		// The form's extras, including "gIds", become the fragment's arguments.
		live.setArguments(shadowOf(form).getResultIntent().getExtras());
		// switchContent shows the fragment inside the CCTV main screen, which starts the playback.
		Robolectric.buildActivity(CCTVMainActivity.class).setup().get().switchContent(live);
		// Waits until window 0 of the play window actually plays a stream.
		DeviceRig.waitFor(() -> ((PlayWindow) live.getView().findViewById(R.id.playwindow)).isStreamPlayed(0));
	}

	@Test
	public void wifiConfigurationPairsTheCameraNamedBySerialAndOpensItsPreview() throws Exception {
		// Fakes a connected Wi-Fi network whose SSID is "Home", which the pairing screen then
		// shows.
		ConnectivityManager connectivity = (ConnectivityManager) types.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("Home");
		shadowOf((WifiManager) types.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		// The smart-config form's next button starts the pairing steps instead of saving.
		Activity form = form(R.id.device_type_smart_config);
		fill(form, R.id.device_edit_name, "Porch");
		fill(form, R.id.device_edit_sn, "simwifi00001");
		fill(form, R.id.device_edit_password, "admin123");
		form.findViewById(R.id.next_btn).performClick();
		Intent steps = shadowOf(form).getNextStartedActivity();
		final Activity config = Robolectric.buildActivity(SmartConfigActivity.class, steps).setup().get();
		assertEquals("Home", ((TextView) config.findViewById(R.id.ssid)).getText().toString());
		fill(config, R.id.wifi_pwd, "wifi-pass");
		// The music volume is set to 3 before pairing so the later assertion can check that
		// pairing leaves it unchanged.
		AudioManager audio = (AudioManager) config.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		config.findViewById(R.id.next).performClick();
		// The start-preview button exists only once pairing has finished, so its lookup serves as
		// the wait condition.
		DeviceRig.waitFor(() -> config.findViewById(R.id.start_preview) != null);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// The simulated camera is now on the Wi-Fi network, and the device is stored with its
		// serial upper-cased and port 37777.
		assertTrue(DeviceSim.device("wifi").onWifi);
		Device porch = DeviceManager.instance().getAllDevice(0).get(1);
		assertEquals(Arrays.asList("Porch", "SIMWIFI00001", "37777"), Arrays.asList(porch.getDeviceName(), porch.getIp(), porch.getPort()));
		assertEquals(20, AlarmChannelManager.instance().getAlarmChannelsByDev(porch.getId()).size());
		config.findViewById(R.id.start_preview).performClick();
		DeviceRig.waitFor(() -> config.isFinishing());
		// Starting the preview finishes the screen with 101 and the single channel's id; the form
		// then relays that to its own caller.
		assertEquals(101, shadowOf(config).getResultCode());
		int channel = ChannelManager.instance().getNormalChannelsByDid(porch.getId()).get(0).getId();
		assertEquals(Arrays.asList(channel), shadowOf(config).getResultIntent().getIntegerArrayListExtra("gIds"));
		shadowOf(form).receiveResult(steps, 101, shadowOf(config).getResultIntent());
		assertEquals(101, shadowOf(form).getResultCode());

		// paired again from a form whose hidden port still holds the IP type's: the stored camera is previewed
		Activity again = form(R.id.device_type_smart_config);
		// A second pairing of the same serial under a new name, with "80" typed into the port
		// field.
		fill(again, R.id.device_edit_name, "Porch 2");
		fill(again, R.id.device_edit_sn, "simwifi00001");
		fill(again, R.id.device_edit_password, "admin123");
		fill(again, R.id.device_edit_port, "80");
		again.findViewById(R.id.next_btn).performClick();
		final Activity repair = Robolectric.buildActivity(SmartConfigActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		fill(repair, R.id.wifi_pwd, "wifi-pass");
		repair.findViewById(R.id.next).performClick();
		DeviceRig.waitFor(() -> repair.findViewById(R.id.start_preview) != null);
		repair.findViewById(R.id.start_preview).performClick();
		DeviceRig.waitFor(() -> repair.isFinishing());
		// The same channel id comes back, so the camera already stored is previewed.
		assertEquals(Arrays.asList(channel), shadowOf(repair).getResultIntent().getIntegerArrayListExtra("gIds"));
		// No second camera is stored: only "Hall" and "Porch" remain.
		assertEquals(2, DeviceManager.instance().getAllDevice(0).size());
	}

	@Test
	public void editKeepsTheDevicesOwnNameAndAddressAndSavesTheChange() {
		// "Hall" from setUp is opened in edit mode, with the extras the device list's row menu
		// passes.
		Device hall = DeviceManager.instance().getAllDevice(0).get(0);
		// as the device list's row menu opens it
		Intent edit = new Intent().putExtra("type", "edit").putExtra("id", hall.getId()).putExtra("name", hall.getDeviceName());
		Activity form = Robolectric.buildActivity(DeviceDetailActivity.class, edit).setup().get();
		// Edit mode fills the fields from the stored device.
		assertEquals("127.0.0.1", ((EditText) form.findViewById(R.id.device_edit_address)).getText().toString());
		fill(form, R.id.device_edit_password, "changed");
		form.findViewById(R.id.title_right_image).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		Device saved = DeviceManager.instance().getDeviceByID(hall.getId());
		// Name, address and port are kept; only the password changes.
		assertEquals(Arrays.asList("Hall", "127.0.0.1", "37777", "changed"), Arrays.asList(saved.getDeviceName(), saved.getIp(), saved.getPort(), saved.getPassWord()));
	}
}
