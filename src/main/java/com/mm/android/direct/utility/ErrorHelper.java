/*
 * Turns numeric error codes into localized message strings for display. getError covers negative
 * codes and the app's own codes built on BASE_CUSTOM_ERROR, and falls back to the connect-failed
 * text for anything unlisted. getTalkError handles a separate small set of talk codes with its own
 * fallback. Both only read string resources from the given Context and keep no state.
 */
package com.mm.android.direct.utility;

import android.content.Context;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.logic.R;

public class ErrorHelper {
    /**
     * Custom codes are positive offsets from 20000 (20001, 20003, 20004, 20005), so they never
     * equal the negative codes in getError's switch.
     */
    public static final int BASE_CUSTOM_ERROR = 20000;
    public static final int UNKNOW_ERROR = BASE_CUSTOM_ERROR + 1;
    public static final int GET_CONFIG_ERROR = BASE_CUSTOM_ERROR + 3;
    public static final int SET_CONFIG_ERROR = BASE_CUSTOM_ERROR + 4;
    public static final int NO_ALARMOUT_CHANNEL = BASE_CUSTOM_ERROR + 5;

    // Maps SDK error codes and the custom codes above to user messages.
    public static String getError(int errorCode, Context context) {
        // A null context yields an empty string rather than an exception.
        if (context == null) {
            return "";
        }
        // -1 marks "no match". Only the default branch leaves it unchanged, and then the
        // connect-failed string is used, so code 20002, for example, shows the same text as the
        // first case.
        int msgId = -1;
        switch (errorCode) {
            case -2147483540:
                msgId = R.string.common_connect_failed;
                break;
            case -2147483548:
                msgId = R.string.login_psw_error;
                break;
            case -2147483547:
                msgId = R.string.common_msg_user_not_exist;
                break;
            case -2147483545:
                msgId = R.string.login_user_logined;
                break;
            case -2147483544:
                msgId = R.string.login_user_locked;
                break;
            case -2147483543:
                msgId = R.string.login_user_in_black_list;
                break;
            case -2147483498:
                msgId = R.string.common_msg_pwd_modify_pwd_error;
                break;
            case -2147483497:
                msgId = R.string.common_msg_pwd_modify_dif_pwd;
                break;
            case -2147483135:
                msgId = R.string.common_msg_pwd_modify_low_safe;
                break;
            case -2147483623:
            case -2147483269:
            case -2147483136:
                msgId = R.string.common_msg_no_permission;
                break;
            case -2147483499:
                msgId = R.string.common_msg_pwd_modify_not_allowed;
                break;
            case -2147483562:
                msgId = R.string.common_msg_pwd_modify_exceed_times;
                break;
            case -2147483538:
                msgId = R.string.login_out_of_max_con;
                break;
            case -2147483542:
                msgId = R.string.login_system_busy;
                break;
            case -2147483624:
                msgId = R.string.pb_no_record;
                break;
            case UNKNOW_ERROR:
                msgId = R.string.common_msg_unknow_error;
                break;
            case GET_CONFIG_ERROR:
                msgId = R.string.common_msg_get_cfg_failed;
                break;
            case SET_CONFIG_ERROR:
                msgId = R.string.common_msg_save_cfg_failed;
                break;
            // This code and the next one both map to login_timeout.
            case -2147483546:
                msgId = R.string.login_timeout;
                break;
            case -2147483541:
                msgId = R.string.login_timeout;
                break;
            case NO_ALARMOUT_CHANNEL:
                msgId = R.string.remote_no_alarm_out;
                break;
            case -2147483569:
                msgId = R.string.common_msg_dev_not_supported;
                break;
            // An unknown code is logged twice, as the full value and as its low 16 bits, before
            // the fallback message is chosen.
            default:
                LogHelper.d("errorcode", "" + errorCode, null);
                LogHelper.d("errorcode", "" + (errorCode & 0xffff), null);
                break;
        }
        String msg = msgId == -1 ? context
                .getString(R.string.common_connect_failed) : context
                .getString(msgId);
        return msg;
    }

    /**
     * Maps talk error codes 2, 3 and 4 to specific messages; every other value, including 0 and
     * negatives, gives preview_talk_failed. Unlike getError there is no null check, so the context
     * must be non-null.
     */
    public static String getTalkError(int errorCode, Context context) {
        int errMsg = R.string.preview_talk_failed;
        switch (errorCode) {
            case 2:
                errMsg = R.string.preview_talk_not_supportd;
                break;
            case 3:
                errMsg = R.string.preview_talk_format_not_support;
                break;
            case 4:
                errMsg = R.string.talk_session_existed;
                break;
        }
        return context.getString(errMsg);
    }
}
