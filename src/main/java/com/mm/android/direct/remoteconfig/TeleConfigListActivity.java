/*
 * Shows a two-level menu of remote settings for one device and opens the matching settings screen
 * for each leaf row. On create it reads the device id from the launching intent and builds the
 * menu from a raw XML resource. It then asks the device for its alarm and flash capabilities and
 * drops the rows the device cannot use. Only mParentList is displayed; mAllList holds every parsed
 * row and is where expanding a group copies its children from. Tapping a leaf starts an
 * asynchronous fetch behind a progress dialog, and the matching callback hides the dialog and
 * opens the editor with the fetched data as intent extras.
 */
package com.mm.android.direct.remoteconfig;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_FLASH_LIGHT;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.CFG_SHELTER_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.direct.gdmssphone.baseclass.BaseListActivity;
import com.mm.android.direct.remoteconfig.account.ModifyPasswordActivity;
import com.mm.android.direct.remoteconfig.alarmmotion.AlarmMotionActivity;
import com.mm.android.direct.remoteconfig.blinddetect.BlindDetectConfigActivity;
import com.mm.android.direct.remoteconfig.blinddetect.BlindDetectManager;
import com.mm.android.direct.remoteconfig.encode.ChannelConfigActivity;
import com.mm.android.direct.remoteconfig.encode.EncodeManager;
import com.mm.android.direct.remoteconfig.flashlight.FlashlightConfigActivity;
import com.mm.android.direct.remoteconfig.motiondetect.MotionDetectConfigActivity;
import com.mm.android.direct.remoteconfig.motiondetect.MotionDetectManager;
import com.mm.android.direct.remoteconfig.recordplan.RecordPlanConfigActivity;
import com.mm.android.direct.remoteconfig.recordplan.RecordPlanManager;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.buss.alarmmotion.AlarmMotionModule;
import com.mm.buss.blinddetect.GetBlindDetectTask;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.motiondetect.GetMotionDetectTask;
import com.mm.buss.recordplan.GetRecordPlanTask;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.params.EncodeCapabilities;
import com.mm.params.VideoStandar;

import java.util.ArrayList;
import java.util.List;

public class TeleConfigListActivity extends BaseListActivity implements EncodeManager.EncodeCallback, AlarmMotionModule.AlarmMotionCallBack, GetMotionDetectTask.OnGetMotionDetectResultListener, GetBlindDetectTask.OnGetBlindDetectResultListener, GetRecordPlanTask.OnGetRecordPlanResultListener, ConfigManager.ConfigCallback, QueryAlarmCapsTask.OnQueryAlarmCapsResultListener
{

    public static final String ACTION_INTENT_DISCONNECT = "disconnect";

    /**
     * Row ids, matched against the id element of each item in the tele_config raw XML to decide
     * which row is which and which screen a tap opens.
     */
    private static final int PASSWORD = 51;

    private static final int STREAM = 31;

    private static final int ALARM = 23;

    private static final int PIR_ALARM = 21;

    private static final int FLASHLIGHT = 22;

    private static final int MOTION_DETECT = 11;

    private static final int BLIND_DETECT = 12;

    private static final int TIME_SECTION = 41;

    /**
     * Horizontal padding in pixels added to the expand icon per tree level, so a level 1 row gets
     * 35.
     */
    private static final int EXPANDWIDTH = 35;

    private int mDeviceId;

    private Device mDevice;

    /**
     * Rows currently shown by the adapter, in display order. The parser seeds it with the
     * top-level group rows only, so the list starts fully collapsed; expanding inserts children
     * and collapsing removes them.
     */
    private List<ListElement> mParentList = new ArrayList<ListElement>();

    /**
     * Every row parsed from the XML, groups and leaves alike, minus any removed after the
     * capability query. Expanding a group reads its children from here, so a row dropped here
     * never reappears.
     */
    private List<ListElement> mAllList = new ArrayList<ListElement>();

