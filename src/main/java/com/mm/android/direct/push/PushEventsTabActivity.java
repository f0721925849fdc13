/*
 * Shows a pushed alarm event in one of three swappable fragments: recorded-video playback, picture
 * playback or live preview. The first fragment is chosen from the intent's "pushType" and later
 * ones from three title tabs. onCreate inflates the layout, initTitle binds the buttons, and
 * showFragmentByType reads the "msg" extra into pushMsg and opens the first fragment. Both
 * playback fragments receive a Bundle from prasePushMsg, which splits the message, resolves the
 * channel and derives a time window from the alarm time and a stored preference. While isRequest
 * is set through setRequest, every tab switch is ignored.
 */
package com.mm.android.direct.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.playback.PlaybackFragment;
import com.mm.android.direct.playbackimage.PlaybackPictureFragment;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.android.direct.widget.Configure;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *  PushEvnetsTabActivity界面.
 */
public class PushEventsTabActivity extends FragmentActivity {
	
	/** 控件：返回键. */
	private Button back;
	
	/** 控件：视频标签. */
	private Button videoTag;
	
	/** 控件：图片标签. */
	private Button photoTag;
	
	/** 控件：实时预览标签. */
	private Button liveTag;
	
	/** 控件：头布局. */
	private RelativeLayout titleLayout;
	
	/**推送消息. */
	private String pushMsg;

	/**推送消息类型. */
	private int pushType;
	
	/**
	 * When true, the three show methods do nothing, so the current fragment cannot be replaced;
	 * only setRequest changes it.
	 */
	private boolean isRequest;

