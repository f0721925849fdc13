/*
 * Shows the user's door devices in a popup list. Tapping a row starts a preview of that device,
 * and the row's edit icon opens the device's edit page. The title bar starts the add-device flow,
 * and a long press deletes the device after a confirmation. mDevData is shared by reference with
 * the adapter, and it stays empty until refreshData reloads it from DeviceManager and notifies the
 * list. The add, edit and preview actions each dismiss the popup and then call into the host
 * fragment. setEdit decides whether the add bar and the per-row edit icons are shown.
 */
package com.mm.android.direct.door;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.door.eventmassage.DoorMessageManager;
import com.mm.android.direct.push.PushHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;
import com.mm.logic.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoorDeviceListPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Read in every getView call, so a change shows up only on rows rendered after it; it defaults
     * to showing the edit icons.
     */
    private boolean mEnableEdit = true;
    /**
     * Held weakly so the popup does not keep the fragment alive; get() is used directly, so the
     * fragment must still be reachable when add, edit or preview runs.
     */
    WeakReference<DoorPreviewFragment> mFragment;
    private Activity mContext;
    private DeviceListAdapter mAdapter;
    /**
     * The adapter holds this same list, so setData refills it in place instead of assigning a new
     * one.
     */
    private List<DoorDevice> mDevData;
    RelativeLayout mTitleBar;
    ImageView mEmptyView;
    ImageView mLeftButton;
    ImageView mRightButton;

    public DoorDeviceListPopupWindow(DoorPreviewFragment fragment, View contentView, int width, int height) {
        super(contentView, width, height);
        // The content view's context is cast to Activity because the alert dialog, the inflater
        // and runOnUiThread all use it.
        mContext = (Activity) contentView.getContext();
        mFragment = new WeakReference<DoorPreviewFragment>(fragment);
        mDevData = new ArrayList<DoorDevice>();
        initPopUpWindow(contentView);
        initUI(contentView);
    }

    private void addDevice() {
        dismiss();
        mFragment.get().showPopDeviceType();
    }

    private void initUI(View contentView) {
        mTitleBar = (RelativeLayout) contentView.findViewById(R.id.title);
        mEmptyView = (ImageView) contentView.findViewById(R.id.emptyview);
        mLeftButton = (ImageView) contentView.findViewById(R.id.title_left_image);
        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setBackgroundResource(R.drawable.door_menu_adddeviceicon);
        // The whole title bar, not only the left image, is the tap target for adding a device.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice();
            }
        });
        // The adapter receives mDevData itself, so it is empty until refreshData runs.
        mAdapter = new DeviceListAdapter(mContext,R.layout.door_device_item,mDevData);
        ListView lv = (ListView) contentView.findViewById(R.id.device_listview);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
    }

    private void setData() {
        // Each returned Device is cast to DoorDevice, so any other subtype in this result would
        // throw ClassCastException.
        List<Device> lst = DeviceManager.instance().getAllDevice(1);
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        mDevData.clear();
        for (Device dev : lst) {
            mDevData.add((DoorDevice) dev);
        }
    }

    private class DeviceListAdapter extends BaseAdapter {
        private List<DoorDevice> mList;
        private LayoutInflater mInflater;
        private int mResouce;

        public DeviceListAdapter(Activity view,int resource, List<DoorDevice> lst) {
            mInflater = LayoutInflater.from(view);
            mResouce = resource;
            mList = lst;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, which avoids repeated
            // findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(mResouce, null);
                holder.deviceName = (TextView) convertView.findViewById(R.id.device_item_desc);
                holder.editImage = (ImageView) convertView.findViewById(R.id.device_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DoorDevice device = mList.get(position);
            holder.deviceName.setText(device.getDeviceName());
            holder.editImage.setVisibility(View.VISIBLE);
            // The listener is rebound on every call because a recycled row may now show a
            // different position; the device is looked up again at click time.
            holder.editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoorDevice doorDevice = mList.get(position);
                    if (doorDevice != null) {
                        onClickEdit(doorDevice);
                    }
                }
            });
            // The icon is first set VISIBLE and then hidden here, so a recycled row never keeps a
            // stale visibility.
            if (!mEnableEdit) {
                holder.editImage.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView deviceName;
            ImageView editImage;
        }
    }

    /**
     * The edit page receives the device's id, name and type with type set to "edit". It is started
     * from the fragment, so the result with request code 144 comes back to the fragment.
     */
    public void gotoDeviceDetailPageByEdit(DoorDevice device) {
        Intent intent = new Intent();
        intent.putExtra("type", "edit");
        intent.putExtra("id", device.getId());
        intent.putExtra("name", device.getDeviceName());
        intent.putExtra("deviceType", device.getDeviceType());
        intent.setClass(mFragment.get().getActivity(), DoorDeviceDetailActivity.class);
        mFragment.get().startActivityForResult(intent, 144);
    }

    public void initPopUpWindow(View contentView) {
        // A non-null background together with outside-touchable and focusable lets taps outside
        // the popup and the back key dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    public void onClickEdit(DoorDevice doorDevice) {
        dismiss();
        gotoDeviceDetailPageByEdit(doorDevice);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight into mDevData because the adapter renders that same list.
        DoorDevice doorDevice = mDevData.get(position);
        if (doorDevice != null) {
            startPrevieWithExit(doorDevice.getId());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final DoorDevice device = mDevData.get(position);
        if (device == null) {
            return false;
        }
        // The dialog cannot be cancelled by back or an outside tap, so only Confirm or Cancel
        // closes it.
        new AlertDialog.Builder(mContext).setMessage(R.string.dev_msg_delete).setTitle(R.string.common_msg_title).setCancelable(false)
                                         .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(DialogInterface dialog, int which) {
                                                 if (device.getSubscribe() == 1) {
                                                     // Subscribed devices must have their push config cleared on the device before deletion
                                                     UIUtility.showProgressDialog(mContext, mContext.getString(R.string.common_msg_wait),false);
                                                     // Obtaining the login handle and sending the push
                                                     // config are done off the UI thread while the
                                                     // progress dialog blocks input.
                                                     new Thread(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             LoginHandle handler =  LoginModule.instance().getLoginHandle(device);
                                                             // With a zero handle the device is kept and the push
                                                             // warning is shown.
                                                             if (handler.handle == 0) {
                                                                 UIUtility.showToast(mContext, R.string.dev_msg_device_with_push);
                                                             } else if (PushHelper.instance()
                                                                                  .startPushAlarmCfg(handler.handle, PushHelper.instance()
                                                                                                                               .getRegisterID(mContext),
                                                                                                     mContext.getPackageName(), 1000l, new HashMap<>(), device.getUid(),
                                                                                                     device.getDeviceName())) {
                                                                 // The device and its stored messages are deleted
                                                                 // only when startPushAlarmCfg returns true; on false
                                                                 // the device stays and the same warning appears.
                                                                 DeviceManager.instance().delDeviceById(device.getId());
                                                                 DoorMessageManager.instance().deleteMsgsByDeviceId(mContext, device.getId());
                                                                 // refreshData updates views, so it is posted back to
                                                                 // the UI thread.
                                                                 mContext.runOnUiThread(new Runnable() {
                                                                     @Override
                                                                     public void run() {
                                                                         refreshData();
                                                                     }
                                                                 });
                                                             } else {
                                                                 UIUtility.showToast(mContext, R.string.dev_msg_device_with_push);
                                                             }
                                                             // Reached on every branch, so the progress dialog is
                                                             // closed whether deletion happened or not.
                                                             UIUtility.hideProgressDialog();
                                                         }
                                                     }).start();
                                                 } else {
                                                     // An unsubscribed device is deleted at once on the
                                                     // UI thread, with no device round trip.
                                                     DeviceManager.instance().delDeviceById(device.getId());
                                                     DoorMessageManager.instance().deleteMsgsByDeviceId(mContext, device.getId());
                                                     refreshData();
                                                 }
                                             }
                                         }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
        // Returning true consumes the long press so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    /**
     * Reloads the shared list, redraws rows and toggles the empty image. Delete calls it, and so
     * must the owner before showing the popup.
     */
    public void refreshData() {
        setData();
        mAdapter.notifyDataSetChanged();
        // The empty image appears only for zero devices; INVISIBLE rather than GONE keeps its
        // layout space reserved.
        if (mDevData.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides or shows the add-device title bar now; the row edit icons follow as rows are next
     * rendered.
     */
    public void setEdit(boolean enable) {
        mEnableEdit = enable;
        if (!mEnableEdit) {
            mTitleBar.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The popup is dismissed first, then the fragment starts playback for this id and then runs
     * its talk-closing hook, in that order.
     */
    public void startPrevieWithExit(int deviceId) {
        dismiss();
        mFragment.get().playWithDeviceID(deviceId);
        mFragment.get().onPopupWindowCloseTalk();
    }
}
