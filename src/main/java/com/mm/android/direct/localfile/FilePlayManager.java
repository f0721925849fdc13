/*
 * Plays one local recording file in slot 0 of the base manager's PlayWindow and forwards file-time
 * updates to a FilePlayCallback. It flashes toolbar button 0 while the view is zoomed, and a
 * double-click resets the zoom. playFile returns -1 while no play window is set.
 */
package com.mm.android.direct.localfile;

import com.mm.Api.FileCamera;
import com.mm.Api.Time;
import com.mm.android.direct.playback.PlaybackManager;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

public class FilePlayManager extends PlaybackManager {
    /**
     * Kept separately because onFileTime is forwarded through the FilePlayCallback type.
     */
    private FilePlayCallback mCallback;

    @Override
    public void onEZooming(int i, float zoomLen) {
        super.onEZooming(i, zoomLen);

        if (mPlayWindow != null) {
            // Button 0 of window i flashes while zoom is above 1x and stops once zoom is back to 1
            // or below.
            if (zoomLen <= 1) {
                mPlayWindow.stopToolbarBtnFlash(i, 0, IWindowComponent.FlashMode.Normal);
            } else {
                mPlayWindow.startToolbarBtnFlash(i, 0, IWindowComponent.FlashMode.Normal);
            }
        }
    }

    @Override
    public void onFileTime(int i, Time t1, Time t2) {
        super.onFileTime(i, t1, t2);

        if (mCallback != null) {
            mCallback.onFileTime(i, t1, t2);
        }
    }

    @Override
    public boolean onWindowDBClick(int handle, int scrrenType) {
        // Double-clicking a zoomed window resets it to identity scale and stops the zoom flash;
        // the method returns false either way.
        if (mPlayWindow.getScale(handle) > 1) {
            mPlayWindow.setIdentity(handle);
            mPlayWindow.stopToolbarBtnFlash(handle, 0, IWindowComponent.FlashMode.Normal);
            return false;
        }

        return false;
    }

    public int playFile(String dhfsUrl) {
        if (null == mPlayWindow) {
            return -1;
        }

        FileCamera file = new FileCamera();
        file.setFilePath(dhfsUrl);
        // The file always goes into slot 0, and the result is whatever play(0) reports.
        mPlayWindow.addCamera(0, file);
        return mPlayWindow.play(0);
    }

    public void setCallBack(FilePlayCallback callback) {
        super.setCallBack(callback);
        mCallback = callback;
    }

    @Override
    public void setPlayWindow(PlayWindow window) {
        super.setPlayWindow(window);
        // Runs after the base call, so these settings apply to the window just attached.
        mPlayWindow.setFreezeMode(true);
        mPlayWindow.setCellMoveFlag(false);
    }

    @Override
    public void unInit() {
        // Playback is closed before the callback is cleared and the base class tears down.
        closeAll();
        mCallback = null;
        super.unInit();
    }
}
