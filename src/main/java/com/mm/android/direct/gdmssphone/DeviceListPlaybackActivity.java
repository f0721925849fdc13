/*
 * Lets the user pick one or more camera channels from a tree of favourite groups and devices, plus
 * a time range and record type, and hands the choice back to the calling screen through setResult.
 * onCreate reads the intent extras "openChannels", "type" and "source", then initData fills three
 * shared lists: mAllList holds every element, mShowList the rows on screen and mParentList the
 * roots and headers. getViewElement builds the widgets and must run after initData, because it
 * uses the controller that initData creates. Row taps go to DevcieItemClickListener, which expands
 * or collapses a root or picks a channel. In multi mode, checkbox taps go through
 * upDateChannelState, which keeps root and duplicate-channel states in step before the start
 * button returns the ids.
 */
package com.mm.android.direct.gdmssphone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.devicemanager.DeviceTypeActivity;
import com.mm.android.direct.gdmssphone.ListElement.SELECT_STATE;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.playbackcontrol.PlaybackTabController;
import com.mm.android.direct.playbackinterface.IOpenChannel;
import com.mm.android.direct.playbackinterface.IPopwindowStates;
import com.mm.android.direct.playbackinterface.ITimeStates;
import com.mm.android.direct.playbackview.CalendarPopupWindow;
import com.mm.android.direct.playbackview.CalendarPopupWindow.onStatueChanedListener;
import com.mm.android.direct.playbackview.TimePickerPopupWindow;
import com.mm.android.direct.playbackview.TimePickerPopupWindow.onTimeChanedListener;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.CustomListView;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.Group;
import com.mm.db.GroupManager;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceListPlaybackActivity extends BaseActivity implements ITimeStates,
	IPopwindowStates, IOpenChannel, OnClickListener, onStatueChanedListener,
	onTimeChanedListener
{
	/**
	 * Each instance is tied to one row's element, so a checkbox tap toggles that element through
	 * upDateChannelState.
	 */
	class CBoxClickListener implements OnClickListener
	{
		private ListElement listElement;
		/***构造函数***/
		public CBoxClickListener(ListElement element)
		{
			this.listElement = element;
		}
		@Override
		public void onClick(View v)
		{
			upDateChannelState(listElement);
		}
	}
	
	/**
	 * Handles every row tap. Header rows are ignored, a root toggles its children in mShowList,
	 * and a channel row either toggles its check state (multi mode) or ends the activity with that
	 * channel as the result.
	 */
	class DevcieItemClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
		{
			// Drops the second tap of a quick double tap, so one gesture cannot expand and then
			// collapse a root, or call finish twice.
			if (UIUtility.isFastDoubleClick())
			{
				return;
			}
			// Kept in a field because onActivityResult reads this element later to fill in the
			// returned channel details.
			mCurrentElement = mShowList.get(position);
			if (mCurrentElement.getId() == TITLE)
			{
				return;
			}
			
			/*** 判断是否有展开的父节点 ***/
			ListElement parentExpand = null;
			// Remembers which root was expanded before this tap changes anything, so it can be
			// collapsed further down and only one root stays open at a time.
			for (ListElement ele : mParentList)
			{
				if (ele.isExpanded())
				{
					parentExpand = ele;
					break;
				}
			}
			
			/*** 判断是否为通道 ***/
			if (!mCurrentElement.isMhasChild())
			{
				/*** 判断结束时间是否为当前时间之前 ***/
				if (!mController.validEndTime(mSource))
				{
					return;
				}
				/*** 如果为多画面播放 ***/
				if (mType != null && mType.equals(TYPE_MULTI))
				{
					upDateChannelState(mCurrentElement);
				}
				else
				{
					/*** 边界判断 ***/
					for (int i : mOpendList)
					{
						if (i == mCurrentElement.getId())
						{
							int id = R.string.preview_chn_already_open;
							if (mType != null && mType.equals(SOURCE_EMAP))
							{
								id = R.string.emap_chn_already_bind;
							}
							new AlertDialog.Builder(DeviceListPlaybackActivity.this)
								.setTitle(R.string.common_msg_title)
								.setMessage(id)
								.setCancelable(false)
								.setPositiveButton(R.string.common_confirm, null)
								.show();
							return;
						}
					}
					// For a channel with a preview number, the tap is ignored with no message if
					// any channel returned by getZeroChannelsByCid for this id is already open.
					if (mCurrentElement.previewNum != -1)
					{
						// 裂变通道：如果同通道已经打开，则直接返回
						int id = mCurrentElement.getId();
						List<Channel> chlList = ChannelManager.instance().getZeroChannelsByCid(id);
						for (Channel chl : chlList)
						{
							if (mOpendList.contains(chl.getId()))
							{
								return;
							}
						}
					}
					// Live and emap callers get back the channel id, number, name and device name
					// with RESULT_OK.
					if (SOURCE_LIVE.equals(mSource) || SOURCE_EMAP.equals(mSource))
					{
						Intent intent = new Intent();
						intent.putExtra("channelId", mCurrentElement.getId());
						intent.putExtra("channelNum", mCurrentElement.getNum());
						intent.putExtra("channelName", mCurrentElement.getName());
						intent.putExtra("deviceName", mCurrentElement.getParentName());
						setResult(RESULT_OK, intent);
						// 退出
						clear();
						finish();
					}
					else if (SOURCE_PLAYBACK.equals(mSource) || SOURCE_PLAYPITCURE.equals(mSource))
					{
						boolean picture = SOURCE_PLAYPITCURE.equals(mSource);
						Intent intent = new Intent();
						intent.putExtra("picture", picture);
						intent.putExtra("channelId", mCurrentElement.getId());
						int recordFileType = getRecordFileType();
						intent.putExtra("playbackType", recordFileType);
						intent.putExtra("startTime", mController.getStartTime());
						intent.putExtra("endTime", mController.getEndTime());
						setResult(RESULT_OK, intent);
						// 退出
						clear();
						finish();
					}
				}
			}
			else
			{
				// Collapsing removes the consecutive rows after this one whose level is deeper.
				// Example: a root at level L in position 3 with level L+1 children at 4 to 6 and
				// the next root at level L in position 7 loses rows 4 to 6 only.
				boolean expanded = mCurrentElement.isExpanded();
				/*** 展开或者收起操作 ***/
				if (expanded)
				{
					mCurrentElement.setExpanded(false);
					ArrayList<ListElement> arrayList = new ArrayList<ListElement>();
					for (int i = position + 1; i < mShowList.size(); i++)
					{
						if (mCurrentElement.getLevel() < mShowList.get(i).getLevel())
						{
							arrayList.add(mShowList.get(i));
						}
						else
						{
							break;
						}
					}
					mShowList.removeAll(arrayList);
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					mCurrentElement.setExpanded(true);
					int level = mCurrentElement.getLevel() + 1;
					int isFavorite = mCurrentElement.getIsFavorite();
					// Walks mAllList backwards and inserts each match at position+1, so the
					// children end up in mAllList order just below the root. The loop stops before
					// index 0, which initData always fills with the favourites header. Only
					// children with the same favourite flag as the root are taken, so a group does
					// not pick up the device-tree copies of its channels.
					for (int i = mAllList.size() - 1; i > 0; i--)
					{
						if (mCurrentElement.getId() == mAllList.get(i).getParent()
							&& mAllList.get(i).getIsFavorite() == isFavorite)
						{
							mAllList.get(i).setLevel(level);
							mAllList.get(i).setExpanded(false);
							mShowList.add(position + 1, mAllList.get(i));
						}
					}
				}
				/*** 同级别的其他已展开父节点收起 ***/
				if (parentExpand != null && parentExpand.isExpanded()
					&& !parentExpand.isMhasParent() && !mCurrentElement.isMhasParent()
					&& parentExpand != mCurrentElement)
				{
					parentExpand.setExpanded(false);
					int index = mShowList.indexOf(parentExpand);
					ArrayList<ListElement> list1 = new ArrayList<ListElement>();
					for (int i = index + 1; i < mShowList.size(); i++)
					{
						if (parentExpand.getLevel() < mShowList.get(i).getLevel())
						{
							list1.add(mShowList.get(i));
						}
						else
						{
							break;
						}
					}
					mShowList.removeAll(list1);
				}
				// Scrolls to the tapped row's current index, which changes when rows above it were
				// removed.
				for (ListElement ele : mShowList)
				{
					if (mCurrentElement == ele)
					{
						mListView.setSelection(mShowList.indexOf(ele));
						break;
					}
				}
				mAdapter.notifyDataSetInvalidated();
			}
		}
	};
	
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		ImageView leftIcon;
		ImageView checkIcon;
		TextView title;
		ImageView maginIcon;
		TextView titleEx; // 二级标题用于收藏夹的设备名
	}
	
	/**
	 * Draws mShowList. getItem returns null and getItemId returns 0, so the click handler reads
	 * mShowList by position instead of asking the adapter.
	 */
	private class MyAdapter extends BaseAdapter
	{
		private int mCollapseIcon = R.drawable.cameralist_rightopen_select;
		
		private int mExpandIcon = R.drawable.cameralist_downopen_select;
		
		private int mChannelIcon = R.drawable.cameralist_camera1_select;
		
		private int mSelectedIcon = R.drawable.cameralist_body_check_h;
		
		private int mHalfSelectedIcon = R.drawable.cameralist_body_checkhalf_n;
		
		private int mUnSelectedIcon = R.drawable.cameralist_body_check_n;
		
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
			
		}
		
		@Override
		public int getCount()
		{
			// mShowList is null after clear(), so the count falls back to zero.
			return mShowList == null ? 0 : mShowList.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return null;
		}
		
		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			
			View view;
			ViewHolder viewHolder;
			// Inflates and tags a new row only when there is no recycled view to reuse.
			if (convertView == null)
			{
				view = mInflater.inflate(R.layout.device_item, null);
				viewHolder = new ViewHolder();
				viewHolder.maginIcon = (ImageView)view.findViewById(R.id.device_magin);
				viewHolder.leftIcon = (ImageView)view.findViewById(R.id.device_icon);
				viewHolder.title = (TextView)view.findViewById(R.id.device_item_desc);
				viewHolder.checkIcon = (ImageView)view.findViewById(R.id.device_arrow);
				viewHolder.titleEx = (TextView)view.findViewById(R.id.device_item_desc_ex);
				view.setTag(viewHolder);
			}
			else
			{
				view = convertView;
				viewHolder = (ViewHolder)view.getTag();
			}
			ListElement listel = mShowList.get(position);
			viewHolder.title.setText(listel.getName());
			// A fresh listener is bound on every call, because a recycled view may now show a
			// different element. The field only keeps the most recent one.
			mCBoxClickListener = new CBoxClickListener(listel);
			viewHolder.checkIcon.setOnClickListener(mCBoxClickListener);
			// Every attribute is reset before the per-type settings below, because a recycled view
			// may still carry header or channel styling from its previous row.
			viewHolder.maginIcon.setVisibility(View.GONE);
			viewHolder.leftIcon.setVisibility(View.VISIBLE);
			viewHolder.leftIcon.setPadding(0, viewHolder.leftIcon.getPaddingTop(), 0,
				viewHolder.leftIcon.getPaddingBottom());
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			viewHolder.title.setTextColor(getResources().getColorStateList(
				R.color.camerlist_text_selector));
			viewHolder.titleEx.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
			int vertical_padding = getResources().getDimensionPixelOffset(
				R.dimen.device_item_top_padding);
			int horizontal_padding = getResources().getDimensionPixelOffset(
				R.dimen.device_item_left_padding);
			view.setPadding(horizontal_padding, vertical_padding, horizontal_padding,
				vertical_padding);
			// Header rows get no icons, black text, a divider background and half the left
			// padding.
			if (listel.getId() == TITLE)
			{
				viewHolder.leftIcon.setVisibility(View.GONE);
				viewHolder.title.setText(listel.getName());
				viewHolder.title.setTextColor(Color.BLACK);
				viewHolder.checkIcon.setVisibility(View.GONE);
				view.setBackgroundResource(R.drawable.cameralist_body_listdividebg_h);
				view.setPadding(horizontal_padding / 2, 0, 0, 0);
			}
			else
			{
				// Roots show an expand or collapse arrow that follows isExpanded, and never a
				// checkbox.
				if (!listel.isMhasParent())
				{
					viewHolder.checkIcon.setVisibility(View.GONE);
					if (listel.isExpanded())
					{
						viewHolder.leftIcon.setBackgroundResource(mExpandIcon);
					}
					else
					{
						viewHolder.leftIcon.setBackgroundResource(mCollapseIcon);
					}
				}
				else
				{
					
					// Channel checkboxes appear only in multi mode; in single mode the tap on the
					// row itself picks the channel.
					if (mType != null && mType.equals(TYPE_MULTI))
					{
						viewHolder.checkIcon.setVisibility(View.VISIBLE);
					}
					else
					{
						viewHolder.checkIcon.setVisibility(View.GONE);
					}
					viewHolder.maginIcon.setVisibility(View.INVISIBLE);
					viewHolder.leftIcon.setBackgroundResource(mChannelIcon);
					// Channels listed under a favourite group also show their device's name on a
					// second line, since one group can hold channels from several devices.
					if (listel.getIsFavorite() == 1)
					{
						Device device = DeviceManager.instance().getDeviceByChannelID(listel.getId());
						if (device != null)
						{
							viewHolder.titleEx.setVisibility(View.VISIBLE);							
							viewHolder.titleEx.setText(device.getDeviceName());
						}
					}
				}
				// Chooses the checkbox image from the three-way state; any other value falls back
				// to the unchecked image.
				switch (listel.getSelectState())
				{
					case ALL_SELECTED:
						viewHolder.checkIcon.setBackgroundResource(mSelectedIcon);
						break;
					
					case HALF_SELECTED:
						viewHolder.checkIcon.setBackgroundResource(mHalfSelectedIcon);
						break;
					
					case NO_SELECTED:
						viewHolder.checkIcon.setBackgroundResource(mUnSelectedIcon);
						break;
					default:
						viewHolder.checkIcon.setBackgroundResource(mUnSelectedIcon);
						break;
				}
			}
			return view;
			
		}
		
	}
	
	/**
	 * The "source" extra is compared with these four values to decide what the result carries and
	 * which rows and controls appear.
	 */
	public static final String SOURCE_LIVE = "live";
	
	public static final String SOURCE_EMAP = "emap";
	
	public static final String SOURCE_PLAYBACK = "playback";
	
	public static final String SOURCE_PLAYPITCURE = "playpitcure";
	
	/**
	 * Result code from the add-device screen that makes this activity pass that screen's data on
	 * as RESULT_FIRST_USER and close.
	 */
	public static final int RESULT_STARTPREVIEW = 101;
	
	/**
	 * Request code for the add-device screen started from the title bar.
	 */
	private static final int ADDDEVICELOCAL = 100;
	
	/**
	 * The "type" extra is compared with these two values: multi shows checkboxes and the start
	 * button, single hides the button.
	 */
	public static final String TYPE_MULTI = "multiopen";
	
	public static final String TYPE_SINGLE = "singleopen";
	
	/**
	 * Rows currently on screen, in display order: every header and root, plus the children of
	 * whichever root is expanded.
	 */
	private ArrayList<ListElement> mShowList = new ArrayList<ListElement>();
	
	/**
	 * Headers and roots only; searched for the expanded root and by getParentById to find a
	 * channel's root.
	 */
	private ArrayList<ListElement> mParentList = new ArrayList<ListElement>();
	
	/**
	 * Every element built by initData. A channel that sits in a favourite group and also under its
	 * device appears here twice, once with each favourite flag.
	 */
	private ArrayList<ListElement> mAllList = new ArrayList<ListElement>();
	
	/**
	 * Channel ids from the caller's "openChannels" extra. They are used to pre-check channels and
	 * to refuse duplicates in single mode; the loops over it need the extra to be present.
	 */
	private ArrayList<Integer> mOpendList;
	
	private ImageView mNormalRecordBtn;
	
	private ImageView mAlarmRecordBtn;
	
	private ImageView mMotionRecordBtn;
	
	private ImageView mAllRecordBtn;
	
	private TextView mStartTimeText;
	
	private TextView mEndTimeText;
	
	private CustomListView mListView;
	
	private MyAdapter mAdapter;
	
	private CalendarPopupWindow mCalendarPopupWindow;
	
	private TimePickerPopupWindow mTimePickerPopupWindow;
	
	private ListElement mCurrentElement;
	
	private LinearLayout mBtnStartPreview;
	
	private ImageView mGuideImage;
	
	private View mGuideCutLayout;
	
	private View mGuideMultiPlaybackLayout;
	
	/**
	 * Preferences file that records whether the multi-playback guide overlay has already been
	 * dismissed.
	 */
	private SharedPreferences mGuidConfig;
	
	private Editor mGuidEditor;
	
	/**
	 * Holds the chosen start and end times and calls back into this activity through the time,
	 * popup and open-channel interfaces.
	 */
	private PlaybackTabController mController;
	
	private String mType;
	
	private String mSource;
	
	private OnClickListener mCBoxClickListener;
	
	private boolean mHasStartPreview = false;
	
	private TextView mTextStartPreview;
	
	private static final String IS_FIRST_MULTI_PLAYBACK = "first_multi_playback";
	
	/**
	 * Used as the parent value of device roots and headers.
	 */
	private static final int DEVICE = -2;
	
	/**
	 * Used as the parent value of group roots.
	 */
	private static final int GROUP = -3;
	
	/**
	 * Used as the id of header rows; rows with this id are skipped by clicks and styled as
	 * dividers.
	 */
	private static final int TITLE = -4;
	
	/***
	 * 清除数据
	 */
	private void clear()
	{
		
		// The lists are set to null, so a second call, as happens in onDestroy after a finish
		// path, skips them through these null checks.
		if (mShowList != null)
		{
			mShowList.clear();
			mShowList = null;
			if (mAdapter != null)
			{
				mAdapter.notifyDataSetChanged();
			}
		}
		if (mAllList != null)
		{
			mAllList.clear();
			mAllList = null;
		}
		if (mParentList != null)
		{
			mParentList.clear();
			mParentList = null;
		}
		mCurrentElement = null;
		System.gc();
	}
	
	/***
	 * 获取当前元素的孩子个数
	 */
	private int getChildCount(ListElement parent)
	{
		// Counts the non-split children of a root with the same favourite flag; upDateChannelState
		// adds this to the 256 limit check before selecting a whole root.
		int count = 0;
		for (ListElement e : mAllList)
		{
			if (parent.getId() == e.getParent() && parent.getIsFavorite() == e.getIsFavorite()
				&& e.previewNum == -1)
			{
				count++;
			}
		}
		return count;
	}
	
	private ArrayList<ListElement> getChildElements(int pid, int isFavorites)
	{
		ArrayList<ListElement> list = new ArrayList<ListElement>();
		for (ListElement e : mAllList)
		{
			// Applies the same filter as getChildCount, so the size used in getParentSelectedState
			// matches the children that count toward a root's state.
			if (pid == e.getParent() && isFavorites == e.getIsFavorite() && e.previewNum == -1)
			{
				list.add(e);
			}
		}
		return list;
	}
	
	/***
	 * 子类的选中状态跟随其父的状态
	 */
	private SELECT_STATE getChildStateByParentState(ListElement parent)
	{
		// Only a fully selected root checks its children; a half-selected or unselected root
		// clears them.
		if (parent.getSelectState() == SELECT_STATE.ALL_SELECTED)
		{
			return SELECT_STATE.ALL_SELECTED;
		}
		else
		{
			return SELECT_STATE.NO_SELECTED;
		}
	}
	
	private ListElement getParentById(ListElement child)
	{
		ListElement element = null;
		// Matches on the favourite flag as well as the id, so a group and a device that share a
		// numeric id are kept apart.
		for (ListElement ele : mParentList)
		{
			// 按 id 与收藏标志匹配父节点
			if (ele.getId() == child.getParent() && ele.getIsFavorite() == child.getIsFavorite())
			{
				element = ele;
				break;
			}
		}
		return element;
	}
	
	/***
	 * 获取父类节点的选中状态
	 * 
	 * @param pid
	 * @return
	 */
	private SELECT_STATE getParentSelectedState(int pid, int isFavorites)
	{
		// Derives a root's tri-state from its children. Example: with 3 children, none checked
		// gives NO_SELECTED, 1 gives HALF_SELECTED and 3 gives ALL_SELECTED. A root with no
		// children gives NO_SELECTED.
		ArrayList<ListElement> list = getChildElements(pid, isFavorites);
		int selectedCount = 0;
		for (ListElement ele : list)
		{
			if (ele.getParent() == pid && ele.getIsFavorite() == isFavorites
				&& !ele.isMhasChild() && ele.previewNum == -1)
			{
				if (isSelected(ele))
				{
					selectedCount++;
				}
			}
		}
		if (selectedCount == 0)
		{
			return SELECT_STATE.NO_SELECTED;
		}
		else if (selectedCount > 0 && selectedCount < list.size())
		{
			return SELECT_STATE.HALF_SELECTED;
		}
		else
		{
			return SELECT_STATE.ALL_SELECTED;
		}
	}
	
	private int getRecordFileType()
	{
		// Maps the filter buttons to a code: -1 for all, 0 normal, 1 alarm, 2 motion. If nothing
		// is selected, All is ticked again and -1 is returned.
		int type = -1; // 全部
		if (!mAllRecordBtn.isSelected())
		{
			if (mNormalRecordBtn.isSelected())
			{
				type = 0;
			}
			else if (mAlarmRecordBtn.isSelected())
			{
				type = 1;
			}
			else if (mMotionRecordBtn.isSelected())
			{
				type = 2;
			}
			else
			{
				mAllRecordBtn.setSelected(true);
			}
		}
		return type;
	}
	
	private ArrayList<Integer> getSelectedChannels()
	{
		// Collects the distinct ids of checked leaves and skips favourite-flag copies. A channel
		// checked in a group counts once, through its device copy, which refreshSameChannel keeps
		// in the same state.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		for (ListElement ele : mAllList)
		{
			if (!ele.isMhasChild())
			{
				if (isSelected(ele) && ele.getIsFavorite() != 1
					&& !idList.contains(ele.getId()))
				{
					idList.add(ele.getId());
				}
			}
		}
		return idList;
	}
	
	/**
	 * prepare ui part
	 */
	private void getViewElement()
	{
		// Needs initData to have run already, since it writes the default times into mController
		// and counts selections from mAllList.
		mStartTimeText = (TextView)findViewById(R.id.start_time_text);
		mStartTimeText.setOnClickListener(this);
		
		mEndTimeText = (TextView)findViewById(R.id.end_time_text);
		mEndTimeText.setOnClickListener(this);
		
		mCalendarPopupWindow = new CalendarPopupWindow(this, LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);
		mCalendarPopupWindow.setOnStatueChangeListener(this);
		mCalendarPopupWindow.setFocusable(true);
		mCalendarPopupWindow.setOutsideTouchable(true);
		mCalendarPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		mTimePickerPopupWindow = new TimePickerPopupWindow(this, LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);
		mTimePickerPopupWindow.setOnStatueChangeListener(this);
		mTimePickerPopupWindow.setFocusable(true);
		mTimePickerPopupWindow.setOutsideTouchable(true);
		mTimePickerPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// The default end is now with seconds zeroed. The start is one minute earlier for the
		// picture source and one hour earlier otherwise. Example: at 10:37:42 the end is 10:37 and
		// the start is 09:37, or 10:36 for pictures.
		Date endDate = new Date();
		endDate.setSeconds(0); // 秒针为零
		Date startDate = new Date();
		if (SOURCE_PLAYPITCURE.equals(mSource))
		{
			startDate = TimeUtils.addDate(endDate, Calendar.MINUTE, -1);
		}
		else
		{
			startDate = TimeUtils.addDate(endDate, Calendar.HOUR_OF_DAY, -1);
		}
		startDate.setSeconds(0);
		mController.setStartTime(startDate);
		mController.setEndTime(endDate);
		mStartTimeText.setText(TimeUtils.Date2String(startDate, "yyyy-MM-dd HH:mm"));
		mEndTimeText.setText(TimeUtils.Date2String(endDate, "yyyy-MM-dd HH:mm"));
		
		mNormalRecordBtn = (ImageView)findViewById(R.id.normal_checkbox);
		mAlarmRecordBtn = (ImageView)findViewById(R.id.alarm_checkbox);
		mMotionRecordBtn = (ImageView)findViewById(R.id.motion_checkbox);
		mAllRecordBtn = (ImageView)findViewById(R.id.all_checkbox);
		mNormalRecordBtn.setOnClickListener(this);
		mAlarmRecordBtn.setOnClickListener(this);
		mMotionRecordBtn.setOnClickListener(this);
		mAllRecordBtn.setOnClickListener(this);
		mAllRecordBtn.setSelected(true); // 默认选中全部类型
		
		// The record-type filter is hidden for the picture source, where getRecordFileType is not
		// called.
		View playbackTypeLayout = findViewById(R.id.playback_type_layout);
		if (SOURCE_PLAYPITCURE.equals(mSource))
		{
			playbackTypeLayout.setVisibility(View.GONE);
		}
		else
		{
			playbackTypeLayout.setVisibility(View.VISIBLE);
		}
		
		ImageView backBtn = (ImageView)findViewById(R.id.title_left_image);
		backBtn.setBackgroundResource(R.drawable.title_btn_back);
		backBtn.setVisibility(View.INVISIBLE);
		findViewById(R.id.title_left_image).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.title_center)).setText(R.string.common_dev_list);
		ImageView addView = (ImageView)findViewById(R.id.title_right_image);
		addView.setBackgroundResource(R.drawable.title_add_btn);
		findViewById(R.id.title_right_image).setVisibility(View.GONE);
		mListView = (CustomListView)findViewById(R.id.list_tree);
		mListView.setFocusable(false);
		mAdapter = new MyAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new DevcieItemClickListener());
		backBtn.setVisibility(View.VISIBLE);
		// The back button closes the screen without setting a result.
		backBtn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		addView.setVisibility(View.VISIBLE);
		// Opens the add-device flow; onActivityResult either forwards its result or reloads the
		// tree.
		addView.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(DeviceListPlaybackActivity.this, DeviceTypeActivity.class);
				startActivityForResult(intent, ADDDEVICELOCAL);
				overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
			}
		});
		// The add button stays visible only when the source is live.
		if (!SOURCE_LIVE.equals(mSource))
		{
			addView.setVisibility(View.INVISIBLE);
		}
		mBtnStartPreview = (LinearLayout)findViewById(R.id.start_parent);
		mTextStartPreview = (TextView) findViewById(R.id.start_preview);
		
		// The button label starts with the number of channels pre-checked from "openChannels".
		int selectNumber = getSelectedChannels().size();
		String buttonText = "";
		if (SOURCE_PLAYBACK.equals(mSource))
		{
			buttonText = getString(R.string.pb_start_play)+"("+selectNumber+")";
		}
		else
		{
			buttonText = getString(R.string.dev_start_preview)+"("+selectNumber+")";
		}
		mTextStartPreview.setText(buttonText);
		// Shows the guide overlay until it has been tapped once; the tap stores false under
		// IS_FIRST_MULTI_PLAYBACK so later launches skip it.
		if (mType != null && mType.equals(TYPE_MULTI)) // 多画面
		{
			mGuideMultiPlaybackLayout = findViewById(R.id.guide_multi_playback);
			mGuideImage = (ImageView)findViewById(R.id.multi_playback);
			if (isZh())
			{
				mGuideImage.setImageResource(R.drawable.help1);
			}
			else
			{
				mGuideImage.setImageResource(R.drawable.help1_english);
			}
			mGuideMultiPlaybackLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mGuidEditor.putBoolean(IS_FIRST_MULTI_PLAYBACK, false);
					mGuidEditor.commit();
					mGuideMultiPlaybackLayout.setVisibility(View.GONE);
				}
			});
			if (mGuidConfig.getBoolean(IS_FIRST_MULTI_PLAYBACK, true))
			{
				mGuideMultiPlaybackLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mGuideMultiPlaybackLayout.setVisibility(View.GONE);
			}
			mBtnStartPreview.setVisibility(View.VISIBLE);
			// With nothing selected the start button is disabled and faded; updateConfirnText
			// switches this later.
			if (selectNumber == 0)
			{
				mBtnStartPreview.setEnabled(false);
				mBtnStartPreview.setAnimation(UIUtility.changeAlpha());
			}
		}
		if (mType != null && mType.equals(TYPE_SINGLE)) // 单画面
		{
			mBtnStartPreview.setVisibility(View.GONE);
		}
		// After the end time passes validation, this returns the selected ids with
		// RESULT_FIRST_USER. With none selected it only sets mHasStartPreview, and with more than
		// 4 it shows a toast and stays open.
		mBtnStartPreview.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// 验证时间
				if (mController.validEndTime(mSource))
				{
					ArrayList<Integer> idList = getSelectedChannels();
					int selectedNum = idList.size(); // 未选择时为零
					if (selectedNum == 0)
					{
						mHasStartPreview = true;
					}
					else
					{
						if (selectedNum > 4)
						{
							showToast(R.string.playback_channel_maxnum);
						}
						else
						{
							Intent intent = new Intent();
							intent.putIntegerArrayListExtra("gIds", idList);
							int recordFileType = getRecordFileType();
							intent.putExtra("playbackType", recordFileType);
							intent.putExtra("startTime", mController.getStartTime());
							intent.putExtra("endTime", mController.getEndTime());
							setResult(RESULT_FIRST_USER, intent);
						    // 退出
						    clear();
						    finish();
						}
					}
				}
			}
		});
	}
	
	/**
	 * init data
	 */
	private void initData()
	{
		// The controller is created here, so initData must run before getViewElement or any time
		// callback.
		mController = new PlaybackTabController();
		mController.setITimeStates(this);
		mController.setIPopwindowStates(this);
		mController.setIOpenChannel(this);
		/***
		 * 组数据
		 */

		mShowList.clear();
		// The lists are emptied first, so a reload from onActivityResult does not duplicate rows.
		mAllList.clear();
		mParentList.clear();
		ListElement eleParent = new ListElement(TITLE, -1, getString(R.string.fun_favorite),
			false, true, DEVICE, null, 0, false, 1, 0, -1);
		mShowList.add(eleParent);
		mAllList.add(eleParent);
		mParentList.add(eleParent);
		// Loaded here because getViewElement reads mGuidConfig right after this method.
		mGuidConfig = getSharedPreferences("preview_guide", Context.MODE_PRIVATE);
		mGuidEditor = mGuidConfig.edit();
		// Groups with no channels are skipped. A group's channels go into mAllList only, so every
		// root starts collapsed.
		for (Group g : GroupManager.instance().getAllGroups())
		{
			List<Channel> channelList = GroupManager.instance().getChannels(g);
			if (channelList.size() > 0)
			{
				eleParent = new ListElement(g.getGroupId(), -1, g.getGroupName(), false, true,
					GROUP, null, 0, false, 1, 1, g.getGroupId());
				mShowList.add(eleParent);
				mAllList.add(eleParent);
				mParentList.add(eleParent);
				boolean hasAdded = false;
				for (Channel c : channelList)
				{
					ListElement channelElement = new ListElement(c.getId(), c.getNum(),
						c.getName(), true, false, g.getGroupId(), g.getGroupName(), 1, false, 1, 1, g.getGroupId());
					// 记录是否选中
					if (isChannelSelected(c.getId()))
					{
						channelElement.setSelectState(SELECT_STATE.ALL_SELECTED);
					}
					else
					{
						channelElement.setSelectState(SELECT_STATE.NO_SELECTED);
					}
					// 是否裂变
					int previewNo = c.getPreviewNo();
					if (previewNo != -1)
					{
						// Split channels, those whose preview number is not -1, are listed only
						// for the live source.
						if (SOURCE_LIVE.equals(mSource)) // 只有直播时，裂变通道可见
						{
							// 直接添加
							channelElement.setPreviewNum(previewNo);
							mAllList.add(channelElement);
							hasAdded = true;
						}
					}
					else
					{
						mAllList.add(channelElement);
						hasAdded = true;
					}
				}
				// A group whose channels were all left out, for example all split channels with a
				// non-live source, is removed again from all three lists.
				if (!hasAdded)
				{
					mShowList.remove(eleParent);
					mAllList.remove(eleParent);
					mParentList.remove(eleParent);
				}
				eleParent.setSelectState(getParentSelectedState(g.getGroupId(), 1));
			}
		}
		/***
		 * 设备数据
		 */
		eleParent = new ListElement(TITLE, -1, getString(R.string.fun_device), false, true,
			DEVICE, null, 0, false, 1, 0, -1);
		mShowList.add(eleParent);
		mAllList.add(eleParent);
		mParentList.add(eleParent);
		// Device roots are kept even when they end up with no channel rows.
		for (Device d : DeviceManager.instance().getAllDevice(0))
		{
			ListElement eleParent1 = new ListElement(d.getId(), -1, d.getDeviceName(), false, true,
				DEVICE, null, 0, false, 1, 0, -1);
			mShowList.add(eleParent1);
			mAllList.add(eleParent1);
			mParentList.add(eleParent1);
			List<Channel> channelList = ChannelManager.instance().getChannelsByDid(d.getId());
			// 非裂变通道
			List<ListElement> childList = new ArrayList<ListElement>();
			for (Channel c : channelList)
			{
				ListElement channelElement = new ListElement(c.getId(), c.getNum(), c.getName(),
					true, false, d.getId(), d.getDeviceName(), 1, false, 1, 0, -1);
				// 记录是否选中
				if (isChannelSelected(c.getId()))
				{
					channelElement.setSelectState(SELECT_STATE.ALL_SELECTED);
				}
				else
				{
					channelElement.setSelectState(SELECT_STATE.NO_SELECTED);
				}
				// 是否裂变
				int previewNo = c.getPreviewNo();
				// Split channels are appended right away, while normal channels are collected and
				// added after the loop, so a device's split entries come before its normal ones in
				// mAllList.
				if (previewNo != -1)
				{
					// 只能在直播时才加，其他情况不能加母通道
					if (SOURCE_LIVE.equals(mSource))
					{
						channelElement.setPreviewNum(previewNo);
						mAllList.add(channelElement);
					}
				}
				else
				{
					childList.add(channelElement);
				}
			}
			mAllList.addAll(childList);
			eleParent1.setSelectState(getParentSelectedState(d.getId(), 0));
		}
	}

	/***
	 * 记录初始通道的选中状态
	 * 
	 * @param id
	 * @return
	 */
	private boolean isChannelSelected(int id)
	{
		// Linear search of the caller's open ids; it needs mOpendList to be non-null.
		for (int i : mOpendList)
		{
			if (i == id)
			{
				return true;
			}
		}
		return false;
	}
	
	private boolean isSelected(ListElement element)
	{
		if (element.getSelectState() == SELECT_STATE.ALL_SELECTED)
		{
			return true;
		}
		return false;
	}
	
	private boolean isZh()
	{
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// True for a language code ending in "zh"; it chooses between the two guide images.
		if (language.endsWith("zh"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/***
	 * 刷新根节点选中状态
	 * 
	 * @param child
	 */
	private void refreshParentStatus(ListElement child)
	{
		int pid = child.getParent();
		ListElement parent = getParentById(child);
		if (parent != null)
		{
			// Recomputes the root's tri-state from all its children after one child changed.
			parent.setSelectState(getParentSelectedState(pid, child.getIsFavorite()));
		}
	}
	
	/***
	 * 刷新相同通道选中状态
	 * 
	 * @param zero
	 */
	private void refreshSameChannel(ListElement zero)
	{
		// Copies this leaf's state to every other leaf with the same id, such as the group and
		// device copies of one channel, and refreshes each copy's root.
		for (ListElement zeroTemp : mAllList)
		{
			if (zero != zeroTemp && zero.getId() == zeroTemp.getId() && !zeroTemp.isMhasChild())
			{
				zeroTemp.setSelectState(zero.getSelectState());
				refreshParentStatus(zeroTemp);
			}
		}
	}
	
	/**
	 * 确保点击后图标状态的变化一致
	 * 
	 * @param v
	 */
	private void switchCheckBox(View v)
	{
		// Flips the view's selected flag through UIUtility.
		UIUtility.setSelected(!v.isSelected(), v);
	}
	
	/***
	 * 子类的选中状态跟随其父的状态
	 */
	private void syncPrarentElement(ListElement parent)
	{
		// Pushes a root's new state down to its children with the same favourite flag. When the
		// root becomes selected, split children are skipped, so selecting a device never checks
		// them; deselecting clears them too.
		List<ListElement> childList = new ArrayList<ListElement>();
		for (ListElement ele : mAllList)
		{
			if (parent.getId() == ele.getParent() && ele.getIsFavorite() == parent.getIsFavorite())
			{
				if (ele.previewNum != -1 && isSelected(parent))
				{
					continue;
				}
				ele.setSelectState(getChildStateByParentState(parent));
				childList.add(ele);
			}
		}
		// 同步子类的其他的相同通道状态
		for (ListElement ele : childList)
		{
			refreshSameChannel(ele);
		}
	}
	
	private void upDateChannelState(ListElement element)
	{
		// Roots toggle all their children at once; leaves toggle only themselves.
		if (!element.isMhasParent())
		{
			if (isSelected(element))
			{
				element.setSelectState(SELECT_STATE.NO_SELECTED);
				syncPrarentElement(element);
			}
			else
			{
				int selectedNum = getSelectedChannels().size();
				int childCount = getChildCount(element);
				// Caps the total at 256 distinct channels. Example: 250 selected plus a device
				// with 8 children gives 258, so a toast is shown and nothing changes.
				if (selectedNum + childCount <= 256)
				{
					element.setSelectState(SELECT_STATE.ALL_SELECTED);
					syncPrarentElement(element);
				}
				else
				{
					showToast(R.string.preview_atmost_open_max_camera);
				}
			}
		}
		else
		{
			if (isSelected(element))
			{
				element.setSelectState(SELECT_STATE.NO_SELECTED);
			}
			else
			{
				// 选中裂变的通道时，删除已经选中的同通道类裂变的通道
				if (element.previewNum != -1)
				{
					checkZeroChannelHasSelectedById(element.getId());
				}
				int selectedNum = getSelectedChannels().size();
				if (selectedNum + 1 <= 256)
				{
					element.setSelectState(SELECT_STATE.ALL_SELECTED);
				}
				else
				{
					showToast(R.string.preview_atmost_open_max_camera);
				}
			}
			// The root state and the copies are refreshed on both paths, including when the toast
			// blocked the change.
			refreshParentStatus(element);
			refreshSameChannel(element);
		}
		updateConfirnText();
		mAdapter.notifyDataSetChanged();
	}
	
	private void updateConfirnText()
	{
		// Enables and un-fades the start button only when at least one channel is selected, and
		// shows the count in its label.
		int count = getSelectedChannels().size();
		if (count == 0)
		{
			mBtnStartPreview.setEnabled(false);
			mBtnStartPreview.setAnimation(UIUtility.changeAlpha());
		}
		else
		{
			mBtnStartPreview.setEnabled(true);
			mBtnStartPreview.clearAnimation();
		}
		String buttonText="";
		if (SOURCE_PLAYBACK.equals(mSource))
		{
			buttonText = getString(R.string.pb_start_play)+"("+count+")";
		}
		else
		{
			buttonText = getString(R.string.dev_start_preview)+"("+count+")";
		}
		mTextStartPreview.setText(buttonText);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK that carries data is sent on to the caller with the current element's
		// channel details. subType falls back to 1 when no device owns the channel.
		if (resultCode == RESULT_OK && data != null)
		{
			Device device = DeviceManager.instance().getDeviceByChannelID(
				mCurrentElement.getId());
			data.putExtra("subType", device != null ? device.getPlaybackType() : 1);
			data.putExtra("channelId", mCurrentElement.getId());
			data.putExtra("channelNum", mCurrentElement.getNum());
			data.putExtra("channelName", mCurrentElement.getName());
			data.putExtra("deviceName", mCurrentElement.getParentName());
			setResult(RESULT_OK, data);
			clear();
			finish();
		}
		else
		{
		    // From the add-device screen, RESULT_STARTPREVIEW forwards its data and closes;
		    // RESULT_OK without data rebuilds the tree from the database.
		    if (requestCode == ADDDEVICELOCAL)
		    {
				if (resultCode == RESULT_STARTPREVIEW)
				{
					setResult(RESULT_FIRST_USER, data);
				    // 退出
				    clear();
				    finish();
				}
				else if (resultCode == RESULT_OK)
			    {
					// 刷新
					initData();
					mAdapter.notifyDataSetChanged();
			    }
		    }
		}
	}
	
	@Override
	public void onCalendarConform(Date date)
	{
		if (mCalendarPopupWindow != null)
		{
			if (mCalendarPopupWindow.getContentView() != null)
			{
				// The tag set by onShowStartCalendar or onShowEndCalendar tells which end of the
				// range this date is for: 1 is the start, anything else the end.
				if ((Integer)mCalendarPopupWindow.getContentView().getTag() == 1)
				{
					mController.selectStartDate(date);
				}
				else
				{
					mController.selectEndDate(date);
				}
			}
		}
		
	}
	
	@Override
	public void onClick(View v)
	{
		// The four record-type buttons act as a radio group with All as the fallback. Tapping the
		// selected specific type returns to All, tapping another type selects only that one, and
		// tapping All while it is selected switches to Normal.
		switch (v.getId())
		{
			case R.id.start_time_text:
				mController.showCalendarPopwindow(1);
				break;
			case R.id.end_time_text:
				mController.showCalendarPopwindow(2);
				break;
			// 1.录像类型
			case R.id.all_checkbox:
				if (mAllRecordBtn.isSelected())
				{
					UIUtility.setSelected(false, mAllRecordBtn, mAlarmRecordBtn,
						mMotionRecordBtn);
					switchCheckBox(mNormalRecordBtn);
				}
				else
				{
					UIUtility.setSelected(false, mNormalRecordBtn, mAlarmRecordBtn,
						mMotionRecordBtn);
					switchCheckBox(mAllRecordBtn);
				}
				break;
			case R.id.normal_checkbox:
				if (mNormalRecordBtn.isSelected())
				{
					UIUtility.setSelected(false, mNormalRecordBtn, mAlarmRecordBtn,
						mMotionRecordBtn);
					switchCheckBox(mAllRecordBtn);
				}
				else
				{
					UIUtility.setSelected(false, mAllRecordBtn, mAlarmRecordBtn,
						mMotionRecordBtn);
					switchCheckBox(mNormalRecordBtn);
				}
				break;
			case R.id.alarm_checkbox:
				if (mAlarmRecordBtn.isSelected())
				{
					UIUtility.setSelected(false, mNormalRecordBtn, mAlarmRecordBtn,
						mMotionRecordBtn);
					switchCheckBox(mAllRecordBtn);
				}
				else
				{
					UIUtility.setSelected(false, mAllRecordBtn, mNormalRecordBtn,
						mMotionRecordBtn);
					switchCheckBox(mAlarmRecordBtn);
				}
				break;
			case R.id.motion_checkbox:
				if (mMotionRecordBtn.isSelected())
				{
					UIUtility.setSelected(false, mNormalRecordBtn, mAlarmRecordBtn,
						mMotionRecordBtn);
					switchCheckBox(mAllRecordBtn);
				}
				else
				{
					UIUtility.setSelected(false, mAllRecordBtn, mNormalRecordBtn, mAlarmRecordBtn);
					switchCheckBox(mMotionRecordBtn);
				}
				break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.device_channel_list_playback);
		getWindow().setBackgroundDrawable(null);
		// The extras are read before initData, which uses mSource and mOpendList.
		mOpendList = getIntent().getIntegerArrayListExtra("openChannels");
		mType = getIntent().getStringExtra("type");
		mSource = getIntent().getStringExtra("source");
		initData();
		getViewElement();
	}
	
	@Override
	protected void onDestroy()
	{
		// Closes the shared database helper before releasing the lists.
		DBHelper.instance().close();
		clear();
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public void onDismissCalendar()
	{
		if (mCalendarPopupWindow != null)
		{
			if (mCalendarPopupWindow.isShowing())
			{
				mCalendarPopupWindow.dismiss();
			}
		}
	}
	
	@Override
	public void onDismissTimePicker()
	{
		if (mTimePickerPopupWindow != null)
		{
			if (mTimePickerPopupWindow.isShowing())
			{
				mTimePickerPopupWindow.dismiss();
			}
		}
	}
	
	@Override
	public void onEndDateChanged(Date date)
	{
		// Called by the controller after it accepts a new end date, to refresh the label in the
		// same format as the defaults.
		mEndTimeText.setText(TimeUtils.Date2String(date, "yyyy-MM-dd HH:mm"));
	}
	
	@Override
	public void onEndTimeChanged(Date date)
	{
		mEndTimeText.setText(TimeUtils.Date2String(date, "yyyy-MM-dd HH:mm"));
	}
	
	@Override
	public void onInvalid(int resId)
	{
		showToast(resId);
	}
	
	@Override
	public void openChannel(Channel channel, Date startDate, Date endDate)
	{
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onShowEndCalendar(Date date)
	{
		// Tag 2 marks this popup as editing the end, which onCalendarConform reads back.
		mCalendarPopupWindow.showAtLocation(UIUtility.getRootView(this), Gravity.BOTTOM, 0, 0);
		mCalendarPopupWindow.getContentView().setTag(2);
		mCalendarPopupWindow.setSelectedDate(date);
		
	}
	
	@Override
	public void onShowEndTimepicker(Date date)
	{
		// Tag 2 marks the time picker as editing the end, which onTimePickerConform reads back.
		mTimePickerPopupWindow.showAtLocation(UIUtility.getRootView(this), Gravity.BOTTOM, 0, 0);
		mTimePickerPopupWindow.getContentView().setTag(2);
		mTimePickerPopupWindow.setSelectedDate(date);
	}
	
	@Override
	public void onShowStartCalendar(Date date)
	{
		// Tag 1 marks this popup as editing the start.
		mCalendarPopupWindow.showAtLocation(UIUtility.getRootView(this), Gravity.BOTTOM, 0, 0);
		mCalendarPopupWindow.getContentView().setTag(1);
		mCalendarPopupWindow.setSelectedDate(date);
	}
	
	@Override
	public void onShowStartTimepicker(Date date)
	{
		// Tag 1 marks the time picker as editing the start.
		mTimePickerPopupWindow.showAtLocation(UIUtility.getRootView(this), Gravity.BOTTOM, 0, 0);
		mTimePickerPopupWindow.getContentView().setTag(1);
		mTimePickerPopupWindow.setSelectedDate(date);
	}
	
	@Override
	public void onStartDateChanged(Date date)
	{
		mStartTimeText.setText(TimeUtils.Date2String(date, "yyyy-MM-dd HH:mm"));
	}
	
	@Override
	public void onStartTimeChanged(Date date)
	{
		mStartTimeText.setText(TimeUtils.Date2String(date, "yyyy-MM-dd HH:mm"));
	}
	
	@Override
	public void onTimePickerConform(Date date)
	{
		if (mTimePickerPopupWindow != null)
		{
			if (mTimePickerPopupWindow.getContentView() != null)
			{
				// Sends the picked time to the controller with the source, so it can apply that
				// source's rules before calling back with the change.
				if ((Integer)mTimePickerPopupWindow.getContentView().getTag() == 1)
				{
					mController.selectStartTime(date, mSource);
				}
				else
				{
					mController.selectEndTime(date, mSource);
				}
			}
		}
	}
	
	/**
	 * 检查选中的通道是其已经裂变的通道，并取消选中已经裂变的同通道  <br>
	 * @param id
	 */
	private void checkZeroChannelHasSelectedById(int id)
	{
		// Finds the device that owns the channel and unchecks each of its channels returned by
		// getZeroChannelsByDid wherever they appear in mAllList, syncing their copies. Nothing
		// happens if no device is found.
		Device device = DeviceManager.instance().getDeviceByChannelID(id);
		if (device != null)
		{
			List<Channel> zeroChannelList = ChannelManager.instance().getZeroChannelsByDid(device.getId());
			for (ListElement zero : mAllList)
			{
				for (Channel chl : zeroChannelList)
				{
					if (chl.getId() == zero.getId() && !zero.isMhasChild())
					{
						zero.setSelectState(SELECT_STATE.NO_SELECTED);
						refreshSameChannel(zero);
					}
				}
			}
		}
	}
}
