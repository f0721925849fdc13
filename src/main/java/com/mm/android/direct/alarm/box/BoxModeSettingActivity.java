/*
 * Lets the user choose which alarm parts of one alarm box are armed in each of three modes (home,
 * outside, custom) and writes the result to the device. A new BoxModeFragment per tab shows the
 * parts. mMap, keyed by part SN name, caches each part's mode state across tab switches: it is
 * refilled from the current fragment before every click is handled, and the next fragment reads it
 * back through getCacheByMode. Saving is a chain of asynchronous calls. The current device config
 * is fetched, the three scenes are filled from mMap and sent back, and on success the settings are
 * stored in preferences and the activity closes.
 */
package com.mm.android.direct.alarm.box;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.company.NetSDK.FinalVar;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.buss.alarmbox.SetAlarmBoxModeTask;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BoxModeSettingActivity extends BaseFragmentActivity implements View.OnClickListener,
        SetAlarmBoxModeTask.SetModeFininshListener, ConfigManager.ConfigCallback {

    Button mHomeView, mOutSideView, mCustomView;
    BoxModeFragment mModeFragment;
    ImageView mTitleLeft, mTitleRight;
    TextView mTitleCenter;
    AlarmBoxHelper.AlarmBoxMode mCurrentMode;
    AlarmBoxDevice mCurAlarmBox;
    SharedPreferences mPrefs;
    /**
     * Holds the same codes that setDeviceConfig writes into each scene's emName: 2 for home, 1 for
     * outside, 8 for custom.
     */
    int mMode;
    int mSceneIndex = 0;//0:outside, 1:home, 2:custom
    /**
     * Per-part mode state keyed by AlarmPart SN name, shared with every fragment this activity
     * creates.
     */
    HashMap<String, Integer> mMap;
    /**
     * Comes from the starting intent and is replaced by the config the device returns during a
     * save.
     */
    CFG_COMMGLOBAL_INFO mCfg_COMMGLOBAL_INFO;
    private void getDeviceConfig(AlarmBoxDevice iDev) {
        // The info object is sized by the number of parts in the current fragment. The reply
        // arrives in onGetNewDevConfigResult because onCreate registered this activity as
        // ConfigManager's callback.
        int count = mModeFragment.getChilds().size();
        CFG_COMMGLOBAL_INFO info = new CFG_COMMGLOBAL_INFO(count);
        ConfigManager.instance().getNewDevConfigAsync(iDev,
                -1, FinalVar.CFG_CMD_COMMGLOBAL, info);
    }
    private void gotoFragment(AlarmBoxHelper.AlarmBoxMode mode) {
        mCurrentMode = mode;
        // A new fragment is made on every tab change and pulls its states from mMap in its own
        // refresh. saveModeCache must therefore run before this call, or the edits of the tab
        // being left are lost.
        mModeFragment = new BoxModeFragment();
        Bundle data = new Bundle();
        data.putSerializable("mode", mode);
        data.putSerializable("alarmBoxInfo", mCurAlarmBox);
        mModeFragment.setArguments(data);
        
        switchFragment(mModeFragment, R.id.mode_container);
        // Highlights the selected tab and records the mode code and scene index for it. The "mode"
        // value must be non-null for the switch.
        switch (mode) {
            case HOME:
                mHomeView.setBackgroundResource(R.drawable.alarm_tab_home_h);
                mOutSideView.setBackgroundResource(R.drawable.alarm_tab_out_n);
                mCustomView.setBackgroundResource(R.drawable.alarm_tab_custom_n);
                mMode = 2;
                mSceneIndex = 1;
                break;
            case OUTSIDE:
                mHomeView.setBackgroundResource(R.drawable.alarm_tab_home_n);
                mOutSideView.setBackgroundResource(R.drawable.alarm_tab_out_h);
                mCustomView.setBackgroundResource(R.drawable.alarm_tab_custom_n);
                mMode = 1;
                mSceneIndex = 0;
                break;
            case CUSTOM:
                mHomeView.setBackgroundResource(R.drawable.alarm_tab_home_n);
                mOutSideView.setBackgroundResource(R.drawable.alarm_tab_out_n);
                mCustomView.setBackgroundResource(R.drawable.alarm_tab_custom_h);
                mMode = 8;
                mSceneIndex = 2;
                break;

            default:
                break;
        }
    }
    private void initData() {
        mCurAlarmBox = (AlarmBoxDevice) getIntent().getSerializableExtra("alarmBoxInfo");
        mCfg_COMMGLOBAL_INFO = (CFG_COMMGLOBAL_INFO) getIntent().getSerializableExtra("alarmBoxStateInfo");
        // initModeData reads mPrefs, so initView must have run first, as onCreate ensures.
        initModeData();
    }
    
    private void initModeData() {
        // Parts are loaded by the box IP and attached to the box before
        // AlarmBoxHelper.getHomeConfig is applied with the preferences. Each part's resulting
        // state then seeds mMap.
        ArrayList<AlarmPart> mAlarmParts = (ArrayList) AlarmPartManager.instance().getAlarmPartByType(mCurAlarmBox.getIp());
        mCurAlarmBox.setChildDevices(mAlarmParts);
        mMap = new HashMap<String, Integer>();
        AlarmBoxHelper.getHomeConfig(mPrefs, mCurAlarmBox);
        for (AlarmPart part : mCurAlarmBox.getChildDevices()) {
            mMap.put(part.getSnName(), part.getModeState());
        }
    }

    private void initTitle() {
        mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
        mTitleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BoxModeSettingActivity.this.finish();
            }
        });

        mTitleRight = (ImageView) findViewById(R.id.title_right_image);
        mTitleRight.setBackgroundResource(R.drawable.title_save_btn);
        mTitleRight.setVisibility(View.VISIBLE);
        // The save button shares onClick with the three tab buttons, and onClick tells them apart
        // by view id.
        mTitleRight.setOnClickListener(this);
    }

    private void initView() {
        initTitle();

        mHomeView = (Button) findViewById(R.id.home_mode_setting_view);
        mOutSideView = (Button) findViewById(R.id.outside_mode_setting_view);
        mCustomView = (Button) findViewById(R.id.custom_mode_setting_view);

        mHomeView.setOnClickListener(this);
        mOutSideView.setOnClickListener(this);
        mCustomView.setOnClickListener(this);
        
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Rewrites the first three scenes of the fetched config in place. For each scene, the channel
     * IDs of the parts whose cached state is enabled for that mode are packed from index 0, and
     * the count is recorded. For example, with children on channels 4, 5 and 6 where only 4 and 6
     * are enabled at home, scene 0 gets channels 4, 6 and a count of 2.
     */
    private void setDeviceConfig(AlarmBoxDevice iDev) {
        CFG_SCENE_INFO sense1 = mCfg_COMMGLOBAL_INFO.stuScense[0];
        // The fetched config must already hold at least three scene entries, with channel arrays
        // long enough for the enabled parts; nothing here allocates them.
        mCfg_COMMGLOBAL_INFO.nSceneCount = 3;
        sense1.emName = 2;
        int childIndex = 0;
        for (AlarmPart part : mModeFragment.getChilds()) {
            // Unboxing the cached Integer requires every child's SN name to be in mMap.
            // saveModeCache, at the start of onClick, puts one in for each child shown.
            int state = mMap.get(part.getSnName());
            if (AlarmBoxHelper.isAlarmPartEnableInMode(AlarmBoxHelper.AlarmBoxMode.HOME, state)) {
                sense1.pnAlarmInChannels[childIndex] = part.getChannelID();
                childIndex++;
            }
        }
        sense1.nAlarmInChannelsCount = childIndex;
        
        CFG_SCENE_INFO sense2 = mCfg_COMMGLOBAL_INFO.stuScense[1];
        sense2.emName = 1;
        childIndex = 0;
        for (AlarmPart part : mModeFragment.getChilds()) {
            int state = mMap.get(part.getSnName());
            if (AlarmBoxHelper.isAlarmPartEnableInMode(AlarmBoxHelper.AlarmBoxMode.OUTSIDE, state)) {
                sense2.pnAlarmInChannels[childIndex] = part.getChannelID();
                Log.i("alarmbox", "home"+childIndex+"  "+part.getChannelID());
                childIndex++;
            }
        }
        sense2.nAlarmInChannelsCount = childIndex;
        
        CFG_SCENE_INFO sense3 = mCfg_COMMGLOBAL_INFO.stuScense[2];
        sense3.emName = 8;
        childIndex = 0;
        for (AlarmPart part : mModeFragment.getChilds()) {
            int state = mMap.get(part.getSnName());
            if (AlarmBoxHelper.isAlarmPartEnableInMode(AlarmBoxHelper.AlarmBoxMode.CUSTOM, state)) {
                sense3.pnAlarmInChannels[childIndex] = part.getChannelID();
                childIndex++;
            }
        }
        sense3.nAlarmInChannelsCount = childIndex;
        
        mCfg_COMMGLOBAL_INFO.stuScense[0] = sense1;
        mCfg_COMMGLOBAL_INFO.stuScense[1] = sense2;
        mCfg_COMMGLOBAL_INFO.stuScense[2] = sense3;
        // The outcome is delivered to OnSetNewDevConfigResult.
        ConfigManager.instance().setNewDevConfigAsync(iDev,
                -1, FinalVar.CFG_CMD_COMMGLOBAL, mCfg_COMMGLOBAL_INFO);
    }

    /**
     * Copies scene membership held in the config back into the parts. For each child, and for each
     * of the three scenes whose returned channel count is nonzero, every returned channel is
     * compared with the part's channel. The state AlarmBoxHelper.convertModeToNum gives, with true
     * on a match and false otherwise, is written into both mMap and the part. Nothing happens when
     * no config came with the intent.
     */
    private void syncDataFromBox() {
        if (mCfg_COMMGLOBAL_INFO != null) {
            for (AlarmPart part : mCurAlarmBox.getChildDevices()) {
                CFG_SCENE_INFO sense1 = mCfg_COMMGLOBAL_INFO.stuScense[0];
                if (sense1.nRetAlarmInChannelsCount != 0) {
                    for (int i = 0; i < sense1.nRetAlarmInChannelsCount; i++) {
                        if (part.getChannelID() == sense1.pnAlarmInChannels[i]) {
                            int num = AlarmBoxHelper.convertModeToNum(AlarmBoxHelper.AlarmBoxMode.OUTSIDE, part, true);
                            mMap.put(part.getSnName(), num);
                            part.setModeState(num);
                        } else {
                            int num = AlarmBoxHelper.convertModeToNum(AlarmBoxHelper.AlarmBoxMode.OUTSIDE, part, false);
                            mMap.put(part.getSnName(), num);
                            part.setModeState(num);
                        }
                    }
                } 
                
                CFG_SCENE_INFO sense2 = mCfg_COMMGLOBAL_INFO.stuScense[1];
                if (sense2.nRetAlarmInChannelsCount != 0) {
                    for (int i = 0; i < sense2.nRetAlarmInChannelsCount; i++) {
                        if (part.getChannelID() == sense2.pnAlarmInChannels[i]) {
                            int num = AlarmBoxHelper.convertModeToNum(AlarmBoxHelper.AlarmBoxMode.HOME, part, true);
                            mMap.put(part.getSnName(), num);
                            part.setModeState(num);
                        } else {
                            int num = AlarmBoxHelper.convertModeToNum(AlarmBoxHelper.AlarmBoxMode.HOME, part, false);
                            mMap.put(part.getSnName(), num);
                            part.setModeState(num);
                        }
                    }
                } 
                
                CFG_SCENE_INFO sense3 = mCfg_COMMGLOBAL_INFO.stuScense[2];
                if (sense3.nRetAlarmInChannelsCount != 0) {
                    for (int i = 0; i < sense3.nRetAlarmInChannelsCount; i++) {
                        if (part.getChannelID() == sense3.pnAlarmInChannels[i]) {
                            int num = AlarmBoxHelper.convertModeToNum(AlarmBoxHelper.AlarmBoxMode.CUSTOM, part, true);
                            mMap.put(part.getSnName(), num);
                            part.setModeState(num);
                        } else {
                            int num = AlarmBoxHelper.convertModeToNum(AlarmBoxHelper.AlarmBoxMode.CUSTOM, part, false);
                            mMap.put(part.getSnName(), num);
                            part.setModeState(num);
                        }
                    }
                } 
            }
        }
    }
    @Override
    public void OnQueryIOControlResult(int cmdcode, int requestCode,
            Object data) {
    }

    @Override
    public void OnQueryNewSystemInfoResult(int cmdcode, int requestCode,
            Object data) {
    }
    
    @Override
    public void OnSetNewDevConfigResult(int requestCode) {
        hindProgressDialog();
        if (requestCode != 0) {
            showToast(R.string.common_msg_save_cfg_failed);
        } else {
            showToast(R.string.common_msg_save_cfg_success);
            AlarmBoxHelper.saveAllModeConfig(mPrefs, mCurAlarmBox);
            BoxModeSettingActivity.this.finish();
            
        }
    }

    @Override
    public void callbackSetMode(boolean isSucess) {
        if(isSucess) {
            showToast(R.string.common_msg_save_cfg_success);
            AlarmBoxHelper.saveModeConfig(mPrefs, mCurAlarmBox, mCurrentMode);
        } else {
            showToast(R.string.common_msg_save_cfg_failed);
        }
        hindProgressDialog();
        BoxModeSettingActivity.this.finish();
    }

    /**
     * Returns the single map shared by all modes. It is keyed by part, and setDeviceConfig tests
     * one stored state per part against each mode.
     */
    public HashMap<String, Integer> getCacheByMode(AlarmBoxHelper.AlarmBoxMode mode) {
        return mMap;
    }
    @Override
    public void onClick(View v) {
        // Runs before any action so the current fragment's edits are in mMap, both for the save
        // and for the fragment a tab change creates.
        saveModeCache(mCurrentMode);
        switch (v.getId()) {
        case R.id.title_right_image:
            // The box takes the fragment's edited list before the device config is fetched. On
            // success that list is what gets saved to preferences.
            mCurAlarmBox.setChildDevices(mModeFragment.getChilds());
            showProgressDialog(R.string.common_msg_save_cfg, false);
            getDeviceConfig(mCurAlarmBox);
            break;
        case R.id.home_mode_setting_view:
            gotoFragment(AlarmBoxHelper.AlarmBoxMode.HOME);
            break;
        case R.id.outside_mode_setting_view:
            gotoFragment(AlarmBoxHelper.AlarmBoxMode.OUTSIDE);
            break;
        case R.id.custom_mode_setting_view:
            gotoFragment(AlarmBoxHelper.AlarmBoxMode.CUSTOM);
            break;

        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmbox_mode_setting);
        initView();
        initData();
        AlarmBoxHelper.AlarmBoxMode mode = (AlarmBoxHelper.AlarmBoxMode)getIntent().getSerializableExtra("mode");
        // gotoFragment needs both the buttons from initView and the box from initData.
        gotoFragment(mode);
        // The replies to the asynchronous get and set config calls arrive through this callback.
        ConfigManager.instance().setCallback(this);
    }
    @Override
    public void onGetNewDevConfigResult(int requestCode, int id, Object data) {
        if(requestCode == 0){
            if(!(data instanceof CFG_COMMGLOBAL_INFO)){
                hindProgressDialog();
                showToast(R.string.common_msg_save_cfg_failed);
            }else {
                mCfg_COMMGLOBAL_INFO = (CFG_COMMGLOBAL_INFO)data;
                setDeviceConfig(mCurAlarmBox);
            }
        } else {
            hindProgressDialog();
            showToast(R.string.common_msg_save_cfg_failed);
        }
    }
    
    /**
     * Copies each shown part's state into mMap by SN name, overwriting earlier values for the same
     * name.
     */
    public void saveModeCache(AlarmBoxHelper.AlarmBoxMode mode) {
        for (AlarmPart part : mModeFragment.getChilds()) {
            mMap.put(part.getSnName(), part.getModeState());
        }
    }
    
    /**
     * Replaces whatever fragment sits in the container, and a null fragment is ignored. The commit
     * is carried out later by the fragment manager, so the new fragment's views exist only after
     * the transaction runs.
     */
    public void switchFragment(Fragment newFragment, int layout_id) {
        if (newFragment != null) {
            FragmentTransaction manager = getSupportFragmentManager()
                    .beginTransaction();
            manager.replace(layout_id, newFragment);
            manager.commit();
        }
    }
}
