/*
 * Runs a device card through a full round trip: ten IP devices become a QR payload, the payload is
 * shown as a camera frame, ZxingView decodes it, and the decoded text is imported twice into a
 * freshly set-up phone database. The first import must add all ten devices, and the second must
 * add none and report the stored ids as already present.
 */
package com.mm.buss.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.Result;
import com.google.zxing.client.android.IHandleDecodeListener;
import com.google.zxing.client.android.ZxingView;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.encode.EncoderManager;
import com.mm.buss.oem.OEMMoudle;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Device cards: exported as a QR code, scanned from a camera frame, imported into the list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCardTest {

	@Test
	public void exportedCardScansBackAndImportsItsDevicesOnce() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		OEMMoudle.instance().setDemoDevices(Collections.<Device>emptyList());
		OEMMoudle.instance().setDemoGroups(Collections.emptyList());
		OEMMoudle.instance().setDefaultChnName("Channel");
		// The database is closed, then initialised and opened again, with empty demo devices and
		// groups, before the imports write into it.
		DBHelper.instance().close();
		DBHelper.instance().init(activity);
		DBHelper.instance().open();
		DBHelper.instance().initDataBase(activity, DBHelper.DB_TYPE.PHONE);

		ArrayList<Device> card = new ArrayList<Device>();
		for (int i = 1; i <= 10; i++) {
			// Ports run 37771 to 37779, and i = 10 gives 37770. The non-ASCII name and password
			// characters check that text survives encoding and decoding.
			Device d = new Device(0, "Hall " + i + " 门", "10.0.0." + i, "3777" + (i % 10), "admin", "pässwörd" + i, 4, null, 1, 2);
			d.setDeviceType(Device.DEV_TYPE_IP);
			card.add(d);
		}
		String payload = DeviceModule.instance().creatQRCodeString(card);
		assertNotNull(payload);

		// the scanner reads the card from a camera frame
		CameraManager.showFrame(EncoderManager.encodeToQR(payload, 400));
		// A one-element array lets the anonymous listener hand the decoded text back to the test.
		final String[] scanned = new String[1];
		ZxingView view = new ZxingView(activity, null);
		view.init(activity, new IHandleDecodeListener() {
			public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
				scanned[0] = rawResult.getText();
			}
		});
		view.onResume();
		// Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper so posted decode
		// callbacks run, and stops once text arrives.
		for (int i = 0; i < 500 && scanned[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		view.onPause();
		CameraManager.showFrame(null);
		assertEquals(payload, scanned[0]);

		HashMap<Integer, List<Integer>> imported = DeviceModule.instance().parseQRResultWithExists(scanned[0]);
		// Key 0 holds ids of newly added devices, and key -1 holds ids of devices already present.
		assertEquals(10, imported.get(0).size());
		assertTrue(imported.get(-1).isEmpty());
		Device first = DeviceManager.instance().getDeviceByID(imported.get(0).get(0));
		assertEquals("Hall 1 门", first.getDeviceName());
		assertEquals("10.0.0.1", first.getIp());
		assertEquals("37771", first.getPort());
		assertEquals("pässwörd1", first.getPassWord());
		assertEquals(Device.DEV_TYPE_IP, first.getDeviceType());
		// 2 is the last constructor argument given in the loop above.
		assertEquals(2, first.getPlaybackType());
		// the same card again finds every device present, under the ids that they are stored with
		List<Integer> stored = imported.get(0);
		imported = DeviceModule.instance().parseQRResultWithExists(scanned[0]);
		assertTrue(imported.get(0).isEmpty());
		assertEquals(stored, imported.get(-1));
	}
}
