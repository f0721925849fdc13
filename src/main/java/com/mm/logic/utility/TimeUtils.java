/*
 * Static helpers that turn SDK time structs, Date, Calendar, seconds since 1970 and formatted text
 * into one another, always in the phone's default time zone through Calendar.getInstance and
 * SimpleDateFormat. Conversions run Date to Calendar to NET_TIME, and back through NetTimeToData,
 * which the seconds and compare helpers build on. Parsing and formatting use Locale.US, so digits
 * and month names do not follow the phone's language.
 */
package com.mm.logic.utility;

import com.company.NetSDK.CFG_TIME_SECTION;
import com.company.NetSDK.NET_TIME;
import com.mm.android.direct.utility.NetSDKUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between the SDK's NET_TIME (local time, month 1-12), Date, Calendar, seconds
 * since 1970 and text.
 */
public class TimeUtils {

	public static NET_TIME toNetTime(int year, int month, int day, int hour, int minute, int second) {
		NET_TIME time = new NET_TIME();
		time.dwYear = year;
		time.dwMonth = month;
		time.dwDay = day;
		time.dwHour = hour;
		time.dwMinute = minute;
		time.dwSecond = second;
		return time;
	}

	public static NET_TIME Calendar2NetTime(Calendar cal) {
		// Calendar months run 0 to 11, so one is added; a Calendar in March gives dwMonth 3.
		return toNetTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
	}

	public static Calendar Date2Calendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	public static NET_TIME Date2NetTime(Date date) {
		return Calendar2NetTime(Date2Calendar(date));
	}

	/** null when the text does not match the format */
	public static NET_TIME String2NetTime(String time, String format) {
		try {
			// The pattern is built on each call, so a malformed pattern string throws
			// IllegalArgumentException, which is not caught here.
			return Date2NetTime(new SimpleDateFormat(format, Locale.US).parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Date NetTimeToData(NET_TIME time) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the milliseconds and all other fields first, so the Date falls on a whole
		// second; the Calendar is lenient, so a dwDay of 32 in January rolls into February 1.
		cal.clear();
		cal.set(time.dwYear, time.dwMonth - 1, time.dwDay, time.dwHour, time.dwMinute, time.dwSecond);
		return cal.getTime();
	}

	/** the midnight that starts the day of the time */
	public static Date NetTimeToDataEX(NET_TIME time) {
		return NetTimeToData(toNetTime(time.dwYear, time.dwMonth, time.dwDay, 0, 0, 0));
	}

	public static long NetTimeToSecode(NET_TIME time) {
		// Milliseconds since 1970 divided by 1000, with the struct read as wall time in the
		// default time zone.
		return NetTimeToData(time).getTime() / 1000;
	}

	/** below 0, 0 or above 0 as the first time is earlier than, equal to or later than the second */
	public static int compareNetTime(NET_TIME first, NET_TIME second) {
		// Comparing seconds rather than fields means lenient overflow counts, so 23:59:60 equals
		// the next day's 00:00:00.
		long diff = NetTimeToSecode(first) - NetTimeToSecode(second);
		return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
	}

	public static String Date2String(Date date, String format) {
		return new SimpleDateFormat(format, Locale.US).format(date);
	}

	/** a time written in the given format, as the digits yyyyMMddHHmmss (for file names) */
	public static String getConStringByString(String time, String format) {
		try {
			// On a parse failure the input text comes back unchanged, not in the digit form.
			return Date2String(new SimpleDateFormat(format, Locale.US).parse(time), "yyyyMMddHHmmss");
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
	}

	/** "HH:mm:ss-HH:mm:ss" */
	public static String TimeSetionToString(CFG_TIME_SECTION section) {
		return NetSDKUtils.sectionTime2Str(section);
	}

	/**
	 * field is a Calendar constant; DAY_OF_MONTH with -1 gives the day before, crossing month and
	 * year ends.
	 */
	public static Date addDate(Date date, int field, int amount) {
		Calendar cal = Date2Calendar(date);
		cal.add(field, amount);
		return cal.getTime();
	}

	public static Date clonDate(Date date) {
		// A new Date with the same milliseconds, so later changes to either do not reach the
		// other.
		return new Date(date.getTime());
	}
}
