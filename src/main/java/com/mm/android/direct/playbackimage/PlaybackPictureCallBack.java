/*
 * Declares the callbacks a picture-playback driver uses to send the UI each image, progress and
 * time ranges, play-state changes, errors and the end of playback.
 */
package com.mm.android.direct.playbackimage;

import android.util.Pair;

import com.company.NetSDK.NET_TIME;
import com.mm.db.Device;

import java.util.ArrayList;

public interface PlaybackPictureCallBack {

	void showPicture(String name);

	void notifyError(int errorType, int errorValue);

	void changeProgress(int index, NET_TIME time);

	void onplayStateChange(boolean playState);

	void onFinish();

	void startShowPicture(Device mDevice, int mChannelNum);

	void setProgressTime(ArrayList<Pair<NET_TIME, NET_TIME>> times);
}
