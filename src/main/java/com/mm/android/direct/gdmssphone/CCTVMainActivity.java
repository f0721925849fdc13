/*
 * Runs the main screen: one content container whose fragment is swapped from a slide-out menu,
 * plus entry handling for push notifications and channel-specific live preview launches. onCreate
 * shows the first content, parses a raw XML resource into item maps, turns them into MenuItem
 * lists under one group, binds them to ExplandListAdapter and wraps the menu view in a ResideMenu.
 * A child click goes through switchFragment to a go*Fragment helper, which ends in switchContent.
 * Push intents go through openPush, which stores the message in the "pushMessage" preferences and
 * then either opens a fresh PushFragment for storage errors or builds a hidden PushFragment via
 * checkPushEvent. mCurrentFragment, mGroupID and mItemPosition are shared by the back key,
 * onResume, state saving and restore.
 */
package com.mm.android.direct.gdmssphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.devicemanager.DeviceManagerFragment;
import com.mm.android.direct.emap.EMapGridtFragment;
import com.mm.android.direct.favorite.FavoriteListFragment;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.baseclass.IEventHandler;
import com.mm.android.direct.localfile.LocalFileFragment;
import com.mm.android.direct.localsetting.LocalSettingFragment;
import com.mm.android.direct.playback.PlayBackTabFragment;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.android.direct.push.PushFragment;
import com.mm.android.direct.utility.SharedPreferUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.residemenu.ResideMenu;
import com.mm.buss.login.LoginModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The menu children are kept in a HashMap keyed by int group position; this annotation silences
 * the lint hint to use a sparse array instead.
 */
@SuppressLint("UseSparseArrays")
public class CCTVMainActivity extends FragmentActivity implements View.OnClickListener, IEventHandler {

	/**
	 * String resource ids, one per menu group; initData adds only one, so the list has a single
	 * entry at position 0.
	 */
	private List<Integer> mGroup;
	/**
	 * Keyed by group position (0, 1, ...), not by the resource id held in mGroup, because the
	 * adapter looks children up by position.
	 */
	private HashMap<Integer, List<MenuItem>> mChildren;
	private List<MenuItem> menuItemList;
	private Activity mActivity;
	/**
	 * One map per XML item that passed the filter in parseDemosXml, with keys "id" (Integer),
	 * "image" (drawable id) and "title" (resolved text).
	 */
	private List<Map<String, Object>> mDataList;
	private ExpandableListView mExpListView;
	private ExplandListAdapter exAdapter;
	private Fragment mMenuFrag;
	private View mPopWindowBg;
	/**
	 * Set by switchContent and setFlagment; read by the back key, the exit dialog, onResume and
	 * pushDisk to reach the visible fragment.
	 */
	private Fragment mCurrentFragment;
	/**
	 * When a push intent carries NoAnswerCall, the push type passed on is forced to 3.
	 */
	private boolean isNoAnswerCall = false;

	/**
	 * Set before super.onCreate so code run during creation can already reach the activity; exit
	 * clears it again.
	 */
	public static CCTVMainActivity instance = null;

	private View mLeftMenu;
	private ResideMenu mResideMenu;
	/**
	 * Group and child positions of the last menu click; saved in onSaveInstanceState and used in
	 * onCreate to restore the same screen.
	 */
	private int mGroupID;
	private int mItemPosition;
	/**
	 * One Toast is reused so that a new message replaces the one on screen instead of queuing
	 * behind it.
	 */
	private Toast mToast;

	/**
	 * Request code that onActivityResult checks to decide whether to open the channel preview or
	 * shut down.
	 */
	private static final int CHECKVIP = 113;

	/**
	 * A fragment returning false here handles the back key itself, and the exit dialog is not
	 * shown; returning true lets the dialog appear.
	 */
	public interface OnKeyDownListener {
		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	/**
	 * Called on the current fragment only after the user confirms the exit dialog, just before
	 * exit(true) tears everything down.
	 */
	public interface OnExitListener {
		void onExit();
	}

	/**
	 * id is the menu code that switchFragment switches on (1 to 8); imageID and title are already
	 * resolved resources.
	 */
	class MenuItem {
		public int id;
		public int imageID;
		public String title;
	}

