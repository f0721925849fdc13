/*
 * Handles push strings from saved devices of type 1. parsePushMsg reads the plain fields and the
 * optional JSON detail and flags door call events. packageAndsavePushMsg stores a record under the
 * next numeric key of the "door_pushMessages" preferences, and checkMsgNum drops the oldest record
 * once the file holds MESSAGECOUNT entries. showNotification chooses between a status-bar
 * notification and opening MainActivity directly, using getAPPStatus to see whether the app
 * process runs and is in front. The isVTOCallEvent field, the inherited msgHolder and mListener
 * carry state between these methods.
 */
package com.mm.android.direct.c2dm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.MainActivity;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.utility.StringUtility;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorDataCenter extends BaseDataCenter {

    private boolean isVTOCallEvent = false;//是否为VTO呼叫 挂断事件
    /**
     * Entry limit counted with the "first" and "last" counters included.
     */
    private static final int MESSAGECOUNT = 52;
    public static final String DOOR_PUSH_MSG = "door_pushMessages";
    private static DoorDataCenter doorDataCenter = null;
    /**
     * Values returned by getAPPStatus and matched by the switch in showNotification.
     */
    public static final int STATUS_NOT_LAUNCHED = 1;
    public static final int STATUS_FOREGROUND = 2;
    public static final int STATUS_BACKGROUND = 3;

    /**
     * Scans running processes for the first whose name ends with the package name; importance 300
     * or 400 counts as background, any other value as foreground, and no match leaves
     * STATUS_NOT_LAUNCHED.
     */
    private int getAPPStatus(Context context) {
        int status1 = STATUS_NOT_LAUNCHED;
        ActivityManager localActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> localList = localActivityManager.getRunningAppProcesses();
        // 获得当前运行的 task
        for (ActivityManager.RunningAppProcessInfo rap : localList) {
            if (rap.processName.endsWith(context.getPackageName())) {
                LogHelper.d("", rap.processName + ",importance\ufffd\ufffd" + rap.importance, null);
                if (rap.importance == 400 || rap.importance == 300) {
                    status1 = STATUS_BACKGROUND;
                } else
                    status1 = STATUS_FOREGROUND;//程序位于前台
                break;
            }
        }
        return status1;
    }

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls cannot
     * build two.
     */
    public synchronized static DoorDataCenter instance() {
        if (doorDataCenter == null)
            doorDataCenter = new DoorDataCenter();
        return doorDataCenter;
    }

    /**
     * Posts or replaces the single notification with id R.string.app_name; soundrRmind picks the
     * raw sound resource c through an android.resource URI, otherwise the default sound plays.
     * Auto-cancel removes it when tapped.
     */
    private void setNotification(Context context, CharSequence title, Intent i, boolean soundrRmind) {
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon,
                title, System.currentTimeMillis());
        if (soundrRmind) {
            notification.sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.c);
        } else {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notification.vibrate = new long[]{};

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with those of i; the date-time text comes from the inherited msgHolder.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, msgHolder.mStrDateTime, title,
                contentIntent);

        mNM.notify(R.string.app_name, notification);
    }

    @Override
    protected void checkMsgNum(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOOR_PUSH_MSG, 0);
        int start = sp.getInt("first", 0);
        int last = sp.getInt("last", 0);

        SharedPreferences.Editor e = sp.edit();

        Map<String, ?> all = sp.getAll();
        int allSize = all.size();
        // Trims only when full and removes at most one record per call, with no files to delete.
        if (allSize >= MESSAGECOUNT) {
            LogHelper.d("", "door over count", null);
            // skip to the oldest stored message key
            while (true) {
                String toJudge = String.valueOf(start);
                // Walks forward from "first" until a stored key exists or the counter passes
                // "last"; e.g. first=5 with "5" gone and "6" present stops at 6.
                if (all.containsKey(toJudge) || ++start > last)
                    break;
            }
            String msg = (String) all.get(String.valueOf(start));
            // Null means no key up to last+1 was found, so nothing is removed.
            if (msg != null) {
                e.remove(String.valueOf(start));
                e.putInt("first", start + 1);
                e.commit();
            } else {
                LogHelper.d("", "door delete push msg error", null);
            }
        }
    }

    @Override
    protected String packageAndsavePushMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOOR_PUSH_MSG, 0);
        int last = sp.getInt("last", 0);

        SharedPreferences.Editor e = sp.edit();
        String msg = null;
        // Status text is "call" for every type except ProfileAlarmTransmit, which stores the
        // localized name of its sense method.
        String Status = "call";
        if (msgHolder.mStrAlarmType.equals("ProfileAlarmTransmit")) {
            Status = StringUtility.getAlarmStringByType(context, msgHolder.mSenseMethod);
        }
        // Record layout: index, alarm type, status, device id, call id, target, date-time,
        // trailing 0; an unset call id or target is written as the text "null" by string
        // concatenation.
        msg = last + "::" + msgHolder.mStrAlarmType + "::" +
                Status + "::" + msgHolder.mDeviceId + "::" +
                msgHolder.mCallID + "::" + msgHolder.mTarget +
                "::" + msgHolder.mStrDateTime + "::" + 0;
        LogHelper.d("", "deal message : " + msg, null);
        // Saved under the old last value, then last advances; when it becomes 1 the first record
        // was just written, so first is set to 0.
        e.putString(String.valueOf(last), msg);
        last += 1;
        if (last == 1) {
            e.putInt("first", 0);
        }
        e.putInt("last", last);
        e.commit();
        return msg;
    }

    @Override
    protected PushMsgHolder parsePushMsg(String msg) {
        // Reset on every parse, so a non-call message clears the flag left by an earlier call.
        isVTOCallEvent = false;
        PushMsgHolder msgHolder = new PushMsgHolder();
        // Text before "::||" is the plain field list; an optional second part is JSON with an
        // EventDetail object.
        String[] splitSlash = msg.split("::\\|\\|");
        String often = splitSlash[0];
        String[] splitSharp = often.split("::");
        msgHolder.mStrDevName = splitSharp[0];
        msgHolder.mStrUID = splitSharp[1];
        msgHolder.mStrChnNum = splitSharp[2];
        msgHolder.mStrAlarmType = splitSharp[3];
        msgHolder.mStrDateTime = splitSharp[4];
        Device dev = DeviceManager.instance().getDeviceByUID(msgHolder.mStrUID);
        // Only saved devices of type 1 are handled; no channel or PushItem lookup is done, so
        // mIsBelong stays true unless JSON parsing fails.
        if (dev != null && dev.getType() == 1) {
            msgHolder.mIsBelong = true;
            msgHolder.mDeviceId = dev.getId();
            msgHolder.mStrDevName = dev.getDeviceName();
            if (splitSlash.length == 2) {
                try {
                    JSONObject jObject = new JSONObject(splitSlash[1]);
                    if (jObject != null) {
                        JSONObject jEventDetail = jObject
                                .getJSONObject("EventDetail");
                        if (jEventDetail != null) {
                            if (msgHolder.mStrAlarmType.equals("NoAnswerCall")) {
                                isVTOCallEvent = true;
                                // Target comes from plain field 5 even with JSON; the call id
                                // accepts CallId or CallID, preferring CallId, and stays null if
                                // neither is present.
                                msgHolder.mTarget = splitSharp[5];

                                //不同版本的VTO(VTO设备报警推送事件)
                                if (jEventDetail.has("CallId")) {
                                    msgHolder.mCallID = jEventDetail.getString("CallId");
                                } else if (jEventDetail.has("CallID")) {
                                    msgHolder.mCallID = jEventDetail.getString("CallID");
                                }

                            } else if (msgHolder.mStrAlarmType.equals("CallNoAnswered")) {
                                isVTOCallEvent = true;
                                msgHolder.mTarget = "NULL";

                                if (jEventDetail.has("CallId")) {
                                    msgHolder.mCallID = jEventDetail.getString("CallId");
                                } else if (jEventDetail.has("CallID")) {
                                    msgHolder.mCallID = jEventDetail.getString("CallID");
                                }
                            } else if (msgHolder.mStrAlarmType.equals("ProfileAlarmTransmit")) {
                                // getString throws JSONException when SenseMethod is absent, which
                                // clears mIsBelong.
                                msgHolder.mSenseMethod = jEventDetail.getString("SenseMethod");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing EventDetail or required key ends here and marks the message as not
                    // belonging, keeping the fields already set.
                    msgHolder.mIsBelong = false;
                    e.printStackTrace();
                    LogHelper.d("", "", null);
                }
            } else {
                // Without JSON, NoAnswerCall takes target and call id from plain fields 5 and 6,
                // CallNoAnswered takes the call id from field 5 and the literal target "NULL".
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
        } else {
            msgHolder.mIsBelong = false;
        }

        return msgHolder;
    }

    @Override
    protected void showNotification(Context context, String msg) {
        // ProfileAlarmTransmit titles use the sense method instead of the type name.
        String status = msgHolder.mStrAlarmType;
        if (msgHolder.mStrAlarmType.equals("ProfileAlarmTransmit")) {
            status = msgHolder.mSenseMethod;
        }
        CharSequence title = StringUtility.getAlarmStringByType(context, status) + "    " + msgHolder.mStrDevName;

        Intent i = new Intent();
        // Call events are routed by app state; every other event gets a notification with the
        // default sound.
        if (isVTOCallEvent) {
            int status1 = getAPPStatus(context);//判断当前App运行状态
            boolean status_background = false;
            switch (status1) {
                // Not running: notification with the custom sound and status_background true,
                // opened in a new task.
                case STATUS_NOT_LAUNCHED: {
                    status_background = true;
                    LogHelper.d("", "", null);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("source", 8);
                    i.putExtra("type", true);
                    i.putExtra("msg", msg);
                    i.putExtra("NoAnswerCall", true);
                    i.putExtra("status_background", status_background);
                    i.setClass(context, MainActivity.class);
                    setNotification(context, title, i,true);
                    break;
                }
                // In front: no notification; MainActivity is started from the live activity, which
                // needs no NEW_TASK flag, and nothing happens when the application holds no main
                // activity.
                case STATUS_FOREGROUND: {
                    status_background = false;
                    LogHelper.d("", "", null);
                    i.putExtra("source", 8);
                    i.putExtra("type", true);
                    i.putExtra("msg", msg);
                    i.putExtra("NoAnswerCall", true);
                    i.setClass(context, MainActivity.class);
                    if (MyApplication.getInstance().getMainActivity() != null) {
                        MyApplication.getInstance().getMainActivity().startActivity(i);
                    }
                    break;
                }
                // Running behind other apps: same notification path and extras as when not
                // launched.
                case STATUS_BACKGROUND: {
                    LogHelper.d("", "", null);
                    status_background = true;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("source", 8);
                    i.putExtra("type", true);
                    i.putExtra("msg", msg);
                    i.putExtra("NoAnswerCall", true);
                    i.putExtra("status_background", status_background);
                    i.setClass(context, MainActivity.class);
                    setNotification(context, title, i,true);
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            // Non-call alarms send NoAnswerCall false and use the default sound.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("source", 8);
            i.putExtra("type", true);
            i.putExtra("msg", msg);
            i.putExtra("NoAnswerCall", false);
            i.setClass(context, MainActivity.class);
            setNotification(context, title, i,false);
        }
        // Runs after every branch, including the foreground case where only an activity is
        // started.
        if (mListener != null) {
            mListener.onReceive();
        }
    }

}
