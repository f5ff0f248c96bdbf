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

	@Test
	public void theLiveConfigIsShownKeptAndReusedWhileYoung() throws Exception {
		serveConfig("\"name\": \"Blog\"", "\"name\": \"Diary\"");
		assertEquals("Diary", secondSection(launchMain()));
		File kept = new File(app.getFilesDir(), "config.json");
		assertTrue(new String(Files.readAllBytes(kept.toPath()), "UTF-8").contains("Diary"));
		closeAll();

		serveConfig("\"name\": \"Blog\"", "\"name\": \"Journal\"");
		assertEquals("Diary", secondSection(launchMain()));
		assertEquals(1, requests(Backend.CONFIG_PATH));
	}

	@Test
	public void aFailedDownloadFallsBackToTheAsset() throws Exception {
		serveConfig("\"name\": \"Blog\"", "\"name\": \"Diary\"");
		setProperty("config.url.root", "/missing/?build=");
		assertEquals("Blog", secondSection(launchMain()));
		assertTrue(requests("/missing/?build=7") > 0);
	}
}
