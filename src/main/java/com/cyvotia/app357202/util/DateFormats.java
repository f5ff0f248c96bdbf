/*
 * Holds shared date patterns for HTTP dates, Atom timestamps and short display times.
 * SimpleDateFormat instances are not synchronized, so threads sharing these fields need outside
 * locking.
 */
package com.cyvotia.app357202.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
	
	public static final DateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	
	/**
	 * RFC 3339 timestamps of Atom feeds, such as 2026-06-03T07:00:00Z or 2026-06-03T09:00:00+02:00.
	 */
	public static final DateFormat atomDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH);
	
	/**
	 * With no Locale given, these formats use the default locale for month names and AM/PM
	 * markers.
	 */
	public static final DateFormat shortDateTime = new SimpleDateFormat(
			"dd MMM yyyy h:mm a");

	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	private static DateFormat monthDayTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
}
