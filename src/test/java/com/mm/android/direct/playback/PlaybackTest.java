/*
 * Exercises remote playback through the CCTV module's own screens under Robolectric. Each test
 * builds the main activity with one eight-channel recorder registered in setUp, opens the playback
 * tab from the side menu, picks channels in the device-list picker and hands the picker's result
 * back to the main activity. The helpers wait 510 ms before a click and idle the main looper after
 * it, so posted work has run before any assertion. The last two tests call the record query task,
 * PlaybackManager seeking and PlaybackTabController span checks directly, without the UI. tearDown
 * calls logOutAll after every test.
 */
package com.mm.android.direct.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.DeviceSim;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.Api.DirectPBCamera;
import com.mm.android.direct.Screens;
import com.mm.android.direct.devicemanager.DeviceRig;
import com.mm.android.direct.playbackimage.PlaybackPictureFragment;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DeviceListPlaybackActivity;
import com.mm.android.direct.playbackcontrol.PlaybackTabController;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.buss.login.LoginModule;
import com.mm.buss.queryrecord.QueryRecordFileByTypeTask;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;
import com.mm.progressbar.timebar.DateSeekBar;
import com.mm.uc.CellWindow;
import com.mm.uc.PlayWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Remote playback as the CCTV module shows it, on the simulated recorder of stubs/devices.properties. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	private Application app;
	/**
	 * The controller is kept, not just the activity, because the picture test drives the module
	 * through pause, stop and destroy.
	 */
	private ActivityController<CCTVMainActivity> module;
	private CCTVMainActivity main;
	/**
	 * The recorder added in setUp; the record query test also queries it directly, outside the UI.
	 */
	private Device nvr;

	@Before
	public void setUp() {
		// The Application returned here is what ErrorHelper later uses to turn result codes into
		// messages.
		app = DeviceRig.reset();
		// Storage is reported mounted and given registered stats (1 << 20 for each of total, free
		// and available blocks), because snapshots, recordings and cached pictures are all written
		// under external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		// The serial comes from the simulator's "nvr" entry, so logins reach that simulated
		// recorder; the channel count 8 matches the eight channels inserted below.
		nvr = new Device(0, "NVR", DeviceSim.device("nvr").serial, "37777", "admin", "admin123", 8, "uid", 1, 2);
		DeviceManager.instance().addDevice(nvr);
		// The id is read back from the devices sequence after the insert; insertChannelsByDid and
		// later getChannelByDIDAndNum key channels by it.
		nvr.setId(DBHelper.instance().getSequence("devices"));
		ChannelManager.instance().insertChannelsByDid(nvr.getId(), 8, "Cam");
		// setup() carries the activity through create, start and resume, so the side menu exists
		// before any test opens a screen.
		module = Robolectric.buildActivity(CCTVMainActivity.class).setup();
		main = module.get();
	}

	@After
	public void tearDown() {
		LoginModule.instance().logOutAll();
	}

	/**
	 * Polls up to 200 times with a 20 ms sleep, so about 4 s plus looper time, and idles the main
	 * looper each round so callbacks posted from other threads get to run. A last idle and check
	 * turn a condition that never held into a "timed out" failure instead of a silent pass.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.call());
	}

	/** A click that UIUtility.isFastDoubleClick lets through (it drops clicks within 500 ms). */
	public static void click(View v) throws InterruptedException {
		// 510 ms is just over the 500 ms guard. performClick returns true only when a click
		// listener ran, so the assertion also fails on a view that has none.
		Thread.sleep(510);
		assertTrue(v.performClick());
		ShadowLooper.idleMainLooper();
	}

	/** Opens a module screen as the user does: the item of the side menu; returns the fragment shown in content. */
	public static Fragment openFromMenu(FragmentActivity module, int title, int content) throws InterruptedException {
		ExpandableListView menu = (ExpandableListView) module.getWindow().getDecorView().findViewById(R.id.mainmenu_leftmenu);
		int item = shadowOf(menu).findIndexOfItemContainingText(module.getString(title));
		// The index must be above 0: a missing text gives -1, and index 0 is rejected as well.
		assertTrue(item > 0);
		Thread.sleep(510);
		shadowOf(menu).performItemClick(item);
		ShadowLooper.idleMainLooper();
		// Read after idling, because the menu click replaces the content fragment through posted
		// work; the result can be null if nothing sits in that container.
		return module.getSupportFragmentManager().findFragmentById(content);
	}

	private PlaybackFragment openPlayback() throws InterruptedException {
		Fragment tab = openFromMenu(main, R.string.fun_playback, R.id.main_content_fragment);
		// The playback tab is a container; the PlaybackFragment is its child in fragment_content,
		// not the top-level fragment.
		return (PlaybackFragment) tab.getChildFragmentManager().findFragmentById(R.id.fragment_content);
	}

	/**
	 * Returns the first visible ImageView child, or null when none is visible; tests use it to
	 * find a cell's open button.
	 */
	private static View visibleImage(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ImageView && child.getVisibility() == View.VISIBLE) {
				return child;
			}
		}
		return null;
	}

	/** Opens a channel in window 0 as the user does: the window's open button, the picker, a channel. */
	private PlayWindow playOneChannel(PlaybackFragment playback, int typeCheckbox) throws Exception {
		final PlayWindow window = (PlayWindow) playback.getView().findViewById(R.id.playwindow);
		// Clicking window 0's open button makes the main activity start the picker for a result,
		// which the next line takes from the shadow.
		click(visibleImage(((CellWindow) window.getWindow(0)).getCellPlayWin()));
		ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("singleopen", search.intent.getStringExtra("type"));
		assertEquals("playback", search.intent.getStringExtra("source"));
		// The picker is built from the very intent the main activity sent, so it sees the same
		// "type" and "source" extras.
		DeviceListPlaybackActivity picker = Robolectric.buildActivity(DeviceListPlaybackActivity.class, search.intent)
				.setup().get();
		ListView list = (ListView) picker.findViewById(com.mm.android.direct.gdmssphone.R.id.list_tree);
		// A non-zero id is clicked in the picker before the rows; 0 means no such click.
		if (typeCheckbox != 0) {
			click(picker.findViewById(typeCheckbox));
		}
		Thread.sleep(510);
		// Row 2 is tapped, then row 3; only after the second tap is the picker finishing, as the
		// assert checks.
		shadowOf(list).performItemClick(2);
		Thread.sleep(510);
		shadowOf(list).performItemClick(3);
		assertTrue(picker.isFinishing());
		// The picker's result code and intent are delivered by hand, because two separately built
		// activities are not linked by Robolectric.
		shadowOf(main).receiveResult(search.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Ends as soon as the stream plays or the toolbar shows any text, so an open that fails
		// does not run out the whole timeout.
		waitFor(() -> window.isStreamPlayed(0) || !window.getPageHandle().getToolbarText(0).isEmpty());
		return window;
	}

	/** The device logins the simulator holds. */
	private static int logins() throws Exception {
		// Reads the simulator's private static "logins" map by reflection; get(null) works because
		// the field is static, and the map's size is the count.
		Field f = DeviceSim.class.getDeclaredField("logins");
		f.setAccessible(true);
		return ((Map<?, ?>) f.get(null)).size();
	}

	/**
	 * Drag from the bar's centre: down, ten evenly spaced moves 10 ms apart, then up at 120 ms.
	 * For example dx = -width/2 moves left in ten steps of width/20 each.
	 */
	private static void drag(View bar, float dx) {
		float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
		}
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void searchOneChannelPlaysTheLastHourOfItsRecords() throws Exception {
		PlayWindow window = playOneChannel(openPlayback(), 0);

		assertTrue(window.isStreamPlayed(0));
		DirectPBCamera camera = (DirectPBCamera) window.getCamera(0);
		// Row 3 of the picker gives channel index 0, shown in the toolbar as "NVR-Cam 01".
		assertEquals(0, camera.channel);
		assertEquals("NVR-Cam 01", window.getPageHandle().getToolbarText(0));
		// the last hour, up to the minute: the records found cover it and the window plays from its start
		PlaybackWinCell cell = (PlaybackWinCell) window.getFlag(0, "winCell");
		// beginTime is a whole minute (divisible by 60) and the span is exactly 3600 s; the window
		// starts playing at beginTime.
		assertEquals(0, camera.beginTime % 60);
		assertEquals(3600, camera.endTime - camera.beginTime);
		assertEquals(camera.beginTime, window.getCurTime(0));
		// The end of the last record file found equals the camera's end time, so the records reach
		// the end of the searched hour.
		assertEquals(camera.endTime, TimeUtils.NetTimeToSecode(((NET_RECORDFILE_INFO) cell.getRecordfiles()
				.get(cell.getRecordfiles().size() - 1)).endtime));

		// another device going off leaves the window of the recorder playing
		Device ipc = new Device(0, "IPC", DeviceSim.device("ipc").serial, "37778", "admin", "admin123", 1, "uid", 1, 2);
		DeviceManager.instance().addDevice(ipc);
		ipc.setId(DBHelper.instance().getSequence("devices"));
		ChannelManager.instance().insertChannelsByDid(ipc.getId(), 1, "Cam");
		// A non-zero handle shows the IPC is logged in, so its going offline actually reaches the
		// app before the recorder's window is checked.
		assertTrue(LoginModule.instance().getLoginHandle(ipc).handle != 0);
		DeviceSim.setOnline("ipc", false);
		ShadowLooper.idleMainLooper();
		assertTrue(window.isStreamPlayed(0));
	}

	@Test
	public void timeBarSeeksAndButtonsPauseSpeedStepAndSoundUntilThePlayEnds() throws Exception {
		PlaybackFragment playback = openPlayback();
		PlayWindow window = playOneChannel(playback, 0);
		View root = playback.getView();
		DirectPBCamera camera = (DirectPBCamera) window.getCamera(0);
		DateSeekBar bar = (DateSeekBar) root.findViewById(R.id.playBackSeekBar);

		click(root.findViewById(R.id.playBackPlay));
		// Two presses of play move the player status from 0 to 2 and back to 0.
		assertEquals(2, window.getPlayerStatus(0));
		click(root.findViewById(R.id.playBackPlay));
		assertEquals(0, window.getPlayerStatus(0));

		// the bar spans the hour searched: dragging it half its width left moves half an hour on
		drag(bar, -bar.getWidth() / 2f);
		// The bar spans 3600 s, so half its width is 1800 s; the 30 s tolerance allows for touch
		// rounding.
		assertEquals(camera.beginTime + 1800, window.getCurTime(0), 30);
		// past the last record: the bar snaps back and the play stays where it was
		long before = window.getCurTime(0);
		drag(bar, -bar.getWidth());
		assertEquals(before, window.getCurTime(0));
		// The bar's progress plus the cell's start date in seconds must still equal the current
		// time within 1 s, showing that the bar snapped back to where playing stayed.
		assertEquals(before - bar.getProgress() - ((PlaybackWinCell) window.getFlag(0, "winCell")).getStartDate().getTime() / 1000, 0, 1);
		drag(bar, -bar.getWidth() * 0.4f);
		// From about +1800 s, a drag of 0.4 of the width adds 0.4 × 3600 = 1440 s, which gives
		// +3240 s.
		assertEquals(camera.beginTime + 3240, window.getCurTime(0), 30);

		for (int i = 0; i < 4; i++) {
			click(root.findViewById(R.id.playBackfast));
		}
		// After four presses of fast the speed is 8 and the toolbar text gains an "8X " prefix;
		// one press of slow halves it to 4.
		assertEquals(8f, window.getPlaySpeed(0), 0);
		assertEquals("8X NVR-Cam 01", window.getPageHandle().getToolbarText(0));
		click(root.findViewById(R.id.playBackslow));
		assertEquals(4f, window.getPlaySpeed(0), 0);

		click(root.findViewById(R.id.playBackframe));
		// Frame stepping sets the window's framePlay flag and status 2; pressing play afterwards
		// brings the status back to 0.
		assertEquals(Boolean.TRUE, window.getFlag(0, "framePlay"));
		assertEquals(2, window.getPlayerStatus(0));
		click(root.findViewById(R.id.playBackPlay));
		assertEquals(0, window.getPlayerStatus(0));

		ImageView sound = (ImageView) root.findViewById(R.id.playback_menusound);
		click(sound);
		// The sound icon is checked by the resource it was created from, since a drawable offers
		// no equality test.
		assertEquals(R.drawable.liveperview_soundon_s, shadowOf(sound.getDrawable()).getCreatedFromResId());

		// at four times the speed the last six minutes play in some 90 s: then the window offers a replay
		ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
		// 120 s leaves room over the roughly 90 s needed (360 s left, played at 4x); status 1 and
		// a visible image on the cell show the replay offer.
		assertEquals(1, window.getPlayerStatus(0));
		assertEquals(View.VISIBLE, visibleImage(((CellWindow) window.getWindow(0)).getCellPlayWin()).getVisibility());

		click(root.findViewById(R.id.playback_menuclose));
		// Closing from the menu clears window 0's camera.
		assertEquals(null, window.getCamera(0));
	}

	private static File[] files(String folder, String suffix) {
		File[] found = new File(Environment.getExternalStorageDirectory(), folder).listFiles((d, n) -> n.endsWith(suffix));
		// listFiles returns null when the folder does not exist yet; an empty array lets callers
		// check a length of 0.
		return found == null ? new File[0] : found;
	}

	/**
	 * The simulator's .dav files are read as java.util.Properties, which is how the test reaches
	 * their device, start and end keys.
	 */
	private static Properties read(File file) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		return p;
	}

	@Test
	public void snapshotRecordAndCutClipLandInLocalFiles() throws Exception {
		PlaybackFragment playback = openPlayback();
		PlayWindow window = playOneChannel(playback, 0);
		View root = playback.getView();
		DirectPBCamera camera = (DirectPBCamera) window.getCamera(0);
		DateSeekBar bar = (DateSeekBar) root.findViewById(R.id.playBackSeekBar);

		click(root.findViewById(R.id.playback_menucamera));
		// One camera press saves exactly one .jpg in the snapshot folder.
		assertEquals(1, files("snapshot", ".jpg").length);

		click(root.findViewById(R.id.playback_menurecord));
		// Recording runs for five seconds of looper time plus one real second before the second
		// press stops it.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Thread.sleep(1000);
		click(root.findViewById(R.id.playback_menurecord));
		waitFor(() -> "Recording saved.".equals(ShadowToast.getTextOfLatestToast()));
		Properties record = read(files("snapshot/video", ".dav")[0]);
		// The saved recording names the simulator device it came from, and a thumbnail .jpg lands
		// beside it in snapshot/video.
		assertEquals("nvr", record.getProperty("device"));
		assertEquals(1, files("snapshot/video", ".jpg").length);

		// the cut: its first use shows the guide; a clip of more than 30 minutes is refused
		Thread.sleep(1000);
		click(root.findViewById(R.id.playback_menucut));
		View guide = playback.getParentFragment().getView().findViewById(R.id.guide_cut_playback);
		assertEquals(View.VISIBLE, guide.getVisibility());
		click(guide);
		assertEquals(View.GONE, guide.getVisibility());
		click(root.findViewById(R.id.cut_start));
		// Dragging left moves forward: 40/60 of the width on a one-hour bar is 2400 s, over the
		// 1800 s limit, so stopping the cut is refused.
		drag(bar, -bar.getWidth() * 40 / 60f);
		click(root.findViewById(R.id.cut_stop));
		assertEquals("A clip may be at most 30 minutes long.", ShadowToast.getTextOfLatestToast());
		// Dragging back right by 30/60 of the width leaves a clip 40 − 30 = 10 minutes long, which
		// is the 600 s checked below.
		drag(bar, bar.getWidth() * 30 / 60f);
		click(root.findViewById(R.id.cut_stop));
		// The login count is taken before confirming, so the later wait can see the clip's extra
		// login come and go.
		int logins = logins();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> files("snapshot/video", ".dav").length == 2);
		waitFor(() -> "Downloading the clip; see local files.".equals(ShadowToast.getTextOfLatestToast()));
		Properties cut = null;
		for (File f : files("snapshot/video", ".dav")) {
			Properties p = read(f);
			// Of the two .dav files, only the clip has an end − start above 500 s; the earlier
			// recording lasted a few seconds.
			if (p.getProperty("end") != null && Long.parseLong(p.getProperty("end")) - Long.parseLong(p.getProperty("start")) > 500) {
				cut = p;
			}
		}
		assertNotNull(cut);
		assertEquals(600, Long.parseLong(cut.getProperty("end")) - Long.parseLong(cut.getProperty("start")), 30);
		assertEquals(2, files("snapshot/video", ".jpg").length);
		// the clip's own login ends with its download
		waitFor(() -> logins() == logins);
	}

	@Test
	public void searchSeveralChannelsPlaysThemInTheFirstWindows() throws Exception {
		PlaybackFragment playback = openPlayback();
		final PlayWindow window = (PlayWindow) playback.getView().findViewById(R.id.playwindow);
		click(playback.getParentFragment().getView().findViewById(R.id.manage));
		ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
		// The manage button opens the picker for several channels, so type is "multiopen".
		assertEquals("multiopen", search.intent.getStringExtra("type"));
		DeviceListPlaybackActivity picker = Robolectric.buildActivity(DeviceListPlaybackActivity.class, search.intent)
				.setup().get();
		ListView list = (ListView) picker.findViewById(com.mm.android.direct.gdmssphone.R.id.list_tree);
		for (int row : new int[] { 2, 4, 5 }) {
			Thread.sleep(510);
			shadowOf(list).performItemClick(row);
		}
		TextView start = (TextView) picker.findViewById(com.mm.android.direct.gdmssphone.R.id.start_preview);
		// After taps on rows 2, 4 and 5 the start label counts 2.
		assertEquals("Play(2)", start.getText().toString());
		click(picker.findViewById(com.mm.android.direct.gdmssphone.R.id.start_parent));
		assertEquals(android.app.Activity.RESULT_FIRST_USER, shadowOf(picker).getResultCode());
		shadowOf(main).receiveResult(search.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		waitFor(() -> window.isStreamPlayed(0) && window.isStreamPlayed(1));
		// The chosen channels fill windows 0 and 1 in order (channels 1 and 2), and window 2 stays
		// empty.
		assertEquals(1, ((DirectPBCamera) window.getCamera(0)).channel);
		assertEquals(2, ((DirectPBCamera) window.getCamera(1)).channel);
		assertEquals(null, window.getCamera(2));
	}

	@Test
	public void picturePlaybackShowsThePicturesOfTheSpanSavesOneAndSplits() throws Exception {
		Fragment tab = openFromMenu(main, R.string.fun_playback, R.id.main_content_fragment);
		// The photo tag switches the tab's child fragment to picture playback, read back from the
		// same fragment_content container.
		click(tab.getView().findViewById(R.id.tag_photo));
		PlaybackPictureFragment pictures = (PlaybackPictureFragment) tab.getChildFragmentManager()
				.findFragmentById(R.id.fragment_content);
		final View root = pictures.getView();
		click(root.findViewById(R.id.source));
		ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
		// "playpitcure" is the exact source string the code under test sends; the span check at
		// the end relies on the same spelling.
		assertEquals("playpitcure", search.intent.getStringExtra("source"));
		DeviceListPlaybackActivity picker = Robolectric.buildActivity(DeviceListPlaybackActivity.class, search.intent)
				.setup().get();
		ListView list = (ListView) picker.findViewById(com.mm.android.direct.gdmssphone.R.id.list_tree);
		Thread.sleep(510);
		shadowOf(list).performItemClick(2);
		Thread.sleep(510);
		shadowOf(list).performItemClick(3);
		shadowOf(main).receiveResult(search.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		// a picture every 10 s of the last minute, fetched to the cache and shown one a second
		final TextView name = (TextView) root.findViewById(R.id.smartpic_text);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("NVR-Cam 01", name.getText().toString());
		final ImageView source = (ImageView) root.findViewById(R.id.source);
		waitFor(() -> source.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) source.getDrawable()).getBitmap().getWidth() == 320);
		// The start time shown ends in ":00", meaning the span starts on a whole minute.
		assertTrue(((TextView) root.findViewById(R.id.playBackStartTime)).getText().toString().matches("\\d\\d:\\d\\d:00"));
		// At least five pictures sit in the playback cache folder.
		assertTrue(files("snapshot/playback", ".jpg").length >= 5);

		click(root.findViewById(R.id.menucapture));
		// Capture copies one picture into the snapshot folder; switch shows the gesture area.
		assertEquals(1, files("snapshot", ".jpg").length);
		click(root.findViewById(R.id.menuswitch));
		assertEquals(View.VISIBLE, root.findViewById(R.id.gesture1_parent).getVisibility());

		click(root.findViewById(R.id.playback_menuclose));
		// Closing empties the cache folder of pictures.
		assertEquals(0, files("snapshot/playback", ".jpg").length);

		// turned to landscape the menu hides after a while; turned back, or with the module closed, that timer ends
		Screens.turn(main, Configuration.ORIENTATION_LANDSCAPE);
		// Screens.hideMenuThread returns the menu-hiding thread; join(3000) gives it up to 3 s to
		// end after each change.
		Thread timer = Screens.hideMenuThread(pictures);
		assertTrue(timer.isAlive());
		Screens.turn(main, Configuration.ORIENTATION_PORTRAIT);
		timer.join(3000);
		assertFalse(timer.isAlive());
		Screens.turn(main, Configuration.ORIENTATION_LANDSCAPE);
		timer = Screens.hideMenuThread(pictures);
		module.pause().stop().destroy();
		timer.join(3000);
		assertFalse(timer.isAlive());
	}

	/** Runs a record query as PlaybackManager starts it and returns {result code, files}. */
	private Object[] query(Device device, int channelNum, long start, long end, int type) throws Exception {
		// Slot 0 receives the result code and slot 1 the file list from the callback; waitFor
		// polls slot 0 because the code is set first.
		final Object[] out = new Object[2];
		Channel channel = ChannelManager.instance().getChannelByDIDAndNum(device.getId(), channelNum);
		new QueryRecordFileByTypeTask(0, device, channel, TimeUtils.Date2NetTime(new Date(start * 1000)),
				TimeUtils.Date2NetTime(new Date(end * 1000)), type, (code, win, d, c, files, stream, rt, qt) -> {
					out[0] = code;
					out[1] = files;
				}, false).execute();
		waitFor(() -> out[0] != null);
		return out;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void recordQueryKeepsTheAskedTypeWithinTheSpanAcrossPagesAndTellsItsErrors() throws Exception {
		// a span of 60 h that starts and ends between the half hours, so its first and last files are cut
		long end = System.currentTimeMillis() / 1000 / 1800 * 1800 - 13 * 60;
		long start = end - 60 * 3600;
		Object[] all = query(nvr, 0, start, end, -1);
		List<NET_RECORDFILE_INFO> files = (List<NET_RECORDFILE_INFO>) all[1];
		assertEquals(0, all[0]);
		// 60 h of half-hour files is more than a page of 100: the query goes on from the last one
		assertEquals(121, files.size());
		assertEquals(start, TimeUtils.NetTimeToSecode(files.get(0).starttime));
		assertEquals(end, TimeUtils.NetTimeToSecode(files.get(120).endtime));
		// Each file starts where the one before ends, so the second page picks up without a gap or
		// an overlap.
		for (int i = 1; i < files.size(); i++) {
			assertEquals(TimeUtils.NetTimeToSecode(files.get(i - 1).endtime), TimeUtils.NetTimeToSecode(files.get(i).starttime));
		}
		List<NET_RECORDFILE_INFO> alarms = (List<NET_RECORDFILE_INFO>) query(nvr, 0, start, end, 1)[1];
		// A query for type 1 returns 30 files, within 1, and each of them reports nRecordFileType
		// 1.
		assertEquals(30, alarms.size(), 1);
		for (NET_RECORDFILE_INFO f : alarms) {
			assertEquals(1, f.nRecordFileType);
		}

		// end + 7200 is past the current time (end is at most 780 s before the floored now), so
		// that span has no records.
		assertEquals("No record found.", ErrorHelper.getError((Integer) query(nvr, 0, end + 7200, end + 9000, -1)[0], app));
		// The same recorder under the guest account, which the simulator refuses record queries.
		Device guest = new Device(0, "Guest", DeviceSim.device("nvr").serial, "37777", "guest", "guest123", 8, "uid", 1, 2);
		DeviceManager.instance().addDevice(guest);
		guest.setId(DBHelper.instance().getSequence("devices"));
		ChannelManager.instance().insertChannelsByDid(guest.getId(), 8, "Cam");
		assertEquals("No permission.", ErrorHelper.getError((Integer) query(guest, 0, start, end, -1)[0], app));
		// With every login ended and the recorder offline, the query must log in again and fails
		// with a connection error.
		LoginModule.instance().logOutAll();
		DeviceSim.setOnline("nvr", false);
		assertEquals(app.getString(R.string.common_connect_failed),
				ErrorHelper.getError((Integer) query(nvr, 0, start, end, -1)[0], app));
	}

	@Test
	public void seekSnapsIntoRecordedSpansAndSearchSpansAreLimited() {
		PlaybackWinCell cell = new PlaybackWinCell();
		List<NET_RECORDFILE_INFO> files = new ArrayList<NET_RECORDFILE_INFO>();
		for (long[] span : new long[][] { { 1000, 2000 }, { 3000, 4000 } }) {
			NET_RECORDFILE_INFO f = new NET_RECORDFILE_INFO();
			f.starttime = TimeUtils.Date2NetTime(new Date(span[0] * 1000));
			f.endtime = TimeUtils.Date2NetTime(new Date(span[1] * 1000));
			files.add(f);
		}
		cell.setRecordfiles(files);
		PlaybackManager manager = new PlaybackManager();
		// Files cover 1000–2000 and 3000–4000. Before the first file the seek snaps to 1000,
		// inside a file it keeps its time, in the gap it moves to the next start, and after the
		// last file it gives -1.
		assertEquals(1000, manager.getSeekTime(500, cell));
		assertEquals(1500, manager.getSeekTime(1500, cell));
		assertEquals(3000, manager.getSeekTime(2500, cell));
		assertEquals(-1, manager.getSeekTime(4500, cell));

		PlaybackTabController span = new PlaybackTabController();
		span.setStartTime(new Date(0));
		span.setEndTime(new Date(72 * 3600 * 1000L));
		// A 72 h span is accepted for "playback" but not for "playpitcure"; 600 s is accepted for
		// pictures.
		assertTrue(span.validEndTime("playback"));
		assertTrue(!span.validEndTime("playpitcure"));
		span.setEndTime(new Date(600 * 1000L));
		assertTrue(span.validEndTime("playpitcure"));
		span.setEndTime(new Date(72 * 3600 * 1000L + 60000));
		// 72 h plus 60 s is refused, and so is a span of zero length.
		assertTrue(!span.validEndTime("playback"));
		span.setEndTime(new Date(0));
		assertTrue(!span.validEndTime("playback"));
	}
}
