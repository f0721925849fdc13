/*
 * Lets the user pick devices and channels to add to one favorite group, chosen by the "groupId"
 * intent extra. initData builds mAllList, holding every device followed by its channels, and
 * mParentList, holding the rows on screen, at first only devices. Tapping a device inserts or
 * removes its channels in mParentList, and expanding one device collapses the one expanded before.
 * Check icons put picked rows, devices included, into mTempList and picked channels into
 * mCheckedItemList, which counts against a 256-channel cap together with the group's saved
 * channels. Confirm writes the picked channels into the group through GroupManager and returns
 * RESULT_OK; back or an empty pick returns RESULT_CANCELED.
 */
package com.mm.android.direct.favorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.gdmssphone.ListElement;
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

public class FavoriteTreeActivity extends BaseActivity {
    /**
     * Row states, also stored as the check icon's tag: SAVED means already in the group (for a
     * device, all its channels are), SELECTED means picked in this session, UNSELECTED means
     * neither.
     */
    private static final int SAVED = 1;
    private static final int SELECTED = 2;
    private static final int UNSELECTED = 3;
    /**
     * Rows on screen, in display order: every device plus the channels of the expanded device.
     */
    private ArrayList<ListElement> mParentList = new ArrayList<ListElement>();
    /**
     * Every device and channel, each device directly followed by its channels; source for
     * expanding and for the select-all checks.
     */
    private ArrayList<ListElement> mAllList = new ArrayList<ListElement>();
    /**
     * Everything picked in this session, devices included; the adapter shows membership as the
     * selected icon, and only non-device entries are saved.
     */
    private ArrayList<ListElement> mTempList = new ArrayList<ListElement>();
    /**
     * Picked channels only, used for the 256 cap; no device is ever added here.
     */
    private ArrayList<ListElement> mCheckedItemList = new ArrayList<ListElement>();
    private ListView mListView;
    private ListElement current;
    private SQLiteDatabase mDB;
    /**
     * The group's id-to-label channel map; a channel whose id is found here starts as SAVED.
     */
    private Map<Integer, String> mSavedChannelIds = null;
    private int mGroupId;
    private Group mGroup;
    private TreeViewAdapter mAdapter = null;

    /**
     * Empties and nulls every list; the null checks let it run more than once, as happens on back
     * or confirm and again in onDestroy. The adapter's getCount and the confirm handler both cope
     * with the nulled lists afterwards.
     */
    private void clear() {
        if (mParentList != null) {
            mParentList.clear();
            mParentList = null;
        }
        if (mAllList != null) {
            mAllList.clear();
            mAllList = null;
        }
        if (mTempList != null) {
            mTempList.clear();
            mTempList = null;
        }
        if (mCheckedItemList != null) {
            mCheckedItemList.clear();
            mCheckedItemList = null;
        }
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorite_channel_list);
        // Falls back to group 1 when the extra is missing.
        mGroupId = getIntent().getIntExtra("groupId", 1);
        getWindow().setBackgroundDrawable(null);

