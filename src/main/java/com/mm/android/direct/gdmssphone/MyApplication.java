/*
 * Runs the process-wide start-up in onCreate, which Android calls before any activity, service or
 * receiver of the process is created, so every entry point finds the database, the login module
 * and logging ready. It also holds state the screens share: a static reference to itself, the main
 * activity once a screen registers it, and two maps of P2P statistics keyed by device IP and then
 * channel. The getters hand out the live maps, so screens fill and read the same objects.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.flurry.android.FlurryAgent;
import com.mm.Component.Log.Logger;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.utility.SharedPreferUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.login.LoginModule;
import com.mm.db.DBHelper;

import java.util.HashMap;

/**
 * The application: start-up work that every entry (launcher, push notification) needs before its
 * first screen, and the state the screens share.
 */
public class MyApplication extends Application {

	private static MyApplication mInstance;

	private Activity mMainActivity;

	// device IP -> channel number -> P2P statistics of the stream
	private HashMap<String, HashMap<Integer, P2PStatisticsUpload>> mP2pinfo = new HashMap<String, HashMap<Integer, P2PStatisticsUpload>>();

	/**
	 * Same device-IP and channel keys as mP2pinfo.
	 */
	private HashMap<String, HashMap<Integer, P2PStatisticsUpload>> mUploadedP2PInfo = new HashMap<String, HashMap<Integer, P2PStatisticsUpload>>();

	public static MyApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This is set before any init call, so code those calls run can already reach
		// getInstance(); before onCreate it returns null.
		mInstance = this;
		// OEM values first: the database seeding and the push sender id read them
		UIUtility.checkInit(this);
		// The database helper is initialised, opened and only then seeded with the phone data set.
		DBHelper.instance().init(this);
		DBHelper.instance().open(this);
		DBHelper.instance().initDataBase(this, DBHelper.DB_TYPE.PHONE);
		// the login module brings up the device SDK
		LoginModule.instance().init(this);
		if (SharedPreferUtility.enableFlurry(this)) {
			FlurryAgent.onStartSession(this);
		}
		SharedPreferences config = getSharedPreferences("dss_config", MODE_PRIVATE);
		// Logging is off unless the private "dss_config" preferences hold openLog true. In that
		// case Logger gets level 5 and all three LogHelper modes are switched on; otherwise Logger
		// gets level 0 and all three modes stay off.
		boolean openLog = config.getBoolean("openLog", false);
		Logger.setLogLevel(openLog ? 5 : 0, "");
		LogHelper.setLogMode(openLog, openLog, openLog);
	}

	public Activity getMainActivity() {
		return mMainActivity;
	}

	public void setMainActivity(Activity mainActivity) {
		mMainActivity = mainActivity;
	}

	public HashMap<String, HashMap<Integer, P2PStatisticsUpload>> getP2pinfo() {
		return mP2pinfo;
	}

	public HashMap<String, HashMap<Integer, P2PStatisticsUpload>> getUploadedP2PInfo() {
		return mUploadedP2PInfo;
	}
}
