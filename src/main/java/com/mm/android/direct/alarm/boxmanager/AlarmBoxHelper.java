/*
 * Holds shared constants and static routines for alarm boxes and their parts. Each part's
 * modeState packs one enable flag per scene: CUSTOM is bit 0, OUTSIDE bit 1 and HOME bit 2.
 * isAlarmPartEnableInMode reads these flags and convertModeToNum computes a new value with one
 * flag set or cleared. syncDataFromNetBox rebuilds the flags from the box's scene configuration.
 * The save methods write parts through AlarmPartManager and record in SharedPreferences, keyed by
 * box IP, that a mode was saved. getAlarmPartList builds fresh parts by querying the device
 * through INetSDK. Smaller helpers cover the update broadcast, the push map, expand layouts and
 * serial trimming.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CODEID_INFO;
import com.company.NetSDK.NET_GET_CODEID_COUNT;
import com.company.NetSDK.NET_GET_CODEID_LIST;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.utility.UIUtility;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmBoxHelper {
	/**
	 * Broadcast action sent by sendUpdateBoxMsg.
	 */
	public static final String ACTION_UPDATE_ALARMBOX_INFO = "com.mm.android.direct.gdmssphone.updateAlarmbox";
	
	public static final String ALARMBOX_FILE_PATH = "alarmbox/";
	
	public static final String ALARMPARTID = "alarmpart_id";
	
	public static final String ALARMPARTSTATE = "alarmpart_state";
	
	public static final String BOXID = "box_id";
	
	/**
	 * The three mode keys are stored in SharedPreferences prefixed with the box IP and "_", for
	 * example "<ip>_has_home_mode".
	 */
	public static final String HASHOMEMODE = "has_home_mode";
	
	public static final String HASOUTSIDEMODE = "has_outside_mode";
	
	public static final String HASCUSTOMMODE = "has_custom_mode";
	
	public static final int NAME_LENGHT = 80;
	
	public static final int ADD_ACTION = 1;
	
	public static final int EDIT_ACTION = 0;
	
	
	/**
	 * Each mode corresponds to one bit of a part's modeState; see isAlarmPartEnableInMode for the
	 * bit positions.
	 */
	public enum AlarmBoxMode {
		OUTSIDE,
		HOME,
		CUSTOM
	}
	
	/**
	 * Returns false for a null device or when no flag was ever saved. The flags are written only
	 * by saveModeConfig and saveAllModeConfig.
	 */
	public static boolean hasModeConfig(SharedPreferences sp, AlarmBoxDevice device, AlarmBoxMode mode) {
		if(device == null) {
			return false;
		}
		String key = AlarmBoxHelper.HASCUSTOMMODE;
		switch(mode) {
		case HOME:
			key = AlarmBoxHelper.HASHOMEMODE;
			break;
		case OUTSIDE:
			key = AlarmBoxHelper.HASOUTSIDEMODE;
			break;
		case CUSTOM:
			key = AlarmBoxHelper.HASCUSTOMMODE;
			break;
		}
		return sp.getBoolean(device.getIp() + "_" + key, false);
	}
	
	/**
	 * @param modeNum
	 * @return isEnabledInMode
	 */
	public static boolean isAlarmPartEnableInMode(AlarmBoxMode mode, int modeNum) {
		// The mode selects a shift and bit 0 of the shifted value is tested. Example: modeNum 5
		// (binary 101) gives HOME true, OUTSIDE false and CUSTOM true.
		int num = 0;
		switch (mode) {
		case HOME:
			num = 2;
			break;
		case OUTSIDE:
			num = 1;
			break;
		case CUSTOM:
			num = 0;
			break;
		}
		return ((modeNum>>num)&1) == 1;
	}
	
	/**
	 * @param alarmPart
	 * @return isEnabledInMode
	 */
	public static boolean isAlarmPartEnableInMode(AlarmBoxMode mode, AlarmPart alarmPart) {
		// Same bit test as the int overload, applied to the part's stored modeState. The part must
		// be non-null.
		int num = 0;
		switch (mode) {
		case HOME:
			num = 2;
			break;
		case OUTSIDE:
			num = 1;
			break;
		case CUSTOM:
			num = 0;
			break;
		}
		
		return ((alarmPart.getModeState()>>num)&1) == 1;
	}
	
	
	
	/**
	 * Returns a new state value without storing it on the part. flag true sets the mode's bit and
	 * flag false clears it; when the bit already matches, the state comes back unchanged. Example:
	 * state 6 with HOME and false gives 6 & 3 = 2.
	 */
	public static int convertModeToNum(AlarmBoxMode mode, AlarmPart alarmPart, boolean flag) {
		int modeState = alarmPart.getModeState();
		boolean isEnabled = isAlarmPartEnableInMode(mode, alarmPart);
		switch(mode) {
		case HOME:
			if(isEnabled) {
				if(!flag) { // enabled, clear the mode bit
					// Mask 3 keeps only the OUTSIDE and CUSTOM bits.
					modeState &= 3;
				}
			} else {
				if(flag) { // disabled, set the mode bit
					modeState |= 4;
				}
			}
			break;
		case OUTSIDE:
			if(isEnabled) {
				if(!flag) {
					// Mask 5 keeps only the HOME and CUSTOM bits.
					modeState &= 5;
				}
			} else {
				if(flag) {
					modeState |= 2;
				}
			}
			break;
		case CUSTOM:
			if(isEnabled) {
				if(!flag) {
					// Mask 6 keeps only the HOME and OUTSIDE bits.
					modeState &= 6;
				}
			} else {
				if(flag) {
					modeState |= 1;
				}
			}
			break;
		}
		return modeState;
	}
	
	
	/**
	 * Does nothing for a null device or one without parts. Otherwise it flags this one mode as
	 * saved for the box IP and writes every part's current modeState to the database. Flags for
	 * the other modes are left as they were. The preference edit is committed after the database
	 * writes.
	 */
	public static void saveModeConfig(SharedPreferences sp, AlarmBoxDevice device, AlarmBoxMode mode) {
		if (device != null) {
			ArrayList<AlarmPart> alarmParts = device.getChildDevices();
			if (alarmParts == null || alarmParts.size() == 0) {
				return;
			}
			String key = AlarmBoxHelper.HASCUSTOMMODE;
			switch (mode) {
			case HOME:
				key = AlarmBoxHelper.HASHOMEMODE;
				break;
			case OUTSIDE:
				key = AlarmBoxHelper.HASOUTSIDEMODE;
				break;
			case CUSTOM:
				key = AlarmBoxHelper.HASCUSTOMMODE;
				break;
			}
			String boxIp = device.getIp(); 
			SharedPreferences.Editor localEditor = sp.edit();
			localEditor.putBoolean(boxIp + "_" + key, true);
			
			for (AlarmPart alarmPart : alarmParts) {
				// save modeState to DB
				AlarmPartManager.instance().updateAlarmPart(alarmPart);
			}
			localEditor.commit();
		}
	}
	
	/**
	 * Like saveModeConfig, but flags all three modes as saved and commits the preferences before
	 * the parts are written.
	 */
	public static void saveAllModeConfig(SharedPreferences sp, AlarmBoxDevice device) {
		if (device != null) {
			ArrayList<AlarmPart> alarmParts = device.getChildDevices();
			if (alarmParts == null || alarmParts.size() == 0) {
				return;
			}
			String boxIp = device.getIp(); 
			SharedPreferences.Editor localEditor = sp.edit();
			localEditor.putBoolean(boxIp + "_" + AlarmBoxHelper.HASHOMEMODE, true);
			localEditor.putBoolean(boxIp + "_" + AlarmBoxHelper.HASOUTSIDEMODE, true);
			localEditor.putBoolean(boxIp + "_" + AlarmBoxHelper.HASCUSTOMMODE, true);
			localEditor.commit();
			
			for (AlarmPart alarmPart : alarmParts) {
				// save modeState to DB
				AlarmPartManager.instance().updateAlarmPart(alarmPart);
			}
		}
	}
	
	
	/**
	 * Replaces the device's child list with the parts stored for its IP, then recomputes each
	 * part's modeState from the box scenes. A bit is set for every scene whose channel list
	 * contains the part's channel, and each part is then written back. Example: channel 3 listed
	 * in scenes 0 and 2 gives 4 | 1 = 5. Only the first nRetAlarmInChannelsCount entries of each
	 * list are scanned.
	 */
	public static void syncDataFromNetBox(CFG_COMMGLOBAL_INFO cfgInfo, AlarmBoxDevice device) {
		if(cfgInfo == null || device == null) {
			return;
		}
		
		ArrayList<AlarmPart> pointsDBs = (ArrayList<AlarmPart>) AlarmPartManager.instance().getAlarmPartByType(device.getIp());
		device.setChildDevices(pointsDBs);
		
		for (AlarmPart point : pointsDBs) {
			// Clearing first ensures that bits from an older configuration do not survive when a
			// scene no longer lists the channel.
			point.setModeState(0);
			
			// scenes on the box: 0 home, 1 outside, 2 custom
			CFG_SCENE_INFO alarmHome = cfgInfo.stuScense[0];
			if (alarmHome.nRetAlarmInChannelsCount != 0) {
				for (int j = 0; j < alarmHome.nRetAlarmInChannelsCount; j++) {
					if(point.getChannelID() == alarmHome.pnAlarmInChannels[j]) {
						point.setModeState(AlarmBoxHelper.convertModeToNum(AlarmBoxMode.HOME, point, true));
					}
				}
			}
			CFG_SCENE_INFO alarmOut = cfgInfo.stuScense[1];
			if (alarmOut.nRetAlarmInChannelsCount != 0) {
				for (int j = 0; j < alarmOut.nRetAlarmInChannelsCount; j++) {
					if(point.getChannelID() == alarmOut.pnAlarmInChannels[j]) {
						point.setModeState(AlarmBoxHelper.convertModeToNum(AlarmBoxMode.OUTSIDE, point, true));
					}
				}
			}
			
			CFG_SCENE_INFO alarmCustom = cfgInfo.stuScense[2];
			if (alarmCustom.nRetAlarmInChannelsCount != 0) {
				for (int j = 0; j < alarmCustom.nRetAlarmInChannelsCount; j++) {
					if(point.getChannelID() == alarmCustom.pnAlarmInChannels[j]) {
						point.setModeState(AlarmBoxHelper.convertModeToNum(AlarmBoxMode.CUSTOM, point, true));
					}
				}
			}
			
			AlarmPartManager.instance().updateAlarmPart(point);
		}
	}
	
	/**
	 * Runs two blocking device queries, each with a 5000 ms timeout. The first fills a count. If
	 * the count is non-zero, a list sized to it is filled by the second. Each entry becomes a new
	 * part carrying the box IP, its serial, channel, derived type and type name, enable state and
	 * a cleared modeState. An empty list comes back if the count is zero or the second query
	 * returns false. The parts are not stored here.
	 */
	public static ArrayList<AlarmPart> getAlarmPartList(Context context, LoginHandle deviceHandle, AlarmBoxDevice device) {
		ArrayList<AlarmPart> alarmParts = new ArrayList<AlarmPart>();

		// 获取遥控器数量
		NET_GET_CODEID_COUNT codeIdCount = new NET_GET_CODEID_COUNT();
		INetSDK.QueryDevState(deviceHandle.handle, 5484,
				codeIdCount, 5000);
		Log.i("info", "nCodeIDCount=" + codeIdCount.nCodeIDCount);

		if (codeIdCount.nCodeIDCount != 0) { // 获取遥控器详细信息
			NET_GET_CODEID_LIST codeIdList = new NET_GET_CODEID_LIST(codeIdCount.nCodeIDCount);

			if (INetSDK.QueryDevState(deviceHandle.handle,
					5485,
					codeIdList, 5000)) {
				for (NET_CODEID_INFO codeid : codeIdList.pstuCodeIDInfo) {
					AlarmPart alarmPart = new AlarmPart();
					alarmPart.setName("Default");
					alarmPart.setAlarmboxsn(device.getIp());
					Log.i("info", "a:" + new String(codeid.szSerialNumber));
					alarmPart.setSnName(new String(codeid.szSerialNumber));
					alarmPart.setModeState(0);
					alarmPart.setChannelID(codeid.nChannel);
					// set part type by codeid.emType and
					// codeid.emSenseMethod, while pir's method is magnetism
					// ,will set type to door
					int type = getRealType(codeid);
					alarmPart.setPartType(type);
					// Replaces the "Default" name set above with the localized name for the
					// derived type.
					alarmPart.setName(getTypeName(type));
					
					Log.i("info", "codeid.bEnable=" + codeid.bEnable);
					alarmPart.setState(codeid.bEnable);
					alarmParts.add(alarmPart);
				}
			}
		}
		
		return alarmParts;
	}
	
	
	/**
	 * Maps a derived part type to a localized resource string. Types without a case, such as 1 or
	 * 2, yield an empty name.
	 */
	private static String getTypeName(int type) {
		String name = "";
		Resources resource = MyApplication.getInstance().getResources();
		
		switch(type) {
		case 0:
			name = resource.getString(R.string.part_detail_red);
			break;
		case 3:
			name = resource.getString(R.string.part_detail_remotecontrol);
			break;
		case 4:
			name = resource.getString(R.string.part_detail_magnetomer);
			break;
		case 5:
			name = resource.getString(R.string.part_detail_alarm);
			break;
		case 6:
			name = resource.getString(R.string.part_detail_curtain_sensor);
			break;
		case 7:
			name = resource.getString(R.string.push_type_urgency_button);
			break;

		}
		return name;
	}
	
	/**
	 * Each of the five event keys maps to the same list object holding channels 0 to 43, so
	 * changing the list through one key changes it for all.
	 */
	public static HashMap<String, ArrayList<Integer>> getPushMap() {
		HashMap<String, ArrayList<Integer>> map = new HashMap<String, ArrayList<Integer>>();
		
		ArrayList<Integer> pushAlarmPoint = new ArrayList<Integer>();
		// 默认推送44个防区的信息
		for (int i = 0; i < 44; i++) {
			pushAlarmPoint.add(i);
		}
		if(pushAlarmPoint.size() > 0) {
			map.put("AlarmLocal", pushAlarmPoint);
			map.put("RCEmergencyCall", pushAlarmPoint);
			map.put("WireLessDevLowPower", pushAlarmPoint);
			map.put("SensorAbnormal", pushAlarmPoint);
			map.put("ModuleLost", pushAlarmPoint);
		}
		return map;
	}
	
	/**
	 * emType 2 is split by emSenseMethod: 1 gives 4, 3 gives 6 and 6 gives 7, while any other
	 * method, including 5, stays 0. emType 5 gives 5, emType 3 gives 3, and any other emType gives
	 * 0. Example: emType 2 with method 3 gives 6, named by the curtain sensor string.
	 */
	private static int getRealType(NET_CODEID_INFO codeId) {
		int type = 0;
		Log.i("info", "codeid.emType=" + codeId.emType
				+ ",codeid.emSenseMethod=" + codeId.emSenseMethod);
		if (codeId.emType == 2) {
			if (codeId.emSenseMethod == 1) { // 当redtype为1时，为门磁
				type = 4;
			} else if (codeId.emSenseMethod != 5) {
				if (codeId.emSenseMethod == 3) { // 当redtype为3时，为窗帘红外感应器
					type = 6;
				} else if (codeId.emSenseMethod == 6) {
					type = 7;
				}
			}
		} else if (codeId.emType == 5) {
			type = 5;
		} else if (codeId.emType == 3) {
			type = 3;
		}
		return type;
	}
	
	public static void sendUpdateBoxMsg(Context context) {
		// The broadcast carries no extras; receivers only learn that box info changed.
		Intent intent = new Intent();  
		intent.setAction(ACTION_UPDATE_ALARMBOX_INFO);    
		context.sendBroadcast(intent);
	}
	
	/**
	 * Overwrites each child part's modeState with the copy stored in the database, found by its
	 * serial. The lookup must return a part for every serial, since its result is dereferenced
	 * directly.
	 */
	public static void getHomeConfig(SharedPreferences sp, AlarmBoxDevice device) {
		if (device != null) {
			ArrayList<AlarmPart> alarmParts = device.getChildDevices();
			if (alarmParts == null || alarmParts.size() == 0) {
				return;
			}
			for (AlarmPart alarmPart : alarmParts) {
				// get from DB
				AlarmPart savedAlarmPoint = AlarmPartManager
						.instance().getAlarmPartByPartSn(
								alarmPart.getSnName());
				alarmPart.setModeState(savedAlarmPoint.getModeState());
			}
			device.setChildDevices(alarmParts);
		}
	}
	
	/**
	 * Same database reload as getHomeConfig, done unconditionally.
	 */
	public static void getOutsideConfig(SharedPreferences sp, AlarmBoxDevice device) {
		if (device != null) {
			ArrayList<AlarmPart> alarmParts = device.getChildDevices();
			if (alarmParts == null || alarmParts.size() == 0) {
				return;
			}
			for (AlarmPart alarmPart : alarmParts) {
				// get from DB
				AlarmPart savedAlarmPoint = AlarmPartManager
						.instance().getAlarmPartByPartSn(
								alarmPart.getSnName());
				alarmPart.setModeState(savedAlarmPoint.getModeState());
			}
			device.setChildDevices(alarmParts);
		}
	}
	
	/**
	 * Reloads mode states from the database only when a custom configuration was saved for this
	 * box's IP.
	 */
	public static void getCustomConfig(SharedPreferences sp, AlarmBoxDevice device) {
		if (device != null) {
			ArrayList<AlarmPart> alarmParts = device.getChildDevices();
			if (alarmParts == null || alarmParts.size() == 0) {
				return;
			}
			if(AlarmBoxHelper.hasModeConfig(sp, device, AlarmBoxMode.CUSTOM)) {
				for (AlarmPart alarmPart : alarmParts) {
					// get from DB
					AlarmPart savedAlarmPoint = AlarmPartManager
							.instance().getAlarmPartByPartSn(
									alarmPart.getSnName());
					alarmPart.setModeState(savedAlarmPoint.getModeState());
				}
				device.setChildDevices(alarmParts);
			}
		}
	}
	
	/**
	 * With collapse true, the triangle row sits at the top and the 50 dp body below it. Otherwise
	 * the body sits on top and the triangle, showing the down drawable, below it. The triangle
	 * view must be a LinearLayout whose first child is an ImageView.
	 */
	public static void switchBackGround(Context context, View holder, boolean collapse) {
		View bodyLayout = holder
				.findViewById(R.id.body);
		View triangle = holder.findViewById(R.id.triangle);
		ImageView view = (ImageView) ((LinearLayout) triangle)
				.getChildAt(0);
		RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,  UIUtility.dip2px(context, 50));
		RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (collapse) {
			layout2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layout1.addRule(RelativeLayout.BELOW, R.id.triangle);
			view.setBackgroundResource(R.drawable.devicemanager_triangle);
		} else {
			layout1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layout2.addRule(RelativeLayout.BELOW, R.id.body);
			view.setBackgroundResource(R.drawable.devicemanager_triangle_down);
		}
		bodyLayout.setLayoutParams(layout1);
		triangle.setLayoutParams(layout2);
	}
	
	/**
	 * Returns the input unchanged when it is null or has no colon. Edge cases: ":x" gives "", and
	 * ":" alone splits to an empty array, so the length check leaves it as ":".
	 */
	public static String customSn(String sn) {
		// 只使用冒号前的部分 sys11110021:12312313 ---> sys11110021
		if (sn != null && sn.contains(":")) {
			String[] strings = sn.split(":");
			if (strings.length > 0) {
				sn = strings[0];
			}
		}
		return sn;
	}
}
