/*
 * Callbacks reporting when a start or end time picker or calendar is shown, each with its date,
 * and when they close.
 */
package com.mm.android.direct.playbackinterface;

import java.util.Date;

/**
 * 控制操作面板三个Popwindow弹出或消失回调
 */
public abstract interface IPopwindowStates {
	/**
	 * popwindow显示
	 */
	void onShowStartTimepicker(Date date);
	void onShowEndTimepicker(Date date);
	void onShowStartCalendar(Date date);
	void onShowEndCalendar(Date date);
	/**
	 * popwindow消失
	 */
	void onDismissCalendar();
	void onDismissTimePicker();
}
