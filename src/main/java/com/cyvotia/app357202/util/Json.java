/*
 * Reads the whole stream as UTF-8 text through Streams.readString and parses it as one JSON
 * object.
 */
package com.cyvotia.app357202.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class Json {

	public static final JSONObject readJson(InputStream is) throws IOException, JSONException {
		String response = Streams.readString(is, "UTF-8");
		return new JSONObject(response);
	}
}
