/*
 * Checks the pure-Java helpers: TimeUtils converting between the SDK's NET_TIME, Date, epoch
 * seconds and formatted text, and StreamTypeUtils mapping preview settings to the SDK's live and
 * playback stream types. The tests need no Android runtime, so they run without Robolectric.
 */
package com.mm.logic.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.company.NetSDK.CFG_TIME_SECTION;
import com.company.NetSDK.NET_TIME;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The time and stream-type conversions that record queries, playback and push rest on. */
public class ConversionsTest {

	@Test
	public void netTimesConvertToLocalDatesSecondsAndText() {
		// Month 2 here is the same month as Calendar.FEBRUARY on the next line, so toNetTime takes
		// a 1-based month.
		NET_TIME t = TimeUtils.toNetTime(2024, 2, 29, 23, 59, 58);
		Date date = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 23, 59, 58).getTime();
		assertEquals(date, TimeUtils.NetTimeToData(t));
		assertEquals(date.getTime() / 1000, TimeUtils.NetTimeToSecode(t));
		// NetTimeToDataEX drops the time of day, giving local midnight of the same day.
		assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTime(), TimeUtils.NetTimeToDataEX(t));
		// Two seconds past 23:59:58 on the last day of the month roll the day, the month and the
		// time over at once, to 00:00:00 on the 1st.
		NET_TIME back = TimeUtils.Date2NetTime(TimeUtils.addDate(date, Calendar.SECOND, 2));
		assertEquals("2024-03-01 00:00:00", back.toString());
		assertTrue(TimeUtils.compareNetTime(t, back) < 0);
		assertTrue(TimeUtils.compareNetTime(back, t) > 0);
		assertEquals(0, TimeUtils.compareNetTime(t, TimeUtils.String2NetTime("2024-02-29 23:59:58", "yyyy-MM-dd HH:mm:ss")));
		// Text that does not match the pattern gives null, not an exception.
		assertNull(TimeUtils.String2NetTime("garbage", "yyyy-MM-dd HH:mm:ss"));
		// The result is the same instant written as fourteen digits with no separators.
		assertEquals("20240229235958", TimeUtils.getConStringByString("2024-02-29 23:59:58", "yyyy-MM-dd HH:mm:ss"));
		CFG_TIME_SECTION section = new CFG_TIME_SECTION();
		section.nBeginHour = 8;
		section.nEndHour = 17;
		section.nEndMin = 30;
		// Fields left unset print as 00, and every field is padded to two digits.
		assertEquals("08:00:00-17:30:00", TimeUtils.TimeSetionToString(section));
	}

	@Test
	public void deviceStreamSettingsMapToTheSdkStreams() {
		// preview setting 0 = main, 1 = extra; the SDK's live streams 2 = main, 3 = extra
		assertEquals(2, StreamTypeUtils.getRealPlayType(0));
		assertEquals(3, StreamTypeUtils.getRealPlayType(1));
		// record streams 1 = main, 2 = extra: instant playback keeps the live stream's kind
		assertEquals(1, StreamTypeUtils.getPlayBackTypeByRealPlayType(2));
		assertEquals(2, StreamTypeUtils.getPlayBackTypeByRealPlayType(3));
		// getAnotherPlaybackType swaps main and extra record streams, 1 and 2.
		assertEquals(2, StreamTypeUtils.getAnotherPlaybackType(1));
		assertEquals(1, StreamTypeUtils.getAnotherPlaybackType(2));
	}
}
