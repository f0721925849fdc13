/*
 * Signs a user in to a DDNS account and imports that account's devices into the local device
 * store. The saved name, password and server type come from the "dss_config" preferences.
 * loginDDNS stores the entered values, and getDDNSDeviceList fetches devices on a worker thread,
 * inserts new ones, then posts GETDEVICES to mHandler. The handler records the login flags and
 * either finishes with RESULT_OK or shows an error. mDDNSDeviceType is the state shared by the
 * server picker, the help links and the username styling, and a "back" broadcast closes the
 * screen.
 */
package com.mm.android.direct.devicemanager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.gdmssphone.OEMConfig;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class DDNSManagerActivity extends BaseActivity {
	private EditText mUserName, mPassword;
	private Button mLoginBtn, mLogoutBtn, mModifyBtn;
	private TextView mUserTextView, mFindBtn, mRegisterBtn;
	private TableRow ddnsServerRow;
	private ImageView mLeftImage;

	private ProgressDialog mProgressDialog;
	private Thread mRefreshThread;
	private static final int GETDEVICES = 100;
	private Broadcast mBroadcast;

	private String mDDNSName, mDDNSPassword;
	private int mDDNSDeviceType;
	private Animation mAnimationLeft, mAnimationRight;
	private View mLoginLayout, mManagerLayout;

	private Spinner mDeviceSpinner;
	private TextView ddnsServerText;
	private CheckBox mAutoBox;

	private List<Device> mDeviceList = new ArrayList<Device>();
	private String[] types;
	/**
	 * Runs on the main thread for the worker's GETDEVICES message; arg1 is the code returned by
	 * getDeviceListByAccount. The isFinishing check keeps a late reply from touching views or
	 * preferences after the screen has closed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final int requestSucceful = 0;
			final int accessErr = 1;
			final int registerPeripheryErr = 2;
			final int NO_ERROR = -1;
			if(isFinishing()){
				return;
			}
			switch (msg.what) {
			case GETDEVICES:
				SharedPreferences.Editor editor = getSharedPreferences(
						"dss_config", Context.MODE_PRIVATE).edit();
				int result = R.string.common_msg_request_timeout;
				boolean autoLogin = mAutoBox.isChecked();
				// Code 0 saves the auto-login choice, marks the account logged in and closes. Code
				// 1 does the same marking and closing but first shows the empty-device toast.
				if (msg.arg1 == requestSucceful) {
					editor.putBoolean("ddnsAutoLogin", autoLogin);
					editor.putBoolean("ddnsLogined", true);
					editor.commit();
					setResult(RESULT_OK);
					finish();
				} else {
					// Code 2 shows the login error and clears both flags. Code -1 clears them and
					// shows the timeout toast. Any other code keeps the flags and shows the
					// timeout toast.
					switch (msg.arg1) {
					case accessErr:
						result = R.string.ddns_empty_dev;
						editor.putBoolean("ddnsAutoLogin", autoLogin);
						editor.putBoolean("ddnsLogined", true);
						break;
					case registerPeripheryErr:
						result = R.string.common_msg_pwd_modify_login_error;
						editor.putBoolean("ddnsAutoLogin", false);
						editor.putBoolean("ddnsLogined", false);
						break;
					case NO_ERROR:
						editor.putBoolean("ddnsAutoLogin", false);
						editor.putBoolean("ddnsLogined", false);
						break;
					default:
						break;
					}
					editor.commit();
					showToast(result);
					if(result == R.string.ddns_empty_dev){
						setResult(RESULT_OK);
						finish();
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UIUtility.checkInit(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddns_manager);
		// initDDNSAccount must run before initUI, which fills the fields and picker from the
		// loaded values.
		initDDNSAccount();
		initUI();
		Register();
		boolean intentAccount = false;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			intentAccount = bundle.getBoolean("accountManger", false);
		}
		

		// An "accountManger" extra set to true opens on the logout layout instead of the login
		// form.
		if (intentAccount) {
			showAccountManager();
		}
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// val starts at a positive key code, so every key except back goes to super. Back sets
		// RESULT_OK, exits and is consumed.
		int val = KeyEvent.KEYCODE_BACK;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK);
			exit();
			val = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
		}

		return val > 0 ? super.onKeyDown(keyCode, event) : true;
	}

	@Override
	protected void onPause() 
	{
		// Leaving the screen clears the name field's error and drops focus from both fields.
		mUserName.setError(null);
		mUserName.clearFocus();
		mPassword.clearFocus();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void Register() {
		// The receiver stays registered until clear runs through exit or onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("back");
		mBroadcast = new Broadcast();
		registerReceiver(mBroadcast, filter);
	}

	/**
	 * Called from both exit and onDestroy; the null checks in dismissDialog and unRegister make
	 * the second call do nothing.
	 */
	private void clear() {
		dismissDialog();
		unRegister();
	}

	private void ddnsServerType() {
		// Type 4 has no entry in types, so it is shown as entry 0; picking an entry stores its
		// index as the new type.
		int which = mDDNSDeviceType;
		if(mDDNSDeviceType == 4) {
			which = 0;
		}
		
		new AlertDialog.Builder(DDNSManagerActivity.this).setTitle(R.string.ddns_device)
				.setSingleChoiceItems(types, which, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDDNSDeviceType = which;
						ddnsServerText.setText(types[which]);
						setUserNameStyle();
						dialog.dismiss();
					}
				}).show();
	}

	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	private void exit() {
		if (mRefreshThread != null && mRefreshThread.isAlive()) {
			mRefreshThread.interrupt();
			mRefreshThread = null;
		}
		clear();
		finish();
	}

	private void findPassword() {
		String url;
		// Type 1 opens one site's password page; every other type, including 0 and 4, opens the
		// other.
		if(mDDNSDeviceType == 1) {
			url = "http://www.service-one.example/users/getpass";
		} else {
			url = "http://www.service-two.example/users/getpass";
		}
		openBrowser(url);
	}

	private void getDDNSDeviceList() 
	{
		mProgressDialog = ProgressDialog.show(this,getString(R.string.common_msg_title), getString(R.string.common_msg_wait));
		mProgressDialog.setCancelable(false);
		// Blocks until any earlier fetch thread ends, so two threads never fill mDeviceList at
		// once.
		waitThreadJoin();

		mRefreshThread = new Thread() 
		{
			public void run() 
			{
				mDeviceList.clear();
				int result = LoginModule.instance().getDeviceListByAccount(mDDNSName, mDDNSPassword,
						mDDNSDeviceType, mDeviceList);

				// A device is inserted only if neither its name nor its IP and port already exist
				// in the store; the other fetched devices are skipped.
				for (Device dev : mDeviceList) 
				{
					if (!DeviceManager.instance().isNameExist(dev.getDeviceName(), 0)
							&& !DeviceManager.instance().isDevExist(dev.getIp(), String.valueOf(dev.getPort()),0)) 
					{
						DeviceManager.instance().insertCloudDevice(dev,getString(R.string.remote_chn_num), getString(R.string.fun_alarm_out));
					}
				}

				Message msg = new Message();
				msg.what = GETDEVICES;
				msg.arg1 = result;
				mHandler.sendMessage(msg);
				// Copies the field to a local so that dismissDialog setting it to null in between
				// cannot break the check-then-dismiss.
				ProgressDialog dialog = mProgressDialog;
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		mRefreshThread.start();
	}

	private void goRegisiter() {
		String url;
		if(mDDNSDeviceType == 1) {
			url = "http://www.service-one.example/users/registerLink";
		} else {
			url = "http://www.service-two.example/users/registerLink";
		}
		openBrowser(url);
	}

	private void initDDNSAccount() {
		SharedPreferences preferences = this.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		// With nothing saved, name and password default to empty and the type to 0.
		mDDNSName = preferences.getString("ddnsName", "");
		mDDNSPassword = preferences.getString("ddnsPassword", "");
		mDDNSDeviceType = preferences.getInt("ddnsType", 0);
	}

	private void initUI() 
	{
		ddnsServerText = (TextView) findViewById(R.id.ddns_service_text);
		ddnsServerRow = (TableRow) findViewById(R.id.ddns_server_row);
		ddnsServerRow.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				ddnsServerType();
			}
		});

		mAnimationLeft = AnimationUtils.loadAnimation(this, R.anim.slide_left);
		mAnimationRight = AnimationUtils.loadAnimation(this, R.anim.slide_right);

		mLeftImage = (ImageView) findViewById(R.id.title_left_image);
		mLeftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
		mLeftImage.setVisibility(View.VISIBLE);
		mLeftImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// exit already calls finish, after interrupting a running fetch thread and
				// releasing the dialog and receiver.
				setResult(RESULT_OK, null);
				exit();
				finish();

			}
		});

		TextView title = (TextView) this.findViewById(R.id.title_center);
		title.setText(R.string.ddns_dev_ddns);

		mLoginLayout = findViewById(R.id.login_layout);

		mUserName = (EditText) findViewById(R.id.ddns_username);
		mUserName.setText(mDDNSName);
		mPassword = (EditText) findViewById(R.id.ddns_password);
		mAutoBox = (CheckBox) findViewById(R.id.auto_login);
		mFindBtn = (TextView) findViewById(R.id.find_password);
		mFindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findPassword();
			}
		});

		mLoginBtn = (Button) findViewById(R.id.ddns_login);
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginDDNS();
			}
		});

		mRegisterBtn = (TextView) findViewById(R.id.ddns_register);
		mRegisterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goRegisiter();
			}
		});

		mDeviceSpinner = (Spinner) mLoginLayout.findViewById(R.id.spinner_device);
		// The picker has two entries when getIsOSVersion returns "true" and three otherwise, so a
		// stored index other than 4 must stay below that count.
		if (OEMConfig.instance().getIsOSVersion().equals("true"))
		{	
			types = new String[] { getString(R.string.ddns_p2p), getString(R.string.ddns_quick) };	
		}
		else
			{
			types = new String[] { getString(R.string.ddns_p2p), getString(R.string.ddns_quick),getString(R.string.ddns_dahua) };	
			}
		
		
		
		
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, types);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mDeviceSpinner.setAdapter(adapter);
		int type = mDDNSDeviceType;
		// Stored type 4 maps to entry 0 for the spinner and the server text.
		if(mDDNSDeviceType == 4) {
			type = 0;
		}
		mDeviceSpinner.setSelection(type);
		ddnsServerText.setText(types[type]);

		mManagerLayout = findViewById(R.id.modify_layout);
		mLogoutBtn = (Button) findViewById(R.id.login_out);
		mLogoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout clears both login flags and the password field but keeps the saved name
				// and password in preferences.
				SharedPreferences.Editor editor = getSharedPreferences("dss_config", Context.MODE_PRIVATE).edit();
				editor.putBoolean("ddnsAutoLogin", false);
				editor.putBoolean("ddnsLogined", false);
				editor.commit();
				mPassword.setText("");
				showLogin(true);
			}
		});

		mModifyBtn = (Button) findViewById(R.id.edit_password);
		mModifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyPassword();
			}
		});

		// The modify-password button is hidden when the loaded type is 0; type 4 was already
		// mapped to 0 above.
		if(type == 0 || type == 4) {
			mModifyBtn.setVisibility(View.GONE);
		}
		
		mUserTextView = (TextView)this.findViewById(R.id.ddns_username_text);
		
		setUserNameStyle();

		showLogin(false);
	}

	private void loginDDNS() {
		mDDNSName = mUserName.getText().toString().trim();
		// An empty trimmed name shows an error on the field, and nothing is saved or fetched.
		if (mDDNSName.length() == 0) {
			mUserName.setError(getString(R.string.cloud_disk_account_null));
			mUserName.requestFocus();
		} else {
			mDDNSPassword = mPassword.getText().toString().trim();
			
			// Types other than 1 and 2 switch to 4 when the name contains '@': type 0 with "a@b"
			// becomes 4, while type 1 keeps 1.
			if ((mDDNSDeviceType != 2) && (mDDNSDeviceType != 1))
			{
				if (mDDNSName.contains("@"))
				{
					mDDNSDeviceType = 4;
				}		
			}
			
			// Credentials are saved before the fetch, so the preferences hold the last attempt
			// whether or not it succeeds.
			SharedPreferences.Editor editor = getSharedPreferences("dss_config",
					Context.MODE_PRIVATE).edit();
			editor.putString("ddnsName", mDDNSName);
			editor.putString("ddnsPassword", mDDNSPassword);
			editor.putInt("ddnsType", mDDNSDeviceType);
			editor.commit();

			getDDNSDeviceList();
		}
	}

	private void modifyPassword() {
		String url;
		// Uses the same type-1 split as findPassword and goRegisiter.
		if(mDDNSDeviceType == 1) {
			url = "http://www.service-one.example";
		} else {
			url = "http://www.service-two.example";
		}
		openBrowser(url);
	}

	private void openBrowser(String url) {

		Uri uri = Uri.parse(url);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// startActivity throws when no app can handle the view intent; the exception is turned
		// into a toast.
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.common_msg_unknow_error),
					2000).show();
		}
	}
	
	private void setUserNameStyle(){
		// Types 0 and 4 use the plain username label and grey out the find-password and register
		// links. Other types ask for an email-style name and enable both links.
		switch (mDDNSDeviceType) {
			case 0:
			case 4:
				mUserTextView.setText(this.getString(R.string.ddns_register_username_user));
				mUserName.setHint("");
				mFindBtn.setClickable(false);
				mFindBtn.setTextColor(getResources().getColor(R.color.common_list_text18_gray2));
				
				mRegisterBtn.setClickable(false);
				mRegisterBtn.setTextColor(getResources().getColor(R.color.common_list_text18_gray2));
				break;
			default:
				mUserTextView.setText(this.getString(R.string.ddns_register_username));
				mUserName.setHint("xxx@xxx.com");
				
				mFindBtn.setClickable(true);
				mFindBtn.setTextColor(getResources().getColor(R.color.colour_nav_black_n));
				
				mRegisterBtn.setClickable(true);
				mRegisterBtn.setTextColor(getResources().getColor(R.color.colour_nav_black_n));
				break;
			}
	}

	private void showAccountManager() {
		mLoginLayout.setVisibility(View.GONE);
		mManagerLayout.setVisibility(View.VISIBLE);
		mManagerLayout.startAnimation(mAnimationLeft);
	}

	private void showLogin(boolean animation) {
		mLoginLayout.setVisibility(View.VISIBLE);
		// The slide animation plays only when returning from the logout layout, not on first
		// display.
		if (animation) {
			mLoginLayout.startAnimation(mAnimationRight);
		}
		mManagerLayout.setVisibility(View.GONE);
	}

	private void unRegister() {
		if (mBroadcast != null) {
			unregisterReceiver(mBroadcast);
			mBroadcast = null;
		}
	}

	private void waitThreadJoin() {
		// join runs on the calling thread; if interrupted, the stack trace is printed and the
		// reference is kept.
		if (mRefreshThread != null) {
			try {
				mRefreshThread.join();
				mRefreshThread = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "back" action closes the screen through exit, which also stops a running fetch.
			if (intent.getAction().equals("back")) {
				exit();
			}
		}
	}

}
