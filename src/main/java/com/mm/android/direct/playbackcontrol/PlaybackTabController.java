/*
 * Mediates the playback time-range and channel picker by holding the selected start and end times
 * and pushing each change to up to three optional listeners. One listener handles time display,
 * one drives the calendar and time-picker popups, and one opens a channel. Picking a start date
 * stores it and moves on to the start time picker, while picking an end date only opens the end
 * time picker. Each listener call is skipped when that listener is null. validEndTime checks the
 * stored range before it is used.
 */
package com.mm.android.direct.playbackcontrol;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.mm.android.direct.playbackinterface.IOpenChannel;
import com.mm.android.direct.playbackinterface.IPopwindowStates;
import com.mm.android.direct.playbackinterface.ITimeStates;
import com.mm.db.Channel;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.util.Date;

public class PlaybackTabController {
	private Date mStartTime;
	private Date mEndTime;
	public static final int TYPE_START = 1;
	public static final int TYPE_End = 2;
	private IPopwindowStates mIPopwindowStates;
	private ITimeStates mITimeStates;
	private IOpenChannel mIOpenChannel;

	public void clickItem(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		ExpandableListAdapter adapter = parent.getExpandableListAdapter();
		// Assumes every child in the adapter is a Channel, or the cast fails; the channel is
		// opened with whatever range is stored, which may still be null.
		Channel channel =  (Channel)adapter.getChild(groupPosition, childPosition);
		if (mIOpenChannel != null) {
			mIOpenChannel.openChannel(channel, mStartTime, mEndTime);
		}
	}
	
	public void selectStartDate(Date date) {
		// The start date is stored at once, so the range already reflects the new day before the
		// start time picker opens.
		mStartTime = TimeUtils.clonDate(date);
		if (mITimeStates != null) {
			mITimeStates.onStartTimeChanged(mStartTime);
		}
		if (mIPopwindowStates != null) {
			mIPopwindowStates.onShowStartTimepicker(mStartTime);
			mIPopwindowStates.onDismissCalendar();
		}
	}
	
	/**
	 * Unlike selectStartDate, the end date is not stored here; mEndTime is only set once
	 * selectEndTime runs from the time picker.
	 */
	public void selectEndDate(Date date) {
		if (mIPopwindowStates != null) {
			mIPopwindowStates.onShowEndTimepicker(TimeUtils.clonDate(date));
			mIPopwindowStates.onDismissCalendar();
		}
	}
	
	public void selectStartTime(Date date,String tag) {
		mStartTime = TimeUtils.clonDate(date);
		if (mITimeStates != null) {
			mITimeStates.onStartTimeChanged(mStartTime);
		}
		if (mIPopwindowStates != null)
			mIPopwindowStates.onDismissTimePicker();

	}

	
	public void selectEndTime(Date date,String tag) {
		mEndTime = TimeUtils.clonDate(date);
		if (mITimeStates != null) {
			mITimeStates.onEndDateChanged(mEndTime);
		}
		if (mIPopwindowStates != null) {
			mIPopwindowStates.onDismissTimePicker();
		}
	}

	
	public void showCalendarPopwindow(int type) {
		if (mIPopwindowStates != null) {
			// Any type other than TYPE_START, including TYPE_End, opens the end calendar.
			if (type == TYPE_START) {
				mIPopwindowStates.onShowStartCalendar(mStartTime);
			}else {
				mIPopwindowStates.onShowEndCalendar(mEndTime);
			}
		}
	}

	public Date getEndTime() {
		return mEndTime;
	}
	

	public Date getStartTime() {
		return mStartTime;
	}

	/**
	 * These setters store the given Date without clonDate and notify no listener, unlike the
	 * select methods.
	 */
	public void setEndTime(Date endTime) {
		this.mEndTime = endTime;
	}
	
	public void setStartTime(Date startTime) {
		this.mStartTime = startTime;
	}

	public void setIPopwindowStates(IPopwindowStates iPopwindowStates) {
		this.mIPopwindowStates = iPopwindowStates;
	}

	public void setITimeStates(ITimeStates iTimeStates) {
		this.mITimeStates = iTimeStates;
	}

	public void setIOpenChannel(IOpenChannel iOpenChannel) {
		this.mIOpenChannel = iOpenChannel;
	}

	/**
	 * Both times must be set, or compareTo throws. Checks run in order: start must be before end,
	 * picture actions may span at most 600 seconds, and others at most 259200 seconds. E.g. 10:00
	 * to 10:15 with playpitcure gives 900 s, which is over 600, so pb_picture_time_invalid is
	 * reported and false returned.
	 */
	public boolean validEndTime(String action) {
		boolean isPictureAction = "playpitcure".equals(action);
		int err = 0;
		if (mStartTime.compareTo(mEndTime) >= 0) {
			err = R.string.playback_time_invalid;
		} else 	if (isPictureAction && ((mEndTime.getTime() - mStartTime.getTime())/1000 > 600)) {
			err = R.string.pb_picture_time_invalid;
		} else 	if (!isPictureAction && ((mEndTime.getTime() - mStartTime.getTime())/1000 > 259200)) {
			err = R.string.playback_time_too_long;
		}	
		if (err != 0) {
			if (mITimeStates != null) {
				mITimeStates.onInvalid(err);
			}
		}
		return err == 0;
	}

}
