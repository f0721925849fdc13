/*
 * Declares the events a preview screen receives during live play. These cover errors, play status
 * and speed per window, split layout and split numbers, player time and time-bar clearing, and
 * gestures such as cell swaps, PTZ zoom, slipping, long press and double click. They also cover
 * window maximise and restore, auto-talk failure and stop, closing everything and an open event.
 * It extends PlayCallback, so an implementer handles that interface's methods too.
 */
package com.mm.android.direct.preview;

import android.os.Bundle;

import com.mm.Api.Time;
import com.mm.android.direct.playcontrol.PlayCallback;
import com.mm.uc.IWindowListener;

public interface PreviewCallback extends PlayCallback {

	void onError(int errorCode, Bundle bundle);
	
	void onPlayStatusChanged(int curPlayWnd, int curPlayStatus);

	void onChangeSplit(int curSplitMode);
	
	void onSplitNumber(int cameraId,int winId,int splitNumber, int curWindowIndex);

	void onPlaySpeedChanged(final int index, float curSpeed);

	// 手势操作
	void onSwapCell(int start, int end);

	void onPlayerTime(int index, Time time);

	void onClearTimeBar(int curPlayWnd);

	void onQueryReordFaild(int curPlayWnd,int num);

	void onPTZZoomBegin(int windowIndex);

	void onPTZZoomEnd(int windowIndex, IWindowListener.ZoomType type);

	void onSlippingBegin(IWindowListener.Direction dir);

	void onSlippingEnd(IWindowListener.Direction dir);

	boolean onWindowLongPressBegin(int windowIndex,IWindowListener.Direction dir);
	
	boolean onWindowDBClick(int windowIndex, int currentWindowindex);
	
	void onChangeMenuState(boolean bShowMenu, int selectedWnd);
	//窗口最大化和还原通知
	void onMaximineWindowSize(int index, int x, int y);
	
	void onResumeWindowSize(int index, int x, int y);
	
	void onAutoTalkFalid(long dwChannelId);
	
	void onAutoTalkStop(long dwChannelId);
	
	
	/**
	 * 关闭所有
	 */
	void onCloseAll();

	void onOpenEvent();
}
