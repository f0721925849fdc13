/*
 * Builds a side menu of app functions as an expandable list and switches the hosting activity's
 * content when an entry is tapped. onCreateView runs parseDemosXml, then initData, then builds the
 * adapter. parseDemosXml reads menu entries from an XML raw resource and keeps those whose id is
 * in UIUtility's function list. initData splits the kept entries into two groups by id. The child
 * click listener dispatches on the group and the entry's XML id, and the adapter keeps one
 * highlighted (group, child) pair. mActivity is set in onCreate, and parsing, navigation and group
 * views rely on it being set first.
 */
package com.mm.android.direct.gdmssphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.devicemanager.DeviceManagerFragment;
import com.mm.android.direct.emap.EMapGridtFragment;
import com.mm.android.direct.favorite.FavoriteListFragment;
import com.mm.android.direct.localfile.LocalFileFragment;
import com.mm.android.direct.localsetting.LocalSettingActivity;
import com.mm.android.direct.playback.PlayBackTabFragment;
import com.mm.android.direct.preview.LivePreviewFragment;
import com.mm.android.direct.push.PushFragment;
import com.mm.android.direct.utility.UIUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mChildren is keyed by Integer group indexes in a HashMap, and this annotation silences the lint
 * hint to use a SparseArray for that.
 */
@SuppressLint("UseSparseArrays")
public class FunctionListFragment extends Fragment {

	/**
	 * Cached in onCreate and used afterwards for resources, navigation, toasts and group views.
	 */
	private Activity mActivity;

	private RelativeLayout mParentView;
	private ExpandableListView mExpListView;

	/**
	 * Raw entries from parseDemosXml, each a map with the keys "id", "image" (a resource id) and
	 * "title" (resolved text).
	 */
	private List<Map<String, Object>> mDataList;
	private List<MenuItem> menuItemList;
	/**
	 * Group position (0 or 1) to the menu items shown under it; the keys must match the positions
	 * the adapter is asked for.
	 */
	private HashMap<Integer, List<MenuItem>> mChildren;
	private ExplandListAdapter exAdapter;
	/**
	 * String resource ids of the two group titles; the adapter uses only the count and order,
	 * since group rows draw no text.
	 */
	private List<Integer> mGroup;
	
	/**
	 * One toast is reused so repeated messages replace each other instead of queueing.
	 */
	private Toast mToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();

		UIUtility.checkInit(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main, container, false);
		// Order matters: initData reads mDataList, and the adapter needs the mGroup and mChildren
		// that initData builds.
		mDataList = parseDemosXml();
		initData();
		mParentView = (RelativeLayout) view.findViewById(R.id.main_view);
		mExpListView = (ExpandableListView) view
				.findViewById(R.id.mainmenu_leftmenu);

