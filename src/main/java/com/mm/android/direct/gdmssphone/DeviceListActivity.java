/*
 * Shows a tree of channels in two sections, favorite groups and local devices, and returns the
 * user's pick to the caller through setResult. initData reads groups, devices and channels from
 * the database managers into three lists: mAllList holds every element, mParentList the titles,
 * groups and devices, and mShowList the visible rows, at first only non-channel nodes. A row click
 * expands a node by copying its children from mAllList into mShowList. In multi mode each toggle
 * runs through upDateChannelState, which keeps a three-state check on parents and mirrors a
 * channel's state onto its other copy, since one channel can appear under both a group and its
 * device. In single mode a click returns the channel at once for live and emap sources, or for
 * playback sources first opens DateActivity and finishes in onActivityResult. onCreate must read
 * the intent extras and call initData before getViewElement, which reads the mode, the source and
 * the selected count.
 */
package com.mm.android.direct.gdmssphone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.devicemanager.DeviceTypeActivity;
import com.mm.android.direct.gdmssphone.ListElement.SELECT_STATE;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.Group;
import com.mm.db.GroupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads its mode from the "type" extra and its caller kind from the "source" extra; neither
 * changes after onCreate.
 */
public class DeviceListActivity extends BaseActivity
{

    /**
     * Result code the add-device screen may return; onActivityResult then passes that screen's
     * data on to this activity's caller with result code 1 and closes.
     */
    public static final int RESULT_STARTPREVIEW = 101;

    /**
     * Rows currently displayed, in screen order; MyAdapter reads only this list, and expanding or
     * collapsing inserts or removes channel rows here while mAllList keeps them all.
     */
    private List<ListElement> mShowList = new ArrayList<ListElement>();
    /**
     * Section titles, groups and devices only; getParentById searches it to find a channel's
     * parent, and the row click scans it for the node that is expanded.
     */
    private List<ListElement> mParentList = new ArrayList<ListElement>();
    /**
     * Every element built by initData, including channels of collapsed nodes; the same channel id
     * can occur twice, once under a favorite group and once under its device.
     */
    private List<ListElement> mAllList = new ArrayList<ListElement>();
    /**
     * Element of the last row click; onActivityResult reads it after DateActivity returns, so it
     * must still point to the chosen channel then.
     */
    private ListElement mCurrentElement;
    private MyAdapter mAdapter;
    private ListView mListView;

    /**
     * Request code for the add-device screen, told apart from the DateActivity request, which uses
     * 0.
     */
    private final static int ADDDEVICELOCAL = 100;

    /**
     * DEVICE and GROUP serve as sentinel parent ids for section titles, device nodes and group
     * nodes; TITLE is the id of both section header rows, which the click handler and the adapter
     * check for.
     */
    private final static int DEVICE = -2; // 本地设备
    private final static int GROUP = -3; // 资源组
    private final static int TITLE = -4; // 版本签标题

    /**
     * Values compared with the "source" extra: live enables the add button and preview channels,
     * live and emap return a channel directly, and playback and playpitcure go through
     * DateActivity.
     */
    public static final String SOURCE_LIVE = "live";
    public static final String SOURCE_PLAYBACK = "playback";
    public static final String SOURCE_PLAYPITCURE = "playpitcure";
    public static final String SOURCE_EMAP = "emap";

    /**
     * Values compared with the "type" extra; only TYPE_MULTI turns on checkboxes and shows the
     * start-preview button, and any other value, null included, takes the single-selection path.
     */
    public static final String TYPE_SINGLE = "singleopen";
    public static final String TYPE_MULTI = "multiopen";

    /** 请求来源 */
    private String mSource;
    /** 任务类型 */
    private String mType;
    /** 已经在电视墙上播放的通道集合 */
    private List<Integer> mOpendList;
    /**
     * Replaced on every getView bind; each row's check icon gets its own CBoxClickListener bound
     * to that row's element.
     */
    private View.OnClickListener mCBoxClickListener;

    /**
     * Set on the first start-preview tap and never reset, so a second tap before the activity
     * closes sends no second result.
     */
    private boolean mHasStartPreview = false;
    private LinearLayout mBtnStartPreview;
    private TextView mTextStartPreview;

