/*
 * Thin wrapper over android.util.Base64: encode writes one unbroken line, and decode accepts line
 * breaks and throws IllegalArgumentException on bad input.
 */
package com.mm.logic.utility;

/**
 * Base64 text of a byte array (no line breaks), as used in QR payloads and stored preferences.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
