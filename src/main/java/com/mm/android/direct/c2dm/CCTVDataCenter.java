/*
 * Turns incoming push strings about saved devices of type 0 into stored messages and status-bar
 * notifications. parsePushMsg splits the text and matches its UID to a device. It then picks a
 * channel and that channel's PushItem, and sets the pushItem and isVTOCallEvent fields.
 * packageAndsavePushMsg and showNotification read those fields together with the inherited
 * msgHolder and mListener. Messages live in the "pushMessage" preferences under numeric keys
 * counted by "first" and "last", and checkMsgNum trims the oldest one, with its image folder, once
 * the file is full.
 */
package com.mm.android.direct.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.MainActivity;
import com.mm.android.direct.utility.StringUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.PushItem;
import com.mm.db.PushManager;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CCTVDataCenter extends BaseDataCenter {

    /**
     * Reset at the start of every parsePushMsg call and set only for NoAnswerCall and
     * CallNoAnswered alarms; it selects the longer stored record format and adds the NoAnswerCall
     * extra.
     */
    private boolean isVTOCallEvent = false;
    /**
     * PushItem matched by the latest parsePushMsg call; packageAndsavePushMsg and showNotification
     * read its id and push type, so they depend on a parse that left it non-null.
     */
    private PushItem pushItem = null;
    /**
     * Limit on preference entries, counted with the "first" and "last" counters included, so once
     * both counters exist 52 entries hold at most 50 messages.
     */
    private static final int MESSAGECOUNT = 52;
    private static final String PREFERENCE = "pushMessage";
    private static CCTVDataCenter cctvDataCenter = null;

    private CCTVDataCenter() {

        LogHelper.d("", "", null);
    }

    /**
     * Lazily creates the single shared instance; synchronized so two concurrent first calls cannot
     * build two objects.
     */
    public synchronized static CCTVDataCenter instance() {
        if (cctvDataCenter == null)
            cctvDataCenter = new CCTVDataCenter();

        return cctvDataCenter;
    }

    @Override
    protected void checkMsgNum(Context context) {
        // Mode 0 is private mode.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE, 0);
        int start = sp.getInt("first", 0);
        int last = sp.getInt("last", 0);

        SharedPreferences.Editor e = sp.edit();

        Map<String, ?> all = sp.getAll();
        int allSize = all.size();
        // Trimming happens only when the file is full, and at most one message is removed per
        // call.
        if (allSize >= MESSAGECOUNT) {
            LogHelper.d("", "over count", null);
            // skip to the oldest stored message key
            while (true) {
                // Walks forward from "first" until a stored key is found or the counter passes
                // "last"; e.g. first=3, last=60, key "3" gone and "4" present stops at 4, while if
                // no key exists start ends at last+1 and msg below is null.
                String toJudge = String.valueOf(start);
                if (all.containsKey(toJudge) || ++start > last)
                    break;
            }
            String msg = (String) all.get(String.valueOf(start));
            if (msg != null) {
                // Fields follow the layout written by packageAndsavePushMsg: index 4 is the
                // date-time and index 5 the PushItem id.
                String[] arrs = msg.split("::");
                String strDateTime = arrs[4];
                String itemId = arrs[5];
                String packageName = context.getPackageName();
                // Keeps the last package segment with its leading dot, e.g. "a.b.c" gives ".c",
                // which names the folder under sdcard.
                String dirPackage = packageName.substring(packageName.lastIndexOf("."));
                SharedPreferences spId = context.getSharedPreferences(
                        "demoDevice", 0);
                String did = spId.getString("pushId", null);

                // Path is pushId/itemId/time/, with the time re-formatted by TimeUtils from the
                // yyyy-MM-dd HH:mm:ss text, so the folder removed belongs to this message's
                // device, push item and time.
                String dirs = did + "/" + itemId + "/"
                        + TimeUtils.getConStringByString(strDateTime, "yyyy-MM-dd HH:mm:ss")
                        + "/";
                UIUtility.DeleteFolder("sdcard/" + dirPackage + "/pushImage/" + dirs);

                // Drops the message and moves "first" past it, so the next trim starts after it.
                e.remove(String.valueOf(start));
                e.putInt("first", start + 1);
                e.commit();
            } else {
                LogHelper.d("", "delete push msg error", null);
            }
        }
    }

    @Override
    protected String packageAndsavePushMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE, 0);
        // last is the next free key; an empty file starts at 0.
        int last = sp.getInt("last", 0);

        SharedPreferences.Editor e = sp.edit();
        String msg = null;
        // Call events put target and call id between the index and the trailing 0, giving 11
        // fields instead of 9.
        if (isVTOCallEvent) {
            msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"
                    + msgHolder.mStrChnNum + "::" + msgHolder.mStrAlarmType
                    + "::" + msgHolder.mStrDateTime + "::" + pushItem.getId() + "::" + pushItem.getPushType() +
                    "::" + last + "::" + msgHolder.mTarget + "::" + msgHolder.mCallID + "::" + 0;
        } else {
            msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"
                    + msgHolder.mStrChnNum + "::" + msgHolder.mStrAlarmType
                    + "::" + msgHolder.mStrDateTime + "::" + pushItem.getId() + "::" + pushItem.getPushType() +
                    "::" + last + "::" + 0;
        }
        LogHelper.d("", "deal message : " + msg, null);
        // Stored under the old value of last, which then advances; e.g. last=0 writes key "0",
        // sets last to 1 and, as this is the first message, sets first to 0.
        e.putString(String.valueOf(last), msg);
        last += 1;
        if (last == 1) {
            e.putInt("first", 0);
        }
        e.putInt("last", last);
        // commit writes synchronously, so the next checkMsgNum reads the new counters.
        e.commit();
        return msg;
    }

    @Override
    protected PushMsgHolder parsePushMsg(String msg) {
        isVTOCallEvent = false;
        PushMsgHolder msgHolder = new PushMsgHolder();
        // Text before "::||" is the plain field list; an optional second part holds JSON with an
        // EventDetail object.
        String[] splitSlash = msg.split("::\\|\\|");
        String often = splitSlash[0];
        String[] splitSharp = often.split("::");

        // Plain fields 0 to 4 are device name, UID, channel number, alarm type and date-time;
        // fewer fields throw ArrayIndexOutOfBoundsException.
        msgHolder.mStrDevName = splitSharp[0];
        msgHolder.mStrUID = splitSharp[1];

        msgHolder.mStrChnNum = splitSharp[2];
        msgHolder.mStrAlarmType = splitSharp[3];
        msgHolder.mStrDateTime = splitSharp[4];
        Device dev = DeviceManager.instance().getDeviceByUID(msgHolder.mStrUID);
        // Only a saved device of type 0 is handled here; its stored name and id replace what the
        // message sent.
        if (dev != null && dev.getType() == 0) {
            msgHolder.mIsBelong = true;
            msgHolder.mDeviceId = dev.getId();
            msgHolder.mStrDevName = dev.getDeviceName();
            if (splitSlash.length == 2) {
                try {
                    // getJSONObject and getString throw JSONException when a key is absent, which
                    // reaches the catch below and marks the message as not belonging.
                    JSONObject jObject = new JSONObject(splitSlash[1]);
                    if (jObject != null) {
                        JSONObject jEventDetail = jObject
                                .getJSONObject("EventDetail");
                        if (jEventDetail != null) {
                            // For NoAnswerCall the target still comes from plain field 5, while
                            // the call id comes from the JSON.
                            if (msgHolder.mStrAlarmType.equals("NoAnswerCall")) {
                                isVTOCallEvent = true;
                                msgHolder.mTarget = splitSharp[5];
                                msgHolder.mCallID = jEventDetail.getString("CallId");
                            } else if (msgHolder.mStrAlarmType.equals("CallNoAnswered")) {
                                isVTOCallEvent = true;
                                msgHolder.mTarget = "NULL";
                                msgHolder.mCallID = jEventDetail.getString("CallId");
                            } else if (msgHolder.mStrAlarmType.equals("ProfileAlarmTransmit")) {
                                msgHolder.mSenseMethod = jEventDetail.getString("SenseMethod");
                            } else if (msgHolder.mStrAlarmType.equals("AlarmLocal")){
                                msgHolder.mSenseMethod = jEventDetail.getString("SenseMethod");
                            }
                        }
                    }
                } catch (JSONException e) {
                    msgHolder.mIsBelong = false;
                    e.printStackTrace();
                    LogHelper.d("", "", null);
                }
            } else {
                // Without JSON, call data come from plain fields: NoAnswerCall uses 5 and 6 for
                // target and call id, CallNoAnswered uses 5 for the call id and the literal target
                // "NULL".
                if (msgHolder.mStrAlarmType.equals("NoAnswerCall")) {
                    isVTOCallEvent = true;
                    msgHolder.mTarget = splitSharp[5];
                    msgHolder.mCallID = splitSharp[6];
                } else if (msgHolder.mStrAlarmType.equals("CallNoAnswered")) {
                    isVTOCallEvent = true;
                    msgHolder.mTarget = "NULL";
                    msgHolder.mCallID = splitSharp[5];
                }
            }

            Channel channel = null;
            // Clamps the channel number to the last channel; e.g. 4 channels and number 6 looks up
            // channel 3.
            if (dev.getChannelCount() - 1 < Integer
                    .valueOf(msgHolder.mStrChnNum)) {
                channel = ChannelManager.instance().getChannelByDIDAndNum(
                        msgHolder.mDeviceId, dev.getChannelCount() - 1);
            } else {
                channel = ChannelManager.instance().getChannelByDIDAndNum(
                        msgHolder.mDeviceId, Integer.valueOf(msgHolder.mStrChnNum));
            }
            // Push setting for this channel and alarm type; without one the message is marked as
            // not belonging.
            pushItem = PushManager.instance().getPushItemByChannelIDAndType(
                    channel.getId(), msgHolder.mStrAlarmType);
            if (pushItem == null) {
                msgHolder.mIsBelong = false;
            }
        } else {
            msgHolder.mIsBelong = false;
        }
        return msgHolder;
    }

    @Override
    protected void showNotification(Context context, String msg) {
        CharSequence title;
        // Title is the localized alarm name plus the device name, read from the inherited
        // msgHolder.
        title = StringUtility.getAlarmStringByType(context, msgHolder.mStrAlarmType) + "    " + msgHolder.mStrDevName ;
        // && binds tighter than ||, so this is AlarmLocal with a PassiveInfrared sense method, or
        // any AlarmIPC; both use the text for an empty type.
        if (msgHolder.mStrAlarmType.equals("AlarmLocal")&& msgHolder.mSenseMethod!=null&&msgHolder.mSenseMethod.equals("PassiveInfrared") || msgHolder.mStrAlarmType.equals("AlarmIPC")){
            title = StringUtility.getAlarmStringByType(context,"") + "    " + msgHolder.mStrDevName;
        }
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed notify id R.string.app_name makes each new alarm replace the previous
        // notification.
        Notification notification = new Notification(R.drawable.icon,
                title, System.currentTimeMillis());
        // Empty vibrate pattern with the default sound only.
        notification.vibrate = new long[]{};
        notification.defaults = Notification.DEFAULT_SOUND;

        Intent i = new Intent();
        i.putExtra("type", true);
        i.putExtra("msg", msg);
        i.putExtra("pushType", pushItem.getPushType());
        // This class sends source 7; DoorDataCenter sends 8.
        i.putExtra("source", 7);
        if (isVTOCallEvent) {
            i.putExtra("NoAnswerCall", true);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so a tap opens MainActivity with the newest message.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, msgHolder.mStrDateTime, title,
                contentIntent);
        mNM.notify(R.string.app_name, notification);
        // The listener is told after the notification is posted.
        if (mListener != null) {
            mListener.onReceive();
        }
    }

}
