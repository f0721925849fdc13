/*
 * Start screen that stays up for at least five seconds, then on the main thread checks the
 * network, asks for the local password when protection is on, and finally opens the guide on a
 * first run or MainActivity otherwise. A background thread times the wait and posts
 * GOTO_MAINACTIVITY to mHandler; the skip and download buttons interrupt that thread so the
 * message comes from them instead. Request code 1 is the password dialog and 2 is the wireless
 * settings screen, and both re-enter the sequence through onActivityResult.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mm.android.direct.guide.GuideActivity;
import com.mm.android.direct.utility.SharedPreferUtility;
import com.mm.android.direct.utility.UIUtility;

import java.util.Locale;

public class SplashActivity extends Activity {

	private Button go_download;
	private long startTime = 0;
	private static final long MIN_WAIT_TIME = 5000;
	private static final int GOTO_MAINACTIVITY = 1;
	/**
	 * Set when the user leaves for the store, so onResume restarts the sequence on return.
	 */
	private boolean isDownloadBack = false;

	private Thread sqlThread;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and show
	 * dialogs.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GOTO_MAINACTIVITY:
				// Disables the download button once the sequence starts so the user cannot leave
				// for the store mid-flow.
				go_download.setEnabled(false);
				if(checkNetworkInfo()){
					checkPassword();
				}
				break;
			}
		}
	};

	private boolean checkNetworkInfo() {
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		State mobile = null;
		// Mobile info can be null on devices without that network type, so it is checked first;
		// the Wi-Fi info is read without that check.
		if(conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
		{
			mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();
		}
		State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();

		// Connecting counts as online, e.g. Wi-Fi in CONNECTING returns true.
		if (mobile != null
				&& (mobile == State.CONNECTED || mobile == State.CONNECTING)) {
			return true;
		} else if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
			return true;
		} else {
			new AlertDialog.Builder(SplashActivity.this)
					.setTitle(com.mm.android.direct.gdmssphone.R.string.common_msg_title)
					.setMessage(com.mm.android.direct.gdmssphone.R.string.common_msg_no_network)
					.setCancelable(false)
					.setPositiveButton(com.mm.android.direct.gdmssphone.R.string.common_confirm, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							SplashActivity.this.startActivityForResult(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS), 2);
							
						}

					}).setNegativeButton(com.mm.android.direct.gdmssphone.R.string.common_cancel, new DialogInterface.OnClickListener() {
						
						// Cancel moves on to the password step without a network.
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							checkPassword();
						}
						
					}).show();
			// false tells the handler to stop here; the dialog buttons continue the sequence
			// instead.
			return false;
		}
		
	}

	private void checkPassword() {
		SharedPreferences settings = getSharedPreferences(
				"dss_password", MODE_PRIVATE);
		String mPassword = settings.getString("password", null);
		// With protection on, DialogActivity receives type 1 and the stored password, and its
		// answer returns as request code 1.
		if(settings.getInt("isOpen", 0)==1){
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			intent.putExtra("password", mPassword);
			intent.setClass(getApplicationContext(), DialogActivity.class);
			startActivityForResult(intent, 1);
		}else{
			insert();
		}
	}
	
	private void insert() {
		// Marks the password step as passed before moving on.
		SharedPreferUtility.setPwdProtectIsChecked(getApplicationContext(), true);
		SharedPreferences settings = getSharedPreferences(
				"start_guide", MODE_PRIVATE);
		// The default true makes a missing key mean the first start.
		if (settings.getBoolean("isFirstIn", true)) {
			goGuide();
			return;
		}
		settings = getSharedPreferences(
				"in_memory_position", MODE_PRIVATE);
		// Empty when no position was saved; handed to MainActivity unchanged.
		String position = settings.getString("Position", "");
		goHome(position);
	}

	protected void onResume() {
		super.onResume();

		// Only after coming back from the store; a normal first resume waits for the timer.
		if (isDownloadBack) {
			mHandler.sendEmptyMessage(GOTO_MAINACTIVITY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case 1:
				// Any result other than RESULT_OK from the password dialog closes the start
				// screen.
				if(resultCode == Activity.RESULT_OK){
					insert();
				}else{
					finish();
				}
				break;
			case 2:
				// back from the network settings
				checkPassword();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the task already exists and is only brought forward, this new splash closes at once
		// instead of running the sequence again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
			setContentView(com.mm.android.direct.gdmssphone.R.layout.splash);

			go_download = (Button) findViewById(com.mm.android.direct.gdmssphone.R.id.go_download);
			findViewById(com.mm.android.direct.gdmssphone.R.id.cn_layout).setVisibility(View.VISIBLE);
			findViewById(com.mm.android.direct.gdmssphone.R.id.eh_layout).setVisibility(View.GONE);
			startTime = System.currentTimeMillis();
			
			UIUtility.checkInit(this);

			// The field is typed Thread but holds the inner class of the same name.
			sqlThread = new sqlThread();
			sqlThread.start();
		}
	}

	private void goGuide() {
		Intent intent = new Intent();
		intent.putExtra("isCanCanle", false);
		intent.setClass(this, GuideActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(com.mm.android.direct.gdmssphone.R.anim.zoomin, com.mm.android.direct.gdmssphone.R.anim.zoomout);
	}
	
	private void goHome() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(com.mm.android.direct.gdmssphone.R.anim.zoomin, com.mm.android.direct.gdmssphone.R.anim.zoomout);
	}
	
	private void goHome(String position) {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("Position", position);
		startActivity(intent);
		finish();
		overridePendingTransition(com.mm.android.direct.gdmssphone.R.anim.zoomin, com.mm.android.direct.gdmssphone.R.anim.zoomout);
	}

	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	public void goDownload(View view) {
		isDownloadBack = true;
		// Stops the timer so the sequence does not advance while the store is open.
		sqlThread.interrupt();
		try {
			// The launch intent is null when the store app is absent; that exception, or any
			// other, falls back to opening the web page.
			Intent i = getPackageManager().getLaunchIntentForPackage(
					"com.android.vending");
			i.setComponent(new ComponentName("com.android.vending",
					"com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
			i.setData(Uri.parse("market://details?id=" + "com.mm.android.easy4ip"));
			startActivity(i);
		} catch (Exception e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ "com.mm.android.easy4ip")));
		}
	}

	public void goSkip(View view) {
		// An interrupt ends the sleep without sending, so the message is sent here instead.
		sqlThread.interrupt();
		mHandler.sendEmptyMessage(GOTO_MAINACTIVITY);
		SharedPreferences settings = getSharedPreferences(
				"in_memory_position", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Records that the ad was dismissed.
		editor.putBoolean("isShowAd", false);
		editor.commit();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Swallows the back key so the start sequence cannot be left half done.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Keeps the splash screen up for at least MIN_WAIT_TIME before moving on
	class sqlThread extends Thread {
		public void run() {
			// Time since onCreate; e.g. 120 ms elapsed gives a 4880 ms sleep, and if 5000 ms or
			// more have passed nothing is sent.
			long sqlTime = System.currentTimeMillis() - startTime;
			if (sqlTime < MIN_WAIT_TIME) {
				try {
					Thread.sleep(MIN_WAIT_TIME - sqlTime);
					// Sent only when the sleep completes; an interrupt skips it.
					mHandler.sendEmptyMessage(GOTO_MAINACTIVITY);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
