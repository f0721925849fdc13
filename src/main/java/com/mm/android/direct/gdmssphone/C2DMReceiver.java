/*
 * Receives push messages, reads the text stored under "msg" and hands that one string to the CCTV,
 * door and alarm-box data centers in that order. Registration and unregistration defer to the base
 * receiver and then log. The database helper is closed after each message that carries extras,
 * whether handling succeeded or not.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.c2dm.AlarmBoxDataCenter;
import com.mm.android.direct.c2dm.C2DMBaseReceiver;
import com.mm.android.direct.c2dm.CCTVDataCenter;
import com.mm.android.direct.c2dm.DoorDataCenter;
import com.mm.db.DBHelper;

import java.io.IOException;

public class C2DMReceiver extends C2DMBaseReceiver {

    private static final String MESSAGE_KEY_ONE = "msg";

    /**
     * Read once when the class loads; the no-argument constructor passes it to the base receiver.
     */
    private static final String SENDER_ID = OEMConfig.instance().getSender_ID();

    public C2DMReceiver() {
        super(SENDER_ID);
    }

    public C2DMReceiver(String senderId) {
        super(senderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(Context context, String errorId) {
        LogHelper.d(AppDefine.TAG.C2DM_TAG, "C2DMReceiver error", null);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // An Intent without extras is ignored, and then the database helper is not closed.
        if (null != bundle) {
            try {
                // A missing key yields null, which is passed on to the data centers; a non-String
                // value throws ClassCastException, which the catch below logs.
                String message = (String) bundle.get(MESSAGE_KEY_ONE);
                LogHelper.d(AppDefine.TAG.C2DM_TAG, "C2DMReceiver message : " + message, null);
                // 处理监控数据
                CCTVDataCenter.instance().handleMessage(context, message);
                // 处理门口机数据
                DoorDataCenter.instance().handleMessage(context, message);
                // 处理报警盒数据
                AlarmBoxDataCenter.instance().handleMessage(context, message);
            } catch (Exception e) {
                // An exception from any data center stops the ones after it, so a failure in CCTV
                // handling skips door and alarm-box handling.
                LogHelper.d(AppDefine.TAG.C2DM_TAG, "deal push message error", null);
                e.printStackTrace();
            } finally {
                // Runs after success and after any caught exception alike.
                DBHelper.instance().close();
            }
        }
    }

    @Override
    public void onRegistered(Context context, String registration) throws IOException {
        super.onRegistered(context, registration);

        LogHelper.d(AppDefine.TAG.C2DM_TAG, "C2DMReceiver Register", null);

    }

    @Override
    public void onUnregistered(Context context) {
        super.onUnregistered(context);

        LogHelper.d(AppDefine.TAG.C2DM_TAG, "C2DMReceiver UnRegister", null);
    }

}
