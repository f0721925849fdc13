/*
 * Shows a full-screen list of the devices with type 0 stored in the local "devicechannel.db"
 * database, and lets the user pick one as the talk target. onCreate fills mDeviceList in InitData
 * before InitUI builds the adapter over it. The "talkId" extra from the caller marks the current
 * talk device with an icon. Tapping a different row returns that row's id as "talkId" with
 * RESULT_OK and finishes. Tapping the current device only shows a toast. The database handle stays
 * open until onDestroy closes it.
 */
package com.mm.android.direct.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.widget.PullToRefreshListView;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceTalkActivity extends BaseActivity{
	private static final String SQL = "select id,devicename from devices";//查找数据库的SQL
	/**
	 * This is the query InitData runs: it lists only devices with type 0, and the column order
	 * matters because column 0 is read as the id and column 1 as the name.
	 */
	private static final String SQLBYTYPE = "select id,devicename from devices where type = 0";//查找数据库的SQL
	
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before super.onCreate and setContentView, because Android
		// rejects window features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.device_manager);
		// The order is required: InitUI hands mDeviceList to the adapter, so the list must already
		// be built and filled.
		InitData();
		InitUI();	
	}
	
	protected void onDestroy() {
		if (mDB != null && mDB.isOpen()) {
			mDB.close();
			mDB = null;
		}
		super.onDestroy();
	}
	//dataController
	private SQLiteDatabase mDB;//可读可写的实例
	private List<Map<String,Object>> mDeviceList;
	private int mTalkDeviceId;
	private void InitData(){
		// This is -1 when the caller passes no talkId, so the icon then shows only for a row whose
		// id is -1.
		mTalkDeviceId =  getIntent().getIntExtra("talkId",-1);
		mDB = openOrCreateDatabase("devicechannel.db",
				Context.MODE_PRIVATE, null);
		
		mDeviceList = new ArrayList<Map<String,Object>>();
		// Each row becomes a map with key "id" holding an Integer and key "name" holding the
		// device name string; getView reads both keys back.
		Cursor cur = mDB.rawQuery(SQLBYTYPE, null);
		mDeviceList.clear();
		
		while(cur.moveToNext())
		{
			Map<String,Object> itemobj = new HashMap<String,Object>();
			itemobj.put("id",cur.getInt( 0));
			itemobj.put("name",cur.getString(1));
			mDeviceList.add(itemobj);
		}
		cur.close();
	}

	//UIController
	private myAdapter mAdapter;
	private void InitUI(){
		((ImageView)findViewById(R.id.title_left_image)).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title_center)).setText(R.string.preview_talk);
		mAdapter = new myAdapter(this, R.layout.device_talk_item,mDeviceList);
		
		PullToRefreshListView listview = (PullToRefreshListView)findViewById(R.id.device_listview);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				
				Intent i = new Intent();
				
				// The device id is recovered from the hint of the row's child at index 1, which
				// getView sets to the id string. This relies on the item layout having a
				// RelativeLayout root with that TextView as its second child.
				TextView tvload = (TextView) ((RelativeLayout) view).getChildAt(1);	
				int DeviceTalkId = Integer.parseInt(tvload.getHint().toString());
			
				// Picking the device already in use keeps the screen open and sets no result.
				if(DeviceTalkId == mTalkDeviceId )
				{
					showToast(R.string.preview_talk_already_opend);
					return;
				}
				i.putExtra("talkId", DeviceTalkId);
				setResult(Activity.RESULT_OK, i);
				
				finish();
					
			}
		});
	}
	
	/**
	 * The adapter reads the activity's mDeviceList directly rather than its own array, so getCount
	 * and getView always reflect that list.
	 */
	private class myAdapter extends ArrayAdapter<Object>{
		private LayoutInflater inflater;
		private int mResource;
		
		public myAdapter(Context context, int resource,List objects) {
			super(context, resource, objects);
			inflater = LayoutInflater.from(context);
			mResource = resource;
		}
		
		@Override
		public int getCount() {
			return mDeviceList.size();
		}
		
		@Override
		public View getView(final int position, View itemView, ViewGroup parent){
			ViewHolder holder ;
			if (itemView == null) {
				holder = new ViewHolder();
				itemView = inflater.inflate(mResource, null);
				
				holder.deviceName = (TextView) itemView.findViewById(R.id.device_talk_desc);
				holder.deviceIcon = (ImageView) itemView.findViewById(R.id.device_talk_icon);
				itemView.setTag(holder);
			} else {
				holder = (ViewHolder) itemView.getTag();
			}
			// The background and text colour are set on every bind, so recycled rows never keep an
			// earlier look.
			itemView.setBackgroundResource(R.drawable.list_item_parent);
			holder.deviceName.setTextColor(Color.rgb(90, 90, 90));
			
			String strId = mDeviceList.get(position).get("id").toString();		
			String strName = String.valueOf(mDeviceList.get(position).get("name"));
			
			holder.deviceName.setText(strName);
			// The id is stored as the hint, not as visible text, so the click listener can read it
			// back without showing it.
			holder.deviceName.setHint(strId);
			// The icon is hidden first and shown only for the id matching mTalkDeviceId, so a
			// recycled row that once showed it is reset.
			holder.deviceIcon.setVisibility(View.GONE);
			
			if(mTalkDeviceId == Integer.parseInt(strId))
				holder.deviceIcon.setVisibility(View.VISIBLE);
			
			return itemView;
		}
		
		class ViewHolder {
			TextView deviceName;
			ImageView deviceIcon;
		}

	}

}
