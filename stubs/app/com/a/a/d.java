/*
 * Stand-in for the analytics SDK class com.a.a.d (Flurry), a service that is not rebuilt: it
 * logs each session start, session end and error report under the tag "Flurry".
 */
package com.a.a;

import android.content.Context;
import android.util.Log;

public final class d {
	public static void a(Context context, String sessionKey) {
		Log.i("Flurry", "session start " + sessionKey);
	}

	public static void a(Context context) {
		Log.i("Flurry", "session end");
	}

	public static void a(String errorId, String message, String errorClass) {
		Log.i("Flurry", "error " + errorId + " " + errorClass);
	}
}
