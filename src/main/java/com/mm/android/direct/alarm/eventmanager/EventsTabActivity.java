/*
 * Shows one pushed alarm event in a tabbed screen, built from the extras of the starting intent.
 * For device type 0, three tab buttons switch between live preview, video playback and picture
 * playback, and the screen opens on live preview. Any other type hides the tabs, shows a plain
 * title and opens a door preview fragment. The two playback tabs enrich the shared extras bundle
 * through parseBundle with the channel and a time window around the alarm, so every fragment built
 * later sees those keys. The back button and the back key both finish with result code 100.
 */
package com.mm.android.direct.alarm.eventmanager;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.door.DoorPreviewFragment;
import com.mm.android.direct.playback.PlaybackFragment;
import com.mm.android.direct.playbackimage.PlaybackPictureFragment;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Messages;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventsTabActivity extends FragmentActivity {

	private int mDeviceType = 0;

	/**
	 * Intent extras shared by every fragment as arguments; playback tabs add keys to this same
	 * instance.
	 */
	private Bundle mBunlde;

	private RelativeLayout titleLayout;

	private TextView titleContent;

	private Button back;

	private Button videoTag;

	private Button photoTag;

	private Button liveTag;

	private boolean isRequest;

	private String pushMsg;

	private int pushType;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	/**
	 * 获取推送到达时间
	 *
	 * @return period 时间间隔 单位s
	 */
	private int getPeriodTime() {
		// Fallback of 15 seconds is kept for any stored index outside 0 to 4.
		int period = 15;
		SharedPreferences config = getSharedPreferences("dss_config",
				MODE_PRIVATE);
		// A missing preference counts as index 1, so the default window length is 30 seconds;
		// indexes 0 to 4 map to 15, 30, 60, 120 and 300 seconds.
		switch (config.getInt("pushTime", 1)) {
		case 0:
			period = 15;
			break;
		case 1:
			period = 30;
			break;
		case 2:
			period = 60;
			break;
		case 3:
			period = 120;
			break;
		case 4:
			period = 300;
			break;
		default:
			break;
		}
		return period;
	}

	private void initData() {
		mBunlde = getIntent().getExtras();
		mDeviceType = mBunlde.getInt("DeviceType");
	}

	/**
	 * Must run after setContentView and initData, since it looks up views and reads mDeviceType.
	 */
	private void initTitle() {
		titleLayout = (RelativeLayout) findViewById(R.id.push_top);
		titleContent = (TextView) findViewById(R.id.tabs_title_center);

		back = (Button) findViewById(R.id.title_back);
		back.setBackgroundResource(R.drawable.title_btn_back);

		videoTag = (Button) findViewById(R.id.tag_video);
		photoTag = (Button) findViewById(R.id.tag_photo);
		liveTag = (Button) findViewById(R.id.tag_live);

		// One shared listener tells the buttons apart by object identity.
		back.setOnClickListener(onClickListener);
		videoTag.setOnClickListener(onClickListener);
		photoTag.setOnClickListener(onClickListener);
		liveTag.setOnClickListener(onClickListener);

		if (mDeviceType == 0) {
			videoTag.setVisibility(View.VISIBLE);
			photoTag.setVisibility(View.VISIBLE);
			liveTag.setVisibility(View.VISIBLE);
			titleContent.setVisibility(View.GONE);
		} else {
			videoTag.setVisibility(View.GONE);
			photoTag.setVisibility(View.GONE);
			liveTag.setVisibility(View.GONE);
			titleContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据首页传递过来的参数
	 * 初始化成第二页面数据
	 *
	 * @param bundle
	 * @return bundle
	 */
	private Bundle parseBundle(Bundle bundle) {
		// Requires the extras to hold a serializable Messages under "Message" and an int under
		// "ChannelID"; the alarm time is read from the message.
		Messages messages = (Messages) bundle.getSerializable("Message");
		String deviceName = messages.getDeviceName();
		String alarmTime = messages.getAlarmTime();

		int channelIndex = bundle.getInt("ChannelID");

		Channel channel = ChannelManager.instance()
				.getChannelByID(channelIndex);

		// Keys are written into the passed bundle itself and that same bundle is returned, so
		// calling again on a later tab switch just overwrites them.
		bundle.putInt("channelId", channelIndex);
		bundle.putInt("channelNum", channel.getNum());
		bundle.putString("channelName", channel.getName());

		bundle.putString("deviceName", deviceName);
		bundle.putBoolean("isAlarmBoxPushEvent", true);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.US);

		Date date = null;
		try {
			// On a parse failure the stack trace is printed and date stays null.
			date = simpleDateFormat.parse(alarmTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int period = getPeriodTime();
		// The window opens 15 seconds before the alarm and closes one configured period after it;
		// for an alarm at 10:00:05 with period 30 it runs from 09:59:50 to 10:00:35.
		Date startDate = TimeUtils.addDate(date, Calendar.SECOND, -15);
		Date endDate = TimeUtils.addDate(date, Calendar.SECOND, period);
		Calendar calendarStart = TimeUtils
				.Date2Calendar(startDate);
		Calendar calendarEnd = TimeUtils
				.Date2Calendar(endDate);
		// Year, month and day come only from the start time, and Calendar months are zero-based,
		// hence the +1.
		bundle.putInt("year", calendarStart.get(Calendar.YEAR));
		bundle.putInt("month", calendarStart.get(Calendar.MONTH) + 1);
		bundle.putInt("day", calendarStart.get(Calendar.DAY_OF_MONTH));

		bundle.putInt("startHour", calendarStart.get(Calendar.HOUR_OF_DAY));
		bundle.putInt("startMinute", calendarStart.get(Calendar.MINUTE));
		bundle.putInt("startSecond", calendarStart.get(Calendar.SECOND));

		bundle.putInt("endHour", calendarEnd.get(Calendar.HOUR_OF_DAY));
		bundle.putInt("endMinute", calendarEnd.get(Calendar.MINUTE));
		bundle.putInt("endSecond", calendarEnd.get(Calendar.SECOND));

		return bundle;
	}

	/**
	 * Used for every device type other than 0; the fragment receives the raw extras plus the
	 * push-event flag.
	 */
	private void showDoorLiveFragment() {
		Fragment doorPreviewFragment = new DoorPreviewFragment();
		mBunlde.putBoolean("isAlarmBoxPushEvent", true);
		doorPreviewFragment.setArguments(mBunlde);
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		transaction.replace(R.id.fragment_content, doorPreviewFragment);
		transaction.commit();
	}

	/**
	 * Marks only the live tab selected, so initTitle must have run before this first call from
	 * onCreate.
	 */
	private void showLiveFragment() {
		videoTag.setSelected(false);
		photoTag.setSelected(false);
		liveTag.setSelected(true);
		LivePreviewFragment livePreviewFragment = new LivePreviewFragment();
		mBunlde.putBoolean("isAlarmBoxPushEvent", true);
		livePreviewFragment.setArguments(mBunlde);
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		transaction.replace(R.id.fragment_content, livePreviewFragment);
		transaction.commit();
	}

	/**
	 * Unlike the live views, playback views commit with commitAllowingStateLoss, so the switch
	 * still goes through after state has been saved.
	 */
	private void showPhotoFragment() {
		videoTag.setSelected(false);
		photoTag.setSelected(true);
		liveTag.setSelected(false);
		Fragment pictureFragment = new PlaybackPictureFragment();
		mBunlde = parseBundle(mBunlde);
		pictureFragment.setArguments(mBunlde);
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		transaction.replace(R.id.fragment_content, pictureFragment);
		transaction.commitAllowingStateLoss();
	}

	private void showVideoFragment() {
		videoTag.setSelected(true);
		photoTag.setSelected(false);
		liveTag.setSelected(false);
		Fragment pbFragment = new PlaybackFragment();
		mBunlde = parseBundle(mBunlde);
		pbFragment.setArguments(mBunlde);
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		transaction.replace(R.id.fragment_content, pbFragment);
		transaction.commitAllowingStateLoss();
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (back == v) {
				// Result 100 is the same code the back key returns.
				setResult(100);
				EventsTabActivity.this.finish();
				EventsTabActivity.this.overridePendingTransition(
						R.anim.activity_right_back, R.anim.activity_left_back);
			} else if (videoTag == v) {
				showVideoFragment();
			} else if (photoTag == v) {
				showPhotoFragment();
			} else if (liveTag == v) {
				showLiveFragment();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.events_watch);
		initData();
		initTitle();

		// The initial fragment follows the same device-type split as the title in initTitle.
		if (mDeviceType == 0) {
			showLiveFragment();
		} else {
			showDoorLiveFragment();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("alarmbox", "pushTabActivity onKeyDown");
		// Back key ends the screen with result 100 like the title button but without the custom
		// slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(100);
			EventsTabActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleLayout.setVisibility(View.GONE);
		} else {

			titleLayout.setVisibility(View.VISIBLE);
		}
	}
}
