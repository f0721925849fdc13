/*
 * Lets callers show or hide the overlays of one cell and start or stop its video;
 * PlayWindow.getWindow hands cells out through it.
 */
package com.mm.uc;

/**
 * The overlays of one cell: the open, refresh and replay buttons and the wait progress.
 */
public interface IWindow {
    void hideOpenBtn();

    void hideRefreshBtn();

    void hideReplayBtn();

    void hideWaitProgress();

    void showOpenBtn();

    void showRefreshBtn();

    void showReplayBtn();

    void showWaitProgress();

    void playVideo();

    void stopVideo();

    void setViewType(int viewType);
}
