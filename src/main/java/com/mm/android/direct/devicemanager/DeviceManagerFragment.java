/*
 * Lists the locally stored devices and lets the user add, rename, delete and inspect them, import
 * devices from a cloud account, or switch to a card mode that turns up to ten selected devices
 * into a QR code string. Tapping a row stores that device in mCurDevice and opens a popup menu.
 * The disk and alarm-out items start an asynchronous query, and the DiskCallBack or
 * AlarmOutCallBack method opens the matching detail screen for that same device. devData is the
 * one list that the normal adapter and card mode both read, and setData refills it from
 * DeviceManager whenever stored devices may have changed.
 */
package com.mm.android.direct.devicemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.android.direct.push.PushMessageManager;
import com.mm.android.direct.remoteconfig.TeleConfigListActivity;
import com.mm.android.direct.remoteconfig.alarmout.AlarmOutActivity;
import com.mm.android.direct.remoteconfig.disk.DiskStateActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.PullToRefreshListView;
import com.mm.buss.alarmout.AlarmOutModule;
import com.mm.buss.device.DeviceModule;
import com.mm.buss.disk.DiskModule;
import com.mm.buss.login.LoginModule;
import com.mm.buss.push.PushConfigServer;
import com.mm.db.AlarmChannel;
import com.mm.db.AlarmChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.params.IN_PushAlarmStop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceManagerFragment extends BaseFragment implements AlarmOutModule.AlarmOutCallBack, DiskModule.DiskCallBack {
	private Activity mActivity;
	
	/**
	 * ADDDEVICELOCAL is the request code for both the add-device screen and the rename screen, so
	 * an OK result from either reloads the list in onActivityResult.
	 */
	private static final int ADDDEVICELOCAL = 100;
	public static final int REQUEST_STARTPREVIEW = 101;
	private static final int REQUEST_LOGIN_DDNS = 102;
	/**
	 * Unlike the request codes, REFREAHLIST is a Handler message code; its arg1 carries the result
	 * of the cloud device-list fetch.
	 */
	private static final int REFREAHLIST = 103;
	/**
	 * Read from the PREFERENCE file under PREKEY just before push alarms are stopped for a device
	 * being deleted.
	 */
	private String REGISITERID = null;
	/**
	 * The adapter holds this same list instance, and card-mode selections are positions into it,
	 * so setData refills it in place instead of replacing it.
	 */
	private List<Device> devData;
	private ImageView leftBtn;
	private LinearLayout loginBtn;
	private TextView titleText;
	private ImageView rightBtn;
	private ImageView rightBtnEx;
	private PullToRefreshListView listView;
	private myAdapter adapter;
	private CommonCheckAdapter mCommonCheckAdapter;
	private List<CommonItem> mItems;
	private boolean mIsLogin = false;
	private boolean mAutoLogin = false;
	private String mDDNSName;
	private String mDDNSPassword;
	private int mDDNSDeviceType;
	/**
	 * Opened in onCreateView and closed in onDestroy; deletions write to the devices, channels and
	 * pushs tables through this handle.
	 */
	private SQLiteDatabase mDB;
	/**
	 * Set when a row is tapped and read later by the popup actions and by the asynchronous query
	 * callbacks, which all act on this device.
	 */
	private Device mCurDevice = null;
	/**
	 * Key in the "preview_guide" preferences; a missing value reads as true, so the guide overlay
	 * stays visible until the user taps it once.
	 */
	private final static String IS_FIRST_DEVICEMANAGER = "first_devicemanager";

	private SharedPreferences mGuidConfig;
	private Editor mGuidEditor;
	private View guideDeviceManagerLayout;
	private ImageView guideImage;
	private String mVersion;
	private View mDDNSButtom;
	private View mLoginView;
	private View mAccountView;
	private TextView mAccounText;
	private ProgressDialog mProgressDialog;
	private PopupWindow mDetailWoWindow;
	/**
	 * Switches what the left title button and the bottom login button do: leave or open the side
	 * menu, and build a QR code or enter card mode.
	 */
	private boolean isDeviceCardMode = false;// 是否是设备卡模式
	private static final String PREFERENCE = "com.google.android.c2dm";
	private static final String PREKEY = "dm_registration";
	
	/**
	 * Receives the cloud refresh result that the worker thread in reflashCloudDevices posts, so
	 * the toast and the list update run on this Handler's thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()  {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has started finishing are dropped.
			if (!mActivity.isFinishing()) {
				switch (msg.what) {
				case REFREAHLIST:
					// arg1 picks the toast: 0 means refreshed, 1 means no devices, 2 means login
					// error, and any other value falls back to the timeout text. For example, arg1
					// = 5 shows the timeout message and leaves the list unchanged.
					int perStringId = R.string.common_msg_request_timeout;
					switch (msg.arg1) {
					case 0:
						perStringId = R.string.ddns_dev_refresh;
						break;
					case 1:
						perStringId = R.string.ddns_empty_dev;
						break;
					case 2:
						perStringId = R.string.common_msg_pwd_modify_login_error;
						break;
					default:
						break;
					}
					showToast(perStringId);
					// Only a successful fetch reloads devData, because that is the only case where
					// reflashCloudDevices may have inserted devices.
					if (msg.arg1 == 0) {
						setData();
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mActivity is captured first because the handler, dialogs and database calls all go
		// through it.
		mActivity = getActivity();
		UIUtility.checkInit(mActivity);
		mVersion = UIUtility.getVersion(mActivity);
		mGuidConfig = getActivity().getSharedPreferences("preview_guide", 0);
		mGuidEditor = mGuidConfig.edit();
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.device_manager, container, false);
		
		leftBtn = (ImageView) view.findViewById(R.id.title_left_image);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// In card mode this button works as cancel: it restores the normal adapter through
				// initListView and resets the title buttons. Otherwise it opens the side menu.
				if (isDeviceCardMode) {
					isDeviceCardMode = false;
					initListView();
					titleText.setText(R.string.fun_dev_manage);
					leftBtn.setBackgroundResource(R.drawable.title_menu_btn);
					rightBtnEx.setVisibility(View.GONE);
					rightBtn.setVisibility(View.VISIBLE);
					rightBtnEx.setSelected(false);
					rightBtnEx.setBackgroundResource(R.drawable.title_btn_selectall_selector);
					loginBtn.setEnabled(true);
					loginBtn.clearAnimation();
					
				}else {
					UIUtility.showLeftMainMenu(DeviceManagerFragment.this);
				}
				
			}
		});
		titleText = (TextView) view.findViewById(R.id.title_center);
		titleText.setText(R.string.fun_dev_manage);
		
		guideImage = (ImageView) view.findViewById(R.id.guide_image);
		
		rightBtn = (ImageView) view.findViewById(R.id.title_right_image);
		rightBtn.setBackgroundResource(R.drawable.title_add_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				addLocalDevice();
			}
		});
		rightBtnEx = (ImageView) view.findViewById(R.id.title_rightex_image);
		rightBtnEx.setSelected(false);
		rightBtnEx.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Toggles select-all in card mode. The QR button is enabled only after selecting
				// all, and it is disabled and dimmed with an alpha animation after clearing all.
				if (rightBtnEx.isSelected()) {
					arg0.setSelected(false);
					rightBtnEx.setBackgroundResource(R.drawable.title_btn_selectall_selector);
					mCommonCheckAdapter.changeAllSelect(false);
					loginBtn.setEnabled(false);
					loginBtn.setAnimation(UIUtility.changeAlpha());
				}
				else {
					arg0.setSelected(true);
					rightBtnEx.setBackgroundResource(R.drawable.title_btn_deselectall_selector);
					mCommonCheckAdapter.changeAllSelect(true);
					loginBtn.setEnabled(true);
					loginBtn.clearAnimation();
					
				}
			}
		});
		guideDeviceManagerLayout = view.findViewById(R.id.guide_devicemanager);

		// The guide overlay appears on first use, with the image picked by the language from isZh.
		if (mGuidConfig.getBoolean(IS_FIRST_DEVICEMANAGER, true)) {
			guideDeviceManagerLayout.setVisibility(View.VISIBLE);
			if (isZh()) {
				guideImage.setImageResource(R.drawable.help2);
			} else {
				guideImage.setImageResource(R.drawable.help2_english);
			}
		} else {
			guideDeviceManagerLayout.setVisibility(View.GONE);
		}

		guideDeviceManagerLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mGuidEditor.putBoolean(IS_FIRST_DEVICEMANAGER, false);
				mGuidEditor.commit();
				guideDeviceManagerLayout.setVisibility(View.GONE);
			}
		});
		
		mDDNSButtom = view.findViewById(R.id.buttom);
		mDDNSButtom.setVisibility(View.VISIBLE);

		mLoginView = mDDNSButtom.findViewById(R.id.login_layout);
		loginBtn = (LinearLayout) mLoginView.findViewById(R.id.login);
		loginBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The same bottom button enters card mode the first time and, once in card mode,
				// builds the QR string from the checked devices.
				if (isDeviceCardMode) {
					ArrayList<Integer> seletedList = mCommonCheckAdapter.getSeletedList();
					if(!seletedList.isEmpty()){
						// At most ten devices go into one code; with eleven checked, only a toast
						// is shown and no screen opens.
						if(seletedList.size() > 10){
							showToast(R.string.dev_ouput_max);
						}else{
							List<Device> devs = new ArrayList<Device>();
							for(int i =0 ;i < seletedList.size();i++){
								// Selected positions index devData directly, because deviceCard
								// builds mItems from devData in the same order.
								devs.add(devData.get(seletedList.get(i)));
							}
							String encodeResult = DeviceModule.instance().creatQRCodeString(devs);
							Intent intent = new Intent(getActivity(), QRCodeActivity.class);
							intent.putExtra("encodeResult", encodeResult);
							startActivity(intent);
						}
					}
				}else {
					// Entering card mode swaps the list adapter in deviceCard and hides the add
					// button, keeping its space with INVISIBLE.
					isDeviceCardMode = true;
					leftBtn.setBackgroundResource(R.drawable.door_palyback_title_cancel);
					rightBtnEx.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.INVISIBLE);
					titleText.setText(R.string.dev_device_card_title);
					deviceCard();
				}
				
			}
		});

		mAccountView = mDDNSButtom.findViewById(R.id.account_layout);

		ImageView accountBtn = (ImageView) mAccountView.findViewById(R.id.account);
		// The account icon and the account text below open the same DDNS manager for
		// REQUEST_LOGIN_DDNS, whose OK result reloads the list.
		accountBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("accountManger", true);
				intent.setClass(mActivity, DDNSManagerActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN_DDNS);
			}
		});
		
		mAccounText = (TextView) mAccountView.findViewById(R.id.account_text);
		// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
		// turned back on afterwards; reversing these two calls would lose it.
		mAccounText.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
		mAccounText.getPaint().setAntiAlias(true);//抗锯齿
		mAccounText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("accountManger", true);
				intent.setClass(mActivity, DDNSManagerActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN_DDNS);
			}
		});

		ImageView refrashBtn = (ImageView) mAccountView.findViewById(R.id.refrash);
		refrashBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reflashCloudDevices();
			}
		});
		
		// devData must exist before setData fills it and before the adapter takes a reference to
		// it.
		devData = new ArrayList<Device>();
		mDB = mActivity.openOrCreateDatabase("devicechannel.db",mActivity.MODE_PRIVATE, null);
		setData();
		
		adapter = new myAdapter(mActivity, R.layout.device_item, devData);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.device_listview);
		initListView();
		
		return view;
	}
	
	/**
	 * Reloads every stored device from DeviceManager with argument 0, clearing and refilling
	 * devData in place so the adapter sees the change after notifyDataSetChanged.
	 */
	private void setData(){
		List<Device> localData = DeviceManager.instance().getAllDevice(0);
		devData.clear();
		devData.addAll(localData);
	}
	
	/**
	 * Used at creation and again when card mode is left, putting back the normal adapter and the
	 * row-tap popup.
	 */
	private void initListView() {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The list reports positions one higher than the adapter index, so tapping
				// position 1 selects devData index 0.
				mCurDevice = (Device) adapter.getItem(position - 1);
				// The popup is built once, on the first tap, and reused for later taps.
				if (mDetailWoWindow == null) {
					initDetailMenuWindow();
				}
				int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
				int[] location = new int[2];
				arg1.getLocationInWindow(location);
				int x = UIUtility.dip2px(getActivity(), 10);
				int contentHeight = UIUtility.dip2px(getActivity(), 60);
				boolean isUpArrow = true;
				// The popup goes just below the row, overlapping it by 10dp. If that would reach
				// past the screen height minus 60dp, it goes above the row with a down arrow.
				// Example at 1px per dp: screen 1280, row top 1150, row height 100 gives yPos =
				// 1240 > 1220, so yPos = 1150 − 60 + 10 = 1100.
				int yPos = location[1] + arg1.getHeight() - x;
				if (yPos > (height - contentHeight)) {
					isUpArrow = false;
					yPos = location[1] - contentHeight + x;
				}
				switchBackGround(mDetailWoWindow.getContentView(), isUpArrow);
				mDetailWoWindow.showAtLocation(arg1, Gravity.LEFT | Gravity.TOP, 0, yPos);
			}
		});
	}

	/**
	 * Row adapter over devData that reuses row views through a ViewHolder kept in each view's tag.
	 */
	private class myAdapter extends BaseAdapter {
		class ViewHolder {
			ImageView deviceImage;
			TextView deviceName;
			ImageView deleteImage;
		}

		private LayoutInflater mInflater;
		private int mResouce;
		private List<Device> mList;

		public myAdapter(Context context, int resource, List<Device> data) {
			mInflater = LayoutInflater.from(context);
			this.mResouce = resource;
			this.mList = data;
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int arg0) {
			return mList.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			if (arg1 == null) {
				holder = new ViewHolder();
				arg1 = mInflater.inflate(mResouce, null);
				holder.deviceImage = (ImageView) arg1.findViewById(R.id.device_icon);
				holder.deviceName = (TextView) arg1.findViewById(R.id.device_item_desc);
				holder.deleteImage = (ImageView) arg1.findViewById(R.id.device_arrow);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			
			Device info = mList.get(arg0);
			// A device with a non-empty user name gets the normal icon; a null or empty user name
			// gets the error icon.
			if (info.getUserName() != null && !"".equals(info.getUserName())) {
				holder.deviceImage.setBackgroundResource(R.drawable.devicemanager_device_select);
			} else {
				holder.deviceImage.setBackgroundResource(R.drawable.devicemanager_device_error_select);
			}
			holder.deviceName.setText(info.getDeviceName());
			// The arrow view in each row is always hidden in this list.
			holder.deleteImage.setVisibility(View.GONE);
			
			return arg1;
		}
	}

	/**
	 * Starts a screen for a result with the zoom transition; the popup actions and query callbacks
	 * use it.
	 */
	private void startActivity(Intent intent, Class<?> cls, int requestCode) {
		intent.setClass(mActivity, cls);
		startActivityForResult(intent, requestCode);
		mActivity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the add/rename screens and the DDNS manager reach this branch on RESULT_OK. The
		// list is reloaded even when no data comes back, and a scan result also shows how many
		// devices were imported.
		if ((requestCode == ADDDEVICELOCAL || requestCode == REQUEST_LOGIN_DDNS) && resultCode == mActivity.RESULT_OK) {
			if (data != null) {
				boolean isScan = data.getBooleanExtra("DeviceScan",false);
				int scanNum = data.getIntExtra("DeviceScanNum",0);
				if (isScan) {
					String importDevice = String.format(getResources().getString(R.string.dev_import_num),scanNum);
					new AlertDialog.Builder(getActivity()).setTitle(R.string.common_msg_title).setCancelable(false)
							.setMessage(importDevice).setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									return;
								}
							}).show();
				}
			}
			setData();
			adapter.notifyDataSetChanged();
		}else if (requestCode == ADDDEVICELOCAL && resultCode == REQUEST_STARTPREVIEW) {
			Fragment mCurrentFragment = new LivePreviewFragment();
			mCurrentFragment.setArguments(data.getExtras());
			if (mActivity instanceof CCTVMainActivity) {
				((CCTVMainActivity) mActivity).switchContent(mCurrentFragment);
			}
			CCTVMainActivity.instance.setSelectedMenu(0, 0);
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Runs after every activity result, whichever branch was taken.
		System.gc();
	}

	private void addLocalDevice() {
		Intent intent = new Intent();
		intent.setClass(mActivity, DeviceTypeActivity.class);
		startActivityForResult(intent, ADDDEVICELOCAL);
		mActivity.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	private void initDetailMenuWindow() {
		View detailMenuWindow = View.inflate(mActivity, R.layout.device_manager_menu, null);
		// The popup spans the full width and takes focus; the empty bitmap background is set
		// together with focus on the popup window.
		mDetailWoWindow = new PopupWindow(detailMenuWindow, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mDetailWoWindow.setBackgroundDrawable(new BitmapDrawable());
		mDetailWoWindow.setFocusable(true);
		
		LinearLayout diskinfo = (LinearLayout) detailMenuWindow.findViewById(R.id.devicemanager_disk);
		// When the version string is "lite", the disk and remote-config items are hidden.
		if ("lite".equals(mVersion)) {
			diskinfo.setVisibility(View.GONE);
		}
		diskinfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The progress dialog stays until onQueryDiskInfo reports the result for
				// mCurDevice.
				showProgressDialog(R.string.common_msg_wait, false);
				DiskModule.instance().queryDiskInfo(mCurDevice);
			}
		});

		LinearLayout mModifyLayout = (LinearLayout) detailMenuWindow.findViewById(R.id.devicemanager_rename);
		mModifyLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Rename reuses ADDDEVICELOCAL, so returning OK from the detail screen reloads the
				// list with the new name.
				intent.putExtra("type", "edit");
				intent.putExtra("id", mCurDevice.getId());
				intent.putExtra("name", mCurDevice.getDeviceName());
				startActivity(intent,DeviceDetailActivity.class, ADDDEVICELOCAL);
				mDetailWoWindow.dismiss();
			}
		});

		LinearLayout remoteStatus = (LinearLayout) detailMenuWindow.findViewById(R.id.devicemanager_remote);
		if ("lite".equals(mVersion)) {
			remoteStatus.setVisibility(View.GONE);
		}
		remoteStatus.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Devices that DeviceManager reports as demo devices are refused remote
						// configuration.
						if (DeviceManager.instance().isDHDemo(mCurDevice)) {
							showToast(R.string.common_msg_no_permission);
						} else {
							Intent intent = new Intent();
							intent.putExtra("id", mCurDevice.getId());
							// Request code 2 matches no branch in onActivityResult, so returning
							// from remote config does not reload the list here.
							startActivity(intent, TeleConfigListActivity.class, 2);
							mDetailWoWindow.dismiss();
						}
					}
				});

		LinearLayout alarmOutLayout = (LinearLayout) detailMenuWindow.findViewById(R.id.devicemanager_alarm);
		alarmOutLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The result arrives in onQueryAlarmTriggerMode, which may chain to onQueryStates
				// before the dialog is hidden.
				showProgressDialog(R.string.common_msg_wait, false);
				AlarmOutModule.instance().queryAlarmOutMode(mCurDevice);
			}
		});

		LinearLayout deleteLayout = (LinearLayout) detailMenuWindow.findViewById(R.id.devicemanager_delete);
		deleteLayout.setOnClickListener(new DeleteListener());
	}

	/**
	 * Asks for confirmation, then removes the device's stored rows and logs it out. The path
	 * depends on whether the pushs table holds entries for the device.
	 */
	private class DeleteListener implements android.view.View.OnClickListener {

		public void onClick(View v) {
			new AlertDialog.Builder(mActivity).setMessage(R.string.dev_msg_delete).setTitle(R.string.common_msg_title).setCancelable(false)
					.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String sql = "select id from pushs where deviceId = ?";
							// A non-zero count means push alarms were set up for this device and
							// must be stopped on the device before its rows are removed.
							final Cursor cursor = mDB.rawQuery(sql, new String[] { String.valueOf(mCurDevice.getId()) });
							if (cursor.getCount() > 0) {
								mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.common_msg_wait), getString(R.string.common_msg_connecting));
								mProgressDialog.setCancelable(false);

								SharedPreferences preference = mActivity
										.getSharedPreferences(PREFERENCE,Application.MODE_PRIVATE);
								REGISITERID = preference.getString(PREKEY, null);

								// The worker thread stops push alarms through the device's login
								// handle, posts the database delete to the UI thread, then logs
								// out and closes the progress dialog.
								new Thread() {
									public void run() {
										long loginHandle = LoginModule.instance().getLoginHandle(mCurDevice).handle;
										IN_PushAlarmStop in = new IN_PushAlarmStop();
										in.strRegisterID = REGISITERID;
										int ret = PushConfigServer.instance().stopPushAlarm(loginHandle,in);
										if (ret == 0) {
										}
										mActivity.runOnUiThread(new Runnable() {
											public void run() {
												// The three deletes share one transaction. If any
												// delete throws, endTransaction runs without
												// setTransactionSuccessful and every row stays.
												mDB.beginTransaction();
												try {
													mDB.delete("devices", "id=?",new String[] { String.valueOf(mCurDevice.getId()) });
													mDB.delete("channels", "did=?",new String[] { String.valueOf(mCurDevice.getId()) });
													mDB.delete("pushs", "deviceId=?",new String[] { String.valueOf(mCurDevice.getId()) });
													mDB.setTransactionSuccessful();
								                }finally{
													mDB.endTransaction();
								                }
												PushMessageManager.instance(mActivity).deleteMsgByDeviceId(mCurDevice.getId());
												setData();
												adapter.notifyDataSetChanged();
											}
										});
										LoginModule.instance().logOut(mCurDevice.getId());
										dismissDialog();
									}
								}.start();
							} else {
								// With no push entries, the logout and pre-login cleanup run on a
								// separate thread while the rows are deleted right away on this
								// thread.
								new Thread() {
									public void run() {
										LoginModule.instance().logOut(mCurDevice.getId());
										INameSolution.instance().deletePreLoginDevice(String.valueOf(mCurDevice.getId()));
									}
								}.start();
								mDB.beginTransaction();
								try
						           {
									mDB.delete("devices", "id=?",new String[] { String.valueOf(mCurDevice.getId()) });
									mDB.delete("channels", "did=?",new String[] { String.valueOf(mCurDevice.getId()) });
									mDB.delete("pushs", "deviceId=?",new String[] { String.valueOf(mCurDevice.getId()) });
									mDB.setTransactionSuccessful();
						           }finally{
									mDB.endTransaction();
						           }
								
								PushMessageManager.instance(mActivity).deleteMsgByDeviceId(mCurDevice.getId());
								setData();
								adapter.notifyDataSetChanged();
							}
							// The cursor is closed after either path, once it is no longer needed
							// for the count.
							if (cursor != null && !cursor.isClosed()) {
								cursor.close();
							}
							mDetailWoWindow.dismiss();
						}
					}).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							mDetailWoWindow.dismiss();
						}
					}).show();
		}

	}

	/**
	 * Lays out the popup with a 50dp body and the triangle either above it, pointing up at the
	 * row, or below it, pointing down.
	 */
	private void switchBackGround(View listViewItem, boolean isShowUp) {
		View mBody = listViewItem.findViewById(R.id.body);
		View mArrow = listViewItem.findViewById(R.id.triangle);
		ImageView mTriangleImage = (ImageView) ((LinearLayout) mArrow).getChildAt(0);

		LayoutParams paramsBody = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtility.dip2px(getActivity(), 50));
		LayoutParams arrowParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		if (isShowUp) {
			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			paramsBody.addRule(RelativeLayout.BELOW, R.id.triangle);
			mTriangleImage.setBackgroundResource(R.drawable.devicemanager_triangle);
		} else {
			paramsBody.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			arrowParams.addRule(RelativeLayout.BELOW, R.id.body);
			mTriangleImage.setBackgroundResource(R.drawable.devicemanager_triangle_down);
		}
		mBody.setLayoutParams(paramsBody);
		mArrow.setLayoutParams(arrowParams);
	}

	/**
	 * Closes the database that onCreateView opened, then dismisses any open dialog and the popup.
	 */
	public void onDestroy() {
		if (mDB != null && mDB.isOpen()) {
			mDB.close();
			mDB = null;
		}
		dismissDialog();
		if (mDetailWoWindow != null) {
			mDetailWoWindow.dismiss();
		}
		super.onDestroy();
	}

	public void onIOContril(int errorNo, ALARM_CONTROL[] ctl) {
	}

	public void handleMessage(Message msg) {
	}

	/**
	 * One specific error code makes this fall back to querying alarm-output states instead. It
	 * returns before the dialog is hidden, because onQueryStates hides it.
	 */
	public void onQueryAlarmTriggerMode(int errorNo, TRIGGER_MODE_CONTROL[] ctl) {

		if(errorNo==-2147483569){
			AlarmOutModule.instance().queryStates(mCurDevice);
			return;
		}
		
		hindProgressDialog();
		// Once the fragment is no longer visible, the result is dropped after the dialog is
		// hidden.
		if (!isVisible()) {
			return;
		}

		if (errorNo == 0) {
			if (ctl.length <= 0) {
				showToast(getString(R.string.remote_no_alarm_out));
				return;
			}

			List<AlarmChannel> channels = null;
			// Each control's index and mode become an AlarmChannel. The list is written through
			// AlarmChannelManager and then read back, so the next screen receives the stored
			// channels.
			if (ctl != null) {
				channels = new ArrayList<AlarmChannel>();
				for (int i = 0; i < ctl.length; i++) {
					AlarmChannel alarm_ch = new AlarmChannel();
					alarm_ch.setNum(ctl[i].index);
					alarm_ch.setState(ctl[i].mode);
					channels.add(alarm_ch);
				}

				// Insert database.
				AlarmChannelManager.instance().updateAlarmChannlsByDev(mCurDevice.getId(), channels, getString(R.string.remote_alarm_out));
				channels = AlarmChannelManager.instance().getAlarmChannelsByDev(mCurDevice.getId());
			}
			Intent intent = new Intent();
			intent.putExtra("deviceId", mCurDevice.getId());
			intent.putExtra("alarmout_channel", (Serializable) channels);
			// "alarmmode" marks this path, compared with "alarmstate" sent from onQueryStates, so
			// AlarmOutActivity knows which query produced the channels.
			intent.putExtra("alarmstate", "alarmmode");
			startActivity(intent, AlarmOutActivity.class, 101);
			mDetailWoWindow.dismiss();
		}else if(errorNo==-2147483623){
			showToast(getString(R.string.common_msg_no_permission)+","+ErrorHelper.getError(20003, getActivity()));
		} else {
			hindProgressDialog();
			showToast(ErrorHelper.getError(20003, getActivity()));
		}
	}

	public void onSetAlarmTriggerMode(int errorNo, TRIGGER_MODE_CONTROL[] ctl) {
	}

	/**
	 * Same flow as onQueryAlarmTriggerMode, but it copies each control's state instead of its mode
	 * and has no fallback query.
	 */
	public void onQueryStates(int errorNo, ALARM_CONTROL[] ctl) {
		hindProgressDialog();
		if (!isVisible()) {
			return;
		}

		if (errorNo == 0) {
			if (ctl.length <= 0) {
				showToast(getString(R.string.remote_no_alarm_out));
				return;
			}

			List<AlarmChannel> channels = null;
			if (ctl != null) {
				channels = new ArrayList<AlarmChannel>();
				for (int i = 0; i < ctl.length; i++) {
					AlarmChannel alarm_ch = new AlarmChannel();
					alarm_ch.setNum(ctl[i].index);
					alarm_ch.setState(ctl[i].state);
					channels.add(alarm_ch);
				}

				// Insert database.
				AlarmChannelManager.instance().updateAlarmChannlsByDev(mCurDevice.getId(), channels, getString(R.string.remote_alarm_out));
				channels = AlarmChannelManager.instance().getAlarmChannelsByDev(mCurDevice.getId());
			}
			Intent intent = new Intent();
			intent.putExtra("deviceId", mCurDevice.getId());
			intent.putExtra("alarmout_channel", (Serializable) channels);
			intent.putExtra("alarmstate", "alarmstate");
			startActivity(intent, AlarmOutActivity.class, 101);
			mDetailWoWindow.dismiss();
		}else if(errorNo==-2147483623){
			showToast(getString(R.string.common_msg_no_permission)+","+ErrorHelper.getError(20003, getActivity()));
		} else {
			hindProgressDialog();
			showToast(ErrorHelper.getError(20003, getActivity()));
		}
	}
	
	/**
	 * The disk query result for mCurDevice: a non-zero error shows the generic error, and a report
	 * with no disks shows a toast.
	 */
	public void onQueryDiskInfo(int errorNo, SDK_HARDDISK_STATE diskInfo) {
		if (!isVisible()) {
			hindProgressDialog();
			return;
		}
		if (errorNo == 0) {
			// A disk count of zero or less counts as no disk, so the state screen is not opened.
			if (diskInfo.dwDiskNum <= 0) {
				hindProgressDialog();
				showToast(getString(R.string.hdd_report_no_disk));
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("deviceId", mCurDevice.getId());
			intent.putExtra("disk_info", diskInfo);
			startActivity(intent, DiskStateActivity.class, 104);
			mDetailWoWindow.dismiss();
			hindProgressDialog();
		}else {
			hindProgressDialog();
			showToast(ErrorHelper.getError(20003, getActivity()));
		}
	}

	/**
	 * Registers this fragment with both module singletons each time it resumes, so popup queries
	 * report back here. It also reloads the list in case other screens changed the stored devices.
	 */
	public void onResume() {
		AlarmOutModule.instance().setCallback(this);
		DiskModule.instance().setCallback(this);
		setData();
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Only closes the dialog held in mProgressDialog and clears the field.
	 */
	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Reads the saved cloud account from "dss_config" and fetches its device list on a worker
	 * thread. A device is inserted only if neither its name nor its IP and port pair already
	 * exist, so a cloud device named like a local one is skipped. The return code then goes to
	 * mHandler.
	 */
	private void reflashCloudDevices() {
		// The refresh imports from the account stored by the cloud login.
		SharedPreferences sp = mActivity.getSharedPreferences("dss_config", Application.MODE_PRIVATE);
		mDDNSName = sp.getString("ddnsName", "");
		mDDNSPassword = sp.getString("ddnsPassword", "");
		mDDNSDeviceType = sp.getInt("ddnsType", 0);
		mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.common_msg_title),getString(R.string.common_msg_wait));
		mProgressDialog.setCancelable(false);
		new Thread() {
			public void run() {
				List<Device> devlist = new ArrayList<Device>();
				int ret = LoginModule.instance().getDeviceListByAccount(mDDNSName, mDDNSPassword, mDDNSDeviceType, devlist);
				for (Device dev : devlist) {
					boolean nameExist = DeviceManager.instance().isNameExist(dev.getDeviceName(), 0);
					if (!nameExist && !DeviceManager.instance().isDevExist(dev.getIp(), String.valueOf(dev.getPort()), 0)) {
						DeviceManager.instance().insertCloudDevice(dev, getString(R.string.remote_chn_num), getString(R.string.fun_alarm_out));
					}
				}
				Message msg = new Message();
				msg.what = REFREAHLIST;
				msg.arg1 = ret;
				mHandler.sendMessage(msg);
				mProgressDialog.dismiss();
			}
		}.start();
	}
	
	/**
	 * Shows the account view with the stored name when the saved state is logged in or auto-login,
	 * and otherwise shows the login view; a missing "ddnsLogined" value counts as logged in.
	 */
	private void setCloudLayout() {
		SharedPreferences sp = mActivity.getSharedPreferences("dss_config", Application.MODE_PRIVATE);
		mAutoLogin = sp.getBoolean("ddnsAutoLogin", false);
		mIsLogin = sp.getBoolean("ddnsLogined", true);
		mDDNSName = sp.getString("ddnsName", "");
		mDDNSPassword = sp.getString("ddnsPassword", "");
		mDDNSDeviceType = sp.getInt("ddnsType", 0);
		
		if (mIsLogin || mAutoLogin) {
			mLoginView.setVisibility(View.GONE);
			mAccountView.setVisibility(View.VISIBLE);
			mAccounText.setText(mDDNSName);
		} else {
			mLoginView.setVisibility(View.VISIBLE);
			mAccountView.setVisibility(View.GONE);
		}
	}

	/**
	 * Compares the end of the locale's language code, so "zh" returns true and "en" returns false.
	 */
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale; 
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}
	
	/**
	 * Reloads devData, builds one item per device in the same order with its id and name, and
	 * switches the list to the checkbox adapter. The QR button starts disabled until something is
	 * checked.
	 */
	private void deviceCard(){
		setData();
		mItems = new ArrayList<CommonItem>();
		for(Device dj:devData){
			int id = dj.getId();
			String name = dj.getDeviceName();
			CommonItem item = new CommonItem(id, name);
			mItems.add(item);
		}
		mCommonCheckAdapter =new CommonCheckAdapter(mItems, true,true, getActivity());
		listView.setAdapter(mCommonCheckAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The same one-position offset as the normal list applies, so position 1 toggles
				// item 0.
				mCommonCheckAdapter.changeItemSelect(position-1);
				boolean allSelected = mCommonCheckAdapter.isAllSelected();
				rightBtnEx.setSelected(allSelected);
				if (allSelected) {
					rightBtnEx.setBackgroundResource( R.drawable.title_btn_deselectall_selector);
				}else {
					rightBtnEx.setBackgroundResource( R.drawable.title_btn_selectall_selector);
				}
				// The QR button is enabled only while at least one device is checked.
				if (mCommonCheckAdapter.getSeletedList().size() == 0) {
					loginBtn.setEnabled(false);
					loginBtn.setAnimation(UIUtility.changeAlpha());
				}else {
					loginBtn.setEnabled(true);
					loginBtn.clearAnimation();
				}
			}
		});
		loginBtn.setEnabled(false);
		loginBtn.setAnimation(UIUtility.changeAlpha());
		mCommonCheckAdapter.notifyDataSetChanged();
	}
}
