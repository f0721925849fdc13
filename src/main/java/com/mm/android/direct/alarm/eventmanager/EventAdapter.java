/*
 * Renders alarm event rows for one device: each row shows the alarm type, a device-and-channel
 * label and the alarm time, and turns grey with a read icon once the message is checked. getCount
 * and getItem read the Messages list, while getView reads the MessageBean list at the same
 * position, so callers must keep both lists aligned and of equal length. setAdapterData swaps the
 * lists and the device name without building a new adapter.
 */
package com.mm.android.direct.alarm.eventmanager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.utility.StringUtility;
import com.mm.db.Messages;
import com.mm.logic.R;

import java.util.List;

public class EventAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Messages> mMessages;
	private String mDeviceName;
	private List<MessageBean> mMessageBeans;
	private String mChannelName;

	public EventAdapter(Context context, List<MessageBean> messageBeans,
			List<Messages> messages, String deviceName, String channelName) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mMessages = messages;
		this.mDeviceName = deviceName;
		this.mMessageBeans = messageBeans;
	}

	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each row view is inflated once and its child views are cached in a ViewHolder tag, so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.alarm_eventmessge_item,
					parent, false);
			holder.AlarmType = (TextView) convertView
					.findViewById(R.id.alarm_item_type);
			holder.AlaramDeviceChannel = (TextView) convertView
					.findViewById(R.id.alarm_item_device_channel);
			holder.AlarmTime = (TextView) convertView
					.findViewById(R.id.alarm_item_time);
			holder.AlarmChecked = (ImageView) convertView
					.findViewById(R.id.alarm_item_icon);
			holder.AlarmAlarm = (ImageView) convertView
					.findViewById(R.id.alarm_item_alarm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String alarmType = mMessageBeans.get(position).getmMessage()
				.getAlarmType();
		String alarmTime = mMessageBeans.get(position).getmMessage()
				.getAlarmTime();
		int chnelNum = mMessageBeans.get(position).getmMessage().getChannelNum();
		boolean isChecked = mMessageBeans.get(position).getmMessage()
				.getChecked();
		mMessageBeans.get(position).getmMessage()
				.isAlarmEnable();
		String channelName = mMessageBeans.get(position).getmChannelName();
		
		// Checked messages get grey text (127,127,127) and the push_message_s icon, and unchecked
		// ones get black text and push_newmessage_s. Both branches set every colour, so a recycled
		// row never keeps the previous row's state.
		if (isChecked) {
			holder.AlarmChecked.setImageResource(R.drawable.push_message_s);
			holder.AlaramDeviceChannel.setTextColor(Color.rgb(127, 127, 127));
			holder.AlarmTime.setTextColor(Color.rgb(127, 127, 127));
			holder.AlarmType.setTextColor(Color.rgb(127, 127, 127));
		} else {
			holder.AlarmChecked
					.setImageResource(R.drawable.push_newmessage_s);
			holder.AlaramDeviceChannel.setTextColor(Color.rgb(0, 0, 0));
			holder.AlarmTime.setTextColor(Color.rgb(0, 0, 0));
			holder.AlarmType.setTextColor(Color.rgb(0, 0, 0));
		}

		// The type "AlarmLocal" gets its own invade label, and any other type is looked up through
		// StringUtility.
		if ("AlarmLocal".equals(alarmType)) {
			holder.AlarmType.setText(mContext.getResources().getString(
					R.string.push_type_alarmbox_invade));
		} else {
			holder.AlarmType.setText(StringUtility.getAlarmStringByType(
					mContext, alarmType));
		}

		// Without a channel name, the label falls back to a 1-based channel number. For device
		// "Gate" and chnelNum 0 it reads Gate_, then the remote_chn_num text, then 1.
		if (channelName != null) {
			holder.AlaramDeviceChannel.setText(mDeviceName + "_"
					+ channelName);
		} else {
			holder.AlaramDeviceChannel.setText(mDeviceName + "_"
					+ mContext.getResources().getString(R.string.remote_chn_num) + (chnelNum + 1));
		}
		holder.AlarmTime.setText(alarmTime);
		return convertView;
	}

	/**
	 * Only replaces the references, so the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setAdapterData(List<MessageBean> messageBeans,
			List<Messages> messages, String deviceName, String channelName) {

		this.mMessages = messages;
		this.mDeviceName = deviceName;
		this.mMessageBeans = messageBeans;
	}

	/**
	 * Holds a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		TextView AlarmType;
		TextView AlaramDeviceChannel;
		TextView AlarmTime;
		ImageView AlarmChecked;
		ImageView AlarmAlarm;
	}

}
