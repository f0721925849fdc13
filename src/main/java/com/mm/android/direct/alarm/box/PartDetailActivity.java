/*
 * Hosts one fragment at a time in part_detail_fragment_content and records in mDeviceType which
 * kind it is, with -1 for the zone editor. mBundle starts as the launch extras and can be replaced
 * through setBundle; each return to the editor passes it as the fragment's arguments. The type is
 * saved across recreation, so back still leaves a preview after a rotation.
 */
package com.mm.android.direct.alarm.box;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.logic.R;

/**
 * Detail of one zone of an alarm box ("alarmPartInfo"): shows PartEditFragment, or the preview of
 * the linked camera (device type 0) or door station (1) in its place; back from a preview, or
 * switchContent with type -1, returns to the zone with the last bundle set.
 */
public class PartDetailActivity extends BaseFragmentActivity
{
    /** Name of the linked channel when it is not in the local database. */
    public String mChannelName = "";

    private Bundle mBundle;

    /**
     * -1 while the zone editor is shown; otherwise the device type of the preview in its place.
     */
    private int mDeviceType = -1;

    private static final String KEY_DEVICE_TYPE = "part_detail_device_type";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_detail_layout);
        mBundle = getIntent().getExtras();
        // On recreation the fragment manager restores the shown fragment itself, so only the type
        // is read back.
        if (savedInstanceState == null)
        {
            switchContent(new PartEditFragment(), -1);
        }
        else
        {
            mDeviceType = savedInstanceState.getInt(KEY_DEVICE_TYPE, -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_DEVICE_TYPE, mDeviceType);
    }

    public void setBundle(Bundle bundle)
    {
        mBundle = bundle;
    }

    public void switchContent(Fragment fragment, int deviceType)
    {
        // Only the editor takes the zone bundle; a preview fragment keeps whatever arguments its
        // caller set.
        if (deviceType == -1)
        {
            fragment.setArguments(mBundle);
        }
        mDeviceType = deviceType;
        // commitAllowingStateLoss lets the swap run even after the state has been saved, though
        // the swap is then lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.part_detail_fragment_content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && mDeviceType != -1)
        {
            switchContent(new PartEditFragment(), -1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
