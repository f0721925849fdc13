/*
 * Tests the local files of the CCTV and alarm modules against real files written to the shadow
 * external storage. jpeg and recording lay out snapshots and .dav recordings before the screen
 * opens, and openLocalFiles reaches the grids through the menu helpers shared with PlaybackTest.
 * The tests then check counts, order, the viewer and player intents, and the files that deleting,
 * snapshots and export leave on disk. Steps that finish off the main thread are awaited with
 * waitFor rather than asserted at once.
 */
package com.mm.android.direct.localfile;

import static com.mm.android.direct.playback.PlaybackTest.click;
import static com.mm.android.direct.playback.PlaybackTest.openFromMenu;
import static com.mm.android.direct.playback.PlaybackTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.company.NetSDK.DeviceSim;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DVRSeekBar;
import com.mm.jazzyviewpager.JazzyViewPager;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;
import com.mm.uc.PlayWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/** The local files of the CCTV module: snapshots and recordings on the phone. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
	/**
	 * Storage root under which the tests look for the files the app writes.
	 */
	private final File SD = Environment.getExternalStorageDirectory();
	private CCTVMainActivity main;

	@Before
	public void setUp() {
		// Storage state and disk stats are set before the activity is built, so they hold from its
		// first lifecycle step.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		main = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
	}

	/** A snapshot as the player writes it: a JPEG named by its time. */
	private static File jpeg(String folder, String name) throws Exception {
		File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name + ".jpg");
		// mkdirs makes the folder and any missing parents; an existing folder is left as it is.
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF336699);
		// try-with-resources closes the stream, so the file is complete before any screen reads
		// it.
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** A recording as the phone keeps it: the .dav of 5 minutes of channel 1 of the recorder and its picture. */
	private static File recording(String folder, String name) throws Exception {
		// The picture is written next to the .dav under the same name.
		jpeg(folder, name);
		File dav = new File(new File(Environment.getExternalStorageDirectory(), folder), name + ".dav");
		// Starts one hour back in whole seconds; the end is start + 300, the 5 minutes, and both
		// go back to milliseconds for Date.
		long start = System.currentTimeMillis() / 1000 - 3600;
		DeviceSim.writeRecordFile(dav.getPath(), "nvr", 0, TimeUtils.Date2NetTime(new Date(start * 1000)),
				TimeUtils.Date2NetTime(new Date((start + 300) * 1000)));
		return dav;
	}

	/**
	 * With photos true the photo tab is chosen first; either way the result is the child fragment
	 * that the tab shows in fragment_content.
	 */
	private Fragment openLocalFiles(boolean photos) throws Exception {
		Fragment local = openFromMenu(main, R.string.fun_local_files, R.id.main_content_fragment);
		if (photos) {
			click(local.getView().findViewById(R.id.tag_photo));
		}
		return local.getChildFragmentManager().findFragmentById(R.id.fragment_content);
	}

	@Test
	public void photosListNewestFirstOpenInTheViewerAndAreSharedAndDeleted() throws Exception {
		File older = jpeg("snapshot", "20240101120000");
		File newer = jpeg("snapshot", "20240102120000");
		Fragment grid = openLocalFiles(true);
		GridView photos = (GridView) grid.getView().findViewById(R.id.photo_grid);
		// The names are times, so the later name comes first in the list.
		assertEquals(2, photos.getAdapter().getCount());
		// The cell is built directly because the grid is never drawn here; building cell 0 writes
		// a thumbnail named after the newer file, which shows both the thumbnail and the
		// newest-first order.
		photos.getAdapter().getView(0, null, photos);
		assertTrue(new File(SD, "snapshot/.thumb/20240102120000.jpg").exists());

		shadowOf(photos).performItemClick(0);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), view.getComponent().getClassName());
		// The viewer gets every path in list order, so index 0 is the tapped, newest file.
		assertEquals(newer.getPath(), view.getStringArrayListExtra("paths").get(0));
		ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, view).setup().get();
		assertEquals(2, ((JazzyViewPager) viewer.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals("Picture", ((TextView) viewer.findViewById(R.id.title_center)).getText().toString());

		// edit mode: select all, share, delete
		View title = grid.getParentFragment().getView();
		click(title.findViewById(R.id.manage));
		click(title.findViewById(R.id.title_select));
		// The select button opens a popup whose content view holds the manage actions.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(menu.findViewById(R.id.localfile_manage_message));
		Intent share = shadowOf(main).getNextStartedActivity();
		// Both files were selected, so they go out together in one multi-item send.
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, uris.size());
		click(menu.findViewById(R.id.localfile_manage_delete));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deletion finishes in the background, so the test polls until both files are gone and the
		// empty-grid background shows.
		waitFor(() -> !older.exists() && !newer.exists());
		waitFor(() -> grid.getView().findViewById(R.id.photo_grid_background).getVisibility() == View.VISIBLE);
	}

	@Test
	public void recordingsShowTheirTimePlayWithSeekPauseSpeedSnapshotAndExportToMp4() throws Exception {
		File dav = recording("snapshot/video", "20240102120000");
		recording("snapshot/video", "20240101120000");
		Fragment grid = openLocalFiles(false);
		GridView videos = (GridView) grid.getView().findViewById(R.id.video_grid);
		assertEquals(2, videos.getAdapter().getCount());
		View first = videos.getAdapter().getView(0, null, videos);
		// The cell text is the file name read as a date and time.
		assertEquals("2024-01-02 12:00:00", ((TextView) first.findViewById(R.id.video_text)).getText().toString());

		shadowOf(videos).performItemClick(0);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(dav.getPath(), play.getStringExtra("fileName"));
		FilePlayBackActivity player = Robolectric.buildActivity(FilePlayBackActivity.class, play).setup().get();
		final PlayWindow window = (PlayWindow) player.findViewById(R.id.playwindow);
		// Runs what setup posted, so the stream is playing before it is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(window.isStreamPlayed(0));
		// The toolbar shows the file name without its extension.
		assertEquals("20240102120000", window.getPageHandle().getToolbarText(0));
		TextView start = (TextView) player.findViewById(R.id.file_playBack_startTime);
		TextView end = (TextView) player.findViewById(R.id.file_playBack_endTime);
		// begin is in seconds, as the end label is begin + 300 for the 5 minute recording.
		long begin = window.getCurTime(0);
		assertEquals(new com.mm.Api.Time(begin).toShortString(), start.getText().toString());
		assertEquals(new com.mm.Api.Time(begin + 300).toShortString(), end.getText().toString());

		// a tap on the middle of the bar seeks there; pause, speed and a snapshot
		DVRSeekBar bar = (DVRSeekBar) player.findViewById(R.id.file_playBack_seekbar);
		// Half the bar width: on a 300 s recording a tap there lands about 150 s in, which the
		// check allows within 5 s.
		float x = bar.getWidth() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		// A down and an up at the same x, 50 ms apart, make a tap.
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, 5, 0));
		assertEquals(begin + 150, window.getCurTime(0), 5);
		click(player.findViewById(R.id.file_playback_play));
		// The first press of play changes the player status; the second press turns it back before
		// the speed change.
		assertEquals(2, window.getPlayerStatus(0));
		click(player.findViewById(R.id.file_playback_play));
		click(player.findViewById(R.id.file_playback_fast));
		// One press of fast sets speed 2.
		assertEquals(2f, window.getPlaySpeed(0), 0);
		click(player.findViewById(R.id.file_hor_menucamera));
		// The snapshot goes straight into snapshot, and listFiles there does not look into the
		// video subfolder.
		assertEquals(1, new File(SD, "snapshot").listFiles((d, n) -> n.endsWith(".jpg")).length);
		click(player.findViewById(R.id.title_left_image));
		assertTrue(player.isFinishing());
		// Back finishes the player and stops its stream.
		assertFalse(window.isStreamPlayed(0));
		// closed without its back button, the player still stops
		ActivityController<FilePlayBackActivity> again = Robolectric.buildActivity(FilePlayBackActivity.class, play).setup();
		ShadowLooper.idleMainLooper();
		again.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertFalse(((PlayWindow) again.get().findViewById(R.id.playwindow)).isStreamPlayed(0));

		// export the recordings to MP4
		View title = grid.getParentFragment().getView();
		click(title.findViewById(R.id.manage));
		click(title.findViewById(R.id.title_select));
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.localfile_manage_export));
		// Export runs in the background and writes one .mp4 per recording under the same name into
		// snapshot/mp4, so the test polls for both.
		waitFor(() -> new File(SD, "snapshot/mp4/20240101120000.mp4").exists() && new File(SD, "snapshot/mp4/20240102120000.mp4").exists());
	}

	@Test
	public void theAlarmModuleKeepsItsFilesInItsOwnFolder() throws Exception {
		// One recording in the alarm folder and one in the CCTV folder; the alarm screen must list
		// only its own.
		recording("snapshot/alarmbox/video", "20240103120000");
		recording("snapshot/video", "20240102120000");
		AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		// The alarm module hosts its menu fragment in R.id.content rather than
		// main_content_fragment.
		Fragment local = openFromMenu(alarm, R.string.fun_local_files, R.id.content);
		Fragment grid = local.getChildFragmentManager().findFragmentById(R.id.fragment_content);
		GridView videos = (GridView) grid.getView().findViewById(R.id.video_grid);
		assertEquals(1, videos.getAdapter().getCount());

		shadowOf(videos).performItemClick(0);
		Intent play = shadowOf(alarm).getNextStartedActivity();
		// The player is told it came from the alarm module, and its snapshot then lands in
		// snapshot/alarmbox.
		assertTrue(play.getBooleanExtra("isAlarmbox", false));
		FilePlayBackActivity player = Robolectric.buildActivity(FilePlayBackActivity.class, play).setup().get();
		ShadowLooper.idleMainLooper();
		click(player.findViewById(R.id.file_hor_menucamera));
		assertEquals(1, new File(SD, "snapshot/alarmbox").listFiles((d, n) -> n.endsWith(".jpg")).length);
	}
}
