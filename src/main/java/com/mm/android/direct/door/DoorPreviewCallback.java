/*
 * Methods a door preview implementer receives: flash start, record stop, camera removal, auto-talk
 * failure, hang-up.
 */
package com.mm.android.direct.door;

public interface DoorPreviewCallback {
    void onStartFlashBtn(int nTalkType);
    void onRecordStop(int streamType, int recordType);
    void onRemoveCamera(int deviceId, boolean isReconnect);
    void onAutoTalkFalid(long nResult);
    void vtoHangUp();
}
