/*
 * Checks the app's session logging and its Flurry calls against the test backend. A launch should
 * send one signed session query to the backend and then delete its session_ file. A request that
 * fails leaves the file behind, and with session.enabled set to false that leftover file goes away
 * without any new request. The Flurry case reads the Flurry log tag to see that the session start
 * comes first, that ErrorReporter.report reaches it, and that the session end comes last once
 * everything is closed.
 */
package com.cyvotia.app357202.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.log2.ErrorReporter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppTestBase {

	/**
	 * Counts the files in the app's files folder whose names start with "session_"; every wait and
	 * assertion on session files below compares this number, so other files there are ignored.
	 */
	private int sessionFiles() {
		return app.getFilesDir().list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.startsWith("session_");
			}
		}).length;
	}

	private void waitForSessionFiles(final int count) {
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return sessionFiles() == count;
			}
		}, 10000);
	}

	@Test
	public void aStartSendsItsSessionAndDeletesItsFile() {
		launchMain();
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return backend.sessions.size() == 1;
			}
		}, 10000);
		// Only the fixed leading fields are compared; whatever follows "k=" is not checked here.
		assertTrue(backend.sessions.get(0).startsWith("udid=device-1&app=357202&build=7&k="));
		waitForSessionFiles(0);
	}

	@Test
	public void aFailedSessionStaysOnDiskAndSessionsOffSendNothing() throws Exception {
		setProperty("session.url.root", "/missing");
		launchMain();
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return requests("/missing") == 1;
			}
		}, 10000);
		// Seeing the one request does not show the app is done with the file, so the test pauses
		// before counting it.
		Thread.sleep(200);
		assertEquals(1, sessionFiles());
		closeAll();

		setProperty("session.enabled", "false");
		launchMain();
		// Now the file count falls to 0 while the count of requests to /missing stays at 1, so the
		// leftover session was dropped without being sent.
		waitForSessionFiles(0);
		assertEquals(1, requests("/missing"));
		assertEquals(0, backend.sessions.size());
	}

	@Test
	public void flurrySessionsFollowTheScreenAndErrorsReachIt() {
		launchMain();
		ErrorReporter.report(new IllegalStateException("boom"));
		closeAll();
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Flurry"))
			logged.add(item.msg);
		assertEquals("session start app357202", logged.get(0));
		// The error line carries the exception's message and its simple class name.
		assertTrue(logged.contains("error boom IllegalStateException"));
		assertEquals("session end", logged.get(logged.size() - 1));
	}
}
