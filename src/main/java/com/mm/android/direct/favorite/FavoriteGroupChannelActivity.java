/*
 * Lists the channels of one favorite group, each row showing the device name and channel name
 * looked up from the stores. The group's channel map is copied into mElements, which the adapter
 * shares by reference, so every reload clears and refills that list and then calls
 * notifyDataSetChanged. A long press asks for confirmation, removes the channel from the group and
 * saves the group. The title's right button opens FavoriteTreeActivity for this group, and a
 * RESULT_OK return reloads the list.
 */
package com.mm.android.direct.favorite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.Group;
import com.mm.db.GroupManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteGroupChannelActivity extends BaseActivity {

	private ListView mListView;

	private TreeViewAdapter mAdapter;
	private int mGroupId;
	private Group mGroup;

	class ListElement {
		private int channelId;
		private String title;

		public ListElement(int channelId, String title) {
			super();
			this.channelId = channelId;
			this.title = title;
		}

		public int getChannelId() {
			return channelId;
		}

		public String getTitle() {
			return title;
		}

	}

	private List<ListElement> mElements = new ArrayList<ListElement>();

	/**
	 * Slot 0 holds the device name and slot 1 the channel name; a slot stays null when its lookup
	 * finds nothing.
	 */
	private String[] getTitle(int channelId) {
		String[] title = new String[2];
		Channel channel = ChannelManager.instance().getChannelByID(channelId);
		Device device = DeviceManager.instance()
				.getDeviceByChannelID(channelId);
		if (device != null) {
			title[0] = device.getDeviceName();
		}
		if (channel != null) {
			title[1] = channel.getName();
		}
		return title;
	}

	private void getViewElement() {
		ImageView back = (ImageView) findViewById(R.id.title_left_image);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.title_btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reports RESULT_OK to the caller before closing, whether or not the group
				// changed.
				setResult(RESULT_OK);
				finish();
			}
		});
		((TextView) findViewById(R.id.title_center)).setText(mGroup
				.getGroupName());
		ImageView data = (ImageView) findViewById(R.id.title_right_image);
		data.setVisibility(View.VISIBLE);
		data.setBackgroundResource(R.drawable.title_favorite_addcamera_select);
		data.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("groupId", mGroupId);
				intent.putExtra("groupName", mGroup.getGroupName());
				intent.setClass(FavoriteGroupChannelActivity.this,
						FavoriteTreeActivity.class);
				// Request code 1 is not checked in onActivityResult; any RESULT_OK return triggers
				// a reload.
				startActivityForResult(intent, 1);
			}
		});

		mListView = (ListView) findViewById(R.id.fav_list);

		mAdapter = new TreeViewAdapter(getApplicationContext(), mElements);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListElement element = (ListElement) mAdapter.getItem(position);
				// Captured before the dialog opens, so the confirm handler deletes the row that
				// was pressed.
				final int channelId = element.getChannelId();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FavoriteGroupChannelActivity.this);
				builder.setTitle(R.string.common_msg_title).setMessage(
						R.string.common_msg_del_confirm);
				builder.setPositiveButton(R.string.common_confirm,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								// The channel is removed from the map and the group is saved, then
								// the list is rebuilt from the store, so the rows show the saved
								// group.
								mGroup.getChannelMap().remove(channelId);
								GroupManager.instance().updateGroup(mGroup);
								initData();
								mAdapter.notifyDataSetChanged();
								dialog.cancel();
							}
						}).setNegativeButton(R.string.common_cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();
							}
						});
				builder.show();
				// Returning true consumes the long press, so no further item handling follows.
				return true;
			}
		});

	}

	private void initData() {
		// The group is re-read from GroupManager on every call, so a reload shows the stored
		// state. getViewElement reads mGroup, so onCreate must run this first.
		mGroup = GroupManager.instance().getGroupById(mGroupId);

		mElements.clear();
		Map<Integer, String> map = mGroup.getChannelMap();
		// Rows follow the iteration order of the group's channel map.
		for (Map.Entry<Integer, String> entry : map.entrySet()) {
			ListElement element = new ListElement(entry.getKey(),
					entry.getValue());
			mElements.add(element);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK triggers the reload; any other result leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			initData();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_channel_list);

		// When the extra is absent, group id 1 is used.
		mGroupId = getIntent().getIntExtra("gruopId", 1);
		initData();
		getViewElement();
	}

	private class TreeViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		private List<ListElement> mList;

		public TreeViewAdapter(Context context, List<ListElement> list) {

			mInflater = LayoutInflater.from(context);
			this.mList = list;
		}

		public int getCount() {

			return mList.size();
		}

		public Object getItem(int pos) {

			return mList.get(pos);
		}

		public long getItemId(int pos) {

			// The row position doubles as the item id.
			return pos;
		}

		public View getView(final int pos, View convertView, ViewGroup vg) {

			ViewHolder vh = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.favorite_channel_item,
						null);
				vh = new ViewHolder();
				vh.channelName = (TextView) convertView
						.findViewById(R.id.channel_name);
				vh.deviceName = (TextView) convertView
						.findViewById(R.id.dev_name);

				convertView.setTag(vh);
			} else {
				// A reused row carries its ViewHolder as its tag, so its TextViews are not looked
				// up again.
				vh = (ViewHolder) convertView.getTag();
			}
			// Names are looked up afresh from the device and channel stores on each bind; the
			// title stored in ListElement is not shown.
			String[] title = getTitle(mList.get(pos).getChannelId());
			vh.deviceName.setText(title[0]);
			vh.channelName.setText(title[1]);

			return convertView;
		}

		class ViewHolder {
			TextView channelName;
			TextView deviceName;
		}
	}
}
