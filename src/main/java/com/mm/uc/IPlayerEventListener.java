/*
 * Callback contract through which a PlayWindow tells a screen about streams, playback, recording
 * and login on its windows; the calls arrive with player indexes, so a brother player reports
 * under its own number.
 */
package com.mm.uc;

import com.mm.Api.Time;

/**
 * Events of the players of a PlayWindow. Every int index is a window index (a brother player's
 * index is its window index plus the base given to addBrotherCamera).
 */
public interface IPlayerEventListener {

    /** Kilobytes per second shown on the cell's toolbar. */
    void onStreamSpeed(int windowIndex, int speed);

    /**
     * Size of each chunk of data the window's player reports as received.
     */
    void onReceiveData(int windowIndex, int bytes);

    void onFrameLost(int windowIndex);

    void onResolutionChanged(int windowIndex, int width, int height, int fps);

    /** The player asks the device for the stream. */
    void onStreamStartRequest(int windowIndex);

    /** The first frame was shown. */
    void onStreamPlayed(int windowIndex);

    /**
     * result 1 is success, otherwise an error code of the device SDK. type 0 is the answer to
     * playAsync (play returns it instead), 1 a stream that broke while playing; screens use 2, 3
     * and 4 for their own pause, resume and seek results.
     */
    void onPlayerResult(int windowIndex, int result, int type);

    void onNetworkDisconnected(int windowIndex);

    void onBadFile(int windowIndex);

    /**
     * Sent whenever a player of the window is stopped and dropped, including when its page is
     * turned away or a new open replaces it.
     */
    void notifyStop(int windowIndex);

    /**
     * Time of the picture being shown, as the renderer reports it.
     */
    void onPlayerTime(int windowIndex, Time time);

    /**
     * The renderer reported that playback finished.
     */
    void onPlayFinished(int windowIndex);

    /** First and last time of a recording or a file. */
    void onFileTime(int windowIndex, Time begin, Time end);

    void onLoginResult(int result, int errorCode);

    /** 0: the record was stopped; otherwise it stopped because the card is full. */
    void onRecordStop(int windowIndex, int reason);
}
