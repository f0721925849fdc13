/*
 * Form screen for adding or editing a door device record: name, address or serial number, port,
 * credentials, push subscription, sound-only flag and room number. onCreate reads the launch mode
 * and registration type from the intent and binds the views. It then either prefills defaults for
 * a new record or loads the stored one into snapshot fields and the form. Saving, testing and the
 * subscribe switch all work from shared state, where mDeviceId of -1 means nothing is stored yet.
 * Login and push calls run on plain worker threads, guarded by mIsShowing and a progress dialog,
 * and a record inserted by a failed attempt is deleted again.
 */
package com.mm.android.direct.door;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.devicemanager.CaptureActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.push.PushHelper;
import com.mm.android.direct.smartconfig.SmartConfigActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.login.LoginModule;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;
import com.mm.logic.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class DoorDeviceDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pairs a display label with an id; toString returns the label so an ArrayAdapter can list the
     * item directly.
     */
    public class DeviceTypeItem {
        public int id;
        public String deviceType;


        public DeviceTypeItem(String deviceType, int id) {
            this.deviceType = deviceType;
            this.id = id;
        }


        @Override
        public String toString() {
            return deviceType;
        }


    }


    /**
     * Maximum name length in characters, checked by validate after trimming.
     */
    private static final int NAME_LENGHT = 80;

    /**
     * 編輯狀態
     */
    public static final String TYPE_EDIT = "edit";
    /**
     * Launch mode for a new record: onCreate prefills defaults, and the save button inserts
     * instead of updating.
     */
    public static final String TYPE_ADD = "add";
    /**
     * 端口上限
     */
    private static final int PORT_MAX = 65535;
    /**
     * Address suffixes offered for types 2 and 1 by setAddressHint; a field holding only one of
     * them is treated as empty there.
     */
    private final static String DAHUA_DDNS_HINT = ".dahuaddns.com";
    private final static String QUOCK_DDNS_HINT = ".quickddns.com";
    /**
     * Passed as the period argument to startPushAlarmCfg when a subscription is cancelled.
     */
    private final static int PERIOD = 1000;
    private EditText mAddressView;
    private EditText mSNView;
    private EditText mPortView;
    private EditText mNameView;
    private EditText mUserNameView;
    private EditText mPassWordView;
    private ProgressDialog mProgressDialog;
    private View mPreviewBtn;
    private ImageView title_left;
    private ImageView title_right;
    private View mPortRow;
    private View mAddressRow;
    private View mSNRow;
    private String[] mSubTypes;
    /**
     * Push subscription switch, 1 on and 0 off; in add mode it only flips locally, in edit mode it
     * changes only after the push call succeeds.
     */
    private int mSubscribeValue = 1;
    /**
     * Sound-only switch, 1 on and 0 off, flipped locally and written when the record is saved or
     * tested.
     */
    private int mSoundOnlyValue = 0;
    private ImageView mSubscribeImage;
    private ImageView mSoundOnly;
    /**
     * Set to the package name in initData and sent with every push configuration call.
     */
    private String mAPPID;
    /**
     * Launch mode, TYPE_ADD or TYPE_EDIT; testDevice and testDevice2 switch it to TYPE_EDIT once a
     * new record is stored and logged in.
     */
    private String mType;
    /**
     * Snapshot of the stored values: cancelEdit refills the form from these, and validate uses
     * them so an unchanged name or address/port pair skips the duplicate checks.
     */
    private String mPreAddress;
    private String mPrePort;
    private String mPreUserName;
    private String mPrePassWord;
    private String mPreName;
    /**
     * Address loaded in edit mode; saving or testing while subscribed is refused when neither the
     * address field nor the serial field still equals it.
     */
    private String mFirstAddress;
    /**
     * Zero-based room number as stored; empty means no room, and the form shows the value plus
     * one.
     */
    private String roomNo = "";
    /**
     * Id of the stored record, or -1 while nothing is stored; it goes back to -1 whenever a
     * freshly inserted record is deleted after a failed login or subscription.
     */
    private int mDeviceId = -1;
    /**
     * Set once exit has shown the unsaved toast, so the next back press leaves.
     */
    private boolean notifyed = false;
    /**
     * True while a progress dialog from this screen is up; testDevice and testDevice2 do nothing
     * while it is set.
     */
    private boolean mIsShowing = false;
    /**
     * Registration mode code: 0, 4 and 5 read the serial field, 1, 2 and 3 the address field, and
     * only 3 shows the port row.
     */
    private int mDeviceType = 0;
    private TextView registerModeText;
    private View mNextBtn;
    private View deviceTypeLayout;
    private View mUsernameRow;
    private View mPasswordRow;
    private View mRoomNoRow;
    private TextView mRoomNoName;

    /**
     * Before the change is handled, each field's error is set again to its own current value, so
     * the error markers are re-applied on the same views.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        resertError();
        super.onConfigurationChanged(config);
    }

    /**
     * Clears field errors, then refills the form from the mPre* snapshot and the two switch
     * values. When a room number is stored, the credential rows are hidden and the room row shows
     * the one-based value: stored "2" shows "3". A non-numeric room leaves the room text as it
     * was.
     */
    private void cancelEdit() {
        mNameView.setError(null);
        mAddressView.setError(null);
        mPortView.setError(null);
        mUserNameView.setError(null);
        mPassWordView.setError(null);

        setIP(mDeviceType);
        mNameView.setText(mPreName);
        mPortView.setText(mPrePort);
        mUserNameView.setText(mPreUserName);
        mPassWordView.setText(mPrePassWord);
        if (mSubscribeValue == 1) {
            mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchon_n);
        } else {
            mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }

        if (mSoundOnlyValue == 1) {
            mSoundOnly.setBackgroundResource(R.drawable.common_body_switchon_n);
        } else {
            mSoundOnly.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }
        if(roomNo!=null&&!roomNo.equals("")){
            mUsernameRow.setVisibility(View.GONE);
            mPasswordRow.setVisibility(View.GONE);
            mRoomNoRow.setVisibility(View.VISIBLE);
            try {
                int ivalue = Integer.parseInt(roomNo);
                mRoomNoName.setText(""+(ivalue+1));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns push off for the device. It needs a non-zero login handle and a push register id, and
     * fails with a toast otherwise. After the push call, whatever its outcome, it releases the
     * login keyed by the device id. Only the edit-mode subscribe switch calls it, on a worker
     * thread.
     */
    private boolean cancleSubscribe(Device device) {
        LoginHandle handle = LoginModule.instance().getLoginHandle(device);

        // A handle of 0 signals a failed login, and its error code becomes the toast text.
        if (handle.handle == 0) {
            showToast(ErrorHelper.getError(handle.errorCode, DoorDeviceDetailActivity.this));
            return false;
        } else {
            String registerId = PushHelper.instance().getRegisterID(this);
            if(registerId == null){
                LogHelper.d("push", "\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
                showToast(R.string.push_subscribe_failed);
                return false;
            }

            // Same call shape as subscribe, but with PERIOD and an empty map in place of a door
            // push map.
            boolean isSuccess = PushHelper.instance().startPushAlarmCfg(handle.handle, registerId, mAPPID, PERIOD, new HashMap<>(), device.getUid(), device.getDeviceName());
            LoginManager.instance().release( String.valueOf(device.getId()));
            if (!isSuccess) {
                showToast(R.string.push_cancel_push_failed);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Accepts a trimmed password whose UTF-8 encoding is at most 32 bytes, so multi-byte
     * characters count more than once. 32 ASCII characters pass, while 11 three-byte characters
     * (33 bytes) fail. An encoding exception also yields false.
     */
    private boolean checkPasswordLen() {
        try {
            int passlen = mPassWordView.getText().toString().trim().getBytes("utf-8").length;
            if (passlen <= 32) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the Wi-Fi network state; only CONNECTED counts, and any other state shows the no-Wi-Fi
     * toast that blocks the smart-config step.
     */
    private boolean checkWIFI() {
        boolean wifiState = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi.getState() == NetworkInfo.State.CONNECTED) {
            wifiState = true;
        } else {
            wifiState = false;
            showToast(R.string.smartconfig_msg_no_wifi);
        }
        return wifiState;
    }

    /**
     * Builds a record from the form. With insert true the id is left unset for the database to
     * assign; otherwise it reuses mDeviceId so updateDevice targets the existing row. A new random
     * UID is generated on every call, edits included.
     */
    private DoorDevice createDoorDeviceByUI(boolean insert) {
        UUID uuid = UUID.randomUUID();
        DoorDevice doorDevice = new DoorDevice();
        if (!insert)
            doorDevice.setId(mDeviceId);
        // The same type value 1 is passed to isNameExist, isDevExist and getDefaultDevName
        // elsewhere in this class.
        doorDevice.setType(1);
        doorDevice.setDeviceName(mNameView.getText().toString().trim());
        doorDevice.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
        doorDevice.setPort(mPortView.getText().toString().trim());
        doorDevice.setUserName(mUserNameView.getText().toString().trim());
        doorDevice.setPassWord(mPassWordView.getText().toString().trim());
        doorDevice.setUid(uuid.toString().trim());
        doorDevice.setDeviceType(mDeviceType);
        doorDevice.setSubscribe(mSubscribeValue);
        doorDevice.setSoundOnly(mSoundOnlyValue);
        try {
            // The form shows the room one-based, so it is stored minus one: "3" is saved as "2".
            // An empty or non-numeric field leaves the room unset on the new record.
            int ivalue = Integer.parseInt(mRoomNoName.getText().toString().trim());
            doorDevice.setmRoomNo((ivalue-1) + "");
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return doorDevice;
    }

    /**
     * Closes the dialog only while it is showing, and only then clears mIsShowing; worker threads
     * call it as well as onDestroy.
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
                mIsShowing = false;
            }
        }
    }

    /**
     * Sets both the switch value and its icon; callers post it to the UI thread after a
     * subscription call.
     */
    private void enableSubscribeBtn(boolean enable) {
        if (enable) {
            mSubscribeValue = 1;
            mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchon_n);
        } else {
            mSubscribeValue = 0;
            mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }
    }

    /**
     * While nothing is stored, leaving with name, address, port and username all filled shows the
     * unsaved toast once and stays; the next attempt leaves. If any of those fields is empty, or a
     * record is stored, it leaves at once with RESULT_CANCELED.
     */
    private void exit() {
        boolean canBack = true;
        // 只有在增加的狀態下才會判定
        if (mDeviceId == -1) {
            // 所有欄位都已填寫時提示尚未保存
            if (mNameView.getText().toString().length() > 0
                    && getIP(mDeviceType).length() > 0
                    && mPortView.getText().toString().length() > 0
                    && mUserNameView.getText().toString().length() > 0) {
                canBack = true;
            } else {
                canBack = false;
            }
            if (canBack && !notifyed) {
                notifyed = true;
                showToast(R.string.dev_msg_no_save);
                return;
            }
        }
        setResult(RESULT_CANCELED);
        DoorDeviceDetailActivity.this.finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * Loads the record for edit mode into the snapshot fields, type, switches and room, then lets
     * cancelEdit fill the form from them; the cast expects the id to map to a DoorDevice.
     */
    private void getEdit(int mDeviceId) {
        DoorDevice doorDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
        mPreAddress = doorDevice.getIp();
        mPrePort = doorDevice.getPort();
        mPreUserName = doorDevice.getUserName();
        mPrePassWord = doorDevice.getPassWord();
        mPreName = doorDevice.getDeviceName();
        mDeviceType = doorDevice.getDeviceType();
        mSubscribeValue = doorDevice.getSubscribe();
        mSoundOnlyValue = doorDevice.getSoundOnly();
        roomNo = doorDevice.getmRoomNo();
        cancelEdit();
        // Unlike mPreAddress, insertDevice does not overwrite this value.
        mFirstAddress = doorDevice.getIp();
    }

    /**
     * Reads the address from whichever field the given type shows, trimmed and upper-cased except
     * for type 3, which keeps its case here. Any other type yields null, and callers call methods
     * on the result, so mDeviceType has to stay within 0 to 5.
     */
    private String getIP(int type) {
        String ip = null;
        switch (type) {
            case 0:
            case 4:
            case 5:
                ip = mSNView.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 1:
                ip = mAddressView.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 2:
                ip = mAddressView.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 3:
                ip = mAddressView.getText().toString().trim();
                break;
            default:
                break;
        }
        return ip;
    }

    /**
     * Binds the form views and wires the two switch icons; initTitle runs first and reads mType
     * and mDeviceType, so initData must already have run.
     */
    private void getViewElement() {
        initTitle();
        mPortRow = findViewById(R.id.port_row);
        mSNRow = findViewById(R.id.sn_row);
        mAddressRow = findViewById(R.id.address_row);
        mNameView = (EditText) findViewById(R.id.device_edit_name);
        mAddressView = (EditText) findViewById(R.id.device_edit_address);
        mSNView = (EditText) findViewById(R.id.device_edit_sn);
        mPortView = (EditText) findViewById(R.id.device_edit_port);
        mUserNameView = (EditText) findViewById(R.id.device_edit_user_name);
        mPassWordView = (EditText) findViewById(R.id.device_edit_password);
        mUsernameRow = findViewById(R.id.username_row);
        mPasswordRow = findViewById(R.id.password_row);
        mRoomNoRow = findViewById(R.id.roomNoRow);
        mRoomNoName = (TextView) findViewById(R.id.room_no_name);

        // 订阅图标初始化
        mSubscribeImage = (ImageView) findViewById(R.id.subscribeitemimage);
        mSubscribeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // In edit mode the switch talks to the device: it shows a blocking dialog and
                // flips the state on a worker thread only after the push call succeeds.
                if (mType.equals(TYPE_EDIT)) {// 修改页面
                    mProgressDialog = ProgressDialog.show(DoorDeviceDetailActivity.this, getString(R.string.common_msg_wait), getString(R.string.common_msg_connecting));
                    mProgressDialog.setCancelable(false);
                    mIsShowing = true;
                    new Thread() {

                        @Override
                        public void run() {
                            // 根据deviceId获取device
                            final DoorDevice device = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
                            // 订阅
                            if (mSubscribeValue == 1) {
                                // Currently subscribed, so this click cancels; on success the
                                // stored record is updated and the icon is turned off on the UI
                                // thread.
                                boolean isSuccess = cancleSubscribe(device);
                                if (isSuccess) {
                                    device.setSubscribe(0);
                                    DeviceManager.instance().updateDevice(device);
                                    // 更新button状态
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            enableSubscribeBtn(false);
                                        }
                                    });
                                    showToast(R.string.push_cancel_push);
                                }
                                // The dialog closes on success and failure alike; a failure keeps
                                // the previous switch state.
                                dismissDialog();
                            } else {
                                boolean isSuccess = subscribe(device);
                                if (isSuccess) {
                                    device.setSubscribe(1);
                                    DeviceManager.instance().updateDevice(device);
                                    // 更新button状态
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // 更新button状态
                                            enableSubscribeBtn(true);
                                        }
                                    });
                                    showToast(R.string.push_push_success);
                                }
                                dismissDialog();
                            }
                        }
                    }.start();
                } else {// 新增页面
                    // In add mode nothing is sent yet; the value is used when the record is first
                    // saved or tested.
                    mSubscribeValue = mSubscribeValue == 1 ? 0 : 1;
                    if (mSubscribeValue == 1) {
                        mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchon_n);
                    } else {
                        mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
                    }
                }
            }
        });

        mSoundOnly = (ImageView)findViewById(R.id.soundOnlyImage);
        mSoundOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local value flips; it reaches storage when the record is saved or
                // tested.
                mSoundOnlyValue = mSoundOnlyValue==1?0:1;
                if (mSoundOnlyValue == 1) {
                    mSoundOnly.setBackgroundResource(R.drawable.common_body_switchon_n);
                } else {
                    mSoundOnly.setBackgroundResource(R.drawable.common_body_switchoff_n);
                }
            }
        });

        registerModeText = (TextView) findViewById(R.id.register_mode_text);
        deviceTypeLayout = findViewById(R.id.register_mode_row);
    }

    /**
     * Finishes with RESULT_OK and attaches the caller's index extra only when the index is not -1.
     */
    private void gotoBack(int index) {
        if (index != -1) {
            Intent data = new Intent();
            data.putExtra("index", index);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_OK);
        }
        DoorDeviceDetailActivity.this.finish();
    }

    /**
     * Reads the launch mode and registration type from the intent; a missing deviceType defaults
     * to 3, but mType has no default, so callers must pass "type".
     */
    private void initData() {
        mAPPID = getPackageName();

        mType = getIntent().getStringExtra("type");
        mDeviceType = getIntent().getIntExtra("deviceType", 3);
    }

    /**
     * Sets up the title bar. Back runs exit, and the title comes from the type in add mode or from
     * the "name" extra in edit mode. The preview button runs validate, then testDevice(true). The
     * right image is only made visible here; onCreate attaches its click handler.
     */
    private void initTitle() {
        title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                exit();
            }
        });
        TextView title_center = (TextView) findViewById(R.id.title_center);
        String name = null;
        if (mType.equals(TYPE_ADD)) { // 添加設備
            switch (mDeviceType) {
                case 3:
                    name = getString(R.string.ip_domian);
                    break;
                case 2:
                    name = getString(R.string.dahua_ddns);
                    break;
                case 1:
                    name = getString(R.string.quick_ddns);
                    break;
                case 5:
                    name = getString(R.string.dev_type_smart_cinfig);
                    break;
                case 0:
                case 4:
                    name = getString(R.string.p_to_p);
                    break;
                default:
                    break;
            }
        } else { // 修改設備
            name = getIntent().getStringExtra("name");
        }
        title_center.setText(name);
        title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        mPreviewBtn = findViewById(R.id.preview_btn);
        mPreviewBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 驗證輸入
                if (!validate()) {
                } else {
                    // 測試連接
                    testDevice(true);
                }
            }
        });
        // Handled by this activity's onClick; setUIByDevType shows it only for type 5 in add mode.
        mNextBtn = findViewById(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
    }

    /**
     * Inserts the form as a new record and takes the newest value of the devices sequence as
     * mDeviceId, then snapshots the saved values. On any exception, a dialog offers only to leave
     * with RESULT_CANCELED.
     */
    private void insertDevice() {
        try {
            DoorDevice doorDevice = createDoorDeviceByUI(true);
            DeviceManager.instance().addDevice(doorDevice);
            int Id = DBHelper.instance().getSequence("devices");
            // A sequence result of -1 leaves mDeviceId unchanged, so callers then still see -1.
            if (Id != -1)
                mDeviceId = Id;
            mPreName = doorDevice.getDeviceName();
            mPreAddress = doorDevice.getIp();
            mPrePort = doorDevice.getPort();
            mPreUserName = doorDevice.getUserName();
            mPrePassWord = doorDevice.getPassWord();
        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(R.string.dev_insert_database_error).setTitle(R.string.common_msg_title).setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_CANCELED);
                    DoorDeviceDetailActivity.this.finish();
                }
            }).show();
        }
    }

    private void resertError() {
        mNameView.setError(mNameView.getError());
        mAddressView.setError(mAddressView.getError());
        mPortView.setError(mPortView.getError());
        mUserNameView.setError(mUserNameView.getError());
        mPassWordView.setError(mPassWordView.getError());
    }

    /**
     * Picks the address suffix hint for the type (none for 3 or other types) and clears the field
     * if it holds only a bare suffix. On focus with an empty field, the listener inserts the
     * suffix and puts the cursor at position 0. For type 1, typing "cam1" then gives "cam1"
     * followed by the suffix.
     */
    private void setAddressHint() {
        String dns = null;
        switch (mDeviceType) {
            case 3:
                break;
            case 2:
                dns = DAHUA_DDNS_HINT;
                break;
            case 1:
                dns = QUOCK_DDNS_HINT;
                break;
            default:
                break;
        }
        mAddressView.setHint(dns);
        // 如果用缺省的地址
        String str = mAddressView.getText().toString().trim();
        if (DAHUA_DDNS_HINT.equals(str) || QUOCK_DDNS_HINT.equals(str)) {
            mAddressView.setText("");
        }
        final String finalHint = dns;
        mAddressView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                // 获得焦点且内容为空时填入默认后缀
                if (mAddressView.getText().toString().length() == 0 && arg1) {
                    mAddressView.setText(finalHint);
                    // 光标移到起始位置
                    mAddressView.setSelection(0);
                }
            }
        });
    }

    /**
     * Counterpart of getIP: writes mPreAddress into the field that the given type reads from.
     */
    private void setIP(int type) {
        switch (type) {
            case 0:
            case 4:
            case 5:
                mSNView.setText(mPreAddress);
                break;
            case 1:
                mAddressView.setText(mPreAddress);
                break;
            case 2:
                mAddressView.setText(mPreAddress);
                break;
            case 3:
                mAddressView.setText(mPreAddress);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the type, shows the matching rows and sets the mode label. Type 5 in add mode also
     * hides the mode row, the preview button and the save icon, and shows the next button that
     * leads into smart config; in edit mode it keeps the preview button. An unknown type leaves
     * the rows as they were and sets a null label.
     */
    private void setUIByDevType(int type) {
        mDeviceType = type;
        String modeText = null;
        switch (mDeviceType) {
            case 0:
            case 4:
                mPortRow.setVisibility(View.GONE);
                mAddressRow.setVisibility(View.GONE);
                mSNRow.setVisibility(View.VISIBLE);
                modeText = getString(R.string.p_to_p);
                break;
            case 1:
                mPortRow.setVisibility(View.GONE);
                mAddressRow.setVisibility(View.VISIBLE);
                mSNRow.setVisibility(View.GONE);
                modeText = getString(R.string.quick_ddns);
                break;
            case 3:
                mPortRow.setVisibility(View.VISIBLE);
                mAddressRow.setVisibility(View.VISIBLE);
                mSNRow.setVisibility(View.GONE);
                modeText = getString(R.string.ip_domian);
                break;
            case 2:
                mPortRow.setVisibility(View.GONE);
                mAddressRow.setVisibility(View.VISIBLE);
                mSNRow.setVisibility(View.GONE);
                modeText = getString(R.string.dahua_ddns);
                break;
            case 5:
                mPortRow.setVisibility(View.GONE);
                mAddressRow.setVisibility(View.GONE);
                mSNRow.setVisibility(View.VISIBLE);
                if (mType.equals(TYPE_ADD)) {
                    deviceTypeLayout.setVisibility(View.GONE);
                    mPreviewBtn.setVisibility(View.GONE);
                    mNextBtn.setVisibility(View.VISIBLE);
                    title_right.setVisibility(View.INVISIBLE);
                } else if (mType.equals(TYPE_EDIT)) {
                    mPreviewBtn.setVisibility(View.VISIBLE);
                    mNextBtn.setVisibility(View.GONE);
                }
                modeText = getString(R.string.dev_type_smart_cinfig);
                break;
            default:
                break;
        }
        registerModeText.setText(modeText);
    }

    /**
     * Turns push on for a door device; a zero login handle or a missing register id fails with a
     * toast. A record with a room number gets the door push map built for that room, otherwise the
     * default door map. The login is released after the push call either way.
     */
    private boolean subscribe(Device device) {
        LoginHandle handle = LoginModule.instance().getLoginHandle(device);
        if (handle.handle == 0) {
            showToast(ErrorHelper.getError(handle.errorCode, DoorDeviceDetailActivity.this));
            return false;
        } else {
            String registerId = PushHelper.instance().getRegisterID(this);
            if (registerId == null) {
                LogHelper.d("push", "\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
                showToast(R.string.push_subscribe_failed);
                return false;
            }

            boolean isSuccess;
            DoorDevice doorDevice = (DoorDevice) device;
            if (doorDevice.getmRoomNo() != null && !"".equals(doorDevice.getmRoomNo())) {
                isSuccess = PushHelper.instance().startPushAlarmCfg(handle.handle, registerId, mAPPID, 500654080L,
                        PushHelper.instance().getDoorPushMap(doorDevice.getmRoomNo()), device.getUid(), device.getDeviceName());
            } else {
                isSuccess = PushHelper.instance().startPushAlarmCfg(handle.handle, registerId, mAPPID, 500654080L,
                        PushHelper.instance().getDoorPushMap(), device.getUid(), device.getDeviceName());
            }
            LoginManager.instance().release( String.valueOf(device.getId()));
            if (!isSuccess) {
                showToast(R.string.push_push_failed);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Tests the form against the device on a worker thread. On success with isGoToPreview, it
     * saves the record and finishes with result 100 and the id under "gIds". While a dialog is
     * already showing, the call does nothing.
     */
    private void testDevice(final boolean isGoToPreview) {
        if (!mIsShowing) {
            mProgressDialog = ProgressDialog.show(DoorDeviceDetailActivity.this, getString(R.string.common_msg_wait), getString(R.string.common_msg_connecting));
            mProgressDialog.setCancelable(false);
            mIsShowing = true;
            new Thread() {

                @Override
                public void run() {
                    // 在测试连接前先退出设备
                    LoginModule.instance().logOut(mDeviceId);

                    DoorDevice device = null;
                    boolean isSaved = false;
                    // A new record is inserted first, because login and subscription work from a
                    // stored device; isSaved marks it for deletion if either fails.
                    if (mDeviceId == -1) {
                        isSaved = true;
                        insertDevice();
                        // 根据deviceId获取device
                        device = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);

                    } else {
                        // This check runs before any login and leaves the stored record untouched
                        // when it refuses.
                        if (!mAddressView.getText().toString().trim().equals(mFirstAddress) && !mSNView.getText().toString().trim().equals(mFirstAddress) && mSubscribeValue == 1) { // 当前订阅的DVR与上一次不同
                            showToast(R.string.door_cancel_prepush);
                            dismissDialog();
                            return;
                        }
                        // 根据deviceId获取device
                        device = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
                        // 更新device
                        device.setDeviceName(mNameView.getText().toString().trim());
                        // The edited values are applied in memory only; updateDevice persists them
                        // further down, and only on the preview path.
                        device.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
                        device.setPort(mPortView.getText().toString().trim());
                        device.setUserName(mUserNameView.getText().toString().trim());
                        device.setPassWord(mPassWordView.getText().toString().trim());
                        device.setDeviceType(mDeviceType);
                        device.setSoundOnly(mSoundOnlyValue);
                        device.setmRoomNo(roomNo);
                    }
                    // A zero handle means login failed; a record inserted by this run is deleted
                    // and mDeviceId reset, so a retry inserts again.
                    LoginHandle handle = LoginModule.instance().getLoginHandle(device);
                    if (handle.handle == 0) {
                        if (isSaved) {
                            DeviceManager.instance().delDeviceById(mDeviceId);
                            mDeviceId = -1;
                        }
                        showToast(ErrorHelper.getError(handle.errorCode, DoorDeviceDetailActivity.this));
                        dismissDialog();
                    } else {
                        // 订阅
                        if (isSaved && mSubscribeValue == 1) {
                            // Only a record inserted by this run is subscribed here; an existing
                            // record's subscription changes only through the switch.
                            boolean isSuccess = subscribe(device);
                            if (!isSuccess) {
                                device.setSubscribe(0);
                                // 更新button状态
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // 更新button状态
                                        enableSubscribeBtn(false);
                                    }
                                });
                                // Subscription failed: the new record is deleted and mDeviceId
                                // reset, with the switch shown off.
                                DeviceManager.instance().delDeviceById(mDeviceId);
                                mDeviceId = -1;
                                dismissDialog();
                                return;
                            }
                            device.setSubscribe(1);
                        }
                        // From here the record exists, so later saves and tests take the edit
                        // path.
                        mType = TYPE_EDIT;
                        // Drops the login used for the test before the result is returned.
                        LoginModule.instance().logOut(mDeviceId);
                        if (isGoToPreview) {
                            DeviceManager.instance().updateDevice(device);
                            // 成功以後返回結果
                            Intent data = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("gIds", mDeviceId);
                            data.putExtras(bundle);
                            setResult(100, data);
                            DoorDeviceDetailActivity.this.finish();
                        } else {
                            // Without preview, the device is still logged out and the dialog
                            // closed, but nothing is saved and the screen stays open.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                }
                            });
                        }
                        dismissDialog();
                    }
                }
            }.start();
        }
    }

    /**
     * Runs for request 127 with result 101. Unlike testDevice, it does not log out first, and on
     * the edit path it leaves the stored password and room as they were. It always saves and
     * finishes with result 100 and "gIds" after a successful login.
     */
    private void testDevice2() {
        if (!mIsShowing) {
            mProgressDialog = ProgressDialog.show(DoorDeviceDetailActivity.this, getString(R.string.common_msg_wait), getString(R.string.common_msg_connecting));
            mProgressDialog.setCancelable(false);
            mIsShowing = true;
            new Thread() {

                @Override
                public void run() {
                    DoorDevice device = null;
                    boolean isSaved = false;
                    if (mDeviceId == -1) {
                        isSaved = true;
                        insertDevice();
                        // 根据deviceId获取device
                        device = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);

                    } else {
                        if (!mAddressView.getText().toString().trim().equals(mFirstAddress) && !mSNView.getText().toString().trim().equals(mFirstAddress) && mSubscribeValue == 1) { // 当前订阅的DVR与上一次不同
                            showToast(R.string.door_cancel_prepush);
                            dismissDialog();
                            return;
                        }
                        // 根据deviceId获取device
                        device = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
                        // 更新device
                        device.setDeviceName(mNameView.getText().toString().trim());
                        device.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
                        device.setPort(mPortView.getText().toString().trim());
                        device.setUserName(mUserNameView.getText().toString().trim());
                        device.setDeviceType(mDeviceType);
                        device.setSoundOnly(mSoundOnlyValue);
                    }
                    LoginHandle handle = LoginModule.instance().getLoginHandle(device);
                    // Same cleanup as testDevice: a record inserted by this run is removed when
                    // login fails.
                    if (handle.handle == 0) {
                        if (isSaved) {
                            DeviceManager.instance().delDeviceById(mDeviceId);
                            mDeviceId = -1;
                        }
                        showToast(ErrorHelper.getError(handle.errorCode, DoorDeviceDetailActivity.this));
                        dismissDialog();
                    } else {
                        // 订阅
                        if (isSaved && mSubscribeValue == 1) {
                            boolean isSuccess = subscribe(device);
                            if (!isSuccess) {
                                device.setSubscribe(0);
                                // 更新button状态
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // 更新button状态
                                        enableSubscribeBtn(false);
                                    }
                                });
                                DeviceManager.instance().delDeviceById(mDeviceId);
                                mDeviceId = -1;
                                dismissDialog();
                                return;
                            }
                            device.setSubscribe(1);
                        }
                        mType = TYPE_EDIT;
                        LoginModule.instance().logOut(mDeviceId);
                        // Persists the record before finishing; result 100 with "gIds" matches
                        // testDevice's success result.
                        DeviceManager.instance().updateDevice(device);
                        // 成功以後返回結果
                        Intent data = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("gIds", mDeviceId);
                        data.putExtras(bundle);
                        setResult(100, data);
                        DoorDeviceDetailActivity.this.finish();
                        dismissDialog();
                    }
                }
            }.start();
        }
    }

    /**
     * 校验名称、端口、地址、用户名；名称长度不能超过80个字符，密码长度不能超过32字节
     */
    private boolean validate() {
        //檢查名稱
        if (mNameView.getText().toString().trim().length() == 0) {
            mNameView.setError(getString(R.string.dev_msg_name_null));
            mNameView.requestFocus();
            return false;
        } else if (!UIUtility.stringFilter(mNameView.getText().toString().trim())) {
            mNameView.setError(getString(R.string.common_name_invalid));
            mNameView.requestFocus();
            return false;
        } else if (mNameView.getText().toString().trim().length() > NAME_LENGHT) {
            mNameView.setError(getString(R.string.remote_chn_chn_name_too_long));
            mNameView.requestFocus();
            return false;
        } else {
            //检查名称是否存在
            if (!mNameView.getText().toString().trim().equals(mPreName)) {
                // Skipped when the name equals the loaded one, so an edit that keeps its name is
                // not flagged as a duplicate of itself.
                if (DeviceManager.instance().isNameExist(mNameView.getText().toString().trim(), 1)) {
                    mNameView.setError(getString(R.string.dev_msg_dev_exsit));
                    mNameView.requestFocus();
                    return false;
                }
            }

        }
        // 判斷端口是否為空
        if (mPortView.getText().toString().length() == 0) {
            mPortView.setError(getString(R.string.dev_msg_port_null));
            mPortView.requestFocus();
            return false;
        }
        // 檢查端口範圍
        int port = 0;
        try {
            // The port must parse and lie in 1..65535: "0" and "70000" fail the range, and "abc"
            // fails parsing. The untrimmed text is parsed, so surrounding spaces also fail.
            port = Integer.parseInt(mPortView.getText().toString());
            if (port > PORT_MAX || port <= 0) {
                mPortView.setError(getString(R.string.dev_msg_port_invalid));
                mPortView.requestFocus();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mPortView.setError(getString(R.string.dev_msg_port_invalid));
            mPortView.requestFocus();
            return false;
        }
        // An empty address puts the error on the serial field for types 0, 4 and 5 and on the
        // address field for the rest.
        if (getIP(mDeviceType).length() == 0) {
            switch (mDeviceType) {
                case 0:
                case 4:
                case 5:
                    mSNView.setError(getString(R.string.dev_msg_sn_null));
                    mSNView.requestFocus();
                    break;
                default:
                    mAddressView.setError(getString(R.string.dev_msg_ip_null));
                    mAddressView.requestFocus();
                    break;
            }
            return false;
        } else {
            // The duplicate lookup runs only when the address or port differs from the loaded
            // values, and it passes the upper-cased address, matching how records are stored.
            if ((!getIP(mDeviceType).equals(mPreAddress) || !mPortView.getText().toString().trim().equals(mPrePort)) && DeviceManager.instance().isDevExist(getIP(mDeviceType).toUpperCase(Locale.US), mPortView.getText().toString().trim(), 1)) {
                switch (mDeviceType) {
                    case 0:
                    case 4:
                    case 5:
                        mSNView.setError(getString(R.string.dev_msg_dev_exsit));
                        mSNView.requestFocus();
                        break;
                    default:
                        mAddressView.setError(getString(R.string.dev_msg_dev_exsit));
                        mAddressView.requestFocus();
                        break;
                }
                return false;
            }
        }

        // Username must be non-empty and pass stringFilter; the password is only length-checked,
        // so an empty password passes.
        if (mUserNameView.getText().toString().trim().length() == 0) {
            mUserNameView.setError(getString(R.string.dev_msg_username_null));
            mUserNameView.requestFocus();
            return false;
        } else if (!UIUtility.stringFilter(mUserNameView.getText().toString().trim())) {
            mUserNameView.setError(getString(R.string.dev_msg_username_invalid));
            mUserNameView.requestFocus();
            return false;
        } else {
            if (!checkPasswordLen()) {
                mPassWordView.setError(getString(R.string.dev_msg_password_invalid));
                mPassWordView.requestFocus();
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 127 with result 101 runs testDevice2. Any result for request 126 that carries
        // data is passed straight back with code 200, and this screen closes too.
        if ((requestCode == 127) & (resultCode == 101)) {
            testDevice2();
        } else if (126 == requestCode) {
            if (null != data) {
                Intent intent = new Intent();
                intent.putExtras(data.getExtras());
                setResult(200, intent);
                finish();
            }
        } else if (126 == requestCode && RESULT_OK == resultCode) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("deviceId")) {
                mDeviceId = data.getIntExtra("deviceId", -1);

            }
        } else if (resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            String[] resultString = result.split(",");
            // 增加设备msc格式处理
            if (resultString != null && resultString.length == 4) {
                result = resultString[0];
                roomNo = resultString[3];
            }
            // A scan always switches the form to type 0, the serial-number layout.
            setUIByDevType(0);
            if (!TextUtils.isEmpty(result)) {
                mSNView.setError(null);
            }
            mSNView.setText(result);
            if (roomNo!=null&&!roomNo.equals("")&&resultString.length==4) {
                //msc类型扫描上传，下面为msc类型数据赋值

                mUsernameRow.setVisibility(View.GONE);
                mPasswordRow.setVisibility(View.GONE);
                mRoomNoRow.setVisibility(View.VISIBLE);
                mUserNameView.setText(resultString[1]);
                mPassWordView.setText(resultString[2]);
                try {
                    int ivalue = Integer.parseInt(roomNo);
                    mRoomNoName.setText((ivalue+1)+"");
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Next validates and requires Wi-Fi, then hands the form to SmartConfigActivity under
            // request 126 instead of saving here. The returned data comes back through
            // onActivityResult.
            case R.id.next_btn:
                if (!validate()) {
                } else if (!checkWIFI()) {
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("devName", mNameView.getText().toString().trim());
                    bundle.putString("devSN", getIP(mDeviceType));
                    bundle.putString("devUsername", mUserNameView.getText().toString().trim());
                    bundle.putString("devPassword", mPassWordView.getText().toString().trim());
                    bundle.putInt("devSubscribe", mSubscribeValue);
                    bundle.putInt("devSoundOnly", mSoundOnlyValue);
                    bundle.putString("devRoomNo",roomNo);
                    intent.putExtras(bundle);
                    intent.setClass(DoorDeviceDetailActivity.this, SmartConfigActivity.class);
                    startActivityForResult(intent, 126);
                    overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_device_edit);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initData();
        getViewElement();
        // setAddressHint reads mDeviceType now, before getEdit below may replace it, so the hint
        // follows the intent's type.
        setAddressHint();
        if (mType.equals(TYPE_ADD)) {
            // Add mode prefills fixed default credentials and a generated default name.
            mUserNameView.setText("admin");
            mPassWordView.setText("admin");
            mNameView.setText(DeviceManager.instance().getDefaultDevName("Device", 1));
        } else if (mType.equals(TYPE_EDIT)) {
            // Edit mode needs the "id" extra; getEdit then loads that record.
            mDeviceId = getIntent().getIntExtra("id", -1);
            getEdit(mDeviceId);
        }
        // 保存按鈕
        title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mType.equals(TYPE_ADD)) {
                    // The caller's index is read up front so the worker thread can hand it to
                    // gotoBack.
                    final int index = getIntent().getIntExtra("index", -1);
                    if (!validate()) {
                    } else {
                        // Save inserts before subscribing, so subscribe can look the record up by
                        // the new mDeviceId. A failed subscription deletes the record again and
                        // leaves the screen open with the switch off.
                        insertDevice();
                        if (mSubscribeValue == 1) {
                            mProgressDialog = ProgressDialog.show(DoorDeviceDetailActivity.this, getString(R.string.common_msg_wait), getString(R.string.common_msg_connecting));
                            mProgressDialog.setCancelable(false);
                            mIsShowing = true;
                            new Thread() {

                                @Override
                                public void run() {
                                    // Runs off the UI thread because subscribe logs in to the
                                    // device.
                                    Device device = DeviceManager.instance().getDeviceByID(mDeviceId);
                                    boolean isSuccess = subscribe(device);
                                    if (!isSuccess) {
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // 更新button状态
                                                enableSubscribeBtn(false);
                                            }
                                        });
                                        DeviceManager.instance().delDeviceById(mDeviceId);
                                        mDeviceId = -1;
                                        dismissDialog();
                                    } else {
                                        gotoBack(index);
                                        DoorDeviceDetailActivity.this.finish();
                                    }
                                }
                            }.start();
                        } else {
                            gotoBack(index);
                        }
                    }
                } else { // 修改
                    if (!validate()) {

                    } else {
                        // Edit save is refused while subscribed when neither field still holds the
                        // loaded address.
                        if (!mAddressView.getText().toString().trim().equals(mFirstAddress) && !mSNView.getText().toString().trim().equals(mFirstAddress) && mSubscribeValue == 1) { // 当前订阅的DVR与上一次不同
                            showToast(R.string.door_cancel_prepush);
                            dismissDialog();
                            return;
                        }
                        // Built with insert false so the update targets mDeviceId; afterwards the
                        // device is logged out and the screen returns RESULT_OK without an index.
                        DoorDevice device = createDoorDeviceByUI(false);
                        DeviceManager.instance().updateDevice(device);
                        // 退出设备登录
                        LoginModule.instance().logOut(mDeviceId);
                        gotoBack(-1);
                    }
                }
            }
        });
        // 设置设备注册模式内容
        setUIByDevType(mDeviceType);
        // 准备下列混合模式的值源数据
        mSubTypes = new String[]{getString(R.string.dev_stream_main), getString(R.string.dev_stream_extra)};
        // 初始化数据适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mSubTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still showing so it does not outlive the activity.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back runs exit, so it gives the same one-time unsaved toast as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Starts the scanner under request 124; the last branch of onActivityResult parses its
     * RESULT_OK result.
     */
    public void onTDCodeClick(View v) {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 124);
    }
}
