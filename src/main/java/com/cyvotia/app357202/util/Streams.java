/*
 * Reads a stream line by line in the given encoding, into one string or into an array of lines. A
 * newline is added back after every line, the last one included, because readLine strips line
 * endings. For example, a\r\nb becomes a\nb\n. Neither method closes the stream.
 */
package com.cyvotia.app357202.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class Streams {

	public static final String readString(InputStream is, String encoding)
			throws IOException {
		// A null stream gives an empty string here, but readLines returns null.
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, encoding));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			return sb.toString();
		}
		return "";
	}

	public static final String[] readLines(InputStream is, String encoding)
			throws IOException {
		if (is != null) {
			List<String> lines = new LinkedList<String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, encoding));
			String line = null;
			while ((line = reader.readLine()) != null) {
				lines.add(line + "\n");
			}
			return lines.toArray(new String[lines.size()]);
		}
		return null;
	}

}
