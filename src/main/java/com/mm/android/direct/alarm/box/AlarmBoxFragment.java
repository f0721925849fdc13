/*
 * Shows one alarm box: a central image for its arm state and scene, and its parts as a grid or a
 * list, with a dialog to change the arming mode. Loading runs in two stages. First,
 * getDeviceConfig asks ConfigManager for the box's global config, and onGetNewDevConfigResult
 * stores it and updates the central image. Then a worker thread pulls the part list into
 * AlarmPartManager, and refreshPartList starts a QueryParListTask. onQueryParListResult joins the
 * box's wireless device list with the stored parts by serial, deletes stored parts the box no
 * longer reports, and picks a layout from the part count and the mode. The tag on the central
 * image decides what a tap does, and changeMode sends an arm or disarm command and then reads the
 * config again.
 */
package com.mm.android.direct.alarm.box;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.company.NetSDK.CTRL_ARM_DISARM_PARAM_EX;
import com.company.NetSDK.CTRL_ARM_DISARM_PARAM_EX_IN;
import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_WIRELESS_DEVICE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.alarm.boxmanager.AddAlarmBoxActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.alarmbox.QueryParListTask;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.login.LoginModule;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Acts as the ConfigManager callback (set in onResume), as the listener of each QueryParListTask
 * it starts, as the swipe listener and as the BoxModeChangeFragment listener, so most of its work
 * arrives through these callbacks rather than direct calls.
 */
public class AlarmBoxFragment extends BaseFragment implements View.OnClickListener, QueryParListTask.OnQueryParListListener, SwipeRefreshLayout.OnRefreshListener, ConfigManager.ConfigCallback, BoxModeChangeFragment.ChangeModeListener {

    /**
     * Root view from onCreateView; the callbacks look up their widgets through it, so none of them
     * may run before onCreateView.
     */
    private View view;
    /**
     * Both adapters are given the same data list; only the list adapter is switched with
     * setMode(1) in initView.
     */
    private AlarmPartAdapter mAdapterGrid;
    private AlarmPartAdapter mAdapterList;
    /**
     * Box being shown. It comes from the arguments, from the first stored device, or from
     * updateBoxInfo. While it is null, refreshes only stop the spinner.
     */
    private Device mDevice;
    private ScrollView mScrollView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerViewGrid, recyclerViewList;
    private View girdMode, listMode, changeModeLayout;
    /**
     * Display mode: 0 shows the grid layouts and 1 the list. It starts at 0, which matches the
     * grid button selected in initView.
     */
    private int mode;
    /**
     * This view and girdMode2 are fixed layouts used instead of the grid RecyclerView when exactly
     * one or two parts are shown.
     */
    private View girdMode1;
    private View girdMode2;
    private View noParts;
    private View username_error;
    /**
     * Last config read from the box; updateBoxState reads it, and the mode-change dialog receives
     * it.
     */
    private CFG_COMMGLOBAL_INFO currentInfo;
    /**
     * Parts currently shown, rebuilt in onQueryParListResult. The tap handlers in setDataMode1 and
     * setDataMode2 read it by index at tap time.
     */
    private List<AlarmPart> data = new ArrayList<>();
    /**
     * Size of data after the last list result; it chooses between the one-part view, the two-part
     * view and the grid RecyclerView.
     */
    private int mPartCount;
    /**
     * States of the parts pulled from the box, in the order they were returned. It is filled on a
     * worker thread and read by position in onQueryParListResult.
     */
    private List<Boolean> bEables = new ArrayList<>();
    /**
     * Scene of the current arming mode, or null while the box is disarmed; onQueryParListResult
     * reads its alarm-in channels.
     */
    private CFG_SCENE_INFO mScene;

    /**
     * This and the next three overrides have empty bodies, so those ConfigManager results and
     * messages are ignored here.
     */
    @Override
    public void OnQueryIOControlResult(int type, int result, Object info) {

    }

    @Override
    public void OnQueryNewSystemInfoResult(int result, int subResult, Object config) {

    }

    @Override
    public void OnSetNewDevConfigResult(int result) {

    }

