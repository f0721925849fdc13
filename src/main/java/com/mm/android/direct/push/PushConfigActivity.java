/*
 * Lets the user turn alarm push notifications on or off for one device and choose which events and
 * channels trigger them. It reads the device id and flags from the intent extras and a stored
 * registration id from preferences. A background login then builds a tree of PushNode categories
 * with per-channel children, and stored PushItems mark the ones already subscribed. Tapping a row
 * opens a selection activity, and onActivityResult writes the choice back into the tree through
 * mIndexRecorder. Saving flattens the checked nodes with getPushMap, registers for a registration
 * id if none is held, sends the subscription through PushHelper and replaces the stored PushItems
 * for the device.
 */
package com.mm.android.direct.push;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.direct.c2dm.C2DMRegisterListenter;
import com.mm.android.direct.c2dm.C2DMessaging;
import com.mm.android.direct.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonSpinner.CommonSpinnerItem;
import com.mm.android.direct.gdmssphone.OEMConfig;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.SharedPreferUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.login.LoginModule;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.PushItem;
import com.mm.db.PushManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class PushConfigActivity extends BaseActivity implements C2DMRegisterListenter {
	/**
	 * Sender id passed to C2DMessaging.register when no registration id is held.
	 */
	private static final String SENDER_ID = OEMConfig.instance().getSender_ID();
	/**
	 * Preference file, and the keys for the registration id and its save time, that initDate reads
	 * to restore a previous registration.
	 */
	private static final String PREFERENCE = "com.google.android.c2dm";
	private static final String PREKEY = "dm_registration";
	private static final String PRETIME = "time";
	/**
	 * Registration id sent with every PushHelper call; null or empty makes the save thread
	 * register first and then re-read it from C2DMessaging.
	 */
	private String REGISITERID = null;
	private String mAPPID;
	/**
	 * Base unit for the expiry check in initDate: PERIOD * 60 * 60 * 24 * 30 is 2,592,000,000 ms,
	 * which is 30 days.
	 */
	private static final int PERIOD = 1000;
	private Thread mStartPushThread;
	/**
	 * Indexes match the entries of the push_storage_type string array: initStorageList pairs entry
	 * i with STORAGEPUSHTYPE[i], and initPushList relies on the same order when it marks stored
	 * items.
	 */
	private static final String[] STORAGEPUSHTYPE = { "StorageNotExist", "StorageLowSpace",
	        "StorageFailure" };
	/**
	 * Ids given to the category nodes in initPushParent and switched on in initPushList and
	 * getPushMap; they are not positions in mPushParents.
	 */
	public final static int VEDIO_MOTION_ID = 0;
	public final static int VEDIO_BLIND_ID = 1;
	public final static int VEDIO_FACE_ID = 2;
	public final static int ALARM_LOCAL__ID = 3;
	public final static int VTO_ID = 4;
	public final static int STORAGE_ID = 5;
	public final static int TEMPERATURE_ID = 6;
	public final static int FIRE_ID = 7;
	public final static int UNFOCUS_ID = 8;
	public final static int AUDIO_ID = 9;
	public final static int INTELLIENT_ID = 10;
	public final static int THERMAL_IMAGING_ID = 11;
	private String[] mTypeArray;
	private Device mDevice;
	private TextView mDevcieNameText;
	private TextView mPushTypeText;
	/**
	 * Position in mPushTypeArray and mPushTypeList; swichPushTypeByPosition converts it to the
	 * stored push type.
	 */
	private int mPushTypeIndex;
	private View mPushTypeLayout;
	private String[] mPushTypeArray;
	private ImageView mSwitchBtn;
	private View mSwitchOpenView;
	private ListView mListView;
	private ImageView mRightBtn;
	private int mDeviceId;
	/**
	 * Top-level rows of the list, one per event category, each holding its children as push items;
	 * the adapter reads it directly.
	 */
	private ArrayList<PushNode> mPushParents;
	/**
	 * Records which row opened a selection screen. Section 0 is the push type row and section 1 is
	 * a list row with its position, so onActivityResult knows where the result belongs.
	 */
	private IndexRecorder mIndexRecorder;
	private TreeViewAdapter mAdapter = null;
	/**
	 * Monitor and flag shared by the save thread, which waits on it, and getRegisiterId, which
	 * sets and notifies it.
	 */
	private Event mEvent = new Event(false);
	private ArrayList<CommonSpinnerItem> mPushTypeList;
	private ArrayList<PushNode> mVideoMotionList;
	private ArrayList<PushNode> mVideoBlindList;
	private ArrayList<PushNode> mAudioList;
	private ArrayList<PushNode> mFaceDetechList;
	private ArrayList<PushNode> mAlarmLocalList;
	private ArrayList<PushNode> mVTOList;
	private ArrayList<PushNode> mStorageList;
	private ArrayList<PushNode> mTemperatureList;
	private ArrayList<PushNode> mFireList;
	private ArrayList<PushNode> mUnfocusList;
	private ArrayList<PushNode> mIntellientList;
	private ArrayList<PushNode> mThermalImagingList;
	private List<Channel> mChannels;
	private ArrayList<PushItem> mPushList;
	/**
	 * Number of alarm inputs from the extras. It is unboxed in loops and in initPushParent, where
	 * zero leaves out the local alarm category.
	 */
	private Integer mAlarmInCount;
	private boolean mIsDirectVTO;
	private boolean mHasVTO = false;
	/**
	 * Opens the three-level selection screen with request code 148; onActivityResult replaces the
	 * row's children with the list returned under "data".
	 */
	private void gotoPushSelectFragment(ArrayList<PushNode> pushNodes, String title, int eventId) {
		Bundle bundle = getBundleByParams(pushNodes, title, eventId);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, PushSelectActivity.class);
		startActivityForResult(intent, 148);
	}

	/**
	 * Opens the common spinner with request code 118; isMultiGroupSelect is false for the
	 * single-choice push type and true for channel rows.
	 */
	private void gotoSpinnerFragment(ArrayList<CommonSpinnerItem> pushNodes,
	        boolean isMultiGroupSelect, String title, int eventId) {
		Bundle bundle = getBundleByParams(pushNodes, title, isMultiGroupSelect, eventId);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, CommonSpinnerActivity.class);
		startActivityForResult(intent, 118);
	}

	private Bundle getBundleByParams(ArrayList<PushNode> pushNodes, String title, int eventId) {
		Bundle b = new Bundle();
		b.putSerializable("data", pushNodes);
		b.putInt("eventId", eventId);
		b.putString("title", title);
		return b;
	}

	private Bundle getBundleByParams(ArrayList<CommonSpinnerItem> pushNodes,
	        String title, boolean isMultiGroupSelect, int eventId) {
		Bundle b = new Bundle();
		b.putSerializable("items", pushNodes);
		b.putBoolean("isMutSelect", isMultiGroupSelect);
		b.putInt("eventId", eventId);
		b.putString("title", title);
		return b;
	}

	/**
	 * Builds the thermal imaging category: each event type becomes its own node with one child per
	 * channel, so this row has grandchildren.
	 */
	private void initThermalImaging() {
		mThermalImagingList = new ArrayList<PushNode>();
		ArrayList<String> types = new ArrayList<String>();
		ArrayList<String> strings = new ArrayList<String>();

		types.add("HeatImagingTemper");
		strings.add(getString(R.string.push_type_temperature));

		types.add("BetweenRulesTemperDiffAlarm");
		strings.add(getString(R.string.push_type_difference_in_temperature));

		types.add("FireWarning");
		strings.add(getString(R.string.push_type_firewaring));

		types.add("HotSpotWarning");
		strings.add(getString(R.string.push_type_hotspot_warning));

		types.add("ColdSpotWarning");
		strings.add(getString(R.string.push_type_coldspot_warning));

		types.add("FaceOverHeating");
		strings.add(getString(R.string.push_type_fever_warning));

		fillPushChannels(mThermalImagingList, strings, types);
	}

	/**
	 * Builds the intelligent detection category in the same two-level form as thermal imaging.
	 */
	private void initIngtelligent() {
		mIntellientList = new ArrayList<PushNode>();
		ArrayList<String> types = new ArrayList<String>();
		ArrayList<String> strings = new ArrayList<String>();
		types.add("CrossLineDetection");
		strings.add(getString(R.string.push_type_crossLine_detection));
		types.add("CrossRegionDetection");
		strings.add(getString(R.string.push_type_crossregion_detection));
		types.add("LeftDetection");
		strings.add(getString(R.string.push_type_left_detection));
		types.add("TakenAwayDetection");
		strings.add(getString(R.string.push_type_takenaway_detection));
		types.add("SceneChange");
		strings.add(getString(R.string.push_type_scenechange));
		fillPushChannels(mIntellientList, strings, types);
	}

	// common method
	private void fillPushChannels(ArrayList<PushNode> alist, ArrayList<String> strings,
	        ArrayList<String> types) {
		// For each index i, strings[i] titles a new node and types[i] is its type; every channel
		// of mChannels becomes a child carrying that same type and the channel's number. The two
		// lists must be the same length, and mChannels must already be loaded.
		int size = strings.size();
		for (int i = 0; i < size; i++) {
			PushNode parent = new PushNode();
			parent.setTitle(strings.get(i));
			parent.setType(types.get(i));
			ArrayList<PushNode> vList = new ArrayList<PushNode>();
			for (int j = 0; j < mChannels.size(); j++) {
				Channel channel = mChannels.get(j);
				vList.add(new PushNode(channel.getId(), channel.getName(), types.get(i), channel
				        .getNum()));
			}
			parent.setPushItems(vList);
			alist.add(parent);
		}
	}

	/**
	 * Puts the preview label at position 0 and shifts the resource array by one, so a two-entry
	 * array gives three choices. Each spinner item's id is its position plus 1.
	 */
	private void initPushTypeItem() {
		String[] tmpArray = getResources().getStringArray(R.array.push_display_type);
		mPushTypeArray = new String[tmpArray.length + 1];
		mPushTypeList = new ArrayList<CommonSpinnerItem>();
		mPushTypeArray[0] = getString(R.string.fun_preview);
		for (int i = 0; i < tmpArray.length; i++) {
			mPushTypeArray[i + 1] = tmpArray[i];
		}
		for (int i = 0; i < mPushTypeArray.length; i++) {
			CommonSpinnerItem item = new CommonSpinnerItem(mPushTypeArray[i], i + 1);
			mPushTypeList.add(item);
		}
	}

	/**
	 * Sets the title to the device name and wires the back and save buttons.
	 */
	private void initTitle(View contentView) {
		View titleLayout = contentView.findViewById(R.id.title_layout);
		TextView titleText = (TextView) titleLayout.findViewById(R.id.title_center);
		titleText.setText(mDevice.getDeviceName());
		ImageView titleLeftBtn = (ImageView) titleLayout.findViewById(R.id.title_left_image);
		titleLeftBtn.setVisibility(View.VISIBLE);
		titleLeftBtn.setBackgroundResource(R.drawable.title_btn_back);
		titleLeftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			}
		});
		// The save button stays invisible until the switch is turned on, either after the tree
		// loads or straight away for a direct VTO device.
		mRightBtn = (ImageView) titleLayout.findViewById(R.id.title_right_image);
		mRightBtn.setVisibility(View.INVISIBLE);
		mRightBtn.setBackgroundResource(R.drawable.title_save_btn);
		mRightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UIUtility.isFastDoubleClick()) {
					return;
				}
				// The map is built on the UI thread before the worker starts, so the worker sends
				// a snapshot of the current checks.
				final HashMap<String, ArrayList<Integer>> pushMap = getPushMap();
				// An empty map is accepted only for a direct VTO device, because that path sends
				// PushHelper's VTO map instead of pushMap.
				if (pushMap.size() == 0 && !mIsDirectVTO) {
					showToast(R.string.push_no_data);
				} else {
					showProgressDialog(getString(R.string.common_msg_wait), false);
					// The registration wait and the device calls block, so they run off the UI
					// thread. onDestroy interrupts this thread's wait before teardown.
					mStartPushThread = new Thread(new Runnable() {

						@Override
						public void run() {
							// With no usable registration id, register first and block this thread
							// until getRegisiterId signals or 30 seconds pass.
							if (REGISITERID == null || REGISITERID.equals("")) {
								try {
									Log.d("C2DM", "go to regsister");
									C2DMessaging.register(PushConfigActivity.this, SENDER_ID,
									        PushConfigActivity.this);
								} catch (Exception e) {
									showToast(R.string.push_push_failed);
									hindProgressDialog();
									return;
								}

								try {
									synchronized (mEvent) {
										mEvent.wait(30 * 1000);
									}
								} catch (InterruptedException e) {
									// onDestroy cut the wait short: the screen is gone, so
									// nothing more is shown or sent.
									return;
								}
								// The id is read back from C2DMessaging rather than taken from the
								// callback argument. Success needs both the event flag and a
								// non-empty id; otherwise the save stops with a subscribe-failed
								// toast.
								REGISITERID = C2DMessaging.getRegistrationId(PushConfigActivity.this);
								if (mEvent.bSet && REGISITERID != null
								        && !REGISITERID.equals("")) {
									Log.d("C2DM", REGISITERID);
								} else {
									showToast(R.string.push_subscribe_failed);
									hindProgressDialog();
									return;
								}
							}
							// logDevice has already shown the login error on failure, so this path
							// only hides the progress dialog.
							LoginHandle handle = logDevice();
							if (handle.handle == 0) {
								hindProgressDialog();
								return;
							}
							boolean bResult = false;
							// A direct VTO device is configured with the app's package name and
							// PushHelper's VTO map; any other device gets the map built from the
							// checked nodes.
							if (mIsDirectVTO) {
								HashMap<String, ArrayList<Integer>> vToPushMap = PushHelper
								        .instance().getVTOPushMap();
								bResult = PushHelper.instance().startPushAlarmCfg(handle.handle,
								        REGISITERID, mAPPID, 500654080L,
								        vToPushMap, mDevice.getUid(), mDevice.getDeviceName());
							} else {
								bResult = PushHelper.instance().startPushAlarm(handle.handle,
								        REGISITERID, 500654080L, pushMap,
								        mDevice.getUid(), mDevice.getDeviceName());
							}
							// On success the device is marked for re-push, its old PushItems are
							// deleted, and the current checks are written back. This stored state
							// is what initPushList reads the next time the screen opens.
							if (bResult) {
								ArrayList<Integer> deviceIds = new ArrayList<Integer>();
								deviceIds.add(mDeviceId);
								PushHelper.instance().updateRePushDeviceID(PushConfigActivity.this,
								        deviceIds);
								PushManager.instance().delPushByDeviceId(mDeviceId);
								if (mIsDirectVTO) {
									// Each stored item's createTime is the current time plus the
									// same constant passed to PushHelper above.
									long createTime = System.currentTimeMillis()
									        + 500654080L;
									// The direct VTO record is stored against the first channel of
									// the device, with type "CallNoAnswered" and push type 2.
									int channelId = ChannelManager.instance()
									        .getChannelsByDid(mDeviceId).get(0).getId();
									PushItem item = new PushItem(channelId, mDeviceId,
									        mDevice.getUid(), "CallNoAnswered", 2, createTime);
									PushManager.instance().insertPushItem(item);
								} else {
									// Walks category → node → child. A node that has children is
									// never stored itself; only its checked children are.
									for (PushNode parent : mPushParents) {
										ArrayList<PushNode> currentList = parent.getPushItems();
										for (PushNode node : currentList) {
											if (node.hasChildren()) {
												for (PushNode child : node.getPushItems()) {
													if (child.isChecked()) {
														long createTime = System
														        .currentTimeMillis()
														        + 500654080L;
														PushItem item = new PushItem(
														        child.getId(),
														        mDeviceId,
														        mDevice.getUid(),
														        child.getType(),
														        swichPushTypeByPosition(mPushTypeIndex),
														        createTime);
														PushManager.instance().insertPushItem(item);
													}
												}
												continue;
											}
											if (node.isChecked()) {
												long createTime = System.currentTimeMillis()
												        + 500654080L;
												PushItem item = new PushItem(node.getId(),
												        mDeviceId, mDevice.getUid(), node.getType(),
												        swichPushTypeByPosition(mPushTypeIndex),
												        createTime);
												PushManager.instance().insertPushItem(item);
											}
										}
									}
								}
								showToast(R.string.push_push_success);

								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putInt("deviceId", mDeviceId);
								intent.putExtras(bundle);
								// The result code and the device id tell the caller which device's
								// subscription changed.
								PushConfigActivity.this.setResult(0x81, intent);

								finish();
							} else {
								showToast(R.string.push_push_failed);
							}
							// The login is released whether the push succeeded or failed.
							LoginManager.instance().release(String.valueOf(mDeviceId));
							hindProgressDialog();
						}
					});
					mStartPushThread.start();
				}
			}
		});
	}

	private void initViewElement(View contentView) {
		initTitle(contentView);
		mSwitchOpenView = contentView.findViewById(R.id.switch_open_layout);
		mDevcieNameText = (TextView) contentView.findViewById(R.id.push_config_device_name);
		mDevcieNameText.setText(mDevice.getDeviceName());
		mSwitchBtn = (ImageView) contentView.findViewById(R.id.push_config_enable_img);
		// For an already subscribed device, a direct VTO device only needs the switch shown on;
		// any other device is logged into so the tree can be loaded and its stored checks shown.
		if (PushManager.instance().isDeviceSubscribed(mDeviceId)) {
			if (mIsDirectVTO) {
				mSwitchBtn.setSelected(true);
				mRightBtn.setVisibility(View.VISIBLE);
			} else {
				loginDevcieAndGetPushData();
			}
		}

		mSwitchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UIUtility.isFastDoubleClick()) {
					return;
				}

				// Turning off: a device that is subscribed on the server needs confirmation and a
				// device call, while an unsaved selection is only cleared locally.
				if (mSwitchBtn.isSelected()) {
					if (PushManager.instance().isDeviceSubscribed(mDeviceId)) {
						new AlertDialog.Builder(PushConfigActivity.this).setMessage(R.string.push_delete_push)
						        .setTitle(R.string.common_msg_title).setCancelable(false)
						        .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										showProgressDialog(
										        getString(R.string.common_msg_connecting),
										        false);
										new Thread(new Runnable() {
											public void run() {
												LoginHandle handle = logDevice();			
												if (handle.handle == 0) {
													hindProgressDialog();
													return;
												}
												// A direct VTO device is unsubscribed by sending an
												// empty event map through startPushAlarmCfg; any
												// other device uses stopPushAlarm with the current
												// registration id.
												final boolean bResult = mIsDirectVTO ? PushHelper.instance()
														.startPushAlarmCfg(
																handle.handle, REGISITERID,
																mAPPID, 1000, new HashMap<String, ArrayList<Integer>>(),
																mDevice.getUid(),
																mDevice.getDeviceName()) : PushHelper.instance().stopPushAlarm(handle.handle, REGISITERID);
												// View and list changes are posted to the UI thread
												// because this block runs on the worker thread.
												runOnUiThread(new Runnable() {
															@Override
															public void run() {
																if (bResult) {
																	ArrayList<Integer> deviceIds = new ArrayList<Integer>();
																	deviceIds.add(mDeviceId);
																	PushHelper.instance().updateRePushDeviceID(PushConfigActivity.this, deviceIds);
																	clearPusheditems();
																	PushManager.instance().delPushByDeviceId(mDeviceId);
																	mSwitchBtn.setSelected(false);
																	mSwitchOpenView.setVisibility(View.GONE);
																	mRightBtn.setVisibility(View.INVISIBLE);
																	mAdapter.notifyDataSetChanged();
																	showToast(R.string.push_cancel_push);
																	
																	Bundle bundle = new Bundle();
																	bundle.putInt("deviceId", mDeviceId);
																	Intent intent = new Intent();
																	intent.putExtras(bundle);
																	PushConfigActivity.this.setResult(0x82,intent );
																	
																	finish();
																} else {
																	showToast(R.string.push_cancel_push_failed);
																}
																hindProgressDialog();
															}
														});
												// The login is released right after the UI work is
												// posted, without waiting for it to run.
												LoginManager.instance().release(String.valueOf(mDeviceId));
											}
										}).start();

									}
								}).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								}).show();
					} else {
						// Nothing was stored for this device, so unchecking and emptying the tree
						// is enough.
						clearPusheditems();
						mSwitchBtn.setSelected(false);
						mSwitchOpenView.setVisibility(View.GONE);
						mRightBtn.setVisibility(View.INVISIBLE);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// Turning on: a direct VTO device has no event tree, so only the save button
					// appears. Any other device logs in and loads the tree, which shows the switch
					// as on when done.
					if (mIsDirectVTO) {
						mSwitchBtn.setSelected(true);
						mSwitchOpenView.setVisibility(View.GONE);
						mRightBtn.setVisibility(View.VISIBLE);
					} else {
						showProgressDialog(getString(R.string.common_msg_wait), false);
						loginDevcieAndGetPushData();
					}
				}
			}
		});

		mPushTypeLayout = contentView.findViewById(R.id.push_config_pushtype_layout);
		mPushTypeText = (TextView) contentView.findViewById(R.id.push_config_pushtype_text);
		mPushTypeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Section 0 marks the push type row, so the result is read as a single position in
				// mPushTypeList.
				mIndexRecorder.setSectionAndIndex(0, 0);
				gotoSpinnerFragment(mPushTypeList, false,
				        getResources().getString(R.string.push_type), 9);
			}
		});

		mListView = (ListView) contentView.findViewById(R.id.common_list);
		mAdapter = new TreeViewAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position in the list is the position in mPushParents, because the adapter
				// shows one row per parent.
				mIndexRecorder.setSectionAndIndex(1, position);
				// A row whose children have their own children goes to PushSelectActivity, which
				// returns the whole edited list. Any other row goes to the multi-select spinner,
				// which returns positions.
				if (mPushParents.get(position).hasGrandson()) {
					gotoPushSelectFragment(mPushParents.get(position).getPushItems(),
					        mPushParents.get(position).getTitle(), 0);
				} else {
					ArrayList<CommonSpinnerItem> items = transferSpinnerItems(mPushParents.get(
					        position).getPushItems());
					gotoSpinnerFragment(items, true, mPushParents.get(position).getTitle(), 10);
				}
			}

		});
		// Returning false leaves long presses unconsumed.
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				return false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initDate must run before initViewElement: the views read mDevice, mIsDirectVTO and the
		// push type list that it fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_config_layout);
		initDate();

		View rootView = UIUtility.getRootView(this);
		initViewElement(rootView);
	}

	/**
	 * Loads the event tree off the UI thread. Every per-category builder runs before
	 * initPushParent, which links their lists, and initPushList then marks stored subscriptions on
	 * that tree. All of them need mChannels, which is read only after a successful login.
	 */
	private void loginDevcieAndGetPushData() {
		new Thread(new Runnable() {
			public void run() {
				LoginHandle handle = logDevice();
				if (handle.handle == 0) {
					hindProgressDialog();
					LoginManager.instance().release(String.valueOf(mDeviceId));
					return;
				}
				mChannels = ChannelManager.instance().getNormalChannelsByDid(mDeviceId);

				initMotionItem();
				initBlindItem();
				initFaceItem();
				initAlarmLocalItem();
				initVTOItem();
				initStorageList();
				initTemperature();
				initFire();
				initUnfocus();
				initAudio();
				initIngtelligent();
				initThermalImaging();
				initPushParent();
				initPushList();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// mPushTypeIndex comes from initPushList, so the push type row and its
						// spinner item show the stored choice.
						mPushTypeText.setText(mPushTypeArray[mPushTypeIndex]);
						mPushTypeList.get(mPushTypeIndex).isChecked = true;
						mSwitchBtn.setSelected(true);
						mSwitchOpenView.setVisibility(View.VISIBLE);
						mRightBtn.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged();
					}
				});
				hindProgressDialog();
				LoginManager.instance().release(String.valueOf(mDeviceId));
			}
		}).start();

	}

	/**
	 * Storage alarms are not per channel: every entry uses the first channel's id and number 0,
	 * and entry i gets the type STORAGEPUSHTYPE[i].
	 */
	private void initStorageList() {
		mStorageList = new ArrayList<PushNode>();
		String[] strings = getResources().getStringArray(R.array.push_storage_type);
		for (int i = 0; i < strings.length; i++) {
			PushNode node = new PushNode(mChannels.get(0).getId(), strings[i], STORAGEPUSHTYPE[i],
			        0);
			mStorageList.add(node);
		}

	}

	/**
	 * Only channels that report isVTO get an entry, with type "NoAnswerCall".
	 */
	private void initVTOItem() {
		mVTOList = new ArrayList<PushNode>();
		for (int i = 0; i < mChannels.size(); i++) {
			Channel channel = mChannels.get(i);
			if (channel.isVTO()) {
				PushNode node = new PushNode(channel.getId(), channel.getName(), "NoAnswerCall",
				        channel.getNum());
				mVTOList.add(node);
			}
		}
	}

	/**
	 * One entry per alarm input, numbered from 0. With 4 inputs and 2 channels, inputs 2 and 3
	 * reuse the id of channel index 1. Input 0 is titled with the local alarm label plus " 01".
	 */
	private void initAlarmLocalItem() {
		mAlarmLocalList = new ArrayList<PushNode>();
		for (int i = 0; i < mAlarmInCount; i++) {
			Channel channel;
			if (i >= mChannels.size()) {
				channel = mChannels.get(mChannels.size() - 1);
			} else {
				channel = mChannels.get(i);
			}
			String name = mTypeArray[3] + " " + String.format(Locale.US, "%02d", i + 1);
			PushNode node = new PushNode(channel.getId(), name, "AlarmLocal", i);
			mAlarmLocalList.add(node);
		}
	}

	/**
	 * One entry per channel with type "FaceDetection" and the channel's number. The audio, fire,
	 * unfocus, temperature, blind and motion builders below follow the same pattern with their own
	 * type strings.
	 */
	private void initFaceItem() {
		mFaceDetechList = new ArrayList<PushNode>();
		for (int i = 0; i < mChannels.size(); i++) {
			Channel channel = mChannels.get(i);
			PushNode node = new PushNode(channel.getId(), channel.getName(), "FaceDetection",
			        channel.getNum());
			mFaceDetechList.add(node);
		}
	}

	private void initAudio() {
		mAudioList = new ArrayList<PushNode>();
		for (int i = 0; i < mChannels.size(); i++) {
			Channel channel = mChannels.get(i);
			PushNode node = new PushNode(channel.getId(), channel.getName(), "AudioAnomaly",
			        channel.getNum());
			mAudioList.add(node);
		}
	}

	private void initFire() {
		mFireList = new ArrayList<PushNode>();
		for (int i = 0; i < mChannels.size(); i++) {
			Channel channel = mChannels.get(i);
			PushNode node = new PushNode(channel.getId(), channel.getName(), "FireWarning",
			        channel.getNum());
			mFireList.add(node);
		}
	}

	private void initUnfocus() {
		mUnfocusList = new ArrayList<PushNode>();
		for (int i = 0; i < mChannels.size(); i++) {
			Channel channel = mChannels.get(i);
			PushNode node = new PushNode(channel.getId(), channel.getName(), "VideoUnFocus",
			        channel.getNum());
			mUnfocusList.add(node);
		}
	}

	private void initTemperature() {
		mTemperatureList = new ArrayList<PushNode>();
		for (int i = 0; i < mChannels.size(); i++) {
			Channel channel = mChannels.get(i);
			PushNode node = new PushNode(channel.getId(), channel.getName(), "HeatImagingTemper",
			        channel.getNum());
			mTemperatureList.add(node);
		}
	}

	private void initBlindItem() {
		mVideoBlindList = new ArrayList<PushNode>();
		for (int i = 0; i < mChannels.size(); i++) {
			Channel channel = mChannels.get(i);
			PushNode node = new PushNode(channel.getId(), channel.getName(), "VideoBlind",
			        channel.getNum());
			mVideoBlindList.add(node);
		}
	}

	private void initMotionItem() {
		mVideoMotionList = new ArrayList<PushNode>();
		for (int i = 0; i < mChannels.size(); i++) {
			Channel channel = mChannels.get(i);
			PushNode node = new PushNode(channel.getId(), channel.getName(), "VideoMotion",
			        channel.getNum());
			mVideoMotionList.add(node);
		}
	}

	/**
	 * The tree is rebuilt if it is empty, so a result arriving before the tree was filled still
	 * has rows to index into.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mPushParents == null || mPushParents.size() == 0) {
			initPushParent();
		}
		if (requestCode == 118 && resultCode == RESULT_OK) {
			// The spinner returns the selected positions within the list it was given.
			ArrayList<Integer> positions = data.getIntegerArrayListExtra("item_selected_ids");

			// For the face detection row, a prompt appears when earlier checks are cleared: for
			// example, two nodes were checked and the new result is empty.
			if ("FaceDetection".equals(mPushParents.get(mIndexRecorder.getIndex()).getType())) {
				ArrayList<PushNode> pushNodes = mPushParents.get(mIndexRecorder.getIndex()).getPushItems();
				ArrayList<Integer> loc = new ArrayList<Integer>();
				for (int i = 0; i < pushNodes.size(); i++) {
					if (pushNodes.get(i).isChecked()) {
						loc.add(i);
					}
				}

				if (loc.size() > 0 && positions.size() == 0) {
					showAlertDialog(R.string.push_cancel_face_fever_prompt, R.string.common_confirm);
				} else {
					for(int i=0;i<loc.size();i++){
						if(!positions.contains(i)){
							showAlertDialog(R.string.push_cancel_face_fever_prompt, R.string.common_confirm);
							break;
						}
					}
					
				}
			}

			switch (mIndexRecorder.getSection()) {
				case 0:
					// The push type spinner is single choice, so the first position is the new
					// index, and all other items are unchecked.
					int index = positions.get(0);
					for (CommonSpinnerItem item : mPushTypeList) {
						item.isChecked = false;
					}
					mPushTypeList.get(index).isChecked = true;
					mPushTypeText.setText(mPushTypeArray[index]);
					mPushTypeIndex = index;
					break;
				case 1:
					ArrayList<PushNode> list = mPushParents.get(mIndexRecorder.getIndex())
					        .getPushItems();
					handleSpinnerResult(list, positions);
					break;
				default:
					break;
			}
		} else if (requestCode == 148 && resultCode == RESULT_OK) {
			// The selection screen returns its own list, which replaces the row's children instead
			// of updating them node by node.
			ArrayList<PushNode> list = (ArrayList<PushNode>) data.getSerializableExtra("data");
			mPushParents.get(mIndexRecorder.getIndex()).setPushItems(list);
		}
	}

	/**
	 * Positions index into list, so the spinner must have been given the same list in the same
	 * order. For local alarms, position 2 is the node with number 2, titled " 03". The saved
	 * positions are read back in initHasPushedItems through getPushChildByChildNum.
	 */
	private void handleSpinnerResult(ArrayList<PushNode> list, ArrayList<Integer> positions) {
		for (PushNode node : list) {
			node.setChecked(false);
		}
		for (Integer index : positions) {
			list.get(index).setChecked(true);
		}
		if ("AlarmLocal".equals(list.get(0).getType())) {
			SharedPreferUtility.setAlarmLocalNums(this, mDevice.getDeviceName(), positions);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Each spinner item takes the node's title, id and current check state, so the spinner opens
	 * with the existing selection.
	 */
	private ArrayList<CommonSpinnerItem> transferSpinnerItems(ArrayList<PushNode> nodes) {
		ArrayList<CommonSpinnerItem> items = new ArrayList<CommonSpinnerItem>();
		for (PushNode node : nodes) {
			CommonSpinnerItem item = new CommonSpinnerItem(node.getTitle(), node.getId());
			item.isChecked = node.isChecked();
			items.add(item);
		}
		return items;
	}

	@Override
	public void getRegisiterId(String id) {
		synchronized (mEvent) {
			mEvent.setEvent();
			mEvent.notify();
		}
	}

	/**
	 * Fixes the row order of the list. The intelligent and thermal categories get no type because
	 * their children carry it. Local alarms appear only when mAlarmInCount is above zero, and VTO
	 * only when mHasVTO is set. mTypeArray entries 0 to 4, 8 and 9 supply the other titles, so
	 * that resource array needs at least ten entries.
	 */
	private void initPushParent() {
		mPushParents = new ArrayList<PushNode>();
		PushNode parent = new PushNode();
		parent.setTitle(this.getResources().getString(R.string.push_type_intelligent));
		parent.setId(INTELLIENT_ID);
		parent.setPushItems(mIntellientList);
		mPushParents.add(parent);

		PushNode parent1 = new PushNode();
		parent1.setTitle(this.getResources().getString(R.string.push_type_thermal_imaging));
		parent1.setId(THERMAL_IMAGING_ID);
		parent1.setPushItems(mThermalImagingList);
		mPushParents.add(parent1);

		PushNode parent2 = new PushNode();
		parent2.setTitle(mTypeArray[0]);
		parent2.setType("VideoMotion");
		parent2.setId(VEDIO_MOTION_ID);
		parent2.setPushItems(mVideoMotionList);
		mPushParents.add(parent2);

		PushNode parent3 = new PushNode();
		parent3.setTitle(mTypeArray[1]);
		parent3.setType("VideoBlind");
		parent3.setId(VEDIO_BLIND_ID);
		parent3.setPushItems(mVideoBlindList);
		mPushParents.add(parent3);

		PushNode parent8 = new PushNode();
		parent8.setTitle(mTypeArray[8]);
		parent8.setType("VideoUnFocus");
		parent8.setId(UNFOCUS_ID);
		parent8.setPushItems(mUnfocusList);
		mPushParents.add(parent8);

		PushNode parent4 = new PushNode();
		parent4.setTitle(mTypeArray[2]);
		parent4.setType("FaceDetection");
		parent4.setId(VEDIO_FACE_ID);
		parent4.setPushItems(mFaceDetechList);
		mPushParents.add(parent4);

		PushNode parent9 = new PushNode();
		parent9.setTitle(mTypeArray[9]);
		parent9.setType("AudioAnomaly");
		parent9.setId(AUDIO_ID);
		parent9.setPushItems(mAudioList);
		mPushParents.add(parent9);

		if (mAlarmInCount > 0) {
			PushNode parent5 = new PushNode();
			parent5.setTitle(mTypeArray[3]);
			parent5.setType("AlarmLocal");
			parent5.setId(ALARM_LOCAL__ID);
			parent5.setPushItems(mAlarmLocalList);
			mPushParents.add(parent5);
		}
		if(mHasVTO){
			PushNode parent6 = new PushNode();
			parent6.setTitle(mTypeArray[4]);
			parent6.setType("NoAnswerCall");
			parent6.setId(VTO_ID);
			parent6.setPushItems(mVTOList);
			mPushParents.add(parent6);
		}
		PushNode parent7 = new PushNode();
		parent7.setTitle(this.getResources().getString(R.string.push_type_disk_alarm));
		parent7.setType("HDD Alarm");
		parent7.setId(STORAGE_ID);
		parent7.setPushItems(mStorageList);
		mPushParents.add(parent7);

	}

	private void initDate() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, mDeviceId stays at its default of 0 instead of -1.
			mDeviceId = bundle.getInt("deviceId", -1);
			mIsDirectVTO = bundle.getBoolean("isDirectVTO", false);
			mAlarmInCount = bundle.getInt("alarmInCount", 0);
		}

		if (mDeviceId != -1) {
			mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
		}
		// The OEM setting can turn VTO off even for a device that reports it.
		mHasVTO = mDevice.isHasVTO();
		if (OEMConfig.instance().getEnableVTO().equals("false")) {
			mHasVTO = false;
		}

		mIndexRecorder = new IndexRecorder(0, 0);
		mTypeArray = getResources().getStringArray(R.array.push_type);
		SharedPreferences prefs = getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		mAPPID = this.getPackageName();
		REGISITERID = prefs.getString(PREKEY, null);
		// A missing save time defaults to now, so an id without a stored time is treated as zero
		// days old.
		long saveTime = prefs.getLong(PRETIME, System.currentTimeMillis());
		long nowTime = System.currentTimeMillis();
		// a stored registration id older than 30 days is discarded
		if (nowTime - saveTime - PERIOD * 60L * 60 * 24 * 30 > 0) {
			REGISITERID = null;
		}
		// When the OEM config asks for replacement and this install has not done it yet, the
		// stored id is dropped once and the flag is saved, so later openings keep their id.
		if (OEMConfig.instance().getReplace().equals("true")
		        && !SharedPreferUtility.getReplace(this).equals("true")) {
			REGISITERID = null;
			SharedPreferUtility.setReplaceApikey(this, "true");
		}

		mPushParents = new ArrayList<PushNode>();
		initPushTypeItem();
	}

	/**
	 * Replaces the stored list with the device's PushItems and checks the matching nodes. Every
	 * category except storage goes through initHasPushedItems. Storage items are matched by type
	 * string, using STORAGEPUSHTYPE's index order.
	 */
	private void initPushList() {
		mPushList = new ArrayList<PushItem>();
		mPushList = PushManager.instance().getPushItemsByDid(mDeviceId);
		for (int i = 0; i < mPushParents.size(); i++) {
			PushNode parent = mPushParents.get(i);
			switch (parent.getId()) {
				case VEDIO_MOTION_ID:
				case VEDIO_BLIND_ID:
				case VEDIO_FACE_ID:
				case ALARM_LOCAL__ID:
				case UNFOCUS_ID:
				case AUDIO_ID:
					initHasPushedItems(parent);
					break;
				case STORAGE_ID:
					for (PushItem item : mPushList) {
						for (int i2 = 0; i2 < STORAGEPUSHTYPE.length; i2++) {
							if (item.getType().equals(STORAGEPUSHTYPE[i2])) {
								mStorageList.get(i2).setChecked(true);
							}
						}
					}
					break;
				default:
					initHasPushedItems(parent);
					break;
			}

		}
		// The stored push type of the first item picks the push type row; with nothing stored,
		// position 0, the preview label, is used.
		if (mPushList.size() == 0) {
			mPushTypeIndex = 0;
		} else {
			mPushTypeIndex = swichPositionByPushType(mPushList.get(0).getPushType());
		}
	}

	/**
	 * Unchecks every child and then empties each category's child list, so the list rows show no
	 * selections.
	 */
	private void clearPusheditems() {
		for (PushNode parent : mPushParents) {
			for (PushNode items : parent.getPushItems()) {
				items.setChecked(false);
			}
			parent.getPushItems().clear();
		}
	}

	/**
	 * Three cases. Categories whose children have children match stored items by channel id and by
	 * the middle node's type. Local alarms are restored from the positions saved in preferences.
	 * Any other category matches stored items by channel id and by the category's type.
	 */
	private void initHasPushedItems(PushNode parent) {
		String type = parent.getType();
		if (parent.hasGrandson()) {
			for (PushNode node : parent.getPushItems()) {
				for (int i = 0; i < mChannels.size(); i++) {
					Channel channel = mChannels.get(i);
					for (PushItem item : mPushList) {
						if (channel.getId() == item.getChannelId()
						        && item.getType().equals(node.getType())) {
							PushNode child = node.getPushChildByChildId(channel.getId());
							child.setChecked(true);
						}
					}
				}
			}
			return;
		} else {
			if ("AlarmLocal".equals(parent.getType())) {
				for (int i = 0; i < mAlarmInCount; i++) {
					HashSet<String> nums = SharedPreferUtility.getAlarmLocalNums(this,
					        mDevice.getDeviceName());
					if (nums.size() > 0) {
						for (String num : nums) {
							PushNode item = parent.getPushChildByChildNum(Integer.valueOf(num));
							item.setChecked(true);
						}
					}
				}
				return;
			}
		}
		for (int i = 0; i < mChannels.size(); i++) {
			Channel channel = mChannels.get(i);
			for (PushItem item : mPushList) {
				if (channel.getId() == item.getChannelId() && item.getType().equals(type)) {
					PushNode node = parent.getPushChildByChildId(channel.getId());
					node.setChecked(true);
				}
			}
		}
	}

	// maps a stored push type to its position in the push type list
	private int swichPositionByPushType(int type) {
		// Round trip with swichPushTypeByPosition: stored 0 → position 1 → 0, stored 1 → position
		// 2 → 1, stored 2 → position 0 → 2.
		int position = 0;
		switch (type) {
			case 0:
				position = 1;
				break;
			case 1:
				position = 2;
				break;
			default:
				position = 0;
				break;
		}
		return position;
	}

	// maps a position in the push type list to the stored push type
	private int swichPushTypeByPosition(int position) {
		// Position 1 and any position above 2 map to stored type 0.
		int type = 0;
		switch (position) {
			case 0:
				type = 2;
				break;
			case 2:
				type = 1;
				break;
			default:
				type = 0;
				break;
		}
		return type;
	}

	/**
	 * Gets a login handle for the device. Handle 0 means failure, and the error toast is posted to
	 * the UI thread because callers run on worker threads. Callers release the login through
	 * LoginManager.
	 */
	private LoginHandle logDevice() {
		LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);
		if (handle.handle == 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast(ErrorHelper.getError(handle.errorCode, PushConfigActivity.this));
				}
			});
		}
		return handle;
	}

	/**
	 * Builds the event-to-channel-numbers map sent to the device. For example, motion checked on
	 * the channels numbered 0 and 2 gives "VideoMotion" → [0, 2]. Storage entries map their type
	 * to null. Categories with grandchildren produce one key per middle node. A key with no
	 * checked channels is left out.
	 */
	private HashMap<String, ArrayList<Integer>> getPushMap() {
		HashMap<String, ArrayList<Integer>> map = new HashMap<String, ArrayList<Integer>>();
		for (PushNode parent : mPushParents) {
			ArrayList<PushNode> child = parent.getPushItems();
            if(parent.getId() == STORAGE_ID){
                for (PushNode node : child){
                    if(node.isChecked()){
                        map.put(node.getType(), null);
                    }
                }
                continue;
            }
            

			if (parent.hasGrandson()) {
				for (PushNode node : child) {
					ArrayList<Integer> ids = new ArrayList<Integer>();
					for (PushNode iChild : node.getPushItems()) {
						if (iChild.isChecked()) {
							ids.add(iChild.getNum());
						}
					}
					if (ids.size() > 0) {
						map.put(node.getType(), ids);
					}
				}
			} else {
				ArrayList<Integer> ids = new ArrayList<Integer>();
				for (PushNode iChild : child) {
					if (iChild.isChecked()) {
						ids.add(iChild.getNum());
					}
				}
				if (ids.size() > 0) {
					map.put(parent.getType(), ids);
				}
			}
		}
		return map;
	}

	@Override
	protected void onDestroy() {
		// Interrupting ends the save thread's registration wait, so it returns without using views
		// of a finished activity.
		if (mStartPushThread != null) {
			if (mStartPushThread.isAlive()) {
				mStartPushThread.interrupt();
			}
		}
		hindProgressDialog();
		super.onDestroy();
	}

	/**
	 * Shows one row per category: its title, and in the state text the titles of its checked
	 * children joined by two spaces.
	 */
	private class TreeViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public TreeViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mPushParents == null ? 0 : mPushParents.size();
		}

		@Override
		public PushNode getItem(int position) {
			return mPushParents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their holder in the view tag, so the child views are looked up
			// only when a row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.device_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
				holder.name = (TextView) convertView.findViewById(R.id.device_item_desc);
				holder.state = (TextView) convertView.findViewById(R.id.device_state);
				holder.arrowIcon = (ImageView) convertView.findViewById(R.id.device_arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PushNode node = mPushParents.get(position);
			// Every field is reset on each bind, because a recycled row still shows the previous
			// category's selection text.
			holder.icon.setVisibility(View.GONE);
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setText("");
			holder.arrowIcon.setVisibility(View.VISIBLE);
			holder.arrowIcon.setImageResource(R.drawable.devicemanager_arrow_select);
			holder.name.setText(node.getTitle());
			ArrayList<String> childNames = new ArrayList<String>();
			for (PushNode child : node.getPushItems()) {
				if (child.isChecked()) {
					childNames.add(child.getTitle());
				}
			}
			StringBuffer titles = new StringBuffer();
			if (childNames.size() > 0) {
				for (int i = 0; i < childNames.size(); i++) {
					titles.append(childNames.get(i));
					if (i != childNames.size() - 1) {
						titles.append("  ");
					}
				}
				holder.state.setText(titles.toString());
			}

			return convertView;
		}

		/**
		 * Holds the row's child views so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView icon;
			TextView name;
			TextView state;
			ImageView arrowIcon;
		}
	}
}
