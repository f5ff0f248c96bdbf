/*
 * Thin static wrappers over android.util.Base64 plus an MD5 helper. encode and decode round-trip
 * any byte array.
 */
package com.cyvotia.app357202.util;

import android.util.Base64;

/**
 * Base64 without line breaks, so encoded text never holds the separators of the stored-file
 * formats (| : , and newline). Decoding skips a trailing newline.
 */
public final class Codec {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] encodeBytes(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	public static String decodeString(String data) {
		// new String uses the platform default charset.
		return new String(decode(data));
	}

	/**
	 * 32 lowercase hex digits of the MD5 of the data.
	 */
	public static String hash(byte[] data) {
		// Hashes the text made from the bytes with the default charset, not the raw bytes
		// themselves.
		return Md5Hash.hash(new String(data));
	}
}
