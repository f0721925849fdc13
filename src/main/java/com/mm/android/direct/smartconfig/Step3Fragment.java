/*
 * Last pairing step: it loads the stored device by the deviceId that Step2Fragment put into the
 * shared arguments and offers a single button. For an alarm box (type 2) the button logs in, saves
 * its alarm parts, sets up alarm push and opens the alarm box page. For other types it logs in,
 * optionally subscribes a door device to push, logs out and opens preview with the device's
 * channel ids. Both paths do their network work on a new thread behind a progress dialog and
 * report failures as toasts.
 */
package com.mm.android.direct.smartconfig;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.push.PushHelper;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.buss.login.LoginModule;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Step3Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Null when no stored device has the given id, in which case the button does nothing.
     */
    private Device mDevice;
    /**
     * devSubscribe argument; 1 makes startPreview subscribe the device to push.
     */
    private int mSubscribe;
    /**
     * alarmBoxAlarmEnable argument, deciding whether startPush registers alarm push or only clears
     * the alarm flag.
     */
    private boolean mIsAlarmboxSub;

    private void getViewElement(View view) {
	TextView startPreviewBtn = (TextView) view.findViewById(R.id.start_preview);
	startPreviewBtn.setOnClickListener(this);
	if (getArguments().getInt("type") == 2) {
	    startPreviewBtn.setText(getString(R.string.alarmbox_start_preview));
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.smartconfig_step3, container, false);
	initData();
	getViewElement(view);
	return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	FragmentActivity activity = this.getActivity();
	// Marks step 3 and re-enables cancel, which Step2Fragment turned off during configuration.
	if (activity != null && activity instanceof SmartConfigActivity) {
	    ((SmartConfigActivity) activity).setStep(3);
	    ((SmartConfigActivity) activity).setCancelBtnEnable(true);
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.start_preview:
	    if (getArguments().getInt("type") == 2) {
		gotoAlarmBoxPage();
	    } else {
		startPreview();
	    }
	    break;

	default:
	    break;
	}
    }

    private void startPreview() {
	if (mDevice != null) {
	    showProgressDialog(R.string.common_msg_connecting, false);
	    new Thread() {
		@Override
		public void run() {
		    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
		    // A login handle of 0 means login failed: the error code is shown and nothing else
		    // happens.
		    if (loginHandle.handle == 0) {
			showToast(ErrorHelper.getError(loginHandle.errorCode, getActivity()));
			hindProgressDialog();
			return;
		    }

		    // With subscription requested, mDevice must be a DoorDevice or the cast throws; the
		    // push result is written back as the stored subscribe flag.
		    if (mSubscribe == 1) {
			DoorDevice doorDevice = (DoorDevice) mDevice;
			if (subscribe(mDevice, loginHandle)) {
			    doorDevice.setSubscribe(1);
			} else {
			    doorDevice.setSubscribe(0);
			}
			DeviceManager.instance().updateDevice(doorDevice);
		    }
		    // Logs out after the optional subscription, then passes the ids of the device's normal
		    // channels to the activity for preview.
		    LoginModule.instance().logOut(mDevice.getId());
		    List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(mDevice.getId());
		    ArrayList<Integer> previewChns = new ArrayList<Integer>();
		    for (Channel channel : channels) {
			previewChns.add(channel.getId());
		    }
		    FragmentActivity activity = getActivity();
		    if (activity != null && activity instanceof SmartConfigActivity) {
			((SmartConfigActivity) activity).goToPreview(previewChns);
		    }
		    hindProgressDialog();
		}
	    }.start();
	}
    }

    private void gotoAlarmBoxPage() {
	if (mDevice != null) {
	    showProgressDialog(getString(R.string.common_msg_wait), false);
	    new Thread() {
		@Override
		public void run() {
		    LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);
		    // Alarm parts are read only after a successful login, and a null or empty list stores
		    // nothing.
		    if (handle.handle == 0) {
			showToast(ErrorHelper.getError(handle.errorCode, getActivity()));
			hindProgressDialog();
		    } else {
			ArrayList<AlarmPart> list = AlarmBoxHelper.getAlarmPartList(getActivity(), handle, (AlarmBoxDevice) mDevice);
			if (list != null && list.size() > 0) {
			    AlarmPartManager.instance().insertAlarmPartList(list);
			}
		    }
		    // startPush runs even after a failed login; both outcomes hide the dialog and open the
		    // alarm box page, so its result only decides which toast, if any, was shown.
		    if (startPush(mIsAlarmboxSub, handle)) {
			hindProgressDialog();
			FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof SmartConfigActivity) {
			    ((SmartConfigActivity) activity).goToAlarmBoxPage(mDevice.getId());
			}
		    } else {
			hindProgressDialog();
			FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof SmartConfigActivity) {
			    ((SmartConfigActivity) activity).goToAlarmBoxPage(mDevice.getId());
			}
		    }
		}
	    }.start();
	}
    }

    private void initData() {
	Bundle bundle = getArguments();
	if (bundle != null) {
	    int deviceId = bundle.getInt("deviceId");
	    mSubscribe = bundle.getInt("devSubscribe");
	    // deviceId defaults to 0 when Step2 did not put one in the bundle.
	    mDevice = DeviceManager.instance().getDeviceByID(deviceId);
	    mIsAlarmboxSub = bundle.getBoolean("alarmBoxAlarmEnable");
	}
    }

    @Override
    public void handleMessage(Message message) {

    }

    /**
     * Returns false with a toast when there is no push registration id or startPushAlarmCfg fails;
     * the account is the package name, and the device's login is released after the push call
     * whatever its result.
     */
    private boolean subscribe(Device device, LoginHandle handle) {
	boolean result = true;
	String registeredId = PushHelper.instance().getRegisterID(getActivity());
	if (registeredId == null) {
	    LogHelper.d("push", "\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
	    showToast(R.string.push_subscribe_failed);
	    return false;
	}
	String account = getActivity().getPackageName();
	boolean ret = PushHelper.instance().startPushAlarmCfg(handle.handle, registeredId, account, 500654080L,
		PushHelper.instance().getDoorPushMap(), device.getUid(), device.getDeviceName());
	LoginManager.instance().release(device.getId() + "");
	if (!ret) {
	    showToast(R.string.push_push_failed);
	    result = false;
	}
	return result;
    }

    private boolean startPush(boolean isAlarmEnable, LoginHandle handle) {
	boolean result = true;
	// Package name with dots replaced by underscores plus "_alarmbox", so "a.b.c" becomes
	// "a_b_c_alarmbox".
	String account = getActivity().getPackageName().replace(".", "_") + "_" + "alarmbox";
	// When alarm push is disabled, the alarm flag is only stored as false and the call succeeds.
	if (isAlarmEnable) {
	    String registeredId = PushHelper.instance().getRegisterID(getActivity());
	    if (registeredId == null) {
		LogHelper.d("push", "\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
		showToast(R.string.push_subscribe_failed);
		return false;
	    }

	    Log.i("push", "start login");
	    if (handle.handle == 0) {
		showToast(ErrorHelper.getError(handle.errorCode, getActivity()));
		return false;
	    }

	    Log.i("push", "start push");
	    HashMap<String, ArrayList<Integer>> map = AlarmBoxHelper.getPushMap();
	    boolean ret = PushHelper.instance().startPushAlarmCfg(handle.handle, registeredId, account, 500654080L, map, mDevice.getUid(),
		    mDevice.getDeviceName());
	    // The alarm flag is persisted either way; the login is released only on success.
	    if (ret) {
		mDevice.setAlarm(true);
		DeviceManager.instance().updateDevice(mDevice);
		LoginManager.instance().release(mDevice.getId() + "");
	    } else {
		mDevice.setAlarm(false);
		DeviceManager.instance().updateDevice(mDevice);
		showToast(R.string.push_push_failed);
		return false;
	    }
	} else {
	    mDevice.setAlarm(false);
	    DeviceManager.instance().updateDevice(mDevice);
	    return true;
	}
	return result;
    }
}
