/*
 * Shows the stored alarm messages of one device as a list and opens the event screen for a chosen
 * message. In onCreate, initData takes the first device from DeviceManager.getAllDevice(2), loads
 * its messages, pairs each with its alarm part name in a MessageBean and builds the EventAdapter.
 * onCreateView then wires the list and the cancel-alarm button, and after that handles a push
 * payload passed in the arguments. mDevice, mMessageList and mMessageBeanList are shared state.
 * onChangeMessageList rebuilds all three together, and every deletion, device switch and receive
 * callback goes through it, so it needs mAdapter and mCancelAlarm to be set first.
 */
package com.mm.android.direct.alarm.eventmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.direct.c2dm.AlarmBoxDataCenter;
import com.mm.android.direct.c2dm.C2DMReciveListenter;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.buss.alarmbox.CancelMessageAlarm;
import com.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;
import com.mm.db.Messages;
import com.mm.db.MessagesManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class EventMessageFragment extends BaseFragment implements
		EventDeleteDialogInterface, CancelMessageAlarm.OnCancelMessageAlarmListener,
		View.OnClickListener,C2DMReciveListenter {

	private View view;
	private EventDeleteDialogFragment mDialog;// 删除报警消息时弹出的对话框
	private List<MessageBean> mMessageBeanList = new ArrayList<MessageBean>();// 需返回给adapter的数据
	private ListView mListView;
	private EventAdapter mAdapter;
	private List<Messages> mMessageList;// 本地取出的数据
	private Messages mSelectedMessage;//点击的报警消息

	private List<Device> mDeviceList;// 本地设备list
	private Device mDevice;// 当前的设备

	private View mCancelAlarm;

	private boolean mIsPush;// 是否是从推送消息跳转过来的

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so the adapter already exists when initUI attaches it to the
		// list view.
		initData();
	}

	private void initData() {
		// Registers this fragment so that onReceive can reload the list when new alarm data
		// arrives.
		AlarmBoxDataCenter.instance().setReciveListener(this);
		
		// Only the first device is used. With an empty list, mDevice, mMessageList and mAdapter
		// all stay null.
		mDeviceList = DeviceManager.instance().getAllDevice(2);
		//通过判断mDeviceList是否为空来判断是否添加设备
		if (mDeviceList.size() > 0) {//从数据库中获取的第一个设备，默认为打开的设备
			mDevice = mDeviceList.get(0);
			// The device's getIp() value is what gets passed as the SN for the message query.
			mMessageList = MessagesManager.instance().getMessageBySN(mDevice.getIp());
			mMessageBeanList.clear();
			for (int i = 0; i < mMessageList.size(); i++) {
				Messages messages = mMessageList.get(i);
				//1,通过AlarBox的SN和channelnum获取报警部件
				AlarmPart alarmPart = AlarmPartManager.instance()
						.getAlarmPartByDeviceSNAndChannelNum(
								messages.getDeviceSN(), messages.getChannelNum());
				//2.通过报警部件来获取报警部件的名字，然后把报警部件的名字填入adapter需要的数据
				MessageBean messageBean = new MessageBean();
				messageBean.setmMessage(messages);
				// The displayed name comes from the alarm part found by this message's device SN
				// and channel number.
				messageBean.setmChannelName(alarmPart.getName());
				mMessageBeanList.add(messageBean);
			}
			// The adapter receives both the bean list and the raw message list, built in the same
			// order, so one position addresses the same message in each.
			mAdapter = new EventAdapter(getActivity(), mMessageBeanList,mMessageList,
					mDevice.getDeviceName(),"");
		}
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		mCancelAlarm = view.findViewById(R.id.alarm_cancel_alarm);
		mCancelAlarm.setOnClickListener(this);
		// The null check covers the case where no device existed in initData; the cancel button is
		// hidden whenever there is nothing to cancel.
		if (mMessageList == null || mMessageList.size() <= 0) {
			mCancelAlarm.setVisibility(View.GONE);
		} else {
			mCancelAlarm.setVisibility(View.VISIBLE);
		}
		mListView = (ListView) view.findViewById(R.id.messages_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes mMessageList directly, which is valid because the
				// adapter rows follow that list's order.
				readyToPlay(position);
			}
		});
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {

						// The selection is kept in a field so the confirm callback can read it.
						// Confirming deletes by id and then rebuilds the list from the database.
						mSelectedMessage = mMessageList.get(position);
						new AlertDialog.Builder(
								getActivity())
								.setMessage(R.string.common_msg_del_confirm)
								.setTitle(R.string.common_msg_title)
								.setCancelable(false)
								.setPositiveButton(R.string.common_confirm,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												MessagesManager.instance()
														.deleteMessageByID(
																mSelectedMessage
																		.getId());
												onChangeMessageList();

											}
										})
								.setNegativeButton(R.string.common_cancel,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).show();
						return true;
					}
				});

	}

	/**
	 * 判断是否是推送跳转过来的,如果是则需要打开该设备消息选中该消息播放
	 */
	private void isPush() {
		// Push arguments carry "isPushEvent" and a "::"-separated "msg" string.
		Bundle args = getArguments();
		if (null != args) {
			boolean isPush = args.getBoolean("isPushEvent", false);
			mIsPush = isPush;
			if (isPush) {
				// Cleared so that recreating the view does not open the event again.
				args.putBoolean("isPushEvent", false);
				String msg = args.getString("msg");
				String[] alarm = msg.split("::");//0为alarmBox的名字 1为uid 2为通道号 4为报警时间 5为消息ID
				// Marks the pushed message as checked. If its UID matches a device, this also
				// switches mDevice and reloads the list before any navigation.
				onPushMessageRefresh(alarm[5], alarm[1]);//重新获取该条记录，刷新是否打开
				// With no device for the UID, only a toast is shown and nothing is launched.
				Device device = DeviceManager.instance().getDeviceByUID(alarm[1]);
				if (null == device) {
					showToast(R.string.alarmbox_message_open_failed);
				}else{
					//1 通过设备SN和通道号获取报警部件
					AlarmPart mAlarmPart = AlarmPartManager
							.instance()
							.getAlarmPartByDeviceSNAndChannelNum(
									device.getIp(),
									Integer.valueOf(alarm[2]));
					
					//2 通过报警部件关联的通道ID查询设备 分该设备是门磁设备还是通道设备
					Device assBindDevice  = DeviceManager.instance().getDeviceByChannelID(mAlarmPart.getAssDeviceChannelId());
					if(null != assBindDevice)
					{
	
						//如果设备是门磁设备
						if(assBindDevice.getType() != 0)
						{
							DoorDevice doordevice = (DoorDevice) assBindDevice;
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("DeviceType", 1);
							bundle.putInt("DeviceID", doordevice.getId());
							intent.putExtras(bundle);
							intent.setClass(getActivity(), EventsTabActivity.class);
							startActivity(intent);
						}
						else//若不是门磁设备
						{
							// The channel comes from the alarm part's bound channel id. The
							// Messages sent along is built here with only the device name and
							// alarm time from the push string, and no DeviceType extra is added.
							Channel channel = ChannelManager.instance().getChannelByID(mAlarmPart.getAssDeviceChannelId());				
							if (null != channel) {
	
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								Messages message = new Messages();
								message.setDeviceName(alarm[0]);
								message.setAlarmTime(alarm[4]);
								bundle.putSerializable("Message", message);
								bundle.putInt("ChannelID", channel.getId());
								intent.putExtras(bundle);
								intent.setClass(getActivity(), EventsTabActivity.class);
								startActivity(intent);
							}
						}
					}
					
				}

			}
		}
	}

	/**
	 * Re-queries the messages for the current mDevice, rebuilds the beans and button visibility,
	 * and hands both lists to the adapter. This requires mDevice, mCancelAlarm and mAdapter to be
	 * non-null.
	 */
	private void onChangeMessageList() {
		mMessageList = MessagesManager.instance().getMessageBySN(
				mDevice.getIp());
		mMessageBeanList.clear();
		for (int i = 0; i < mMessageList.size(); i++) {
			Messages messages = mMessageList.get(i);
			AlarmPart alarmPart = AlarmPartManager.instance()
					.getAlarmPartByDeviceSNAndChannelNum(
							messages.getDeviceSN(), messages.getChannelNum());
			MessageBean messageBean = new MessageBean();
			messageBean.setmMessage(messages);
			messageBean.setmChannelName(alarmPart.getName());
			mMessageBeanList.add(messageBean);
		}
		if (mMessageList == null || mMessageList.size() <= 0) {
			mCancelAlarm.setVisibility(View.GONE);
		} else {
			mCancelAlarm.setVisibility(View.VISIBLE);
		}
		mAdapter.setAdapterData(mMessageBeanList, mMessageList,
				mDevice.getDeviceName(),"");
		mAdapter.notifyDataSetChanged();
	}

    /**
     * 删除该设备下的所有消息
     * @param device
     */
    private void onDeleteMessage(final Device device) {
        // The count is checked first, so a device with no messages gets a toast instead of a
        // confirmation dialog.
        int pushCount = MessagesManager.instance().getMessageCountBySN(device.getIp());
        if (pushCount > 0) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.common_msg_title)
                    .setMessage(R.string.common_msg_del_allpush_confirm)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes every message stored under this device's SN, then reloads
                            // the list for the current mDevice.
                            MessagesManager.instance().deleteMessageByDeviceSN(device.getIp());
                            onChangeMessageList();
                        }
                    }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create();
            dialog.show();
        } else {
            showToast(R.string.push_no_data);
        }
    }
    /**
     * 如果是来自于推送消息 更改状态设置为已经播放状态
     * @param messageID
     * @param deviceUID
     */
	private void onPushMessageRefresh(String messageID, String deviceUID) {
		// The id string is parsed with Integer.valueOf, which throws NumberFormatException on
		// non-numeric text.
		Messages pushMessage = MessagesManager.instance().getMessageByID(
				Integer.valueOf(messageID));
		pushMessage.setChecked(true);
		MessagesManager.instance().updateMessage(pushMessage);
		Device pushDevice = DeviceManager.instance().getDeviceByUID(deviceUID);
		if (pushDevice != null) {
			mDevice = pushDevice;
			onChangeMessageList();
		}
	}

	/**
	 * 前往event tab播放
	 * @param position
	 */
	private void readyToPlay(int position) {

		// The message is marked checked and persisted before navigating, so the row shows as read
		// once the adapter refreshes.
		Messages message = mMessageList.get(position);
		message.setChecked(true);
		MessagesManager.instance().updateMessage(message);// 更改状态并提交修改
		mAdapter.setAdapterData(mMessageBeanList, mMessageList,
				mDevice.getDeviceName(),"");

		mAdapter.notifyDataSetChanged();
		// 1 通过设备SN和通道号获取报警部件
		AlarmPart mAlarmPart = AlarmPartManager
				.instance()
				.getAlarmPartByDeviceSNAndChannelNum(
						message.getDeviceSN(),
						message.getChannelNum());
		
		//2 通过报警部件关联的通道ID查询设备 分该设备是门磁设备还是通道设备
		Device assBindDevice  = DeviceManager.instance().getDeviceByChannelID(mAlarmPart.getAssDeviceChannelId());
		// If no device is bound to the alarm part's channel, nothing is launched, although the
		// message stays marked as checked.
		if(null != assBindDevice)
		{
		
			//如果设备是门磁设备
			if(assBindDevice.getType() != 0)
			{
				DoorDevice doordevice = (DoorDevice) assBindDevice;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("Message", message);
				bundle.putInt("DeviceType", 1);
				bundle.putInt("DeviceID", doordevice.getId());
				intent.putExtras(bundle);
				intent.setClass(getActivity(), EventsTabActivity.class);
				startActivity(intent);
			}
			else//若不是门磁设备
			{
				Channel channel = ChannelManager
						.instance().getChannelByID(mAlarmPart.getAssDeviceChannelId());
				if (channel != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("Message", message);
					bundle.putInt("ChannelID", channel.getId());
					// DeviceType 0 marks a channel target, and the door branch above uses 1.
					bundle.putInt("DeviceType", 0);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), EventsTabActivity.class);
					startActivity(intent);
				}
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root parameters are not applied against the
		// container.
		view = inflater.inflate(R.layout.alarm_eventmessge, null);
		initUI();
		/**
		 * 用以判断是否是从推送界面跳转过来的
		 */
		isPush();
		return view;
	}

	@Override
	public void handleMessage(Message msg) {
		// In cases 100 and 101, msg.obj must be an Integer device id, otherwise the cast fails.
		switch (msg.what) {
		case 100:
			int deviceid = (Integer) msg.obj;
			// Case 100 makes the given device current and reloads its messages.
			mDevice = DeviceManager.instance().getDeviceByID(deviceid);
			System.out.println("currentdevice"+mDevice.getDeviceName());
			onChangeMessageList();
			break;
		case 101:
			int deviceid_del = (Integer) msg.obj;
			// Case 101 asks to delete all messages of that device; an unknown id is ignored.
			Device device = DeviceManager.instance().getDeviceByID(deviceid_del);

			if (null != device) {
				System.out.println("deletedevice"+device.getDeviceName());
				onDeleteMessage(device);
			}
			break;
		case 102:
			// Case 102 prints the total message count, then deletes messages for one fixed SN and
			// channel.
			int result  =MessagesManager.instance().getAllMessageCount();
			System.out.println(result);
			testDeleteMessagesByAlarmPart();//按报警部件删除报警消息
			
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onDialogDismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}

	}

	@Override
	public void onMessageDelete() {

		// Deletion happens only while mDialog is set, and it uses the message saved by the last
		// long press.
		if (mDialog != null) {
			mDialog.dismiss();

			MessagesManager.instance().deleteMessageByID(
					mSelectedMessage.getId());
			onChangeMessageList();
		}
	}

	@Override
	public void onCancelMessageAlarmResult(int mRet) {
		// Result of the CancelMessageAlarm task started in onClick. A return code of 0 gives the
		// success toast, and any other value gives the failure toast.
		hindProgressDialog();
		if(mRet == 0)
		{
			showToast(R.string.alarmbox_message_cancel_alarm_success);
		}else{
			showToast(R.string.alarmbox_message_cancel_alarm_failed);

		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarm_cancel_alarm:
			// The task receives the current device and this fragment as listener, and its result
			// callback hides the progress dialog.
			showProgressDialog(R.string.common_msg_wait, false);
			if(null != mDevice)
			{
				new CancelMessageAlarm(mDevice,this).execute();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive() {
		// The reload touches views, so it is posted to the UI thread. It is skipped when the
		// fragment is detached, the activity is finishing or no adapter was built.
		final Activity activity = getActivity();
		if(null != activity && !activity.isFinishing() && null != mAdapter){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					onChangeMessageList();
					
				}
			});
		}

	}
	
	
	/**
	 * 生成测试用的报警消息
	 */
	private void testAddMessages() {
		// Adds three batches of two sample messages each, with fixed SNs, channels, alarm types
		// and times.
		for(int i = 0; i < 2; i++){
			Messages messages = new Messages();
			messages.setDeviceSN("DAHUATECH123456");
			messages.setDeviceName("dahuatech123456");
			messages.setUid("2");
			messages.setChannelNum(0);
			messages.setAlarmType("VideoMotion");
			messages.setAlarmTime("2016-05-25 10:20:36");
			messages.setAlarmEnable(false);
			MessagesManager.instance().addMessage(messages);
		}
		
		for(int i = 0; i < 2; i++){
			Messages messages = new Messages();
			messages.setDeviceSN("DAHUATECH000935");
			messages.setDeviceName("000935");
			messages.setUid("1");
			messages.setChannelNum(2);
			messages.setAlarmType("MotionDetect");
			messages.setAlarmTime("2016-01-25 10:10:16");
			messages.setAlarmEnable(true);
			MessagesManager.instance().addMessage(messages);
		}
		
		for(int i = 0; i < 2; i++){
			Messages messages = new Messages();
			messages.setDeviceSN("DAHUATECH000935");
			messages.setDeviceName("000935");
			messages.setUid("3");
			messages.setChannelNum(1);
			messages.setAlarmType("VideoBlind");
			messages.setAlarmTime("2016-01-25 10:10:16");
			messages.setAlarmEnable(true);
			MessagesManager.instance().addMessage(messages);
		}
	}
	private void testDeleteMessagesByAlarmPart(){
		//按照通道部件删除
		MessagesManager.instance().deleteMessageByDeviceSNAndChannelNum("DAHUATECH000935", 1);
		onChangeMessageList();
	}
	
}
