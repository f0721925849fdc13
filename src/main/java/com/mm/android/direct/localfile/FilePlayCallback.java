/*
 * Playback callback that also receives the current and total time of the playing file.
 */
package com.mm.android.direct.localfile;

import com.mm.Api.Time;
import com.mm.android.direct.playback.PlaybackCallback;

public interface FilePlayCallback extends PlaybackCallback {
    void onFileTime(int handle, Time curTime, Time totalTime);
}
