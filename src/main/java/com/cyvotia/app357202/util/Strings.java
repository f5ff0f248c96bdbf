/*
 * isEmpty treats null and whitespace-only text as empty; isNullOrNullString also accepts the word
 * null, ignoring case and surrounding spaces.
 */
package com.cyvotia.app357202.util;

public final class Strings {

	public static final boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static final boolean isNullOrNullString(String s) {
		return !isEmpty(s)
				? s.trim().equalsIgnoreCase("null") : true;
	}

}
