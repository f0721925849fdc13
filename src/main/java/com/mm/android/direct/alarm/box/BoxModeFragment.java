/*
 * Shows the child alarm parts of one alarm box for a single arming mode in a list, taking the box
 * and the mode from its arguments. On creation it reloads the box's parts from AlarmPartManager by
 * the box IP. refresh then copies each part's cached mode state from the hosting
 * BoxModeSettingActivity into the parts and hands them to the adapter. The activity later reads
 * the edited parts back through getChilds.
 */
package com.mm.android.direct.alarm.box;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BoxModeFragment extends BaseFragment {

    ListView mListView;
    TextView mNoInfo;
    BoxModeChildAdapter mAdapter;
    AlarmBoxDevice mCurAlarmBox;
    SharedPreferences mPrefs;
    
    private void initView(View view) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mListView = (ListView) view.findViewById(R.id.child_device_list);
        mAdapter = new BoxModeChildAdapter(getActivity());
        Bundle data = getArguments();
        // The "alarmBoxInfo" and "mode" keys match the ones BoxModeSettingActivity.gotoFragment
        // puts in the bundle, so the fragment needs those arguments set before it is shown.
        mCurAlarmBox = (AlarmBoxDevice) data.getSerializable("alarmBoxInfo");
        AlarmBoxHelper.AlarmBoxMode mode = (AlarmBoxHelper.AlarmBoxMode) data.getSerializable("mode");
        mAdapter.updateData(mCurAlarmBox.getChildDevices(), mode);
        mListView.setAdapter(mAdapter);
        mNoInfo = (TextView) view.findViewById(R.id.child_no_info);
        ArrayList<AlarmPart> mAlarmParts = (ArrayList) AlarmPartManager.instance().getAlarmPartByType(mCurAlarmBox.getIp());
        // The box's children are replaced by the parts stored for its IP. switchContent then
        // applies the activity's cached states to them and pushes them to the adapter.
        mCurAlarmBox.setChildDevices(mAlarmParts);
        switchContent(data);
    }
    
    private void switchContent(Bundle data) {
        AlarmBoxHelper.AlarmBoxMode mode = (AlarmBoxHelper.AlarmBoxMode) data.getSerializable("mode");
        refresh(mCurAlarmBox.getChildDevices(), mode);
        switch (mode) {
        case HOME:
            mNoInfo.setText("home");
            break;
        case OUTSIDE:
            mNoInfo.setText("outside");
            break;
        case CUSTOM:
            mNoInfo.setText("custom");
            break;

        default:
            break;
        }
    }

    /**
     * Returns the adapter's list. The activity uses it to fill its state cache and to build the
     * device's scene configuration.
     */
    public ArrayList<AlarmPart> getChilds() {
        return mAdapter.getChilds();
    }
    
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.alarmbox_mode_content, null);
        initView(content);
        return content;
    }

    public void refresh(ArrayList<AlarmPart> alarmParts, AlarmBoxHelper.AlarmBoxMode mode) {
        FragmentActivity act = getActivity();
        if (act instanceof BoxModeSettingActivity) {
            // With BoxModeSettingActivity as host, the states cached under each part's SN name
            // override the ones the parts hold, so edits made under another tab carry into this
            // new fragment. With any other host the parts keep their own states.
            HashMap<String, Integer> cacheMap = ((BoxModeSettingActivity)act).getCacheByMode(mode);
            if (mCurAlarmBox.getChildDevices() != null) {
                for (AlarmPart part : mCurAlarmBox.getChildDevices()) {
                    part.setModeState(cacheMap.get(part.getSnName()));
                }
            }
        }
        mAdapter.updateData(mCurAlarmBox.getChildDevices(), mode);
    }

}
