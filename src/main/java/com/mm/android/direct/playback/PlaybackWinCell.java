/*
 * Keeps per-window playback view state: the time bar position, an integer time bar scale, a float
 * current scale, a start date and the record file list. Getters and setters hand back and store
 * references directly, so a Date or list passed in stays shared with the caller.
 */
package com.mm.android.direct.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;

import java.util.Date;
import java.util.List;

public class PlaybackWinCell
{
    private float mCurPos = 0.0f;
    
    private int mTimeBarScale = 1;
    
    private float mCurScale = 1.0f;
    
    /**
     * Null until setStartDate is called; mRecordfiles likewise stays null until set, while the
     * position starts at 0 and both scales at 1.
     */
    private Date mStartDate;
	
    private List<NET_RECORDFILE_INFO> mRecordfiles;

	public float getCurPos() {
		return mCurPos;
	}

	public List<NET_RECORDFILE_INFO> getRecordfiles() {
		return mRecordfiles;
	}

	public Date getStartDate() {
		return mStartDate;
	}

	public float getmCurScale() {
		return mCurScale;
	}

	public int getmTimeBarScale() {
		return mTimeBarScale;
	}

	public void setCurPos(float mCurPos) {
		this.mCurPos = mCurPos;
	}

	public void setRecordfiles(List<NET_RECORDFILE_INFO> mRecordfiles) {
		this.mRecordfiles = mRecordfiles;
	}

	public void setStartDate(Date mStartDate) {
		this.mStartDate = mStartDate;
	}

	public void setmCurScale(float mCurScale) {
		this.mCurScale = mCurScale;
	}

	public void setmTimeBarScale(int mTimeBarScale) {
		this.mTimeBarScale = mTimeBarScale;
	}
}
