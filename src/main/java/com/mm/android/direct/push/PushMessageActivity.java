/*
 * Shows the stored push alarm messages as a sortable, filterable list and opens the event detail
 * screen for a chosen alarm. Each message is a "::"-separated string from PushMessageManager;
 * InitData splits it into a map per row, drops rows whose device is unknown and sorts by key, and
 * myAdapter renders those maps. The filter popup sets mCurrentType, and every refresh reloads
 * through refreshList, which runs on resume, on a C2DM receive callback, and after clear-all,
 * single delete or mark-read. Read flags and single messages live in the "pushMessage" preferences
 * keyed by the message key. Face-alarm rows show a cached thumbnail or start a DownFacePictureTask
 * to fetch it.
 */
package com.mm.android.direct.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.c2dm.C2DMReciveListenter;
import com.mm.android.direct.c2dm.CCTVDataCenter;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.push.AlarmTypePopWindow.AlarmTypeListPopListener;
import com.mm.android.direct.push.DownFacePictureTask.OnDownLoadFacePicListener;
import com.mm.android.direct.utility.SDCardUtil;
import com.mm.android.direct.utility.StringUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.PullToRefreshListView;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PushMessageActivity extends BaseActivity implements C2DMReciveListenter {
    /**
     * Row maps built by InitData; replaced by a new list on every refresh, which is why the
     * adapter reads this field instead of its own copy.
     */
    private List<Map<String, String>> mDeviceList;
    private ProgressDialog mProgressDialog;
    /**
     * Last decoded face thumbnail; recycled in onDestroy.
     */
    private Bitmap mBitmap;
    private BitmapFactory.Options mOptions;
    /**
     * Root folder for cached face pictures; set in onCreate only when CCTVMainActivity.instance
     * exists, and left null otherwise.
     */
    private String mFacePicturePath;
    private myAdapter mAdapter;
    /**
     * Alarm-type filter key passed to PushMessageManager: "all", "FaceDetection", "VideoMotion" or
     * "other".
     */
    private String mCurrentType;
    private AlarmTypePopWindow mPopupWindow;

    /**
     * Tag for the face-thumbnail log lines written by the adapter.
     */
    private static final String TAG = "DownFacePictureTask";

    /**
     * Preferences file holding each message string under its key field, used both to mark messages
     * read and to delete them.
     */
    private static final String PREFERENCE = "pushMessage";

    /**
     * Rebuilds mDeviceList from raw messages. Fields by index: 0 device name, 1 device id, 2
     * zero-based channel, 3 alarm type key, 4 time, 5 alarm id, 7 message key; push type and read
     * flag sit at 6 and 8, or for missed-call types the push type is fixed at 3 and the read flag
     * is at 10.
     */
    private void InitData(ArrayList<String> list) {
        mDeviceList = null;
        mDeviceList = new ArrayList<Map<String, String>>();

        // 数据分隔
        for (int i = 0; i < list.size(); i++) {
            String msgs = list.get(i);

            String[] str = msgs.split("::");

            // Fields 0 to 4 are read outside the try, so a message with fewer than five fields
            // throws out of this method.
            String strCheckType = str[3];
            String strName = str[0];
            // Shown channel is one-based, e.g. stored "0" becomes "1".
            String strChannel = String.valueOf((Integer.parseInt(str[2]) + 1));
            String strType = StringUtility.getAlarmStringByType(
                    getApplicationContext(), strCheckType);
            String strTime = str[4];
            String strId = "0";
            String strRead = "0";
            String strPushType = "0";

            // Short messages throw ArrayIndexOutOfBounds here; fields read before the failure keep
            // their values and the rest stay "0", so the row is still added.
            try {
                strId = str[7];

                // 增加对未接来电的处理
                if (strCheckType.equals("NoAnswerCall")
                        || strCheckType.equals("CallNoAnswered")) {
                    strPushType = String.valueOf(3);
                    strRead = str[10];
                } else {
                    strPushType = str[6];
                    strRead = str[8];
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            Map<String, String> deviceItem = new HashMap<String, String>();
            deviceItem.put("alarmKey", strId);
            deviceItem.put("alarmType", strType);
            deviceItem.put("alarmKeyType", strCheckType);

            // Storage alarms belong to the device as a whole, so their label omits the channel
            // number.
            if (str[3].equals("StorageNotExist")
                    || str[3].equals("StorageLowSpace")
                    || str[3].equals("StorageFailure")) {
                deviceItem.put("alarmDevice", strName);
            } else {
                deviceItem.put("alarmDevice", strName + " - "
                        + getString(R.string.remote_chn_num) + " " + strChannel);
            }
            deviceItem.put("channelNum", strChannel);
            deviceItem.put("deviceId", str[1]);
            deviceItem.put("alarmTime", strTime);
            // The full raw string is kept so the list row can hand it back on click through the
            // hidden hint.
            deviceItem.put("alarmMsg", msgs);
            deviceItem.put("alarmPushType", strPushType);
            deviceItem.put("alarmId", str[5]);
            deviceItem.put("alarmRead", strRead);

            Device device = DeviceManager.instance().getDeviceByID(Integer.valueOf(str[1]));
            // Messages whose device id is no longer known to DeviceManager are left out of the
            // list.
            if(null != device) {
                mDeviceList.add(deviceItem);
            }
        }

        // Newest (largest key) first.
        sort(mDeviceList);
    }

    private void InitUI() {
        final RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
        ImageView titleLeftImg = (ImageView) titleLayout.findViewById(R.id.title_left_image);
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setBackgroundResource(R.drawable.title_btn_back);
        // Back arrow closes the screen with the reverse slide animation.
        titleLeftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            }
        });

        final TextView titleCenter = (TextView) titleLayout.findViewById(R.id.title_center);
        titleCenter.setText(R.string.push_all_alarm);

        final ImageView centerImage = (ImageView) findViewById(R.id.title_center_image);
        centerImage.setVisibility(View.VISIBLE);
        // Tapping the title opens the alarm-type filter below the title bar and dims the main
        // activity behind it; onDismiss below undoes both.
        findViewById(R.id.title_center_parent).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                centerImage.setSelected(true);
                mPopupWindow.showAsDropDown(titleLayout, 0, 0);
                CCTVMainActivity.instance.showPopBg();
            }
        });

        ImageView btnClearAll = (ImageView) findViewById(R.id.title_right_image);
        btnClearAll.setBackgroundResource(R.drawable.title_btn_clearall);
        btnClearAll.setVisibility(View.VISIBLE);
        // Clear-all deletes every message of the current filter type, not only the visible rows.
        btnClearAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to delete: show a toast instead of the confirmation dialog.
                if (mDeviceList == null || mDeviceList.size() == 0) {
                    showToast(R.string.push_no_data);
                    return;
                }

                new AlertDialog.Builder(PushMessageActivity.this)
                        .setTitle(R.string.common_msg_title)
                        .setMessage(R.string.common_msg_del_allpush_confirm)
                        .setCancelable(false)
                        .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mProgressDialog = ProgressDialog
                                        .show(PushMessageActivity.this,
                                                getString(R.string.common_msg_wait),
                                                getString(R.string.common_msg_wait));
                                mProgressDialog.setCancelable(false);
                                // Deletion and folder removal run off the UI thread while a
                                // non-cancelable progress dialog blocks input; the list is
                                // refreshed back on the UI thread afterwards.
                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {
                                        PushMessageManager.instance(PushMessageActivity.this)
                                                .detMsgsByAlarmType(mCurrentType);

                                        String packageName = getPackageName();
                                        // Keeps the last package segment with its leading dot,
                                        // e.g. "a.b.c" gives ".c", so the folder is
                                        // "sdcard/.c/pushImage/".
                                        String deleteFileName = packageName.substring(packageName.lastIndexOf("."));

                                        // 清空推送图片
                                        UIUtility.DeleteFolder("sdcard/" + deleteFileName + "/pushImage/");

                                        // 删除人脸缓存目录下所有人脸
                                        if (mCurrentType.equals("FaceDetection") || mCurrentType.equals("all")) {
                                            UIUtility.DeleteFolder(mFacePicturePath);
                                        }

                                        dismissDialog();
                                        setResult(RESULT_CANCELED, null);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshList();
                                            }
                                        });
                                    }
                                };
                                thread.start();
                            }
                        }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });

        // Filter entries in display order; each key type is what getMsgsByAlarmType receives.
        ArrayList<AlarmTypeItem> list = new ArrayList<AlarmTypeItem>();
        AlarmTypeItem all = new AlarmTypeItem();
        all.setShowType(getString(R.string.push_all_alarm));
        all.setKeyType("all");
        list.add(all);

        AlarmTypeItem fd = new AlarmTypeItem();
        fd.setShowType(StringUtility.getAlarmStringByType(PushMessageActivity.this, "FaceDetection"));
        fd.setKeyType("FaceDetection");
        list.add(fd);

        AlarmTypeItem ti = new AlarmTypeItem();
        ti.setShowType(StringUtility.getAlarmStringByType(PushMessageActivity.this, "VideoMotion"));
        ti.setKeyType("VideoMotion");
        list.add(ti);

        AlarmTypeItem other = new AlarmTypeItem();
        other.setShowType(getString(R.string.push_other_alarm));
        other.setKeyType("other");
        list.add(other);

        mPopupWindow = new AlarmTypePopWindow(this, list, WindowManager.LayoutParams.FILL_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.alarmtype_list_height));
        mPopupWindow.setAlarmTypeListPopListener(new AlarmTypeListPopListener() {
            @Override
            public void onDismiss() {
                centerImage.setSelected(false);
                CCTVMainActivity.instance.hindPopBg();
            }

            @Override
            public void onClick(AlarmTypeItem item) {
                titleCenter.setText(item.getShowType());
                mCurrentType = item.getKeyType();
                refreshList();
            }
        });

        // The adapter is built from the list InitData just made, so InitData must run before
        // InitUI.
        mAdapter = new myAdapter(this, R.layout.push_message_item, mDeviceList);

        PullToRefreshListView lv = (PullToRefreshListView) findViewById(R.id.device_listview);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                // Relies on the row's first child being the view getView fills with the raw
                // message as hint and the push type as text.
                RelativeLayout layout = (RelativeLayout) v;
                TextView tvMsg = (TextView) layout.getChildAt(0);// 获取其中的内容
                String msgs = tvMsg.getHint().toString();

                try {
                    SharedPreferences preference = getSharedPreferences(PREFERENCE, Activity.MODE_PRIVATE);
                    String[] str = msgs.split("::");
                    String key = str[7];
                    // Marks the message read by replacing its last "::" field with "1" and saving
                    // it back under its key.
                    String readMsgs = msgs.substring(0, msgs.lastIndexOf("::")) + "::1";
                    // 存储
                    Editor editor = preference.edit();
                    editor.putString(key, readMsgs);
                    editor.commit();

                    String strCheckType = str[3];
                    // Storage alarms have no event detail to open: the click only marks them read
                    // and refreshes.
                    if (strCheckType.equals("StorageNotExist")
                            || strCheckType.equals("StorageLowSpace")
                            || strCheckType.equals("StorageFailure")) {

                        refreshList();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An unparsable push type falls back to 0, which opens only when external storage
                // has over 30 MiB free.
                int pushType = 0;
                try {
                    pushType = Integer.parseInt(tvMsg.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openPushTabActivity(msgs, pushType);
            }
        });
        lv.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> av, View v, final int position, long id) {
                // The row id indexes mDeviceList to get the message key used for the preference
                // lookup and removal.
                final String msgs = mDeviceList.get((int) id).get("alarmKey")
                        .toString();

                new AlertDialog.Builder(PushMessageActivity.this)
                        .setTitle(R.string.common_msg_title)
                        .setMessage(R.string.common_msg_del_confirm)
                        .setCancelable(false)
                        .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SharedPreferences preference = getSharedPreferences(PREFERENCE, Activity.MODE_PRIVATE);
                                String pushMsg = preference.getString(msgs, null);

                                // When the stored message exists, its images are removed first:
                                // the push image folder built from the device push id, alarm id
                                // and converted time, then the three face files for that alarm and
                                // time.
                                if (pushMsg != null) {
                                    String[] str = pushMsg.split("::");
                                    String strTime = str[4];
                                    String id = str[5];

                                    // 清空推送图片,
                                    // 位置：sdcard/包名/pushImage/pushId/alarmID/time
                                    String packageName = getPackageName();
                                    String deleteFileName = packageName.substring(packageName.lastIndexOf("."));

                                    // The push id comes from the "demoDevice" preferences; if
                                    // absent, "null" becomes part of the folder path.
                                    SharedPreferences demoPreference = getSharedPreferences("demoDevice", Activity.MODE_PRIVATE);
                                    String serial = demoPreference.getString("pushId", null);
                                    String time = TimeUtils.getConStringByString(strTime, "yyyy-MM-dd HH:mm:ss");

                                    UIUtility.DeleteFolder("sdcard/" + deleteFileName + "/pushImage/" + serial + "/" + id + "/" + time + "/");

                                    // 删除该报警的人脸图片
                                    String faceImgPath = mFacePicturePath + id + "/";
                                    UIUtility.deleteFile(faceImgPath + time + ".jpg");
                                    UIUtility.deleteFile(faceImgPath + time + "bp.jpg");
                                    UIUtility.deleteFile(faceImgPath + time + "thumb.jpg");
                                }

                                // The preference entry is removed whether or not it was found,
                                // then the list is reloaded.
                                Editor editor = preference.edit();
                                editor.remove(msgs);
                                editor.commit();
                                refreshList();
                            }
                        }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }).show();
                // Consumes the long press so no item click follows it.
                return true;
            }
        });
    }

    /**
     * True only when the message's device id and raw zero-based channel match a channel in
     * ChannelManager; false when there is no "msg" extra.
     */
    private boolean onCheckDeviceExist(Bundle bundle) {
        String msgs = bundle.getString("msg");
        boolean isDeviceExist = false;
        if (msgs != null) {
            String[] str = msgs.split("::");
            String deviceID = str[1];
            String channel = str[2];

            if (ChannelManager.instance().getChannelByDIDAndNum(
                    Integer.parseInt(deviceID), Integer.parseInt(channel)) != null) {
                isDeviceExist = true;
            }
        }

        return isDeviceExist;
    }

    /**
     * Handles launch from a notification: jumps straight to the event detail only when the alarm's
     * channel still exists and both isPushEvent and isGoToPushTab are true.
     */
    private void checkPush() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if(false == onCheckDeviceExist(bundle)){
                return;
            }
            boolean isPushEvent = bundle.getBoolean("isPushEvent", false);
            boolean isNeedJump = bundle.getBoolean("isGoToPushTab", false);

            if (isPushEvent && isNeedJump) {
                String msgs = bundle.getString("msg");
                int pushType = bundle.getInt("pushType");

                goPushTabActivity(msgs, pushType);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_manager);
        // The filter must be set before the first load below.
        mCurrentType = "all";
        mOptions = new Options();
        // Sample size 1 means full-resolution decoding.
        mOptions.inSampleSize = 1;

        if (CCTVMainActivity.instance != null) {
            CCTVMainActivity.instance.setSelectedMenu(0, 6);
            mFacePicturePath = SDCardUtil.getFacePicturePath(this);
        }

        ArrayList<String> list = PushMessageManager.instance(this).getMsgsByAlarmType(mCurrentType);
        InitData(list);
        InitUI();

        // Registers for new-message callbacks; onDestroy clears the registration.
        CCTVDataCenter.instance().setReciveListener(this);

        // Runs last so the list and UI exist behind the detail screen it may open.
        checkPush();
    }

    @Override
    protected void onDestroy() {
        CCTVDataCenter.instance().setReciveListener(null);
        dismissDialog();
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

        super.onDestroy();
    }

    @Override
    public void onReceive() {
        if(!isFinishing() && mAdapter != null ) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        refreshList();

                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Push types 2 and 3 open at once without any storage check. Then, with external storage
     * mounted, type 1 opens and type 0 opens only with enough free space; unmounted storage shows
     * a toast for every type, including 2 and 3 already opened.
     */
    private void openPushTabActivity(String msgs, int pushType) {
        if (pushType == 2
                || pushType == 3) {

            goPushTabActivity(msgs, pushType);
        }

        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            switch (pushType) {
                case 1:
                    goPushTabActivity(msgs, pushType);
                    break;

                case 0:
                    if (checkSDCard()) {
                        goPushTabActivity(msgs, pushType);
                    } else {
                        showToast(R.string.common_msg_sdcard_full);
                    }
                    break;

                default:
                    break;
            }
        } else {
            showToast(R.string.pb_sdcard_not_exist);
        }
    }

    private void goPushTabActivity(String msgs, int pushType) {
        // Reuses this activity's own launch intent, so its other extras travel along with msg and
        // pushType.
        Intent intent1 = getIntent();
        intent1.putExtra("msg", msgs);
        intent1.putExtra("pushType", pushType);
        intent1.setClass(PushMessageActivity.this, PushEventsTabActivity.class);
        startActivity(intent1);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Free bytes are available blocks times block size; enough means strictly above 30 MiB
     * (31457280 bytes), so 7680 free blocks of 4096 bytes, exactly 30 MiB, gives false.
     */
    private boolean checkSDCard() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long sd_free_size = availableBlocks * blockSize;

        return sd_free_size > 30 * 1024 * 1024 ? true : false;
    }

    @Override
    protected void onResume() {
        // Reload on every return so read marks and deletions made in the detail screen show up.
        refreshList();
        super.onResume();
    }

    private void refreshList() {
        InitData(PushMessageManager.instance(this).getMsgsByAlarmType(mCurrentType));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Bubble sort in place, descending by the integer value of alarmKey: keys 3, 7, 5 become 7, 5,
     * 3; equal keys keep their order.
     */
    private void sort(List<Map<String, String>> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size() - i - 1; j++) {
                if (Integer.parseInt(list.get(j).get("alarmKey")) < Integer.parseInt(list.get(j + 1).get("alarmKey"))) {
                    Map<String, String> obj = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, obj);
                }
            }
        }
    }

    /**
     * Renders the row maps and receives face-download results; rows are read from mDeviceList
     * directly rather than from the list passed to the constructor.
     */
    private class myAdapter extends ArrayAdapter<Object> implements OnDownLoadFacePicListener {
        private LayoutInflater mInflater;
        private int mResouce;

        /**
         * Caches a row's six views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            TextView AlarmMsg;
            TextView AlarmName;
            TextView AlarmTime;
            TextView AlarmType;
            ImageView AlarmIcon;
            ImageView AlarmFace;
        }

        public myAdapter(Context context, int textViewResourceId, List objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            mResouce = textViewResourceId;
        }

        // mDeviceList is replaced on every refresh, so count from the current list
        @Override
        public int getCount() {
            return mDeviceList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(mResouce, null);
                holder.AlarmMsg = (TextView) convertView.findViewById(R.id.push_id);
                holder.AlarmName = (TextView) convertView.findViewById(R.id.push_device);
                holder.AlarmTime = (TextView) convertView.findViewById(R.id.push_time);
                holder.AlarmType = (TextView) convertView.findViewById(R.id.push_type_name);
                holder.AlarmIcon = (ImageView) convertView.findViewById(R.id.push_type);
                holder.AlarmFace = (ImageView) convertView.findViewById(R.id.push_img);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String strDeviceName = mDeviceList.get(position).get("deviceId").toString();
            String strChannelNumber = mDeviceList.get(position).get("channelNum").toString();
            String strAlarmKey = mDeviceList.get(position).get("alarmId").toString();
            String strName = mDeviceList.get(position).get("alarmDevice").toString();
            String strTime = mDeviceList.get(position).get("alarmTime").toString();
            String strType = mDeviceList.get(position).get("alarmType").toString();
            String strKeyType = mDeviceList.get(position).get("alarmKeyType").toString();

            String isRead = mDeviceList.get(position).get("alarmRead").toString();
            // Read rows are grey with the plain icon; unread rows are black with the new-message
            // icon.
            if (isRead.equals("1")) {
                holder.AlarmIcon.setImageResource(R.drawable.push_message_s);
                holder.AlarmName.setTextColor(Color.rgb(127, 127, 127));
                holder.AlarmTime.setTextColor(Color.rgb(127, 127, 127));
                holder.AlarmType.setTextColor(Color.rgb(127, 127, 127));
            } else {
                holder.AlarmIcon.setImageResource(R.drawable.push_newmessage_s);
                holder.AlarmName.setTextColor(Color.rgb(0, 0, 0));
                holder.AlarmTime.setTextColor(Color.rgb(0, 0, 0));
                holder.AlarmType.setTextColor(Color.rgb(0, 0, 0));
            }

            String strMsg = mDeviceList.get(position).get("alarmMsg").toString();
            // Drops everything up to the first dash, i.e. the year, leaving month, day and time.
            String strTemp = strTime.substring(strTime.indexOf("-") + 1);

            String pushType = mDeviceList.get(position).get("alarmPushType").toString();

            // The hidden hint carries the raw message and the text the push type; the item click
            // handler reads both back.
            holder.AlarmMsg.setHint(strMsg);
            holder.AlarmMsg.setText(pushType);
            holder.AlarmName.setText(strName);
            holder.AlarmTime.setText(strTemp);
            // The "Local Alarm" label is shown as "PIR Alarm".
            if (strType.equals("Local Alarm")) {
                holder.AlarmType.setText("PIR Alarm");
            } else {
                holder.AlarmType.setText(strType);
            }
            // Hidden by default so recycled rows from face alarms do not leak their image into
            // other rows.
            holder.AlarmFace.setVisibility(View.GONE);

            // Face alarms show a placeholder, then the cached thumbnail or a download into the
            // same file names.
            if (strKeyType.equals("FaceDetection") || strKeyType.equals("FaceOverHeating")) {

                holder.AlarmFace.setVisibility(View.VISIBLE);
                holder.AlarmFace.setImageResource(R.drawable.eventlist_face);
                String positionString = String.valueOf(position);
                // The same position string is given to the download task along with this view.
                holder.AlarmFace.setTag(positionString);

                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Date date = null;
                try {
                    date = ft.parse(strTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DATE);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                int second = cal.get(Calendar.SECOND);

                // Builds the file stem as 14 digits, year to second with zero padding, matching
                // the face file names used by the long-press delete.
                String strDate = String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second);
                // Face pictures are stored per alarm id: root, alarm id folder, then stem plus
                // ".jpg" or "thumb.jpg".
                String fileName = mFacePicturePath + strAlarmKey + "/";
                String path = fileName + strDate + ".jpg";
                String thumbPath = fileName + strDate + "thumb.jpg";

                File mFile = new File(thumbPath);
                if (mFile.exists()) {
                    // 从SD读取图片
                    mBitmap = BitmapFactory.decodeFile(thumbPath, null);
                    if (mBitmap != null) {
                        LogHelper.d(TAG, "" + strAlarmKey + "" + mBitmap.getWidth() + "," + mBitmap.getHeight(), null);
                        int mHeight = 64;
                        // Thumbnails are forced to 64 by 64 pixels without filtering, whatever
                        // their decoded size.
                        mBitmap = Bitmap.createScaledBitmap(mBitmap, mHeight, mHeight, false);
                        holder.AlarmFace.setImageBitmap(mBitmap);
                    }
                } else {
                    Integer device = Integer.parseInt(strDeviceName);

                    Device pushEventDevice = DeviceManager.instance().getDeviceByID(device);
                    // No cached thumbnail: download it, passing the channel back in zero-based
                    // form and both target paths.
                    new DownFacePictureTask(10, holder.AlarmFace, pushEventDevice , Integer.parseInt(strChannelNumber) - 1,
                            positionString, fileName, path, thumbPath, strTime, this).execute();
                }
            }

            return convertView;
        }

        @Override
        public void OnDownLoadFacePic(int status, String fileName, String path) {
            if (status == 0) {
                LogHelper.d(TAG, "", null);
            } else if (status == -1) {
                LogHelper.d(TAG, "", null);
            } else {
                LogHelper.d(TAG, "" + status, null);
            }
        }
    }

}