		exAdapter = new ExplandListAdapter(mGroup, mChildren);
		// The first commonly used entry starts highlighted.
		exAdapter.setSelectItem(0, 0);
		mExpListView.setAdapter(exAdapter);
		mExpListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView arg0,
							View arg1, int groupID, int childID, long arg4) {
						// Only the playback entry can fail to open; in that case the highlight
						// stays on the previously selected entry.
						boolean needSetSelection = true;
						MenuItem child = (MenuItem) exAdapter.getChild(
								groupID, childID);
						int resId = child.id;
						// Dispatch uses the entry's XML id, not its child position, so filtering
						// does not shift targets: if id 2 is filtered out, child 1 of group 0 has
						// id 3 and opens the device manager.
						switch (groupID) {
						case 0:
							switch (resId) {
							case 1:
								goPreviewFragment();
								break;
							case 2:
								needSetSelection = goPlaybackFragment();
								break;
							case 3:
								goDeviceManagerFragment();
								break;
							case 4:
								goLocalFileFragment();
								break;
							case 5:
								goEmapFragment();
								break;
							case 6:
								goFavoriteFragment();
								break;
							case 7:
								goPushConfigFragment();
								break;
							}
							break;
						case 1:
							switch (resId) {
							case 8:
								goMoreFragment();
								break;
							}
							break;
						}

						// Invalidating forces getChildView to rebind every row, so the old
						// highlight is cleared and the new one drawn.
						if (needSetSelection) {
							exAdapter.setSelectItem(groupID, childID);
							exAdapter.notifyDataSetInvalidated();
						}

						return false;
					}
				});
		mExpListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes group clicks, so the list's default
						// expand/collapse never runs and the groups stay as expanded below.
						return true;
					}
				});
		// Every group is expanded once here; because group clicks are consumed, they stay that
		// way.
		for (int i = 0; i < mGroup.size(); i++) {
			mExpListView.expandGroup(i);
		}
		ImageView ivLeftMenu = (ImageView) view.findViewById(R.id.home_icon);
		ivLeftMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FunctionListFragment.this.getActivity().finish();
				System.gc();
			}
		});
		return view;
	}

	public void refresh() {
		// Clearing and re-setting the same background drawable makes the view redraw its
		// background.
		Drawable mBackground = mParentView.getBackground();
		mParentView.setBackgroundDrawable(null);
		mParentView.setBackgroundDrawable(mBackground);
	}

	/**
	 * Positions are adapter positions (group, child), not XML ids.
	 */
	public void setSelectedMenu(int groupID, int childID) {
		exAdapter.setSelectItem(groupID, childID);
		exAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Each go*Fragment method does nothing if mActivity is null or is not a CCTVMainActivity.
	 */
	private void goPreviewFragment() {
		if (mActivity != null) {
			LivePreviewFragment fragment = new LivePreviewFragment();
			if (mActivity instanceof CCTVMainActivity) {
				((CCTVMainActivity) mActivity).switchContent(fragment);
			}
		}
	}

	/**
	 * Returns true whenever checkSDCard passes, even when the activity is not a CCTVMainActivity
	 * and nothing is switched. It returns false when the check fails or mActivity is null.
	 */
	private boolean goPlaybackFragment() {
		boolean isSuccess = false;
		if (mActivity != null) {
			if (UIUtility.checkSDCard()) {
				PlayBackTabFragment fragment = new PlayBackTabFragment();
				if (mActivity instanceof CCTVMainActivity) {
					((CCTVMainActivity) mActivity).switchContent(fragment);
				}
				isSuccess = true;
			} else {
				showToast(getString(R.string.common_msg_sdcard_full));
			}
		}
		return isSuccess;
	}

	private void goDeviceManagerFragment() {
		if (mActivity != null) {
			DeviceManagerFragment fragment = new DeviceManagerFragment();
			if (mActivity instanceof CCTVMainActivity) {
				((CCTVMainActivity) mActivity).switchContent(fragment);
			}
		}
	}

	private void goLocalFileFragment() {
		if (mActivity != null) {
			LocalFileFragment fragment = new LocalFileFragment();
			if (mActivity instanceof CCTVMainActivity) {
				((CCTVMainActivity) mActivity).switchContent(fragment);
			}
		}
	}

	private void goEmapFragment() {
		if (mActivity != null) {
			EMapGridtFragment fragment = new EMapGridtFragment();
			if (mActivity instanceof CCTVMainActivity) {
				((CCTVMainActivity) mActivity).switchContent(fragment);
			}

		}
	}

	private void goFavoriteFragment() {
		if (mActivity != null) {
			FavoriteListFragment fragment = new FavoriteListFragment();
			if (mActivity instanceof CCTVMainActivity) {
				((CCTVMainActivity) mActivity).switchContent(fragment);
			}
		}
	}

	private void goPushConfigFragment() {
		if (mActivity != null) {
			PushFragment fragment = new PushFragment();
			if (mActivity instanceof CCTVMainActivity) {
				((CCTVMainActivity) mActivity).switchContent(fragment);
			}
		}
	}
	
	private void goPushMessageFragment(){
		if (mActivity != null) {
			
			PushFragment fragment = new PushFragment();
			if (mActivity instanceof CCTVMainActivity) {
				((CCTVMainActivity) mActivity).switchContent(fragment);
			}
		}
	}

	private void goMoreFragment() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LocalSettingActivity.class);
		// Opens the settings screen as a separate activity with request code 0 instead of swapping
		// a fragment.
		startActivityForResult(intent, 0);
	}

	/**
	 * Uses android.sax listeners around one shared currentItem map. The image, title and id
	 * listeners each fill one key when their child element ends, and the item listener fires after
	 * all of them and copies the map. currentItem is never cleared, so an item lacking a child tag
	 * carries the previous item's value for that key.
	 */
	private List<Map<String, Object>> parseDemosXml() {
		final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		final Map<String, Object> currentItem = new HashMap<String, Object>();
		final String[] functionItems = UIUtility
				.getFunctionItems(mActivity.getApplicationContext());

		RootElement root = new RootElement("items");
		Element item = root.getChild("item");
		item.setEndElementListener(new EndElementListener() {
			public void end() {
				boolean contained = false;
				// A null function list means no filtering, and every item is kept.
				if (functionItems != null) {
					for (int i = 0; i < functionItems.length; i++) {
						// Ids are compared as strings, so a parsed id of 3 matches the entry "3".
						if (functionItems[i]
								.equals(currentItem.get("id").toString())) {
							contained = true;
							break;
						}
					}
					if (!contained) {
						return;
					}
				}
				// A copy is stored because currentItem is reused for the next item.
				items.add(new HashMap<String, Object>(currentItem));
			}
		});

		Element image = item.getChild("image");
		image.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// With a null type, body must name the type itself, like "drawable/name"; an
				// unknown name yields 0.
				int id = getResources().getIdentifier(body, null,
						mActivity.getPackageName());
				currentItem.put("image", id);
			}
		});

		Element title = item.getChild("title");
		title.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				int id = getResources().getIdentifier(body, null,
						mActivity.getPackageName());
				String itemTitle = getString(id);
				currentItem.put("title", itemTitle);
			}
		});

		Element id = item.getChild("id");
		id.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// A non-numeric body throws here and surfaces through the catch below.
				int id = Integer.parseInt(body);
				currentItem.put("id", id);
			}
		});

		try {
			Xml.parse(getResources().openRawResource(R.raw.menu_listitems),
					Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			// Any parse, I/O or listener failure becomes an unchecked exception, which aborts
			// onCreateView.
			throw new RuntimeException(e); 
		}

		return items;
	}
	
	private void showToast(final String message) {
		// Skips the toast if the activity is already finishing.
		if (mActivity.isFinishing()) {
			return;
		}
		// Posting to the UI thread lets callers on other threads show a message.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(mActivity, message,
							Toast.LENGTH_LONG);
				}
				mToast.setText(message);
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}

	/**
	 * One menu entry; its id decides both its group and the screen it opens.
	 */
	class MenuItem {
		public String title;
		public int imageID;
		public int id;
	}

	private void initData() {
		menuItemList = new ArrayList<MenuItem>();
		for (int i = 0; i < mDataList.size(); i++) {
			MenuItem item = new MenuItem();
			// The casts expect each map to hold Integer id and image values and a non-null title;
			// a missing one throws here.
			item.id = (Integer) mDataList.get(i).get("id");
			item.imageID = (Integer) mDataList.get(i).get("image");
			item.title = mDataList.get(i).get("title").toString();
			menuItemList.add(item);
		}

		mGroup = new ArrayList<Integer>();
		mGroup.add(R.string.fun_commonly_used);
		mGroup.add(R.string.fun_more);

		mChildren = new HashMap<Integer, List<MenuItem>>();
		for (int i = 0; i < mGroup.size(); i++) {
			List<MenuItem> child = new ArrayList<MenuItem>();
			for (int j = 0; j < menuItemList.size(); j++) {
				// Ids below 8 go to group 0, and id 8 goes to group 1. Any other id appears in
				// neither group. For example, ids 1 to 8 give group 0 the ids 1 to 7 and group 1
				// the id 8.
				if (menuItemList.get(j).id < 8 && i == 0) {
					child.add(menuItemList.get(j));
				} else {
					if (menuItemList.get(j).id == 8 && i == 1) {
						child.add(menuItemList.get(j));
					}
				}
			}
			mChildren.put(i, child);
		}
	}

	/**
	 * Holds the fragment's own list and map references, not copies, plus the selected (group,
	 * child) pair used for highlighting.
	 */
	class ExplandListAdapter extends BaseExpandableListAdapter {
		private List<Integer> mGroup;
		private Map<Integer, List<MenuItem>> mChildren;
		/**
		 * -1 means nothing is highlighted.
		 */
		private int groupSelectItem = -1;
		private int childSelectItem = -1;

		public ExplandListAdapter(List<Integer> mGroup,
				Map<Integer, List<MenuItem>> mChildren) {
			super();
			this.mGroup = mGroup;
			this.mChildren = mChildren;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return mChildren.get(groupPosition).get(childPosition);
		}

		class ChildHolder {
			TextView title;
			ImageView image;
		}

		public long getChildId(int groupPosition, int childPosition) {
			// Ids are positions, and hasStableIds reports them as stable.
			return childPosition;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder;
			// Recycled rows keep their holder in the tag, so lookups happen only when a row is
			// first inflated.
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.slidingmenu_menu_child_item, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.menu_child_name);
				holder.image = (ImageView) convertView
						.findViewById(R.id.menu_child_icon);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}

			MenuItem child = (MenuItem) getChild(groupPosition, childPosition);
			holder.image.setImageResource(child.imageID);
			holder.title.setText(child.title);
			// A row is highlighted only when both its group and child positions match the stored
			// pair.
			if (groupPosition == groupSelectItem
					&& childPosition == childSelectItem) {
				convertView.setBackgroundResource(R.drawable.menu_body_bg_h);
			} else {
				convertView.setBackgroundResource(R.drawable.menu_body_bg_n);
			}
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return mChildren.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return mGroup.get(groupPosition);
		}

		public int getGroupCount() {
			return mGroup.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new blank view is created on every call, and convertView is not reused. Group 0
			// gets a bare view, and group 1 gets a full-width view with the divider background
			// above its entries.
			final Context context = mActivity;
			if (groupPosition == 0) {
				convertView = new View(context);
			} else {
				convertView = new View(context);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				convertView.setBackgroundResource(R.drawable.menu_body_divideline_n);
			}

			return convertView;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Only stores the pair; the caller must notify the adapter for rows to redraw.
		 */
		public void setSelectItem(int groupID, int childID) {
			groupSelectItem = groupID;
			childSelectItem = childID;
		}
	}
}
