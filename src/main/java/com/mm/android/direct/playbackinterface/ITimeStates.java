package com.mm.android.direct.playbackinterface;

import java.util.Date;

/**
 * 时间状态回调接口
 */
public abstract interface ITimeStates {
	/**
	 * 事件到达传送 
	 */
	void onStartTimeChanged(Date date);
	/**
	 * Fired when a start or end time arrives; the date-changed callbacks below cover date edits.
	 */
	void onEndTimeChanged(Date date);
	/**
	 * 开始事件改变事件传送，修改日期
	 * @param date
	 */
	void onStartDateChanged(Date date);
	/**
	 * 结束事件改变事件传送，修改日期
	 * @param date
	 */
	void onEndDateChanged(Date date);
	/**
	 * 事件不合法处理
	 * @param invalidcode
	 */
	void onInvalid(final int invalidcode);
}
