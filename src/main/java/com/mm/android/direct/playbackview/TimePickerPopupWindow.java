/*
 * Shows a 24-hour time picker in a popup with confirm and cancel buttons. setSelectedDate stores
 * the date and moves the picker to its hour and minute; each later picker change writes hour and
 * minute into that stored Date, leaving its day and seconds alone. Confirm hands the stored Date
 * to the listener without dismissing; cancel dismisses.
 */
package com.mm.android.direct.playbackview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.util.Date;

/**
 * 图像查询时间控件
 * 
 */
public class TimePickerPopupWindow extends PopupWindow implements View.OnClickListener,
																TimePicker.OnTimeChangedListener {
	private TimePicker mTimePicker;
	private View mConformBtn;
	private View mCancelBtn;
	private onTimeChanedListener mListener;
	private Date mSelectedDate;

	public TimePickerPopupWindow(Context context, int width, int height) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.timepicker_pop_layout, null);

		setWidth(width);
		setHeight(height);
		setOutsideTouchable(false);

		initViewElement(layout);
		setContentView(layout);
	}

	/**
	 * 初始化UI元素
	 */
	private void initViewElement(View layout) {

		mTimePicker = (TimePicker)layout.findViewById(R.id.timepicker);
		mTimePicker.setOnTimeChangedListener(this);
		mTimePicker.setIs24HourView(true);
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
				mListener.onTimePickerConform(mSelectedDate);
			}
			break;
		case R.id.cancel:
			dismiss();
			break;
		default: break;
		}
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Guards against picker changes before setSelectedDate has stored a date.
		if(mSelectedDate != null) {
			mSelectedDate.setHours(hourOfDay);
			mSelectedDate.setMinutes(minute);
		}
	}

	public void setOnStatueChangeListener(onTimeChanedListener listener) {
		mListener = listener;
	}

	public void setSelectedDate(Date date) {
		// mSelectedDate is assigned before the picker moves, so any onTimeChanged fired by
		// setCurrentHour or setCurrentMinute writes into the new date rather than the old one or
		// none.
		mSelectedDate = TimeUtils.clonDate(date);
		// date must be non-null here, since its hour and minute are read directly.
		mTimePicker.setCurrentHour(date.getHours());
		mTimePicker.setCurrentMinute(date.getMinutes());
	}

	public interface onTimeChanedListener
	{
		/**
		 * 用于Activity处理弹窗消息后的各种操作,如： 时间处理后改变 界面（Button）显示文字
		 * @param date 获得最外经过时间控件处理后的时间
		 */
		void onTimePickerConform(Date date);
	}
}
