/*
 * Single entry point for passing a received push message and context.
 */
package com.mm.android.direct.c2dm;

import android.content.Context;

public interface IDataCenter {

	public void handleMessage(Context context, String msgBelong);

}
