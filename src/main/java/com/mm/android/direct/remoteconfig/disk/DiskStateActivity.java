/*
 * Lists the disk state of one device, taking the device id and a SDK_HARDDISK_STATE from the
 * intent extras. It adds one inflated row per disk to disk_layout_parent, showing the disk number,
 * status, free space and total size. onCreate must create the inflater and run initData before
 * initUI, because initUI uses mInflater, mDevice and mDiskInfo.
 */
package com.mm.android.direct.remoteconfig.disk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.Locale;

public class DiskStateActivity extends BaseActivity {
    private Device mDevice;
    private LinearLayout mParentLayout;
    private LayoutInflater mInflater;
    private SDK_HARDDISK_STATE mDiskInfo;

    private void initData() {
        Intent intent = getIntent();
        // Falls back to -1 when the extra is absent; a device lookup that finds nothing leaves the
        // title blank.
        int deviceId = intent.getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        mDiskInfo = (SDK_HARDDISK_STATE) getIntent().getSerializableExtra("disk_info");
    }

    private void initUI() {
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(null == mDevice ? "" : mDevice.getDeviceName());
        ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_btn_back);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 数据填充
        mParentLayout = (LinearLayout) findViewById(R.id.disk_layout_parent);
        String[] diskStatus = getResources().getStringArray(R.array.hdd_report_disk_status);
        // Loops over dwDiskNum entries of stDisks, so that count must not go beyond the array.
        for (int i = 0; i < mDiskInfo.dwDiskNum; i++) {
            View convertView = mInflater.inflate(R.layout.disk_state_item, null);
            // 硬盘编号
            TextView disk_name = (TextView) convertView.findViewById(R.id.disk_item_name_value);
            // bDiskNum is shown one higher and padded to two digits; for example, 0 becomes "01"
            // after the translated disk label.
            disk_name.setText(String.format(Locale.US, getString(R.string.hdd_report_disk) + " %02d", mDiskInfo.stDisks[i].bDiskNum + 1));
            // 硬盘状态
            TextView disk_status = (TextView) convertView.findViewById(R.id.disk_item_status_value);
            // Only the low four bits pick the status text, so 0x12 uses diskStatus[2].
            disk_status.setText(diskStatus[mDiskInfo.stDisks[i].dwStatus & 0x0F]);
            // 硬盘剩余容量
            TextView disk_free = (TextView) convertView.findViewById(R.id.disk_item_free_value);
            // Integer division decides the unit: 2048 gives "2.00 G", while 500 divides to 0 and
            // shows as "500 M".
            disk_free.setText(0 < (mDiskInfo.stDisks[i].dwFreeSpace / 1024) ? String.format(Locale.US, "%.2f", mDiskInfo.stDisks[i].dwFreeSpace / 1024.0f) + " G" : mDiskInfo.stDisks[i].dwFreeSpace + " M");
            // 硬盘总容量
            TextView disk_total = (TextView) convertView.findViewById(R.id.disk_item_total_value);
            // Total size uses the same rule as free space, applied to dwVolume.
            disk_total.setText(0 < (mDiskInfo.stDisks[i].dwVolume / 1024) ? String.format(Locale.US, "%.2f", mDiskInfo.stDisks[i].dwVolume / 1024.0f) + " G" : mDiskInfo.stDisks[i].dwVolume + " M");

            mParentLayout.addView(convertView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disk_state);
        mInflater = LayoutInflater.from(this);
        initData();
        initUI();
    }

    @Override
    protected void onDestroy() {
        if (null != mParentLayout) {
            mParentLayout = null;
        }
        // Asks the JVM to collect garbage after the layout reference is cleared.
        System.gc();
        super.onDestroy();
    }
}
