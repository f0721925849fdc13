/*
 * Static helpers shared by many screens: dp and px conversion, one reused toast and one reused
 * progress dialog, side-menu toggles on known host activities, view dimming, file and directory
 * creation, copying and deletion, bitmap saving, an HTTP stream fetch, and parsing of bundled raw
 * XML config. checkInit ties the config pieces together: it asks for the snapshot directories,
 * runs parseConfigXml to fill the OEMConfig singleton, and then copies values from OEMConfig into
 * OEMMoudle, so the parse must finish before those getters are read. Static fields carry state
 * between calls: mItems and mVersion cache raw resource reads, mToast and mProgressDialog are
 * reused, and demos, demo and defaultGroup hold partial results while the SAX listeners fire.
 */
package com.mm.android.direct.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.OEMConfig;
import com.mm.buss.oem.OEMMoudle;
import com.mm.db.Device;
import com.mm.db.Group;
import com.mm.logic.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public class UIUtility {

    public static int mId = -1;
    public static String mName;
    public static boolean mBEdit = false;
    public static String mDesc;
    public static String mPathName;
    public static boolean mIsChangeBg = false;
    
    /**
     * Cached text of the version element, filled on the first getVersion call and returned as-is
     * afterwards.
     */
    private static String mVersion = null;
    /**
     * Cached comma-split items from version_config; it stays null if the element is absent, so
     * every later call parses again.
     */
    private static String[] mItems = null;
    /**
     * demos, demo and defaultGroup are working slots for the parseConfigXml listeners; each is
     * replaced when its element starts and read when it ends.
     */
    private static List<Device> demos = null;
    private static Device demo = null;
    private static Group defaultGroup = null;
    
    /**
     * Set to the OEMConfig singleton at the start of each parseConfigXml, so the listeners write
     * their values there.
     */
    private static OEMConfig oemConfig = null;

    /**
     * The dialog and the context it was built on; showProgressDialog compares that context by
     * reference to decide between reuse and a new dialog.
     */
    private static ProgressDialog mProgressDialog = null;
    private static Context mProgressDialogContext = null;

    /**
     * The threshold is inclusive: 256 gives true, 255 or any negative value gives false.
     */
    public static boolean checkIndex(int index) {
        return index >= 256;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at density
     * 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse rounding: 45 px at density 3 gives 15 + 0.5 = 15.5, truncated to 15 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Both showToast overloads share this one toast. It is built once with the first activity
     * passed in and then only has its text replaced, so quick repeated calls update one toast
     * instead of queuing several.
     */
    private static Toast mToast = null;

    public static void showToast(final Activity activity, final int resId) {
        // The work is posted to the UI thread, so background threads may call this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(activity, resId, Toast.LENGTH_SHORT);
                }
                // setText is still needed after creation, because an existing toast would
                // otherwise keep its old message.
                mToast.setText(resId);
                mToast.show();
            }
        });
    }

    public static void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                }
                mToast.setText(msg);
                mToast.show();
            }
        });
    }

    /**
     * Returns the first child of the content frame, which is the view set with setContentView.
     * getChildAt gives null when the frame has no child.
     */
    public static View getRootView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Fades from full to half opacity over 100 ms. Fill-after keeps the view at half opacity once
     * the animation ends. The caller must start the animation.
     */
    public static Animation changeAlpha() {
        Animation aa = new AlphaAnimation(1, 0.5f);
        aa.setDuration(100);
        aa.setInterpolator(new AccelerateDecelerateInterpolator());
        aa.setFillEnabled(true);
        aa.setFillAfter(true);
        return aa;
    }

    /**
     * Disabling starts a zero-duration alpha animation with fill-after, so the view drops to 50%
     * opacity at once. Enabling clears that animation, which restores full opacity.
     */
    public static void setEnabled(View view, boolean enable) {
        if (enable) {
            view.setEnabled(enable);
            view.clearAnimation();
        } else {
            Animation aa = new AlphaAnimation(1, 0.5f);
            aa.setDuration(0);
            aa.setInterpolator(new AccelerateDecelerateInterpolator());
            aa.setFillEnabled(true);
            aa.setFillAfter(true);
            view.startAnimation(aa);
            view.setEnabled(enable);
        }
    }

    /**
     * The cast has no check, so the fragment must be attached to a CCTVMainActivity. Any other
     * host throws ClassCastException.
     */
    public static void setLeftMainMenuState(Fragment fragment, boolean show) {
        CCTVMainActivity activity = (CCTVMainActivity) fragment
                .getActivity();

        activity.setResideMenuState(show);
    }

    /**
     * Gives false when the host is not a CCTVMainActivity, including a detached fragment, because
     * instanceof on null is false.
     */
    public static boolean getLeftMainMenuState(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        boolean state = false;
        
        if (activity instanceof CCTVMainActivity) {
            state = ((CCTVMainActivity) activity)
                    .getResideMenuState();
        }
        return state;
    }

    /**
     * Like setLeftMainMenuState, but the host must be a DoorActivity or the cast throws.
     */
    public static void setDoorLeftMainMenuState(Fragment fragment,
            boolean show) {
        DoorActivity activity = (DoorActivity) fragment
                .getActivity();

        activity.setResideMenuState(show);
    }

    /**
     * Gives false for any host that is not a DoorActivity.
     */
    public static boolean getDoorLeftMainMenuState(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        boolean state = false;
        
        if (activity instanceof DoorActivity) {
            state = ((DoorActivity) activity)
                    .getResideMenuState();
        }
        return state;
    }
    
    /**
     * Does nothing when the host is not a CCTVMainActivity.
     */
    public static void showLeftMainMenu(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        
        if (activity instanceof CCTVMainActivity) {
            ((CCTVMainActivity) activity).openResideeMenu();
        }
    }

    /**
     * Opens the AlarmActivity left menu and does nothing for any other host.
     */
    public static void showAlarmBoxLeftMainMenu(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        boolean isAlarmActivity = activity instanceof AlarmActivity ;
        
        if (isAlarmActivity) {
             ((AlarmActivity)activity).openLeftMenu();
        }
    
    }
        
    /**
     * Applies one selected state to every view given. With no views it does nothing.
     */
    public static void setSelected(boolean enable, View... views) {
        for (View view : views) {
            view.setSelected(enable);
        }
    }

    /**
     * check external storage has more than 30MB available
     */
    public static boolean checkSDCard() {
        // Available bytes are block size times available blocks, both long. The limit 30 * 1024 *
        // 1024 = 31,457,280 fits in an int, and the test is strict, so exactly 30 MiB free gives
        // false.
        boolean bSuccess = false;

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        if (blockSize * blocks > (30 * 1024 * 1024)) { // 1M*30
            bSuccess = true;
        }
        return bSuccess;
    }

    /**
     * check has path, if not build it.
     * Returns true once the first level exists; deeper levels are created best effort.
     */
    public static boolean createFilePath(File parent, String path) {
        // Creates the first slash-terminated segment under parent, or as a bare File when parent
        // is null, then recurses on the rest. With parent /x and path "a/b/" it makes /x/a,
        // recurses with "b/" and makes /x/a/b. A last segment with no trailing slash is not
        // created, because the recursive call finds no "/" and returns false.
        boolean bSuccess = false;

        int splitIndex = path.indexOf("/");
        if (splitIndex == -1) {
            // A path with no slash creates nothing and reports failure.
            return false;
        }

        // A single leading slash is dropped so that the first segment name is not empty.
        if (splitIndex == 0) {
            splitIndex++;
            path = path.substring(splitIndex, path.length());
            splitIndex = path.indexOf("/");
        }

        String filePathName = path.substring(0, splitIndex);
        File sdPath = null;

        if (parent == null) {
            sdPath = new File(filePathName);
        } else {
            sdPath = new File(parent.getPath() + "/" + filePathName);
        }
        // An existing directory counts as success. Only a failed mkdir stops this level with
        // false.
        if (!sdPath.exists()) {
            if (!sdPath.mkdir()) {
                return false;
            }
        }

        // Recursion runs only when characters follow the slash. For "b/" the index 1 is not below
        // 1, so it stops.
        if (splitIndex < (path.length() - 1)) {
            splitIndex++;
            createFilePath(sdPath, path.substring(splitIndex, path.length()));
        }
        bSuccess = true;
        return bSuccess;
    }

    /**
     * Writes only when external storage is mounted and returns false otherwise. The bitmap is
     * saved as JPEG at quality 100, and the file is deleted after a failed compress or any
     * exception.
     */
    public static boolean saveBitmapToSDCard(Bitmap bitmap, String fileName) {
        String subDirName = null;
        File file = null;
        FileOutputStream outputStream = null;
        boolean compressSuccess = false;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            int subindex = fileName.lastIndexOf('/');
            // The directory part keeps its trailing slash because createFilePath only creates
            // slash-terminated segments: "/sdcard/a/b.jpg" gives "/sdcard/a/". A name with no
            // slash gives "", and createFilePath then returns false.
            subDirName = fileName.substring(0, subindex + 1);

            UIUtility.createFilePath(null, subDirName);
            try {
                file = new File(fileName);
                outputStream = new FileOutputStream(file);
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                    compressSuccess = true;
                } else {
                    if (file != null) {
                        file.delete();
                    }
                }
            } catch (FileNotFoundException e) {
                if (file != null) {
                    file.delete();
                }
                e.printStackTrace();
            } catch (Exception e) {
                if (file != null) {
                    file.delete();
                }
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return compressSuccess;
    }

    /**
     * Sends a POST with 5-second connect and read timeouts. The response stream is returned only
     * for status 200; any other status, a malformed URL or an IOException gives null. The caller
     * owns the returned stream and must close it.
     */
    public static InputStream getinputStream(String url) {
        InputStream inputStream = null;
        try {
            URL mURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
            conn.setRequestMethod("POST");
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
                // 这部分告诉你，如果连接成功，然后我们就可以进行读写操作了。
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            inputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
            inputStream = null;
        }

        return inputStream;
    }

    /**
     * Must run before any code reads the OEMMoudle values it sets. A config parse failure surfaces
     * here as a RuntimeException.
     */
    public static void checkInit(Context context) {

        createFilePath(null, Environment.getExternalStorageDirectory().getPath()
                + "/snapshot/video/");

        // Fills OEMConfig first, because each setter call below reads its value back from that
        // singleton.
        parseConfigXml(context);
        
        OEMMoudle.instance().setDemoDevices(
                OEMConfig.instance().getDemoDevices());
        OEMMoudle.instance().setDemoGroups(
                OEMConfig.instance().getDefaultGroup());
        OEMMoudle.instance().setIdentifier(
                OEMConfig.instance().getIdentifier());
        OEMMoudle.instance().setIsIdentifier(
                OEMConfig.instance().getIsIdentifier());
        OEMMoudle.instance().setIsSkipCheckPirate(
                OEMConfig.instance().getIsSkipCheckPirate());
        OEMMoudle.instance().setOemString(
                OEMConfig.instance().getOemString());
        // The default channel name comes from a string resource, not from the XML config.
        OEMMoudle.instance().setDefaultChnName(
                context.getString(R.string.remote_chn_num));
    }

    /**
     * Parses the items element of raw version_config and splits its text on commas: "a,b,c" gives
     * three entries, and String.split drops trailing empty strings, so "a,b," gives two. Parse
     * errors are rethrown unchecked.
     */
    public static String[] getFunctionItems(Context context) {
        if (mItems != null) {
            return mItems;
        }

        RootElement root = new RootElement("config");
        Element items = root.getChild("items");

        items.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                if (body != null) {
                    mItems = body.split(",");
                }
            }
        });

        try {
            Xml.parse(context.getResources().openRawResource(R.raw.version_config),
                    Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return mItems;
    }

    /**
     * Same caching as getFunctionItems, for the version element of version_config. A parse error
     * is rethrown as RuntimeException.
     */
    public static String getVersion(Context context) {
        if (mVersion != null) {
            return mVersion;
        }

        RootElement root = new RootElement("config");
        Element child = root.getChild("version");

        child.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                mVersion = body;
            }
        });

        try {
            Xml.parse(context.getResources().openRawResource(R.raw.version_config),
                    Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return mVersion;
    }

    /**
     * One shared dialog is reused across calls; an empty msg falls back to the connecting text. A
     * null msg throws on isEmpty. A call from another context makes a new dialog on that context.
     */
    public static void showProgressDialog(final Context context, final String msg,
            final boolean cancelable) {
        // The string lookup runs before msg is read, so a null msg still fails only at isEmpty.
        String connectTipString = context.getString(R.string.common_msg_connecting);
        final String msgFinished = msg.isEmpty() ? connectTipString : msg;

        if (mProgressDialog == null || mProgressDialogContext != context) {
            mProgressDialogContext = context;
            mProgressDialog = ProgressDialog.show(context,
                    context.getString(R.string.common_msg_wait), msgFinished);
        } else {
            // A reused dialog keeps its title and only gets the new message.
            mProgressDialog.setMessage(msgFinished);
        }
        // Cancelable and show are applied on both paths, so a dialog dismissed by
        // hideProgressDialog is shown again when the same context calls back.
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }
    
    /**
     * Dismisses the dialog but keeps the reference, so the next showProgressDialog from the same
     * context reuses it.
     */
    public static void hideProgressDialog() {
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * With pending threads, it shows a non-cancelable wait dialog and joins each thread in list
     * order on a background thread, then dismisses the dialog and finishes the activity. Null
     * entries are skipped, and an interrupted join is logged before moving to the next thread. An
     * empty list finishes the activity at once.
     */
    public static void waitUpdateExit(final ArrayList<Thread> updateList, final Activity activity) {

        if (!updateList.isEmpty()) {
            final ProgressDialog progressDialog = ProgressDialog.show(activity,
                    activity.getString(R.string.common_msg_wait),
                    activity.getString(R.string.common_msg_wait));
            progressDialog.setCancelable(false);

            new Thread() {
                public void run() {
                    // The size is read once when the waiting thread starts; entries added after
                    // that are not joined.
                    int size = updateList.size();
                    for (int i = 0; i < size; i++) {
                        Thread thread = updateList.get(i);
                        if (null != thread) {
                            try {
                                thread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    progressDialog.dismiss();
                    activity.finish();
                };
            }.start();
        } else {
            activity.finish();
        }
    }

    /**
     * For isFastClick only accepted clicks update this time. Clicks at 0, 400 and 800 ms give
     * false, true and false, since 800 - 0 is not under 500.
     */
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * isFastDoubleClick updates this time on every call, so the window slides. Clicks at 0, 400
     * and 800 ms give false, true and true, since each gap is 400.
     */
    private static long mLastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - mLastClickTime < 500) {
            mLastClickTime = time;
            LogHelper.d("fast", "\ufffd\ufffd\ufffd\u0675\ufffd\ufffd", null);
            return true;
        }
        LogHelper.d("fast", "\ufffd\ufffd\ufffd\ufffd", null);
        mLastClickTime = time;
        return false;
    }

    /**
     * Returns true when str contains none of the characters in the class, so true means
     * acceptable. "abc" gives true, "a#b" gives false, and an empty string gives true.
     */
    public static boolean stringFilter(String str) {
        boolean result = false;
        String regEx = "[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~\ufffd\ufffd@#\ufffd\ufffd%\ufffd\ufffd\ufffd\ufffd&*\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd+|{}\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            result = true;
        }
        return !result;
    }

    /**
     * Copies src to des with FileChannel.transferTo in chunks of at most 20 MiB (20,971,520 bytes)
     * and returns the elapsed milliseconds. desDis reads from src and srcDis writes to des.
     * Exceptions propagate to the caller.
     */
    public static final long forTransfer(File src, File des) throws Exception {
        long curTime = new Date().getTime();
        FileInputStream srcFis = new FileInputStream(src);
        FileOutputStream desFos = new FileOutputStream(des);
        FileChannel desDis = srcFis.getChannel();
        FileChannel srcDis = desFos.getChannel();
        int step = 20 * 1024 * 1024;
        int size;
        // The loop follows the read position of the src channel. A 50 MiB file copies as 20, 20
        // and 10 MiB. An empty file skips the loop and leaves an empty des.
        while (desDis.position() != desDis.size()) {
            if (desDis.size() - desDis.position() < (20 * 1024 * 1024)) {
                size = (int) (desDis.size() - desDis.position());
            } else {
                size = step;
            }
            desDis.transferTo(desDis.position(), size, srcDis);
            // transferTo with an explicit position does not move the channel position, so it is
            // moved here by hand. Without this line the loop would never end.
            desDis.position(desDis.position() + size);
        }
        srcFis.close();
        desFos.close();
        desDis.close();
        srcDis.close();
        return new Date().getTime() - curTime;
    }

    /**
     * parse xml config, example:
     * <config>
     * <Demo>
     * <Device>
     * <name>Name</name>
     * <address>203.0.113.2</address>
     * <port>37777</port>
     * <username>admin</username>
     * <password>admin</password>
     * <channel></channel>
     * </Device>
     * <Device>
     * <name>Name</name>
     * <address>203.0.113.252</address>
     * <port>37777</port>
     * <username>demo</username>
     * <password></password>
     * <channel></channel>
     * </Device>
     * </Demo>
     * 
     * <Group>
     * <name>group</name>
     * </Group>
     * <oemString>oemString</oemString>
     * 
     * <pushconfig>
     * <replace>com.example.app</replace>
     * <sender_id>SENDER_ID</sender_id>
     * <apikey>API_KEY</apikey>
     * </pushconfig>
     * 
     * <OEMRestrict>
     * <identifier>0</identifier>
     * <isIdentifier>0</isIdentifier>
     * </OEMRestrict>
     * <EnableVTO>EnableVTO</EnableVTO>
     * </config>
     * 
     * @param context
     */
    public static void parseConfigXml(Context context) {
        // Sets up android.sax listeners for each config element, then parses raw config once.
        // Values are handed to OEMConfig as each element ends. Elements that are absent never
        // fire, so their setters are not called.
        oemConfig = OEMConfig.instance();
        RootElement root = new RootElement("config");
        Element demoNode = root.getChild("Demo");
        final Element device = demoNode.getChild("Device");

        // Each Demo start replaces the list, so if several Demo elements appear, the last one
        // wins.
        demoNode.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                demos = new ArrayList<Device>();
            }
        });

        demoNode.getChild("Device").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // A fresh Device per Device element. The child text listeners below fill it, and
                // the Device end listener appends it.
                demo = new Device();
            }
        });

        device.getChild("name")
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        demo.setDeviceName(body);
                    }
                });
        
        device.getChild("address").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                demo.setIp(body);
            }
        });

        device.getChild("port").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                demo.setPort(body);
            }
        });

        device.getChild("username").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                demo.setUserName(body);
            }
        });

        device.getChild("password").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                demo.setPassWord(body);
            }
        });
        
        device.getChild("channel").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // An empty channel element, as in the sample above, leaves the count at 0.
                demo.setChannelCount(body.isEmpty() ? 0 : Integer.valueOf(body));
            }
        });

        device.getChild("devicetype").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Integer.valueOf throws on empty or non-numeric text. The catch after the parse
                // rethrows that as RuntimeException.
                demo.setDeviceType(Integer.valueOf(body));
            }
        });
        
        device.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                // The device is added only at its end tag, and the slot is then cleared for the
                // next Device.
                demos.add(demo);
                demo = null;
            }
        });

        demoNode.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                // The full list goes to OEMConfig only when Demo closes.
                oemConfig.setDemoDevices(demos);
            }
        });

        /********************************************* Group ****************************************************/
        Element group = root.getChild("Group");
        group.setStartElementListener(new StartElementListener() {

            @Override
            public void start(Attributes attributes) {
                defaultGroup = new Group();
            }

        });
        group.getChild("name").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Needs a Group start first to create defaultGroup; a name outside a Group element
                // would not reach this listener.
                defaultGroup.setGroupName(body);
            }

        });

        group.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                // Each Group end sets a new one-element list, so with several Group elements only
                // the last survives.
                List<Group> defaultGroups = new ArrayList<Group>();
                defaultGroups.add(defaultGroup);
                oemConfig.setDefaultGroup(defaultGroups);
            }
        });
        /********************************************* Group ****************************************************/

        // <oemString, isSkipCheckPirate>
        root.getChild("oemString")
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        oemConfig.setOemString(body);
                    }
                });

        root.getChild("isSkipCheckPirate")
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        oemConfig.setIsSkipCheckPirate(body);
                    }
                });
        /********************************************* pushConfig ****************************************************/
        // <pushconfig>
        Element pushconfig = root.getChild("pushconfig");
        pushconfig.getChild("replace").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setReplace(body);
            }
        });

        pushconfig.getChild("sender_id").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setSender_ID(body);
            }
        });

        pushconfig.getChild("apikey").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setApiKey(body);
            }
        });
        /********************************************* OEMRestrict ****************************************************/
        // <OEMRestrict>
        Element oemRestrict = root.getChild("OEMRestrict");

        oemRestrict.getChild("identifier").setEndTextElementListener(
                new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        oemConfig.setIdentifier(body);
                    }
                });
        
        oemRestrict.getChild("isIdentifier").setEndTextElementListener(
                new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        oemConfig.setIsIdentifier(body);
                    }
                });
        /********************************************* OEMRestrict ****************************************************/
        
        root.getChild("EnableVTO").setEndTextElementListener(
                new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        oemConfig.setEnableVTO(body);
                    }
                });        
        
        root.getChild("IsOverSeasVerison").setEndTextElementListener(
                new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        oemConfig.setIsOSVersion(body);
                    }
                });
        
        /****************************************** FlurryConfig *****************************************************/
        Element flurryConfig = root.getChild("FlurryConfig");
        
        flurryConfig.getChild("enableFlurry").setEndTextElementListener(
                new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setEnableFlurry(body);
            }
        });
        
        flurryConfig.getChild("flurryKey").setEndTextElementListener(
                new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemConfig.setFlurryKey(body);
            }
        });
        /****************************************** FlurryConfig *****************************************************/
        
        
        try {
            // Any error while parsing, including NumberFormatException from a listener, is
            // rethrown unchecked, so checkInit fails as well.
            Xml.parse(context.getResources().openRawResource(R.raw.config),
                    Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Sends files to deleteFile and directories to deleteDirectory. A path that does not exist
     * gives false.
     */
    public static boolean DeleteFolder(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 判断目录或文件是否存在
        if (!file.exists()) { // 不存在返回 false
            return flag;
        } else {
            // 判断是否为文件
            if (file.isFile()) { // 为文件时调用删除文件方法
                return deleteFile(sPath);
            } else { // 为目录时调用删除目录方法
                return deleteDirectory(sPath);
            }
        }
    }

    // 删除目录及目录下的文件
    private static boolean deleteDirectory(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            // The separator is added only when missing; File normalizes the path either way.
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Depth-first: children are deleted before their directory. The first failure stops the
        // loop, leaving later entries and the directory itself in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }

        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    // 删除单个文件
    public static boolean deleteFile(String sPath) {
        // Deletes only a regular, existing file; a directory path gives false.
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * Empties the directory with the same depth-first loop as deleteDirectory but keeps the
     * directory itself. An empty directory gives true.
     */
    public static boolean deleteFilesOfDirectory(String sPath) {
        boolean flag = false;
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }

        return flag;
    }

    /**
     * Returns the first IPv4 address that is not loopback, in the order the system lists
     * interfaces and addresses. It gives null when none is found or when any exception is thrown.
     */
    public static String getHostIp() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> enumIp = nif.getInetAddresses();
                while (enumIp.hasMoreElements()) {
                    InetAddress mInetAddress = enumIp.nextElement();
                    if (!mInetAddress.isLoopbackAddress()
                            && mInetAddress instanceof Inet4Address) {
                        return mInetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static char[] StringToCharArray(String devName, String sourceencoding) {
        char[] ischar = null;
        try {
            byte[] array = devName.getBytes(sourceencoding);

            char[] charArr = new char[16];
            for (int i = 0; i < array.length && i < charArr.length; i++)
                charArr[i] = (char) array[i];
            ischar = charArr;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return ischar;

    }
}
