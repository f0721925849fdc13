/*
 * Drives the favourites screen of CCTVMainActivity from start to end under Robolectric. Each test
 * seeds the shared DeviceManager, ChannelManager and GroupManager singletons, then taps through
 * the group list, the name dialog, the group's channel screen and the device tree. After each step
 * it checks both the rows the list adapters render and what GroupManager holds. start runs before
 * every test: it creates the device whose second channel fills the group, and it leaves the
 * Favorites fragment open. The private helpers play the user's gestures: reading row texts, long
 * presses, confirming the latest alert, and typing and confirming a group name.
 */
package com.mm.android.direct.favorite;

import static com.mm.android.direct.Screens.answer;
import static com.mm.android.direct.Screens.next;
import static com.mm.android.direct.Screens.tap;
import static com.mm.android.direct.Screens.tapRow;
import static com.mm.android.direct.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.Screens;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DialogActivity;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.Group;
import com.mm.db.GroupManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Favourite groups of channels: made, renamed, filled, emptied and deleted from the CCTV module. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	/**
	 * The dialog's ids come from the gdmssphone R class, not from the imported com.mm.logic.R that
	 * the rest of the test uses.
	 */
	private static final int NAME = com.mm.android.direct.gdmssphone.R.id.groupname_edit;
	private static final int OK = com.mm.android.direct.gdmssphone.R.id.group_confirm;
	private CCTVMainActivity cctv;
	/**
	 * Database id of the device's second channel; the tree pick must leave it as the group's only
	 * channel key.
	 */
	private int cam2;

	@Before
	public void start() {
		DeviceManager.instance().addDevice(new Device(0, "Yard", "127.0.0.1", "37777", "admin", "admin", 2, null, 1, 2));
		// Read right after addDevice as the id of the device just added, so it must follow that
		// insert; both the channel insert and cam2 depend on it.
		int device = DBHelper.instance().getSequence("devices");
		// Two channels named from "Cam", which the tree later lists as "Cam 01" and "Cam 02".
		ChannelManager.instance().insertChannelsByDid(device, 2, "Cam");
		cam2 = ChannelManager.instance().getChannelsByDid(device).get(1).getId();
		cctv = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
		// The assert both opens Favorites and stops the test early if the menu leads anywhere
		// else.
		assertTrue(Screens.openMenuItem(cctv, "Favorites") instanceof FavoriteListFragment);
	}

	/**
	 * Each row is built afresh with getView(i, null, list), so the texts come from the adapter's
	 * current data rather than laid-out views; an empty adapter gives an empty list.
	 */
	private static List<String> rows(ListView list, int text) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(text)).getText().toString());
		}
		return rows;
	}

	private static void longPress(ListView list, int position) {
		// The listener is called directly with a newly built row view, with the position also
		// passed as the id; idling afterwards lets the popup or dialog it posts appear.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
		Screens.idle();
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	/** the name dialog the list opened, with a name typed and confirmed */
	private DialogActivity name(String typed) {
		// The dialog is returned so callers can read the field's error or pass it on to answer.
		DialogActivity dialog = next(cctv, DialogActivity.class);
		type(dialog, NAME, typed);
		tap(dialog, OK);
		return dialog;
	}

	@Test
	public void aGroupIsMadeRenamedFilledEmptiedAndDeleted() throws Exception {
		ListView groups = (ListView) cctv.findViewById(R.id.fav_list);
		tap(cctv, R.id.title_right_image);
		// After answer, "Home" must be the list's only row.
		answer(cctv, name("Home"));
		assertEquals(Arrays.asList("Home"), rows(groups, R.id.device_item_desc));

		longPress(groups, 0);
		View popup = shadowOf(cctv.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.rename).performClick();
		DialogActivity rename = next(cctv, DialogActivity.class);
		// The rename dialog opens filled with the current name.
		assertEquals("Home", ((EditText) rename.findViewById(NAME)).getText().toString());
		answer(cctv, name("Garage"));
		assertEquals(Arrays.asList("Garage"), rows(groups, R.id.device_item_desc));
		// The group is fetched by its new name so its id stays usable after its channels change.
		Group group = GroupManager.instance().getGroupByName("Garage");

		// the group's channels: add the second camera of the device from the device tree
		tapRow(groups, 0);
		FavoriteGroupChannelActivity channels = next(cctv, FavoriteGroupChannelActivity.class);
		assertEquals("Garage", ((TextView) channels.findViewById(R.id.title_center)).getText().toString());
		tap(channels, R.id.title_right_image);
		FavoriteTreeActivity tree = next(channels, FavoriteTreeActivity.class);
		ListView devices = (ListView) tree.findViewById(R.id.fav_list);
		// Tapping the device row expands it, so the rows become the device and then its two
		// channels.
		tapRow(devices, 0);
		assertEquals(Arrays.asList("Yard", "Cam 01", "Cam 02"), rows(devices, R.id.device_item_desc));
		// The arrow on row 2 marks "Cam 02"; the title's right image then confirms the pick.
		devices.getAdapter().getView(2, null, devices).findViewById(R.id.device_arrow).performClick();
		tap(tree, R.id.title_right_image);
		answer(channels, tree);
		// The group's channel map must hold cam2 as its only key.
		assertEquals(Arrays.asList(cam2), new ArrayList<Integer>(GroupManager.instance().getGroupById(group.getGroupId()).getChannelMap().keySet()));
		ListView list = (ListView) channels.findViewById(R.id.fav_list);
		assertEquals(Arrays.asList("Cam 02"), rows(list, R.id.channel_name));
		assertEquals(Arrays.asList("Yard"), rows(list, R.id.dev_name));

		// Removing the channel must empty both the stored map and the channel screen's adapter.
		longPress(list, 0);
		confirm();
		assertTrue(GroupManager.instance().getGroupById(group.getGroupId()).getChannelMap().isEmpty());
		assertEquals(0, list.getAdapter().getCount());

		longPress(groups, 0);
		Thread.sleep(600); // the popup takes no second tap within half a second of the first (wall clock)
		// Delete in the popup, once confirmed, removes the last group from both the store and the
		// list.
		shadowOf(cctv.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
		confirm();
		assertTrue(GroupManager.instance().getAllGroups().isEmpty());
		assertEquals(0, groups.getAdapter().getCount());
	}

	@Test
	public void aGroupNameMustBeGivenFreeAndPlain() {
		// "Home" is stored directly through GroupManager so that the dialog's duplicate check has
		// a name to reject.
		Group taken = new Group();
		taken.setGroupName("Home");
		GroupManager.instance().addGroup(taken);
		tap(cctv, R.id.title_right_image);
		// An empty name leaves the dialog open and sets the error on the field.
		DialogActivity dialog = name("");
		EditText field = (EditText) dialog.findViewById(NAME);
		assertEquals("The name cannot be empty", field.getError().toString());
		type(dialog, NAME, "Home");
		tap(dialog, OK);
		assertEquals("This name is already used", field.getError().toString());
		// The slash and angle brackets are dropped as they are typed, so "Ho/me <2>" becomes "Home
		// 2".
		type(dialog, NAME, "Ho/me <2>");
		assertEquals("Home 2", field.getText().toString());
		tap(dialog, OK);
		answer(cctv, dialog);
		assertEquals(Arrays.asList("Home", "Home 2"), rows((ListView) cctv.findViewById(R.id.fav_list), R.id.device_item_desc));
		// Once "Home 2" is stored, volidateGroupName must give false for it.
		assertFalse(GroupManager.instance().volidateGroupName("Home 2"));
	}
}