	/** 返回键、视频标签、图片标签、实时预览标签共同的监听事件. */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The back button returns result code 100, the same as the hardware back key in
			// onKeyDown, but also plays a slide-back animation.
			if (back == v) {
				setResult(100);
				PushEventsTabActivity.this.finish();
				PushEventsTabActivity.this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			} else if (videoTag == v) {
				showVideoFragment();
			} else if (photoTag == v) {
				showPhotoFragment();
			} else if (liveTag == v){
				showLiveFragment();
			}
		}
	};

	/**
	 * 得到推送消息回看录像的时间间隔.
	 *
	 * @return the period time
	 */
	private int getPeriodTime() {
		
		// Maps the "pushTime" choice in the "dss_config" preferences to seconds of playback after
		// the alarm: 1 (also the default when unset) gives 30, 2 gives 60, 3 gives 120, 4 gives
		// 300, and any other stored value leaves 15.
		int period = 15;
		SharedPreferences preferences = getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		int sel = preferences.getInt("pushTime", 1);
		
		switch(sel)
		{
			case 4:
				period = 300;
				break;
			case 3:
				period = 120;
				break;
			case 2:
				period = 60;
				break;
			case 1:
				period = 30;
				break;
			default:
				break;
		}
		
		return period;
	}

	/**
	 *  初始化头布局.
	 */
	private void initTitle() {
		titleLayout = (RelativeLayout) findViewById(R.id.push_top);
		back = (Button) findViewById(R.id.title_back);
		back.setBackgroundResource(R.drawable.title_btn_back);
		videoTag = (Button) findViewById(R.id.tag_video);
		photoTag = (Button) findViewById(R.id.tag_photo);
		liveTag = (Button) findViewById(R.id.tag_live);
		
		back.setOnClickListener(onClickListener);
		videoTag.setOnClickListener(onClickListener);
		photoTag.setOnClickListener(onClickListener);
		liveTag.setOnClickListener(onClickListener);
	}

	/**
	 * 判断是否横屏.
	 *
	 * @return true, if is landscape
	 */
	private boolean isLandscape() {
		// Landscape is decided from pixel width against height, not from the orientation field;
		// each call also updates Configure.screenDensity.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Configure.screenDensity = dm.density;
		if (screenWidth > screenHeight) {
			return true;
		}
		return false;
	}

	/**
	 * 解析传入的推送消息.
	 *
	 * @param msg 推送消息
	 * @return Bundle 解析后的得到的数据
	 */
	private Bundle prasePushMsg(String msg) {
		Bundle bundle = new Bundle();
		// Fields are "::"-separated: field 0 is stored as deviceName, 1 is parsed as the device id
		// used to look up channels, 2 is an index into that channel list, 3 is compared with
		// "AlarmLocal", and 4 is parsed as the alarm time; fewer than five fields throws
		// ArrayIndexOutOfBoundsException, and a non-numeric id or index throws
		// NumberFormatException.
		String[] msgStr = msg.split("::");
		int channelId = -1;
		String channelName = null;
		String deviceName = msgStr[0];
		String deviceId = msgStr[1];
		String channelNum = msgStr[2];
		String time = msgStr[4];
		List<Channel> channels = null;
		channels = ChannelManager.instance().getNormalChannelsByDid(Integer.parseInt(deviceId));
		// The index is below the list size, so the channel is taken directly; a null entry leaves
		// channelId at -1 and channelName null.
		if (channels.size() > Integer.parseInt(channelNum)) {
			Channel channel = channels.get(Integer.parseInt(channelNum));
			if (channel != null) {
				channelId = channel.getId();
				channelName = channel.getName();
			}
			
		} else {
			// 本地报警的通道号超出范围时，使用最后一个通道
			if (msgStr[3].equals("AlarmLocal")) {
				// Only a local alarm is clamped to the last channel. Example: with 4 channels and
				// index 6, the index becomes 3. Any other alarm kind keeps the out-of-range index
				// and is left without a channel.
				if (channels.size() - 1 < Integer.valueOf(channelNum)) {
					int maxChannelNum = channels.size() - 1;
					channelNum = maxChannelNum + "";
				}
			}
			
			// Re-checks the possibly clamped index; with an empty channel list a local alarm is
			// clamped to -1, which this test rejects, and any rejected index leaves channelId -1
			// and channelName null while channelNum still carries the index.
			int index = Integer.parseInt(channelNum);
			if (index >= 0 && index < channels.size()) {
				Channel channel = channels.get(index);
				if (channel != null) {
					channelId = channel.getId();
					channelName = channel.getName();
				}
			}
		}
		bundle.putInt("channelId", channelId);
		try {
			bundle.putInt("channelNum", Integer.parseInt(channelNum));
		} catch(Exception e) {
			e.printStackTrace();
		}
		bundle.putString("channelName", channelName);
		bundle.putString("deviceName", deviceName);
		bundle.putBoolean("isPushEvent", true);

		 // Parsed in Locale.US and the default time zone; on a ParseException d stays null and is
		 // passed unchanged to TimeUtils.addDate.
		 SimpleDateFormat format = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		 Date d = null;
		 try {
			d = format.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 回看时间段：报警前15秒到报警后设定的时长
		int prePlayTime = 15;
		int playTime = getPeriodTime();
		// Example: an alarm at 10:00:00 with pushTime set to 2 gives a start of 09:59:45 and an
		// end of 10:01:00.
		Date start = TimeUtils.addDate(d, Calendar.SECOND, -prePlayTime);
		Date end = TimeUtils.addDate(d, Calendar.SECOND, playTime);

		Calendar startCalendar = TimeUtils.Date2Calendar(start);
		Calendar endCalendar = TimeUtils.Date2Calendar(end);

		// The date fields come from start alone, and Calendar.MONTH is zero-based, hence the +1;
		// end contributes only hour, minute and second.
		bundle.putInt("year", startCalendar.get(Calendar.YEAR));
		bundle.putInt("month", startCalendar.get(Calendar.MONTH) + 1);
		bundle.putInt("day", startCalendar.get(Calendar.DAY_OF_MONTH));
		bundle.putInt("startHour", startCalendar.get(Calendar.HOUR_OF_DAY));
		bundle.putInt("startMinute", startCalendar.get(Calendar.MINUTE));
		bundle.putInt("startSecond", startCalendar.get(Calendar.SECOND));
		bundle.putInt("endHour", endCalendar.get(Calendar.HOUR_OF_DAY));
		bundle.putInt("endMinute", endCalendar.get(Calendar.MINUTE));
		bundle.putInt("endSecond", endCalendar.get(Calendar.SECOND));
		bundle.putInt("playbackType",
				-1);
		return bundle;
	}

	/**
	 *  显示界面.
	 */
	private void showFragmentByType() {
		// In landscape the window goes fullscreen and the title bar is hidden before any fragment
		// is shown.
		if (isLandscape()) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleLayout.setVisibility(View.GONE);
		}
		Intent intent = getIntent();

		pushMsg = intent.getStringExtra("msg");
		if (pushMsg != null) {
			// A missing "pushType" extra counts as 2; types 0 and 1 open video and picture
			// playback, every other value opens live preview, and so does an intent without "msg".
			pushType = intent.getIntExtra("pushType", 2);
			switch (pushType) {
			case 0:
				showVideoFragment();
				break;
			case 1:
				showPhotoFragment();
				break;
			case 2:
				showLiveFragment();
				break;
			case 3:
				showLiveFragment();
				break;
			default:
				showLiveFragment();
				break;
			}
		} else {
			showLiveFragment();
		}

	}
	/**
	 * 显示实景视频.
	 */
	private void showLiveFragment(){
		// Unlike the playback tabs, live preview does not check pushMsg, so it is also the
		// fallback when no message arrived.
		if(!isRequest){
			videoTag.setSelected(false);
			photoTag.setSelected(false);
			liveTag.setSelected(true);
			Fragment fragment = new LivePreviewFragment();
			Bundle args = new Bundle();
			args.putBoolean("isPushEvent", true);
			args.putString("msg", pushMsg);
			
			// Any type other than 3 is stored back as 2, so after this pushType is always 2 or 3;
			// the fragment receives the raw message rather than a parsed Bundle.
			if(this.pushType != 3)
			{
				this.pushType = 2;
			}
			args.putInt("pushType", this.pushType);
			
			fragment.setArguments(args);
	
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment_content, fragment);
			transaction.commit();
		}
	}
	
	/**
	 * 显示图片回看界面.
	 */
	private void showPhotoFragment() {
		// Requires a message because prasePushMsg parses it; replace() discards whichever fragment
		// currently fills fragment_content.
		if(!isRequest && pushMsg != null){
			videoTag.setSelected(false);
			photoTag.setSelected(true);
			liveTag.setSelected(false);
			Fragment fragment = new PlaybackPictureFragment();
			fragment.setArguments(prasePushMsg(pushMsg));
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment_content, fragment);
			transaction.commit();
		}
	}

	/**
	 * 显示视频回看界面.
	 */
	private void showVideoFragment() {
		// Same guard and swap as showPhotoFragment but with PlaybackFragment; the Bundle is
		// rebuilt from pushMsg on every switch, so the period preference is read again each time.
		if(!isRequest && pushMsg != null){
			videoTag.setSelected(true);
			photoTag.setSelected(false);
			liveTag.setSelected(false);
			Fragment fragment = new PlaybackFragment();
			fragment.setArguments(prasePushMsg(pushMsg));
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment_content, fragment);
			transaction.commit();
		}
	}

	/**
	 *  界面方向变化时调用.
	 *
	 * @param newConfig 界面新的方向
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 判断横竖屏
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Mirrors the start-up landscape check for the title bar; the fullscreen flag set in
			// showFragmentByType is not cleared here when returning to portrait.
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建界面.
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888); 
		setContentView(R.layout.events_watch);
		// initTitle must run first: showFragmentByType and the show methods use titleLayout and
		// the tab buttons it assigns.
		initTitle();
		showFragmentByType();
	}

	/**
	 * 返回键按下监听，按下后销毁Activity.
	 *
	 * @param keyCode Keycode.
	 * @param event Event.
	 * @return true, if key down
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("fragement", "pushTabActivity onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(100);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 界面被系统回收后恢复时，跳转到主界面并关闭当前界面.
	 * @param savedInstanceState Bundle
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// After the system recreates this activity with saved state, the event view is not
		// rebuilt; it starts CCTVMainActivity with "start" set to true and closes itself. super is
		// not called, so the default view-state restore is skipped.
		if(savedInstanceState != null) {
			Intent intent = new Intent();
			intent.putExtra("start", true);
			intent.setClass(this, CCTVMainActivity.class);
			startActivity(intent);
			this.finish();
		}
	}
	/* 
	 * @see android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Locks (true) or unlocks (false) tab switching; all three show methods read it.
	 */
	public void setRequest(boolean isRequest) {
		this.isRequest = isRequest;
	}
}
