/*
 * Drives two screens straight from the intents their callers would build, against the simulated
 * camera "ipc" that DeviceRig stores, and checks what each shows and what it changes on the
 * simulator and in the device store. Each test sets up the screen, clicks through it, and uses
 * DeviceRig.waitFor wherever the screen's work finishes after the click returns.
 */
package com.mm.android.direct.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.company.NetSDK.DeviceSim;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens the first commit never starts, started with the extras their callers would put. */
@RunWith(RobolectricTestRunner.class)
public class HiddenScreensTest {
	/**
	 * Rebuilt by setUp after DeviceRig.reset, so a password changed by one test never reaches the
	 * next.
	 */
	private Device camera;

	@Before
	public void setUp() {
		DeviceRig.reset();
		camera = DeviceRig.add("Cam", Device.DEV_TYPE_IP, "127.0.0.1", "37778", "admin123", 1);
	}

	@Test
	public void sdCardStateRefreshesAndFormatsTheCard() throws Exception {
		final DeviceSim.Device sim = DeviceSim.device("ipc");
		sim.diskFreeMB = 8192;
		// The space extras are megabytes, as the first assertions show: 1024 / 1024 is "1.00 GB"
		// used and 512 / 1024 is "0.50 GB" free.
		Intent in = new Intent().putExtra("DeviceId", camera.getId()).putExtra("UsedSpace", 1024).putExtra("UnuseSpace", 512);
		final Activity screen = Robolectric.buildActivity(SDCardStateActivity.class, in).setup().get();
		final TextView used = (TextView) screen.findViewById(R.id.device_sdcard_used_text);
		assertEquals("1.00 GB", used.getText().toString());
		assertEquals("0.50 GB", ((TextView) screen.findViewById(R.id.device_sdcard_unuse_text)).getText().toString());

		// Refreshing reads the simulator's disk, so free becomes 8192 / 1024 = "8.00 GB" and used
		// becomes total minus free; waitFor polls until the used text leaves the value taken from
		// the extras.
		screen.findViewById(R.id.device_sdcard_save_state).performClick();
		DeviceRig.waitFor(() -> !"1.00 GB".equals(used.getText().toString()));
		assertEquals(String.format("%.2f GB", (sim.diskMB - 8192) / 1024.0f), used.getText().toString());
		assertEquals("8.00 GB", ((TextView) screen.findViewById(R.id.device_sdcard_unuse_text)).getText().toString());

		// Format only goes to the device after the positive button of the confirmation dialog; the
		// simulator then counts one format and reports the whole disk free.
		screen.findViewById(R.id.device_sdcard_format).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DeviceRig.waitFor(() -> sim.formats == 1 && screen.getString(R.string.dev_sdcard_format_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(sim.diskMB, sim.diskFreeMB);
	}

	@Test
	public void forcedPasswordChangeSetsTheNewAdminPasswordAndOpensThePreview() throws Exception {
		DeviceSim.device("ipc").password = "admin";
		camera.setPassWord("admin");
		DeviceManager.instance().updateDevice(camera);
		// The device is read back after updateDevice, so the screen receives the changed password
		// both as the object and as its id.
		Intent in = new Intent().putExtra("device", DeviceManager.instance().getDeviceByID(camera.getId())).putExtra("deviceID", camera.getId());
		final Activity screen = Robolectric.buildActivity(DeviceForceChangePwd.class, in).setup().get();
		// blanks only: save stays off, no empty password goes to the device
		((EditText) screen.findViewById(R.id.device_force_new_pwd)).setText("  ");
		((EditText) screen.findViewById(R.id.device_force_confirm_pwd)).setText("  ");
		// Fields holding only spaces must keep save disabled.
		assertFalse(screen.findViewById(R.id.device_force_change_pwd_save_btn).isEnabled());
		((EditText) screen.findViewById(R.id.device_force_new_pwd)).setText("n3w-secret");
		((EditText) screen.findViewById(R.id.device_force_confirm_pwd)).setText("other");
		// Mismatched fields are refused with an error on the confirm field and nothing is sent.
		screen.findViewById(R.id.device_force_change_pwd_save_btn).performClick();
		assertEquals(screen.getString(R.string.common_msg_pwd_modify_dif_pwd), ((EditText) screen.findViewById(R.id.device_force_confirm_pwd)).getError().toString());

		((EditText) screen.findViewById(R.id.device_force_confirm_pwd)).setText("n3w-secret");
		screen.findViewById(R.id.device_force_change_pwd_save_btn).performClick();
		// Saving completes asynchronously; the screen finishes only once the simulator holds the
		// new password.
		DeviceRig.waitFor(() -> screen.isFinishing());
		assertEquals(101, shadowOf(screen).getResultCode());
		assertEquals("n3w-secret", DeviceSim.device("ipc").password);
		assertEquals("n3w-secret", DeviceManager.instance().getDeviceByID(camera.getId()).getPassWord());
		// The result carries the ids of the channels to preview, under "gIds"; the first one must
		// be the camera's first normal channel.
		ArrayList<Integer> ids = shadowOf(screen).getResultIntent().getIntegerArrayListExtra("gIds");
		assertEquals(ChannelManager.instance().getNormalChannelsByDid(camera.getId()).get(0).getId(), (int) ids.get(0));
	}
}
