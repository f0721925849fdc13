/*
 * Holds three process-wide static listener slots: one for cut-download progress, one for
 * camera-add sync and one for query-task sync. Each slot has a setter that replaces it and a clear
 * method that resets it to null. Nothing guards the fields, so any code reading them must
 * null-check before calling.
 */
package com.mm.android.direct.playback;

public class CutDownloadProgress {
	/**
	 * A single slot, so setting a new listener drops the previous one instead of adding to it.
	 */
	public static ICutDownloadProgress listener = null;
	public static IAddCameraSync addCameraSyncListener = null;
	public static IAddQueryTaskSync addQueryTaskSyncListener = null;

	public static void clearAddCameraSyncListener() {
		addCameraSyncListener = null;
	}

	public static void clearAddQueryTaskSyncListener() {
		addQueryTaskSyncListener = null;
	}

	public static void clearCutDownloadProgressListener() {
		listener = null;
	}

	public static void setAddCameraSyncListener(IAddCameraSync listener) {
		CutDownloadProgress.addCameraSyncListener = listener;
	}

	public static void setAddQueryTaskSyncListener(IAddQueryTaskSync listener) {
		CutDownloadProgress.addQueryTaskSyncListener = listener;
	}

	public static void setCutDownloadProgressListener(
			ICutDownloadProgress listener) {
		CutDownloadProgress.listener = listener;
	}

	public interface IAddCameraSync {
		public void onAddCameraSync();
	}

	public interface IAddQueryTaskSync {
		public void onAddQueryTaskSync();
	}

	public interface ICutDownloadProgress {

		void onCutDownloadProgress(int progress, String msg);
	}

}