    @Override
    public void handleMessage(Message message) {

    }

    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout params of the layout's root element are not
        // taken from container.
        view = inflater.inflate(R.layout.alarm_box, null);
        initView(view);
        return view;
    }

    /**
     * Starts the asynchronous read of the box's global config with CFG_CMD_COMMGLOBAL, passing -1
     * and a newly allocated CFG_COMMGLOBAL_INFO. The answer comes back through
     * onGetNewDevConfigResult while this fragment is ConfigManager's callback.
     */
    private void getDeviceConfig(Device device) {
        Log.i("info", device.getUserName());
        CFG_COMMGLOBAL_INFO alarmHostConfig = new CFG_COMMGLOBAL_INFO(50);
        ConfigManager.instance().getNewDevConfigAsync(device, -1, FinalVar.CFG_CMD_COMMGLOBAL, alarmHostConfig);
    }

    /**
     * Opens the box detail screen with action 0. The device's IP field is sent under the key sn,
     * the same value this class uses as the box key for stored parts and as the device ID when
     * arming.
     */
    private void gotoEditPage() {
        Intent intent = new Intent(getActivity(), AlarmBoxDetailActivity.class);
        intent.putExtra("name", mDevice.getDeviceName());
        intent.putExtra("sn", mDevice.getIp());
        intent.putExtra("id", mDevice.getId());
        intent.putExtra("type", mDevice.getDeviceType());
        intent.putExtra("action", 0);
        startActivity(intent);
    }

    /**
     * Wires every widget once per view. Both RecyclerViews are created and kept, and only
     * visibility decides which one the user sees.
     */
    private void initView(View view) {

        changeModeLayout = view.findViewById(R.id.change_mode_layout);

        mScrollView = (ScrollView) view.findViewById(R.id.my_scrollview);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_light);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light);

        //表格模式
        recyclerViewGrid = (RecyclerView) view.findViewById(R.id.recyclerView_grid);
        mAdapterGrid = new AlarmPartAdapter(getActivity());
        // A tap in either adapter opens PartDetailActivity with request code 110; the return lands
        // in onActivityResult, which reloads the whole box.
        mAdapterGrid.setListener(new AlarmPartAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AlarmPart info) {
                // When UIUtility.isFastClick returns true the tap is dropped, so a quick second
                // tap does not open a second detail screen.
                if (!UIUtility.isFastClick()) {
                    Intent intent = new Intent(getActivity(), PartDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("alarmPartInfo", info);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
            }
        });
        recyclerViewGrid.setAdapter(mAdapterGrid);
        FullyGridLayoutManager mRecylerViewLayoutManager = new FullyGridLayoutManager(getActivity(), 2);
        recyclerViewGrid.setLayoutManager(mRecylerViewLayoutManager);

        //列表模式
        recyclerViewList = (RecyclerView) view.findViewById(R.id.recyclerView_list);
        mAdapterList = new AlarmPartAdapter(getActivity());
        // Only the list adapter gets mode 1; the grid adapter is left as constructed.
        mAdapterList.setMode(1);
        mAdapterList.setListener(new AlarmPartAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AlarmPart info) {
                if (!UIUtility.isFastClick()) {
                    Intent intent = new Intent(getActivity(), PartDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("alarmPartInfo", info);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
            }
        });
        recyclerViewList.setAdapter(mAdapterList);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        recyclerViewList.setLayoutManager(linearLayoutManager);

        // 模式切换
        girdMode = view.findViewById(R.id.gird_mode);
        girdMode.setOnClickListener(this);
        listMode = view.findViewById(R.id.list_mode);
        listMode.setOnClickListener(this);
        // Grid is the starting mode, in line with mode's initial value of 0.
        girdMode.setSelected(true);

        //中央图片
        view.findViewById(R.id.state_img).setOnClickListener(this);

        //1-2个设备时的视图
        girdMode1 = view.findViewById(R.id.mode1);
        girdMode2 = view.findViewById(R.id.mode2);

        //初始无设备视图
        ImageView stateImg = (ImageView) view.findViewById(R.id.state_img);
        // Tag -1 makes onClick ignore taps on the central image until a config result or the
        // no-device branch sets another tag.
        stateImg.setImageResource(-1);
        stateImg.setTag(-1);

        //无防区的视图
        noParts = view.findViewById(R.id.no_part);

        username_error = view.findViewById(R.id.username_error);

        view.findViewById(R.id.change_pwd).setOnClickListener(this);
    }

    /**
     * Starts the part-list query for the current box. It is also called from the worker thread in
     * onGetNewDevConfigResult, so the no-device branch posts the spinner change to run on the UI
     * thread.
     */
    private void refreshPartList() {
        if (mDevice != null) {
            QueryParListTask queryParListTask = new QueryParListTask(mDevice, this);
            // The result arrives in onQueryParListResult, because this fragment is passed as the
            // task's listener.
            queryParListTask.execute("");
        } else {
            //没有列表
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A box passed as alarmBoxInfo takes priority; otherwise the first device from
        // getAllDevice(2) is used. The fragment must have arguments set, since getArguments is
        // dereferenced directly.
        mDevice = (Device) getArguments().getSerializable("alarmBoxInfo");
        //从此页进入
        if (mDevice != null) {
            //设备详细信息
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            getDeviceConfig(mDevice);
        }
        //从主页进入
        else {
            List<Device> allDevice = DeviceManager.instance().getAllDevice(2);

            // With no stored box, the central image becomes the add button at its natural size,
            // and tag 1 makes a tap open AddAlarmBoxActivity.
            if (allDevice == null || allDevice.size() <= 0) {
                //无设备
                //初始无设备视图
                ImageView stateImg = (ImageView) view.findViewById(R.id.state_img);
                ViewGroup.LayoutParams layoutParams1 = stateImg.getLayoutParams();

                layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                stateImg.setLayoutParams(layoutParams1);
                stateImg.setImageResource(R.drawable.alarmlist_body_add);
                TextView stateText = (TextView) view.findViewById(R.id.state_text);
                stateText.setText(R.string.alarmbox_no_list);
                ImageView stateImg1 = (ImageView) view.findViewById(R.id.state_img);
                stateImg1.setTag(1);
            } else {
                //有设备
                mDevice = allDevice.get(0);
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                getDeviceConfig(mDevice);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked. Any return, from part details or from adding
        // a box, reloads the config, and if no box was set yet the device store is searched again.
        super.onActivityResult(requestCode, resultCode, data);
        if (mDevice != null) {
            //设备详细信息
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            getDeviceConfig(mDevice);
        } else {
            List<Device> allDevice = DeviceManager.instance().getAllDevice(2);

            if (allDevice == null || allDevice.size() <= 0) {
                //无设备
                //初始无设备视图
                ImageView stateImg = (ImageView) view.findViewById(R.id.state_img);
                ViewGroup.LayoutParams layoutParams1 = stateImg.getLayoutParams();

                layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                stateImg.setLayoutParams(layoutParams1);
                stateImg.setImageResource(R.drawable.alarmlist_body_add);
                TextView stateText = (TextView) view.findViewById(R.id.state_text);
                stateText.setText(R.string.alarmbox_no_list);
                ImageView stateImg1 = (ImageView) view.findViewById(R.id.state_img);
                stateImg1.setTag(1);
            } else {
                //有设备
                mDevice = allDevice.get(0);
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                getDeviceConfig(mDevice);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gird_mode:
                // Switching to grid shows the layout that matches mPartCount: the one-part view
                // for 1, the two-part view for 2, and the RecyclerView for any other count,
                // including 0.
                if (mode != 0) {
                    girdMode.setSelected(true);
                    listMode.setSelected(false);
                    mode = 0;
                    switch (mPartCount) {
                        case 1:
                            girdMode1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            girdMode2.setVisibility(View.VISIBLE);
                            break;
                        default:
                            recyclerViewGrid.setVisibility(View.VISIBLE);
                    }
                    recyclerViewList.setVisibility(View.GONE);
                }
                break;
            case R.id.list_mode:
                // List mode hides the RecyclerView grid and both fixed grid layouts.
                if (mode != 1) {
                    girdMode.setSelected(false);
                    listMode.setSelected(true);
                    mode = 1;
                    recyclerViewList.setVisibility(View.VISIBLE);
                    recyclerViewGrid.setVisibility(View.GONE);
                    girdMode1.setVisibility(View.GONE);
                    girdMode2.setVisibility(View.GONE);
                }
                break;
            case R.id.state_img:
                // The central image's tag selects the action: 1 is set when no box was found, and
                // -1 while nothing is loaded or after an error. Any other value, such as the 0
                // from updateBoxState, or no tag at all, opens the mode dialog.
                if (v.getTag() != null && (int) v.getTag() == 1) {
                    //sn 配网
                    startActivityForResult(new Intent(getActivity(), AddAlarmBoxActivity.class), 110);
                } else if (v.getTag() != null && (int) v.getTag() == -1) {
                    //什么都不做
                } else {
                    //切换模式
                    Bundle bundle = new Bundle();
                    // The dialog gets the box and the last config. The cast requires mDevice to be
                    // an AlarmBoxDevice, and choosing a mode calls back into changeMode.
                    bundle.putSerializable("alarmBoxInfo", (AlarmBoxDevice) mDevice);
                    bundle.putSerializable("alarmBoxStateInfo", currentInfo);
                    BoxModeChangeFragment boxModeChangeFragment = new BoxModeChangeFragment();
                    boxModeChangeFragment.setListener(this);
                    boxModeChangeFragment.setArguments(bundle);
                    boxModeChangeFragment.show(getChildFragmentManager(), "1");
                }
                break;
            case R.id.change_pwd: {
                gotoEditPage();
                break;
            }
            default:
                break;

        }
    }

    @Override
    public void onGetNewDevConfigResult(int result, int requestSeq, Object config) {
        Log.i("info", "result2:" + result);
        hindProgressDialog();
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
        // Any nonzero result marks the box offline and sets tag -1, so taps on the central image
        // are ignored.
        if (result != 0) {
            ErrorHelper.getError(result, getActivity());
            TextView stateText = (TextView) view.findViewById(R.id.state_text);
            stateText.setText(R.string.alarmbox_state_offline);
            ((ImageView) view.findViewById(R.id.state_img)).setImageResource(R.drawable.alarm_body_outline);
            ((ImageView) view.findViewById(R.id.state_img)).setTag(-1);
            // These two codes show the username_error view and also turn off swipe-to-refresh;
            // other errors only hide the part views and the mode bar.
            if (result == -2147483548 || result == -2147483547) {
                noParts.setVisibility(View.GONE);
                girdMode1.setVisibility(View.GONE);
                girdMode2.setVisibility(View.GONE);
                recyclerViewGrid.setVisibility(View.GONE);
                recyclerViewList.setVisibility(View.GONE);
                username_error.setVisibility(View.VISIBLE);
                changeModeLayout.setVisibility(View.GONE);
                refreshLayout.setEnabled(false);
            } else {
                noParts.setVisibility(View.GONE);
                girdMode1.setVisibility(View.GONE);
                girdMode2.setVisibility(View.GONE);
                recyclerViewGrid.setVisibility(View.GONE);
                recyclerViewList.setVisibility(View.GONE);
                changeModeLayout.setVisibility(View.GONE);
            }

        } else {
            // A successful call whose config is not a CFG_COMMGLOBAL_INFO is reported as a failed
            // connection.
            if (config instanceof CFG_COMMGLOBAL_INFO) {
                currentInfo = (CFG_COMMGLOBAL_INFO) config;
                //同步设备信息
                AlarmBoxHelper.syncDataFromNetBox(currentInfo, (AlarmBoxDevice) mDevice);
                //更新中央图标
                updateBoxState();
                //更新列表
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                // The part list is pulled off the UI thread. refreshPartList runs afterwards
                // whether or not parts came back, so the list query always follows a successful
                // config read.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //从设备拉列表
                        ArrayList<AlarmPart> parts = AlarmBoxHelper.getAlarmPartList(getContext(), LoginModule.instance().getLoginHandle(mDevice), (AlarmBoxDevice) mDevice);
                        // bEables is replaced only when parts were returned; with none, the states
                        // from the last successful pull stay in place.
                        if (parts != null && parts.size() > 0) {
                            bEables.clear();
                            for (AlarmPart part : parts) {
                                bEables.add(part.getState());
                            }
                            AlarmPartManager.instance().insertAlarmPartList(parts);
                        }
                        refreshPartList();
                    }
                }).start();

            } else {
                showToast(R.string.common_connect_failed);
                //获取系统信息失败
                TextView stateText = (TextView) view.findViewById(R.id.state_text);
                stateText.setText(R.string.alarmbox_state_offline);
            }
        }
    }

    /**
     * Sets the central image and text from currentInfo and picks mScene. It returns early when
     * there is no config or the fragment is detached.
     */
    private void updateBoxState() {
        if (currentInfo == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        ImageView stateImg = (ImageView) view.findViewById(R.id.state_img);
        ViewGroup.LayoutParams layoutParams = stateImg.getLayoutParams();

        // The image is enlarged to 120dp square, replacing the natural size that the no-device
        // view used.
        layoutParams.height = UIUtility.dip2px(getActivity(), 120);
        layoutParams.width = UIUtility.dip2px(getActivity(), 120);
        stateImg.setLayoutParams(layoutParams);

        TextView stateText = (TextView) view.findViewById(R.id.state_text);

        // Tag 0 makes the next tap on the central image open the mode dialog.
        stateImg.setTag(0);
        if (currentInfo.bEnable) {
            // Scene 1 reads stuScense[1], scene 8 reads stuScense[2], and scene 2 or any unlisted
            // value reads stuScense[0]. For example, emCurrentScene 8 shows the custom image and
            // takes the third scene.
            switch (currentInfo.emCurrentScene) {
                case 1:  //外出
                    stateImg.setImageResource(R.drawable.alarm_body_out);
                    stateText.setText(R.string.alarmbox_state_outdoor);
                    mScene = currentInfo.stuScense[1];
                    break;
                case 2: //在家
                    stateImg.setImageResource(R.drawable.alarm_body_home);
                    stateText.setText(R.string.alarmbox_state_indoor);
                    mScene = currentInfo.stuScense[0];
                    break;
                case 8: //自定义
                    stateImg.setImageResource(R.drawable.alarm_body_custom);
                    stateText.setText(R.string.alarmbox_state_mystyle);
                    mScene = currentInfo.stuScense[2];
                    break;
                default:
                    stateImg.setImageResource(R.drawable.alarm_body_home);
                    stateText.setText(R.string.alarmbox_state_indoor);
                    mScene = currentInfo.stuScense[0];
                    break;
            }
        } else {
            stateImg.setImageResource(R.drawable.alarm_body_disarm);
            stateText.setText(R.string.alarmbox_state_disarm);
            // While disarmed mScene is cleared, so the next list result builds an empty channel
            // array.
            mScene = null;
        }
    }

    @Override
    public void onQueryParListResult(int result, int requestSeq, List<NET_WIRELESS_DEVICE_INFO> config) {
        // Skipped once the fragment is detached; the error lookup and the dip conversion below use
        // the activity or context.
        if (getActivity() == null) {
            return;
        }
        Log.i("info", "result=" + result);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
        if (result != 0) {
            showToast(ErrorHelper.getError(result, getActivity()));
        } else {
            //获取防区列表
            Map<String, AlarmPart> mapAlarmPartByBoxSn = AlarmPartManager.instance().getAlarmPartMapByBoxSn(mDevice.getIp());
            Iterator it = mapAlarmPartByBoxSn.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, AlarmPart> entry = (Map.Entry<String, AlarmPart>) it.next();
                String key = entry.getKey();
                Log.i("info", "1:" + key);
            }
            data.clear();
            // Starts empty, so when mScene is null the channel array stays empty.
            int[] ints = new int[0];
            if (mScene != null) {
                // Keeps the first nRetAlarmInChannelsCount channels. ArrayUtils.subarray clamps an
                // end past the array, so a count of 5 on a 3-entry array yields 3 entries.
                ints = ArrayUtils.subarray(mScene.pnAlarmInChannels,0,mScene.nRetAlarmInChannelsCount);
            }
            Log.i("info", ArrayUtils.toString(ints));
            Log.i("info", "a=" + bEables.size() + ",b=" + config.size());
            // Walks the box's list in order and skips devices whose serial has no stored part, so
            // data follows the box's order but holds only known parts.
            for (int i = 0; i < config.size(); i++) {
                NET_WIRELESS_DEVICE_INFO netInfo = config.get(i);
                String sn = new String(netInfo.szSerialNumber);
                Log.i("info", "2:" + sn);
                AlarmPart part = mapAlarmPartByBoxSn.get(sn);
                if (part != null) {
                    boolean bEnabled;
                    boolean bState;
                    boolean bPowerState;
                    // Online means emOnlineState is 2, and low power means emPowerState is 2; any
                    // other value counts as false.
                    bEnabled = netInfo.emOnlineState == 2 ? true : false;
                    // States are paired by position: the i-th device takes the i-th state from the
                    // last pull, and positions past the end of bEables get false. For example,
                    // with 3 states and 4 devices, device index 3 is false.
                    if (i < bEables.size()) {
                        bState = bEables.get(i);
                    } else {
                        bState = false;
                    }

                    bPowerState = netInfo.emPowerState == 2 ? true : false;
                    part.setEnable(bEnabled);
                    part.setState(bState);
                    part.setPowerState(bPowerState);
                    data.add(part);
                }
            }
            // Stored parts the box did not report are deleted by their serial and box serial. data
            // holds the same objects taken from the map, so contains finds every reported part.
            Iterator<AlarmPart> iterator = mapAlarmPartByBoxSn.values().iterator();
            while (iterator.hasNext()) {
                AlarmPart next = iterator.next();
                if(!data.contains(next)) {
                    AlarmPartManager.instance().delAlarmPartBySn(next.getSnName(),next.getAlarmboxsn());
                }
            }
            // All part views are hidden first, then only the layout for the current mode and count
            // is shown.
            mPartCount = data.size();
            username_error.setVisibility(View.GONE);
            noParts.setVisibility(View.GONE);
            girdMode1.setVisibility(View.GONE);
            girdMode2.setVisibility(View.GONE);
            recyclerViewGrid.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.GONE);

            if (mode == 0) {
                switch (mPartCount) {
                    case 1:
                        girdMode1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        girdMode2.setVisibility(View.VISIBLE);
                        break;
                    default:
                        recyclerViewGrid.setVisibility(View.VISIBLE);
                }
            } else {
                recyclerViewList.setVisibility(View.VISIBLE);
            }

            // Data goes only to the grid layout that matches the count, while the list adapter
            // always gets the full list. For example, 2 parts fill the two-part view and the list,
            // and the grid adapter keeps its previous data.
            switch (mPartCount) {
                case 1:
                    setDataMode1(data.get(0));
                    break;
                case 2:
                    setDataMode2(data);
                    break;
                default:
                    mAdapterGrid.setData(data);
            }
            mAdapterList.setData(data);
            // With parts present, the mode bar appears and the scroll view moves down 60dp after
            // layout; with none, the no-part view is shown and the bar is hidden.
            if (mPartCount > 0) {
                Log.i("info", "mPartCount=" + mPartCount);
                noParts.setVisibility(View.GONE);
                changeModeLayout.setVisibility(View.VISIBLE);
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.scrollTo(0, UIUtility.dip2px(getContext(), 60));
                    }
                });
            } else {
                noParts.setVisibility(View.VISIBLE);
                changeModeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the one-part view. For part types 5, 3 and 7 the image is selected when the part is
     * online; for all other types it is selected only when the part is online and its state is
     * true.
     */
    private void setDataMode1(AlarmPart alarmIntelligentPart) {
        ImageView stateImg = (ImageView) view.findViewById(R.id.state_img0);
        ImageView stateTagImg = (ImageView) view.findViewById(R.id.state_tagimg0);

        if (alarmIntelligentPart.getPartType() == 5) {
            stateImg.setImageResource(R.drawable.alarm_body_siren);

            if (alarmIntelligentPart.isEnable()) {
                stateImg.setSelected(true);
            } else {
                stateImg.setSelected(false);
            }

        } else if (alarmIntelligentPart.getPartType() == 3) {
            stateImg.setImageResource(R.drawable.alarm_body_control);

            if (alarmIntelligentPart.isEnable()) {
                stateImg.setSelected(true);
            } else {
                stateImg.setSelected(false);
            }

        } else if (alarmIntelligentPart.getPartType() == 7) {
            stateImg.setImageResource(R.drawable.alarm_body_panicbtn_selector);
            if (alarmIntelligentPart.isEnable()) {
                stateImg.setSelected(true);
            } else {
                stateImg.setSelected(false);
            }

        } else {
            // Types 4 and 6 have their own images; every other type here uses the default image.
            if (alarmIntelligentPart.getPartType() == 4) {
                stateImg.setImageResource(R.drawable.alarm_body_door);
            } else if (alarmIntelligentPart.getPartType() == 6) {
                stateImg.setImageResource(R.drawable.alarm_body_infra_red);
            } else {
                stateImg.setImageResource(R.drawable.alarm_body_pir);
            }

            if (alarmIntelligentPart.isEnable() && alarmIntelligentPart.getState()) {
                stateImg.setSelected(true);
            } else {
                stateImg.setSelected(false);
            }
        }

        // The badge shows offline when the part is not online and low power when it is online on
        // low power; otherwise the badge is hidden.
        if (alarmIntelligentPart.isEnable()) {
            if (alarmIntelligentPart.getPowerState()) {
                stateTagImg.setImageResource(R.drawable.alarmlist_body_lowpower);
                stateTagImg.setVisibility(View.VISIBLE);
            } else {
                stateTagImg.setVisibility(View.GONE);
            }
        } else {
            stateTagImg.setImageResource(R.drawable.alarmlist_body_offline);
            stateTagImg.setVisibility(View.VISIBLE);
        }

        //防区名称
        TextView locationTextView = (TextView) view.findViewById(R.id.location_text0);
        locationTextView.setText(alarmIntelligentPart.getName());
        // The listener reads data.get(0) at tap time instead of the part passed in, so it shows
        // whatever the field holds after later refreshes.
        stateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtility.isFastClick()) {
                    Intent intent = new Intent(getActivity(), PartDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("alarmPartInfo", data.get(0));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
            }
        });
    }

    /**
     * Applies the rules of setDataMode1 to the first two entries of the given list, which must
     * hold at least two.
     */
    private void setDataMode2(List<AlarmPart> data) {
        ImageView stateImg1 = (ImageView) view.findViewById(R.id.state_img1);
        ImageView stateImg2 = (ImageView) view.findViewById(R.id.state_img2);
        ImageView stateTagImg1 = (ImageView) view.findViewById(R.id.state_tagimg1);
        ImageView stateTagImg2 = (ImageView) view.findViewById(R.id.state_tagimg2);
        TextView locationTextView1 = (TextView) view.findViewById(R.id.location_text1);
        locationTextView1.setText(data.get(0).getName());

        if (data.get(0).getPartType() == 5) {
            stateImg1.setImageResource(R.drawable.alarm_body_siren);
            if (data.get(0).isEnable()) {
                stateImg1.setSelected(true);
            } else {
                stateImg1.setSelected(false);
            }

        } else if (data.get(0).getPartType() == 3) {
            stateImg1.setImageResource(R.drawable.alarm_body_control);
            if (data.get(0).isEnable()) {
                stateImg1.setSelected(true);
            } else {
                stateImg1.setSelected(false);
            }

        } else if (data.get(0).getPartType() == 7) {
            stateImg1.setImageResource(R.drawable.alarm_body_panicbtn_selector);
            if (data.get(0).isEnable()) {
                stateImg1.setSelected(true);
            } else {
                stateImg1.setSelected(false);
            }

        } else {
            if (data.get(0).getPartType() == 4) {
                stateImg1.setImageResource(R.drawable.alarm_body_door);
            } else if (data.get(0).getPartType() == 6) {
                stateImg1.setImageResource(R.drawable.alarm_body_infra_red);
            } else {
                stateImg1.setImageResource(R.drawable.alarm_body_pir);
            }

            if (data.get(0).isEnable() && data.get(0).getState()) {
                stateImg1.setSelected(true);
            } else {
                stateImg1.setSelected(false);
            }
        }

        if (data.get(0).isEnable()) {
            if (data.get(0).getPowerState()) {
                stateTagImg1.setImageResource(R.drawable.alarmlist_body_lowpower);
                stateTagImg1.setVisibility(View.VISIBLE);
            } else {
                stateTagImg1.setVisibility(View.GONE);
            }
        } else {
            stateTagImg1.setImageResource(R.drawable.alarmlist_body_offline);
            stateTagImg1.setVisibility(View.VISIBLE);
        }

        //防区名称
        TextView locationTextView2 = (TextView) view.findViewById(R.id.location_text2);
        locationTextView2.setText(data.get(1).getName());

        if (data.get(1).getPartType() == 5) {
            stateImg2.setImageResource(R.drawable.alarm_body_siren);

            if (data.get(1).isEnable()) {
                stateImg2.setSelected(true);
            } else {
                stateImg2.setSelected(false);
            }

        } else if (data.get(1).getPartType() == 3) {
            stateImg2.setImageResource(R.drawable.alarm_body_control);

            if (data.get(1).isEnable()) {
                stateImg2.setSelected(true);
            } else {
                stateImg2.setSelected(false);
            }

        } else if (data.get(1).getPartType() == 7) {
            stateImg2.setImageResource(R.drawable.alarm_body_panicbtn_selector);
            if (data.get(1).isEnable()) {
                stateImg2.setSelected(true);
            } else {
                stateImg2.setSelected(false);
            }

        } else {
            if (data.get(1).getPartType() == 4) {
                stateImg2.setImageResource(R.drawable.alarm_body_door);
            } else if (data.get(1).getPartType() == 6) {
                stateImg2.setImageResource(R.drawable.alarm_body_infra_red);
            } else {
                stateImg2.setImageResource(R.drawable.alarm_body_pir);
            }

            if (data.get(1).isEnable() && data.get(1).getState()) {
                stateImg2.setSelected(true);
            } else {
                stateImg2.setSelected(false);
            }
        }

        if (data.get(1).isEnable()) {
            if (data.get(1).getPowerState()) {
                stateTagImg2.setImageResource(R.drawable.alarmlist_body_lowpower);
                stateTagImg2.setVisibility(View.VISIBLE);
            } else {
                stateTagImg2.setVisibility(View.GONE);
            }
        } else {
            stateTagImg2.setImageResource(R.drawable.alarmlist_body_offline);
            stateTagImg2.setVisibility(View.VISIBLE);
        }

        // These listeners read the field data through AlarmBoxFragment.this at tap time, not the
        // parameter that shadows it.
        stateImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtility.isFastClick()) {
                    Intent intent = new Intent(getActivity(), PartDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("alarmPartInfo", AlarmBoxFragment.this.data.get(0));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
            }
        });

        stateImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtility.isFastClick()) {
                    Intent intent = new Intent(getActivity(), PartDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("alarmPartInfo", AlarmBoxFragment.this.data.get(1));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (mDevice != null) {
            getDeviceConfig(mDevice);
        } else {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void changeMode(int mode) {
        showProgressDialog(R.string.alarmbox_state_changing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                // A handle of 0 is treated as not logged in, and the method ends here with a
                // toast.
                if (loginHandle.handle == 0) {
                    hindProgressDialog();
                    showToast(R.string.common_login_failed);
                    return;
                }
                CTRL_ARM_DISARM_PARAM_EX ctrl_arm_disarm_param_ex = new CTRL_ARM_DISARM_PARAM_EX();
                ctrl_arm_disarm_param_ex.stuIn = new CTRL_ARM_DISARM_PARAM_EX_IN();
                // The box is addressed by its IP field value and its password.
                ctrl_arm_disarm_param_ex.stuIn.szDevID = mDevice.getIp();
                ctrl_arm_disarm_param_ex.stuIn.szDevPwd = mDevice.getPassWord();

                // emState: 0 撤防, 1 布防
                switch (mode) {
                    case 1: //在家
                        ctrl_arm_disarm_param_ex.stuIn.emState = 1;
                        ctrl_arm_disarm_param_ex.stuIn.emSceneMode = 2;
                        break;
                    case 2: //外出
                        ctrl_arm_disarm_param_ex.stuIn.emState = 1;
                        ctrl_arm_disarm_param_ex.stuIn.emSceneMode = 1;
                        break;
                    case 3://自定义
                        ctrl_arm_disarm_param_ex.stuIn.emState = 1;
                        ctrl_arm_disarm_param_ex.stuIn.emSceneMode = 6;
                        break;
                    case 0: //撤防
                        ctrl_arm_disarm_param_ex.stuIn.emState = 0;
                        ctrl_arm_disarm_param_ex.stuIn.emSceneMode = 2;
                        break;
                }
                // Command 265 goes out on the login handle with a wait argument of 5000. On
                // success the config is read again, so the central image shows the box's new
                // state.
                if (INetSDK.ControlDevice(loginHandle.handle, 265, ctrl_arm_disarm_param_ex, 5000)) {
                    getDeviceConfig(mDevice);
                } else {
                    hindProgressDialog();
                    showToast(R.string.alarmbox_state_change_failed);
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with ConfigManager on every resume, so results of getDeviceConfig reach this
        // fragment again after it returns to the foreground.
        ConfigManager.instance().setCallback(this);
    }

    /**
     * Switches the screen to another box. The central image is reset to tag -1 at 120dp, so taps
     * are ignored until the new config arrives, and a new config read starts. The view must
     * already exist.
     */
    public void updateBoxInfo(Device mDevice) {
        this.mDevice = mDevice;
        //初始无设备视图
        ImageView stateImg = (ImageView) view.findViewById(R.id.state_img);
        stateImg.setImageResource(-1);
        stateImg.setTag(-1);
        ViewGroup.LayoutParams layoutParams = stateImg.getLayoutParams();

        layoutParams.height = UIUtility.dip2px(getActivity(), 120);
        layoutParams.width = UIUtility.dip2px(getActivity(), 120);
        stateImg.setLayoutParams(layoutParams);

        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        getDeviceConfig(mDevice);
    }
}
