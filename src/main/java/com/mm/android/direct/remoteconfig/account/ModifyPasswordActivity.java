/*
 * Lets the user change the password of one stored device. onCreate looks the device up from the
 * "deviceId" intent extra. The save button runs modifyPassword, which checks the three fields; if
 * they pass, it shows a wait dialog and asks AccountModule to change the password. The answer
 * arrives in onModifyPW, which onResume registers as the AccountModule callback. On success the
 * new password is written to the local device record, the fields are cleared and the device is
 * logged out.
 */
package com.mm.android.direct.remoteconfig.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.account.AccountModule;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.io.UnsupportedEncodingException;

public class ModifyPasswordActivity extends BaseActivity implements AccountModule.AccountCallBack {
	private EditText mOldEdit, mNewEdit, mConfirmEdit;
	private int mDeviceId;
	private Device mLocalDevice;
	private Handler mHandler = new Handler();

	/**
	 * Accepts a password whose UTF-8 encoding is at most 32 bytes. For example, 32 ASCII
	 * characters pass, but 11 three-byte CJK characters (33 bytes) fail. An empty string passes,
	 * and the method returns false if the encoding is unavailable.
	 */
	private boolean checkPasswordLen(String password) {
		boolean ret = false;
		try {
			if (password.getBytes("utf-8").length <= 32) {
				ret = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Only hides the progress dialog. Both exit and onDestroy use it, so a pending wait dialog is
	 * dismissed when the screen goes away.
	 */
	private void clear() {
		hindProgressDialog();
	}

	/**
	 * Shared exit path for the back arrow, the hardware back key and a confirmed dialog whose exit
	 * flag is set. It also plays the right-back slide animation.
	 */
	private void exit() {
		clear();
		finish();
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	/**
	 * Replaces mLocalDevice with a fresh copy from DeviceManager. The result may be null, which
	 * modifyPassword checks before sending.
	 */
	private void getLocalDevice(int deviceId) {
		mLocalDevice = DeviceManager.instance().getDeviceByID(deviceId);
	}

	private void initUI() {
		((TextView) findViewById(R.id.title_center)).setText(R.string.remote_type_account_pwd_modify);
		ImageView back_Button = (ImageView) findViewById(R.id.title_left_image);
		back_Button.setBackgroundResource(R.drawable.title_btn_back);
		back_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
		ImageView save_Button = (ImageView) findViewById(R.id.title_right_image);
		save_Button.setBackgroundResource(R.drawable.title_save_btn);
		save_Button.setVisibility(View.VISIBLE);
		save_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				modifyPassword();
			}
		});
		mOldEdit = (EditText) findViewById(R.id.password_old_text);
		mNewEdit = (EditText) findViewById(R.id.password_new_text);
		mConfirmEdit = (EditText) findViewById(R.id.password_confirm_text);
		// Removes any error shown on the confirm field once focus leaves it.
		mConfirmEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mConfirmEdit.setError(null);
				}
			}
		});
	}

	/**
	 * Checks the length of the old, then new, then confirm field, and then checks that new equals
	 * confirm. The first failure marks that field, focuses it and stops. All values are trimmed
	 * first, so surrounding spaces are not sent.
	 */
	private void modifyPassword() {
		String pwdErrorMsg = getString(R.string.dev_msg_password_invalid);
		String newPassword = mNewEdit.getText().toString().trim();
		String confirmPassword = mConfirmEdit.getText().toString().trim();
		String oldPassword = mOldEdit.getText().toString().trim();

		boolean pwdVaild = checkPasswordLen(oldPassword);
		if (!pwdVaild) {
			mOldEdit.setError(pwdErrorMsg);
			mOldEdit.requestFocus();
			return;
		}
		pwdVaild = checkPasswordLen(newPassword);
		if (!pwdVaild) {
			mNewEdit.setError(pwdErrorMsg);
			mNewEdit.requestFocus();
			return;
		}
		pwdVaild = checkPasswordLen(confirmPassword);
		if (!pwdVaild) {
			mConfirmEdit.setError(pwdErrorMsg);
			mConfirmEdit.requestFocus();
			return;
		}

		boolean isSame = newPassword.equals(confirmPassword);
		if (!isSame) {
			mConfirmEdit.setError(getString(R.string.common_msg_pwd_modify_dif_pwd));
			mConfirmEdit.requestFocus();
			return;
		}
		// Hides any earlier dialog before showing either the error dialog or a fresh
		// non-cancelable wait dialog.
		hindProgressDialog();
		if (null == mLocalDevice) {
			// Without a device record there is nothing to send to, so confirming this dialog
			// closes the screen.
			showMyDialog(R.string.common_msg_connect_timeout, true);
			return;
		}
		showProgressDialog(R.string.common_msg_wait, false);
		AccountModule.instance().modifyPW(mLocalDevice, mOldEdit.getText().toString().trim(), newPassword);
	}

	/**
	 * Posts through mHandler, which was created with the activity on the UI thread, so the fields
	 * are cleared on that thread whichever thread calls this.
	 */
	private void refrashUI() {
		mHandler.post(new Runnable() {
			public void run() {
				mOldEdit.setText("");
				mNewEdit.setText("");
				mConfirmEdit.setText("");
			}
		});
	}

	/**
	 * Shows a non-cancelable alert on the UI thread and skips it if the activity is finishing.
	 * When exit is true, pressing confirm closes the screen. Exceptions while showing the dialog
	 * are printed and otherwise ignored.
	 */
	private void showMyDialog(final int resId, final boolean exit) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (!isFinishing()) {
					try {
						new AlertDialog.Builder(ModifyPasswordActivity.this).setTitle(R.string.common_msg_title).setMessage(resId).setCancelable(false).setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (exit) {
									exit();
								}
							}
						}).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void startUP() {
		UIUtility.checkInit(this);
		// Defaults to -1 when the extra is absent.
		mDeviceId = getIntent().getIntExtra("deviceId", -1);
		getLocalDevice(mDeviceId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startUP();
		setContentView(R.layout.modify_password);
		initUI();
		IntentFilter filter = new IntentFilter();
		filter.addAction("disconnect");
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onModifyPW(int error) {
		hindProgressDialog();
		if (error == 0) {
			mLocalDevice.setPassWord(mNewEdit.getText().toString().trim());
			DeviceManager.instance().updateDevice(mLocalDevice);
			getLocalDevice(mDeviceId);
			refrashUI();
			LoginModule.instance().logOut(mLocalDevice.getId());
			showToast(R.string.common_msg_pwd_modify_success);
		} else if (error == -2147483623)// 权限不足
		{
			// This single error code gets the no-permission text prefixed to the ErrorHelper
			// message.
			showToast(getString(R.string.common_msg_no_permission) + "," + ErrorHelper.getError(error, ModifyPasswordActivity.this));
		} else {
			showToast(ErrorHelper.getError(error, ModifyPasswordActivity.this));
		}
	}

	@Override
	protected void onResume() {
		// AccountModule must hold this activity as its callback, or onModifyPW is not delivered
		// here.
		AccountModule.instance().setCallback(this);
		super.onResume();
	}
}
