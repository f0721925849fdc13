/*
 * Provides a popup that lists devices by name and reports which row was tapped. The constructor
 * inflates a list view backed by an inner adapter that reads the outer mDevices field, then sizes
 * the popup and makes it dismiss on outside touch. Tapping a row dismisses the popup and passes
 * the row position to the EventTitlePopupListener, and each dismissal is also forwarded to that
 * listener. setDeviceList swaps the list and refreshes the rows.
 */
package com.mm.android.direct.alarm.eventmanager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.db.Device;
import com.mm.logic.R;

import java.util.List;

public class EventTitlePopupWindow extends PopupWindow {

	
	private Context mContext;
	private EventTitlePopupListener mListener;
	private ListView mListView;
	/**
	 * The adapter reads this field on every call, so assigning a new list here changes what the
	 * rows show.
	 */
	private List<Device> mDevices;
	

	public EventTitlePopupWindow(Context context,List<Device> deviceList,int pWidth,int pHeight) {
		
		this.mContext = context;
		this.mDevices = deviceList;
		initListView();
		
		this.setWidth(pWidth);
		this.setHeight(pHeight);
		// With a background drawable set, outside touches can dismiss the popup on older Android
		// versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);		
		// Covers every kind of dismissal, including outside taps and back presses, not only row
		// clicks.
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (mListener != null) {
					mListener.onDismiss();
				}
					
			}
		});
	}
	
	private void dismissdialog(){
		
		if (this.isShowing()) {
			this.dismiss();
			if (mListener != null) {
				mListener.onDismiss();
			}
		}
			
	}
	
	
	private void initListView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupwindow = inflater.inflate(R.layout.alarm_devicelist_popupwindow, null);
		mListView = (ListView) popupwindow.findViewById(R.id.alarm_devicelist);

		EventTitleAdapter titleAdapter = new EventTitleAdapter(mContext);
		
		mListView.setAdapter(titleAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is dismissed before the listener gets the position, so the position
				// refers to the list that was on screen.
				dismissdialog();
				if(mListener != null){
					mListener.onClick(position);
				}
				
			}
			
		});
		this.setContentView(popupwindow);
	}
	
	/**
	 * Replaces the list and notifies the adapter so the list view refreshes its rows.
	 */
	public void setDeviceList(List<Device> mDevices){
		this.mDevices = mDevices;
		((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}
	

	class EventTitleAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		
		public EventTitleAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// Row positions map one-to-one onto mDevices, so a clicked position can be used as an
			// index into the list the caller supplied.
			return mDevices.size();
		}

		@Override
		public Object getItem(int position) {
			return mDevices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
			// when a row is first inflated.
			if (null == convertView) {
				view = mInflater.inflate(R.layout.alarm_devicelist_item, null);

				holder = new ViewHolder();
				holder.deviceName = (TextView) view.findViewById(R.id.alarm_item_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.deviceName.setText(mDevices.get(position).getDeviceName());
			return view;
		}
		
		class  ViewHolder {
			TextView deviceName;
		}
	}

	public void setEventTitlePopupListener(
			EventTitlePopupListener eventTitlePopupListener) {
		this.mListener = eventTitlePopupListener;
	}
	
	public interface EventTitlePopupListener{
		
		/**
		 * position is the tapped row's index in the current device list.
		 */
		void onClick(int position);
		void onDismiss();
	}
}
