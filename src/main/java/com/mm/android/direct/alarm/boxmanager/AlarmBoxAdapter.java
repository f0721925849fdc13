/*
 * Lists the stored alarm boxes (devices of type 2 from DeviceManager), one row per box showing its
 * name and a fixed icon. With a listener, tapping a row header toggles an action panel holding
 * edit and delete buttons. Expanding a row collapses the one expanded before it. Edit and delete
 * are forwarded to the listener by row position. Without a listener, the arrow is hidden and a tap
 * opens AlarmActivity for that box instead. Run refreshData before rows are drawn, because getView
 * reads mDataMap for every position it binds.
 */
package com.mm.android.direct.alarm.boxmanager;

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

import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmBoxAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	Context mContext;

	ArrayList<AlarmBoxDevice> mAlarmBoxs;

	int mDrawableId;
	
	AlarmboxActionListener mListener;
	
	/**
	 * Expanded flag per row position. refreshData seeds false for each new index, and entries stay
	 * keyed by position across refreshes, not by box.
	 */
	HashMap<Integer, Boolean> mDataMap;
	
	/**
	 * Position of the row most recently expanded, or -1 until the first expand. Collapsing a row
	 * does not reset it.
	 */
	int mLastExpanPos = -1;
	
	ListView mListView;
	
	public AlarmBoxAdapter(Context context, AlarmboxActionListener listener, ListView listView) {
		mContext = context;
		mAlarmBoxs = new ArrayList<AlarmBoxDevice>();
		mInflater = LayoutInflater.from(context);
		
		mDrawableId = R.drawable.alarmboxmanager_bg;
		mListener = listener;
		mListView = listView;
		
		mDataMap = new HashMap<Integer, Boolean>();
	}

	@Override
	public int getCount() {
		return mAlarmBoxs.size();
	}

	@Override
	public Object getItem(int position) {
		return mAlarmBoxs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final int pos = position;
		// A row view is inflated only when none is recycled. The holder is cached in the view's
		// tag, so reused rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.alarmbox_item, null);
			holder.alarmBoxImage = (ImageView) convertView.findViewById(R.id.alarmbox_icon);
			holder.alarmBoxName = (TextView) convertView.findViewById(R.id.alarmbox_item_desc);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.alarmbox_arrow);
			holder.top_content = convertView.findViewById(R.id.top_content);
			holder.action_content = convertView.findViewById(R.id.action_content);
			holder.editImage = convertView.findViewById(R.id.alarmbox_edit);
			holder.delImage = convertView.findViewById(R.id.alarmbox_delete);
									
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.alarmBoxName.setText(mAlarmBoxs.get(position).getDeviceName());
		holder.alarmBoxImage.setImageResource(mDrawableId);
				
		// A recycled view may still show another row's panel, so visibility and arrow are always
		// restored from the map.
		if(!mDataMap.get(position)) {
			holder.action_content.setVisibility(View.GONE);
			holder.arrowImage.setImageResource(R.drawable.cameralist_body_fold_n);
		} else {
			holder.action_content.setVisibility(View.VISIBLE);
			holder.arrowImage.setImageResource(R.drawable.cameralist_body_fold_up);
		}
		
		final ViewHolder viewHolder = holder;
		final View itemView = convertView;
		// The listener is reattached on every bind so it captures this row's position and holder
		// rather than those of an earlier row that used the view.
		holder.top_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					if (viewHolder.action_content.getVisibility() == View.GONE) {
						viewHolder.action_content.setVisibility(View.VISIBLE);
						viewHolder.arrowImage
								.setImageResource(R.drawable.cameralist_body_fold_up);
						// The previously expanded row is marked collapsed and the list is rebound
						// so its panel closes.
						if(mLastExpanPos != -1) {
							mDataMap.put(mLastExpanPos, false);
							notifyDataSetChanged();
						}
						mLastExpanPos = pos;
						mDataMap.put(pos, true);
						// Posting defers the check until the panel has been laid out, so getBottom
						// and getHeight reflect it. Example: item bottom 900, list bottom 800,
						// panel height 120 scrolls by 220 px over 50 ms.
						viewHolder.action_content.post(new Runnable() {  
				            @Override  
				            public void run() {  
				                int b = itemView.getBottom();  
				                if (b > mListView.getBottom()) {
				                	
				                    mListView.smoothScrollBy(  
				                                b - mListView.getBottom()  
				                            	+ viewHolder.action_content.getHeight(), 50);  
				                    	  
				                }
				            }  
				        });
					} else {
						viewHolder.action_content.setVisibility(View.GONE);
						viewHolder.arrowImage
								.setImageResource(R.drawable.cameralist_body_fold_n);
						mDataMap.put(pos, false);
					}
				} else {
					// Without a listener the list is a plain picker, and a tap opens the box's own
					// page.
					gotoAlarmboxPage(mAlarmBoxs.get(pos).getId());
				}
				
			}
		});
		if(mListener != null) {
			holder.delImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.deleteAlarmbox(pos);
					// Drops this row's expanded flag once the listener has handled the deletion.
					mDataMap.remove(pos);
				}
			});
			holder.editImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.editAlarmbox(pos);
				}
				
			});
		} else {
			// No listener means there is no action panel to expand, so the fold arrow is hidden.
			holder.arrowImage.setVisibility(View.GONE);
		}
		return convertView;
	}
	

	class ViewHolder {
		ImageView alarmBoxImage;
		TextView alarmBoxName;
		ImageView arrowImage;
		View action_content;
		View top_content;
		View delImage;
		View editImage;
	}

	/**
	 * Rebuilds the list from DeviceManager, casting each device to AlarmBoxDevice. Only indexes
	 * missing from mDataMap get a false flag, so existing expansion state survives. A null device
	 * list leaves the adapter empty.
	 */
	protected void refreshData() {
		mAlarmBoxs.clear();
		// type 2: alarm boxes
		List<Device> devices = DeviceManager.instance().getAllDevice(2);
		
		if (devices != null) {
			int index = 0;
			for(Device device : devices) {
				mAlarmBoxs.add((AlarmBoxDevice) device);
				if(!mDataMap.containsKey(index)) {
					mDataMap.put(index, false);
				}
				index ++;
			}
		}	
		notifyDataSetChanged();
	}
	
	private void gotoAlarmboxPage(int boxId) {
		// The box id travels in a bundle under BOXID. FLAG_ACTIVITY_NEW_TASK lets the start
		// succeed from a non-Activity context.
		Intent itent = new Intent();  
        itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);          
		Bundle bundle = new Bundle();
		bundle.putInt(AlarmBoxHelper.BOXID, boxId);
		itent.putExtras(bundle);
		itent.setClass(mContext, AlarmActivity.class); 
        mContext.startActivity(itent);
	}
	
	/**
	 * Positions passed here are the adapter positions captured when the row was bound.
	 */
	public interface AlarmboxActionListener {
		void deleteAlarmbox(int pos);
		void editAlarmbox(int pos);
	}
}
