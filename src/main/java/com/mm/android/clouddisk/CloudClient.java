/*
 * Static Java wrapper around a native cloud-disk client, holding one session handle in the static
 * field Token. CloudClientLogin sets up the native module on first use, reuses or replaces the
 * session, and returns the client's info string, or an empty string if login fails. Each
 * Handler-taking helper first checks the token. If the token is invalid, it posts a toast through
 * the handler and returns a failure value (null, false or -1) without making the native call.
 */
package com.mm.android.clouddisk;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

import java.io.UnsupportedEncodingException;

public class CloudClient {
    public static String Type_DropBox = "Dropbox";
    public static String Type_Kuaipan = "Kuaipan";
    public static String Type_SkyDrive = "SkyDrive";// 微软的网盘
    public static String Type_Huawei = "Huawei";
    /**
     * Type, user and password of the last session CloudClientLogin created; each login compares
     * against them to decide whether that session can be kept.
     */
    static String preType = "";
    static String preUser = "";
    static String prePassword = "";
    /**
     * Written only by CloudClientLogin: true after ClientLogin returned 1, false after it returned
     * anything else.
     */
    static boolean loginState = false;

    private native static int InitCloudClientMdl();

    public native static int DestroyCloudClientMdl();

    static {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("cloudClient");
    }

    static native int ClientLogin(int token, String type);

    private native static int ClientLogout(int token);

    /**
     * Leaves loginState and the stored credentials unchanged.
     */
    static void ClientLogout(Handler handler) {
        if (!checkTokenValid(handler)) {
            return;
        }

        ClientLogout(Token);
    }

    public native static int SetLogPrint(boolean isPrint);

    static String CloudClientLogin(String type, String user, String password) {

        Log.d("disk", "type= " + type + "  user=" + user);

        // A Token of 0 means no client has been created yet, so the native module is initialized
        // before the first CreateCloudClient.
        if (Token == 0) {
            InitCloudClientMdl();
        }
        // Creates a new session if there is no prior login, any credential changed, or
        // IsTokenValid does not return 1. Note that checkTokenValid treats 1 as valid.
        if (!loginState || !CloudClient.preType.equals(type) || !CloudClient.preUser.equals(user)
                || !CloudClient.prePassword.equals(password) || 1 != IsTokenValid(Token)) {
            CloudClient.preType = type;
            CloudClient.preUser = user;
            CloudClient.prePassword = password;
            // Releases the previous client before Token is overwritten, so only one native client
            // is held through Token at a time.
            if (Token != 0) {
                ReleaseCloudClient(Token);
            }

            Token = CreateCloudClient(user, password);
            // The device IP from UIUtility is passed as the guid argument, together with fixed
            // platform, version, host and port values.
            setBackupInfo(Token, true, UIUtility.getHostIp(), "Android", "3.24.000", type, false,
                    "opencloud.quickddns.com", 5080);
            if (1 != ClientLogin(Token, type)) {
                loginState = false;
                // After a failed login the new Token stays set, and loginState false forces a
                // fresh client on the next CloudClientLogin.
                return "";
            }
            loginState = true;
        }
        return GetInfo(Token);

    }

    /**
     * Shared by every static helper; stays 0 until CloudClientLogin first creates a client.
     */
    public static int Token = 0;//云盘分配的token

    private native static int CreateCloudClient(String user, String password);

    private native static int ReleaseCloudClient(int token);

    private static native boolean setBackupInfo(int token, boolean enabled, String guid,
                                                String platform, String version, String type, boolean tls, String host,
                                                int port);

    private static native int IsTokenValid(int token);


    private static native String GetInfo(int token);

    private native static String list(int token, byte[] path, int length);

    /**
     * The toast goes through handler because callers may run on a worker thread, as the channel
     * list activity does, and Toast must be shown from a Looper thread.
     */
    private static boolean checkTokenValid(final Handler handler) {
        if (1 != IsTokenValid(Token)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getInstance(), R.string.cloud_disk_offline, Toast.LENGTH_SHORT).show();

                }
            });
            return false;
        }
        return true;
    }

    static String getFileList(Handler handler, String strPath) {
        if (!checkTokenValid(handler)) {
            return null;
        }

        String realPath = null;
        try {
            // The native call gets UTF-8 bytes and their byte count, not the character count: a
            // path with one CJK character adds 3 bytes. If encoding fails, the method returns
            // null.
            realPath = list(Token, strPath.getBytes("UTF-8"), strPath.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return realPath;
    }

    private native static boolean startDownload(int token, String fileName, String localPath, double process, double speed, Object extArg);

    private native static boolean stopDownload(int token, String fileName);

    private native static boolean remove(int token, String fileName);

    private native static String shareFile(int token, String fileName);

    private native static boolean getThumbnail(int token, String In, String Out, int i);

    static boolean getThumbnailFile(Handler handler, String fileName, String outFileName, int Width) {
        if (!checkTokenValid(handler)) {
            return false;
        }

        return getThumbnail(Token, fileName, outFileName, Width);
    }

    static boolean stopDownload(Handler handler, String fileName) {
        if (!checkTokenValid(handler)) {
            return false;
        }

        return stopDownload(Token, fileName);
    }

    /**
     * Maps the outcome to an int: -1 for an invalid token, 0 when the native start returned true,
     * and 1 when it returned false.
     */
    static int startDownload(Handler handler, String fileName, String localPath, double process, double speed, Object extArg) {
        if (!checkTokenValid(handler)) {
            return -1;
        }

        return startDownload(Token, fileName, localPath, process, speed, extArg) ? 0 : 1;
    }

    static String shareFile(Handler handler, String fileName) {
        if (!checkTokenValid(handler)) {
            return null;
        }

        return shareFile(Token, fileName);
    }

    static boolean deleteFile(Handler handler, String fileName) {
        if (!checkTokenValid(handler)) {
            return false;
        }

        return remove(Token, fileName);
    }
}
