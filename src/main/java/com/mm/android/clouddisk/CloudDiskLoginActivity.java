/*
 * Collects a cloud service type, an account and a password, and checks that neither field is blank
 * before logging in. It then saves the type and account to preferences, and saves the password
 * only when the remember toggle is on. CloudClient.CloudClientLogin runs on a worker thread, and
 * its result comes back as a message to mHandler on the main thread. The handler closes the
 * progress dialog and either shows a failure toast or opens CloudDiskDeviceActivity with the
 * chosen type. The stored type is turned into an index before the views are built, because initUI
 * uses that index to label the type field.
 */
package com.mm.android.clouddisk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;

public class CloudDiskLoginActivity extends BaseActivity {
	private View cloudDiskLogin;
	private View backLeft;
	private TextView cloudDiskEditText;
	private EditText cloudAccountNumber;
	private EditText cloudAccountPassword;
	private TextView rememberPsdCheckBox;
	/**
	 * Filled from the cloud_disk_type array in initData; its indices match the items of the
	 * single-choice dialog, which uses the same array resource.
	 */
	public static String[] mPopupWindowItems;
	private Thread mThread;
	private DialogHelper mDialogHelper;
	private PreferencesHelper mPreferences;
	/**
	 * Changed only through setRemember, so this flag and the toggle view's selected state stay in
	 * step.
	 */
	private boolean isRememberPsd;
	/**
	 * Index into mPopupWindowItems; stays 0 when no type is stored or the stored name matches no
	 * entry.
	 */
	private int mCurrentTypeIndex = 0;
	private static final int LOGIN_FAILED = 0;
	private static final int LOGIN_SUCCESS = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_disk_login);
		// initData must run first, because initUI indexes mPopupWindowItems with
		// mCurrentTypeIndex.
		initData();
		initUI();
	}

	private void initData() {
		mDialogHelper = DialogHelper.instance();
		mPreferences = new PreferencesHelper(this);
		mPopupWindowItems = getResources().getStringArray(R.array.cloud_disk_type);
		getCurrentCloudTypeIndex();
	}

	private void initUI() {
		backLeft = findViewById(R.id.title_back);
		backLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cloudDiskEditText = (TextView) findViewById(R.id.cloud_disk_type_text);
		cloudDiskEditText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				getCloudDiskType();
			}
		});
		cloudAccountNumber = (EditText) findViewById(R.id.cloud_disk_account_number);
		cloudAccountPassword = (EditText) findViewById(R.id.cloud_disk_password);
		
		cloudDiskEditText.setText(mPopupWindowItems[mCurrentTypeIndex]);
		cloudAccountNumber.setText(mPreferences.getAccount());
		cloudDiskLogin = findViewById(R.id.cloud_disk_login);
		cloudDiskLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
		rememberPsdCheckBox = (TextView) findViewById(R.id.cloud_disk_is_autologin);
		rememberPsdCheckBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Each tap inverts the view's selected state, and setRemember copies the new state
				// into isRememberPsd.
				setRemember(!v.isSelected() ,rememberPsdCheckBox);
			}
		});
		isRememberPsd = mPreferences.isRemembern();
		setRemember(isRememberPsd, rememberPsdCheckBox);
		// The stored password is filled in only when the saved remember flag is true.
		if(isRememberPsd)
			cloudAccountPassword.setText(mPreferences.getPassWord());
	}
	
	private void getCloudDiskType() {
		new AlertDialog.Builder(this)
				.setSingleChoiceItems(
						R.array.cloud_disk_type,
						mCurrentTypeIndex,
						new DialogInterface.OnClickListener() {	
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mCurrentTypeIndex = which;
								cloudDiskEditText.setText(mPopupWindowItems[which]);
								dialog.dismiss();
							}
						}).show();
	}
	
	/**
	 * Scans every entry without stopping at the first hit, so with duplicate names the last match
	 * wins; for example, a stored type equal to item 2 gives index 2.
	 */
	private void getCurrentCloudTypeIndex() {
		String currentType = mPreferences.getCloudType();
		if (currentType == null) {
			mCurrentTypeIndex = 0;
		} else {
			for (int i = 0; i < mPopupWindowItems.length; i++) {
				if (currentType.equals(mPopupWindowItems[i])) {
					mCurrentTypeIndex = i;
				}
			}
		}
	}

	private void login() {
		if(validate()) {
			rememberPsd(isRememberPsd);
			mDialogHelper.showProgressDialog(this, false);
			mThread = new Thread() {			
				@Override
				public void run() {
					
					// Reads the type, account and password text on the worker thread and blocks
					// there until the client returns a reply string.
					String  info = CloudClient.CloudClientLogin(cloudDiskEditText.getText().toString(), cloudAccountNumber.getText().toString(),cloudAccountPassword.getText().toString());
					Log.d("disk", "info=" + info);
					// Any non-empty reply other than the literal text "null" followed by a newline
					// counts as success; a null or empty reply counts as failure.
					if (!TextUtils.isEmpty(info) && !"null\n".equals( info ) ){
						mHandler.sendEmptyMessage(LOGIN_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(LOGIN_FAILED);
					}
					
				}
			};
			mThread.start();
		}
	}
	
	/**
	 * Every message first dismisses the progress dialog that login opened, whether the login
	 * worked or failed.
	 */
	private Handler mHandler= new Handler() {
		public void handleMessage(Message msg) {
			mDialogHelper.dismissProgressDialog();
			switch (msg.what) {
			case LOGIN_FAILED:
				mDialogHelper.showToast(CloudDiskLoginActivity.this, R.string.cloud_disk_login_fail);
				break;
            case LOGIN_SUCCESS:
            	Intent intent = new Intent();
            	// The trimmed type name is passed as the "type" extra.
            	intent.putExtra("type", cloudDiskEditText.getText().toString().trim());
            	intent.setClass(getApplicationContext(), CloudDiskDeviceActivity.class);
            	startActivity(intent);
				break;
			default:
				break;
			}
		};
	};
	
	private boolean validate() {
		if(cloudAccountNumber.getText().toString().trim().length() == 0) {
			mDialogHelper.showToast(this, R.string.cloud_disk_account_null);
		   return false;
		}
		String password = cloudAccountPassword.getText().toString().trim();
		if(password == null || password.length() == 0) {
			mDialogHelper.showToast(this, R.string.cloud_disk_password_null);
			return false;
		}
		return true;
	}
	
	/**
	 * Runs before the login thread starts, so the type, account and remember flag are saved even
	 * when the login then fails; with isRemember false the stored password is overwritten with an
	 * empty string.
	 */
	private void rememberPsd(boolean isRemember) {
		mPreferences.setCloudType(cloudDiskEditText.getText().toString().trim());
		mPreferences.setAccount(cloudAccountNumber.getText().toString().trim());
		mPreferences.setRemember(rememberPsdCheckBox.isSelected());
		if(isRemember) {
			mPreferences.setPassowrd(cloudAccountPassword.getText().toString().trim());
		} else 
			mPreferences.setPassowrd("");
	}
	
	private void setRemember(boolean isRemember, TextView checkBox) {
		if(isRemember) {
			checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cameralist_body_check_h, 0, 0, 0);
			checkBox.setSelected(true); 
		} else  {
			checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cameralist_body_check_n, 0, 0, 0);
			checkBox.setSelected(false);
		}
		// Updated after the view, so the flag always matches what the toggle shows.
		isRememberPsd = isRemember;
	}
}
