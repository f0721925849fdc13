/*
 * Callback contract for handling a fragment event by type, arguments and result code.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.os.Bundle;

public interface IEventHandler {
	void	handlerFragmentEvent(int msgType, Bundle args, int eventResultCode);
}
