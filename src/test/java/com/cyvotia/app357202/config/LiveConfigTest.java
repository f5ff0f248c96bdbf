/*
 * Tests the config downloaded at start. Its sections are shown, and a good copy is kept as
 * config.json in the files directory. A kept copy that is still young is reused without a new
 * download. A failed or incomplete download falls back to the bundled asset. The second section's
 * name tells which config the screen actually used.
 */
package com.cyvotia.app357202.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;

import backend.Backend;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveConfigTest extends AppTestBase {

	private static String secondSection(Activity main) {
		ListView list = (ListView) main.findViewById(R.id.section_list);
		return ((ModuleInfo) list.getAdapter().getItem(1)).getName();
	}

	private File kept() {
		return new File(app.getFilesDir(), "config.json");
	}

	private String keptText() throws Exception {
		return new String(Files.readAllBytes(kept().toPath()), "UTF-8");
	}

	@Test
	public void theLiveConfigIsShownKeptAndReusedWhileYoung() throws Exception {
		serveConfig("\"name\": \"Blog\"", "\"name\": \"Diary\"");
		assertEquals("Diary", secondSection(launchMain()));
		assertTrue(keptText().contains("Diary"));
		closeAll();

		// The kept file is backdated 30 minutes from a time rounded down to whole seconds, as file
		// times may keep only seconds; it must still count as young. So the Journal config is
		// never fetched, only one request is made, and the date stays as set.
		long halfLife = System.currentTimeMillis() / 1000 * 1000 - 30 * 60000;
		kept().setLastModified(halfLife);
		serveConfig("\"name\": \"Blog\"", "\"name\": \"Journal\"");
		assertEquals("Diary", secondSection(launchMain()));
		assertEquals(1, requests(Backend.CONFIG_PATH));
		assertEquals(halfLife, kept().lastModified());
	}

	@Test
	public void aFailedDownloadFallsBackToTheAssetAndKeepsTheLastLiveConfig() throws Exception {
		serveConfig("\"name\": \"Blog\"", "\"name\": \"Diary\"");
		launchMain();
		closeAll();
		// Backdated two hours so the kept copy is stale, then pointed at a path the backend lacks;
		// the asset's Blog is shown while the kept Diary copy stays on disk.
		kept().setLastModified(System.currentTimeMillis() - 2 * 3600000);
		setProperty("config.url.root", "/missing/?build=");
		assertEquals("Blog", secondSection(launchMain()));
		assertTrue(requests("/missing/?build=7") > 0);
		assertTrue(keptText().contains("Diary"));
	}

	@Test
	public void anIncompleteLiveConfigIsNotKept() throws Exception {
		// With its build key renamed the download is rejected and not kept, so the next start
		// fetches again and shows Diary.
		serveConfig("\"build\"", "\"draft\"");
		assertEquals("Blog", secondSection(launchMain()));
		closeAll();

		serveConfig("\"name\": \"Blog\"", "\"name\": \"Diary\"");
		assertEquals("Diary", secondSection(launchMain()));
	}
}
