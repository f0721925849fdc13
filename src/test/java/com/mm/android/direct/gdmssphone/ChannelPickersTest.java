/*
 * Tests DateActivity, plus the device trees of DeviceListActivity and DeviceListPlaybackActivity.
 * Each is started with the intent extras its caller would put, and the test reads back the result
 * code and extras. setUp resets DeviceRig and adds an eight-channel "Hall" and a one-channel
 * "Gate", so row positions and channel ids are the same in every tree test. The tap helper waits
 * out the screen's double-tap guard in real time before each row click.
 */
package com.mm.android.direct.gdmssphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.mm.android.direct.devicemanager.DeviceRig;
import com.mm.db.ChannelManager;
import com.mm.db.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The channel pickers of live view, e-map and playback, and the date dialog. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPickersTest {

	/**
	 * Sets both pickers; used between two presses of OK to try one time span after another.
	 */
	private static void setTimes(Activity dialog, int startHour, int startMinute, int endHour, int endMinute) {
		TimePicker start = (TimePicker) dialog.findViewById(R.id.timePicker);
		TimePicker end = (TimePicker) dialog.findViewById(R.id.timePicker2);
		start.setCurrentHour(startHour);
		start.setCurrentMinute(startMinute);
		end.setCurrentHour(endHour);
		end.setCurrentMinute(endMinute);
	}

	@Test
	public void dateDialogReturnsTheDayAndAPictureSpanOfAtMostTenMinutes() {
		Activity dialog = Robolectric.buildActivity(DateActivity.class).setup().get();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(2024, 1, 29);
		// The first OK accepts the date; the times are set and confirmed by the second OK.
		dialog.findViewById(R.id.date_ok).performClick();
		// A span from 09:50 to 09:50 is refused with pb_time_restrict, and the dialog stays open.
		setTimes(dialog, 9, 50, 9, 50);
		dialog.findViewById(R.id.date_ok).performClick();
		assertFalse(dialog.isFinishing());
		assertEquals(dialog.getString(R.string.pb_time_restrict), ShadowToast.getTextOfLatestToast());
		setTimes(dialog, 9, 50, 11, 5);
		dialog.findViewById(R.id.date_ok).performClick();
		Intent result = shadowOf(dialog).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertEquals(2024, result.getIntExtra("year", 0));
		assertEquals(2, result.getIntExtra("month", 0));
		assertEquals(29, result.getIntExtra("day", 0));
		assertEquals(11, result.getIntExtra("endHour", 0));
		assertEquals(5, result.getIntExtra("endMinute", 0));

		// The "picture" extra turns on the ten-minute limit.
		Activity picture = Robolectric.buildActivity(DateActivity.class, new Intent().putExtra("picture", true)).setup().get();
		picture.findViewById(R.id.date_ok).performClick();
		// the start follows the end to stay within ten minutes of it
		setTimes(picture, 9, 50, 23, 59);
		picture.findViewById(R.id.date_ok).performClick();
		result = shadowOf(picture).getResultIntent();
		// End 23:59 minus ten minutes is 23:49, which replaces the 09:50 start set above; the -1
		// defaults stop a missing extra from matching.
		assertEquals(23, result.getIntExtra("startHour", 0));
		assertEquals(49, result.getIntExtra("startMinute", -1));
		assertEquals(59, result.getIntExtra("endMinute", -1));
	}

	private Device recorder, camera;

	@Before
	public void setUp() {
		// Reset before adding so that each test sees the same devices and channel ids.
		DeviceRig.reset();
		recorder = DeviceRig.add("Hall", Device.DEV_TYPE_IP, "127.0.0.1", "37777", "admin123", 8);
		camera = DeviceRig.add("Gate", Device.DEV_TYPE_IP, "127.0.0.1", "37778", "admin123", 1);
	}

	private int channel(Device device, int index) {
		// Database id of the device's channel at this index.
		return ChannelManager.instance().getChannelsByDid(device.getId()).get(index).getId();
	}

	/** Taps the row at this position as a user does, after the screen's double-tap guard (half a second). */
	private static void tap(Activity picker, int position) throws InterruptedException {
		// The guard counts real time, so the thread itself must sleep past half a second; idleFor
		// then runs anything posted on the main looper with a delay.
		Thread.sleep(510);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView list = (ListView) picker.findViewById(R.id.list_tree);
		// getChildAt uses the laid-out row at that position, so the list must already show enough
		// rows.
		list.performItemClick(list.getChildAt(position), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * openChannels carries the ids of channels already open; with no varargs it is an empty list.
	 */
	private static Intent open(String type, String source, Integer... opened) {
		return new Intent().putExtra("type", type).putExtra("source", source)
				.putIntegerArrayListExtra("openChannels", new ArrayList<Integer>(Arrays.asList(opened)));
	}

	@Test
	public void liveViewPicksAWholeDeviceOrOneChannelThatIsNotOpenYet() throws Exception {
		// rows: favourites title, devices title, Hall, Gate
		Activity multi = Robolectric.buildActivity(DeviceListActivity.class, open("multiopen", "live")).setup().get();
		ListView list = (ListView) multi.findViewById(R.id.list_tree);
		list.getChildAt(2).findViewById(R.id.device_arrow).performClick();
		tap(multi, 3);
		tap(multi, 4);
		multi.findViewById(R.id.start_parent).performClick();
		assertEquals(1, shadowOf(multi).getResultCode());
		ArrayList<Integer> ids = shadowOf(multi).getResultIntent().getIntegerArrayListExtra("gIds");
		// Nine ids come back: Hall's eight channels, then Gate's single channel last, at index 8.
		assertEquals(9, ids.size());
		assertEquals(channel(camera, 0), (int) ids.get(8));

		Activity single = Robolectric.buildActivity(DeviceListActivity.class, open("singleopen", "live", channel(recorder, 0))).setup().get();
		// Tapping Hall expands it, so rows 3 and 4 are its channels 0 and 1; channel 0 is already
		// open, so it raises the alert.
		tap(single, 2);
		tap(single, 3);
		assertFalse(single.isFinishing());
		assertEquals(single.getString(R.string.preview_chn_already_open), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tap(single, 4);
		assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
		assertEquals(channel(recorder, 1), shadowOf(single).getResultIntent().getIntExtra("channelId", 0));
		assertEquals("Hall", shadowOf(single).getResultIntent().getStringExtra("deviceName"));
	}

	@Test
	public void playbackPickReturnsTheChannelWithItsTimeSpanAndRecordType() throws Exception {
		// A whole eight-channel device is more than playback takes, so the toast shows and the
		// picker stays open.
		Activity multi = Robolectric.buildActivity(DeviceListPlaybackActivity.class, open("multiopen", "playback")).setup().get();
		((ListView) multi.findViewById(R.id.list_tree)).getChildAt(2).findViewById(R.id.device_arrow).performClick();
		multi.findViewById(R.id.start_parent).performClick();
		assertEquals(multi.getString(R.string.playback_channel_maxnum), ShadowToast.getTextOfLatestToast());
		assertFalse(multi.isFinishing());

		// a picture search over more than ten minutes is refused (the start an hour earlier)
		Activity refused = Robolectric.buildActivity(DeviceListPlaybackActivity.class, open("singleopen", "playpitcure")).setup().get();
		refused.findViewById(R.id.start_time_text).performClick();
		// The first conform accepts the date popup; a second popup with the time picker replaces
		// it.
		shadowOf(refused.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.conform).performClick();
		View times = shadowOf(refused.getApplication()).getLatestPopupWindow().getContentView();
		TimePicker start = (TimePicker) times.findViewById(R.id.timepicker);
		// Moves the start one hour back, wrapping at midnight (0 becomes 23); with a wrap the
		// start can land after the end, so either toast is accepted.
		start.setCurrentHour((start.getCurrentHour() + 23) % 24);
		times.findViewById(R.id.conform).performClick();
		tap(refused, 2);
		tap(refused, 4);
		assertFalse(refused.isFinishing());
		assertTrue(Arrays.asList(refused.getString(R.string.pb_picture_time_invalid), refused.getString(R.string.playback_time_invalid))
				.contains(ShadowToast.getTextOfLatestToast()));

		// the last hour, alarm recordings
		Activity single = Robolectric.buildActivity(DeviceListPlaybackActivity.class, open("singleopen", "playback")).setup().get();
		// With alarm ticked, playbackType comes back as 1, and the default span is one hour,
		// 3600000 ms.
		single.findViewById(R.id.alarm_checkbox).performClick();
		tap(single, 2);
		tap(single, 4);
		Intent result = shadowOf(single).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
		assertEquals(channel(recorder, 1), result.getIntExtra("channelId", 0));
		assertEquals(1, result.getIntExtra("playbackType", -2));
		Date from = (Date) result.getSerializableExtra("startTime");
		Date to = (Date) result.getSerializableExtra("endTime");
		assertEquals(3600000L, to.getTime() - from.getTime());
	}
}
