/*
 * Loads short raw sounds into a SoundPool under slot numbers the caller chooses, then plays and
 * stops them by slot. SetRes must run for a slot before playSound, which finds the loaded sound
 * through mSounds. playSound records the stream it starts in mStreams, and stopSound uses that
 * record. Because the application context is static, get() can build its shared player without a
 * context once any instance has received one.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sounds of the app (the snapshot shutter, the door bell) in numbered slots. get() gives
 * one shared player for screens that play without keeping their own.
 */
public class MusicTool {

	/**
	 * The first non-null context any constructor receives is kept here and reused by instances
	 * built with null, such as the one get() makes.
	 */
	private static Context sAppContext;

	private static MusicTool sShared;

	private final Context mContext;

	private final SoundPool mPool;

	private final SparseIntArray mSounds = new SparseIntArray();

	private final SparseIntArray mStreams = new SparseIntArray();

	public MusicTool(Context context) {
		if (context != null) {
			sAppContext = context.getApplicationContext();
		}
		// If no context has ever been given, mContext is null and SetRes loads nothing, so
		// playSound on any slot finds 0 and stays silent.
		mContext = sAppContext;
		mPool = new SoundPool.Builder().setMaxStreams(2)
				.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build())
				.build();
	}

	public static synchronized MusicTool get() {
		if (sShared == null) {
			sShared = new MusicTool(null);
		}
		return sShared;
	}

	/** puts the raw sound resId in the slot */
	public void SetRes(int slot, int resId) {
		if (mContext != null) {
			mSounds.put(slot, mPool.load(mContext, resId, 1));
		}
	}

	/** plays the slot's sound once and then loop more times */
	public void playSound(int slot, int loop) {
		int sound = mSounds.get(slot);
		// SparseIntArray returns 0 for a key it does not hold, so 0 means the slot was never set.
		if (sound != 0) {
			mStreams.put(slot, mPool.play(sound, 1, 1, 1, loop, 1));
		}
	}

	public void stopSound(int slot) {
		int stream = mStreams.get(slot);
		if (stream != 0) {
			mPool.stop(stream);
			// Deleting the slot makes a second stopSound on the same slot do nothing.
			mStreams.delete(slot);
		}
	}
}
