/*
 * Edits one alarm-box part: the part arrives in the fragment arguments, its name, SN and enable
 * state fill the form, and for most part types the device is asked for the live alarm-bell state.
 * Saving writes the edits to the local part table only. Toggling the enable switch reads the
 * device's alarm-input config and writes it back. Deleting removes the part on the device first
 * and then locally. onCreate must run initData before onCreateView builds the views, because every
 * view reads mAlarmPart. mAssChannelID and mCurAlarmEnable carry state from clicks into the async
 * callbacks.
 */
package com.mm.android.direct.alarm.box;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.android.direct.door.DoorPreviewFragment;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.alarmbox.DelAlarmPartTask;
import com.mm.buss.alarmbox.QueryAlarmStateTask;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.MessagesManager;
import com.mm.logic.R;

/**
 * Registers itself as the listener for the delete task, the config manager and the state query, so
 * all their results come back to this instance.
 */
public class PartEditFragment extends BaseFragment implements View.OnClickListener , DelAlarmPartTask.OnDelAlarmPartListener, ConfigManager.ConfigCallback ,QueryAlarmStateTask.OnQueryAlarmStateListener{
	private AlarmPart mAlarmPart;

	private Device mCurAlarmbox;
	private EditText mNameView;
	private EditText mSNView;
	private ImageView mAlarmCheck;
	private TextView mChannelView;
	private TextView mPreviewView;
	private TextView mDeleteView;
	/**
	 * Zero means no linked channel; the preview click and the "no link device" text both test for
	 * it.
	 */
	private int mAssChannelID=0;
	private RelativeLayout mLinkDeviceLayout;
	/**
	 * Switch state captured just before a toggle request, so the config callbacks can decide what
	 * to write and what to show.
	 */
	private boolean mCurAlarmEnable;
	private LinearLayout mSetLinkLayout;
	//记录编辑界面,视图上一次的名称
	String mPrePartName = "";
    
    // 检测当前是是否有WIFI连接
    private boolean checkWIFI() {
    	ConnectivityManager connManager = (ConnectivityManager) 
    			getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	// Only a CONNECTED Wi-Fi state passes; a mobile-data connection still returns false and
    	// shows the no-Wi-Fi toast.
    	boolean ret = mWifi.getState() == NetworkInfo.State.CONNECTED;
    	if(!ret){
    		showToast(R.string.smartconfig_msg_no_wifi);
    	}
    	
    	return ret;
    }
    
