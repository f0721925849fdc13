/*
 * Keeps received push messages in a private preferences file and cleans up the image folders tied
 * to them. Each message is one string under a numeric key, and two integer counters sit under
 * "first" and "last". Each stored value is split on "::": field 1 is read as a device id, 3 as
 * alarm type, 4 as alarm time, 5 as a picture folder name and 8 as read state. checkMsgNum trims
 * the oldest entry once the file holds too many keys, the delete methods remove entries by device
 * or by type, and the query methods filter or count them. The message loops skip the two counter
 * keys, and all public methods are synchronized on the instance.
 */
package com.mm.android.direct.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mm.android.direct.utility.SDCardUtil;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Map;

public class PushMessageManager {
    private Context mContext;
    private static final String PREFERENCE = "pushMessage";
    private SharedPreferences mPrefs;
    private String mFacePicturePath;
    /**
     * Threshold compared with the full entry count from getAll, which also counts the "first" and
     * "last" keys when they are present.
     */
    private static final int MESSAGECOUNT = 52;
    private static PushMessageManager messageManager;

    /**
     * Lazily creates one shared instance; the context from the first call is kept and later
     * arguments are ignored. The constructor is public, so other instances over the same
     * preferences file can still be built, and their synchronized methods lock separately.
     */
    public static synchronized PushMessageManager instance(Context context) {
        if (null == messageManager) {
            messageManager = new PushMessageManager(context);
        }
        return messageManager;
    }

    public PushMessageManager(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        // Root folder for face pictures; deleteMsgByDeviceId removes a per-picture subfolder under
        // it.
        mFacePicturePath = SDCardUtil.getFacePicturePath(mContext);
    }

    /**
     * Removes at most one message per call, and only once the entry count has reached
     * MESSAGECOUNT. The message removed is the one with the lowest existing numeric key from
     * "first" upward, and its image folder goes with it. The "last" counter is read but never
     * written here.
     */
    public synchronized void checkMsgNum() {
        int first = mPrefs.getInt("first", 0);
        int last = mPrefs.getInt("last", 0);
        SharedPreferences.Editor editor = mPrefs.edit();

        Map<String, ?> Msgs = mPrefs.getAll();
        int size = Msgs.size();
        if (MESSAGECOUNT <= size) {
            Log.d("C2DM", "over count");
            // skip forward to the oldest message key still stored
            while (!Msgs.containsKey(String.valueOf(first)) && ++first <= last) {
            }

            // The loop above stops at the first key that exists or once first passes last. For
            // example, with first 3, last 60, key 3 absent and key 4 present, it stops at 4. If no
            // key from first to last exists, first ends at last + 1, this lookup returns null and
            // only an error is logged.
            String delmessage = (String) Msgs.get(String.valueOf(first));
            if (null != delmessage) {
                String[] c2dm = delmessage.split("::");
                String firstAlarmTime = c2dm[4];
                String firstPicture = c2dm[5];
                String packageName = mContext.getPackageName();
                // Takes the package name from its last dot onward, dot included, so a package
                // ending in .app yields sdcard/.app/pushImage/.
                String pushImagePath = "sdcard/" + packageName.substring(packageName.lastIndexOf("."))
                        + "/pushImage/";
                // The subfolder name comes from the "pushId" string in the separate "demoDevice"
                // preferences file; deleteMsgByDeviceId builds the same path.
                SharedPreferences pushFirstPic = mContext.getSharedPreferences("demoDevice", 0);
                String findPushFirstPicMain = pushFirstPic.getString("pushId", null);
                pushImagePath = pushImagePath + findPushFirstPicMain + "/";

                // Deletes the folder named by the message's picture field plus a converted form of
                // its alarm time, which is parsed with the pattern yyyy-MM-dd HH:mm:ss.
                UIUtility.DeleteFolder(pushImagePath + firstPicture + "/"
                        + TimeUtils.getConStringByString(firstAlarmTime, "yyyy-MM-dd HH:mm:ss") + "/");

                editor.remove(String.valueOf(first));
                // Moving "first" past the removed key lets the next trim start its scan one key
                // later instead of rescanning the same gap.
                editor.putInt("first", first + 1);
                editor.commit();
            } else {
                Log.d("C2DM", "delete push msg error");
            }
        }
    }

