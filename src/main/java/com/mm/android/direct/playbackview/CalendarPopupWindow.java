/*
 * Shows a calendar in a popup with confirm and cancel buttons. setSelectedDate must be called
 * before any day click, since each click rewrites that Date's year, month and day in place while
 * keeping its time. Confirm hands that same Date object to the listener without dismissing; cancel
 * dismisses.
 */
package com.mm.android.direct.playbackview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;
import com.daldelor.extendedcalendarview.Day;
import com.daldelor.extendedcalendarview.ExtendedCalendarView;

import java.util.Date;

/**
 * 图像查询日历控件
 * 
 */
public class CalendarPopupWindow extends PopupWindow implements View.OnClickListener, ExtendedCalendarView.OnDayClickListener {
	private View mConformBtn;
	private View mCancelBtn;
	private ExtendedCalendarView mCalendarView;
	private onStatueChanedListener mListener;
	private Date mSelectedDate;

	public CalendarPopupWindow(Context context, int width, int height) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.calendar_pop_layout, null);

		setWidth(width);
		setHeight(height);

		// Outside touches do not close the popup, leaving the buttons as the way out.
		setOutsideTouchable(false);

		initViewElement(layout);
		setContentView(layout);
	}

	/**
	 * 初始化UI元素
	 */
	private void initViewElement(View layout) {
		mCalendarView = (ExtendedCalendarView)layout.findViewById(R.id.calendar);
		mCalendarView.setOnDayClickListener(this);
		mConformBtn = layout.findViewById(R.id.conform);
		mConformBtn.setOnClickListener(this);
		mCancelBtn = layout.findViewById(R.id.cancel);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.conform: 
			if(mListener != null) {
				mListener.onCalendarConform(mSelectedDate);
			}
			break;
		case R.id.cancel:
			dismiss();
			break;
		default: break;
		}
	}

	@Override
	public void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day) {
		// Day goes to 1 first so changing the month cannot roll over: from Jan 31, picking Feb 10
		// gives Feb 1 then Feb 10, not Feb 31 (Mar 3) then Mar 10.
		mSelectedDate.setDate(1);
		// Date.setYear counts from 1900, so 2024 is stored as 124.
		mSelectedDate.setYear(day.getYear() - 1900);
		mSelectedDate.setMonth(day.getMonth());
		mSelectedDate.setDate(day.getDay());
	}

	public void setOnStatueChangeListener(onStatueChanedListener listener) {
		mListener = listener;
	}

	public void setSelectedDate(Date date) {
		mSelectedDate = TimeUtils.clonDate(date);
	}

	public interface onStatueChanedListener
	{
		/**
		 * 用于Activity处理弹窗消息后的各种操作,如： 时间处理后改变 界面（Button）显示文字
		 * @param date 最外面获得经过日历处理后的时间
		 */
		void onCalendarConform(Date date);
	}
}
