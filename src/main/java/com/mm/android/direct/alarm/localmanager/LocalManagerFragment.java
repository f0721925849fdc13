/*
 * Fragment that only inflates the alarm_localmanager layout and ignores every message delivered to
 * handleMessage.
 */
package com.mm.android.direct.alarm.localmanager;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.logic.R;

public class LocalManagerFragment extends BaseFragment {

	private View view;

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout parameters are not applied to
		// the root view.
		view = inflater.inflate(R.layout.alarm_localmanager, null);
		return view;
	}
}