        // Closed again in onDestroy.
        mDB = openOrCreateDatabase("devicechannel.db", MODE_PRIVATE, null);
        // Fills mGroup and both lists before the adapter is attached in getViewElement.
        initData();
        getViewElement();
    }

    /**
     * Searches the visible rows. This finds any device, because collapsing removes only the deeper
     * channel rows after it, never a device row. Returns null if no row has that id.
     */
    private ListElement getParentById(int id) {
        for (ListElement element : mParentList) {
            if (element.getId() == id) {
                return element;
            }
        }
        return null;
    }

    private void getViewElement() {
        final ImageView backButton = (ImageView) findViewById(R.id.title_left_image);
        backButton.setBackgroundResource(R.drawable.title_btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteTreeActivity.this.setResult(RESULT_CANCELED);
                clear();
                finish();
            }
        });
        TextView titleCenter = (TextView) findViewById(R.id.title_center);
        Bundle data = getIntent().getExtras();
        titleCenter.setText(data.getString("groupName"));

        final ImageView rightButton = (ImageView) findViewById(R.id.title_right_image);
        rightButton.setBackgroundResource(R.drawable.title_ok_btn);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing picked, or the lists were already cleared: finish as cancelled without
                // touching the group.
                if (mTempList != null && !mTempList.isEmpty()) {
                    int size = mTempList.size();
                    for (int i = 0; i < size; i++) {
                        ListElement temp = mTempList.get(i);
                        // Device entries in mTempList are skipped; each channel is stored under
                        // its id with the label "channel name-device name", replacing any entry
                        // with the same id.
                        if (!temp.isMhasChild()) {
                            mGroup.getChannelMap().put(temp.getId(), temp.getName() + "-" + temp.getParentName());
                        }
                    }

                    // Persists the group with its map extended by the new channels.
                    GroupManager.instance().updateGroup(mGroup);
                    FavoriteTreeActivity.this.setResult(RESULT_OK);
                    clear();
                    FavoriteTreeActivity.this.finish();
                } else {
                    FavoriteTreeActivity.this.setResult(RESULT_CANCELED);
                    clear();
                    FavoriteTreeActivity.this.finish();
                }
            }
        });

        mListView = (ListView) findViewById(R.id.fav_list);
        mAdapter = new TreeViewAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new MyItemClickListener());
    }

    private void initData() {
        mGroup = GroupManager.instance().getGroupById(mGroupId);
        mSavedChannelIds = mGroup.getChannelMap();

        List<Device> devices = DeviceManager.instance().getAllDevice(0);
        for (Device device : devices) {
            ListElement parentElement = new ListElement(device.getId(), -1, device.getDeviceName(), false, true, -1,
                    null, 0, false, 1, 0, -1);
            mParentList.add(parentElement);
            mAllList.add(parentElement);

            List<Channel> channels = ChannelManager.instance().getChannelsByDid(device.getId());
            List<ListElement> previewList = new ArrayList<ListElement>();
            int channelSavedSum = 0;
            for (Channel channel : channels) {
                boolean isSaved = mSavedChannelIds.containsKey(channel.getId());
                int saveFlag = isSaved ? SAVED : 0;
                // Counts this device's saved channels; the count decides the device's own SAVED
                // flag below.
                channelSavedSum = saveFlag == SAVED ? ++channelSavedSum : channelSavedSum;

                ListElement element = new ListElement(channel.getId(), channel.getNum(), channel.getName(), true,
                        false, device.getId(), device.getDeviceName(), 1, false, 1, saveFlag, -1);
                element.setPreviewNum(channel.getPreviewNo());
                // 默认预览通道都放在前面
                if (channel.getPreviewNo() != -1) {
                    element.setPreviewNum(channel.getPreviewNo());
                    // Channels with a preview number go straight after their device, while the
                    // rest wait in previewList and are appended after them. For a device with
                    // channels A (no preview), B (preview number set) and C (no preview), the
                    // order is B, A, C.
                    mAllList.add(element);
                } else {
                    previewList.add(element);
                }
            }
            mAllList.addAll(previewList);

            // With preview support the device counts as fully saved only when its saved channels
            // exceed getChannelCount: with 4 channels, 5 saved gives SAVED and 4 gives 0. Without
            // preview support, 4 saved is enough.
            if (device.isSupportPreview()) {
                parentElement.setIsFavorite(channelSavedSum > device.getChannelCount() ? SAVED : 0);
            } else {
                parentElement.setIsFavorite(channelSavedSum >= device.getChannelCount() ? SAVED : 0);
            }
        }
    }

    /**
     * Handles row taps; only device rows expand or collapse, and a tap on a channel row changes
     * nothing here.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {

            ListElement parent = null;
            // Found before the toggle below, so this is the device that was expanded before this
            // tap, or null if none was.
            for (ListElement element : mParentList) {
                if (element.isExpanded()) {
                    parent = element;
                    break;
                }
            }

            current = null;
            // position indexes the visible rows, which match mParentList because the adapter draws
            // that list directly.
            current = mParentList.get(position);

            if (current.isMhasChild()) {
                // 视频设备
                if (current.isExpanded()) {
                    // 处于展开状态则将其关闭,移除该设备之后的channel
                    current.setExpanded(false);

                    List<ListElement> tmp = new ArrayList<ListElement>();
                    // Collects the rows after the device up to the next row at the same or a lower
                    // level, which is the next device or the end of the list.
                    for (int i = position + 1; i < mParentList.size(); i++) {
                        if (current.getLevel() >= mParentList.get(i).getLevel()) {
                            // 设备在最后一个位置
                            break;
                        }
                        tmp.add(mParentList.get(i));
                    }
                    mParentList.removeAll(tmp);
                } else {
                    // 展开某个子节点
                    current.setExpanded(true);
                    int level = current.getLevel() + 1;
                    // Walks mAllList backwards and inserts each child at position + 1, so the
                    // children end up in their mAllList order. Index 0 is skipped; initData always
                    // puts a device there, before its channels.
                    for (int i = mAllList.size() - 1; i > 0; i--) {
                        if (current.getId() == mAllList.get(i).getParent()) {
                            mAllList.get(i).setLevel(level);
                            mAllList.get(i).setExpanded(false);
                            mParentList.add(position + 1, mAllList.get(i));
                        }
                    }
                }
            }

            if (parent != null && parent.isExpanded()) {
                // 之前展开的设备不是当前节点，收起并移除该设备下所有通道
                if (!parent.isMhasParent() && !current.isMhasParent() && parent != current) {
                    parent.setExpanded(false);
                    // Looked up again because inserting the new channels may have moved this row.
                    int n = mParentList.indexOf(parent);
                    List<ListElement> tmp = new ArrayList<ListElement>();
                    for (int i = n + 1; i < mParentList.size(); i++) {
                        if (parent.getLevel() >= mParentList.get(i).getLevel()) {
                            break;
                        }
                        tmp.add(mParentList.get(i));
                    }
                    mParentList.removeAll(tmp);
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Decides whether a device should show as fully picked, from its channels in mTempList. A
     * channel with a preview number is not added to total, but any picked channel adds to
     * selected, so one extra pick is needed when a preview channel exists. With 4 plain channels
     * and 1 preview channel, 5 picks are needed; with 4 plain channels and no preview channel, 4
     * picks are enough.
     */
    private boolean isAllSelected(ListElement parent) {
        int state = 0;
        int selected = 0;
        int total = 0;
        boolean isPreviewExist = false;
        for (ListElement element : mAllList) {
            if (element.getParent() == parent.getId() && !element.isMhasChild()) {
                if (mTempList.contains(element)) {
                    ++selected;
                }
                if (element.previewNum != -1) {
                    isPreviewExist = true;
                } else {
                    ++total;
                }
            }
        }
        // 判断依据：视频通道中存在预览通道，选中状态 >= 视频通道数量 + 1：
        // 不存在预览通道，选中状态 >= 视频通道数量
        state = isPreviewExist ? ((selected >= total + 1) ? SELECTED : UNSELECTED)
                : ((selected >= total) ? SELECTED : UNSELECTED);
        return state == SELECTED;
    }

    // 修改选中状态
    private void selectChanged(boolean isSelected, ListElement element) {
        // Applies one check-icon tap, with isSelected true for a pick and false for an unpick. It
        // keeps mTempList and mCheckedItemList in step and refuses picks that would push
        // mCheckedItemList plus the group's saved channels past 256.
        boolean isParent = element.isMhasChild();
        List<ListElement> children = new ArrayList<ListElement>();
        if (isParent) {
            if (isSelected) {
                // 选中设备，选中该设备下的所有通道
                for (ListElement temp : mAllList) {
                    // 选中该设备下所有未收藏的通道
                    if (element.getId() == temp.getParent() && temp.getIsFavorite() == 0
                            && !mTempList.contains(temp)) {
                        children.add(temp);
                    }
                }
                // 达到添加上限,限制数据添加
                if (children.size() + mGroup.getChannelMap().size() + mCheckedItemList.size() > 256) {
                    // All or nothing: if adding every unpicked, unsaved channel of the device
                    // would pass 256, nothing is picked. With 200 saved, 50 picked and 7
                    // candidates, the total of 257 is over the cap and the tap is refused.
                    Toast.makeText(this, getString(R.string.fav_save_max_camera), 2000).show();
                    return;
                }
                // The children go into both lists; the device itself is added to mTempList further
                // down.
                mTempList.addAll(children);
                mCheckedItemList.addAll(children);

            } else {
                // 取消选中某个设备，则将该设备下的所有收藏状态为不选中的通道，删除
                for (ListElement temp : mAllList) {
                    // Saved channels were never picked, so only unsaved ones are removed; the
                    // device itself leaves mTempList at the end.
                    if (element.getId() == temp.getParent() && temp.getIsFavorite() == 0) {
                        mTempList.remove(temp);
                        mCheckedItemList.remove(temp);
                    }
                }
            }
        } else {
            // Device of this channel, looked up among the visible rows.
            ListElement parent = getParentById(element.getParent());
            if (isSelected) {
                // Added before the select-all check so that isAllSelected counts this channel.
                mTempList.add(element);
                // 判断是否将父节点达到全选状态
                if (isAllSelected(parent) && !mTempList.contains(parent)) {
                    // children now holds the device, so a later cap refusal can take it out again.
                    children.add(parent);
                    mTempList.addAll(children);
                }
            } else {
                // 取消选择通道时，父节点不再全选，将其从选中列表中移除
                mTempList.remove(parent);
                mCheckedItemList.remove(parent);
            }
        }

        if (isSelected) {
            if (isParent) {
                // 如果是选择设备
                if (mCheckedItemList.size() + mGroup.getChannelMap().size() > 256) {
                    Toast.makeText(this, getString(R.string.fav_save_max_camera), 2000).show();
                    return;
                }
            } else {
                // 选择的是 Channel
                if (mCheckedItemList.size() + mGroup.getChannelMap().size() >= 256) {
                    // 取消
                    mTempList.remove(element);
                    // Undoes the early add of the channel and of its device, if the device had
                    // just become fully picked. The check uses >= because the new channel is not
                    // yet in mCheckedItemList: 200 saved plus 56 picked already blocks a 257th.
                    mTempList.removeAll(children);
                    
                    Toast.makeText(this, getString(R.string.fav_save_max_camera), 2000).show();
                    return;
                }
            }

            // A channel was already added above, so this check stops a second copy; a device is
            // added here.
            if (!mTempList.contains(element)) {
                mTempList.add(element);
            }
            // Devices are never counted against the cap.
            if (!isParent) {
                mCheckedItemList.add(element);
            }
        } else {
            // Removes the element from both lists; a device was never in mCheckedItemList, so that
            // removal changes nothing.
            mTempList.remove(element);
            mCheckedItemList.remove(element);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Draws mParentList rows. The left icon shows the expand state for devices and a camera for
     * channels; the right icon shows SAVED, SELECTED or UNSELECTED.
     */
    private class TreeViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int mSavedIcon = R.drawable.favorite_selectadded_h;
        private int mSelectedIcon = R.drawable.favorite_selectadd_h;
        private int mUnSelectedIcon = R.drawable.favorite_selectadd;
        private int mExpandIcon = R.drawable.cameralist_downopen_select;
        private int mUnExpandIcon = R.drawable.cameralist_rightopen_select;
        private int mChannelIcon = R.drawable.cameralist_camera1_select;

        public TreeViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // mParentList is null after clear(), which can run while the list is still asking for
            // rows.
            return mParentList == null ? 0 : mParentList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the element; the click handlers read mParentList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.device_item, null);
                // The row is marked non-clickable, leaving taps on it to the list's item click
                // listener.
                convertView.setClickable(false);
                holder = new ViewHolder();
                holder.leftIcon = (ImageView) convertView.findViewById(R.id.device_icon);
                holder.title = (TextView) convertView.findViewById(R.id.device_item_desc);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.device_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ListElement l = mParentList.get(position);
            if (!l.isMhasParent()) {
                // 为设备
                if (l.isExpanded()) {
                    holder.leftIcon.setBackgroundResource(mExpandIcon);
                } else {
                    holder.leftIcon.setBackgroundResource(mUnExpandIcon);
                }
            } else {
                holder.leftIcon.setBackgroundResource(mChannelIcon);
            }
            holder.title.setText(l.getName());

            // SAVED takes priority over a pick, so a saved element shows as saved even if it is in
            // mTempList.
            if (l.getIsFavorite() == SAVED) {
                // 已收藏状态
                holder.checkIcon.setBackgroundResource(mSavedIcon);
                holder.checkIcon.setTag(SAVED);

            } else if (mTempList.contains(l)) {
                // 选中状态
                holder.checkIcon.setBackgroundResource(mSelectedIcon);
                holder.checkIcon.setTag(SELECTED);
            } else {
                // 非选中状态
                holder.checkIcon.setBackgroundResource(mUnSelectedIcon);
                holder.checkIcon.setTag(UNSELECTED);
            }
            // A new listener is set on each bind because recycled rows change element. The tag set
            // just above picks the action, and SAVED rows fall to the default case and ignore
            // taps.
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch ((Integer) v.getTag()) {
                    case SELECTED:
                        selectChanged(false, l);
                        break;
                    case UNSELECTED:
                        selectChanged(true, l);
                        break;
                    default:
                        break;
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView leftIcon, checkIcon;

            TextView title;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the lists are dropped.
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
            mDB = null;
        }
        clear();
        super.onDestroy();
    }
}