    private ListElement mCurrentElement;

    private TreeViewAdapter mAdapter = null;

    /**
     * Capability flags start permissive until OnQueryAlarmCapsResult overwrites the alarm and
     * flash ones; mHasPir is not assigned anywhere in this class, so it stays false.
     */
    private boolean mHasAlarm = true;

    private boolean mHasFlash = true;

    private boolean mHasPir = false;

    /**
     * References to the PIR, flashlight and alarm group rows in mAllList, kept so they can be
     * removed by identity once capabilities are known; each is null when the XML has no such row.
     */
    private ListElement mPirAlarm = null;

    private ListElement mFlashAlarm = null;

    private ListElement mAlarm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mDeviceId = this.getIntent().getIntExtra("deviceId", -1);
        setContentView(R.layout.listtree);

        // Order matters: the adapter must exist before checkCaps, because parsing fills
        // mParentList and the capability callback calls notifyDataSetChanged on mAdapter.
        getViewElement();
        initData();
        checkCaps();
    }

    /**
     * Parses the menu into mAllList, remembers the rows that depend on device capabilities, and
     * starts the capability query for the device looked up by mDeviceId.
     */
    private void checkCaps()
    {
        // The dialog stays up until OnQueryAlarmCapsResult hides it.
        showProgressDialog(R.string.common_msg_connecting, false);
        Device device = DeviceManager.instance().getDeviceByID(mDeviceId);
        this.mDevice = device;

        if (device != null)
        {
            // Clearing first keeps a repeated call from duplicating rows in mAllList.
            mAllList.clear();
            mAllList.addAll(parseDemosXml());

            // Reset so a row missing from the XML leaves its reference null;
            // ArrayList.remove(null) later finds no null element and leaves the list unchanged.
            mPirAlarm = null;
            mFlashAlarm = null;
            mAlarm = null;
            // Rows are found by id, and if an id repeats the last match wins.
            for (ListElement listElement : mAllList)
            {
                if (listElement.getId() == PIR_ALARM)
                {
                    mPirAlarm = listElement;
                }

                if (listElement.getId() == FLASHLIGHT)
                {
                    mFlashAlarm = listElement;
                }

                if (listElement.getId() == PIR_ALARM)
                {
                    mPirAlarm = listElement;
                }

                // top-level alarm group entry
                if (listElement.getId() == 2)
                {
                    mAlarm = listElement;
                }
            }

            // The result arrives in OnQueryAlarmCapsResult, which prunes rows and refreshes the
            // list.
            new QueryAlarmCapsTask(this.mDevice, this).execute();
        }
    }

    /**
     * Shared by onDestroy and exit; it only hides the progress dialog.
     */
    private void clear()
    {
        hindProgressDialog();
    }

    @Override
    protected void onDestroy()
    {
        clear();
        super.onDestroy();
    }

    /**
     * Common leave path for the title back button and the hardware back key; the animation pair is
     * set right after finish so it replaces the default exit transition.
     */
    private void exit()
    {
        this.clear();
        this.finish();
        this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * Wires the title bar and attaches the adapter; the adapter reads mParentList directly, so
     * later list edits only need notifyDataSetChanged.
     */
    private void getViewElement()
    {
        // back menu
        ImageView leftBackImgTxtView = (ImageView) findViewById(R.id.title_left_image);
        leftBackImgTxtView.setBackgroundResource(R.drawable.title_btn_back);
        leftBackImgTxtView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                exit();
            }
        });

        TextView centerTextView = (TextView) findViewById(R.id.title_center);
        centerTextView.setText(R.string.fun_remote_config);

        mAdapter = new TreeViewAdapter(this);
        this.setListAdapter(mAdapter);
    }

    /**
     * Runs after onCreate's own read, so the id extra, or -1 when it is absent, is the device id
     * that checkCaps looks up.
     */
    private void initData()
    {
        Intent intent = this.getIntent();
        mDeviceId = intent.getIntExtra("id", -1);
    }

    /**
     * Parses the tele_config raw XML with android.sax callbacks and returns one ListElement per
     * item element, in document order. Child text listeners fill a single reusable currentItem,
     * and when an item closes its values are copied into a fresh element, so a field whose tag is
     * missing in an item keeps the previous item's value. As a side effect, group rows are also
     * appended to mParentList.
     */
    private List<ListElement> parseDemosXml()
    {
        final List<ListElement> items = new ArrayList<ListElement>();

        RootElement root = new RootElement("items");
        Element itemElement = root.getChild("item");
        // Scratch holder mutated by the listeners below; it is never added to the result itself.
        final ListElement currentItem = new ListElement(0, 0, "", true, true, 0, "", 0, false, 0, 0, 0);

        itemElement.setEndElementListener(new EndElementListener()
        {
            public void end()
            {
                ListElement listElement = new ListElement(currentItem.getId(), currentItem.getNum(), currentItem.getName(), currentItem.isMhasParent(), currentItem.isMhasChild(), currentItem.getParent(), currentItem.getParentName(), currentItem.getLevel(), currentItem.isExpanded(), currentItem.getIsOnline(), currentItem.getIsFavorite(), currentItem.getGroupId());

                // Only top-level groups are marked as having children by the parent listener, so
                // these become the initially visible rows.
                if (listElement.isMhasChild())
                {
                    mParentList.add(listElement);
                }

                items.add(listElement);
            }
        });
        itemElement.getChild("id").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                currentItem.setId(Integer.parseInt(body));
            }
        });

        itemElement.getChild("num").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                currentItem.setNum(Integer.parseInt(body));
            }
        });

        itemElement.getChild("parent").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                // A parent of -1 marks a top-level group at level 0 that can expand; any other
                // value makes a level 1 leaf belonging to the group whose id equals that value.
                // For example, parent 2 ties the row to the alarm group with id 2.
                if (Integer.parseInt(body) == -1)
                {
                    currentItem.setMhasParent(false);
                    currentItem.setMhasChild(true);
                    currentItem.setLevel(0);
                } else
                {
                    currentItem.setMhasParent(true);
                    currentItem.setMhasChild(false);
                    currentItem.setLevel(1);
                }
                currentItem.setParent(Integer.parseInt(body));
            }
        });

        itemElement.getChild("title").setEndTextElementListener(new EndTextElementListener()
        {
            public void end(String body)
            {
                // The title body is a resource name, looked up in this package with getIdentifier
                // and then read with getString; a name that does not resolve makes getString
                // throw, and the catch below rethrows it.
                int id = getResources().getIdentifier(body, null, getPackageName());
                currentItem.setName(getString(id));
            }
        });

        try
        {
            // Any parse or lookup failure is rethrown unchecked, so a malformed resource fails
            // onCreate instead of producing a partial menu.
            Xml.parse(this.getResources().openRawResource(R.raw.tele_config), Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return items;
    }

    /**
     * Adapter over mParentList only; a position maps straight to an index there, and getItem
     * returns the position itself rather than the element.
     */
    private class TreeViewAdapter extends BaseAdapter
    {
        private int mIconCollapse;

        private int mIconExpand;

        private LayoutInflater mInflater;

        class ViewHolder
        { // 自定义控件集合
            TextView deviceName;

            ImageView deviceIcon;

            TextView channelName;

            ImageView channelIcon;

            ImageView Expandicon;
        }

        public TreeViewAdapter(Context context)
        {
            mIconCollapse = R.drawable.cameralist_rightopen_select;
            mIconExpand = R.drawable.cameralist_downopen_select;
            mInflater = LayoutInflater.from(context);

        }

        public int getCount()
        {
            return mParentList == null ? 0 : mParentList.size(); // 有多少个Item
        }

        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Reuses the recycled row's holder and resets the attributes that differ between group and
         * leaf rows. It then styles the row either as a bold 18sp group with an expand or collapse
         * arrow, or as a leaf whose name is shown in deviceName.
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.changel_item, null);
                holder = new ViewHolder();

                holder.Expandicon = (ImageView) convertView.findViewById(R.id.changel_id);
                holder.deviceIcon = (ImageView) convertView.findViewById(R.id.changel_icon);
                holder.deviceName = (TextView) convertView.findViewById(R.id.changel_item_dname);
                holder.channelName = (TextView) convertView.findViewById(R.id.changel_item_cname);
                holder.channelIcon = (ImageView) convertView.findViewById(R.id.change_item_icon);

                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            convertView.setVisibility(View.VISIBLE);
            int currentLevel = mParentList.get(position).getLevel();
            // Indents by level. A group at level 0 gets 0, and a leaf is reset below to (level -
            // 1) * 35, which is also 0 for level 1.
            holder.Expandicon.setPadding(currentLevel * EXPANDWIDTH, holder.Expandicon.getPaddingTop(), 0, holder.Expandicon.getPaddingBottom());

            ListElement currentElement = mParentList.get(position);// 获得对应的Element
            // A recycled view may carry another row's styling, so size, typeface, icons and
            // background are reset before the per-kind branch.
            holder.channelIcon.setVisibility(View.GONE);
            holder.channelName.setTextSize(13);
            holder.channelName.setTypeface(null, Typeface.NORMAL);
            holder.deviceIcon.setVisibility(View.GONE);
            convertView.setBackgroundResource(0);

            if (!currentElement.isMhasParent())
            {
                convertView.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
                holder.channelName.setVisibility(View.VISIBLE);
                holder.channelName.setText(currentElement.getName());
                holder.channelName.setTextSize(18);
                holder.channelName.setTypeface(null, Typeface.BOLD);
                holder.deviceName.setVisibility(View.GONE);
                holder.Expandicon.setVisibility(View.VISIBLE);
                // isExpanded is toggled in onListItemClick, and this picks the downward or
                // rightward arrow to match.
                holder.Expandicon.setImageResource(currentElement.isExpanded() ? mIconExpand : mIconCollapse);
            } else
            {
                if (!currentElement.isMhasChild())
                { // 有父节点的显示

                    convertView.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
                    holder.Expandicon.setPadding((currentLevel - 1) * EXPANDWIDTH, holder.Expandicon.getPaddingTop(), 0, holder.Expandicon.getPaddingBottom());
                    // INVISIBLE rather than GONE keeps the arrow's width reserved in the layout.
                    holder.Expandicon.setVisibility(View.INVISIBLE);
                    holder.deviceIcon.setVisibility(View.GONE);
                    holder.deviceIcon.setImageResource(R.drawable.dss_channel);
                    holder.deviceName.setVisibility(View.VISIBLE);
                    holder.deviceName.setText(currentElement.getName());
                    holder.channelName.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    /**
     * Posts to the UI thread, does nothing if the activity is finishing, hides the progress dialog
     * and shows a non-cancelable alert; with exit true, confirming the alert leaves the screen.
     */
    private void showMyDialog(final String str, final boolean exit)
    {

        runOnUiThread(new Runnable()
        {

            public void run()
            {
                if (isFinishing())
                {
                    return;
                }
                // Exceptions from building or showing the alert are printed and dropped.
                try
                {
                    hindProgressDialog();
                    new AlertDialog.Builder(TeleConfigListActivity.this).setTitle(R.string.common_msg_title).setMessage(str).setCancelable(false).setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (exit)
                            {
                                exit();
                            }

                        }
                    }).show();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Capability result from QueryAlarmCapsTask. On failure the user sees the error, and
     * confirming it leaves the screen. On success, rows the device lacks are pruned: alarmCount 0
     * sets mHasAlarm false and removes the alarm group from both lists. hashFlashGain false
     * removes only the flashlight leaf from mAllList, so expanding its group no longer inserts it.
     */
    @Override
    public void OnQueryAlarmCapsResult(int result, int alarmCount, boolean hashFlashGain)
    {
        hindProgressDialog();
        if (result != 0)
        {
            showMyDialog(ErrorHelper.getError(result, TeleConfigListActivity.this), true);
        } else
        {
            mHasAlarm = alarmCount <= 0 ? false : true;
            mHasFlash = hashFlashGain;

            // mHasPir is false here, so on success the PIR row is taken out of mAllList.
            if (!mHasPir)
            {
                mAllList.remove(mPirAlarm);
            }

            if (!mHasFlash)
            {
                mAllList.remove(mFlashAlarm);
            }

            if (!mHasAlarm)
            {
                mAllList.remove(mAlarm);
                // The alarm group is a top-level row, so it must also leave the visible list.
                mParentList.remove(mAlarm);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the motion detection editor. The no-permission error code shows a toast and stops. Any
     * other error still opens the editor, with a null config and an error toast. channelNum goes
     * out as alarmout_channel and mHasFlash as flashLightInfo.
     */
    @Override
    public void OnGetMotionDetectResult(int error, LoginHandle loginHandle, int channelNum, CFG_MOTION_INFO motionDetect)
    {
        hindProgressDialog();
        if (this.isFinishing())
        {
            return;
        }
        if (error == -2147483623)
        {
            showToast(getString(R.string.common_msg_no_permission) + "," + ErrorHelper.getError(20003, this));
            return;
        }
        if (error != 0)
        {
            motionDetect = null;
            showToast(ErrorHelper.getError(20003, this));
        }
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("dvrType", loginHandle.dvrType);
        intent.putExtra("flashLightInfo", mHasFlash);
        intent.putExtra("motionDetect", motionDetect);
        intent.putExtra("alarmout_channel", channelNum);
        intent.setClass(TeleConfigListActivity.this, MotionDetectConfigActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Same flow as motion detection, except that the config goes under the motionDetect key to
     * BlindDetectConfigActivity and no flash flag is sent.
     */
    @Override
    public void OnGetBlindDetectResult(int error, LoginHandle loginHandle, int channelNum, CFG_SHELTER_INFO info)
    {
        hindProgressDialog();
        if (this.isFinishing()) return;

        if (error == -2147483623)
        {
            showToast(getString(R.string.common_msg_no_permission));
            return;
        }
        if (error != 0)
        {
            info = null;
            showToast(ErrorHelper.getError(20003, this));
        }
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("dvrType", loginHandle.dvrType);
        intent.putExtra("motionDetect", info);
        intent.putExtra("alarmout_channel", channelNum);
        intent.setClass(TeleConfigListActivity.this, BlindDetectConfigActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Registration happens on each resume, before super, so the encode, alarm and generic config
     * results requested from this list reach the callbacks below; the motion, blind and record
     * plan requests instead pass this with each call.
     */
    @Override
    protected void onResume()
    {
        EncodeManager.instance().setCallback(this);
        AlarmMotionModule.instance().setCallback(this);
        ConfigManager.instance().setCallback(this);
        super.onResume();
    }

    /**
     * Leaf taps dispatch by row id to an asynchronous fetch, and group taps toggle expansion by
     * editing mParentList.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        mCurrentElement = mParentList.get(position);
        // Only rows without children are leaves; PIR_ALARM has no case, so tapping that row does
        // nothing.
        if (!mCurrentElement.isMhasChild())
        {
            switch (mCurrentElement.getId())
            {
                case PASSWORD:
                {
                    Intent intent = new Intent();
                    intent.putExtra("deviceId", mDeviceId);
                    intent.setClass(TeleConfigListActivity.this, ModifyPasswordActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
                }
                    break;

                case FLASHLIGHT:
                {
                    this.showProgressDialog(R.string.common_msg_wait, false);
                    // Fetches the channel 0 flash config; the answer arrives in
                    // onGetNewDevConfigResult.
                    ConfigManager.instance().getNewDevConfigAsync(mDevice, 0, FinalVar.CFG_CMD_FLASH, new CFG_FLASH_LIGHT());
                }
                    break;
                case ALARM:
                {
                    this.showProgressDialog(R.string.common_msg_wait, false);
                    // The answer arrives in onGetAlarmInfoConfig through the callback registered
                    // in onResume.
                    AlarmMotionModule.instance().getAlarmMotionInfoAsync(mDevice, 0);
                }
                    break;
                case TIME_SECTION:
                {
                    this.showProgressDialog(R.string.common_msg_wait, false);
                    RecordPlanManager.instance().getRecordPlanConfig(mDevice, 0, this);
                }
                    break;
                case BLIND_DETECT:
                {
                    this.showProgressDialog(R.string.common_msg_wait, false);
                    BlindDetectManager.instance().getBlindDetectConfig(mDevice, 0, this);
                }
                    break;
                case STREAM:
                {
                    this.showProgressDialog(R.string.common_msg_wait, false);
                    // The answer arrives in onGetEncodeConfigEX through the callback registered in
                    // onResume.
                    EncodeManager.instance().getEncodeConfigEx(mDevice, 0);
                }
                    break;
                case MOTION_DETECT:
                {
                    this.showProgressDialog(R.string.common_msg_wait, false);
                    // Falls into the default case, which only breaks.
                    MotionDetectManager.instance().getMotionDetectConfig(mDevice, 0, this);
                }
                default:
                    break;
            }
        } else
        {
            if (mCurrentElement.isExpanded())
            {
                mCurrentElement.setExpanded(false);
                List<ListElement> tChildElements = new ArrayList<ListElement>();
                // Collapse removes the contiguous run of deeper rows right after the group,
                // stopping at the first row whose level is not greater. For a group at position 0
                // with expanded leaves at 1 and 2 and the next group at 3, rows 1 and 2 are
                // removed.
                for (int index = position + 1; index < mParentList.size(); index++)
                {
                    if (mCurrentElement.getLevel() < mParentList.get(index).getLevel())
                    {
                        tChildElements.add(mParentList.get(index));
                    } else
                    {
                        break;
                    }
                }
                mParentList.removeAll(tChildElements);
                mAdapter.notifyDataSetChanged();
            } else
            {
                mCurrentElement.setExpanded(true);
                if (!mCurrentElement.isMhasParent())
                {
                    // Walks mAllList from the end down to index 1 and inserts each child of this
                    // group at position + 1; index 0 is not examined. Backward iteration with
                    // insertion at the front keeps XML order: for children at mAllList indices 3
                    // and 4, index 4 is inserted first, then index 3 ahead of it. Each inserted
                    // leaf is reset to collapsed.
                    for (int index = mAllList.size() - 1; index > 0; index--)
                    {
                        if (mCurrentElement.getId() == mAllList.get(index).getParent())
                        {
                            mAllList.get(index).setExpanded(false);
                            mParentList.add(position + 1, mAllList.get(index));
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSetAlarmInfoConfig(int error)
    {
    }

    /**
     * On error this shows a toast and stays on the list. Otherwise it passes the local alarm in
     * and out counts, unboxed, plus the alarm input config and the flash flag to
     * AlarmMotionActivity.
     */
    @Override
    public void onGetAlarmInfoConfig(int error, LoginHandle loginHandle, Integer localAlarmInCount, Integer localAlarmOutCount, CFG_ALARMIN_INFO arrayAlarmIn)
    {
        if (this.isFinishing())
        {
            this.hindProgressDialog();
            return;
        }
        this.hindProgressDialog();
        if (error != 0)
        {
            this.showToast(ErrorHelper.getError(20003, this));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("dvrType", loginHandle.dvrType);
        intent.putExtra("alarmInCount", localAlarmInCount.intValue());
        intent.putExtra("alarmOutCount", localAlarmOutCount.intValue());
        intent.putExtra("alarmMotionInfo", arrayAlarmIn);
        intent.putExtra("flashLightInfo", mHasFlash);
        intent.setClass(this, AlarmMotionActivity.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    public void onSetEncodeConfig(int error)
    {
    }

    /**
     * Opens the channel editor even when the fetch failed, passing only the device id; the fetched
     * data is not forwarded.
     */
    @Override
    public void onGetEncodeConfig(int error, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities encodeCaps, VideoStandar videoStandar)
    {
        if (this.isFinishing())
        {
            this.hindProgressDialog();
            return;
        }
        if (error != 0)
        {
            this.hindProgressDialog();
            this.showToast(ErrorHelper.getError(20003, this));
        }
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.setClass(this, ChannelConfigActivity.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        this.hindProgressDialog();
    }

    @Override
    public void onSetEncodeConfigEX(int error)
    {
    }

    /**
     * Hides the dialog first, then opens the channel editor whatever the error, with the audio
     * input names as channelNames. The no-permission code satisfies both checks, so it produces
     * two toasts.
     */
    @Override
    public void onGetEncodeConfigEX(int error, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities encodeCaps, VideoStandar videoStandar, ArrayList<String> audioIn)
    {
        this.hindProgressDialog();
        if (this.isFinishing()) return;
        if (error == -2147483623)
        {
            this.showToast(this.getString(R.string.common_msg_no_permission) + "," + ErrorHelper.getError(20003, this));
        }
        if (error != 0)
        {
            this.showToast(ErrorHelper.getError(20003, this));
        }
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.putStringArrayListExtra("channelNames", audioIn);
        intent.setClass(this, ChannelConfigActivity.class);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * For a failed fetch other than no permission, recordInfo is nulled and the editor still
     * opens, with a toast.
     */
    @Override
    public void OnGetRecordPlanResult(int error, CFG_RECORD_INFO recordInfo)
    {
        this.hindProgressDialog();
        if (this.isFinishing())
        {
            return;
        }
        if (error == -2147483623)
        {
            showToast(getString(R.string.common_msg_no_permission) + "," + ErrorHelper.getError(20003, this));
            return;
        }
        if (error != 0)
        {
            recordInfo = null;
            showToast(ErrorHelper.getError(20003, this));
        }
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("recordPlan", recordInfo);
        intent.setClass(TeleConfigListActivity.this, RecordPlanConfigActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Generic config result. Only a CFG_FLASH_LIGHT payload, requested by the FLASHLIGHT row,
     * opens an editor; other payloads are ignored.
     */
    @Override
    public void onGetNewDevConfigResult(int error, int channelNum, Object result)
    {
        this.hindProgressDialog();
        if (this.isFinishing())
        {
            return;
        }
        if (error != 0)
        {
            showToast(ErrorHelper.getError(20003, TeleConfigListActivity.this));
        } else
        {
            if (result instanceof CFG_FLASH_LIGHT)
            {
                Intent intent = new Intent();
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("flashLightInfo", (CFG_FLASH_LIGHT) result);
                intent.setClass(TeleConfigListActivity.this, FlashlightConfigActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            }
        }
    }

    @Override
    public void OnSetNewDevConfigResult(int error)
    {
    }

    @Override
    public void OnQueryIOControlResult(int error, int remoteId, Object result)
    {
    }

    @Override
    public void OnQueryNewSystemInfoResult(int error, int remoteId, Object result)
    {
    }

    /**
     * Back goes through exit, so it gets the same cleanup and slide-back animation as the title
     * button; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isHandle = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                exit();
                isHandle = true;
            }
                break;

            default:
                isHandle = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandle;
    }
}
