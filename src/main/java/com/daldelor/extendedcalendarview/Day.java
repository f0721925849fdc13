/*
 * Immutable date value: the constructor stores year, month and day as given, with no range check,
 * and the getters only return them.
 */
package com.daldelor.extendedcalendarview;

/**
 * One day of the calendar: the full year, the month counted from 0 (as Calendar.MONTH) and the
 * day of the month.
 */
public class Day {

	private final int mYear;

	private final int mMonth;

	private final int mDay;

	public Day(int year, int month, int day) {
		mYear = year;
		mMonth = month;
		mDay = day;
	}

	public int getYear() {
		return mYear;
	}

	public int getMonth() {
		return mMonth;
	}

	public int getDay() {
		return mDay;
	}
}