    /**
     * Clears the selection of the zero channels, as ChannelManager returns them, of the device
     * owning channelId; refreshSameChannel copies each change to the other copies and their
     * parents, and nothing happens if no device owns the id.
     */
    private void checkZeroChannelHasSelectedById(int channelId)
    {
    	Device deviceByChannelID = DeviceManager.instance().getDeviceByChannelID(channelId);
    	if(deviceByChannelID != null)
    	{
    		List<Channel> lChannels = ChannelManager.instance().getZeroChannelsByDid(deviceByChannelID.getId());
            for(ListElement item : mAllList)
            {
            	for(Channel channel : lChannels)
            	{
            		// Only leaves are touched, so a device or group node that shares the numeric
            		// id is left alone.
            		if(channel.getId() == item.getId() && !item.isMhasChild())
            		{
            			item.setSelectState(SELECT_STATE.NO_SELECTED);
            			refreshSameChannel(item);
            		}
            	}
            }
    	}
    }
    
    /**
     * Empties and drops all three lists so the adapter reports 0 rows; it runs before finish and
     * again from onDestroy, where the null checks let the second call pass without work.
     */
    private void clear()
    {
        if (null != mShowList)
        {
            mShowList.clear();
            mShowList = null;

            // Notifying after mShowList is null makes getCount return 0, so the list shows nothing
            // while the activity closes.
            if (null != mAdapter)
            {
                mAdapter.notifyDataSetChanged();
            }
        }

        if (null != mAllList)
        {
            mAllList.clear();
            mAllList = null;
        }

        if (null != mParentList)
        {
            mParentList.clear();
            mParentList = null;
        }

        mCurrentElement = null;
        System.gc();
    }