    /**
     * Removes every message whose field 1, read as an integer, equals id. For each match it
     * deletes both the push image folder and the face picture folder, and each removal is
     * committed right away.
     */
    public synchronized void deleteMsgByDeviceId(int id) {
        SharedPreferences.Editor editor = mPrefs.edit();
        Map<String, ?> allMsgs = mPrefs.getAll();
        String packageName = mContext.getPackageName();
        String pushImagePath = "sdcard/" + packageName.substring(packageName.lastIndexOf("."))
                + "/pushImage/";
        SharedPreferences pushFirstPic = mContext.getSharedPreferences("demoDevice", 0);
        String findPushFirstPicMain = pushFirstPic.getString("pushId", null);
        pushImagePath = pushImagePath + findPushFirstPicMain + "/";
        for (Map.Entry<?, ?> entry : allMsgs.entrySet()) {
            if (((String) entry.getKey()).equals("first") || ((String) entry.getKey()).equals("last")) {
                continue;
            } else {
                String[] pushMsg = ((String) entry.getValue()).split("::");
                if (Integer.parseInt(pushMsg[1]) == id) {
                    editor.remove((String) entry.getKey());
                    editor.commit();

                    String time = pushMsg[4];
                    String firstPicture = pushMsg[5];

                    UIUtility.DeleteFolder(pushImagePath + firstPicture + "/"
                            + TimeUtils.getConStringByString(time, "yyyy-MM-dd HH:mm:ss") + "/");
                    // Face pictures are grouped only by the picture field, without the time
                    // subfolder used for push images.
                    UIUtility.DeleteFolder(mFacePicturePath + firstPicture + "/");
                }
            }
        }
    }

    /**
     * Removes entries using the same filter as getMsgsByAlarmType. "all" matches every message,
     * and an exact type matches itself. "other" also matches any type besides FaceDetection and
     * VideoMotion. Only preference entries are removed; no image folders are deleted and the
     * counter keys stay.
     */
    public synchronized void detMsgsByAlarmType(String alarmType) {
        // Fetched by the same name and mode as mPrefs, so it reads the same file.
        SharedPreferences msgSet = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        Map<String, ?> allMessages = msgSet.getAll();
        SharedPreferences.Editor editor = msgSet.edit();
        for (Map.Entry<?, ?> entry : allMessages.entrySet()) {
            if (((String) entry.getKey()).equals("first") || ((String) entry.getKey()).equals("last")) {
                continue;
            } else {
                String[] pushMessage = ((String) entry.getValue()).split("::");
                String type = pushMessage[3];
                if (alarmType.equals("all")) {
                    editor.remove((String) entry.getKey());
                    editor.commit();
                } else {
                    if (type.equals(alarmType)) {
                        editor.remove((String) entry.getKey());
                        editor.commit();
                    } else if (alarmType.equals("other") && !type.equals("FaceDetection")
                            && !type.equals("VideoMotion")) {
                        editor.remove((String) entry.getKey());
                        editor.commit();
                    }
                }
            }
        }
    }

    /**
     * Returns the raw stored strings that pass the type filter, in the map's iteration order with
     * no sorting; a type no message carries gives an empty list.
     */
    public synchronized ArrayList<String> getMsgsByAlarmType(String alarmType) {
        ArrayList<String> msgs = new ArrayList<String>();
        SharedPreferences msgSet = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        Map<String, ?> allMessages = msgSet.getAll();
        for (Map.Entry<?, ?> entry : allMessages.entrySet()) {
            if (((String) entry.getKey()).equals("first") || ((String) entry.getKey()).equals("last")) {
                continue;
            } else {
                String pushMessage = (String) entry.getValue();
                String[] pushMessages = pushMessage.split("::");
                String type = pushMessages[3];
                if (alarmType.equals("all")) {
                    msgs.add(pushMessage);
                } else {
                    if (type.equals(alarmType)) {
                        msgs.add(pushMessage);
                    } else if (alarmType.equals("other") && !type.equals("FaceDetection")
                            && !type.equals("VideoMotion")) {
                        msgs.add(pushMessage);
                    }
                }
            }
        }
        return msgs;
    }

    /**
     * Counts messages whose field 8 is exactly "0"; any other value counts as read.
     */
    public synchronized int getUnReadNum() {
        int unread = 0;
        Map<String, ?> allMsgs = mPrefs.getAll();
        for (Map.Entry<?, ?> entry : allMsgs.entrySet()) {
            if (((String) entry.getKey()).equals("first") || ((String) entry.getKey()).equals("last")) {
                continue;
            }
            String[] values = ((String) entry.getValue()).split("::");
            String readstate = values[8];
            if (readstate.equals("0")) {
                unread++;
            }
        }
        return unread;
    }
}
