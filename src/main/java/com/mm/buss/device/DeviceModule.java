/*
 * Moves device lists through QR code text. creatQRCodeString turns devices into a JSON array,
 * compresses its UTF-8 bytes and Base64-encodes the result. Both parse methods reverse those steps
 * and add each device not already stored, with one default-named channel, through the shared
 * DeviceManager, DBHelper and ChannelManager instances. Exceptions are printed and swallowed, so
 * devices added before a failure stay added and a partial result is returned.
 * parseQRResultWithExists also reports the stored IDs of devices already present.
 */
package com.mm.buss.device;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.oem.OEMMoudle;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.utility.Base64;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModule {

	private DeviceModule() {
	}

	private static DeviceModule mModule = null;

	public static DeviceModule instance() {
		if (mModule == null) {
			mModule = new DeviceModule();
		}
		return mModule;
	}

	public String creatQRCodeString(List<Device> deviceList) {
		String qrData = null;
		// An empty list gives null, the same value as an encoding failure.
		if (deviceList.isEmpty()) {
			return null;
		}

		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < deviceList.size(); i++) {
				JSONObject json = StringUtility.deviceToJsonObject(deviceList.get(i));
				// Devices that convert to null are skipped; the JSON index still follows the list
				// position.
				if (json != null) {
					jsonArray.put(i, json);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String oldStr = jsonArray.toString();
		LogHelper.d("zip", "压缩前的数据:" + oldStr + ",长度：" + oldStr.getBytes().length, null);
		try {
			// The order is JSON text, then UTF-8 bytes, then compress, then Base64; the parse
			// methods undo these steps in reverse.
			qrData = Base64.encode(StringUtility.compress(oldStr.getBytes("utf-8")));
			LogHelper.d("zip", "压缩后的数据：" + qrData + ",长度：" + qrData.getBytes().length, null);
			// Encoded size over raw size: for example, 1000 raw bytes encoded to 400 bytes logs
			// 40.0%.
			LogHelper.d("zip", "压缩率：" + 1.0 * qrData.getBytes().length / oldStr.getBytes().length * 100 + "%", null);
		} catch (Exception e) {
			e.printStackTrace();
			// Any compression or encoding failure yields null.
			qrData = null;
		}

		return qrData;
	}

	public List<Integer> parseQRResult(String strResult) {
		List<Integer> devIdList = new ArrayList<Integer>();
		try {

			LogHelper.d("zip", "解压缩前的数据:" + strResult + ",长度：" + strResult.getBytes().length, null);

			byte[] decompressBytes = StringUtility.decompress(Base64.decode(strResult));
			strResult = new String(decompressBytes, "utf-8");
			LogHelper.d("zip", "解压缩后的数据:" + strResult + ",长度：" + strResult.getBytes().length, null);
			JSONArray result = new JSONArray(strResult);

			for (int i = 0; i < result.length(); i++) {
				Device dev = StringUtility.jsonToDevice(result.getJSONObject(i), 0);
				// A device that matches a stored one by name, ip and port (with the trailing 0
				// argument) is skipped and adds no ID.
				if (!DeviceManager.instance().isDevExist(dev.getDeviceName(), dev.getIp(), String.valueOf(dev.getPort()),
						0)) {
					// Channel count 1 matches the single channel inserted below.
					dev.setChannelCount(1);
					DeviceManager.instance().addDevice(dev);
					// Read just after addDevice, the devices sequence is taken as the new row's
					// ID. If it is -1, no channel is inserted, but -1 is still added to the list.
					int devId = DBHelper.instance().getSequence("devices");
					if (devId != -1) {
						ChannelManager.instance().insertChannelsByDid(devId, 1, OEMMoudle.instance().getDefaultChnName());
					}
					devIdList.add(devId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return devIdList;
	}
	
	public HashMap<Integer, List<Integer>> parseQRResultWithExists(String strResult) {
		HashMap<Integer, List<Integer>> resultMap = new HashMap<>();
		/**
		 * ID为0时，代表不存在的设备
		 * ID为-1时，代表存在的设备
		 */
		List<Integer> devIdList = new ArrayList<Integer>();
		List<Integer> existIdList = new ArrayList<>();
		// Both lists go into the map before parsing, so they are present even if parsing fails
		// early.
		resultMap.put(0, devIdList);
		resultMap.put(-1, existIdList);
		
		try {

			LogHelper.d("zip", "解压缩前的数据:" + strResult + ",长度：" + strResult.getBytes().length, null);

			byte[] decompressBytes = StringUtility.decompress(Base64.decode(strResult));
			strResult = new String(decompressBytes, "utf-8");
			LogHelper.d("zip", "解压缩后的数据:" + strResult + ",长度：" + strResult.getBytes().length, null);
			JSONArray result = new JSONArray(strResult);

			for (int i = 0; i < result.length(); i++) {
				Device dev = StringUtility.jsonToDevice(result.getJSONObject(i), 0);
				if (DeviceManager.instance().isDevExist(dev.getDeviceName(), dev.getIp(), String.valueOf(dev.getPort()),
						0)) {
					// The ID is the stored record's, found by the same name or ip and port match.
					for (Device stored : DeviceManager.instance().getAllDevice(0)) {
						if (dev.getDeviceName().equals(stored.getDeviceName())
								|| (dev.getIp().equals(stored.getIp()) && dev.getPort().equals(stored.getPort()))) {
							// If no stored device matches, this entry adds nothing to either list.
							existIdList.add(stored.getId());
							break;
						}
					}
				}else{
					dev.setChannelCount(1);
					DeviceManager.instance().addDevice(dev);
					// Must follow addDevice so the sequence reflects the row just inserted. A -1
					// skips the channel insert but still lands in the new-device list.
					int devId = DBHelper.instance().getSequence("devices");
					if (devId != -1) {
						ChannelManager.instance().insertChannelsByDid(devId, 1, OEMMoudle.instance().getDefaultChnName());
					}
					devIdList.add(devId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultMap;
	}
}
