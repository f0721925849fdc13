/*
 * Keeps a two-way map between window indexes and screen positions in two arrays that stay inverse:
 * mWinAtPosition[p] = w exactly when mPositionOfWin[w] = p. reset and swap are the only writers,
 * and both keep this true. Feature flags are stored by window index, while the is...Enable queries
 * take a position and translate it first.
 */
package com.mm.Api;

import com.mm.uc.IMutiPlayerHandle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The page handle of a play window: which window shows at which position, the selected window,
 * the toolbar texts and which windows have PTZ, electronic zoom or fish-eye on. The play window
 * supplies the playing state and turns the pages.
 */
public abstract class WindowControlApi implements IMutiPlayerHandle {
	private int[] mWinAtPosition = new int[0];
	private int[] mPositionOfWin = new int[0];
	private int mSelectWinIndex = 0;
	private final Map<Integer, String> mToolbarText = new HashMap<Integer, String>();
	private final Set<Integer> mEPTZ = new HashSet<Integer>();
	private final Set<Integer> mPTZ = new HashSet<Integer>();
	private final Set<Integer> mFishEye = new HashSet<Integer>();

	public abstract boolean isWinIndexPlaying(int winIndex);

	public abstract void doPrePageTask();

	public abstract void doNextPageTask();

	/** count windows, window i at position i. */
	public void reset(int count) {
		mWinAtPosition = new int[count];
		mPositionOfWin = new int[count];
		for (int i = 0; i < count; i++) {
			mWinAtPosition[i] = i;
			mPositionOfWin[i] = i;
		}
		// Keeps the selection in range. For example, shrinking from 9 to 4 windows while window 6
		// is selected moves the selection to window 0.
		if (mSelectWinIndex >= count) {
			mSelectWinIndex = 0;
		}
	}

	public int getWinCount() {
		return mWinAtPosition.length;
	}

	/** The window at position, or -1. */
	@Override
	public int getWinIndexByPostion(int position) {
		return position >= 0 && position < mWinAtPosition.length ? mWinAtPosition[position] : -1;
	}

	/** The position of window winIndex, or -1. */
	public int getPositionByWinIndex(int winIndex) {
		return winIndex >= 0 && winIndex < mPositionOfWin.length ? mPositionOfWin[winIndex] : -1;
	}

	/** Windows winA and winB change places. */
	public void swap(int winA, int winB) {
		// Updates both arrays so they stay inverse. With windows 0 and 2 at positions 0 and 2,
		// swap(0, 2) puts window 2 at position 0 and window 0 at position 2. An index out of range
		// throws ArrayIndexOutOfBoundsException.
		int posA = mPositionOfWin[winA];
		int posB = mPositionOfWin[winB];
		mPositionOfWin[winA] = posB;
		mPositionOfWin[winB] = posA;
		mWinAtPosition[posA] = winB;
		mWinAtPosition[posB] = winA;
	}

	public int getSelectWinIndex() {
		return mSelectWinIndex;
	}

	public void setSelectWinIndex(int winIndex) {
		mSelectWinIndex = winIndex;
	}

	@Override
	public String getToolbarText(int winIndex) {
		String text = mToolbarText.get(winIndex);
		// A window with no text set gets the empty string, never null.
		return text == null ? "" : text;
	}

	public void setToolbarText(int winIndex, String text) {
		mToolbarText.put(winIndex, text);
	}

	public boolean isEPTZEnable(int position) {
		return mEPTZ.contains(getWinIndexByPostion(position));
	}

	public boolean isPTZEnable(int position) {
		return mPTZ.contains(getWinIndexByPostion(position));
	}

	public boolean isFishEyeEnable(int position) {
		return mFishEye.contains(getWinIndexByPostion(position));
	}

	public void setEPTZEnable(int winIndex, boolean enable) {
		set(mEPTZ, winIndex, enable);
	}

	public void setPTZEnable(int winIndex, boolean enable) {
		set(mPTZ, winIndex, enable);
	}

	public void setFishEyeEnable(int winIndex, boolean enable) {
		set(mFishEye, winIndex, enable);
	}

	private static void set(Set<Integer> set, int winIndex, boolean enable) {
		if (enable) {
			set.add(winIndex);
		} else {
			set.remove(winIndex);
		}
	}
}
