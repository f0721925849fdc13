/*
 * Lists the stored alarm boxes and lets the user add, edit or delete them. The adapter calls back
 * into editAlarmbox and deleteAlarmbox with a row position, and both first store that row in
 * mCurAlarmBox, which the dialogs, the worker thread and the detail screen then read. Deleting a
 * box stops its push alarms through its login handle on a worker thread and removes its device,
 * alarm part and message records. It then returns to the UI thread to refresh the list. showTips
 * follows every refresh, so the empty-state view replaces the list whenever the adapter count is
 * zero.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.widget.PullToRefreshListView;
import com.mm.buss.login.LoginModule;
import com.mm.buss.push.PushConfigServer;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPartManager;
import com.mm.db.DeviceManager;
import com.mm.db.MessagesManager;
import com.mm.logic.R;
import com.mm.params.IN_PushAlarmStop;

public class BoxManagerFragment extends BaseFragment implements
		View.OnClickListener, AlarmBoxAdapter.AlarmboxActionListener {
	PullToRefreshListView mListView;
	AlarmBoxAdapter mAdapter;
	LinearLayout mNoInfoView;
	ImageView mAddView;
	Activity mActivity;
	PopupWindow mPopupWindow;
	/**
	 * The box for the most recent edit or delete request. It is set from the adapter row before
	 * any dialog, popup action or thread reads it.
	 */
	AlarmBoxDevice mCurAlarmBox;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.alarm_boxmanager, null);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the adapter each time the fragment comes back to the foreground, including after
		// the add and detail screens started here close. The empty-state view is then updated to
		// match the new count.
		mAdapter.refreshData();
		showTips();
	}

	private void initView(View view) {
		mActivity = getActivity();
		mListView = (PullToRefreshListView) view.findViewById(R.id.alarmBox_list);
		mNoInfoView = (LinearLayout) view
				.findViewById(R.id.alarmbox_no_info);
		mAddView = (ImageView) view.findViewById(R.id.add_btn);
		mAddView.setOnClickListener(this);
		// The adapter gets this fragment as its AlarmboxActionListener, which is how row actions
		// reach editAlarmbox and deleteAlarmbox.
		mAdapter = new AlarmBoxAdapter(getActivity(), this, mListView);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Builds a full-width popup whose edit and delete entries act on mCurAlarmBox, so that field
	 * must be set before the popup is shown.
	 */
	private void initlMenuWindow() {
		// popupwindow对象，第一个参数表示layout的View对象（也就是菜单的外观），第二三个参数表示宽和高
		View convertView = View.inflate(mActivity,
				R.layout.alarmbox_manager_menu, null);
		mPopupWindow = new PopupWindow(convertView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击事件获取到焦点
		mPopupWindow.setFocusable(true);
		LinearLayout MenuEdit = (LinearLayout) convertView
				.findViewById(R.id.alarmbox_edit);
		MenuEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the detail screen with the same extras as editAlarmbox, including an
				// action of 0.
				Intent intent = new Intent(BoxManagerFragment.this.getActivity(),
						AlarmBoxDetailActivity.class);
				intent.putExtra("name", mCurAlarmBox.getDeviceName());
				intent.putExtra("sn", mCurAlarmBox.getIp());
				intent.putExtra("id", mCurAlarmBox.getId());
				intent.putExtra("type", mCurAlarmBox.getDeviceType());
				intent.putExtra("action", 0);
				startActivity(intent);
				mPopupWindow.dismiss();
			}

		});
		LinearLayout MenuDelete = (LinearLayout) convertView
				.findViewById(R.id.alarmbox_delete);
		MenuDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the confirmation dialog opens. This path removes the
				// device and alarm part records directly on the UI thread; it does not stop push
				// or delete messages.
				mPopupWindow.dismiss();
				new AlertDialog.Builder(mActivity)
						.setMessage(R.string.dev_msg_delete)
						.setTitle(R.string.common_msg_title)
						.setCancelable(false)
						.setPositiveButton(R.string.common_confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										DeviceManager.instance().delDeviceById(
												mCurAlarmBox.getId());
										AlarmPartManager
												.instance()
												.delAllAlarmPart(
														mCurAlarmBox.getIp());
										mAdapter.refreshData();
										showTips();
									}
								})
						.setNegativeButton(R.string.common_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								}).show();
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn:
			startActivity(new Intent(getActivity(), AddAlarmBoxActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the no-info view and hides the list when the adapter is empty, and does the reverse
	 * otherwise. It reads getCount, so it must run after refreshData.
	 */
	private void showTips() {
		if (mAdapter.getCount() == 0) {
			mNoInfoView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mNoInfoView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void deleteAlarmbox(int i) {
		// The position comes from the adapter, so getItem must return an AlarmBoxDevice.
		mCurAlarmBox = (AlarmBoxDevice) mAdapter.getItem(i);
		new AlertDialog.Builder(mActivity)
				.setMessage(R.string.dev_msg_delete)
				.setTitle(R.string.common_msg_title).setCancelable(false)
				.setPositiveButton(R.string.common_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The progress dialog stays up until the UI-thread runnable at the
								// end of the worker hides it.
								showProgressDialog(
										R.string.common_msg_connecting,
										false);
								// Stop push on the device and remove it locally off the UI thread
								new Thread(new Runnable() {
									@Override
									public void run() {
										LoginHandle loginHandle = LoginModule
												.instance()
												.getLoginHandle(mCurAlarmBox);
										// The stored registration ID is read from the
										// "com.google.android.c2dm" preferences under
										// "dm_registration". If it is absent, strRegisterID is
										// null and is still sent with the stop request.
										SharedPreferences preferences = mActivity
												.getSharedPreferences(
														"com.google.android.c2dm",
														Context.MODE_PRIVATE);
										IN_PushAlarmStop inPushAlarmStop = new IN_PushAlarmStop();
										inPushAlarmStop.strRegisterID = preferences
												.getString(
														"dm_registration",
														null);
										// Push is stopped on the device before the local records
										// are removed, using the handle obtained for this box.
										PushConfigServer.instance().stopPushAlarm(
												loginHandle.handle,
												inPushAlarmStop);

										// All three deletions are keyed from this box: the device
										// by its id, and the alarm parts and messages by its
										// getIp() value.
										DeviceManager.instance().delDeviceById(
												mCurAlarmBox.getId());
										AlarmPartManager
												.instance()
												.delAllAlarmPart(
														mCurAlarmBox.getIp());
										MessagesManager
												.instance()
												.deleteMessageByDeviceSN(
														mCurAlarmBox.getIp());
										// getActivity() returns null if the fragment was detached
										// while the thread ran, so the UI update is skipped then.
										final Activity activity = getActivity();
										if (activity == null) {
											return;
										}
										activity.runOnUiThread(
												new Runnable() {
													@Override
													public void run() {
														((AlarmActivity) activity)
																.updateCureDevice(mCurAlarmBox
																		.getId());
														mAdapter.refreshData();
														showTips();
														hindProgressDialog();
													}
												});
									}
								}).start();
							}
						})
				.setNegativeButton(R.string.common_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();

	}

	@Override
	public void editAlarmbox(int i) {
		// Passes the box's fields to the detail screen. Its getIp() value goes under the "sn" key,
		// and action is 0, as in the popup's edit entry.
		mCurAlarmBox = (AlarmBoxDevice) mAdapter.getItem(i);
		Intent intent = new Intent(getActivity(),
				AlarmBoxDetailActivity.class);
		intent.putExtra("name", mCurAlarmBox.getDeviceName());
		intent.putExtra("sn", mCurAlarmBox.getIp());
		intent.putExtra("id", mCurAlarmBox.getId());
		intent.putExtra("type", mCurAlarmBox.getDeviceType());
		intent.putExtra("action", 0);
		startActivity(intent);

	}
}
