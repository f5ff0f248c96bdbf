package com.cyvotia.app357202.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Method to convert stack traces to a string
 */
public final class StackTraces {

	/**
	 * Returns the full printed stack trace. If that fails, it falls back to the message, which may
	 * be null.
	 */
	public static final String stackTraceToString(Throwable t) {
		String text = t.getMessage();
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer, true);
        t.printStackTrace(printWriter);

        // Writer.flush declares IOException, so the catch is required even for a StringWriter.
        try {
	       	printWriter.flush();
	       	writer.flush();
	       	text = writer.toString();
		} catch(IOException ioe) {
			// ignored; the message is returned instead
		}
		return text;
	}
}
