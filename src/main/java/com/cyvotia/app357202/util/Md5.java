/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if MD5 is
 * unavailable.
 */
package com.cyvotia.app357202.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app357202.log2.ErrorReporter;

public final class Md5 {

	public static final String md5Hex(String string) {
		String md5hex = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(string.getBytes());
			byte[] b = md5.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				// Masking with 0xFF makes the byte unsigned, and one-digit values get a leading
				// zero: byte 0x0A gives a, then 0a.
				String c = Integer.toHexString(b[i] & 0xFF);
				if (c.length() == 1) {
					sb.append("0");
				}
				sb.append(c);
			}
			md5hex = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
		return md5hex;
	}
}
