/*
 * Runs the alarm-box section of the app. A reside side menu is built from a raw XML resource, and
 * picking one of its four functions swaps a fragment into the content area and reconfigures the
 * title bar's center text and right button to match. Startup shows either the alarm-box fragment
 * or, when the launching intent has a true "type" extra, the event-message fragment for a push
 * message, which is also saved as read in shared preferences. The current device, current fragment
 * and selected menu entry are activity fields shared by the menu handlers, the device popup
 * callback and the broadcast receiver that refreshes the device. Title buttons send commands to
 * the fragment in the content container as Message codes through BaseFragment.handleMessage.
 */
package com.mm.android.direct.alarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.android.direct.alarm.box.AlarmBoxFragment;
import com.mm.android.direct.alarm.boxmanager.AddAlarmBoxActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmboxListActivity;
import com.mm.android.direct.alarm.boxmanager.BoxManagerFragment;
import com.mm.android.direct.alarm.eventmanager.EventMessageFragment;
import com.mm.android.direct.alarm.eventmanager.EventTitlePopupWindow;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.android.direct.localfile.LocalFileFragment;
import com.mm.android.direct.utility.SharedPreferUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.residemenu.ResideMenu;
import com.mm.buss.login.LoginModule;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class AlarmActivity extends BaseFragmentActivity
		implements EventTitlePopupWindow.EventTitlePopupListener {

	/**
	 * Set in onCreate and cleared only by exit(true), so other code can reach the running activity
	 * through it.
	 */
	public static AlarmActivity instance = null;
	/**
	 * Menu entries produced by parseDemosXml; each map holds "id", "image" (a resolved resource
	 * id) and "title" (an already resolved string).
	 */
	private List<Map<String, Object>> mDataList;
	private ResideMenu mResideMenu;
	private View mLeftMenu;
	private List<MenuItem> menuItemList;
	/**
	 * Holds a single group, stored as its string resource id.
	 */
	private List<Integer> mGroup;
	/**
	 * Keyed by group index (0), not by the group's resource id, because ExplandListAdapter looks
	 * children up by position.
	 */
	private HashMap<Integer, List<MenuItem>> mChildren;
	private ExpandableListView mExpListView;
	private ExplandListAdapter exAdapter;
	private Activity mActivity;
	/**
	 * Stays true until the first openLeftMenu call, which hides the menu view briefly once.
	 */
	private boolean mIsFirstClick = true;
	private ImageView mRightView;
	private TextView mCenterTile;
	private ImageView mTitleLeft;
	private View mTitleView;
	/**
	 * Indexes in this list must match the device popup's list, because onClick(int) uses the
	 * popup's index directly on it.
	 */
	private List<Device> mDevices;
	private EventTitlePopupWindow mTitlePopupWindow;
	private ImageView mRigthTestView;

	/**
	 * Device whose events are shown; sent to the content fragment as msg.obj with codes 100 and
	 * 101.
	 */
	private int mCurrentDeviceId;

	/**
	 * Fragment checked by back-key handling; set through setCurFragment.
	 */
	private Fragment mCurrentFragment;
	/**
	 * Fragment checked by updateCureDevice and MessageReceiver; gotoFragment and
	 * gotoMessageFragment set it together with mCurrentFragment.
	 */
	Fragment mCurFragment;
	/**
	 * Passed to AlarmBoxFragment as "alarmBoxInfo" and shown in the title on the alarm-box page.
	 */
	AlarmBoxDevice mCurDevice;

	MessageReceiver mReceiver;

	/**
	 * Does nothing when flag is false. Otherwise it logs out all sessions, clears the static
	 * instance and cleans up the SDK before finishing this activity and the app's main activity.
	 * System.exit(0) then ends the process, so nothing after it runs.
	 */
	private void exit(boolean flag) {
		if (flag) {
			LoginModule.instance().logOutAll();
			AlarmActivity.instance = null;
			INetSDK.Cleanup();
			finish();

			Activity mainActivity = MyApplication.getInstance()
					.getMainActivity();
			if (mainActivity != null)
				mainActivity.finish();

			System.exit(0);
		}
	}

	/**
	 * Maps menu position to a new fragment: 1 alarm box, 2 box manager, 3 event messages, 4 local
	 * files with "type" set to 2. For position 1, mCurDevice must already be chosen, because it is
	 * serialized into the arguments here. Any other value returns null, and switchFragment ignores
	 * a null fragment.
	 */
	private BaseFragment getFragment(int paramInt) {
		BaseFragment r = null;
		if (paramInt == 1) {
			AlarmBoxFragment f = new AlarmBoxFragment();
			r = f;
			Bundle b = new Bundle();
			b.putSerializable("alarmBoxInfo", mCurDevice);
			f.setArguments(b);
		} else if (paramInt == 2) {
			r = new BoxManagerFragment();
		} else if (paramInt == 3) {
			r = new EventMessageFragment();
		} else if (paramInt == 4) {
			LocalFileFragment f = new LocalFileFragment();
			r = f;
			Bundle b = new Bundle();
			b.putInt("type", 2);
			f.setArguments(b);
		}
		return r;
	}

	/**
	 * Opens the event-message fragment in push mode with the raw message under "msg". The title
	 * bar is made visible again because the local-file page hides it.
	 */
	private void gotoMessageFragment(String extra) {
		Bundle bun = new Bundle();
		bun.putBoolean("isPushEvent", true);
		bun.putString("msg", extra);
		Fragment fragment = new EventMessageFragment();
		fragment.setArguments(bun);
		mCurFragment = fragment;
		switchFragment(fragment, R.id.content);
		this.mTitleView.setVisibility(View.VISIBLE);
		setCurFragment(fragment);
	}

	/**
	 * Must run after parseDemosXml and before the adapter is built. Each value is parsed from its
	 * string form, so a map missing "id", "image" or "title" throws.
	 */
	private void initData() {
		this.menuItemList = new ArrayList<MenuItem>();
		for (int i = 0; i < mDataList.size(); i++) {
			MenuItem menuItem = new MenuItem();
			menuItem.id = Integer.valueOf(mDataList.get(i).get("id")
					.toString());
			menuItem.imageID = Integer.valueOf(mDataList.get(i).get("image")
					.toString());
			menuItem.title = mDataList.get(i).get("title").toString();
			menuItemList.add(menuItem);
		}
		mGroup = new ArrayList<Integer>();
		mGroup.add(R.string.fun_commonly_used);
		mChildren = new HashMap<Integer, List<MenuItem>>();
		// With one group, mChildren ends up with the single key 0 mapped to every menu item.
		for (int i = 0; i < mGroup.size(); i++) {
			List<MenuItem> localList = new ArrayList<MenuItem>();
			for (int j = 0; j < menuItemList.size(); j++) {
				localList.add(menuItemList.get(j));
			}
			mChildren.put(i, localList);
		}
		mDevices = DeviceManager.instance().getAllDevice(2);

		// The popup reports the chosen index back through onClick(int), because this activity is
		// registered as its listener.
		mTitlePopupWindow = new EventTitlePopupWindow(this, mDevices, -1, 295);
		mTitlePopupWindow.setEventTitlePopupListener(this);
	}

	/**
	 * Returns true only when external storage is "mounted" and UIUtility.checkSDCard passes. A
	 * mounted card that fails the check shows the full-card toast; an unmounted card shows the
	 * not-exist toast; both return false.
	 */
	private boolean onCheckSDCard() {
		boolean flag = true;
		if (Environment.getExternalStorageState().equals("mounted")) {
			if (UIUtility.checkSDCard())
				return flag;
			else
				showToast(R.string.common_msg_sdcard_full);
			flag = false;
		} else {
			showToast(R.string.pb_sdcard_not_exist);
			flag = false;
		}
		return flag;
	}

	/**
	 * Drops the push extras so later reads of this intent no longer see the push data.
	 * gotoPushFragment reads "msg" before calling this.
	 */
	private void onClearBundle() {
		if (getIntent().hasExtra("type"))
			getIntent().removeExtra("type");
		if (getIntent().hasExtra("msg"))
			getIntent().removeExtra("msg");
		if (getIntent().hasExtra("source"))
			getIntent().removeExtra("source");
	}

	// push消息保存，消息各字段以"::"分隔，最后一段置为已读标记1
	private void onEventRead(String paramString) {
		try {
			// The key is the sixth "::" field (index 5). A message with fewer fields, or a null
			// message, throws here and is caught below, so nothing is saved.
			String key = paramString.split("::")[5];
			// Replaces the last field with 1, e.g. "a::b::c::d::e::f::0" gives key "f" and value
			// "a::b::c::d::e::f::1".
			String value = paramString.substring(0, paramString.lastIndexOf("::"))
					+ "::" + "1";
			SharedPreferences mSharedPreferences = getSharedPreferences(
					"alarmBox_pushMessages", Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			// 1、第一次存储
			// 2、覆盖掉相同key的事件
			int first = mSharedPreferences.getInt("first", -1);
			// On the very first save the value is stored under key "0" rather than the event key,
			// and the "first"/"last" counters start at 0 and 1. Later saves write under the event
			// key, replacing any earlier entry with the same key.
			if (first == -1) {
				mEditor.putString(String.valueOf(0), value);
				mEditor.putInt("first", 0);
				mEditor.putInt("last", 1);
			} else {
				String str = mSharedPreferences.getString(key, null);
				if (str == null) {
					mEditor.putString(key, value);
				} else {
					mEditor.putString(key, value);
				}
			}
			// commit writes synchronously before returning.
			mEditor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The second "::" field is looked up as a device UID. With no match and more than one alarm
	 * device, the first device's name is shown and its id becomes mCurrentDeviceId. Otherwise the
	 * generic event-list title is shown, and mCurrentDeviceId keeps its old value.
	 */
	private void onParseAndShowTitle(String paramString) {
		List<Device> devList = DeviceManager.instance().getAllDevice(2);

		String[] arr = paramString.split("::");
		Device d = DeviceManager.instance().getDeviceByUID(arr[1]);
		if (d != null) {
			this.mCenterTile.setText(d.getDeviceName());
		} else if (devList != null && devList.size() > 1) {
			this.mCenterTile.setText(devList.get(0).getDeviceName());
			this.mCurrentDeviceId = devList.get(0).getId();
		} else {
			this.mCenterTile.setText(getResources().getString(
					R.string.fun_event_list));
		}
		// The fold arrow and clickable title appear only when there is more than one device, since
		// the title opens the device-switch popup.
		if (devList != null && devList.size() > 1) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.cameralist_body_fold_h);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mCenterTile.setCompoundDrawables(null, null, drawable, null);
			mCenterTile.setClickable(true);
		} else {
			mCenterTile.setCompoundDrawables(null, null, null, null);
			mCenterTile.setClickable(false);
		}
		setRightIcon(3);
	}

	/**
	 * Item children fill one shared currentItem map, and the end of each item copies it into the
	 * list, so a field missing from one item keeps the previous item's value. Image and title are
	 * resource names resolved with getIdentifier against mActivity's package, so mActivity must be
	 * set before this runs. Any parse or lookup failure becomes a RuntimeException.
	 */
	private List<Map<String, Object>> parseDemosXml() {

		final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		final Map<String, Object> currentItem = new HashMap<String, Object>();

		String[] functionItems = new String[] { "21", "22", "23", "24" };

		RootElement items_ = new RootElement("items");
		Element item = items_.getChild("item");
		item.setEndElementListener(new EndElementListener() {
			
			@Override
			public void end() {
				// Only items whose id is one of 21–24 are kept; others are dropped at their end
				// tag.
				boolean isFunctionItems = false;
				if (functionItems != null) {
					for (int j = 0; j < functionItems.length; j++) {
						// Runs at the item's end tag, after its children, so the id element may
						// appear anywhere inside the item, but it must be present.
						if (functionItems[j].equals(currentItem.get("id").toString())) {
							isFunctionItems = true;
							break;
						}
					}
					if (!isFunctionItems) {
						return;
					}
				}
				items.add(new HashMap<String, Object>(currentItem));
			}
		});
		Element image = item.getChild("image");
		image.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String image) {
				// getIdentifier returns 0 for an unknown name, which would leave a 0 image
				// resource.
				int theResId = AlarmActivity.this.getResources()
						.getIdentifier(image, null,
								mActivity.getPackageName());
				currentItem.put("image", theResId);
			}
		});
		Element title = item.getChild("title");
		title.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String title) {

				int mTitleId = AlarmActivity.this.getResources().getIdentifier(
						title, null, mActivity.getPackageName());
				// The title is resolved to text at parse time, so a later locale change does not
				// update it; an unknown name makes getString throw.
				String mTitle = getString(mTitleId);
				currentItem.put("title", mTitle);
			}
		});
		Element id = item.getChild("id");
		id.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String id) {
				currentItem.put("id", Integer.parseInt(id));
			}
		});

		try {
			Xml.parse(
					this.getResources().openRawResource(R.raw.menu_listitems),
					Xml.Encoding.UTF_8, items_.getContentHandler());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return items;
	}

	/**
	 * Wraps paramView as the reside menu attached to this activity, with 3D off, 0.9 scale and no
	 * shadow.
	 */
	private void setUpMenu(View paramView) {
		this.mResideMenu = new ResideMenu(this, paramView);
		this.mResideMenu.setUse3D(false);
		this.mResideMenu.setBackground(R.drawable.door_mainmenu_bg);
		this.mResideMenu.attachToActivity(this);
		this.mResideMenu.setMenuListener(this.mMenuListener);
		this.mResideMenu.setScaleValue(0.9F);
		this.mResideMenu.setShadowVisible(false);
	}

	public boolean getResideMenuState() {
		return mResideMenu != null && mResideMenu.isOpened();
	}

	/**
	 * Selects menu child paramInt - 1, which matches only if the XML lists ids 21–24 in that
	 * order. For position 1, a bundle picks the device by "box_id" (0 if absent). Without a bundle
	 * the first device is used if any exist, otherwise mCurDevice keeps its previous value.
	 * mDevices must be non-null here, and the device must be an AlarmBoxDevice.
	 */
	public void gotoFragment(int paramInt, Bundle paramBundle) {
		if (exAdapter != null) {
			exAdapter.setSelectItem(0, paramInt - 1);
		}
		if (paramInt == 1) {
			if (paramBundle != null) {
				int mBoxId = paramBundle.getInt("box_id");
				mCurDevice = (AlarmBoxDevice) DeviceManager.instance()
						.getDeviceByID(mBoxId);
			} else {
				if (mDevices.size() != 0)
					mCurDevice = (AlarmBoxDevice) mDevices.get(0);
			}
		}
		mCurFragment = getFragment(paramInt);
		switchFragment(mCurFragment, R.id.content);

		// Reloaded after the switch so the title arrow reflects the current device count.
		mDevices = DeviceManager.instance().getAllDevice(2);
		if (paramInt == 3 && mDevices != null && mDevices.size() > 1) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.cameralist_body_fold_h);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			this.mCenterTile.setCompoundDrawables(null, null, drawable, null);
			this.mCenterTile.setClickable(true);
		} else {
			this.mCenterTile.setCompoundDrawables(null, null, null, null);
			this.mCenterTile.setClickable(false);
		}

		// The local-file page hides the shared title bar.
		if (paramInt == 4) {
			this.mTitleView.setVisibility(View.GONE);
		} else {
			this.mTitleView.setVisibility(View.VISIBLE);
		}

		setTitleText(paramInt);
		setRightIcon(paramInt);
		setCurFragment(mCurFragment);

	}

	/**
	 * Cancels the notification posted with id R.string.app_name and reads "msg" before
	 * onClearBundle removes it. The event is marked read and the title is set even when the
	 * storage check fails; only the page switch and the highlight of child 2 depend on it.
	 */
	public void gotoPushFragment() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.string.app_name);
		String extra = getIntent().getStringExtra("msg");
		onClearBundle();
		onEventRead(extra);
		onParseAndShowTitle(extra);
		if (onCheckSDCard()) {
			this.exAdapter.setSelectItem(0, 2);
			this.exAdapter.notifyDataSetInvalidated();
			gotoMessageFragment(extra);
		}
	}

	/**
	 * Wires the title bar. Later title calls depend on these views, so it must run before them.
	 */
	public void initUI() {
		mTitleView = findViewById(R.id.title);
		this.mCenterTile = ((TextView) findViewById(R.id.title_center));
		this.mCenterTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Devices are reloaded on every tap so the popup lists the current set.
				mDevices = DeviceManager.instance().getAllDevice(2);
				mTitlePopupWindow.setDeviceList(mDevices);
				mTitlePopupWindow.showAsDropDown(mTitleView);
			}
		});
		this.mTitleLeft = ((ImageView) findViewById(R.id.title_left_image));
		this.mTitleLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				AlarmActivity.this.openLeftMenu();
			}
		});
		this.mRightView = ((ImageView) findViewById(R.id.title_right_image));
		this.mRigthTestView = ((ImageView) findViewById(R.id.title_right_test_image));
		// Sends code 102 to the fragment in R.id.content, which must be a BaseFragment.
		this.mRigthTestView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				BaseFragment fragment = (BaseFragment) AlarmActivity.this
						.getSupportFragmentManager().findFragmentById(
								R.id.content);
				Message msg = new Message();
				msg.what = 102;
				fragment.handleMessage(msg);
			}
		});
	}

	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
	}

	/**
	 * Popup callback. paramInt indexes mDevices, which the center-title click last set on the
	 * popup. The chosen device's id is sent with code 100 to the content fragment.
	 */
	@Override
	public void onClick(int paramInt) {
		this.mCenterTile.setText(this.mDevices.get(paramInt).getDeviceName());
		this.mCurrentDeviceId = this.mDevices.get(paramInt).getId();

		BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.content);
		Message msg = new Message();
		msg.what = 100;
		msg.obj = this.mCurrentDeviceId;
		fragment.handleMessage(msg);
	}

	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
	}

	/**
	 * The order matters: the views come before any title updates, mActivity is set before the XML
	 * parse, the data comes before the adapter, and the menu is set up before the initial page is
	 * chosen.
	 */
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		AlarmActivity.instance = this;
		
		setContentView(R.layout.alarm_activity);
		initUI();
		mActivity = this;
		mDataList = parseDemosXml();
		initData();
		// The side menu's content comes from R.layout.main, not from this activity's layout.
		mLeftMenu = ((LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.main, null);
		this.mExpListView = ((ExpandableListView) this.mLeftMenu
				.findViewById(R.id.mainmenu_leftmenu));
		this.exAdapter = new ExplandListAdapter(mGroup, mChildren);
		// Highlights the first child before any page is shown.
		exAdapter.setSelectItem(0, 0);
		this.mExpListView.setAdapter(exAdapter);
		setUpMenu(mLeftMenu);

		mExpListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					public boolean onChildClick(ExpandableListView paramExpandableListView,
							View paramView, int groupPosition,
							int childPosition, long paramLong) {
						// Menu ids 21–24 map to positions 1–4. Any other id switches nothing but
						// is still highlighted below.
						int id = ((MenuItem) AlarmActivity.this.exAdapter.getChild(
								groupPosition, childPosition)).id;
						mResideMenu.closeMenu();
						switch (groupPosition) {
						case 0:
							switch (id) {
							case 21:
								AlarmActivity.this.gotoFragment(1, null);
								break;
							case 22:
								AlarmActivity.this.gotoFragment(2, null);
								break;
							case 23:
								AlarmActivity.this.gotoFragment(3, null);
								break;
							case 24:
								AlarmActivity.this.gotoFragment(4, null);
								break;
							}
							break;
						}
						exAdapter.setSelectItem(groupPosition, childPosition);
						exAdapter.notifyDataSetInvalidated();
						// Returning false leaves default click handling to the list.
						return false;
					}
				});
		mExpListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					// Consuming group clicks keeps the always-expanded groups from collapsing.
					public boolean onGroupClick(ExpandableListView paramExpandableListView,
							View paramView, int paramInt, long paramLong) {
						return true;
					}
				});
		for (int i = 0; i < mGroup.size(); i++) {
			this.mExpListView.expandGroup(i);
		}
		// 点击左侧菜单区域使菜单回到上一个界面
		mLeftMenu.findViewById(R.id.home_area).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						finish();
						System.gc();
					}
				});

		// Listens for the alarm-box update broadcast while the activity exists; onDestroy
		// unregisters it.
		mReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mm.android.direct.gdmssphone.updateAlarmbox");
		registerReceiver(mReceiver, filter);
		/** 根据intent 参数标识，若false直接进入AlarmBoxFragment,否则表示此为push消息，进入EventMessageFragment界面 */
		if (getIntent().getBooleanExtra("type", false)) {
			gotoPushFragment();
		} else {
			gotoFragment(1, null);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	public void onDismiss() {
	}

	/**
	 * Only the back key (code 4, KEYCODE_BACK) is handled here. If the current fragment implements
	 * OnKeyDownListener, an open menu is closed first, and a fragment returning false consumes the
	 * key. A fragment returning true, or one without the listener, leads to the exit dialog. Other
	 * keys go to super.
	 */
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean isFlag = false;
		if (paramInt == 4) {
			if (mCurrentFragment != null
					&& mCurrentFragment instanceof OnKeyDownListener) {
				if (mResideMenu.isOpened()) {
					mResideMenu.closeMenu();
					return true;
				}
				if (!((OnKeyDownListener) mCurrentFragment).onKeyDown(paramInt,
						paramKeyEvent)) {
					return true;
				}
			}

			new AlertDialog.Builder(this)
					.setMessage(R.string.common_msg_exit_app)
					.setTitle(R.string.common_msg_title)
					.setCancelable(false)
					.setPositiveButton(R.string.common_confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// A fragment implementing OnExitListener is notified before
									// exit(true) ends the process.
									if ((AlarmActivity.this.mCurrentFragment != null)
											&& ((AlarmActivity.this.mCurrentFragment instanceof CCTVMainActivity.OnExitListener))) {
										((CCTVMainActivity.OnExitListener) AlarmActivity.this.mCurrentFragment)
												.onExit();
									}
									AlarmActivity.this.exit(true);
								}
							})
					.setNegativeButton(R.string.common_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface paramAnonymousDialogInterface,
										int paramAnonymousInt) {
									paramAnonymousDialogInterface.dismiss();
								}
							}).show();

			isFlag = true;

		}else{
			isFlag = super.onKeyDown(paramInt, paramKeyEvent);
		}
			
		return isFlag;

	}

	/**
	 * setIntent makes getIntent and gotoPushFragment see the new extras. A non-push intent's
	 * extras reach gotoFragment, so its "box_id" selects the device; with no extras, getExtras
	 * gives null and the first device is used.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		if (getIntent().getBooleanExtra("type", false)) {
			gotoPushFragment();
		} else {
			gotoFragment(1, getIntent().getExtras());
		}
	}

	/**
	 * Records "ALARM" as the in-memory position before the base resume runs.
	 */
	@Override
	protected void onResume() {
		SharedPreferUtility.setInMemoryPosition(getApplicationContext(),
				"ALARM");
		super.onResume();
	}

	/**
	 * On the first open only, the menu view is hidden and shown again 200 ms later.
	 */
	public void openLeftMenu() {
		this.mResideMenu.openMenu();
		if (this.mIsFirstClick) {
			this.mIsFirstClick = false;
			mLeftMenu.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					AlarmActivity.this.mLeftMenu.setVisibility(View.VISIBLE);
				}
			}, 200L);
		}
	}

	public void setCurFragment(Fragment paramFragment) {
		this.mCurrentFragment = paramFragment;
	}

	/**
	 * Does nothing before setUpMenu has run.
	 */
	public void setResideMenuState(boolean paramBoolean) {
		if (this.mResideMenu != null) {
			if (paramBoolean) {
				this.mResideMenu.openMenu();
			} else {
				this.mResideMenu.closeMenu();
			}
		}
	}

	/**
	 * Every call first resets the button to the alarm-box list action. Position 2 swaps in an add
	 * button that opens AddAlarmBoxActivity. Position 3 swaps in a delete-all button sending code
	 * 101. Each call replaces the previous click listener.
	 */
	public void setRightIcon(int paramInt) {
		this.mRightView.setBackgroundResource(R.drawable.title_alarmbox_list_bg);
		this.mRightView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				AlarmActivity.this.startActivity(new Intent(AlarmActivity.this,
						AlarmboxListActivity.class));
			}
		});
		if (this.mTitleLeft != null) {
			this.mTitleLeft.setVisibility(View.VISIBLE);
		}
		switch (paramInt) {
		case 2:
			this.mRightView.setBackgroundResource(R.drawable.title_add_btn);
			this.mRightView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent localIntent = new Intent(AlarmActivity.this,
							AddAlarmBoxActivity.class);
					AlarmActivity.this.startActivity(localIntent);
				}
			});
			break;
		case 3:
			this.mRightView
					.setBackgroundResource(R.drawable.common_nav_deleteall_h);
			this.mRightView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View viewTmp) {
					BaseFragment fragment = (BaseFragment) AlarmActivity.this
							.getSupportFragmentManager().findFragmentById(
									R.id.content);
					Message msg = new Message();
					msg.what = 101;
					// mCurrentDeviceId is read at click time, so it reflects the latest popup
					// choice.
					msg.obj = mCurrentDeviceId;
					fragment.handleMessage(msg);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * The alarm-box page shows the generic title, then the device name if mCurDevice is set. The
	 * event page reloads devices and resets mCurrentDeviceId to the first device, replacing an
	 * earlier popup choice; mDevices must be non-null there.
	 */
	public void setTitleText(int paramInt) {
		if (this.mTitleLeft != null) {
			this.mTitleLeft.setVisibility(View.VISIBLE);
		}
		switch (paramInt) {
		case 1:
			this.mCenterTile.setText(getResources()
					.getString(R.string.fun_alarm_box));
			if (mCurDevice != null) {
				this.mCenterTile.setText(mCurDevice.getDeviceName());
			}

			break;
		case 2:
			this.mCenterTile.setText(getResources().getString(
					R.string.fun_alarm_box_manager));
			break;
		case 3:
			mDevices = DeviceManager.instance().getAllDevice(2);
			if (mDevices.size() > 0) {
				this.mCenterTile.setText(mDevices.get(0).getDeviceName());
				this.mCurrentDeviceId = mDevices.get(0).getId();
			} else {
				this.mCenterTile.setText(getResources().getString(
						R.string.fun_event_list));
			}
			break;
		case 4:
			this.mCenterTile.setText(getResources().getString(
					R.string.fun_local_manager));
			break;
		default:
			break;

		}
	}

	/**
	 * A null fragment is ignored. replace removes whatever is in the container, and commit only
	 * schedules the swap, so the container may still hold the old fragment right after this
	 * returns.
	 */
	public void switchFragment(Fragment paramFragment, int paramInt) {
		if (paramFragment != null) {
			FragmentTransaction localFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			localFragmentTransaction.replace(paramInt, paramFragment);
			localFragmentTransaction.commit();
		}
	}

	/**
	 * A deviceId of -1, or one matching mCurDevice, resets the current device to the first one, or
	 * null if none remain. For example, with current id 5, calling with 5 when devices [7, 9]
	 * remain selects 7. Other ids leave it unchanged. The title changes only while the alarm-box
	 * fragment is the current page.
	 */
	public void updateCureDevice(int deviceId) {
		mDevices = DeviceManager.instance().getAllDevice(2);
		if (mCurDevice != null && mCurDevice.getId() == deviceId
				|| deviceId == -1) {
			if (mDevices.size() != 0) {
				mCurDevice = (AlarmBoxDevice) mDevices.get(0);
			} else {
				mCurDevice = null;
			}
		}
		if (mCurFragment instanceof AlarmBoxFragment) {
			if (mCurDevice != null) {
				this.mCenterTile.setText(mCurDevice.getDeviceName());
			} else {
				this.mCenterTile.setText(getResources().getString(
						R.string.fun_alarm_box));
			}
		}
	}

	/**
	 * Shares the activity's group list and child map by reference. The selected group/child pair
	 * decides which row gets the highlighted background.
	 */
	class ExplandListAdapter extends BaseExpandableListAdapter {
		private int childSelectItem = -1;
		private int groupSelectItem = -1;
		private List<Integer> mGroup;
		private Map<Integer, List<MenuItem>> mChildren;

		public ExplandListAdapter(List<Integer> paramList,
				Map<Integer, List<MenuItem>> paramMap) {
			this.mGroup = paramList;
			this.mChildren = paramMap;
		}

		/**
		 * Looks children up by group index in the map.
		 */
		public Object getChild(int paramInt1, int paramInt2) {
			return this.mChildren.get(Integer
					.valueOf(paramInt1)).get(paramInt2);
		}

		public long getChildId(int paramInt1, int paramInt2) {
			return paramInt2;
		}

		public View getChildView(int paramInt1, int paramInt2,
				boolean paramBoolean, View paramView, ViewGroup paramViewGroup) {
			// Reuses recycled rows through the ChildHolder tag, so inflation and view lookup
			// happen only for new rows.
			ChildHolder holder = null;
			if (paramView == null) {
				holder = new ChildHolder();
				paramView = LayoutInflater.from(AlarmActivity.this)
						.inflate(R.layout.slidingmenu_menu_child_item, null);
				holder.title = ((TextView) paramView
						.findViewById(R.id.menu_child_name));
				holder.image = ((ImageView) paramView
						.findViewById(R.id.menu_child_icon));
				paramView.setTag(holder);
			}
			holder = (ChildHolder) paramView.getTag();

			MenuItem menuItem = (MenuItem) getChild(paramInt1, paramInt2);
			holder.image.setImageResource(menuItem.imageID);
			holder.title.setText(menuItem.title);
			if ((paramInt1 == this.groupSelectItem)
					&& (paramInt2 == this.childSelectItem)) {
				paramView.setBackgroundResource(R.drawable.menu_body_bg_h);
			} else {
				paramView.setBackgroundResource(R.drawable.menu_body_bg_n);
			}
			return paramView;

		}

		public int getChildrenCount(int paramInt) {
			return this.mChildren.get(Integer
					.valueOf(paramInt)).size();
		}

		public Object getGroup(int paramInt) {
			return this.mGroup.get(paramInt);
		}

		public int getGroupCount() {
			return this.mGroup.size();
		}

		public long getGroupId(int paramInt) {
			return paramInt;
		}

		public View getGroupView(int paramInt, boolean paramBoolean,
				View paramView, ViewGroup paramViewGroup) {

			// Group 0 gets an empty view; later groups get a full-width, wrap-height divider line.
			if (paramInt == 0) {
				paramView = new View(AlarmActivity.this.mActivity);
			} else {
				paramView = new View(AlarmActivity.this.mActivity);
				paramView.setLayoutParams(new Gallery.LayoutParams(-1, -2));
				paramView
						.setBackgroundResource(R.drawable.menu_body_divideline_n);
			}
			return paramView;
		}

		/**
		 * Ids are positions, which stay stable because the menu is fixed after onCreate.
		 */
		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int paramInt1, int paramInt2) {
			return true;
		}

		/**
		 * Only stores the selection; callers must invalidate the list to redraw it.
		 */
		public void setSelectItem(int paramInt1, int paramInt2) {
			this.groupSelectItem = paramInt1;
			this.childSelectItem = paramInt2;
		}

		class ChildHolder {
			ImageView image;
			TextView title;

			ChildHolder() {
			}
		}
	}

	class MenuItem {
		public int id;
		public int imageID;
		public String title;

		MenuItem() {
		}
	}

	class MessageReceiver extends BroadcastReceiver {
		MessageReceiver() {
		}

		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			String str = paramIntent.getAction();

			// updateCureDevice(-1) always resets to the first device; a showing AlarmBoxFragment
			// then receives the new device.
			if ("com.mm.android.direct.gdmssphone.updateAlarmbox".equals(str)) {

				AlarmActivity.this.updateCureDevice(-1);

				if (mCurFragment instanceof AlarmBoxFragment) {

					((AlarmBoxFragment) mCurFragment)
							.updateBoxInfo(mCurDevice);
				}
			}
		}
	}

	/**
	 * Lets the current fragment handle back first: return false to consume the key, or true to let
	 * the exit dialog proceed.
	 */
	public static abstract interface OnKeyDownListener {
		public abstract boolean onKeyDown(int paramInt,
				KeyEvent paramKeyEvent);
	}

	/**
	 * Both menu callbacks are empty, so opening or closing the menu triggers nothing here.
	 */
	private ResideMenu.OnMenuListener mMenuListener = new ResideMenu.OnMenuListener() {
		public void closeMenu() {
		}

		public void openMenu(){
			
		}
	};

}
