/*
 * Shows a drop-down popup listing one device's alarm outputs and lets the user either switch each
 * output on or off or pick its trigger mode (2 auto, 1 manual, 0 off), sending each change through
 * the shared AlarmOutModule. For each kind of setting the class keeps a confirmed array with the
 * values the device last reported or accepted, and a working copy of the same length that is
 * edited and sent. A success callback copies the working values into the confirmed array, and a
 * failure callback copies the confirmed values back. Rows are built only after the reported values
 * are saved through AlarmChannelManager and read back, so row j acts on element j of the arrays.
 * Calls must go constructor, then setDeviceId, then showPopWindow, which creates the row container
 * before results come back through the callback methods.
 */
package com.mm.android.direct.remoteconfig.alarmout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.direct.utility.CloneUtils;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.buss.alarmout.AlarmOutModule;
import com.mm.db.AlarmChannel;
import com.mm.db.AlarmChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmPopWindow implements AlarmOutModule.AlarmOutCallBack {

    /**
     * Told when a query result arrives (onResult) and when the popup closes (onDismiss); may stay
     * null, so every use checks it first.
     */
    private AlarmOutCallBack mListener;
    private Context mContext;
    private LinearLayout mParent;
    private PopupWindow mPopWindow;
    /**
     * Set together with mDevice in setDeviceId; used as the key for saving and reading alarm
     * channels.
     */
    private int mDeviceId;
    /**
     * Confirmed on/off states from onQueryStates; the element at i describes the same output as
     * mTempAlarmControls[i].
     */
    private ALARM_CONTROL[] mAlarmControls;
    private ALARM_CONTROL[] mTempAlarmControls;
    /**
     * Confirmed trigger modes from onQueryAlarmTriggerMode, paired by index with
     * mTempAlarmTriggerModes, which holds the copy being sent.
     */
    private TRIGGER_MODE_CONTROL[] mAlarmTriggerModes;
    private TRIGGER_MODE_CONTROL[] mTempAlarmTriggerModes;
    /**
     * Icon of the last clicked row; onIOContril flips its image only after the device accepts the
     * change.
     */
    private ImageView mCurCheckBox;
    /**
     * Null when the lookup by id finds nothing, in which case showPopWindow sends no query.
     */
    private Device mDevice;
    
    public interface AlarmOutCallBack{
        void onResult();
        void onDismiss();
    }
    
    public void setDismissListener(AlarmOutCallBack listener){
        this.mListener = listener;
    }
    
    /**
     * Registers this instance with the module singleton so the module's results arrive in the
     * callback methods below.
     */
    public AlarmPopWindow(Context context) {
        mContext = context;        
        AlarmOutModule.instance().setCallback(this);
    }
    
    /**
     * Must run before showPopWindow, which reads mDevice to decide whether to query.
     */
    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
        mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
    }

    /**
     * Returns false without showing anything when there is no context; when mDevice is null the
     * popup is already shown and empty when false is returned.
     */
    public boolean showPopWindow(View parent, int w, int h, int offX, int offY) {
        if (mContext == null) {
            return false;
        }

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.alarm_list, null);
        mParent = (LinearLayout)contentView.findViewById(R.id.alarm_layout);
        mPopWindow = new PopupWindow(contentView, w, h);
        // A non-null background together with focusability lets the popup close on outside touches
        // and the back key.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        mPopWindow.showAsDropDown(parent, offX, offY);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });

        if (mDevice == null) {
            return false;
        }

        // Rows are added to mParent only when a result for this query comes back, so the popup
        // starts empty.
        AlarmOutModule.instance().queryAlarmOutMode(mDevice);
        return true;
    }
    
    /**
     * Does nothing when the popup was never created or is already closed.
     */
    public void dismiss(){
        if(mPopWindow != null && mPopWindow.isShowing()){
            mPopWindow.dismiss();
        }
    }

    /**
     * Result of ioControl sent by checkBoxClick; results that arrive after the popup has closed
     * are ignored. On failure a toast is shown and the working states are reset from the confirmed
     * ones, leaving the icon as it was.
     */
    public void onIOContril(int result, ALARM_CONTROL[] arrALARM_CONTROL) {
        if(mPopWindow == null || !mPopWindow.isShowing()){
            return;
        }
        
        if(result != 0){
            Toast.makeText(mContext, ErrorHelper.getError(20004, mContext), Toast.LENGTH_SHORT).show();
            for (int i = 0; i < mAlarmControls.length; i++) {
                mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
            }
            return;
        }
        
        // The tag holds the drawable id currently shown, so it marks the icon's state: a tag of
        // switchoff becomes switchon and the other way round.
        switch ((Integer)mCurCheckBox.getTag()) {
        case R.drawable.common_body_switchoff_n:
            mCurCheckBox.setTag(R.drawable.common_body_switchon_n);
            mCurCheckBox.setImageResource(R.drawable.common_body_switchon_n);
            break;
        case R.drawable.common_body_switchon_n:
            mCurCheckBox.setTag(R.drawable.common_body_switchoff_n);
            mCurCheckBox.setImageResource(R.drawable.common_body_switchoff_n);
            break;
        default:
            break;
        }
        // Commits the sent states so the next click starts from what the device accepted.
        for (int i = 0; i < mTempAlarmControls.length; i++) {
            mAlarmControls[i] = CloneUtils.clone(mTempAlarmControls[i]);
        }
    }

    /**
     * The clicked output's status is read before the working copy is reset, then only that element
     * is inverted and the whole array is sent. Example: with confirmed states {1, 0, 1} and index
     * 1, the array {1, 1, 1} is sent. A state other than 0 or 1 is sent unchanged.
     */
    private void checkBoxClick(ImageView checkBox, int index) {
        mCurCheckBox = checkBox;
        int status = mTempAlarmControls[index].state;
        for (int i = 0; i < mTempAlarmControls.length; i++) {
            mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
        }
        switch (status) {
        case 0:
            mTempAlarmControls[index].state = 1;
            break;
        case 1:
            mTempAlarmControls[index].state = 0;
            break;
        default:
            break;
        }
        AlarmOutModule.instance().ioControl(mDevice, mTempAlarmControls);
    }

    /**
     * The dialog cannot be cancelled; its confirm button closes the popup.
     */
    private void showMyDialog(String detail, boolean bFinish) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.common_msg_title)
                .setMessage(detail)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                dismiss();
                            }
                        }).show();
    }

    /**
     * The listener is told before the result is checked, so it hears of failures too.
     */
    public void onQueryStates(int result, ALARM_CONTROL[] arrALARM_CONTROL) {
        if (mListener != null) {
            mListener.onResult();
        }
        if (result == 0) {
            int j;
            // A successful query with no outputs closes the popup and tells the user there are
            // none.
            if (arrALARM_CONTROL.length <= 0) {
                mPopWindow.dismiss();
                Toast.makeText(mContext, R.string.remote_no_alarm_out, Toast.LENGTH_SHORT)
                        .show();
            } else {
                ImageView mCheckBox;
                TextView mAlarmName;
                List<AlarmChannel> _mAlarmChannels = new ArrayList<AlarmChannel>();
                // Keeps the reported array as the confirmed states and starts the working copy as
                // a clone of it, element by element.
                mAlarmControls = arrALARM_CONTROL;
                mTempAlarmControls = new ALARM_CONTROL[mAlarmControls.length];
                for (int i = 0; i < mAlarmControls.length; i++) {
                    mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
                    AlarmChannel _mAlarmChannel = new AlarmChannel();
                    _mAlarmChannel.setNum(mAlarmControls[i].index);
                    _mAlarmChannel.setState(mAlarmControls[i].state);
                    _mAlarmChannels.add(_mAlarmChannel);
                }
                // Saves each output's index and state for this device, then reads the channels
                // back so each row's name and state come from the stored list.
                AlarmChannelManager.instance().updateAlarmChannlsByDev(mDeviceId, 
                        _mAlarmChannels,
                        mContext.getString(R.string.remote_alarm_out));
                List<AlarmChannel> mAlarmchannels = AlarmChannelManager.instance()
                        .getAlarmChannelsByDev(mDeviceId);
                if (mAlarmchannels != null) {
                    for (j = 0; j < mAlarmchannels.size(); j++) {
                        final RelativeLayout portraitLayout = (RelativeLayout)RelativeLayout
                                .inflate(mContext, R.layout.alarm_item, null);

                        mAlarmName = (TextView) portraitLayout
                                .findViewById(R.id.device_alarm_name);
                        mAlarmName.setText(mAlarmchannels.get(j).getName());

                        mCheckBox = (ImageView) portraitLayout
                                .findViewById(R.id.device_push_icon);
                        mCheckBox.setVisibility(View.VISIBLE);
                        // A state of 1 shows the switch as on; any other value shows it as off.
                        if (mAlarmchannels.get(j).getState() == 1) {
                            mCheckBox.setTag(R.drawable.common_body_switchon_n);
                            mCheckBox.setImageResource(R.drawable.common_body_switchon_n);
                        } else {
                            mCheckBox.setTag(R.drawable.common_body_switchoff_n);
                            mCheckBox.setImageResource(R.drawable.common_body_switchoff_n);
                        }
                        // Copied into a final local so both click listeners send the row's own
                        // index.
                        final int k = j;

                        mCheckBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                checkBoxClick((ImageView)arg0, k);                                
                            }
                        });
                        // Tapping anywhere on the row acts like tapping its switch icon.
                        portraitLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                ImageView checkImage = (ImageView)portraitLayout.findViewById(R.id.device_push_icon);
                                checkBoxClick(checkImage , k);
                            }
                        });
                        // mParent is only set by showPopWindow; without it the rows are built but
                        // never shown.
                        if (mParent != null) {
                            mParent.addView(portraitLayout);
                        }
                    } 
                }
            }
        } else {            
            // On a failed query the dialog's confirm button closes the popup.
            showMyDialog(ErrorHelper.getError(20003, mContext), true);
        }
    }

    /**
     * Resets every working mode to its confirmed value, sets only the chosen output, and sends the
     * whole array. Example: index 1 with status 2 sends the confirmed modes with element 1 set to
     * 2.
     */
    private void checkBoxClick(int index, int status) {        
        for (int i = 0; i < mTempAlarmTriggerModes.length; i++) {
            mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
        }
        mTempAlarmTriggerModes[index].mode = (short)status;
        AlarmOutModule.instance().setAlarmTriggerMode(mDevice, mTempAlarmTriggerModes);
    }
    
    /**
     * Result of setAlarmTriggerMode; ignored after the popup has closed. On failure the row
     * buttons, already changed on click, must be put back.
     */
    public void onSetAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] triggerList) {
        if(mPopWindow == null || !mPopWindow.isShowing()){
            return;
        }
        
        if(result != 0){
            Toast.makeText(mContext, ErrorHelper.getError(20004, mContext), Toast.LENGTH_SHORT).show();
            for (int i = 0; i < mAlarmTriggerModes.length; i++) {
                // On failure the working modes are reset to the confirmed ones and the option
                // buttons are shown for the confirmed modes again.
                mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
            }
            restoreTriggerSelection();
        } else {
            // On success the sent modes become the confirmed ones.
            for (int i = 0; i < mTempAlarmTriggerModes.length; i++) {
                mAlarmTriggerModes[i] = CloneUtils.clone(mTempAlarmTriggerModes[i]);                
            }
        }
    }

    /**
     * Selects each row's option for its confirmed mode; row k of mParent is output k, as built in
     * onQueryAlarmTriggerMode.
     */
    private void restoreTriggerSelection() {
        // A mode outside 0 to 2 leaves all three options in a row unselected.
        for (int k = 0; k < mParent.getChildCount(); k++) {
            View row = mParent.getChildAt(k);
            row.findViewById(R.id.device_alarm_trigger_auto).setSelected(mAlarmTriggerModes[k].mode == 2);
            row.findViewById(R.id.device_alarm_trigger_manual).setSelected(mAlarmTriggerModes[k].mode == 1);
            row.findViewById(R.id.device_alarm_trigger_off).setSelected(mAlarmTriggerModes[k].mode == 0);
        }
    }

    /**
     * For the listed result code this returns before telling the listener, so onResult comes from
     * the states query instead.
     */
    public void onQueryAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] arrAlarmTriggerMode) {
        // trigger modes not supported by the device: fall back to querying output states
        if (result == - 2147483569) {
            AlarmOutModule.instance().queryStates(mDevice);
            return;
        }
        
        if (mListener != null) {
            mListener.onResult();
        }
        
        if (result == 0) {
            // A successful query with no outputs closes the popup and shows the same message as
            // the states query.
            if (arrAlarmTriggerMode.length <= 0) {
                mPopWindow.dismiss();
                Toast.makeText(mContext, R.string.remote_no_alarm_out, Toast.LENGTH_SHORT)
                        .show();
            } else {
                int j;
                RelativeLayout portraitLayout;
                TextView mAlarmName;
                List<AlarmChannel> _mAlarmChannels = new ArrayList<AlarmChannel>();
                // Stores each output's mode as its channel state, so the saved state here is 2, 1
                // or 0 instead of on or off.
                mAlarmTriggerModes = arrAlarmTriggerMode;
                mTempAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmTriggerModes.length];
                for (int i = 0; i < mAlarmTriggerModes.length; i++) {
                    mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
                    AlarmChannel _mAlarmChannel = new AlarmChannel();
                    _mAlarmChannel.setNum(mAlarmTriggerModes[i].index);
                    _mAlarmChannel.setState(mAlarmTriggerModes[i].mode);
                    _mAlarmChannels.add(_mAlarmChannel);
                }
                AlarmChannelManager.instance().updateAlarmChannlsByDev(mDeviceId, 
                        _mAlarmChannels,
                        mContext.getString(R.string.remote_alarm_out));
                List<AlarmChannel> mAlarmchannels = AlarmChannelManager.instance()
                        .getAlarmChannelsByDev(mDeviceId);
                if (mAlarmchannels != null) {
                    for (j = 0; j < mAlarmchannels.size(); j++) {
                        portraitLayout = (RelativeLayout) RelativeLayout
                                .inflate(mContext, R.layout.alarm_item, null);

                        mAlarmName = (TextView) portraitLayout
                                .findViewById(R.id.device_alarm_name);
                        mAlarmName.setText(mAlarmchannels.get(j).getName());

                        final TextView trigger_auto = (TextView) portraitLayout
                                .findViewById(R.id.device_alarm_trigger_auto);
                        final TextView trigger_manual = (TextView) portraitLayout
                                .findViewById(R.id.device_alarm_trigger_manual);
                        final TextView trigger_off = (TextView) portraitLayout
                                .findViewById(R.id.device_alarm_trigger_off);
                        trigger_auto.setVisibility(View.VISIBLE);
                        trigger_manual.setVisibility(View.VISIBLE);
                        trigger_off.setVisibility(View.VISIBLE);
                        // Stored state 2 selects auto, 1 selects manual and 0 selects off; any
                        // other value leaves the three options unselected.
                        if (mAlarmchannels.get(j).getState() == 2) {
                            trigger_auto.setSelected(true);
                            trigger_manual.setSelected(false);
                            trigger_off.setSelected(false);
                        } else if (mAlarmchannels.get(j).getState() == 1) {
                            trigger_auto.setSelected(false);
                            trigger_manual.setSelected(true);
                            trigger_off.setSelected(false);
                        } else if (mAlarmchannels.get(j).getState() == 0) {
                            trigger_auto.setSelected(false);
                            trigger_manual.setSelected(false);
                            trigger_off.setSelected(true);
                        }
                        final int k = j;

                        // The selection changes at once, before the device answers;
                        // onSetAlarmTriggerMode restores it from the confirmed modes if the change
                        // fails.
                        trigger_auto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                trigger_auto.setSelected(true);
                                trigger_manual.setSelected(false);
                                trigger_off.setSelected(false);
                                checkBoxClick(k , 2);
                            }
                        });
                        trigger_manual.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                trigger_auto.setSelected(false);
                                trigger_manual.setSelected(true);
                                trigger_off.setSelected(false);
                                checkBoxClick(k, 1);
                            }
                        });
                        trigger_off.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                trigger_auto.setSelected(false);
                                trigger_manual.setSelected(false);
                                trigger_off.setSelected(true);
                                checkBoxClick(k, 0);
                            }
                        });
                        if (mParent != null) {
                            mParent.addView(portraitLayout);
                        }
                    }
                }
            }
        } else {
            // A failed trigger-mode query shows the same error dialog, which closes the popup on
            // confirm.
            showMyDialog(ErrorHelper.getError(20003, mContext), true);
        }
    }
}
