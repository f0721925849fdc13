/*
 * Lists a device's alarm-output channels and lets the user change them in one of two modes, chosen
 * by the "alarmstate" intent extra. In one mode each output is toggled on or off; in the other,
 * each channel is given a trigger mode of auto (2), manual (1) or off (0). Each mode keeps a
 * confirmed array and a working array of the same length. A click clones the confirmed array into
 * the working one, edits one entry and sends the whole working array through AlarmOutModule. The
 * reply comes to onIOContril or onSetAlarmTriggerMode, registered in onResume. On success refresh
 * stores the result, reloads the list and promotes the working copy; on failure the working copy
 * is reset from the confirmed one.
 */
package com.mm.android.direct.remoteconfig.alarmout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.direct.gdmssphone.DialogActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseListActivity;
import com.mm.android.direct.utility.CloneUtils;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.alarmout.AlarmOutModule;
import com.mm.db.AlarmChannel;
import com.mm.db.AlarmChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmOutActivity extends BaseListActivity implements AlarmOutModule.AlarmOutCallBack {
	private myAdapter mAdapter;
	/**
	 * Equal to "alarmstate" for the on/off mode; any other value selects the trigger-mode mode.
	 * The extra must be present, since equals is called on it.
	 */
	private String mAlarmState;
	/**
	 * States last confirmed by the device, in the same order as mAlarmItems. Filled only in the
	 * on/off mode.
	 */
	private ALARM_CONTROL[] mAlarmControls;

	/**
	 * Confirmed trigger modes, filled only when mAlarmState is not "alarmstate".
	 */
	private TRIGGER_MODE_CONTROL[] mAlarmTriggerModes;
	/**
	 * Working trigger modes: the array actually sent to the device and handed to refresh.
	 */
	private TRIGGER_MODE_CONTROL[] mTempAlarmTriggerModes;

	private Device mDevice;
	/**
	 * Working on/off states: edited by a click and sent to the device.
	 */
	private ALARM_CONTROL[] mTempAlarmControls;
	/**
	 * Set while the rename dialog is open, so repeated taps start it only once. Cleared in
	 * onActivityResult.
	 */
	private boolean mIsOpenDialog = false;
	private boolean mBPreview = false;
	private List<AlarmChannel> mAlarmItems = new ArrayList<AlarmChannel>();
	private int mDeviceId;

	private void InitData() {
		mDeviceId = getIntent().getIntExtra("deviceId", -1);
		mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
		mAlarmState = getIntent().getStringExtra("alarmstate");

		// The channel list arrives in the intent as a Serializable under "alarmout_channel". Each
		// channel's number becomes the control index, and its state becomes either the on/off
		// state or the trigger mode.
		mAlarmItems = (List<AlarmChannel>)getIntent().getExtras().getSerializable("alarmout_channel");
		if (mAlarmState.equals("alarmstate")) {
			mAlarmControls = new ALARM_CONTROL[mAlarmItems.size()];
			mTempAlarmControls = new ALARM_CONTROL[mAlarmItems.size()];
			for (int i = 0; i < mAlarmItems.size(); i++) {
				ALARM_CONTROL alarmControl = new ALARM_CONTROL();
				alarmControl.index = (short) mAlarmItems.get(i).getNum();
				alarmControl.state = (short) mAlarmItems.get(i).getState();
				mAlarmControls[i] = alarmControl;
				// Both arrays start out holding the same object. The click handlers replace
				// working entries with clones before editing, so a pending request does not alter
				// the confirmed entry.
				mTempAlarmControls[i] = alarmControl;
			}
		} else {
			mAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmItems.size()];
			mTempAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmItems.size()];
			for (int i = 0; i < mAlarmItems.size(); i++) {
				TRIGGER_MODE_CONTROL triggerModeControl = new TRIGGER_MODE_CONTROL();
				triggerModeControl.index = (short) mAlarmItems.get(i).getNum();
				triggerModeControl.mode = (short) mAlarmItems.get(i).getState();
				mAlarmTriggerModes[i] = triggerModeControl;
				mTempAlarmTriggerModes[i] = triggerModeControl;
			}
		}
	}

	private void InitUI() {
		ImageView image = (ImageView) findViewById(R.id.title_left_image);
		image.setBackgroundResource(R.drawable.title_btn_back);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlarmOutActivity.this.finish();
			}
		});
		((TextView) findViewById(R.id.title_center)).setText(R.string.fun_alarm_out);
		mAdapter = new myAdapter(AlarmOutActivity.this, R.layout.alarm_activity_item, mAlarmItems);
		setListAdapter(mAdapter);
	}

	/**
	 * Trigger-mode click; count is the list position and selectedId is 2, 1 or 0 as passed by
	 * getView. For example, tapping manual on row 3 clones every confirmed mode, sets working
	 * entry 3 to 1 and sends the full array. Other channels therefore keep their confirmed modes.
	 */
	private void checkBoxClick(int count, int selectedId) {
		for (int i = 0; i < mTempAlarmTriggerModes.length; i++) {
			mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
		}
		mTempAlarmTriggerModes[count].mode = (short) selectedId;
		AlarmOutModule.instance().setAlarmTriggerMode(mDevice, mTempAlarmTriggerModes);
	}

	// Toggles the output state of the channel and sends it to the device
	private void checkBoxClick(ImageView v, int count) {
		int selectedId = mAlarmControls[count].state;
		for (int i = 0; i < mTempAlarmControls.length; i++) {
			mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
		}
		// A state other than 0 or 1 is sent unchanged.
		switch (selectedId) {
		case 0:
			mTempAlarmControls[count].state = 1;
			break;
		case 1:
			mTempAlarmControls[count].state = 0;
			break;
		}
		AlarmOutModule.instance().ioControl(mDevice, mTempAlarmControls);
	}

	/**
	 * The value passed in is the list position, not the channel number. Request code 102 is
	 * matched again in onActivityResult.
	 */
	private void mdyAlarmOutChannelName(int channelId) {
		if (!mIsOpenDialog) {
			Intent intent = new Intent();
			intent.putExtra("type", 2);
			intent.putExtra("deviceId", mDeviceId);
			intent.putExtra("channel_id", channelId);
			intent.setClass(getApplicationContext(), DialogActivity.class);
			startActivityForResult(intent, 102);
			mIsOpenDialog = true;
		}
	}

	/**
	 * Turns the given controls into AlarmChannel rows and saves them for this device under the
	 * alarm-out owner string. It then reloads mAlarmItems from the store; the adapter reads that
	 * field directly, so invalidating it redraws from the new list. Finally each working entry is
	 * cloned into the confirmed array.
	 */
	private void refresh(ALARM_CONTROL[] alarmControls) {
		List<AlarmChannel> list = new ArrayList<AlarmChannel>();
		for (int i = 0; i < alarmControls.length; i++) {
			AlarmChannel alarmChannel = new AlarmChannel();
			alarmChannel.setNum(alarmControls[i].index);
			alarmChannel.setState(alarmControls[i].state);
			list.add(alarmChannel);
		}
		String ownerClass = getString(R.string.remote_alarm_out);
		AlarmChannelManager.instance().updateAlarmChannlsByDev(mDeviceId, list, ownerClass);
		mAlarmItems.clear();
		mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(mDeviceId);
		mAdapter.notifyDataSetInvalidated();

		for (int i = 0; i < mTempAlarmControls.length; i++) {
			mAlarmControls[i] = CloneUtils.clone(mTempAlarmControls[i]);
		}
	}

	/**
	 * Same steps as the on/off refresh, except that each trigger mode is stored as the channel
	 * state.
	 */
	private void refresh(TRIGGER_MODE_CONTROL[] alarmTriggerModes) {
		List<AlarmChannel> list = new ArrayList<AlarmChannel>();
		for (int i = 0; i < alarmTriggerModes.length; i++) {
			AlarmChannel alarmChannel = new AlarmChannel();
			alarmChannel.setNum(alarmTriggerModes[i].index);
			alarmChannel.setState(alarmTriggerModes[i].mode);
			list.add(alarmChannel);
		}
		String ownerClass = getString(R.string.remote_alarm_out);
		AlarmChannelManager.instance().updateAlarmChannlsByDev(mDeviceId, list, ownerClass);
		mAlarmItems.clear();
		mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(mDeviceId);
		mAdapter.notifyDataSetInvalidated();

		for (int i = 0; i < mTempAlarmTriggerModes.length; i++) {
			mAlarmTriggerModes[i] = CloneUtils.clone(mTempAlarmTriggerModes[i]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared for every result so the rename dialog can be opened again.
		mIsOpenDialog = false;
		if (requestCode == 102) {
			// -1 is Activity.RESULT_OK. After a rename, refresh rewrites the confirmed values and
			// reloads the list, which picks up the new name from the store.
			if (resultCode == -1) {
				if (mAlarmState.equals("alarmstate")) {
					refresh(mAlarmControls);
				} else {
					refresh(mAlarmTriggerModes);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UIUtility.checkInit(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listtree);
		InitData();
		InitUI();
	}

	@Override
	public void onIOContril(int arg1,final ALARM_CONTROL[] arg2) {
		// Ignored once the activity is finishing. On failure, the ErrorHelper text for 20004 is
		// shown and the working copy is rolled back. The on/off icon was not changed by the click,
		// so it still shows the confirmed state.
		if (!(this).isFinishing()) {
			if (arg1 != 0) {
				Toast.makeText(AlarmOutActivity.this, ErrorHelper.getError(20004, AlarmOutActivity.this), 0).show();
				for (int i = 0; i < mAlarmControls.length; i++) {
					mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
				}
			} else {
				refresh(arg2);
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public void onQueryAlarmTriggerMode(int i, TRIGGER_MODE_CONTROL[] argv) {

	}

	@Override
	public void onQueryStates(int arg1, ALARM_CONTROL[] arg2) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		AlarmOutModule.instance().setCallback(this);
	}

	@Override
	public void onSetAlarmTriggerMode(int result, final TRIGGER_MODE_CONTROL[] out) {
		// On failure this path also calls notifyDataSetChanged. The click handler already selected
		// the new label on screen, and redrawing restores the selection from the unchanged
		// mAlarmItems.
		if (!(this).isFinishing()) {
			if (result != 0) {
				Toast.makeText(AlarmOutActivity.this, ErrorHelper.getError(20004, AlarmOutActivity.this), 0).show();
				for (int i = 0; i < mAlarmTriggerModes.length; i++) {
					mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// The device's reply, not the working copy, is what gets stored and shown.
				refresh(out);
			}
		}
	}

	/**
	 * Ignores its data argument and reads the activity's mAlarmItems on every call. That way the
	 * list replaced in refresh is picked up without creating a new adapter.
	 */
	private class myAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int mResouce;

		public myAdapter(Context context, int resource, List<AlarmChannel> data) {
			mInflater = LayoutInflater.from(context);
			mResouce = resource;
		}

		@Override
		public int getCount() {
			return mAlarmItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycled rows move between positions, so every click listener is reattached on each bind
		 * with the current position captured.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(mResouce, null);
				holder.alarmName = (TextView) convertView.findViewById(R.id.device_alarm_name);
				holder.triggerAutoMode = (TextView) convertView.findViewById(R.id.device_alarm_trigger_auto);
				holder.triggerManualMode = (TextView) convertView.findViewById(R.id.device_alarm_trigger_manual);
				holder.triggerOffMode = (TextView) convertView.findViewById(R.id.device_alarm_trigger_off);
				holder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_push_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.alarmName.setText(mAlarmItems.get(position).getName());
			// The hint shows the channel number whenever the name text is empty.
			holder.alarmName.setHint(String.valueOf(mAlarmItems.get(position).getNum()));
			if (mAlarmState.equals("alarmstate")) {
				if (mAlarmItems.get(position).getState() == 1) {
					holder.deviceIcon.setTag("on");
					holder.deviceIcon.setImageResource(R.drawable.common_body_switchon_n);
				} else {
					holder.deviceIcon.setTag("off");
					holder.deviceIcon.setImageResource(R.drawable.common_body_switchoff_n);
				}
				holder.deviceIcon.setVisibility(View.VISIBLE);
				holder.deviceIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkBoxClick((ImageView) v, position);
					}
				});
			} else {
				holder.triggerAutoMode.setVisibility(View.VISIBLE);
				holder.triggerManualMode.setVisibility(View.VISIBLE);
				holder.triggerOffMode.setVisibility(View.VISIBLE);
			}

			// The selection is set from the stored state in both modes. A state other than 0, 1 or
			// 2 leaves a recycled row's earlier selection in place.
			if (mAlarmItems.get(position).getState() == 2) {
				holder.triggerAutoMode.setSelected(true);
				holder.triggerManualMode.setSelected(false);
				holder.triggerOffMode.setSelected(false);
			} else if (mAlarmItems.get(position).getState() == 1) {
				holder.triggerAutoMode.setSelected(false);
				holder.triggerManualMode.setSelected(true);
				holder.triggerOffMode.setSelected(false);
			} else if (mAlarmItems.get(position).getState() == 0) {
				holder.triggerAutoMode.setSelected(false);
				holder.triggerManualMode.setSelected(false);
				holder.triggerOffMode.setSelected(true);
			}

			holder.alarmName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mdyAlarmOutChannelName(position);
				}
			});

			// Final alias so the listeners can switch this row's three labels at once, before the
			// device has answered.
			final ViewHolder viewHolder = holder;
			holder.triggerAutoMode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.triggerAutoMode.setSelected(true);
					viewHolder.triggerManualMode.setSelected(false);
					viewHolder.triggerOffMode.setSelected(false);
					checkBoxClick(position, 2);
				}
			});
			holder.triggerManualMode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.triggerAutoMode.setSelected(false);
					viewHolder.triggerManualMode.setSelected(true);
					viewHolder.triggerOffMode.setSelected(false);
					checkBoxClick(position, 1);
				}
			});
			holder.triggerOffMode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.triggerAutoMode.setSelected(false);
					viewHolder.triggerManualMode.setSelected(false);
					viewHolder.triggerOffMode.setSelected(true);
					checkBoxClick(position, 0);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView alarmName;
			TextView triggerAutoMode;
			TextView triggerManualMode;
			TextView triggerOffMode;
			ImageView deviceIcon;
		}
	}
}
