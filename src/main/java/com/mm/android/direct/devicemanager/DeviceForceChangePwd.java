/*
 * Lets the user set a new password for a device and blocks leaving until the change succeeds. A
 * TextWatcher enables Save once both fields hold non-blank text. onClick checks the input and
 * calls AccountModule.modifyPW. The answer comes back through onModifyPW, because onResume
 * registers this activity as the AccountModule callback. On success the password is stored in the
 * device table and the device's channel ids are returned with result code 101.
 */
package com.mm.android.direct.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.buss.account.AccountModule;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DeviceForceChangePwd extends BaseActivity implements
		View.OnClickListener, AccountModule.AccountCallBack {
	private EditText mNewPwd;
	private EditText mConfirmPwd;

	private ImageView mTitleLeft;
	private TextView mTitleText;
	private View mSave;
	private Device mDevice;
	private int mDeviceID;

	/**
	 * Both fields share this one watcher, so editing either field re-evaluates the pair.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Save stays disabled until both fields hold non-blank text. This is the only empty-input check,
			// because checkPasswordLen accepts an empty string.
			if (mNewPwd.getText().toString().trim().length() > 0 && mConfirmPwd.getText().toString().trim().length() > 0) {
				mSave.setEnabled(true);
				mSave.setBackgroundResource(R.drawable.common_btn_selector);
			} else {
				mSave.setEnabled(false);
				mSave.setBackgroundResource(R.drawable.door_livepreview_btn_selector);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initUI, because initUI looks up its views.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_force_change_pwd_layout);

		// initData only reads the launching intent's extras "device" and "deviceID", so it does
		// not depend on the views.
		initData();
		initUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// The callback is set before super.onResume, so onModifyPW reaches this instance whenever
		// it is the active screen.
		AccountModule.instance().setCallback(this);
		super.onResume();
	}

	private void initUI() {
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeft.setVisibility(View.GONE);
		mTitleText = (TextView) findViewById(R.id.title_center);
		mTitleText.setText(getResources().getString(
				R.string.device_force_change_pwd_title));
		mNewPwd = (EditText) findViewById(R.id.device_force_new_pwd);
		mConfirmPwd = (EditText) findViewById(R.id.device_force_confirm_pwd);
		mNewPwd.addTextChangedListener(watcher);
		mConfirmPwd.addTextChangedListener(watcher);
		mSave = findViewById(R.id.device_force_change_pwd_save_btn);
		// Save starts disabled, and the watcher only enables it after text is typed.
		mSave.setEnabled(false);
		mSave.setOnClickListener(this);
	}

	private void initData() {
		mDevice = (Device) getIntent().getExtras().get("device");
		mDeviceID = getIntent().getExtras().getInt("deviceID");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_force_change_pwd_save_btn:
			if (checkAllPassword()) {
				showProgressDialog(R.string.common_msg_wait, false);
				// The change is always made for the user name "admin", with the trimmed new
				// password. The progress dialog stays up until onModifyPW hides it.
				AccountModule.instance().modifyPW(mDevice, "admin", mNewPwd.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so this screen can only be closed by a successful change in
		// onModifyPW.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private boolean checkAllPassword() {
		String wrongpassword = getString(R.string.dev_msg_password_invalid);
		String newpwd = mNewPwd.getText().toString().trim();
		String confirmpwd = mConfirmPwd.getText().toString().trim();

		// Both fields are compared after trimming, so "abc " and "abc" count as equal.
		if (!checkPasswordLen(mNewPwd.getText().toString().trim())) {
			mNewPwd.setError(wrongpassword);
			mNewPwd.requestFocus();
			return false;
		}
		if (!checkPasswordLen(mConfirmPwd.getText().toString().trim())) {
			mConfirmPwd.setError(wrongpassword);
			mConfirmPwd.requestFocus();
			return false;
		}
		if (!newpwd.equals(confirmpwd)) {
			mConfirmPwd.setError(getString(R.string.common_msg_pwd_modify_dif_pwd));
			mConfirmPwd.requestFocus();
			return false;
		}
		return true;
	}

	private boolean checkPasswordLen(String length) {
		try {
			// The limit counts UTF-8 bytes, not characters. For example, 11 three-byte characters
			// make 33 bytes and are rejected. An ASCII string of 32 letters passes.
			return length.getBytes("utf-8").length <= 32;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This is only reached if UTF-8 encoding throws. Java requires every platform to support
		// UTF-8.
		return false;
	}

	@Override
	public void onModifyPW(int result) {
		hindProgressDialog();
		// A result of 0 means success. The same trimmed text that was sent is saved locally, so
		// the stored password matches the device's.
		if (result == 0) {
			mDevice.setPassWord(mNewPwd.getText().toString().trim());
			DeviceManager.instance().updateDevice(mDevice);
			ArrayList<Integer> gIds = new ArrayList<Integer>();
			// Only the normal channels of mDeviceID are collected. Their ids go back to the caller
			// as "gIds".
			List<Channel> list = ChannelManager.instance().getNormalChannelsByDid(mDeviceID);
			for (Channel channel : list) {
				gIds.add(channel.getId());
			}
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putIntegerArrayList("gIds", gIds);
			intent.putExtras(data);
			setResult(101, intent);
			finish();
		} else if (result == -2147483623) {
			showToast(getString(R.string.common_msg_no_permission) + "," + ErrorHelper.getError(result, this));
		}  else {
			showToast(ErrorHelper.getError(result, this));
		}
	}
}
