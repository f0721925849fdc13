/*
 * Hosts a PlayWindow in a Robolectric activity at 900 × 900 with 16 windows, four to a page, and
 * records every window and player callback as "name[args]" through dynamic proxies. Tests drive
 * layout, taps, double taps, long-press drags and swipes, and run live, playback and file cameras
 * against DeviceSim, the simulated device SDK. They assert on the order of the recorded events and
 * on the window's state. Each test clears the cameras and resets the simulator afterwards, so no
 * players or device state carry into the next test.
 */
package com.mm.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.company.NetSDK.DeviceSim;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.FileCamera;
import com.mm.Api.Time;
import com.mm.android.direct.playcontrol.CustomPolicy;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The play window as the screens use it: cells, pages and gestures, players on simulated devices. */
@RunWith(RobolectricTestRunner.class)
public class PlayWindowTest {
    /**
     * A square side that divides evenly: cells are 450 px in a 2 × 2 grid and 300 px in 3 × 3.
     */
    private static final int SIZE = 900;
    /**
     * Every callback in arrival order, written as method name plus Arrays.toString of its
     * arguments.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Only the latest arguments of each callback are kept; later calls overwrite earlier ones.
     */
    private final Map<String, Object[]> lastArgs = new HashMap<String, Object[]>();
    /**
     * The value the proxy returns from onWindowDBClick; true stops the window from changing its
     * split on a double tap.
     */
    private boolean dbClickHandled;
    private PlayWindow window;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = new PlayWindow(activity, null);
        activity.setContentView(window, new FrameLayout.LayoutParams(SIZE, SIZE));
        // 16 windows shown four to a page give the four pages asserted below.
        window.init(16, 4, 0);
        window.setWindowPolicy(new CustomPolicy());
        window.setWindowListener(record(IWindowListener.class));
        window.setPlayerEventListener(record(IPlayerEventListener.class));
        layout();
    }

    @After
    public void tearDown() {
        // Cameras are cleared before the simulator is reset, so the players stop while their
        // devices still exist.
        window.clearCameras();
        DeviceSim.reset();
    }

    @SuppressWarnings("unchecked")
    private <T> T record(Class<T> type) {
        // One handler serves any listener interface. Apart from onWindowDBClick, boolean methods
        // answer false and all other methods return null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
            events.add(method.getName() + Arrays.toString(args));
            lastArgs.put(method.getName(), args);
            if (method.getName().equals("onWindowDBClick")) {
                return dbClickHandled;
            }
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    /**
     * Measures and lays out at exactly SIZE, then drains the main looper so work the window posted
     * during layout runs before the assertions.
     */
    private void layout() {
        window.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, SIZE, SIZE);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Every event of a gesture shares one down time, so the window treats them as a single
     * gesture.
     */
    private void touch(long down, long at, int action, float x, float y) {
        window.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    private void tap(long at, float x, float y) {
        touch(at, at, MotionEvent.ACTION_DOWN, x, y);
        // Lifting 50 ms after the down keeps the gesture a tap.
        touch(at, at + 50, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Nine moves of 80 px, 20 ms apart, carry the finger 720 px left in 200 ms: a fast fling. The
     * window is laid out again afterwards so the new page's cells are in place.
     */
    private void swipeLeft() {
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, 850, 100);
        for (int i = 1; i <= 9; i++) {
            touch(t, t + 20 * i, MotionEvent.ACTION_MOVE, 850 - 80 * i, 100);
        }
        touch(t, t + 200, MotionEvent.ACTION_UP, 130, 100);
        layout();
    }

    /**
     * Maps each visible cell's position to its window index, so the result reflects both paging
     * and swapped cells.
     */
    private int[] shownWindows() {
        PlayWindow page = window.getPageWin();
        int[] windows = new int[page.getChildCount()];
        for (int i = 0; i < windows.length; i++) {
            windows[i] = window.getWinIndex(((CellWindow) page.getChildAt(i)).getPosition());
        }
        return windows;
    }

    /** A camera as the screens build it: LoginModule makes the login of a stored device. */
    private static DirectBaseCamera camera(DirectBaseCamera camera, int deviceType, String address, String port,
            String user, String password, int channel) {
        // A stored device with id 1, eight channels and the given type; LoginModule derives the
        // camera's login from it.
        Device device = new Device(0, "nvr", address, port, user, password, 8, "", 0, 0);
        device.setId(1);
        device.setDeviceType(deviceType);
        camera.loginParam = LoginModule.instance().getLoginParam(device);
        camera.channel = channel;
        // Stream type 2 is the SDK's main live stream, as ConversionsTest records.
        camera.streamType = 2;
        return camera;
    }

    private static Camera recorderChannel(int channel) {
        return camera(new DirectRTCamera(), 0, "SIMNVR000001", "37777", "admin", "admin123", channel);
    }

    private void idle(int seconds) {
        // Advances the main looper's clock by the given seconds, so timed work in the players
        // runs.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void splitModesLayCellsOutInAGridAndSwipesPageThroughTheRest() {
        assertArrayEquals(new int[] { 0, 1, 2, 3 }, shownWindows());
        View last = window.getPageWin().getChildAt(3);
        // In the 2 × 2 grid the fourth cell starts at the centre, (450, 450).
        assertEquals(SIZE / 2, last.getLeft());
        assertEquals(SIZE / 2, last.getTop());
        assertEquals(4, window.getPageCount());

        window.setSplitMode(9);
        layout();
        assertEquals(9, window.getPageCellNumber());
        // Nine cells a page over 16 windows gives two pages; the second page shows only the
        // remaining seven, windows 9 to 15.
        assertEquals(2, window.getPageCount());
        assertEquals(SIZE / 3, window.getPageWin().getChildAt(8).getWidth());

        swipeLeft();
        assertEquals(1, window.getCurrentPage());
        assertArrayEquals(new int[] { 9, 10, 11, 12, 13, 14, 15 }, shownWindows());
        assertTrue(events.contains("onPageChange[1, 0, 2]"));

        swipeLeft();
        // A further swipe on the last page stays on page 1.
        assertEquals(1, window.getCurrentPage());
    }

    @Test
    public void tapSelectsAndDoubleTapMaximisesWithTheNewIndexFirst() {
        long t = SystemClock.uptimeMillis();
        // (700, 700) falls in the bottom-right cell, window 3.
        tap(t, 700, 700);
        assertEquals(3, window.getSelectedWindowIndex());
        assertTrue(events.contains("onSelectWinIndexChange[3, 0]"));

        events.clear();
        // The second tap comes 150 ms after the first, so together they form a double tap. The
        // listener hears of it before the window maximises to one 900 × 900 cell.
        tap(t + 1000, 700, 700);
        tap(t + 1150, 700, 700);
        layout();
        assertTrue(events.toString(), events.indexOf("onWindowDBClick[3, 0]") < events.indexOf("onMaximineWindowSize[3, 900, 900]"));
        assertEquals(1, window.getPageCellNumber());
        assertArrayEquals(new int[] { 3 }, shownWindows());

        events.clear();
        // The single cell now covers the centre; a double tap there restores the four-cell split.
        tap(t + 2000, 450, 450);
        tap(t + 2150, 450, 450);
        layout();
        assertTrue(events.contains("onWindowDBClick[3, 1]"));
        assertEquals(4, window.getPageCellNumber());

        dbClickHandled = true;
        // The listener now returns true, so the double tap leaves the split unchanged.
        tap(t + 3000, 100, 100);
        tap(t + 3150, 100, 100);
        assertEquals(4, window.getPageCellNumber());
    }

    @Test
    public void longPressDragsACellOntoAnotherAndTheyChangePlaces() {
        long t = SystemClock.uptimeMillis();
        // Holding 600 ms without moving makes a long press. Moving to (700, 700) and lifting there
        // drops window 0 on window 3's cell, and the two change places.
        touch(t, t, MotionEvent.ACTION_DOWN, 200, 200);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        touch(t, t + 700, MotionEvent.ACTION_MOVE, 700, 700);
        touch(t, t + 800, MotionEvent.ACTION_UP, 700, 700);
        assertTrue(events.contains("onMoveWindowBegin[0]"));
        assertTrue(events.contains("onSwapCell[0, 3]"));
        assertEquals(3, window.getWinIndex(0));
        assertEquals(0, window.getWinIndex(3));
    }

    @Test
    public void liveChannelOfTheSimulatedRecorderPlaysAndOnlyOnItsPage() {
        window.addCamera(1, recorderChannel(2));
        // Window 5 is on the second page, so only window 1 plays at first.
        window.addCamera(5, recorderChannel(3));
        window.playAsync(1);
        // Status 3 is read straight after playAsync, before the looper has run the asynchronous
        // play.
        assertEquals(3, window.getPlayerStatus(1));
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("onPlayerResult[1, 1, 0]"));
        assertTrue(events.contains("onStreamPlayed[1]"));
        assertTrue(window.isStreamPlayed(1));
        assertTrue(((CellWindow) window.getWindow(1)).getSurfaceView().getBackground() instanceof ColorDrawable);

        // Paging away changes player 1's status, playCurPageAsync starts the current page's camera
        // (window 5), and paging back leaves each player with the status asserted below.
        window.getPageHandle().doNextPageTask();
        assertEquals(1, window.getPlayerStatus(1));
        window.playCurPageAsync();
        window.getPageHandle().doPrePageTask();
        ShadowLooper.idleMainLooper();
        assertEquals(0, window.getPlayerStatus(1));
        assertEquals(1, window.getPlayerStatus(5));
    }

    @Test
    public void failuresComeBackAsTheDeviceSdkErrors() {
        window.addCamera(0, recorderChannel(0));
        window.playAsync(0);
        ShadowLooper.idleMainLooper();
        // Taking the device offline while the stream plays makes the player report an error within
        // two simulated seconds.
        DeviceSim.setOnline("nvr", false);
        idle(2);
        assertTrue(events.contains("onPlayerResult[0, -2147483540, 1]"));

        // Playing again while the device is offline fails with the same error code but a different
        // last argument, and the player ends in status 4.
        window.playAsync(0);
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("onPlayerResult[0, -2147483540, 0]"));
        assertEquals(4, window.getPlayerStatus(0));

        DirectPBCamera records = (DirectPBCamera) camera(new DirectPBCamera(), 1, "127.0.0.1", "37777", "guest", "guest123", 0);
        records.endTime = System.currentTimeMillis() / 1000;
        records.beginTime = records.endTime - 600;
        DeviceSim.setOnline("nvr", true);
        window.addCamera(2, records);
        // Synchronous play returns the SDK error code directly: this playback camera fails with
        // one code, the wrong password in the next line with another.
        assertEquals(-2147483269, window.play(2));
        window.addCamera(2, camera(new DirectRTCamera(), 2, "sim-nvr.ddns.test", "37777", "admin", "wrong", 0));
        assertEquals(-2147483548, window.play(2));
    }

    @Test
    public void snapshotIsAJpegAndARecordPlaysBackAsAFileWithItsSpan() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picture = new File(dir, "snapshot/1.jpg");
        // With no camera playing the snapshot returns 0; after the play it returns 1 and writes a
        // file that starts with the JPEG start-of-image marker FF D8.
        assertEquals(0, window.snapShot(0, picture.getPath()));
        window.addCamera(0, recorderChannel(1));
        window.playAsync(0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, window.snapShot(0, picture.getPath()));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(picture)) {
            in.read(head);
        }
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, head);

        File video = new File(dir, "snapshot/video/1.dav");
        // Long.MAX_VALUE as the limit means the recording runs until stopRecord, which reports
        // reason 0.
        assertEquals(1, window.startRecordEx(0, video.getPath(), 0, Long.MAX_VALUE));
        assertTrue(window.isRecording(0));
        idle(5);
        window.stopRecord(0);
        assertTrue(events.contains("onRecordStop[0, 0]"));
        assertFalse(window.isRecording(0));

        FileCamera file = new FileCamera();
        file.setFilePath(video.getPath());
        window.addCamera(1, file);
        events.clear();
        // Playing the recorded file reports onFileTime with the window index and the file's begin
        // and end times, five seconds apart like the recording. Six simulated seconds later
        // playback has finished.
        assertEquals(1, window.play(1));
        Object[] span = lastArgs.get("onFileTime");
        assertEquals(1, span[0]);
        assertEquals(5, ((Time) span[2]).toSeconds() - ((Time) span[1]).toSeconds());
        idle(6);
        assertTrue(events.contains("onPlayFinished[1]"));

        // With a limit of 300 * 1024 the recording stops by itself within two seconds and reports
        // reason 1.
        assertEquals(1, window.startRecordEx(0, video.getPath(), 0, 300 * 1024));
        idle(2);
        assertTrue(events.contains("onRecordStop[0, 1]"));
    }
}
