/*
 * Drives live view in the CCTV module under Robolectric against the device simulator. setUp resets
 * the simulator, ends logins, empties the demo devices and groups, adds an eight-channel recorder
 * through DeviceRig and starts the main activity; the static LivePreviewFragment.instance supplies
 * the root view and play window the tests use. start() can run again to rebuild the activity, so
 * stored settings and the remembered layout are read afresh, and setting() writes a preference and
 * then restarts. Clicks reset the app's double-tap guard by reflection instead of sleeping, and
 * touches go through the decor view in screen coordinates.
 */
package com.mm.android.direct.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.DeviceSim;
import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SimTalk;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.android.direct.Screens;
import com.mm.android.direct.devicemanager.DeviceRig;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DeviceListActivity;
import com.mm.android.direct.playback.PlaybackTest;
import com.mm.android.direct.utility.UIUtility;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.login.LoginModule;
import com.mm.buss.oem.OEMMoudle;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.Group;
import com.mm.db.GroupManager;
import com.mm.db.MemoryChannelManager;
import com.mm.logic.R;
import com.mm.uc.CellWindow;
import com.mm.uc.PlayWindow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

/** Live view as the CCTV module opens it, on the simulated recorder of stubs/devices.properties. */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewTest {
    /**
     * Replaced on each start(), which finishes the earlier activity first.
     */
    private CCTVMainActivity activity;
    private View root;
    private PlayWindow window;
    private Device nvr;
    /**
     * The recorder's normal channels; pickChannels maps an index i to channels.get(i). One test
     * swaps in a guest device's channels, and another appends a second device's.
     */
    private List<Channel> channels;
    /** The split live view opens with: the last one chosen in this process. */
    private int split;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Free and available blocks (1 << 19) are set below the total (1 << 20).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        DeviceSim.reset();
        LoginModule.instance().logOutAll();
        OEMMoudle.instance().setDemoDevices(new ArrayList<Device>());
        OEMMoudle.instance().setDemoGroups(new ArrayList<Group>());
        // Only the name, the channel count 8 and the simulator's port are relied on by the tests
        // here.
        nvr = DeviceRig.add("NVR", 1, "127.0.0.1", "37777", "admin123", 8);
        channels = ChannelManager.instance().getNormalChannelsByDid(nvr.getId());
        start();
    }

    /** Starts the CCTV module, which opens live view; the local settings are read then. */
    private void start() {
        if (activity != null) {
            activity.finish();
        }
        activity = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
        // Read from the static instance after setup(), because only then does it point at the
        // fragment of the new activity.
        root = LivePreviewFragment.instance.getView();
        window = (PlayWindow) root.findViewById(R.id.playwindow);
        // Kept so tests can check that leaving PTZ or fish-eye brings back the split they started
        // with.
        split = window.getPageCellNumber();
    }

    private void setting(String key, int value) {
        // commit() writes synchronously, and the restart that follows makes the module read the
        // new value.
        activity.getSharedPreferences("dss_config", 0).edit().putInt(key, value).commit();
        start();
    }

    @After
    public void tearDown() {
        LoginModule.instance().logOutAll();
    }

    /** Lets the next tap pass the app's double-tap guard, as a user's next tap comes later. */
    private static void pause() throws Exception {
        Field last = UIUtility.class.getDeclaredField("mLastClickTime");
        last.setAccessible(true);
        // The guard keeps the time of the last click in a static field; setting it to 0 makes the
        // next click look far apart from it.
        last.setLong(null, 0);
    }

    private void click(int id) throws Exception {
        pause();
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of 10 ms each, idling the main looper every round; unlike
        // PlaybackTest's version there is no last idle before the final check.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** The channel picker started for live view answers with the channels the user ticked. */
    private Intent pickChannels(int... index) {
        // Must follow a click that started the picker; getNextStartedActivity returns the most
        // recent start not yet taken.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("live", started.getStringExtra("source"));
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i : index) {
            ids.add(channels.get(i).getId());
        }
        // Answers with result code 1 and a "gIds" list of channel row ids, not channel numbers.
        // The started intent is returned so callers can check its type.
        shadowOf(activity).receiveResult(started, 1, new Intent().putIntegerArrayListExtra("gIds", ids));
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    private void openChannels(int... index) throws Exception {
        click(R.id.title_right_image);
        pickChannels(index);
        // Only window 0 is awaited; callers wait for any further windows themselves.
        waitFor(() -> window.isStreamPlayed(0));
    }

    /** A finger on the play window at (x, y) of the window, as the screen delivers it. */
    private void touch(long down, long at, int action, float x, float y) {
        int[] screen = new int[2];
        // Adds the window's position on screen, so (x, y) given inside the window reaches the
        // decor view at the right spot.
        window.getLocationOnScreen(screen);
        activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(down, at, action, x + screen[0], y + screen[1], 0));
    }

    private void tap(int win) throws Exception {
        pause();
        long t = SystemClock.uptimeMillis();
        View cell = (View) window.getWindow(win);
        // getLeft and getTop are relative to the play window, which is what touch expects; the
        // cell's centre is tapped with 50 ms between down and up.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        touch(t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(t, t + 50, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int channelOf(int win) {
        // Throws a NullPointerException when the window has no camera, since the cast passes null
        // through and the field read fails.
        return ((DirectBaseCamera) window.getCamera(win)).channel;
    }

    @Test
    public void channelsPickedPlayOnTheRecorderAndSplitPagesThem() throws Exception {
        click(R.id.menu_split);
        // The split popup is the latest PopupWindow the application shadow has seen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.livepreview_foursplit_btn).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(1);
        Intent single = shadowOf(activity).getNextStartedActivity();
        assertEquals("singleopen", single.getStringExtra("type"));
        shadowOf(activity).receiveResult(single, Activity.RESULT_OK,
                new Intent().putExtra("channelId", channels.get(7).getId()));
        waitFor(() -> window.isStreamPlayed(1));
        assertEquals(7, channelOf(1));

        click(R.id.title_right_image);
        assertEquals("multiopen", pickChannels(0, 1, 2, 3, 4).getStringExtra("type"));
        waitFor(() -> window.isStreamPlayed(3));
        // Five channels picked at split 4 give five cameras; window 4 is not on the page shown and
        // stays at status 1.
        assertEquals(5, window.getAllCameras().size());
        assertEquals(1, window.getPlayerStatus(4));
        assertEquals(4, window.getPageCount());

        click(R.id.menu_split);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.livepreview_ninesplit_btn).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // window 4, not played on the page it was on, plays on the page shown
        waitFor(() -> window.isStreamPlayed(4));
        assertEquals(9, window.getPageCellNumber());
        assertEquals(2, window.getPageCount());
        // The split choice of 9 is also kept in the memory channel record.
        assertEquals(9, MemoryChannelManager.instance().getMemoryChannel().getSplite());

        // a long press on window 1 drags it up onto the delete strip, which closes it
        long t = SystemClock.uptimeMillis() + 1000;
        // (160, 50) lies in window 1 at this layout; 600 ms of looper time passes before moving,
        // so the press counts as long, and y = 5 reaches the delete strip along the top.
        touch(t, t, MotionEvent.ACTION_DOWN, 160, 50);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        touch(t, t + 700, MotionEvent.ACTION_MOVE, 160, 5);
        shadowOf(Looper.getMainLooper()).idle();
        touch(t, t + 800, MotionEvent.ACTION_UP, 160, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window.getCamera(1));
        // Window 1's camera is gone and the memory record keeps the four other channel ids.
        assertEquals(4, MemoryChannelManager.instance().getMemoryChannel().getChannelIds().size());
    }

    @Test
    public void closeAllKeepsTheLayoutThatReopensAfterARestart() throws Exception {
        openChannels(2, 5, 7);
        // Close all empties every window, but the memory record keeps the three channel ids.
        click(R.id.home_memory_switch);
        assertTrue(window.getAllCameras().isEmpty());
        assertEquals(3, MemoryChannelManager.instance().getMemoryChannel().getChannelIds().size());

        start();
        // After a restart the same switch reopens the remembered channels in their old windows.
        click(R.id.home_memory_switch);
        waitFor(() -> window.isStreamPlayed(2));
        assertEquals(2, channelOf(0));
        assertEquals(5, channelOf(1));
        assertEquals(7, channelOf(2));
    }

    @Test
    public void snapshotsByTheCaptureSettingAndALocalRecordGoToTheSnapshotFolders() throws Exception {
        // With captureMode 1, one press of capture leaves three .jpg files within 2.5 s.
        setting("captureMode", 1);
        openChannels(0);
        File folder = new File(Environment.getExternalStorageDirectory(), "snapshot");
        click(R.id.menu_capture);
        Thread.sleep(2500);
        assertEquals(3, folder.listFiles((dir, name) -> name.endsWith(".jpg")).length);

        click(R.id.menu_record);
        assertTrue(window.isRecording(0));
        // The recording runs just over a second before it is stopped; the video folder then holds
        // two files.
        Thread.sleep(1100);
        click(R.id.menu_record);
        assertEquals(activity.getString(R.string.pb_record_finish), ShadowToast.getTextOfLatestToast());
        File[] video = new File(folder, "video").listFiles();
        assertEquals(2, video.length);
    }

    private static JSONObject config(String command, int channel) throws Exception {
        // The simulator keeps each stored configuration as a JSON string under "command#channel".
        return new JSONObject(DeviceSim.device("nvr").configs.get(command + "#" + channel));
    }

    @Test
    public void streamSwitchesBetweenHdAndSdAndItsWheelSetsTheBitRate() throws Exception {
        openChannels(1);
        DirectBaseCamera camera = (DirectBaseCamera) window.getCamera(0);
        // The camera starts on stream type 3 with SD selected; choosing HD sets type 2, and the
        // window plays again after the switch.
        assertEquals(3, camera.getStreamType());
        click(R.id.menu_stream);
        assertTrue(root.findViewById(R.id.stream_sd).isSelected());
        click(R.id.stream_hd);
        assertEquals(2, camera.getStreamType());
        assertTrue(root.findViewById(R.id.stream_hd).isSelected());
        waitFor(() -> window.isStreamPlayed(0));

        click(R.id.stream_sd_edit);
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View progress = wheels.findViewById(R.id.progress_bar);
        // The wheel popup shows a progress bar while it reads the current encode settings; turning
        // the wheel before it hides would act on empty wheels.
        waitFor(() -> progress.getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View bitRate = wheels.findViewById(R.id.wheel_bit_rate);
        turn(bitRate, 1);
        wheels.findViewById(R.id.conform).performClick();
        // The save is done once the progress bar hides again and the simulator holds Encode#1; one
        // item up gives a bit rate of 384 in the first extra stream.
        waitFor(() -> progress.getVisibility() == View.GONE && DeviceSim.device("nvr").configs.containsKey("Encode#1"));
        assertEquals(384, config("Encode", 1).getJSONArray("stuExtraStream").getJSONObject(0)
                .getJSONObject("stuVideoFormat").getInt("nBitRate"));
    }

    /** Turns a wheel by some items, as a finger drags it up. */
    private static void turn(View wheel, int items) {
        // One item is taken as a fifth of the wheel's height. For example, with a height of 500, 3
        // items drag up from y = 500 to y = 200.
        float step = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, wheel.getHeight(), 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, wheel.getHeight() - items * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, wheel.getHeight() - items * step, 0));
    }

    /** A finger drag over the selected (maximised) window. */
    private void swipe(float dx, float dy) {
        // Starts at the window's centre with five moves 20 ms apart and lifts at 150 ms, then
        // idles so the gesture's result is sent.
        long t = SystemClock.uptimeMillis();
        float x = window.getWidth() / 2f, y = window.getHeight() / 2f;
        touch(t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) {
            touch(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5);
        }
        touch(t, t + 150, MotionEvent.ACTION_UP, x + dx, y + dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(View button) {
        // Down and up at (1, 1) inside the button, 100 ms apart, with no looper idle; callers read
        // the simulator right after.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String lastPtz() {
        // The simulator's text for the last PTZ command. In these tests its first field is the
        // opened channel number and its third is the step: 7 from the "ptz" setting, otherwise 5.
        return DeviceSim.device("nvr").lastPtz;
    }

    @Test
    public void ptzMovesTheCameraByTheLocalStepAndGoesToAPreset() throws Exception {
        setting("ptz", 7);
        openChannels(3);
        click(R.id.menu_cloud);
        // Opening PTZ maximises the window to one cell; waiting on that ensures swipes land on the
        // selected window.
        waitFor(() -> window.getPageCellNumber() == 1);
        assertTrue(root.findViewById(R.id.menu_second_cloud).isShown());
        swipe(-100, 0);
        assertEquals("3:2:7:true", lastPtz());

        click(R.id.cloud_ptz_zoom);
        View zoom = ((View) window.getParent()).findViewById(R.id.child_plus);
        // The zoom control's plus button lives in the play window's parent, not in the root of the
        // menus.
        press(zoom);
        assertEquals("3:4:7:true", lastPtz());

        click(R.id.cloud_ptz_ptz);
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The preset wheels are turned by 1 and 3 items before confirming; the wait then matches
        // the command the simulator records.
        turn(wheels.findViewById(R.id.wheel10), 1);
        turn(wheels.findViewById(R.id.wheel1), 3);
        wheels.findViewById(R.id.conform).performClick();
        waitFor(() -> "3:10:13:true".equals(lastPtz()));

        click(R.id.menu_cloud);
        // Leaving PTZ brings back the split the module opened with.
        assertEquals(split, window.getPageCellNumber());
    }

    @Test
    public void eachSwipeDirectionAndButtonSendsItsPtzCommand() throws Exception {
        openChannels(0);
        click(R.id.menu_cloud);
        waitFor(() -> window.getPageCellNumber() == 1);
        float[][] moves = { { 0, -100 }, { 0, 100 }, { -100, 0 }, { 100, 0 }, { -100, -100 }, { 100, -100 },
                { -100, 100 }, { 100, 100 } };
        // Paired by index with moves: up, down, left, right and then the four diagonals.
        int[] commands = { 0, 1, 2, 3, 32, 33, 34, 35 };
        for (int i = 0; i < moves.length; i++) {
            swipe(moves[i][0], moves[i][1]);
            assertEquals("0:" + commands[i] + ":5:true", lastPtz());
        }
        int[] buttons = { R.id.cloud_ptz_zoom, R.id.cloud_ptz_focus, R.id.cloud_ptz_aperture };
        View control = null;
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            control = ((View) window.getParent()).findViewById(R.id.child_plus);
            press(control);
            // Zoom, focus and aperture send 4 + 2i for plus and 5 + 2i for minus, so 4/5, 6/7 and
            // 8/9.
            assertEquals("0:" + (4 + 2 * i) + ":5:true", lastPtz());
            // The minus button shares the grandparent of plus, so it is looked up from there.
            press(((View) control.getParent().getParent()).findViewById(R.id.child_minus));
            assertEquals("0:" + (5 + 2 * i) + ":5:true", lastPtz());
        }
    }

    @Test
    public void ptzNeedsTheRightAndFishEyeTurnsEZoomOff() throws Exception {
        // A guest account on the same address; its channels replace the recorder's list so
        // openChannels(0) picks the guest's channel.
        Device guest = new Device(0, "Guest", "127.0.0.1", "37777", "guest", "guest123", 8, "uid2", 1, 2);
        guest.setDeviceType(1);
        DeviceManager.instance().addDevice(guest);
        guest.setId(DBHelper.instance().getSequence("devices"));
        ChannelManager.instance().insertChannelsByDid(guest.getId(), 8, "Channel");
        channels = ChannelManager.instance().getNormalChannelsByDid(guest.getId());
        openChannels(0);
        click(R.id.menu_cloud);
        // The refusal shows only as a toast, and the split stays as it was.
        waitFor(() -> activity.getString(R.string.common_msg_no_permission).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(split, window.getPageCellNumber());

        assertTrue(window.getPageHandle().isEPTZEnable(0));
        // Fish-eye takes the window to a single cell and turns e-PTZ off; turning fish-eye off
        // brings both the split and e-PTZ back.
        click(R.id.menu_fisheye);
        assertEquals(1, window.getPageCellNumber());
        assertTrue(window.getPageHandle().isFishEyeEnable(0));
        assertFalse(window.getPageHandle().isEPTZEnable(0));
        click(R.id.menu_fisheye);
        assertEquals(split, window.getPageCellNumber());
        assertFalse(window.getPageHandle().isFishEyeEnable(0));
        assertTrue(window.getPageHandle().isEPTZEnable(0));
    }

    private int talkIcon() {
        // The resource id the talk icon was created from, used to tell on from off.
        return shadowOf(((ImageView) root.findViewById(R.id.menu_talk)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void talkOpensOnTheWindowsDeviceOrAChosenOneAndABusyDeviceSaysSo() throws Exception {
        openChannels(0);
        click(R.id.menu_talk);
        waitFor(() -> talkIcon() == R.drawable.menu_first_talkon);
        assertNotNull(SimTalk.talkOf("nvr"));
        click(R.id.menu_talk);
        waitFor(() -> talkIcon() == R.drawable.menu_first_talkoff);
        assertNull(SimTalk.talkOf("nvr"));

        root.findViewById(R.id.menu_talk).performLongClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A long press opens the device chooser with talkId -1 when no talk is open.
        assertEquals(-1, chooser.getIntExtra("talkId", 0));
        DeviceTalkActivity devices = Robolectric.buildActivity(DeviceTalkActivity.class, chooser).setup().get();
        ListView list = (ListView) devices.findViewById(R.id.device_listview);
        // The first real row comes after the list's header views.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        assertEquals(nvr.getId(), shadowOf(devices).getResultIntent().getIntExtra("talkId", -1));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        waitFor(() -> talkIcon() == R.drawable.menu_first_talkon);
        assertNotNull(SimTalk.talkOf("nvr"));

        root.findViewById(R.id.menu_talk).performLongClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        devices = Robolectric.buildActivity(DeviceTalkActivity.class, chooser).setup().get();
        list = (ListView) devices.findViewById(R.id.device_listview);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the device whose talk is already open gives a toast and leaves the chooser
        // open.
        assertEquals(activity.getString(R.string.preview_talk_already_opend), ShadowToast.getTextOfLatestToast());
        assertFalse(devices.isFinishing());

        // the device ends the talk itself
        SimTalk.hangUp("nvr");
        waitFor(() -> talkIcon() == R.drawable.menu_first_talkoff);
        // A talk started directly through the SDK on the app's login handle holds the device, so
        // the app's own start reports an existing session.
        INetSDK.StartTalk(LoginModule.instance().getLoginHandle(nvr).handle, null, null, null, null);
        click(R.id.menu_talk);
        waitFor(() -> activity.getString(R.string.talk_session_existed).equals(ShadowToast.getTextOfLatestToast()));
    }

    private int color(String field) throws Exception {
        // Reads one field of the first colour entry stored for channel 0.
        return config("VideoColor", 0).getJSONArray("stuColor").getJSONObject(0).getInt(field);
    }

    @Test
    public void imageColourIsReadFromTheDeviceChangedInStepsOfTenAndReset() throws Exception {
        AV_CFG_ChannelVideoColor stored = new AV_CFG_ChannelVideoColor();
        stored.stuColor[0].nBrightness = 80;
        // Brightness 80 is stored on the device before live view opens, so the panel must read it
        // from there.
        ConfigManager.instance().setNewDevConfigAsync(nvr, 0, FinalVar.CFG_CMD_VIDEOCOLOR, stored);
        waitFor(() -> DeviceSim.device("nvr").configs.containsKey("VideoColor#0"));
        openChannels(0);
        click(R.id.menu_color);
        assertTrue(root.findViewById(R.id.color_layout).isShown());
        int[] buttons = { R.id.color_bri, R.id.color_con, R.id.color_hue, R.id.color_sat };
        String[] fields = { "nBrightness", "nContrast", "nHue", "nSaturation" };
        // Brightness goes 80 → 90 on plus; contrast and hue end at 60 and saturation at 40, the
        // last by pressing minus.
        int[] after = { 90, 60, 60, 40 };
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            View control = ((View) window.getParent()).findViewById(R.id.child_plus);
            if (i == 3) {
                control = ((View) control.getParent().getParent()).findViewById(R.id.child_minus);
            }
            control.performClick();
            String field = fields[i];
            int expected = after[i];
            waitFor(() -> color(field) == expected);
        }
        click(R.id.color_resert);
        // Reset puts brightness and saturation back to 50.
        waitFor(() -> color("nBrightness") == 50 && color("nSaturation") == 50);
    }

    @Test
    public void alarmOutputsFavoritesAndInstantPlaybackFromTheMenus() throws Exception {
        Group lobby = new Group();
        lobby.setGroupName("Lobby");
        GroupManager.instance().addGroupWithChannels(lobby, Arrays.asList(channels.get(6).getId()));
        // The group is added before a restart, so the favourites popup lists it.
        start();
        openChannels(4);

        click(R.id.menu_alarm);
        View outputs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup rows = (ViewGroup) outputs.findViewById(R.id.alarm_layout);
        // The recorder reports two alarm outputs; the popup fills its rows only after reading
        // them.
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.device_alarm_trigger_manual).performClick();
        waitFor(() -> DeviceSim.device("nvr").triggerModes[1] == 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        click(R.id.home_favorite);
        ListView groups = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.favorite_list);
        groups.performItemClick(null, 1, 0);
        // Tapping the group adds the playing channel 4 after the group's own channel 6.
        assertEquals(Arrays.asList(channels.get(6).getId(), channels.get(4).getId()),
                GroupManager.instance().getGroupByName("Lobby").getChannelIds());
        groups.getAdapter().getView(1, null, groups).findViewById(R.id.group_play).performClick();
        waitFor(() -> window.isStreamPlayed(1));
        assertEquals(6, channelOf(0));
        assertEquals(4, channelOf(1));

        click(R.id.menu_playback);
        waitFor(() -> root.findViewById(R.id.menu_playback).isSelected());
        DirectPBCamera replay = (DirectPBCamera) window.getCamera(0);
        // Instant playback replays a 30 s span; pressing again returns the window to a real-time
        // camera that plays.
        assertEquals(30, replay.endTime - replay.beginTime);
        click(R.id.menu_playback);
        waitFor(() -> window.getCamera(0) instanceof DirectRTCamera && window.isStreamPlayed(0));
    }

    @Test
    public void anAlarmOutputModeTheRecorderRefusesIsShownAndSentNoMore() throws Exception {
        openChannels(4);
        click(R.id.menu_alarm);
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.alarm_layout);
        waitFor(() -> rows.getChildCount() == 2);
        // A changed password plus a logout make the next login fail, so setting the mode is
        // refused.
        DeviceSim.device("nvr").password = "changed";
        LoginModule.instance().logOut(nvr.getId());
        int toasts = ShadowToast.shownToastCount();
        rows.getChildAt(1).findViewById(R.id.device_alarm_trigger_manual).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The refused row shows "off" selected again.
        assertTrue(rows.getChildAt(1).findViewById(R.id.device_alarm_trigger_off).isSelected());
        DeviceSim.device("nvr").password = "admin123";
        rows.getChildAt(0).findViewById(R.id.device_alarm_trigger_auto).performClick();
        waitFor(() -> DeviceSim.device("nvr").triggerModes[0] == 2);
        // With the password restored, only row 0's new mode reaches the device; row 1's refused
        // mode is not sent again.
        assertEquals(0, DeviceSim.device("nvr").triggerModes[1]);
    }

    @Test
    public void aZeroChannelPlaysTheRecordersMultiViewWithoutStreamOrPtz() throws Exception {
        // A zero channel is added only for a recorder marked as supporting preview.
        nvr.setSupportPreview(true);
        ChannelManager.instance().insertZeroChannel(nvr, 8);
        Channel zero = ChannelManager.instance().getZeroChannelsByDid(nvr.getId()).get(0);
        click(R.id.title_right_image);
        Intent started = shadowOf(activity).getNextStartedActivity();
        ArrayList<Integer> ids = new ArrayList<Integer>(Arrays.asList(zero.getId()));
        shadowOf(activity).receiveResult(started, 1, new Intent().putIntegerArrayListExtra("gIds", ids));
        waitFor(() -> window.isStreamPlayed(0));
        DirectBaseCamera camera = (DirectBaseCamera) window.getCamera(0);
        // The zero channel plays as stream type 10 on channel 0, and the memory record keeps its
        // id.
        assertEquals(10, camera.getStreamType());
        assertEquals(0, camera.channel);
        assertEquals(ids, MemoryChannelManager.instance().getMemoryChannel().getChannelIds());

        click(R.id.menu_stream);
        // The stream submenu stays hidden, and PTZ leaves the split unchanged.
        assertFalse(root.findViewById(R.id.menu_second_stream).isShown());
        click(R.id.menu_cloud);
        assertEquals(split, window.getPageCellNumber());
    }

    @Test
    public void aRecorderGoingOffStopsItsRecordingWindowWhereverItWasMoved() throws Exception {
        click(R.id.menu_split);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.livepreview_foursplit_btn).performClick();
        openChannels(2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // a long press on window 0 drags it onto the empty cell beside it: the two change places
        View from = (View) window.getWindow(0), to = (View) window.getWindow(1);
        long t = SystemClock.uptimeMillis();
        // The press starts 10 and 30 pixels inside window 0 and, after 600 ms, is moved to the
        // centre of window 1.
        touch(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + 10, from.getTop() + 30);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        float x = to.getLeft() + to.getWidth() / 2f, y = to.getTop() + to.getHeight() / 2f;
        touch(t, t + 700, MotionEvent.ACTION_MOVE, x, y);
        touch(t, t + 800, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        // Window 0 now sits at position 1; recording and disconnection are then checked on that
        // moved window.
        assertEquals(1, window.getWinPosition(0));

        click(R.id.menu_record);
        assertTrue(window.isRecording(0));
        DeviceSim.setOnline("nvr", false);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Once the simulator reports the recorder offline, the window leaves status 0 and its
        // toolbar starts with the disconnected text.
        waitFor(() -> window.getPlayerStatus(0) != 0);
        waitFor(() -> window.getPageHandle().getToolbarText(0).startsWith(activity.getString(R.string.dev_state_disconnected)));
    }

    private void chooseSplit(int button) throws Exception {
        click(R.id.menu_split);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        // Dismissed here because each popup is found as the latest one, and one left open would
        // confuse later lookups.
        popup.dismiss();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Whether the view or a view in it shows the image. */
    private static boolean shows(View view, int image) {
        // isShown is true only when the view and all its ancestors are visible; the search
        // recurses into every child of a ViewGroup.
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == image) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), image)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void shownWindowsPlayAndClosedOnesShowTheirOpenButtonThroughPagesSplitsAndNewSets() throws Exception {
        // the camera beside the recorder gives a ninth channel
        Device ipc = DeviceRig.add("IPC", 1, "127.0.0.1", "37778", "admin123", 1);
        channels.addAll(ChannelManager.instance().getNormalChannelsByDid(ipc.getId()));
        // split 4: a swipe to page 2 plays its windows
        chooseSplit(R.id.livepreview_foursplit_btn);
        openChannels(0, 1, 2, 3, 4, 5, 6, 7, 8);
        // Nine channels at split 4 fill three pages; window 4 is on page 2, which is not shown, so
        // it stays at status 1.
        assertEquals(1, window.getPlayerStatus(4));
        // A left swipe of 0.6 of the width turns to page index 1, and its windows 4–7 then play.
        swipe(-window.getWidth() * 0.6f, 0);
        assertEquals(1, window.getCurrentPage());
        waitFor(() -> IntStream.range(4, 8).allMatch(window::isStreamPlayed));

        // split 9 with window 9 selected, then split 4: window 9 shows on page 3
        chooseSplit(R.id.livepreview_ninesplit_btn);
        tap(8);
        chooseSplit(R.id.livepreview_foursplit_btn);
        // Window 8 selected at split 9 shows on page index 2 at split 4, since 8 / 4 = 2.
        assertEquals(2, window.getCurrentPage());
        waitFor(() -> window.isStreamPlayed(8));

        // split 9: window 9 dropped on the delete strip closes and changes places with none
        chooseSplit(R.id.livepreview_ninesplit_btn);
        View last = (View) window.getWindow(8);
        float x = last.getLeft() + last.getWidth() / 2f;
        long t = SystemClock.uptimeMillis() + 1000;
        touch(t, t, MotionEvent.ACTION_DOWN, x, last.getTop() + last.getHeight() / 2f);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        touch(t, t + 700, MotionEvent.ACTION_MOVE, x, 5);
        shadowOf(Looper.getMainLooper()).idle();
        touch(t, t + 800, MotionEvent.ACTION_UP, x, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window.getCamera(8));
        // After the drop, windows 2 and 8 keep their own indexes, so no two windows changed
        // places.
        assertEquals(2, window.getWinIndex(2));
        assertEquals(8, window.getWinIndex(8));

        // Close all: each window shows its open button, without title or picture, and opens a channel
        click(R.id.home_memory_switch);
        for (int win = 0; win < 9; win++) {
            CellWindow cell = (CellWindow) window.getWindow(win);
            // A closed window shows only its open image: empty toolbar text and a hidden surface.
            assertTrue(shows(cell, R.drawable.livepreview_body_openvideo_n));
            assertEquals("", window.getPageHandle().getToolbarText(win));
            assertFalse(cell.getSurfaceView().isShown());
        }
        tap(4);
        assertEquals("singleopen", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));

        // back to live view in split 4, the remembered split 9 comes back with every window playing
        chooseSplit(R.id.livepreview_foursplit_btn);
        start();
        click(R.id.home_memory_switch);
        // The remembered split of 9 comes back after a restart, with windows 0–7 playing; window 8
        // had been closed.
        waitFor(() -> window.getPageCellNumber() == 9 && IntStream.range(0, 8).allMatch(window::isStreamPlayed));

        // a new set of two channels shows just those two
        click(R.id.title_right_image);
        pickChannels(6, 7);
        waitFor(() -> window.isStreamPlayed(1));
        // A new set replaces the old one: two cameras, channel 7 in window 1, and window 2 back to
        // its open button.
        assertEquals(2, window.getAllCameras().size());
        assertEquals(7, channelOf(1));
        assertTrue(shows((View) window.getWindow(2), R.drawable.livepreview_body_openvideo_n));
    }

    @Test
    @Config(qualifiers = "land")
    public void theLandscapeMenuTimerEndsOnTurningToPortraitAndWhenLiveViewIsLeft() throws Exception {
        LivePreviewFragment preview = LivePreviewFragment.instance;
        Thread timer = Screens.hideMenuThread(preview);
        assertTrue(timer.isAlive());
        Screens.turn(activity, Configuration.ORIENTATION_PORTRAIT);
        timer.join(3000);
        assertFalse(timer.isAlive());

        Screens.turn(activity, Configuration.ORIENTATION_LANDSCAPE);
        timer = Screens.hideMenuThread(preview);
        assertTrue(timer.isAlive());
        // Leaving for playback sets LivePreviewFragment.instance to null, and the thread ends
        // within the 3 s join.
        PlaybackTest.openFromMenu(activity, R.string.fun_playback, R.id.main_content_fragment);
        assertNull(LivePreviewFragment.instance);
        timer.join(3000);
        assertFalse(timer.isAlive());
    }
}
