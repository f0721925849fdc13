/*
 * Static helpers with no shared state. The string helpers move text into and out of fixed-length
 * byte buffers and char arrays. compress and decompress are inverse gzip steps, and
 * deviceToJsonObject and jsonToDevice are inverse over the same Device.COL_* keys, except the
 * module type, which the JSON omits and the reader must supply.
 */
package com.mm.logic.utility;

import com.mm.db.Device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions between strings and the SDK's byte and char buffers, zip of QR payloads, and the
 * JSON form of a device on a device card.
 */
public class StringUtility {

	/** one char for each byte of the string in the given encoding */
	public static char[] StringToCharArray(String str, String encoding) {
		try {
			byte[] bytes = str.getBytes(encoding);
			char[] chars = new char[bytes.length];
			for (int i = 0; i < bytes.length; i++) {
				// & 0xff keeps each byte unsigned, e.g. byte -61 becomes char 195 rather than a
				// sign-extended value. An unknown encoding returns null.
				chars[i] = (char) (bytes[i] & 0xff);
			}
			return chars;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** a buffer of len bytes holding the string in the given encoding, cut or padded with 0 */
	public static byte[] StringToByteArray(String str, String encoding, int len) {
		byte[] buf = new byte[len];
		try {
			byte[] bytes = str.getBytes(encoding);
			// Example: len 4 and "abcdef" give "abcd" with no closing 0, while "ab" gives a, b, 0,
			// 0. An unknown encoding leaves the buffer all 0.
			System.arraycopy(bytes, 0, buf, 0, Math.min(bytes.length, len));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return buf;
	}

	/** the UTF-8 text of a buffer up to its first 0 byte */
	public static String byteArray2String(byte[] buf) {
		int len = 0;
		// Without a 0 byte the whole buffer is used.
		while (len < buf.length && buf[len] != 0) {
			len++;
		}
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(buf, 0, len);
		}
	}

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		// close writes the end of the gzip stream, so the bytes are read only after it.
		gzip.close();
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] data) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		// read returns -1 at the end; input that is not gzip throws IOException.
		while ((n = gzip.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		gzip.close();
		return out.toByteArray();
	}

	public static JSONObject deviceToJsonObject(Device device) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(Device.COL_ID, device.getId());
		json.put(Device.COL_DEV_NAME, device.getDeviceName());
		json.put(Device.COL_IP, device.getIp());
		json.put(Device.COL_PORT, device.getPort());
		json.put(Device.COL_USERNAME, device.getUserName());
		json.put(Device.COL_PASSWORD, device.getPassWord());
		json.put(Device.COL_DEV_TYPE, device.getDeviceType());
		json.put(Device.COL_PREVIEW_TYPE, device.getPreviewType());
		json.put(Device.COL_PLAYBACK_TYPE, device.getPlaybackType());
		return json;
	}

	/** the device of a card entry, of the given module type (Device.TYPE_*) */
	public static Device jsonToDevice(JSONObject json, int type) throws JSONException {
		Device device = new Device();
		device.setType(type);
		device.setId(json.getInt(Device.COL_ID));
		device.setDeviceName(json.getString(Device.COL_DEV_NAME));
		device.setIp(json.getString(Device.COL_IP));
		// getString also accepts a numeric port value and returns its text.
		device.setPort(json.getString(Device.COL_PORT));
		device.setUserName(json.getString(Device.COL_USERNAME));
		device.setPassWord(json.getString(Device.COL_PASSWORD));
		device.setDeviceType(json.getInt(Device.COL_DEV_TYPE));
		device.setPreviewType(json.getInt(Device.COL_PREVIEW_TYPE));
		device.setPlaybackType(json.getInt(Device.COL_PLAYBACK_TYPE));
		return device;
	}
}