    /**
     * 获取指定父节点的子节点的数量
     * 
     * @param parent
     *            父节点
     * @return int
     */
    private int getChildCount(ListElement parent)
    {
        // Matches children by parent id and favorite flag, so a group and a device with equal ids
        // stay apart; preview entries (previewNum not -1) are left out, and children already
        // selected are counted too.
        int count = 0;

        for (ListElement it : mAllList)
        {
            if (parent.getId() == it.getParent() && parent.getIsFavorite() == it.getIsFavorite())
            {
                if (it.previewNum == -1)
                {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * 获取指定的一组子通道的集合
     * 
     * @param parentID
     *            父节点ID
     * @return ArrayList<ListElement>
     */
    private ArrayList<ListElement> getChildElements(int parentID, int type)
    {
        // Returns the non-preview children of parentID within one section (type 1 for group
        // entries, 0 for device entries, as initData passes them), in mAllList order.
        ArrayList<ListElement> list = new ArrayList<ListElement>();
        for (ListElement it : mAllList)
        {
            if (parentID == it.getParent() && type == it.getIsFavorite() && it.previewNum == -1)
            {
                list.add(it);
            }
        }
        return list;
    }

    /**
     * 根据父节点状态得到子节点状态
     * 
     * @param parent
     *            父节点
     * @return SELECT_STATE
     */
    private SELECT_STATE getChildStateByParentState(ListElement parent)
    {
        // HALF_SELECTED maps to NO_SELECTED, so only a fully checked parent checks its children.
        return (parent.getSelectState() == SELECT_STATE.ALL_SELECTED) ? SELECT_STATE.ALL_SELECTED
                : SELECT_STATE.NO_SELECTED;
    }

    /**
     * 根据子节点得到对应父节点
     * 
     * @param child
     *            子节点
     * @return ListElement
     */
    private ListElement getParentById(ListElement child)
    {
        // Searches mParentList only, by parent id and favorite flag; returns null for a child with
        // no listed parent, and callers then skip the update.
        for (ListElement it : mParentList)
        {
            if (it.getId() == child.getParent() && it.getIsFavorite() == child.getIsFavorite())
            {
                return it;
            }
        }

        return null;
    }

    /**
     * 根据父节点旗下的子节点的选择状态确定父节点状态
     * 
     * @param parentID
     *            父节点ID
     * @return SELECT_STATE
     */
    private SELECT_STATE getParentSelectedState(int parentID, int type)
    {
        // Counts selected leaves among the children from getChildElements, so preview children
        // count toward neither side. Example: 3 children with 2 selected give HALF_SELECTED, 3 of
        // 3 give ALL_SELECTED, and no children at all give NO_SELECTED.
        int count = 0;
        ArrayList<ListElement> childList = getChildElements(parentID, type);

        for (ListElement it : childList)
        {
            if (it.getParent() == parentID && it.getIsFavorite() == type)
            {
                if (!it.isMhasChild())
                {
                    if (it.previewNum == -1)
                    {
                        if (isSelected(it))
                        {
                            count++;
                        }
                    }
                }
            }
        }

        return (count == 0) ? SELECT_STATE.NO_SELECTED : ((count > 0 && count < childList.size()) ? SELECT_STATE.HALF_SELECTED
                : SELECT_STATE.ALL_SELECTED);
    }

    /**
     * 统计已经选择的通道ID
     * 
     * @return ArrayList<Integer>
     */
    private ArrayList<Integer> getSelectedChannels()
    {
        // Collects distinct ids of selected leaves and skips favorite-group copies (flag 1), so a
        // channel listed in a group and under its device counts once. Where a device copy exists,
        // a selection made in a group still counts, because refreshSameChannel updates that copy.
        // This count drives the 256 limit, the button label and the "gIds" result.
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (ListElement it : mAllList)
        {
            if (!it.isMhasChild())
            {
                if (isSelected(it))
                {
                    if (it.getIsFavorite() != 1)
                    {
                        if (!list.contains(it.getId()))
                        {
                            list.add(it.getId());
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Sets up the title bar, the list and the start-preview button; it reads mSource, mType and
     * the current selection, so it must run after those are set and after initData has filled
     * mAllList.
     */
    private void getViewElement()
    {
        ImageView left = (ImageView) findViewById(R.id.title_left_image);
        left.setBackgroundResource(R.drawable.title_btn_back);
        left.setVisibility(View.INVISIBLE);
        findViewById(R.id.title_left_image).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.common_dev_list);
        ImageView right = (ImageView) findViewById(R.id.title_right_image);
        right.setBackgroundResource(R.drawable.title_add_btn);
        findViewById(R.id.title_right_image).setVisibility(View.GONE);

        // The rows come from mShowList, which initData has already filled.
        mListView = (ListView) findViewById(R.id.list_tree);
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new DevcieItemClickListener());

        // 后退
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                DeviceListActivity.this.finish();
            }
        });

        // 添加本地设备按钮
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(DeviceListActivity.this, DeviceTypeActivity.class);
                // The result comes back in onActivityResult under ADDDEVICELOCAL, either to
                // rebuild the tree or to pass on a start-preview result.
                startActivityForResult(intent, ADDDEVICELOCAL);
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            }
        });
        // Only the live source may add devices; INVISIBLE keeps the button's space in the title
        // bar.
        if (!SOURCE_LIVE.equals(mSource))
        {
            right.setVisibility(View.INVISIBLE);
        }

        // 开始预览
        mBtnStartPreview = (LinearLayout) findViewById(R.id.start_parent);
        mTextStartPreview = (TextView) findViewById(R.id.start_preview);
        // Channels preselected from the "openChannels" extra already count here, so the label can
        // start above zero.
        int selelcedSize = getSelectedChannels().size();
        String text = getString(R.string.dev_start_preview) + "(" + selelcedSize + ")";
        mTextStartPreview.setText(text);
        // Outside multi mode the button's visibility is left as the layout sets it.
        if (null != mType && mType.equals(TYPE_MULTI))
        {
            mBtnStartPreview.setVisibility(View.VISIBLE);

            if (0 == selelcedSize)
            {
                mBtnStartPreview.setEnabled(false);
                mBtnStartPreview.setAlpha(0.5f);
            }
        }
        mBtnStartPreview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mHasStartPreview)
                {
                    return;
                }
                else
                {
                    mHasStartPreview = true;
                }

                ArrayList<Integer> gIds = getSelectedChannels();
                int size = gIds.size();
                // With nothing selected, no result is set and the activity stays open.
                if (0 == size)
                {
                    mHasStartPreview = true;
                    return;
                }
                Intent data = new Intent();
                // The caller receives the distinct selected channel ids under "gIds", with result
                // code 1.
                data.putIntegerArrayListExtra("gIds", gIds);
                setResult(1, data);
                clear();
                finish();
            }
        });
    }

    /**
     * Rebuilds the whole tree from the database, so it can run again after a device is added; all
     * nodes start collapsed, and mShowList holds only titles, groups and devices.
     */
    private void initData()
    {
        mShowList.clear();
        mAllList.clear();
        mParentList.clear();

        // 我的收藏
        ListElement rootFavorite = new ListElement(TITLE, -1, getString(R.string.fun_favorite), false, true, DEVICE, null, 0, false, 1, 0, -1);
        mShowList.add(rootFavorite);
        mAllList.add(rootFavorite);
        mParentList.add(rootFavorite);

        List<Group> groups = GroupManager.instance().getAllGroups();
        for (Group group : groups)
        {
            List<Channel> channels = GroupManager.instance().getChannels(group);
            // Groups with no channels are skipped and get no row.
            if (channels.size() > 0)
            {
                ListElement groupEl = new ListElement(group.getGroupId(), -1, group.getGroupName(), false, true, GROUP, null, 0, false, 1, 1, group.getGroupId());
                mShowList.add(groupEl);
                mAllList.add(groupEl);
                mParentList.add(groupEl);

                boolean flag = false;
                for (Channel channel : channels)
                {
                    ListElement ele = new ListElement(channel.getId(), channel.getNum(), channel.getName(), true, false, group.getGroupId(), group.getGroupName(), 1, false,
                            1, 1, group.getGroupId());

                    // A channel listed in the "openChannels" extra starts checked.
                    if (isChannelSelected(channel.getId()))
                    {
                        ele.setSelectState(SELECT_STATE.ALL_SELECTED);
                    }
                    else
                    {
                        ele.setSelectState(SELECT_STATE.NO_SELECTED);
                    }

                    int previewNo = channel.getPreviewNo();
                    // Channels with a preview number are kept only for the live source, where the
                    // number is stored on the element; for other sources they are dropped, and
                    // flag stays false if every channel of the group was dropped.
                    if (previewNo != -1)
                    {
                    	if (SOURCE_LIVE.equals(mSource))
                    	{
                    		ele.setPreviewNum(previewNo);
                            flag = true;
                            mAllList.add(ele);
                    	}
                    }
                    else
                    {
                        flag = true;
                        mAllList.add(ele);
                    }
                }
                // A group whose channels were all dropped is taken out of all three lists again.
                if (!flag)
                {
                    mShowList.remove(groupEl);
                    mAllList.remove(groupEl);
                    mParentList.remove(groupEl);
                }
                // Computed from the group's non-preview children, so a group whose channels are
                // all preselected starts fully checked.
                groupEl.setSelectState(getParentSelectedState(group.getGroupId(), 1));
            }
        }

        // 本地设备
        ListElement rootDevice = new ListElement(TITLE, -1, getString(R.string.fun_device), false, true, DEVICE, null, 0, false, 1, 0, -1);
        mShowList.add(rootDevice);
        mAllList.add(rootDevice);
        mParentList.add(rootDevice);

        List<Device> devices = DeviceManager.instance().getAllDevice(0);
        for (Device device : devices)
        {
            ListElement ele = new ListElement(device.getId(), -1, device.getDeviceName(), false, true, DEVICE, null, 0, false, 1, 0, -1);
            mShowList.add(ele);
            mAllList.add(ele);
            mParentList.add(ele);

            List<Channel> channels = ChannelManager.instance().getChannelsByDid(device.getId());
            List<ListElement> ellisttmp = new ArrayList<ListElement>();
            for (Channel channel : channels)
            {
                ListElement eltmp = new ListElement(channel.getId(), channel.getNum(), channel.getName(), true, false, device.getId(), device.getDeviceName(), 1, false,
                        1, 0, -1);

                if (isChannelSelected(channel.getId()))
                {
                    eltmp.setSelectState(SELECT_STATE.ALL_SELECTED);
                }
                else
                {
                    eltmp.setSelectState(SELECT_STATE.NO_SELECTED);
                }

                // Preview channels go straight into mAllList while the rest wait in ellisttmp, so
                // a device's preview entries come before its other channels in mAllList and
                // therefore in the expanded list.
                int previewNo = channel.getPreviewNo();
                if (previewNo != -1)
                {
                	if (SOURCE_LIVE.equals(mSource))
                	{
                        eltmp.setPreviewNum(previewNo);
                        mAllList.add(eltmp);
                	}
                }
                else
                {
                    ellisttmp.add(eltmp);
                }
            }
            mAllList.addAll(ellisttmp);
            // The parent state is set only after all children are in mAllList, because
            // getParentSelectedState reads them from there.
            ele.setSelectState(getParentSelectedState(device.getId(), 0));
        }
    }

    /**
     * 判断通道是否已经在电视墙上播放了
     * 
     * @param channelId
     * @return boolean
     */
    private boolean isChannelSelected(int channelId)
    {
        // Linear scan of the ids from the "openChannels" extra; id unboxes for the comparison with
        // the int, so values are compared, not references.
        for (Integer id : mOpendList)
        {
            if (id == channelId)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断一个节点是否已经被选择
     * 
     * @param data
     *            节点
     * @return boolean
     */
    private boolean isSelected(ListElement data)
    {
        // Only ALL_SELECTED counts; a HALF_SELECTED parent is treated as not selected.
        return (data.getSelectState() == SELECT_STATE.ALL_SELECTED) ? true : false;
    }

    /**
     * 刷新父节点的状态（半选或全选）
     * 
     * @param element
     *            子节点
     * @return void
     */
    private void refreshParentStatus(ListElement element)
    {
        // Recomputes the three-state check of the element's parent from all of that parent's
        // children.
        int id = element.getParent();
        int type = element.getIsFavorite();
        ListElement parent = getParentById(element);
        if (null != parent)
        {
            parent.setSelectState(getParentSelectedState(id, type));
        }
    }

    /**
     * 刷新同一通道的多个展现菜单状态
     * 
     * @param element
     *            某个展现菜单
     * @return void
     */
    private void refreshSameChannel(ListElement element)
    {
        // Copies element's state to every other leaf with the same channel id, in either section,
        // and recomputes each copy's parent; it does not recurse, and element's own parent is left
        // to the caller.
        for (ListElement it : mAllList)
        {
            if (element != it && element.getId() == it.getId() && !it.isMhasChild())
            {
                it.setSelectState(element.getSelectState());
                refreshParentStatus(it);
            }
        }
    }

    /**
     * 将父节点下的子节点状态与父节点进行同步（即父节点状态，确定子节点状态）
     * 
     * @param parent
     * @return void
     */
    private void syncPrarentElement(ListElement parent)
    {
        // Pushes the parent's state onto each child in the same section, then mirrors each changed
        // child to its copies in the other section.
        List<ListElement> list = new ArrayList<ListElement>();
        for (ListElement it : mAllList)
        {
            int type = parent.getIsFavorite();
            if (parent.getId() == it.getParent() && type == it.getIsFavorite())
            {
                // A preview child keeps its state when the parent becomes checked, but is cleared
                // when the parent is cleared, because the child state then comes out as
                // NO_SELECTED.
                if (it.previewNum != -1)
                {
                    if (isSelected(parent))
                    {
                        // preview channels are not selected together with the parent
                        continue;
                    }
                }
                it.setSelectState(getChildStateByParentState(parent));
                list.add(it);
            }
        }

        // loop to sync other child
        for (ListElement et : list)
        {
            refreshSameChannel(et);
        }

    }

    /**
     * 更新通道状态
     * 
     * @param element
     *            节点
     * @return void
     */
    private void upDateChannelState(ListElement element)
    {
        // A node without a parent toggles all its children, and a channel toggles only itself;
        // checking is refused with a toast when the total would pass 256.
        if (!element.isMhasParent())
        {
            // parent node, sync child element states
            if (isSelected(element))
            {
                element.setSelectState(SELECT_STATE.NO_SELECTED);
                syncPrarentElement(element);
            }
            else
            {
                // The limit check adds every non-preview child, checked or not, to the current
                // total: with 250 selected and a device of 8 children, 2 of them already checked,
                // 8 + 250 = 258 is refused although only 6 would be new.
                int totalCount = getChildCount(element);
                int selectedCount = getSelectedChannels().size();

                if ((totalCount + selectedCount) <= 256)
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
            // channel node
            if (isSelected(element))
            {
                element.setSelectState(SELECT_STATE.NO_SELECTED);
            }
            else
            {
            	// Checking a preview channel first clears its device's zero channels; this runs
            	// before the count, so the freed slots are not counted.
            	if(element.previewNum != -1)
            	{
            		checkZeroChannelHasSelectedById(element.getId());
            	}

            	// One more channel must keep the total at or below 256: 255 selected allows it,
            	// while 256 shows the toast and leaves the element unchecked.
            	int selectedCount = getSelectedChannels().size();
                if ((selectedCount + 1) <= 256)
                {
                    element.setSelectState(SELECT_STATE.ALL_SELECTED);
                }
                else
                {
                	showToast(R.string.preview_atmost_open_max_camera);
                }
            }
            // Parent first, then the copies in the other section, so both sections show the new
            // state.
            refreshParentStatus(element);
            refreshSameChannel(element);
        }
        // The label count and the button state follow the new selection before the list redraws.
        updateConfirnText();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Disables and dims the start-preview button at zero selections and shows the count in its
     * label; for example, 3 selected gives the start-preview text followed by (3).
     */
    private void updateConfirnText()
    {
        int selelcedSize = getSelectedChannels().size();
        if (0 == selelcedSize)
        {
            mBtnStartPreview.setEnabled(false);
            mBtnStartPreview.setAlpha(0.5f);
        }
        else
        {
            mBtnStartPreview.setEnabled(true);
            mBtnStartPreview.setAlpha(1.0f);
        }

        String text = getString(R.string.dev_start_preview) + "(" + selelcedSize + ")";
        mTextStartPreview.setText(text);
    }

    /**
     * 获取返回结果
     * 
     * @param requestCode
     *            请求码
     * @param resultCode
     *            返回码
     * @param data
     *            返回数据
     * @return void
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Two screens return here: the add-device screen under ADDDEVICELOCAL, and DateActivity,
        // whose return is any other request with RESULT_OK and non-null data.
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == ADDDEVICELOCAL) && data != null)
        {
            if (resultCode == RESULT_STARTPREVIEW)
            {
                setResult(1, data);
                clear();
                finish();
            }
            else if (resultCode == RESULT_OK)
            {
                // A device may have been added, so the tree is rebuilt; every node comes back
                // collapsed because all the elements are new.
                initData();
                mAdapter.notifyDataSetChanged();
            }
        }
        else if ((resultCode == RESULT_OK) && data != null)
        {
            // Defaults to 1 when no device owns the channel; otherwise the device's playback type
            // is sent back as "subType".
            int playbackType = 1;
            Device device = DeviceManager.instance().getDeviceByChannelID(mCurrentElement.getId());
            if(device != null)
            {
            	playbackType = device.getPlaybackType(); 
            }
            data.putExtra("subType", playbackType);
            // mCurrentElement is the channel row tapped before DateActivity started; its details
            // are added to the data DateActivity returned.
            data.putExtra("channelId", mCurrentElement.getId());
            data.putExtra("channelNum", mCurrentElement.getNum());
            data.putExtra("channelName", mCurrentElement.getName());
            data.putExtra("deviceName", mCurrentElement.getParentName());
            setResult(RESULT_OK, data);
            clear();
            finish();
        }
    }

    /**
     * 该Activity被系统第一次创建时调用的方法。
     * 
     * @param Bundle
     *            savedInstanceState
     * @return void
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The intent extras are read before initData, which needs mOpendList and mSource, and
        // initData runs before getViewElement, which counts the selection.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.device_channel_list);
        getWindow().setBackgroundDrawable(null);

        Intent intent = this.getIntent();
        mOpendList = intent.getIntegerArrayListExtra("openChannels");
        mType = intent.getStringExtra("type");
        mSource = intent.getStringExtra("source");

        initData();
        getViewElement();
    }

    /** 当该Activity被销毁时回调该方法。 */
    @Override
    protected void onDestroy()
    {
        // Closes the shared database helper, then drops the lists; clear may already have run
        // before finish, and its null checks allow that.
        DBHelper.instance().close();

        clear();

        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Binds the rows of mShowList, each of which is a section title, a group or device node, or a
     * channel.
     */
    private class MyAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        private int mCollapseIcon = R.drawable.cameralist_rightopen_select;
        private int mExpandIcon = R.drawable.cameralist_downopen_select;
        private int mChannelIcon = R.drawable.cameralist_camera1_select;
        private int mSelectedIcon = R.drawable.cameralist_body_check_h;
        private int mHalfSelectedIcon = R.drawable.cameralist_body_checkhalf_n;
        private int mUnSelectedIcon = R.drawable.cameralist_body_check_n;

        public MyAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            // Returns 0 once clear has set mShowList to null.
            return (mShowList == null) ? 0 : mShowList.size();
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

        /**
         * A recycled row keeps the previous row's settings, so every visibility, padding, color
         * and background is reset first and then adjusted by row kind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.device_item, null);

                holder = new ViewHolder();
                holder.maginIcon = (ImageView) convertView.findViewById(R.id.device_magin);
                holder.leftIcon = (ImageView) convertView.findViewById(R.id.device_icon);
                holder.title = (TextView) convertView.findViewById(R.id.device_item_desc);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.device_arrow);
                holder.titleEx = (TextView) convertView.findViewById(R.id.device_item_desc_ex);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            ListElement info = mShowList.get(position);

            holder.title.setText(info.getName());
            // A fresh listener per bind ties the check icon to this row's element and replaces the
            // one left on the recycled row.
            mCBoxClickListener = new CBoxClickListener(info);
            holder.checkIcon.setOnClickListener(mCBoxClickListener);
            holder.maginIcon.setVisibility(View.GONE);
            holder.leftIcon.setVisibility(View.VISIBLE);
            holder.leftIcon.setPadding(0, holder.leftIcon.getPaddingTop(), 0, holder.leftIcon.getPaddingBottom());
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.title.setTextColor(getResources().getColorStateList(R.color.camerlist_text_selector));
            holder.titleEx.setVisibility(View.GONE);

            convertView.setBackgroundResource(R.drawable.cameralist_list_bg_selector);

            int verticalPs = getResources().getDimensionPixelOffset(R.dimen.device_item_top_padding);
            int HorizontalPs = getResources().getDimensionPixelOffset(R.dimen.device_item_left_padding);

            convertView.setPadding(HorizontalPs, verticalPs, HorizontalPs, verticalPs);

            // Header rows get no icons, black text, the divider background and half the left
            // padding.
            if (info.getId() == TITLE)
            {
                holder.leftIcon.setVisibility(View.GONE);
                holder.title.setText(info.getName());
                holder.title.setTextColor(Color.BLACK);
                holder.checkIcon.setVisibility(View.GONE);
                convertView.setBackgroundResource(R.drawable.cameralist_body_listdividebg_h);
                convertView.setPadding((HorizontalPs / 2), 0, 0, 0);
            }
            else
            {
                // Group and device nodes show the expand or collapse arrow according to their
                // expanded flag.
                if (!info.isMhasParent())
                {
                    // Check icons appear only in multi mode, for nodes and channels alike.
                    if (null != mType && mType.equals(TYPE_MULTI))
                    {
                        holder.checkIcon.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.checkIcon.setVisibility(View.GONE);
                    }

                    if (info.isExpanded())
                    {
                        holder.leftIcon.setBackgroundResource(mExpandIcon);
                    }
                    else
                    {
                        holder.leftIcon.setBackgroundResource(mCollapseIcon);
                    }
                }
                else
                {
                    if (null != mType && mType.equals(TYPE_MULTI))
                    {
                        holder.checkIcon.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.checkIcon.setVisibility(View.GONE);
                    }

                    holder.maginIcon.setVisibility(View.INVISIBLE);
                    holder.leftIcon.setBackgroundResource(mChannelIcon);

                    // Channels listed under a favorite group also show the name of their owning
                    // device, when one is found.
                    if (info.getIsFavorite() == 1)
                    {
                        Device dev = DeviceManager.instance().getDeviceByChannelID(info.getId());
                        if(dev != null)
                        {
                            holder.titleEx.setVisibility(View.VISIBLE);
                            holder.titleEx.setText(dev.getDeviceName());
                        }
                    }
                }

                // The icon follows the three-state selection, and any other state is drawn as
                // unchecked.
                switch (info.getSelectState())
                {
                case ALL_SELECTED:
                    holder.checkIcon.setBackgroundResource(mSelectedIcon);
                    break;

                case HALF_SELECTED:
                    holder.checkIcon.setBackgroundResource(mHalfSelectedIcon);
                    break;

                case NO_SELECTED:
                    holder.checkIcon.setBackgroundResource(mUnSelectedIcon);
                    break;

                default:
                    holder.checkIcon.setBackgroundResource(mUnSelectedIcon);
                    break;

                }
            }
            return convertView;
        }
    }

    /**
     * Holds the row's views in the row tag, so recycled rows skip findViewById.
     */
    class ViewHolder
    {
        ImageView maginIcon;
        ImageView leftIcon;
        TextView title;
        ImageView checkIcon;
        TextView titleEx;
    }

    /**
     * Handles row taps: nodes expand or collapse, and channels are toggled in multi mode or picked
     * in single mode.
     */
    class DevcieItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int firstVisibleItem, long arg3)
        {
            // A tap that UIUtility judges too soon after the last one is ignored.
            if (UIUtility.isFastDoubleClick())
            {
                return;
            }

            mCurrentElement = mShowList.get(firstVisibleItem);
            if (mCurrentElement.getId() == TITLE)
            {
                return;
            }

            // Remembers the node that was expanded before this tap, so it can be collapsed once
            // the tapped node opens.
            ListElement oldExpanded = null;
            for (ListElement element : mParentList)
            {
                if (element.isExpanded())
                {
                    oldExpanded = element;
                    break;
                }
            }

            if (mCurrentElement.isMhasChild())
            {
                // this is device node
                if (mCurrentElement.isExpanded())
                {
                    // Removes the rows after the node that sit at a deeper level, stopping at the
                    // first row at the node's level or above, which is the next node or header.
                    mCurrentElement.setExpanded(false);
                    List<ListElement> deleteElement = new ArrayList<ListElement>();
                    int listSize = mShowList.size();
                    for (int i = firstVisibleItem + 1; i < listSize; i++)
                    {
                        if (mCurrentElement.getLevel() < mShowList.get(i).getLevel())
                        {
                            deleteElement.add(mShowList.get(i));
                        }
                        else
                        {
                            break;
                        }
                    }
                    mShowList.removeAll(deleteElement);

                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    mCurrentElement.setExpanded(true);
                    // newChilds is the same list object as mShowList, so the inserts show up
                    // directly.
                    List<ListElement> newChilds = mShowList;
                    int level = mCurrentElement.getLevel() + 1;
                    int listSize = mAllList.size();
                    // Walks mAllList backwards and inserts each child right after the node, which
                    // leaves the children in mAllList order; index 0, the favorites header, is
                    // never a child, so the loop stops before it.
                    for (int i = listSize - 1; i > 0; i--)
                    {
                        int type = mCurrentElement.getIsFavorite();
                        if (mCurrentElement.getId() == mAllList.get(i).getParent() && mAllList.get(i).getIsFavorite() == type)
                        {
                            // Children get the node's level plus one, which the collapse loop
                            // relies on.
                            mAllList.get(i).setLevel(level);
                            mAllList.get(i).setExpanded(false);
                            newChilds.add(firstVisibleItem + 1, mAllList.get(i));
                        }
                    }
                }

                // Keeps only one top-level node open by removing the child rows of a node expanded
                // earlier; indexOf runs after the insert because the new rows may have shifted it.
                if (null != oldExpanded && oldExpanded.isExpanded() && !oldExpanded.isMhasParent() && !mCurrentElement.isMhasParent())
                {
                    if (oldExpanded != mCurrentElement)
                    {
                        // collapse the previously expanded node
                        oldExpanded.setExpanded(false);
                        List<ListElement> oldDeleteElement = new ArrayList<ListElement>();
                        int oldIndex = mShowList.indexOf(oldExpanded);
                        for (int i = oldIndex + 1; i < mShowList.size(); i++)
                        {
                            if (oldExpanded.getLevel() < mShowList.get(i).getLevel())
                            {
                                oldDeleteElement.add(mShowList.get(i));
                            }
                            else
                            {
                                break;
                            }
                        }
                        mShowList.removeAll(oldDeleteElement);
                    }
                }
                // scroll to the clicked node
                for (ListElement element : mShowList)
                {
                    if (mCurrentElement == element)
                    {
                        int position = mShowList.indexOf(element);
                        mListView.setSelection(position);
                        break;
                    }
                }

                // Invalidated rather than changed; in the expand path this is the only refresh.
                mAdapter.notifyDataSetInvalidated();
                return;
            }

            // normal channel, choose multiple channel
            if (null != mType && mType.equals(TYPE_MULTI))
            {
                upDateChannelState(mCurrentElement);
                return;
            }

            // normal channel, choose single channel
            for (Integer it : mOpendList)
            {
                // A channel already in the "openChannels" list cannot be picked again; the dialog
                // explains why and the activity stays open.
                if (it == mCurrentElement.getId())
                {
                    int msgId = R.string.preview_chn_already_open;
                    if (null != mType && mType.equals("emap"))
                    {
                    	msgId = R.string.emap_chn_already_bind;
                    }
                    new AlertDialog.Builder(DeviceListActivity.this).setTitle(R.string.common_msg_title).setMessage(msgId)
                            .setCancelable(false).setPositiveButton(R.string.common_confirm, null).show();
                    return;
                }
            }
            
            // For a preview channel, the tap is ignored without a message if any channel returned
            // for it by getZeroChannelsByCid is already open.
            if (mCurrentElement.previewNum != -1)
            {
            	int channelId = mCurrentElement.getId();
            	List<Channel> chnLs = ChannelManager.instance().getZeroChannelsByCid(channelId);
            	for(Channel it : chnLs)
            	{
            		if(mOpendList.contains(it.getId()))
            		{
            			return;
            		}
            	}
            }
            
            // Live and emap callers get the channel straight back under channelId, channelNum,
            // channelName and deviceName.
            if (SOURCE_LIVE.equals(mSource) || SOURCE_EMAP.equals(mSource))
            {
                Intent intent = new Intent();
                intent.putExtra("channelId", mCurrentElement.getId());
                intent.putExtra("channelNum", mCurrentElement.getNum());
                intent.putExtra("channelName", mCurrentElement.getName());
                intent.putExtra("deviceName", mCurrentElement.getParentName());
                setResult(RESULT_OK, intent);
                clear();
                finish();
            }
            else if (SOURCE_PLAYBACK.equals(mSource) || SOURCE_PLAYPITCURE.equals(mSource))
            {
                // Playback callers choose a date first; onActivityResult completes the result from
                // DateActivity using mCurrentElement.
                boolean picture = SOURCE_PLAYPITCURE.equals(mSource);
                Intent intent = new Intent();
                intent.putExtra("picture", picture);
                intent.setClass(DeviceListActivity.this, DateActivity.class);
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Holds the element of one row, so a checkbox tap toggles that element just as a row tap does
     * in multi mode.
     */
    class CBoxClickListener implements View.OnClickListener
    {
        private ListElement listElement;

        public CBoxClickListener(ListElement element)
        {
            listElement = element;
        }

        @Override
        public void onClick(View v)
        {
            upDateChannelState(listElement);
        }

    }
}