	/**
	 * Keeps the highlighted item as a group and child position pair; getChildView compares each
	 * row against it when drawing.
	 */
	class ExplandListAdapter extends BaseExpandableListAdapter {
		/**
		 * -1 means no row is highlighted until setSelectItem is called.
		 */
		private int groupSelectItem = -1;
		private int childSelectItem = -1;
		private List<Integer> mGroup;
		private Map<Integer, List<MenuItem>> mChildren;

		public ExplandListAdapter(List<Integer> group, Map<Integer, List<MenuItem>> children) {
			this.mGroup = group;
			this.mChildren = children;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The map is keyed by autoboxed group position, so a group with no entry in mChildren
			// would fail here.
			return mChildren.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which is consistent because hasStableIds returns true and
			// the lists never change after initData.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder;
			// Recycled rows keep their ChildHolder in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = LayoutInflater.from(CCTVMainActivity.this).inflate(R.layout.slidingmenu_menu_child_item, null);
				holder.background = convertView.findViewById(R.id.sliding_menu_back);
				holder.title = (TextView) convertView.findViewById(R.id.menu_child_name);
				holder.image = (ImageView) convertView.findViewById(R.id.menu_child_icon);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			MenuItem item = (MenuItem) getChild(groupPosition, childPosition);
			holder.image.setImageResource(item.imageID);
			holder.title.setText(item.title);
			// After setSelectItem(0, 2), only the row at group 0, child 2 gets the highlighted
			// background; every other row is reset to the normal one, which recycled views need.
			if (groupPosition == groupSelectItem && childPosition == childSelectItem) {
				holder.background.setBackgroundResource(R.drawable.menu_body_bg_h);
			} else {
				holder.background.setBackgroundResource(R.drawable.menu_body_bg_n);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mChildren.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroup.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return mGroup.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean arg1, View view, ViewGroup arg3) {
			// Group headers carry no text: group 0 gets a bare view and later groups get a divider
			// line, so the first group sits directly at the top.
			if (groupPosition == 0) {
				view = new View(mActivity);
			} else {
				view = new View(mActivity);
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				view.setBackgroundResource(R.drawable.menu_body_divideline_n);
			}

			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Takes positions, not menu ids; the caller must invalidate the adapter for the new
		 * highlight to be drawn.
		 */
		public void setSelectItem(int groupId, int childId) {
			groupSelectItem = groupId;
			childSelectItem = childId;
		}

		class ChildHolder {
			View background;
			TextView title;
			ImageView image;
		}

	}

	/**
	 * Type 0 needs mounted storage with free space; when storage is unmounted it only shows a
	 * toast and still goes to the push tab. Type 1 only needs mounted storage. Any other type,
	 * such as 3, skips both checks.
	 */
	private void checkPushEvent(String msg, int pushType) {
		boolean isGoToPushTab = true;
		switch (pushType) {
		case 0:
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				final boolean isAvailable = UIUtility.checkSDCard();

				if (!isAvailable) {
					showToast(R.string.common_msg_sdcard_full);
					isGoToPushTab = false;
				}
			} else {
				showToast(R.string.pb_sdcard_not_exist);
			}
			break;
		case 1:
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				showToast(R.string.pb_sdcard_not_exist);
				isGoToPushTab = false;
			}
			break;

		}
		openPushMessageFragment(isGoToPushTab, msg, pushType);
	}

	@Override
	public void handlerFragmentEvent(int what, Bundle data, int fragmentcode) {
		System.out.println("CCTVMainAcitivty" + data.toString());
		BaseFragment mainFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(fragmentcode);

		Message message = new Message();
		message.what = what;
		message.setData(data);
		mainFragment.handleMessage(message);
	}

