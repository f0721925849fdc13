/*
 * Builds the whole month view in code, with no layout file. mMonth is kept on day 1 of the shown
 * month. fillMonth() rebuilds mDays from mMonth and resets the selection, and each arrow shifts
 * mMonth and calls fillMonth() again. DayAdapter draws cells straight from mDays and mSelected, so
 * every change to either is followed by notifyDataSetChanged().
 */
package com.daldelor.extendedcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar: a title with the previous and next month buttons, the weekday names and a grid
 * of the month's days (blank cells before the first day). A click on a day is reported with that
 * Day and marks it.
 */
public class ExtendedCalendarView extends RelativeLayout implements AdapterView.OnItemClickListener {

	private static final int SELECTED_COLOR = Color.rgb(0x1e, 0x90, 0xff);

	private final Calendar mMonth = Calendar.getInstance();

	private final TextView mTitle;

	private final GridView mGrid;

	/**
	 * One entry per grid cell: null for a blank before day 1, then one Day per date.
	 */
	private final List<Day> mDays = new ArrayList<Day>();

	private final DayAdapter mAdapter = new DayAdapter();

	private OnDayClickListener mListener;

	/**
	 * Position in mDays of the highlighted cell, or -1 for none.
	 */
	private int mSelected = -1;

	public ExtendedCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		header.addView(monthButton(context, "<", -1));
		header.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(monthButton(context, ">", 1));
		column.addView(header);
		GridView weekdays = new GridView(context);
		weekdays.setNumColumns(7);
		String[] names = new DateFormatSymbols().getShortWeekdays();
		List<String> week = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			// Weekday constants and the getShortWeekdays indexes both run from 1 (Sunday) to 7.
			// With Monday (2) first, i=0 gives (2-1+0)%7+1 = 2 and i=6 gives (1+6)%7+1 = 1, so
			// Sunday comes last.
			week.add(names[(mMonth.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
		}
		weekdays.setAdapter(new android.widget.ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, week));
		column.addView(weekdays);
		mGrid = new GridView(context);
		mGrid.setNumColumns(7);
		mGrid.setAdapter(mAdapter);
		mGrid.setOnItemClickListener(this);
		column.addView(mGrid);
		addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Must come before fillMonth, because the blank count is taken from the weekday of this
		// first day.
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		fillMonth();
	}

	private TextView monthButton(Context context, String text, final int months) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setPadding(40, 20, 40, 20);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mMonth.add(Calendar.MONTH, months);
				fillMonth();
			}
		});
		return button;
	}

	private void fillMonth() {
		mDays.clear();
		mSelected = -1;
		// Blank cells before day 1. With Sunday (1) first and the 1st on a Wednesday (4):
		// (4-1+7)%7 = 3. With Monday (2) first and the 1st on a Sunday (1): (1-2+7)%7 = 6. The +7
		// keeps the result non-negative.
		int blanks = (mMonth.get(Calendar.DAY_OF_WEEK) - mMonth.getFirstDayOfWeek() + 7) % 7;
		for (int i = 0; i < blanks; i++) {
			mDays.add(null);
		}
		for (int d = 1; d <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			mDays.add(new Day(mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH), d));
		}
		mTitle.setText(String.format(Locale.getDefault(), "%1$tY-%1$tm", mMonth));
		mAdapter.notifyDataSetChanged();
	}

	public void setOnDayClickListener(OnDayClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mDays directly, since the adapter's items are mDays in order. A blank
		// cell returns early and keeps the old highlight.
		Day day = mDays.get(position);
		if (day == null) {
			return;
		}
		mSelected = position;
		mAdapter.notifyDataSetChanged();
		if (mListener != null) {
			mListener.onDayClicked(parent, view, position, id, day);
		}
	}

	private class DayAdapter extends BaseAdapter {
		public int getCount() {
			return mDays.size();
		}

		public Object getItem(int position) {
			return mDays.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell keeps its old text and background, so both are set again for every
			// position.
			TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 20, 0, 20);
			Day day = mDays.get(position);
			cell.setText(day == null ? "" : String.valueOf(day.getDay()));
			cell.setBackgroundColor(position == mSelected ? SELECTED_COLOR : Color.TRANSPARENT);
			return cell;
		}
	}

	public interface OnDayClickListener {
		void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
	}
}
