/*
 * Defines integer result codes that combine a SUCCESS or FAIL flag bit with a small detail value,
 * and maps them to readable text. Two tables are filled once at class load: one from failure codes
 * to string resource ids, one from every code to its constant name. getMessage prefers the
 * localized resource string and falls back to the name, so success codes, which have no resource
 * entry, come back as their names.
 */
package com.cyvotia.app357202.cache;

import android.content.Context;

import com.cyvotia.app357202.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Result status codes with their names and localized messages.
 */
public final class ResultMessages {
	/**
	 * Flag bits sit far above the detail values, so a code can be tested with code & SUCCESS or
	 * code & FAIL; for example RESULT_FAIL_IO_ERROR is 0x10000000 | 17 = 0x10000011.
	 */
	public final static int SUCCESS = 0x01000000;
	public final static int FAIL = 0x10000000;
	public final static int RESULT_SUCCESS = SUCCESS | 1;
	public final static int RESULT_SUCCESS_CACHE = SUCCESS | 16;
	public final static int RESULT_SUCCESS_FILE = SUCCESS | 17;
	public final static int RESULT_FAIL_NOT_FOUND = FAIL | 1;
	public final static int RESULT_FAIL_OUT_OF_MEMORY = FAIL | 16;
	public final static int RESULT_FAIL_IO_ERROR = FAIL | 17;
	public final static int RESULT_FAIL_UNKNOWN = FAIL | 256;
	public final static int RESULT_FAIL_NO_PROVIDER = FAIL | 257;
	public final static int RESULT_FAIL_DATA_TOO_LARGE = FAIL | 4112;
	public final static int RESULT_FAIL_INTERNAL_ERROR = FAIL | 4113;
	public final static int RESULT_FAIL_TIMEOUT = FAIL | 4096;
	public final static int RESULT_FAIL_INVALID_URL = FAIL | 4097;
	public final static int RESULT_FAIL_BAD_FEED = FAIL | 273;
	public final static int RESULT_FAIL_NO_CONNECTION = FAIL | 4368;
	/**
	 * This value includes the SUCCESS bit, since 0x01111111 & 0x01000000 is non-zero.
	 */
	public final static int RESULT_NEW = 0x01111111;
	
	/**
	 * Keys are Integer codes boxed on put; values are string resource ids, entered only for
	 * failure codes.
	 */
	private final static Map resourceIds;
	private static Map codeNames;
	
	static {
		resourceIds = new TreeMap();
		resourceIds.put(RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND);
		resourceIds.put(RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY);
		resourceIds.put(RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR);
		resourceIds.put(RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN);
		resourceIds.put(RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT);
		resourceIds.put(RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL);
		resourceIds.put(RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER);
		resourceIds.put(RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE);
		resourceIds.put(RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR);
		resourceIds.put(RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED);
		resourceIds.put(RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION);
		
		codeNames = new TreeMap();
		codeNames.put(FAIL, "FAIL");
		codeNames.put(SUCCESS, "SUCCESS");
		codeNames.put(RESULT_NEW, "RESULT_NEW");
		codeNames.put(RESULT_SUCCESS, "RESULT_SUCCESS");
		codeNames.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
		codeNames.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
		codeNames.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
		codeNames.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
		codeNames.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
		codeNames.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
		codeNames.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
		codeNames.put(RESULT_FAIL_DATA_TOO_LARGE,"RESULT_FAIL_DATA_TOO_LARGE");
		codeNames.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
		codeNames.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
		codeNames.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
		codeNames.put(RESULT_FAIL_BAD_FEED,"RESULT_FAIL_BAD_FEED");
		codeNames.put(RESULT_FAIL_NO_CONNECTION,"RESULT_FAIL_NO_CONNECTION");
	}
	
	/**
	 * Returns null for a code with no entry, such as a bare detail value like 5.
	 */
	public final static String nameOf(int key) {
		return (String) codeNames.get(key);
	}
	
	/**
	 * Example: RESULT_FAIL_TIMEOUT resolves through its resource id to a localized string,
	 * RESULT_SUCCESS has no resource and yields "RESULT_SUCCESS", and an unknown code yields null.
	 */
	public final static String getMessage(Context context, int resultCode) {
		return resourceIds.get(Integer.valueOf(resultCode)) != null 
		? context.getString(((Integer) resourceIds.get(Integer.valueOf(resultCode))).intValue())
		: nameOf(resultCode);
	}
}
