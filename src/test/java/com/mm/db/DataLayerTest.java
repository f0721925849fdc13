/*
 * Tests the SQLite layer through the singleton managers (devices, channels, alarm outputs, groups,
 * remembered layout, push subscriptions), which all share the database that DBHelper opens. Before
 * each test the database file is deleted, the "demoDevice" preferences are cleared and DBHelper is
 * reopened, so every test starts from nothing. initDataBase then creates or upgrades the schema:
 * the PAD type builds the first schema, and a later PHONE call upgrades it in place. The demo
 * device, group and default channel name must be handed to OEMMoudle before initDataBase runs,
 * because seeding reads them from there.
 */
package com.mm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mm.buss.oem.OEMMoudle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database as the app opens it (DBHelper), read and written through the managers. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private Application app;

	@Before
	public void openDatabase() {
		app = RuntimeEnvironment.getApplication();
		// the values UIUtility.checkInit copies from res/raw/config
		Device demo = new Device(0, "Demo", "203.0.113.10", "37777", "guest", "pwd", 2, null, 1, 2);
		demo.setDeviceType(3);
		Group group = new Group();
		group.setGroupName("Default");
		OEMMoudle.instance().setDemoDevices(Arrays.asList(demo));
		OEMMoudle.instance().setDemoGroups(Arrays.asList(group));
		// The seeded channel names are this prefix plus a two-digit number, which is why the demo
		// channels come out as "Channel 01" and "Channel 02".
		OEMMoudle.instance().setDefaultChnName("Channel");
		// The helper is closed before its file is deleted, so no handle stays open on the database
		// being removed.
		DBHelper.instance().close();
		// MyApplication has already created and seeded the database of this run
		app.deleteDatabase("devicechannel.db");
		// Clears this preference file as well, so nothing an earlier database left there carries
		// into the fresh one.
		app.getSharedPreferences("demoDevice", 0).edit().clear().commit();
		// init binds the context and must run before open.
		DBHelper.instance().init(app);
		DBHelper.instance().open();
	}

	/**
	 * Adds a device through DeviceManager, reads the new row's id from the "devices" sequence,
	 * then gives the device channels named prefix plus a two-digit number ("Cam 01", ...) and
	 * three alarm outputs; returns the id.
	 */
	private int addDevice(String name, int channels) {
		Device device = new Device(0, name, name + ".example", "37777", "admin", "admin", channels, "uid-" + name, 1, 2);
		DeviceManager.instance().addDevice(device);
		// Read straight after the insert, so it is the id just assigned; any other insert into
		// devices in between would return the wrong id.
		int id = DBHelper.instance().getSequence("devices");
		ChannelManager.instance().insertChannelsByDid(id, channels, "Cam");
		AlarmChannelManager.instance().insertAlarmChannelByDev(id, 3, "Out");
		return id;
	}

	private static List<String> names(List<Channel> channels) {
		List<String> names = new ArrayList<String>();
		for (Channel channel : channels) {
			names.add(channel.getName());
		}
		return names;
	}

	@Test
	public void newDatabaseGetsTheLatestSchemaAndTheDemoDeviceAndGroupOnce() {
		// The second call must not seed again; the assertions below expect exactly one device and
		// one group.
		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PHONE);
		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PHONE);

		// 106 is the schema version the upgrade path is expected to end at.
		assertEquals(106, DBHelper.instance().getDatabase().getVersion());
		List<Device> devices = DeviceManager.instance().getAllDevice(0);
		assertEquals(1, devices.size());
		assertTrue(DeviceManager.instance().isDHDemo(devices.get(0)));
		assertEquals(Arrays.asList("Channel 01", "Channel 02"), names(ChannelManager.instance().getChannelsByDid(devices.get(0).getId())));
		List<Group> groups = GroupManager.instance().getAllGroups();
		assertEquals(1, groups.size());
		assertEquals("Default", groups.get(0).getGroupName());
		assertTrue(groups.get(0).getChannelIds().isEmpty());
	}

	@Test
	public void upgradeKeepsOldFavouritesAndGivesEachDeviceTwentyAlarmOutputs() {
		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PAD); // the first schema, version 0
		// Raw SQL writes only columns that exist in the first schema.
		DBHelper.instance().getDatabase().execSQL("INSERT INTO devices(ip,port,devicename,channelcount) VALUES('old.example',37777,'Old',2)");
		DBHelper.instance().getDatabase().execSQL("INSERT INTO channels(did,num,name) VALUES(1,0,'A'),(1,1,'B')");
		// The old channelMap stores "channelId&name" pairs separated by commas; after the upgrade
		// the ids keep their stored order [2, 1], and channel 2 maps to "B-Old".
		DBHelper.instance().getDatabase().execSQL("INSERT INTO groups(name,channelMap) VALUES('Fav','2&B-Old,1&A-Old')");

		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PHONE);

		assertEquals(Arrays.asList(2, 1), GroupManager.instance().getGroupByName("Fav").getChannelIds());
		assertEquals("B-Old", GroupManager.instance().getGroupByName("Fav").getChannelMap().get(2));
		List<AlarmChannel> outs = AlarmChannelManager.instance().getAlarmChannelsByDev(1);
		// The upgrade gives each device 20 alarm outputs, named with 1-based numbers, so index 19
		// is "Alarm out channel 20".
		assertEquals(20, outs.size());
		assertEquals("Alarm out channel 20", outs.get(19).getName());
		// Existing channels get previewNo -1 from the upgrade.
		assertEquals(-1, ChannelManager.instance().getChannelByID(1).getPreviewNo());
	}

	@Test
	public void upgradeOfAGroupWithoutChannelMapStillAddsTheNewColumns() {
		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PAD);
		DBHelper.instance().getDatabase().execSQL("INSERT INTO devices(ip,port,devicename,channelcount) VALUES('old.example',37777,'Old',1)");
		DBHelper.instance().getDatabase().execSQL("INSERT INTO channels(did,num,name) VALUES(1,0,'A')");
		// This group has no channelMap at all; the assertions check that the upgrade still runs
		// past it and adds the later columns (previewNo -1, device type 3).
		DBHelper.instance().getDatabase().execSQL("INSERT INTO groups(name) VALUES('Empty')");

		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PHONE);

		assertEquals(-1, ChannelManager.instance().getChannelByID(1).getPreviewNo());
		assertEquals(3, DeviceManager.instance().getDeviceByID(1).getDeviceType());
	}

	@Test
	public void deviceChannelsAreAddedRenamedResizedAndDeleted() {
		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PHONE);
		int did = addDevice("Hall", 3);
		ChannelManager cm = ChannelManager.instance();
		assertEquals(Arrays.asList("Cam 01", "Cam 02", "Cam 03"), cm.getNormalChannelNamesByDid(did));
		int firstId = cm.getChannelByDIDAndNum(did, 0).getId();

		// updateChannelNames keeps existing rows and their ids: four names on a three-channel
		// device rename three channels, add a fourth and set the device's channel count to 4; one
		// name then cuts the device back to one channel.
		cm.updateChannelName("Door", did, 0);
		cm.updateChannelNames(did, new String[] { "Door", "Yard", "Gate", "Roof" });
		assertEquals(Arrays.asList("Door", "Yard", "Gate", "Roof"), cm.getNormalChannelNamesByDid(did));
		assertEquals(firstId, cm.getChannelByDIDAndNum(did, 0).getId());
		assertEquals(4, DeviceManager.instance().getDeviceByID(did).getChannelCount());
		cm.updateChannelNames(did, new String[] { "Door" });
		assertEquals(Arrays.asList("Door"), cm.getNormalChannelNamesByDid(did));
		assertEquals(1, DeviceManager.instance().getDeviceByID(did).getChannelCount());

		// Marks the channel with number 0 on this device as a VTO; it is read back by row id.
		cm.updateChannelVTO(1, did, 0);
		assertTrue(cm.getChannelByID(firstId).isVTO());

		// Deleting a device also removes its channel rows, both by device and by channel id.
		DeviceManager.instance().delDeviceById(did);
		assertNull(DeviceManager.instance().getDeviceByID(did));
		assertTrue(cm.getChannelsByDid(did).isEmpty());
		assertNull(cm.getChannelByID(firstId));
	}

	@Test
	public void zeroChannelsFollowThePreviewCapabilityAndComeAfterTheNormalOnes() {
		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PHONE);
		int did = addDevice("Shop", 8);
		Device device = DeviceManager.instance().getDeviceByID(did);
		device.setSupportPreview(true);
		// With preview support, one zero channel is added: number -1, placed after the eight
		// normal channels, and previewNo 16 for eight channels.
		ChannelManager.instance().insertZeroChannel(device, 8);

		List<Channel> all = ChannelManager.instance().getChannelsByDid(did);
		assertEquals(9, all.size());
		assertEquals(7, all.get(7).getNum());
		Channel zero = all.get(8);
		assertEquals(-1, zero.getNum());
		assertEquals(16, zero.getPreviewNo());
		// Asking with the id of any normal channel of the device finds the device's zero channel.
		assertEquals(Arrays.asList(zero.getId()), Arrays.asList(ChannelManager.instance().getZeroChannelsByCid(all.get(3).getId()).get(0).getId()));
		assertEquals(8, ChannelManager.instance().getNormalChannelsByDid(did).size());

		device.setSupportPreview(false);
		// The same call without preview support removes the zero channel.
		ChannelManager.instance().insertZeroChannel(device, 8);
		assertTrue(ChannelManager.instance().getZeroChannelsByDid(did).isEmpty());
	}

	@Test
	public void alarmOutputsFollowTheDeviceAndNamesStayUniquePerDevice() {
		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PHONE);
		int did = addDevice("Gate", 1);
		List<AlarmChannel> fromDevice = new ArrayList<AlarmChannel>();
		// The device reports only outputs 0 and 3. The stored set is replaced by these two (the
		// three added by addDevice are gone), named with the prefix and num + 1, "Out 1" and "Out
		// 4", and each keeps its reported state.
		for (int num : new int[] { 0, 3 }) {
			AlarmChannel out = new AlarmChannel();
			out.setNum(num);
			out.setState(num == 3 ? 2 : 1);
			fromDevice.add(out);
		}
		AlarmChannelManager.instance().updateAlarmChannlsByDev(did, fromDevice, "Out");

		List<AlarmChannel> stored = AlarmChannelManager.instance().getAlarmChannelsByDev(did);
		assertEquals(2, stored.size());
		assertEquals("Out 1", stored.get(0).getName());
		assertEquals(1, stored.get(0).getState());
		assertEquals("Out 4", stored.get(1).getName());
		assertEquals(2, stored.get(1).getState());

		AlarmChannelManager.instance().updateChannelName("Siren", did, 3);
		// nameExist looks only at the outputs of the given device.
		assertTrue(AlarmChannelManager.instance().nameExist(did, "Siren"));
		assertFalse(AlarmChannelManager.instance().nameExist(did, "Light"));
	}

	@Test
	public void favouriteGroupKeepsItsChannelOrderAndForgetsDeletedChannels() {
		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PHONE);
		int hall = addDevice("Hall", 2);
		int yard = addDevice("Yard", 1);
		int h1 = ChannelManager.instance().getChannelByDIDAndNum(hall, 0).getId();
		int h2 = ChannelManager.instance().getChannelByDIDAndNum(hall, 1).getId();
		int y1 = ChannelManager.instance().getChannelByDIDAndNum(yard, 0).getId();
		GroupManager gm = GroupManager.instance();

		Group group = new Group();
		group.setGroupName("Night");
		// The group keeps the given order [y1, h2]. Adding [h1, y1] appends only the id not
		// already present, giving [y1, h2, h1].
		gm.addGroupWithChannels(group, Arrays.asList(y1, h2));
		// volidateGroupName returns false once the name is taken.
		assertFalse(gm.volidateGroupName("Night"));
		group = gm.getGroupByName("Night");
		gm.addChannelsToGroup(group, Arrays.asList(h1, y1));
		assertEquals(Arrays.asList(y1, h2, h1), group.getChannelIds());

		group = gm.getGroupById(group.getGroupId());
		assertEquals(Arrays.asList(y1, h2, h1), group.getChannelIds());
		// Map values are "channel name-device name".
		assertEquals("Cam 02-Hall", group.getChannelMap().get(h2));
		// Removing h2 from the map and saving drops it from the stored group. Deleting the yard
		// device then drops y1, so only h1 is left.
		group.getChannelMap().remove(h2);
		group.setGroupName("Late");
		gm.updateGroup(group);
		DeviceManager.instance().delDeviceById(yard);
		assertEquals(Arrays.asList("Cam 01"), names(gm.getChannels(gm.getGroupByName("Late"))));
		assertEquals(Arrays.asList(h1), gm.getGroupByName("Late").getChannelIds());

		gm.delGroupById(group.getGroupId());
		assertNull(gm.getGroupById(group.getGroupId()));
		// Once the group is deleted, its name validates as free again.
		assertTrue(gm.volidateGroupName("Late"));
	}

	@Test
	public void rememberedPreviewLayoutIsSavedAndReadBack() {
		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PHONE);
		MemoryChannelManager mm = MemoryChannelManager.instance();
		// Returns null while no layout is stored.
		assertNull(mm.getMemoryChannel());

		MemoryChannel layout = new MemoryChannel();
		layout.setSplite(4);
		layout.setChannelIds(Arrays.asList(5, 2, 9));
		mm.addMemoryChannel(layout);
		assertEquals(4, mm.getMemoryChannel().getSplite());
		assertEquals(Arrays.asList(5, 2, 9), mm.getMemoryChannel().getChannelIds());

		layout.setSplite(1);
		layout.setChannelIds(new ArrayList<Integer>());
		// Updates the single stored layout; an empty channel list reads back as an empty list, not
		// null.
		mm.upDateMemoryChannel(layout);
		assertEquals(1, mm.getMemoryChannel().getSplite());
		assertTrue(mm.getMemoryChannel().getChannelIds().isEmpty());
	}

	@Test
	public void pushSubscriptionsAreFoundPerChannelAndDroppedWhenExpired() {
		DBHelper.instance().initDataBase(app, DBHelper.DB_TYPE.PHONE);
		int did = addDevice("Hall", 2);
		int c1 = ChannelManager.instance().getChannelByDIDAndNum(did, 0).getId();
		int c2 = ChannelManager.instance().getChannelByDIDAndNum(did, 1).getId();
		long now = System.currentTimeMillis();
		PushManager pm = PushManager.instance();
		// One subscription expires after now and the other one millisecond before it.
		pm.insertPushItem(new PushItem(c1, did, "uid-Hall", "VideoMotion", 1, now + 500654080L));
		pm.insertPushItem(new PushItem(c2, did, "uid-Hall", "VideoMotion", 1, now - 1));

		assertEquals(2, pm.getPushItemsByDid(did).size());
		assertEquals(1, pm.getPushItemByChannelIDAndType(c1, "VideoMotion").getPushType());
		assertNull(pm.getPushItemByChannelIDAndType(c1, "AlarmLocal"));

		// Removes only the items that expire before the given time, so c1 stays and c2 is gone.
		pm.delPushByTime(now);
		assertEquals(c1, pm.getPushItemsByDid(did).get(0).getChannelId());
		assertEquals(1, pm.getPushItemsByDid(did).size());
		assertTrue(pm.isDeviceSubscribed(did));
		assertTrue(pm.hasRecord());

		// Removes every subscription of the device; with the table empty, hasRecord becomes false.
		pm.delPushByDeviceId(did);
		assertFalse(pm.isDeviceSubscribed(did));
		assertFalse(pm.hasRecord());
	}
}
