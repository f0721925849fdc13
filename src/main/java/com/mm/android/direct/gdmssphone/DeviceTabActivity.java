/*
 * Shows two tab pages in one view pager: a device manager page and a DDNS manager page, each with
 * a text-view header. onCreate sets the layout, registers the pages, then finds the headers and
 * wires their clicks. A header click only asks for a page change with setPage. The onPageSelected
 * callback then swaps the header backgrounds so the pressed drawable follows the current page
 * index.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mm.android.direct.devicemanager.DDNSManagerActivity;
import com.mm.android.direct.devicemanager.DeviceManagerFragment;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.TabPage;
import com.mm.android.direct.widget.TabPageActivity;

public class DeviceTabActivity  extends TabPageActivity {
    private TextView mAddDevice;
    private TextView mDDNSDevice;
    
    /**
     * Index 0 highlights the left header and index 1 the right one. Any other index leaves both
     * backgrounds as they are.
     */
    private void changeTab(int index) {
        switch(index) {
        case 0:
            mAddDevice.setBackgroundResource(R.drawable.tab_left_pressed);
            mDDNSDevice.setBackgroundResource(R.drawable.tab_right_normal);
            break;
            
        case 1:
            mAddDevice.setBackgroundResource(R.drawable.tab_left_normal);
            mDDNSDevice.setBackgroundResource(R.drawable.tab_right_pressed);
            break;
            
        default:
            break;
        }
    }
    
    /**
     * Pages take their indexes from the order of the addTabPage calls. The device manager page is
     * therefore 0 and the DDNS page is 1, matching the indexes used in initUI and changeTab.
     */
    private void initTabActivity() {
        Intent intent = new Intent(this, DeviceManagerFragment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        addTabPage(new TabPage("deviceAdded", intent), R.id.viewpager);
        
        Intent   channelIntent = new Intent(this, DDNSManagerActivity.class);
        channelIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        addTabPage(new TabPage("deviceDDNS", channelIntent), R.id.viewpager);
        
        initTabPage();
    }
    
    /**
     * Click handlers only select a page. The header highlighting is left to onPageSelected, so it
     * is updated in one place.
     */
    private void initUI() {
        mAddDevice = (TextView)findViewById(R.id.device_add);
        mAddDevice.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setPage(0);
            }
        });
        mDDNSDevice = (TextView)findViewById(R.id.device_ddns);
        mDDNSDevice.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setPage(1);
            }
        });        
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        UIUtility.checkInit(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_tab);
        initTabActivity();
        initUI();
    }
    
    @Override
    protected void onPageSelected(int index) {
        // The base class handling runs first, and then the headers are restyled for the new index.
        super.onPageSelected(index);
        changeTab(index);
    }

}