	/**
	 * Hides the background overlay only when it is visible, so calling it twice is harmless.
	 */
	public void hindPopBg() {
		if (null != mPopWindowBg && mPopWindowBg.getVisibility() == View.VISIBLE) {
			mPopWindowBg.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("fragement", "onActivityResult");
		if (resultCode == 100) {
			Log.d("RealplayerManager", "\ufffd\ufffd\ufffd\ufffdonactivity\ufffd\ufffd\ufffd\u0635\ufffd\ufffd\ufffd\ufffd\u04fd\ufffd\ufffd\ufffd");
			if (LivePreviewFragment.instance == null) {
				openLivePreview();
			}
		} else if (requestCode == CHECKVIP) {
			if (resultCode == RESULT_OK) {
				int channelId = getIntent().getIntExtra("channelId", -1);
				int channelNum = getIntent().getIntExtra("channelNum", 0);
				String DeviceName = getIntent().getStringExtra("deviceName");
				String ChannelName = getIntent().getStringExtra("channelName");
				openLivePreview(channelId, DeviceName + " - " + ChannelName, channelNum);
			} else {// 不是VIP
				finish();
				System.exit(0);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBtnLeft:
			openResideeMenu();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		LogHelper.d("fragement", "CCTVMainActivity.onCreate", null);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.main_center_layout);

		mPopWindowBg = findViewById(R.id.popWindow_bg);

		if (getIntent().getBooleanExtra("type", false)) {
			NotificationManager notifuManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notifuManager.cancel(R.string.app_name);

			String msg = getIntent().getStringExtra("msg");
			int pushType = getIntent().getIntExtra("pushType", 0);
			isNoAnswerCall = getIntent().getBooleanExtra("NoAnswerCall", false);
			// A push launch shows push content instead of live preview; NoAnswerCall turns the
			// type into 3.
			openPush(msg, isNoAnswerCall ? 3 : pushType);
		} else {
			openLivePreview();
		}
		// Later reads of this intent see no "type" extra, so a repeat read falls through to the
		// live-preview branch.
		getIntent().removeExtra("type");
		mActivity = this;
		mDataList = parseDemosXml();
		initData();

		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mLeftMenu = mInflater.inflate(R.layout.main, null);

		mExpListView = (ExpandableListView) mLeftMenu.findViewById(R.id.mainmenu_leftmenu);
		exAdapter = new ExplandListAdapter(mGroup, mChildren);
		// Highlights the first row, group 0 child 0, before the adapter is attached.
		exAdapter.setSelectItem(0, 0);
		mExpListView.setAdapter(exAdapter);

		setUpMenu(mLeftMenu);

		// Closes the menu and records both positions before switching, because switchFragment
		// highlights using mItemPosition.
		mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition, long arg4) {
				MenuItem item = (MenuItem) exAdapter.getChild(groupPosition, childPosition);
				int id = item.id;

				mResideMenu.closeMenu();

				mGroupID = groupPosition;
				mItemPosition = childPosition;
				switchFragment(groupPosition, id);
				return false;
			}
		});

