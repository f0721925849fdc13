/*
 * Bridges one open talk to the phone's audio. start sets the talk handle, opens a speaker
 * AudioTrack and launches a capture thread. That thread reads the microphone and sends frames with
 * INetSDK.TalkSendData while the handle is unchanged. invoke writes the device's audio to the
 * speaker. stop clears the handle, waits for the capture thread to end, then releases the speaker.
 */
package com.mm.buss.talk;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.company.NetSDK.CB_fTalkDataCallBack;
import com.company.NetSDK.INetSDK;

/**
 * The phone's side of an open talk: sends what the microphone hears to the device (unless the
 * sending is muted with stopSampleAudio) and plays what the device sends on the speaker.
 * 8 kHz, 16 bit mono, in frames of 40 ms.
 */
public class TalkServer implements CB_fTalkDataCallBack {
	private static final int RATE = 8000;
	/**
	 * 8000 samples/s × 2 bytes × 0.040 s = 640 bytes per frame.
	 */
	private static final int FRAME_BYTES = 640;
	private static final long FRAME_NANOS = 40000000L;
	private static TalkServer sInstance;

	/**
	 * Also serves as the stop signal: capture and invoke act only while it equals their talk's
	 * handle.
	 */
	private volatile long mTalkHandle;
	private volatile boolean mSampling;
	private volatile AudioTrack mSpeaker;
	private Thread mCapture;

	public static synchronized TalkServer instance() {
		if (sInstance == null) {
			sInstance = new TalkServer();
		}
		return sInstance;
	}

	public void startSampleAudio() {
		mSampling = true;
	}

	public void stopSampleAudio() {
		mSampling = false;
	}

	/** Opens the microphone and speaker for the talk. */
	synchronized void start(final long talkHandle) {
		mTalkHandle = talkHandle;
		mSampling = true;
		int size = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mSpeaker = new AudioTrack(AudioManager.STREAM_VOICE_CALL, RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(size, FRAME_BYTES), AudioTrack.MODE_STREAM);
		mSpeaker.play();
		mCapture = new Thread(new Runnable() {
			@Override
			public void run() {
				capture(talkHandle);
			}
		}, "talk-capture");
		mCapture.start();
	}

	private void capture(long talkHandle) {
		int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(size, FRAME_BYTES));
		mic.startRecording();
		byte[] frame = new byte[FRAME_BYTES];
		long next = System.nanoTime();
		// Ends when stop sets the handle to 0 or a later start sets another, so an old capture
		// thread never sends on a new talk.
		while (mTalkHandle == talkHandle) {
			int n = mic.read(frame, 0, frame.length);
			if (n > 0 && mSampling) {
				INetSDK.TalkSendData(talkHandle, frame, n);
			}
			// a frame at a time, also where the microphone answers at once
			next += FRAME_NANOS;
			long wait = next - System.nanoTime();
			if (wait > 0) {
				try {
					// The sleep is in whole milliseconds. Because next advances by a fixed 40 ms,
					// any shortfall is made up on later frames rather than adding up.
					Thread.sleep(wait / 1000000L);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		mic.stop();
		mic.release();
	}

	/** Closes the microphone and speaker. */
	synchronized void stop() {
		mTalkHandle = 0;
		if (mCapture != null) {
			try {
				mCapture.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mCapture = null;
		}
		if (mSpeaker != null) {
			mSpeaker.stop();
			mSpeaker.release();
			mSpeaker = null;
		}
	}

	/** The device's audio. */
	@Override
	public void invoke(long lTalkHandle, byte[] pDataBuf, int dwBufSize) {
		AudioTrack speaker = mSpeaker;
		// Audio tagged with another handle, or arriving after stop, is dropped.
		if (speaker != null && lTalkHandle == mTalkHandle) {
			speaker.write(pDataBuf, 0, dwBufSize);
		}
	}
}
