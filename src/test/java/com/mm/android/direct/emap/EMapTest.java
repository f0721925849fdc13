/*
 * Checks the e-map screens reached from the CCTV side menu against a simulated recorder: building
 * a map from a picked picture, pinning channels on it, playing a pin's channel and deleting the
 * map. setUp resets the simulator, logs out, empties the demo lists and stores one device whose
 * normal channels the pins use, then writes a 400 by 300 PNG as the picture. Screens started by
 * other screens are not run by the framework, so answer checks each started intent and feeds back
 * the result a user would produce. Saved maps are read straight from the emap table, where a map's
 * pins are kept as text in desc.
 */
package com.mm.android.direct.emap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.company.NetSDK.DeviceSim;
import com.mm.android.direct.devicemanager.DeviceRig;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DeviceListActivity;
import com.mm.android.direct.gdmssphone.DialogActivity;
import com.mm.buss.login.LoginModule;
import com.mm.buss.oem.OEMMoudle;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.Group;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** E-maps from the CCTV side menu: a map made from a picture, channel pins, live view of a pin, delete. */
@RunWith(RobolectricTestRunner.class)
public class EMapTest {
    /**
     * The recorder whose channels are pinned; channels holds its normal channels in order.
     */
    private Device nvr;
    private List<Channel> channels;
    private File picture;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceSim.reset();
        LoginModule.instance().logOutAll();
        // Empty demo lists keep demo devices out of the channel lists the map screens use.
        OEMMoudle.instance().setDemoDevices(new ArrayList<Device>());
        OEMMoudle.instance().setDemoGroups(new ArrayList<Group>());
        nvr = DeviceRig.add("NVR", 1, "127.0.0.1", "37777", "admin123", 8);
        channels = ChannelManager.instance().getNormalChannelsByDid(nvr.getId());
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "floor.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        LoginModule.instance().logOutAll();
    }

    /**
     * Advances the main looper's clock so delayed work due within the given time runs.
     */
    private static void idle(int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The screen started next by this activity, answered as the user answers it there. */
    private static Intent answer(Activity from, Class<?> screen, int result, Intent data) {
        // Fails if a different screen was started; a result is delivered only when data is given,
        // so passing null just returns the intent for building that screen.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        if (data != null) {
            shadowOf(from).receiveResult(started, result, data);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return started;
    }

    private static Cursor maps() {
        return DBHelper.instance().getDatabase().rawQuery("select name,path,desc from emap", null);
    }

    @Test
    public void aMapMadeFromAPictureKeepsItsPinsWhosePinPlaysItsChannelAndIsDeleted() throws Exception {
        CCTVMainActivity cctv = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
        ExpandableListView menu = (ExpandableListView) cctv.findViewById(R.id.mainmenu_leftmenu);
        // The e-map row is found by its text rather than by a fixed position; row 0 is skipped.
        for (int i = 1; i < menu.getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            ArrayList<View> found = new ArrayList<View>();
            row.findViewsWithText(found, cctv.getString(R.string.fun_E_MAP), View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                menu.performItemClick(row, i, 0);
            }
        }
        idle(100);
        GridView grid = (GridView) cctv.findViewById(R.id.emap_grid);
        assertEquals(View.VISIBLE, cctv.findViewById(R.id.photo_grid_background).getVisibility());

        cctv.findViewById(R.id.title_right_image).performClick();
        Intent add = answer(cctv, EMapManagerActivity.class, 0, null);
        EMapManagerActivity editor = Robolectric.buildActivity(EMapManagerActivity.class, add).setup().get();
        // The editor starts its picture picker after a delay, so 600 ms pass before the started
        // intent is read.
        idle(600);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        editor.findViewById(R.id.emap_addBtn).performClick();
        // Adding a pin asks the device list for a channel; channel index 5 is chosen.
        answer(editor, DeviceListActivity.class, Activity.RESULT_OK, new Intent().putExtra("channelId", channels.get(5).getId()));
        editor.findViewById(R.id.title_right_image).performClick();
        // Saving asks a dialog for the map's name, and the map is stored once the name comes back.
        answer(editor, DialogActivity.class, Activity.RESULT_OK, new Intent().putExtra("emapName", "Hall"));

        Cursor saved = maps();
        assertTrue(saved.moveToNext());
        assertEquals("Hall", saved.getString(0));
        // The stored path is joined under "/", so it resolves whether it was stored with a leading
        // slash or without one.
        File image = new File("/", saved.getString(1));
        assertTrue(image.exists());
        // A pin is stored as channel id, x, y, with x and y allowed to be negative or in exponent
        // form.
        assertTrue(saved.getString(2).matches(channels.get(5).getId() + ",-?[0-9.E-]+,-?[0-9.E-]+"));
        saved.close();

        ViewGroup layout = (ViewGroup) editor.findViewById(R.id.emap_layout);
        // The newest pin is the layout's last child; clicking it outside edit mode opens live
        // view.
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        Intent live = answer(editor, EMapRealPlayActivity.class, 0, null);
        EMapRealPlayActivity player = Robolectric.buildActivity(EMapRealPlayActivity.class, live).setup().get();
        PlayWindow window = (PlayWindow) player.findViewById(R.id.playwindow);
        // Polls for up to 300 rounds of 10 ms until cell 0 streams.
        for (int i = 0; i < 300 && !window.isStreamPlayed(0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(window.isStreamPlayed(0));
        // Channel index 5 is titled "Channel 06".
        assertEquals("Channel 06", ((TextView) player.findViewById(R.id.title_center)).getText().toString());
        player.findViewById(R.id.title_left_image).performClick();

        editor.findViewById(R.id.title_left_image).performClick();
        // The editor's result code is handed back to the CCTV screen, which reloads its grid.
        shadowOf(cctv).receiveResult(add, shadowOf(editor).getResultCode(), null);
        idle(100);
        assertEquals(1, grid.getAdapter().getCount());
        // A confirmed long press deletes the map's row together with its copied picture.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getAdapter().getCount());
        assertFalse(image.exists());
        assertFalse(maps().moveToNext());
    }

    @Test
    public void pinsAreKeptAsChannelAndPictureFractionsAndThoseOfGoneChannelsDroppedOrDraggedOff() throws Exception {
        // Pins are joined by "::"; the second names channel 9999, which the recorder does not
        // have, and only the first survives loading. The kept pin's y of -0.1 lies outside the
        // picture but is stored unchanged.
        String kept = channels.get(2).getId() + ",0.25,-0.1";
        DBHelper.instance().getDatabase().execSQL("insert into emap(name,path,desc) values(?,?,?)",
                new Object[] { "Yard", picture.getPath(), kept + "::9999,0.0,0.0" });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EMapManagerActivity.class).putExtra("add", false)
                .putExtra("id", DBHelper.instance().getSequence("emap")).putExtra("name", "Yard")
                .putExtra("path", picture.getPath()).putExtra("desc", kept + "::9999,0.0,0.0");
        EMapManagerActivity editor = Robolectric.buildActivity(EMapManagerActivity.class, open).setup().get();
        idle(600);
        // the picture, the delete strip and one pin
        assertEquals(3, ((ViewGroup) editor.findViewById(R.id.emap_layout)).getChildCount());

        // The first click enters edit mode and the second saves, storing only the pin that loaded.
        editor.findViewById(R.id.title_right_image).performClick();
        editor.findViewById(R.id.title_right_image).performClick();
        Cursor saved = maps();
        assertTrue(saved.moveToNext());
        assertEquals(kept, saved.getString(2));
        saved.close();

        // in edit mode a long press on the pin shows the delete strip; dropped there, the pin goes
        editor.findViewById(R.id.title_right_image).performClick();
        ViewGroup layout = (ViewGroup) editor.findViewById(R.id.emap_layout);
        View pin = layout.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        // Pressing the pin and holding for 600 ms counts as a long press, which shows the delete
        // strip.
        pin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(600);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.emap_delete).getVisibility());
        // Dragging to y 400 and releasing there drops the pin on the strip; the pin is removed and
        // the strip hides again.
        pin.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, 5, 400, 0));
        pin.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 5, 400, 0));
        assertEquals(2, layout.getChildCount());
        assertEquals(View.GONE, editor.findViewById(R.id.emap_delete).getVisibility());
        editor.findViewById(R.id.title_left_image).performClick();
    }

    @Test
    @Config(qualifiers = "land")
    public void aPinDroppedWhereItIsInLandscapeKeepsItsStoredPlace() throws Exception {
        String desc = channels.get(2).getId() + ",0.25,-0.1";
        DBHelper.instance().getDatabase().execSQL("insert into emap(name,path,desc) values(?,?,?)",
                new Object[] { "Yard", picture.getPath(), desc });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EMapManagerActivity.class).putExtra("add", false)
                .putExtra("id", DBHelper.instance().getSequence("emap")).putExtra("name", "Yard")
                .putExtra("path", picture.getPath()).putExtra("desc", desc);
        EMapManagerActivity editor = Robolectric.buildActivity(EMapManagerActivity.class, open).setup().get();
        idle(600);
        // Enters edit mode so the pin reacts to touch.
        editor.findViewById(R.id.title_right_image).performClick();
        View pin = ((ViewGroup) editor.findViewById(R.id.emap_layout)).getChildAt(2);
        long t = SystemClock.uptimeMillis();
        pin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pin.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, 5, 0));
        pin.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        // Saves; the stored desc is then parsed to check the pin's fractions.
        editor.findViewById(R.id.title_right_image).performClick();
        Cursor saved = maps();
        assertTrue(saved.moveToNext());
        String[] pinSaved = saved.getString(2).split(",");
        saved.close();
        assertEquals(0.25, Double.parseDouble(pinSaved[1]), 0.01);
        assertEquals(-0.1, Double.parseDouble(pinSaved[2]), 0.01);
        editor.findViewById(R.id.title_left_image).performClick();
    }
}
