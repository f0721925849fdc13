package com.mm.android.direct.gdmssphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The channel pickers of live view, e-map and playback, and the date dialog. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPickersTest {

	private static void setTimes(Activity dialog, int startHour, int startMinute, int endHour, int endMinute) {
		TimePicker start = (TimePicker) dialog.findViewById(R.id.timePicker);
		TimePicker end = (TimePicker) dialog.findViewById(R.id.timePicker2);
		end.setCurrentHour(endHour);
		end.setCurrentMinute(endMinute);
		start.setCurrentHour(startHour);
		start.setCurrentMinute(startMinute);
	}

	@Test
	public void dateDialogReturnsTheDayAndAPictureSpanOfAtMostTenMinutes() {
		Activity dialog = Robolectric.buildActivity(DateActivity.class).setup().get();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(2024, 1, 29);
		dialog.findViewById(R.id.date_ok).performClick();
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

		Activity picture = Robolectric.buildActivity(DateActivity.class, new Intent().putExtra("picture", true)).setup().get();
		picture.findViewById(R.id.date_ok).performClick();
		// the end follows the start to stay within ten minutes of it
		setTimes(picture, 9, 50, 23, 59);
		picture.findViewById(R.id.date_ok).performClick();
		result = shadowOf(picture).getResultIntent();
		assertEquals(9, result.getIntExtra("endHour", 0));
		assertEquals(59, result.getIntExtra("endMinute", -1));
	}
}
