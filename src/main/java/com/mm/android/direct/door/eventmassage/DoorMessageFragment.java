/*
 * Shows stored door event messages in a list, reloading them from DoorMessageManager whenever the
 * screen resumes, an item changes or a push arrives. mMessageList is one list instance shared with
 * MessageAdapter, so refreshList refills it in place and then notifies the adapter. onCreateView
 * must load the data before building the views, because the adapter is created around that list.
 * Taps mark non-call messages read, long taps delete one message after confirmation, and the title
 * bar's right image clears all messages after confirmation.
 */
package com.mm.android.direct.door.eventmassage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.c2dm.C2DMReciveListenter;
import com.mm.android.direct.c2dm.DoorDataCenter;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

import java.util.List;

public class DoorMessageFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, C2DMReciveListenter {

	private ListView mMaggageListView;
	private MessageAdapter mAdapter;
	private List<DoorMessageBean> mMessageList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this fragment so the push data center can call onReceive when door messages
		// arrive.
		DoorDataCenter.instance().setReciveListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.common_list, container,
				false);
		// Order matters: initData must fill mMessageList before getViewElement hands that list to
		// the adapter, otherwise the adapter would hold null.
		initData();
		getViewElement(contentView);
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so changes made while the fragment was hidden, including pushes
		// that onReceive skipped, show up.
		refreshList();
	}

	@Override
	public void handleMessage(Message msg) {

	}

	private void getViewElement(View view) {
		// Hides the list layout's own title and reuses the activity's shared title bar, turning
		// its right image into the clear-all button handled in onClick.
		view.findViewById(R.id.title_layout).setVisibility(View.GONE);
		View titleView = UIUtility.getRootView(getActivity()).findViewById(
				R.id.title);
		ImageView rightImage = (ImageView) titleView.findViewById(R.id.title_right_image);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setBackgroundResource(R.drawable.title_btn_clearall);
		rightImage.setOnClickListener(this);
		titleView.findViewById(R.id.door_tag).setVisibility(View.GONE);
		titleView.findViewById(R.id.title_center).setVisibility(View.VISIBLE);
		mMaggageListView = (ListView) view.findViewById(R.id.list);
		// The adapter keeps this same list reference, which is why refreshList mutates
		// mMessageList rather than replacing it.
		mAdapter = new MessageAdapter(getActivity(), mMessageList);
		mMaggageListView.setAdapter(mAdapter);

		mMaggageListView.setOnItemClickListener(this);
		mMaggageListView.setOnItemLongClickListener(this);

	}

	private void initData() {
		mMessageList = DoorMessageManager.instance().getMassages(getActivity());
	}

	private void onClearAllClick() {
		// Nothing to clear: shows a hint and skips the confirmation dialog.
		if (mMessageList == null || mMessageList.size() == 0) {
			showToast(R.string.push_no_data);
			return;
		}
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.common_msg_title)
				.setMessage(R.string.common_msg_del_allpush_confirm)
				.setCancelable(false)
				.setPositiveButton(R.string.common_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Confirmed: removes every stored message except the bookkeeping
								// entries, then reloads so the list empties.
								DoorMessageManager.instance().clearAllMessage(
										getActivity());
								refreshList();
							}
						})
				.setNegativeButton(R.string.common_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}

	private void refreshList() {
		// Clears and refills in place; assigning a new list would leave the adapter showing the
		// old one. Requires initData and getViewElement to have run, since both mMessageList and
		// mAdapter are dereferenced.
		mMessageList.clear();
		mMessageList.addAll(DoorMessageManager.instance().getMassages(getActivity()));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_image:
			onClearAllClick();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DoorMessageBean item = mMessageList.get(position);
		// Call events are never marked read by a tap; only other event types change state here.
		if (DoorMessageBean.EVENT_CALL.equals(item.mEventType)) {
			return;
		}
		// Updates the in-memory flag and the stored value, then reloads so the status icon
		// switches; tapping an already read item writes nothing.
		if (!item.mIsRead) {
			item.mIsRead = true;
			DoorMessageManager.instance().readMessageByKey(getActivity(),
					item.mMessageKey);
			refreshList();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final DoorMessageBean item = mMessageList.get(position);
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.common_msg_title)
				.setMessage(R.string.common_msg_del_confirm).setCancelable(false)
				.setPositiveButton(R.string.common_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Uses the entry taken at long-click time, so the key stays
								// the same even if the list refreshes while the dialog is open.
								DoorMessageManager
										.instance()
										.deleteMessageByKey(
												getActivity(),
												item.mMessageKey);
								refreshList();

							}
						})
				.setNegativeButton(R.string.common_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
		// Returning true consumes the long click so onItemClick does not also fire for it.
		return true;
	}

	/**
	 * Renders each message with an event icon, a read or unread status icon, its device name and
	 * date; it reads straight from the list it was given, so its count follows the fragment's
	 * in-place refreshes.
	 */
	class MessageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<DoorMessageBean> mData;

		private final int EVENT_ICON_CALL = R.drawable.door_event_body_call_n;
		private final int EVENT_ICON_ALARM = R.drawable.door_event_body_arm_n;

		private final int STATUE_ICON_CALL = R.drawable.door_event_body_call_ok_n;
		private final int STATUE_ICON_CALL_NO = R.drawable.door_event_body_call_no_n;
		private final int STATUE_ICON_READ = R.drawable.door_event_body_news_ok_n;
		private final int STATUE_ICON_READ_NO = R.drawable.door_event_body_news_no_n;

		public MessageAdapter(Context context, List<DoorMessageBean> data) {
			mInflater = LayoutInflater.from(context);
			mData = data;
		}

		/**
		 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView eventIcon;
			ImageView statueIcon;
			TextView deviceName;
			TextView eventType;
			TextView dateTime;
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and fills a holder only for a new row; a recycled convertView already
			// carries its holder in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.door_massage_item,
						null);
				holder = new ViewHolder();
				holder.eventIcon = (ImageView) convertView
						.findViewById(R.id.event_icon);
				holder.statueIcon = (ImageView) convertView
						.findViewById(R.id.statue_icon);
				holder.deviceName = (TextView) convertView
						.findViewById(R.id.device_name);
				holder.eventType = (TextView) convertView
						.findViewById(R.id.event_type);
				holder.dateTime = (TextView) convertView
						.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DoorMessageBean item = mData.get(position);
			// Call events get the call icons and a fixed label; every other type, alarm included,
			// uses the alarm and news icons and shows its raw type string as the label.
			if (DoorMessageBean.EVENT_CALL.equals(item.mEventType)) {
				holder.eventIcon.setBackgroundResource(EVENT_ICON_CALL);
				if (item.mIsRead) {
					holder.statueIcon.setBackgroundResource(STATUE_ICON_CALL);
				} else {
					holder.statueIcon
							.setBackgroundResource(STATUE_ICON_CALL_NO);
				}
				holder.eventType.setText(R.string.push_door_call);
				
			} else {
				holder.eventIcon.setBackgroundResource(EVENT_ICON_ALARM);
				if (item.mIsRead) {
					holder.statueIcon.setBackgroundResource(STATUE_ICON_READ);
				} else {

					holder.statueIcon.setBackgroundResource(STATUE_ICON_READ_NO);
				}
				holder.eventType.setText(item.mEventType);
			}
			
			
			// The device name is empty when DeviceManager no longer knows the device.
			holder.deviceName.setText(item.mDeviceName);
			holder.dateTime.setText(item.mDateTime);
			return convertView;
		}

	}

	@Override
	public void onReceive() {
		// Skips work when hidden or before the views exist, leaving onResume to reload later. The
		// refresh is posted with runOnUiThread because adapter changes must happen on the UI
		// thread and this callback may arrive on another one.
		if (isVisible() && mAdapter != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					refreshList();
				}
			});
		}

	}
}