		// Consuming group clicks keeps every group expanded, since the headers have no content of
		// their own.
		mExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int groupPosition, long arg3) {
				return true;
			}
		});

		for (int i = 0; i < mGroup.size(); i++) {
			mExpListView.expandGroup(i);
		}

		// Only finishes this activity; unlike the exit dialog it does not log out or clean up the
		// SDK.
		mLeftMenu.findViewById(R.id.home_area).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				System.gc();
			}
		});

		// On recreation both positions come back and the highlight is restored before the same
		// content is rebuilt.
		if (null != savedInstanceState) {
			mGroupID = savedInstanceState.getInt("mGroupID");
			mItemPosition = savedInstanceState.getInt("mItemPosition");
			// switchFragment takes the menu id of the restored item, not its position.
			setSelectedMenu(mGroupID, mItemPosition);
			switchFragment(mGroupID, mChildren.get(mGroupID).get(mItemPosition).id);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("fragement", "\ufffd\u2cbfActivity onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mResideMenu.isOpened()) {
				mResideMenu.closeMenu();
				return true;
			} else {
				if (mCurrentFragment != null && mCurrentFragment instanceof CCTVMainActivity.OnKeyDownListener && !((CCTVMainActivity.OnKeyDownListener) mCurrentFragment).onKeyDown(keyCode, event)) {
					return true;
				}

				Log.d("fragement", "\ufffd\u2cbfonKeyDown");
				new AlertDialog.Builder(CCTVMainActivity.this).setMessage(R.string.common_msg_exit_app).setTitle(R.string.common_msg_title).setCancelable(false)
						.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								if (mCurrentFragment != null && mCurrentFragment instanceof CCTVMainActivity.OnExitListener) {
									((CCTVMainActivity.OnExitListener) mCurrentFragment).onExit();
								}
								exit(true);
							}
						}).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();
							}
						}).show();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("fragement", "onNewIntent");
		super.onNewIntent(intent);
		setIntent(intent);
		if (getIntent().getBooleanExtra("VIP", false)) {
			int channelId = getIntent().getIntExtra("channelId", -1);
			int channelNum = getIntent().getIntExtra("channelNum", 0);
			String DeviceName = getIntent().getStringExtra("deviceName");
			String ChannelName = getIntent().getStringExtra("channelName");
			openLivePreview(channelId, DeviceName + " - " + ChannelName, channelNum);
		} else if (getIntent().getBooleanExtra("type", false)) {
			NotificationManager notifuManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notifuManager.cancel(R.string.app_name);

			String msg = getIntent().getStringExtra("msg");
			int pushType = getIntent().getIntExtra("pushType", 0);
			isNoAnswerCall = getIntent().getBooleanExtra("NoAnswerCall", false);
			openPush(msg, isNoAnswerCall ? 3 : pushType);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Push content opened by openPushMessageFragment starts hidden, so it is shown here once the
	 * activity is visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (null != mCurrentFragment && mCurrentFragment instanceof PushFragment) {
			FragmentTransaction mFrManager = getSupportFragmentManager().beginTransaction();
			mFrManager.show(mCurrentFragment);
			mFrManager.commitAllowingStateLoss();
		}
		SharedPreferUtility.setInMemoryPosition(getApplicationContext(), "CCTV");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("fragement", "onSaveInstanceState");
		Log.d("fragement", "mGroupID" + mGroupID + "mItemPosition" + mItemPosition);
		outState.putBoolean("start", true);
		outState.putInt("mGroupID", mGroupID);
		outState.putInt("mItemPosition", mItemPosition);
		super.onSaveInstanceState(outState);
	}

	/**
	 * On the first open the menu view stays hidden for 200 ms while the menu animates, then
	 * appears; mIsFirstClick limits this to the first time.
	 */
	public void openResideeMenu() {
		mResideMenu.openMenu();
		if (mIsFirstClick) {
			mLeftMenu.setVisibility(View.GONE);
			Handler handler_ = new Handler();
			handler_.postDelayed(new Runnable() {

				@Override
				public void run() {
					mLeftMenu.setVisibility(View.VISIBLE);
				}
			}, 200);
			mIsFirstClick = false;
		}
	}

	public void refresh() {
		if (mMenuFrag != null) {
			((FunctionListFragment) mMenuFrag).refresh();
		}
	}

	/**
	 * Updates only the tracked fragment without a transaction, so the back key and onResume see a
	 * fragment that was shown by other means.
	 */
	public void setFlagment(Fragment fragment) {
		mCurrentFragment = fragment;
	}

	/**
	 * Does nothing until setUpMenu has created the menu.
	 */
	public void setResideMenuState(boolean resideMenuOpen) {
		if (mResideMenu != null) {
			if (resideMenuOpen) {
				mResideMenu.openMenu();
			} else {
				mResideMenu.closeMenu();
			}
		}
	}

	/**
	 * Invalidating makes the list redraw every row so the old highlight is cleared.
	 */
	public void setSelectedMenu(int groupId, int position) {
		exAdapter.setSelectItem(groupId, position);
		exAdapter.notifyDataSetInvalidated();
	}

	public void showPopBg() {
		if (null != mPopWindowBg) {
			mPopWindowBg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * commitAllowingStateLoss lets this run after onSaveInstanceState, such as from
	 * onActivityResult or onNewIntent, without an IllegalStateException.
	 */
	public void switchContent(Fragment fragment) {
		mCurrentFragment = fragment;
		FragmentTransaction mFrManager = getSupportFragmentManager().beginTransaction();
		mFrManager.replace(R.id.main_content_fragment, fragment);
		mFrManager.commitAllowingStateLoss();
	}

	/**
	 * With true, logs out every session, clears the static instance, cleans up the SDK, finishes
	 * this and the application's main activity, then ends the process; with false it does nothing.
	 */
	private void exit(boolean isExit) {
		Log.d("fragement", "\ufffd\u2cbfActivity exit");
		if (isExit) {
			LoginModule.instance().logOutAll();
			CCTVMainActivity.instance = null;
			INetSDK.Cleanup();

			CCTVMainActivity.this.finish();
			Activity mainActivity = MyApplication.getInstance().getMainActivity();
			if (mainActivity != null) {
				mainActivity.finish();
			}
			System.exit(0);
		}
	}

	/**
	 * Each go* helper builds a new fragment, so no state carries over from an earlier visit to the
	 * same screen.
	 */
	private void goDeviceManagerFragment() {
		if (mActivity != null) {
			DeviceManagerFragment deviceManagerFragment = new DeviceManagerFragment();
			if (mActivity instanceof CCTVMainActivity)
				((CCTVMainActivity) mActivity).switchContent(deviceManagerFragment);
		}
	}

	private void goEmapFragment() {
		if (mActivity != null) {
			EMapGridtFragment eMapGridtFragment = new EMapGridtFragment();
			if (mActivity instanceof CCTVMainActivity)
				((CCTVMainActivity) mActivity).switchContent(eMapGridtFragment);
		}
	}

	private void goFavoriteFragment() {
		if (mActivity != null) {
			FavoriteListFragment favoriteListFragment = new FavoriteListFragment();
			if (mActivity instanceof CCTVMainActivity)
				((CCTVMainActivity) mActivity).switchContent(favoriteListFragment);
		}
	}

	private void goLocalFileFragment() {
		if (mActivity != null) {
			LocalFileFragment localFileFragment = new LocalFileFragment();
			if (mActivity instanceof CCTVMainActivity)
				((CCTVMainActivity) mActivity).switchContent(localFileFragment);
		}
	}

	/**
	 * 跳到更多设置
	 */
	private void goMoreFragment() {
		if (mActivity != null) {
			LocalSettingFragment enterpriseLoginFragment = new LocalSettingFragment();
			if (mActivity instanceof CCTVMainActivity)
				((CCTVMainActivity) mActivity).switchContent(enterpriseLoginFragment);
		}
	}

	/**
	 * Returns false when the storage check fails, which makes switchFragment return before moving
	 * the highlight.
	 */
	private boolean goPlaybackFragment() {
		boolean isGoPlayback = false;
		if (mActivity != null) {
			// 更换sd卡的提示
			boolean avaliable = UIUtility.checkSDCard();

			if (!avaliable) {
				showToast(R.string.common_msg_sdcard_full);
			} else {
				PlayBackTabFragment playBackTabFragment = new PlayBackTabFragment();
				if (mActivity instanceof CCTVMainActivity)
					((CCTVMainActivity) mActivity).switchContent(playBackTabFragment);
				isGoPlayback = true;
			}
		}
		return isGoPlayback;
	}

	private void goPreviewFragment() {
		if (mActivity != null) {
			LivePreviewFragment livePreviewFragment = new LivePreviewFragment();
			if (mActivity instanceof CCTVMainActivity)
				((CCTVMainActivity) mActivity).switchContent(livePreviewFragment);
		}
	}

	private void goPushConfigFragment() {
		if (mActivity != null) {
			PushFragment alarmConfigFragment = new PushFragment();
			if (mActivity instanceof CCTVMainActivity)
				((CCTVMainActivity) mActivity).switchContent(alarmConfigFragment);
		}
	}

	private void goPushMessageFragment() {
		if (mActivity != null) {
			PushFragment alarmLinkConfigFragment = new PushFragment();
			if (mActivity instanceof CCTVMainActivity)
				((CCTVMainActivity) mActivity).switchContent(alarmLinkConfigFragment);
		}
	}

	/**
	 * Every parsed item is copied into each group; with the single group this gives mChildren one
	 * entry, key 0, holding all items in XML order.
	 */
	private void initData() {
		menuItemList = new ArrayList<MenuItem>();
		for (int i = 0; i < mDataList.size(); i++) {
			MenuItem menuItem = new MenuItem();
			menuItem.id = (Integer) mDataList.get(i).get("id");
			menuItem.imageID = (Integer) mDataList.get(i).get("image");
			menuItem.title = mDataList.get(i).get("title").toString();
			menuItemList.add(menuItem);
		}

		mGroup = new ArrayList<Integer>();
		mGroup.add(R.string.fun_commonly_used);

		mChildren = new HashMap<Integer, List<MenuItem>>();
		for (int i = 0; i < mGroup.size(); i++) {
			List<MenuItem> childList = new ArrayList<MenuItem>();
			for (int j = 0; j < menuItemList.size(); j++) {
				childList.add(menuItemList.get(j));
			}
			mChildren.put(i, childList);
		}
	}

	/**
	 * True until the first openResideeMenu call.
	 */
	private boolean mIsFirstClick = true;

	private void openLivePreview() {
		switchContent(new LivePreviewFragment());
	}

	/**
	 * Example: channel 5 of 16 on device "Gate" and channel "Door" arrives as channelId 5,
	 * channelNum 16, textName "Gate - Door", with VIP true.
	 */
	private void openLivePreview(int channelId, String textName, int channelNum) {
		Bundle bundle = new Bundle();
		bundle.putInt("channelId", channelId);
		bundle.putInt("channelNum", channelNum);
		bundle.putString("textName", textName);
		bundle.putBoolean("VIP", true);
		LivePreviewFragment livePreviewFragment;
		livePreviewFragment = new LivePreviewFragment();
		livePreviewFragment.setArguments(bundle);
		switchContent(livePreviewFragment);
	}

	/**
	 * msg is split on "::" and needs at least eight fields: index 7 is the storage key, 3 the
	 * state, 1 the channel and 0 the other key. Any exception, such as a null msg, too few fields
	 * or a non-numeric channel, is printed and handling falls through to checkPushEvent.
	 */
	private void openPush(String msg, int pushType) {
		try {
			SharedPreferences sp = getSharedPreferences("pushMessage", MODE_PRIVATE);
			String[] items = msg.split("::");
			String sn = items[7];
			// For "a::b::c::d::e::f::g::h::0" the stored value is "a::b::c::d::e::f::g::h::1", the
			// last field being swapped for 1.
			String value = msg.substring(0, msg.lastIndexOf("::")) + "::1"; // 已读
			SharedPreferences.Editor editor = sp.edit();
			// The very first message is stored under key "0" with first 0 and last 1; later ones
			// are stored under their own field-7 key.
			if (sp.getInt("first", -1) == -1) {
				editor.putString(String.valueOf(0), value);
				editor.putInt("first", 0);
				editor.putInt("last", 1);
			} else {
				if (sp.getString(sn, null) == null) // 没有存储
				{
					editor.putString(sn, value);
				} else // 覆盖已读
				{
					editor.putString(sn, value);
				}
			}
			editor.commit();
			String state = items[3];
			// Storage error messages go to pushDisk and return early, so checkPushEvent and its
			// storage checks are skipped.
			if (state.equals("StorageNotExist") || state.equals("StorageLowSpace") || state.equals("StorageFailure")) // 推送磁盘错误类型的消息
			{
				int channel = Integer.parseInt(items[1]);
				String sn1 = items[0];
				pushDisk(channel, sn1);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		checkPushEvent(msg, pushType);
	}

	/**
	 * Replaces the content with a PushFragment carrying the push data, then hides it in a second
	 * transaction; onResume shows it again later.
	 */
	private void openPushMessageFragment(boolean isGoToPushTab, String msg, int pushType) {
		PushFragment alarmFragmentJX;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPushEvent", true);
		bundle.putBoolean("isGoToPushTab", isGoToPushTab);
		bundle.putString("msg", msg);
		bundle.putInt("pushType", pushType);
		alarmFragmentJX = new PushFragment();
		alarmFragmentJX.setArguments(bundle);
		switchContent(alarmFragmentJX);
		FragmentTransaction mFrManager = getSupportFragmentManager().beginTransaction();
		mFrManager.hide(alarmFragmentJX);
		mFrManager.commitAllowingStateLoss();
	}

	/**
	 * Reads the menu items with android.sax listeners. One shared map collects each item's fields
	 * and is copied when the item ends, so later items don't overwrite the stored ones. An item
	 * lacking a field keeps the previous item's value, and parse errors are rethrown unchecked.
	 */
	private List<Map<String, Object>> parseDemosXml() {
		final List<Map<String, Object>> demos = new ArrayList<Map<String, Object>>();
		final Map<String, Object> currentDemo = new HashMap<String, Object>();
		final String[] functionItemsStr = UIUtility.getFunctionItems(mActivity.getApplicationContext());

		RootElement rootElement = new RootElement("items");
		Element itemElement = rootElement.getChild("item");
		itemElement.setEndElementListener(new EndElementListener() {

			@Override
			public void end() {
				boolean isAdd = false;
				// A null list from getFunctionItems keeps every item; otherwise an item stays only
				// if its id, as text, is listed: id 3 matches "3".
				if (functionItemsStr != null) {
					for (int i = 0; i < functionItemsStr.length; i++) {
						if (functionItemsStr[i].equals(currentDemo.get("id").toString())) {
							isAdd = true;
							break;
						}
					}
				} else {
					isAdd = true;
				}

				if (isAdd) {
					demos.add(new HashMap<String, Object>(currentDemo));
				}
			}
		});
		Element imgElement = itemElement.getChild("image");
		imgElement.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String image) {
				// With no type given to getIdentifier, the text must include the resource type,
				// such as a drawable/ prefix.
				int resId = getResources().getIdentifier(image, null, mActivity.getPackageName());
				currentDemo.put("image", resId);
			}
		});

		Element nameElement = itemElement.getChild("title");
		nameElement.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String name) {
				// A title that resolves to no resource makes getString throw, which stops the
				// whole parse.
				int resId = getResources().getIdentifier(name, null, mActivity.getPackageName());
				name = getString(resId);
				currentDemo.put("title", name);
			}
		});

		Element idElement = itemElement.getChild("id");
		idElement.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String id) {
				currentDemo.put("id", Integer.parseInt(id));
			}
		});

		try {
			Xml.parse(getResources().openRawResource(R.raw.menu_listitems), Xml.Encoding.UTF_8, rootElement.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return demos;
	}

	/**
	 * First shows the current PushFragment if there is one, then replaces the content with a fresh
	 * PushFragment whose only argument is isPushEvent. This replace does not go through
	 * switchContent, so mCurrentFragment is not updated.
	 */
	private void pushDisk(int channel, String sn1) {
		if (null != mCurrentFragment && mCurrentFragment instanceof PushFragment) {
			FragmentTransaction mFrManager = getSupportFragmentManager().beginTransaction();
			mFrManager.show(mCurrentFragment);
			mFrManager.commitAllowingStateLoss();
		}
		PushFragment alarmFragmentJX = new PushFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPushEvent", true);
		alarmFragmentJX.setArguments(bundle);
		FragmentTransaction mFrManager = getSupportFragmentManager().beginTransaction();
		mFrManager.replace(R.id.main_content_fragment, alarmFragmentJX);
		mFrManager.commitAllowingStateLoss();
	}

	private ResideMenu.OnMenuListener mMenuListener = new ResideMenu.OnMenuListener() {

		@Override
		public void closeMenu() {
		}

		@Override
		public void openMenu() {
		}
	};

	/**
	 * The menu is attached to this activity with 3D and shadow off and a 0.9 scale for the content
	 * while it is open.
	 */
	private void setUpMenu(View menulefetView) {
		// attach to current activity;
		mResideMenu = new ResideMenu(this, menulefetView);
		mResideMenu.setUse3D(false);
		mResideMenu.setBackground(R.drawable.door_mainmenu_bg);
		mResideMenu.attachToActivity(this);
		mResideMenu.setMenuListener(mMenuListener);
		// valid scale factor is between 0.0f and 1.0f.
		mResideMenu.setScaleValue(0.9f);
		mResideMenu.setShadowVisible(false);
	}

	/**
	 * Does nothing while the activity is finishing. The toast is created once, then its text is
	 * set each time and its duration forced to short, whatever it was created with.
	 */
	private void showToast(final int stringId) {
		if (!isFinishing()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mToast == null) {
						mToast = Toast.makeText(CCTVMainActivity.this, stringId, Toast.LENGTH_LONG);
					}
					mToast.setText(stringId);
					mToast.setDuration(Toast.LENGTH_SHORT);
					mToast.show();
				}
			});
		}
	}

	/**
	 * Only group 0 is handled, with menu ids 1 to 8; an unknown id leaves the content as is but
	 * still moves the highlight. The highlight uses the field mItemPosition, so callers must set
	 * it before calling.
	 */
	private void switchFragment(int groupID, int childID) {
		boolean isGoPlayback;
		switch (groupID) {
		case 0:
			switch (childID) {
			case 1:
				goPreviewFragment();
				break;
			case 2:
				isGoPlayback = goPlaybackFragment();
				if (!isGoPlayback)
					return;
				break;
			case 3:
				goDeviceManagerFragment();
				break;
			case 4:
				goLocalFileFragment();
				break;
			case 5:
				goEmapFragment();
				break;
			case 6:
				goFavoriteFragment();
				break;
			case 7:
				goPushConfigFragment();
				break;
			case 8:
				goMoreFragment();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		exAdapter.setSelectItem(groupID, mItemPosition);
		exAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Reports closed until setUpMenu has created the menu.
	 */
	public boolean getResideMenuState() {
		boolean state = false;
		if (mResideMenu != null) {
			state = mResideMenu.isOpened();
		}
		return state;
	}
}
