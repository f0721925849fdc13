/*
 * Defines the fixed order for handling one push message: parse, then, only if the message belongs
 * here, check the stored count, build the packed string and show it. The parse result is kept in
 * the protected msgHolder field that the later steps read.
 */
package com.mm.android.direct.c2dm;

import android.content.Context;

import com.mm.android.dahua.utility.LogHelper;

public abstract class BaseDataCenter implements IDataCenter {
	/**
	 * Optional; subclasses check it for null before calling.
	 */
	protected C2DMReciveListenter mListener = null;

	protected String pushMsg;

	protected PushMsgHolder msgHolder;

	public BaseDataCenter() {
		LogHelper.d("push", "BaseDataCenter \ufffd\ufffd\ufffd\ucdfd\ufffd\ufffd", null);
		msgHolder = new PushMsgHolder();
	}

	public void setReciveListener(C2DMReciveListenter listener) {
		mListener = listener;
	}

	// 判断报警消息数量，设置上限
	protected abstract void checkMsgNum(Context context);

	protected abstract String packageAndsavePushMsg(Context context);

	protected abstract PushMsgHolder parsePushMsg(String pushMsg);

	// 显示到通知栏
	protected abstract void showNotification(Context context, String message);

	@Override
	public void handleMessage(Context context, String message) {
		this.pushMsg = message;
		// Must assign msgHolder before the later steps, which read the field rather than a
		// parameter.
		msgHolder = parsePushMsg(message);

		if (msgHolder.mIsBelong) {
			checkMsgNum(context);

			String strMsg = packageAndsavePushMsg(context);

			showNotification(context, strMsg);
		}
	}
}
