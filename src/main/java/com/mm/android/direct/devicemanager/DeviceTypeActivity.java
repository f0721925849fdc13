/*
 * Offers the ways to add a device and forwards the chosen flow's result to its own caller. Each
 * list row opens DeviceDetailActivity with a deviceType code. The scan button opens
 * CaptureActivity with request 121, and the cloud row opens DDNSManagerActivity with request 102.
 * onActivityResult finishes this screen on RESULT_OK or on 101 and passes the outcome up. Login
 * state is read once from the "dss_config" preferences and drives both the DDNS name label and the
 * cloud row's extra.
 */
package com.mm.android.direct.devicemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.OEMConfig;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;

import java.util.List;

public class DeviceTypeActivity extends BaseActivity implements
		View.OnClickListener {
	private boolean mAutoLogin;
	private boolean mIsLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_type_list_layout);
		getViewElement();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK finishes this screen. Only a scan (request 121) adds extras, and only when
		// the scanner imported at least one device.
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent();
			if (requestCode == 121) {
				// The scanner has already imported the card's new devices and hands back their ids.
				List<Integer> ids = data.getIntegerArrayListExtra("ids");
				if (!ids.isEmpty()) {
					intent.putExtra("DeviceScan", true);
					intent.putExtra("DeviceScanNum", ids.size());
				}
			}
			// For the detail flow (request 0) or the cloud flow (102), the intent carries no
			// extras, only the result code.
			setResult(resultCode, intent);
			finish();
		} else if (resultCode == 101) {
			Intent intent = new Intent();
			intent.putExtras(data);
			setResult(101, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// exit() has already set RESULT_CANCELED and finished with the reverse slide
			// animation.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		setResult(RESULT_CANCELED);
		DeviceTypeActivity.this.finish();
		DeviceTypeActivity.this.overridePendingTransition(
				R.anim.activity_right_back, R.anim.activity_left_back);
	}

	private void getViewElement() {
		initTitle();
		TextView ddnsName = (TextView) findViewById(R.id.device_import_DDNSName);
		SharedPreferences prefs = getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		mAutoLogin = prefs.getBoolean("ddnsAutoLogin", false);
		// With no stored prefs the user is neither logged in nor logging in automatically.
		mIsLogin = prefs.getBoolean("ddnsLogined", false);
		String name = prefs.getString("ddnsName", "");
		// The name shows only if it is non-blank and the user is logged in or auto-login is on.
		// For example, name "abc" with auto-login on and not logged in is shown, but a blank name
		// is hidden in every case.
		if (name.trim().length() == 0 || (!mIsLogin && !mAutoLogin)) { 
			ddnsName.setVisibility(View.GONE);
		} else {
			ddnsName.setVisibility(View.VISIBLE);
			ddnsName.setText(name);
		}
		findViewById(R.id.device_type_p2p).setOnClickListener(this);
		findViewById(R.id.device_type_quick_ddns).setOnClickListener(this);
		View dahuaView = findViewById(R.id.device_type_dahua_ddns);
		dahuaView.setOnClickListener(this);
		findViewById(R.id.device_type_ip).setOnClickListener(this);
		findViewById(R.id.device_type_smart_config).setOnClickListener(this);
		findViewById(R.id.device_type_import_cloud).setOnClickListener(this);
		// The OEM flag is compared as the string "true". Any other value keeps the row visible.
		if (OEMConfig.instance().getIsOSVersion().equals("true")) {
			dahuaView.setVisibility(View.GONE);
		}
	}

	private void goToScanDevices(Intent intent) {
		intent.setClass(this, CaptureActivity.class);
		intent.putExtra("type", "deviceScan");
		// Request 121 is the code onActivityResult checks before reading the "ids" list.
		startActivityForResult(intent, 121);
	}

	private void goToDeviceDetail(Intent intent) {
		intent.putExtra("type", "add");
		intent.setClass(this, DeviceDetailActivity.class);
		// RESULT_CANCELED is 0, so the detail screen is started with request code 0.
		startActivityForResult(intent, RESULT_CANCELED);
		this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	private final static int REQUEST_LOGIN_DDNS = 102;
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each click gets a fresh intent, which the chosen case fills with its own extras.
		Intent intent = new Intent();
		switch (id) {
		case R.id.title_left_image:
			exit();
			break;
		case R.id.title_right_image:
			goToScanDevices(intent);
			break;
		case R.id.device_type_p2p:
			intent.putExtra("deviceType", 0);
			goToDeviceDetail(intent);
			break;
		case R.id.device_type_quick_ddns:
			intent.putExtra("deviceType", 1);
			goToDeviceDetail(intent);
			break;
		case R.id.device_type_dahua_ddns:
			intent.putExtra("deviceType", 2);
			goToDeviceDetail(intent);
			break;
		case R.id.device_type_ip:
			intent.putExtra("deviceType", 3);
			goToDeviceDetail(intent);
			break;
		case R.id.device_type_smart_config:
			intent.putExtra("deviceType", 5);
			goToDeviceDetail(intent);
			break;
		case R.id.device_type_import_cloud:
			// The "accountManger" flag is set when either login flag was true in getViewElement.
			// Otherwise the extra is absent.
			if (mAutoLogin || mIsLogin) {
				intent.putExtra("accountManger", true);
			} 
			intent.setClass(this, DDNSManagerActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN_DDNS);
			break;
		default:
			break;
		}
	}

	private void initTitle() {
		ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
		leftBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
		leftBtn.setOnClickListener(this);
		ImageView scanBtn = (ImageView) findViewById(R.id.title_right_image);
		scanBtn.setVisibility(View.VISIBLE);
		scanBtn.setBackgroundResource(R.drawable.devicemanager_scanning_selector);
		scanBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_center);
		title.setText(R.string.dev_add_device);
	}
}
