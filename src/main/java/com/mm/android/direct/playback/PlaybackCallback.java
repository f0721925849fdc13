/*
 * Extends PlayCallback with per-window playback notifications keyed by window index: clearing the
 * time bar, status and mode changes, finish, record query failure with a result code, current
 * time, and fish-eye button state.
 */
package com.mm.android.direct.playback;

import com.mm.Api.Time;
import com.mm.android.direct.playcontrol.PlayCallback;

public interface PlaybackCallback extends PlayCallback {
	
	public void onClearTimeBar(int index);
	
	public void onPlayStatusChanged(int index, int mode);
	
	public void onPlayFinished(int index);
	
	public void onQueryReordFaild(int index, int result);
	
	public void onPlayerTime(int index, Time time);
	
	public void notifyFishBtn(boolean isFishEye);
}
