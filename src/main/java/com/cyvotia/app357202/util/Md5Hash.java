package com.cyvotia.app357202.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app357202.log2.ErrorReporter;

/**
 * One digest is shared across calls, so hash takes the class lock. digest() resets it after each
 * hash.
 */
public final class Md5Hash {
	private static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException nsae) {
			ErrorReporter.report(nsae);
		}
	}
	
	/**
	 * Returns 32 lowercase hex digits, or the input unchanged if MD5 is unavailable.
	 */
	public static synchronized String hash(String text) {
		String hash = text;
		try {
			// Retries creating the digest if the static initializer failed.
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5");
			}
			byte[] md5digest = digest.digest(text.getBytes());
			hash = new BigInteger(1, md5digest).toString(16);
			// BigInteger drops leading zeros: a digest starting with byte 0x0f prints 31 digits
			// and is padded back to 32.
			while (hash.length() < 32) {
				hash = "0" + hash;
			}
		} catch (NoSuchAlgorithmException nsae) {
			ErrorReporter.report(nsae);
		}
		return hash;
	}
}