	/**
	 * Maps a part type code to its title text; any code not listed, e.g. 1 or 2, yields an empty
	 * title.
	 */
	private String getTypeName(int type) {
		String typeName = "";
		Resources resouces = MyApplication.getInstance().getResources();
		switch (type) {
		case 0:
			typeName = resouces.getString(R.string.part_detail_red);
			break;
		case 4:
			typeName = resouces.getString(R.string.part_detail_magnetomer);
			break;
		case 6:
			typeName = resouces.getString(R.string.part_detail_curtain_sensor);
			break;
		case 5:
			typeName = resouces.getString(R.string.part_detail_alarm);
			break;
		case 3:
			typeName = resouces.getString(R.string.part_detail_remotecontrol);
			break;
		default:
			break;
		}

		return typeName;
	}
	private void initData() {
		Bundle bundle = getArguments();
		// Requires the "alarmPartInfo" argument to be set by the caller.
		mAlarmPart = (AlarmPart)bundle.getSerializable("alarmPartInfo");
		//获取当前设备信息
		mCurAlarmbox =DeviceManager.instance().getDeviceBySN(mAlarmPart.getAlarmboxsn());
	}
	private void initTitle(View contentView) {
		ImageView back = (ImageView) contentView
				.findViewById(R.id.title_left_image);
		back.setBackgroundResource(R.drawable.title_manage_back_btn);
		back.setOnClickListener(this);

		TextView titleCenter = (TextView) contentView
				.findViewById(R.id.title_center);
		titleCenter.setText(getTypeName(mAlarmPart.getPartType()));

		ImageView save = (ImageView) contentView
				.findViewById(R.id.title_right_image);
		save.setBackgroundResource(R.drawable.title_save_btn);
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(this);
		
	}
	private void initViewElement(View contentView) {
		initTitle(contentView);
		mAlarmCheck = (ImageView) contentView.findViewById(R.id.part_edit_alarm_enable);
		mSetLinkLayout = (LinearLayout) contentView.findViewById(R.id.set_link_layout);
		
		mNameView = (EditText) contentView.findViewById(R.id.part_edit_name);
		mSNView= (EditText) contentView.findViewById(R.id.part_edit_sn);
		mChannelView = (TextView) contentView.findViewById(R.id.part_edit_link_device_value);
		mPreviewView = (TextView) contentView.findViewById(R.id.part_edit_link_device_preview);
		mDeleteView =(TextView) contentView.findViewById(R.id.part_edit_delete);
		mLinkDeviceLayout = (RelativeLayout) contentView.findViewById(R.id.link_device_row);
		
		// 设置部件初始值
		mNameView.setText(mAlarmPart.getName());
		mPrePartName =mAlarmPart.getName();
		mSNView.setText(mAlarmPart.getSnName());
		mAlarmCheck.setSelected(mAlarmPart.isEnable());

		//对报警主机的特殊处理		
		if(mAlarmPart.getPartType() == 5){//如果为报警主机，隐藏联动设备和预览
			mSetLinkLayout.setVisibility(View.GONE);
			mPreviewView.setVisibility(View.GONE);
			mDeleteView.setText(getResources().getString(R.string.common_title_del)+getResources().getString(R.string.part_detail_alarm));
		}else{//其它部件
			mSetLinkLayout.setVisibility(View.VISIBLE);
			mPreviewView.setVisibility(View.VISIBLE);
			mDeleteView.setText(getResources().getString(R.string.common_title_del)+getResources().getString(R.string.part_detail_detector));
			//请求部件情况
			CFG_ALARMIN_INFO info = new CFG_ALARMIN_INFO();
			// The query result arrives in onQueryAlarmStateResult and then overrides the enable
			// state that came from the database.
			QueryAlarmStateTask queryAlarmInfo = new QueryAlarmStateTask(mCurAlarmbox
					,mAlarmPart.getChannelID(),info,this);
			queryAlarmInfo.execute();
		}
		
		if (mAlarmPart.getAssDeviceChannelId() != 0) {
			mAssChannelID = mAlarmPart.getAssDeviceChannelId();
			Channel chl = ChannelManager.instance().getChannelByID(mAssChannelID);
			if(null!=chl){
				mChannelView.setText(chl.getName());
			}else{
				// When the channel is missing from the local table, the name the activity kept
				// from an earlier picker result is used, and if that is blank too the "no link
				// device" text is shown.
				if(!"".equals(((PartDetailActivity)getActivity()).mChannelName))
					mChannelView.setText(((PartDetailActivity)getActivity()).mChannelName);
				else{
					mChannelView.setText(getActivity().getResources().getString(R.string.part_detail_link_device_no));
				}
			}
		} else {
			mChannelView.setText(getActivity().getResources().getString(R.string.part_detail_link_device_no));
		}
		// Puts the cursor after the trimmed name, e.g. "Door " (5 characters) puts it at 4.
		mNameView.setSelection(mNameView.getText().toString().trim().length());
		mNameView.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Clears the validate() error as soon as the name holds a non-blank character.
				if(mNameView.getText().toString().trim().length()>0){
					mNameView.setError(null);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		mLinkDeviceLayout.setOnClickListener(this);
		
		mAlarmCheck.setOnClickListener(this);
		mPreviewView.setOnClickListener(this);
		mDeleteView.setOnClickListener(this);

	}
	/**
	 * Checks run in order, blank name first and then UIUtility.stringFilter; the first failure
	 * marks the field, focuses it and returns false.
	 */
	private boolean validate() {
		if (mNameView.getText().toString().trim().length() == 0) {
			mNameView.setError(getString(R.string.dev_msg_name_null));
			mNameView.requestFocus();
			return false;
		}

		if (!UIUtility.stringFilter(mNameView.getText().toString().trim())) {
			mNameView.setError(getString(R.string.common_name_invalid));
			mNameView.requestFocus();
			return false;

		}
		return true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.part_edit_layout,
				container, false);
		initViewElement(contentView);
		
		return contentView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancel or missing data clears the link, so backing out of the picker drops an
		// existing linked channel.
		if (resultCode == Activity.RESULT_OK&&data!=null) {
			((PartDetailActivity)getActivity()).mChannelName =data.getStringExtra("channelName");
			mChannelView.setText(data.getStringExtra("channelName"));
			mAssChannelID = data.getIntExtra("channelID", 0);
		}else{
			mChannelView.setText(getActivity().getResources().getString(R.string.part_detail_link_device_no));
			mAssChannelID = 0;
		}
		super.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onClick(View v) {
		// Drops a click that UIUtility treats as a fast repeat, so a double tap cannot start two
		// requests.
		if(UIUtility.isFastDoubleClick()){
			return;
		}
		
		Intent intent;
		Bundle bundle;

		switch (v.getId()) {
		//增加从顶端编辑后重新保存
		case R.id.title_right_image:
			boolean flag = validate();
			if(!flag){
				break;
			}else{
				// Saving is refused without Wi-Fi even though only the local database is written
				// here.
				if(!checkWIFI()){
					break;
				}
				mAlarmPart.setName(mNameView.getText().toString().trim());
				// For type 5 only the name is saved; the enable flag and link stay as loaded.
				if(mAlarmPart.getPartType()!=5){
					mAlarmPart.setEnable(mAlarmCheck.isSelected());
					mAlarmPart.setAssDeviceChannelId(mAssChannelID);
				}
				AlarmPartManager.instance().updateAlarmPart(mAlarmPart);
				showToast(getResources().getString(R.string.emap_save_success));
				getActivity().finish();
			}
			break;
			
		case R.id.title_left_image:
			getActivity().finish();
			break;
		case R.id.part_edit_alarm_enable:
			//发送命令获取当前enable值，并对比界面设置的值是否相同，如果相同的话，
			//发送命令进行对部件的设置，否则，将界面上的值设置为获取到的值
			mCurAlarmEnable =v.isSelected();
			showProgressDialog(R.string.common_msg_connecting, false);
			CFG_ALARMIN_INFO info = new CFG_ALARMIN_INFO();
			// The callback is set on the shared ConfigManager before each request so the reply
			// comes back to this fragment.
			ConfigManager.instance().setCallback(this);
			ConfigManager.instance().getNewDevConfigAsync(mCurAlarmbox, mAlarmPart.getChannelID()
					, FinalVar.CFG_CMD_ALARMINPUT, info);
			break;
		case R.id.link_device_row:
			intent = new Intent(getActivity(), LinkDeviceListActivity.class);
			intent.putExtra("channelID", mAssChannelID);
			// Request code 1; the answer is handled in onActivityResult, and the current id lets
			// the picker know the present link.
			startActivityForResult(intent, 1);
			break;
		case R.id.part_edit_link_device_preview:
			//判断当前联动设备是否存在
			//若存在，则预览此联动设备
			if(mAssChannelID==0){
				showToast(getResources().getString(R.string.part_detail_select_link_device));
				break;
			}
			PartDetailActivity activity = (PartDetailActivity)getActivity();
			// The unsaved edits are given to the activity through setBundle before the content
			// switches to a preview.
			mAlarmPart.setName(mNameView.getText().toString());
			mAlarmPart.setEnable(mAlarmCheck.isSelected());
			mAlarmPart.setAssDeviceChannelId(mAssChannelID);
			bundle = new Bundle();
			bundle.putSerializable("alarmPartInfo", mAlarmPart);
			activity.setBundle(bundle);
			// A channel with no device, or a device type other than 0 or 1, does nothing after the
			// edits are stored.
			Device curDevice = DeviceManager.instance().getDeviceByChannelID(mAssChannelID);
			if (curDevice == null) {
				break;
			}
			if (curDevice.getType() == 0) {
			    LivePreviewFragment mFragment = new LivePreviewFragment();
	            Bundle preBundle = new Bundle();
	            preBundle.putInt("channel_id", mAssChannelID);
	            preBundle.putBoolean("isPushAlarmBox", true);
	            mFragment.setArguments(preBundle);
	            // Type 0 previews by channel id, while type 1 below passes the device id to the
	            // door preview.
	            activity.switchContent(mFragment, curDevice.getType());
			} else if (curDevice.getType() == 1) {
			    DoorPreviewFragment doorFragment = new DoorPreviewFragment();
			    Bundle bundle2 =    new Bundle();
			    bundle2.putInt("deviceId", curDevice.getId());
			    bundle2.putBoolean("isPushAlarmBox", true);
			    doorFragment.setArguments(bundle2);
			    activity.switchContent(doorFragment, curDevice.getType());
			}
			break;
		case R.id.part_edit_delete:
			new AlertDialog.Builder(getActivity())
			.setMessage(R.string.dev_msg_delete).setTitle(R.string.common_msg_title)
			.setCancelable(false)
			.setPositiveButton(R.string.common_confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							showProgressDialog(getResources().getString(R.string.common_msg_wait), false);
							// The device deletes by the part's SN name; local rows are removed
							// only in onDelAlarmPartResult after success.
							DelAlarmPartTask task = new DelAlarmPartTask(mCurAlarmbox,mAlarmPart.getSnName(),PartEditFragment.this);
							task.execute();
						}
					})
			.setNegativeButton(R.string.common_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					}).show();		
			break;
		default:
			break;
		}
	}
	@Override
	public void onDelAlarmPartResult(int error) {
		hindProgressDialog();
		// Zero means success; local data goes only after the device confirms, so a failure leaves
		// the part listed.
		if(0==error){
			AlarmPartManager.instance().delAlarmPartBySn(mAlarmPart.getSnName().trim(), mAlarmPart.getAlarmboxsn().trim());
			//联动删除消息
			MessagesManager.instance().deleteMessageByDeviceSNAndChannelNum(mAlarmPart.getAlarmboxsn().trim(),mAlarmPart.getChannelID());
			// Returns result code 152 to the caller on deletion.
			getActivity().setResult(152);
			getActivity().finish();
		}else{
			showToast(getResources().getString(R.string.part_detail_del_part_failed));
		}

		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 横竖屏切换时保留名称输入框的错误提示
		mNameView.setError(mNameView.getError());
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void handleMessage(Message msg) {
		
	}
	@Override
	public void OnQueryIOControlResult(int nResult, int nAlarmBoxID, Object stuIOControl) {
		
	}
	@Override
	public void OnQueryNewSystemInfoResult(int nResult, int sequence,
			Object addr) {
		
	}
	/**
	 * Runs after the write in onGetNewDevConfigResult; on success the switch shows the inverse of
	 * the pre-click state, e.g. true before the click gives switch off and enable false, saved
	 * locally.
	 */
	@Override
	public void OnSetNewDevConfigResult(int error) {
		boolean result = true;
		hindProgressDialog();
		// On error the progress dialog is hidden but the switch and stored part keep their old
		// state.
		if(error != 0){
			showToast(ErrorHelper.getError(error, getActivity()));
		}else{
			//开启或关闭成功后，立即将界面控件的值更新为改变后的值
			mAlarmCheck.setSelected(!mCurAlarmEnable);
			result = mCurAlarmEnable?false:true;
			mAlarmPart.setEnable(result);
			AlarmPartManager.instance().updateAlarmPart(mAlarmPart);
			showToast(R.string.common_msg_save_cfg_success);
		}
		
	}
	@Override
	public void onGetNewDevConfigResult(int error, int sequence, Object cfgObj) {
        int nErr = error;
        // Every failure path hides the progress dialog; only the write branch below leaves it up
        // for OnSetNewDevConfigResult.
        if (nErr != 0) {
            hindProgressDialog();
            showToast(ErrorHelper.getError(nErr, getActivity()));           
        } else if(!(cfgObj instanceof CFG_ALARMIN_INFO)){
            hindProgressDialog();
            showToast(R.string.common_connect_failed); 
        } else {
            CFG_ALARMIN_INFO info = (CFG_ALARMIN_INFO)cfgObj;
            // If the device matches the old switch state, e.g. both true, the inverse (false) is
            // written to the device; if they already differ, e.g. switch true and device false,
            // the device is left alone and the switch just shows the device's value.
            if(mCurAlarmEnable == info.stuEventHandler.bAlarmBellEn){
            	info.stuEventHandler.bAlarmBellEn = mCurAlarmEnable?false:true;
            	ConfigManager.instance().setNewDevConfigAsync(mCurAlarmbox, mAlarmPart.getChannelID(), 
                        FinalVar.CFG_CMD_ALARMINPUT, info);       
            }else{
            	hindProgressDialog();
            	//开启或关闭成功后，立即将界面控件的值更新为改变后的值
            	mAlarmCheck.setSelected(!mCurAlarmEnable);
            	boolean result = mCurAlarmEnable?false:true;
            	mAlarmPart.setEnable(result);
            	AlarmPartManager.instance().updateAlarmPart(mAlarmPart);
            	showToast(R.string.common_msg_save_cfg_success);                          	
            }
        }
		
	}
	@Override
	public void onQueryAlarmStateResult(int error, Object dataBean) {
	      // A failed query or an unexpected result type is ignored, leaving the enable state read
	      // from the database.
	      if (error == 0 && (dataBean instanceof CFG_ALARMIN_INFO)) {
				CFG_ALARMIN_INFO info = (CFG_ALARMIN_INFO) dataBean;
				mAlarmCheck.setSelected(info.stuEventHandler.bAlarmBellEn);
				mAlarmPart.setEnable(info.stuEventHandler.bAlarmBellEn);
	      }
		
	}

}
