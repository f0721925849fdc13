/*
 * Runs the cloud disk flow end to end under Robolectric. It builds fake recordings and snapshots
 * in a folder named by the test properties, logs in, and walks the device, channel and file list
 * screens by following each started activity. It then downloads every file and waits until copies
 * of the right sizes appear on the shadowed external storage. Each step depends on the activity
 * the previous one started, so the order cannot change.
 */
package com.mm.android.clouddisk;

import static com.mm.android.direct.playback.PlaybackTest.click;
import static com.mm.android.direct.playback.PlaybackTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.logic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Properties;

/** The cloud disk screens (hidden in the app), on the cloud-disk stand-in's account of stubs/clouddisk.properties. */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskTest {

	/**
	 * Writes a zero-filled file of size bytes, creating missing parent folders; later checks look
	 * only at file length.
	 */
	private static void put(File home, String path, int size) throws Exception {
		File f = new File(home, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[size]);
		}
	}

	/**
	 * Takes the activity the given screen started and asserts its class, then builds it with that
	 * intent so its extras arrive. If nothing was started, the null intent ends the test with a
	 * NullPointerException.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void loginListsDevicesChannelsAndFilesAndDownloadsTheChosenOnes() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives StatFs queries on the storage directory nonzero block counts of 1 << 20, that is
		// 1048576 each.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		Properties settings = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/clouddisk.properties")) {
			settings.load(in);
		}
		// The folder combines the Dropbox type checked on the login screen with the demo account
		// typed below.
		File home = new File(settings.getProperty("root"), "Dropbox/demo");
		if (home.exists()) {
			// Clears a previous run; reverse order deletes the deepest paths first, since
			// File.delete removes only empty directories.
			Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		}
		// Paths follow device/channel/date, with recordings in a record subfolder, giving one
		// device, two channels and three files.
		put(home, "NVR/Cam1/20240102/record/20240102120000.dav", 3000);
		put(home, "NVR/Cam1/20240102/20240102120500.jpg", 1000);
		put(home, "NVR/Cam2/20240102/20240102130000.jpg", 1000);

		CloudDiskLoginActivity login = Robolectric.buildActivity(CloudDiskLoginActivity.class).setup().get();
		assertEquals("Dropbox", ((TextView) login.findViewById(R.id.cloud_disk_type_text)).getText().toString());
		((EditText) login.findViewById(R.id.cloud_disk_account_number)).setText("demo");
		((EditText) login.findViewById(R.id.cloud_disk_password)).setText("demo123");
		click(login.findViewById(R.id.cloud_disk_login));
		// Login completes asynchronously, so poll for a queued activity; peeking leaves it in the
		// queue for next to consume.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

		CloudDiskDeviceActivity devices = next(login, CloudDiskDeviceActivity.class);
		ListView deviceList = (ListView) devices.findViewById(R.id.cloud_device_list);
		waitFor(() -> deviceList.getAdapter().getCount() == 1);
		shadowOf(deviceList).performItemClick(0);
		CloudDiskChannelActivity channels = next(devices, CloudDiskChannelActivity.class);
		ListView channelList = (ListView) channels.findViewById(R.id.cloud_channel_list);
		// Expect three rows: All, Cam1 and Cam2.
		waitFor(() -> channelList.getAdapter().getCount() == 3);
		// "All" first: the files of both channels
		shadowOf(channelList).performItemClick(0);
		CloudFileListActivity files = next(channels, CloudFileListActivity.class);
		ListView fileList = (ListView) files.findViewById(R.id.cloud_device_file_download_list);
		// the pull-to-refresh header, then the three files
		waitFor(() -> fileList.getAdapter().getCount() == 4);

		// After the title's right button and the download button, the .dav file is expected under
		// snapshot/video and the .jpg files under snapshot.
		click(files.findViewById(R.id.device_file_download_title_right));
		click(files.findViewById(R.id.file_download));
		File sd = Environment.getExternalStorageDirectory();
		// The lengths match those written by put, so a partly copied file keeps the wait going.
		waitFor(() -> new File(sd, "snapshot/video/20240102120000.dav").length() == 3000
				&& new File(sd, "snapshot/20240102120500.jpg").length() == 1000
				&& new File(sd, "snapshot/20240102130000.jpg").length() == 1000);
	}
}
