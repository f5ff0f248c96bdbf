/*
 * Checks the entry page built from the backend's feeds: the HTML loaded into its WebView, the
 * share and link menu items, back navigation, and entries that leave at once for the map or an
 * outside viewer. One helper reads the last loadDataWithBaseURL call from the WebView's shadow.
 * The other registers an activity that resolves ACTION_VIEW for a url, so the link item starts an
 * intent instead of only showing a dialog. Tests that need other entries serve new feed text
 * before launching the main screen.
 */
package com.cyvotia.app357202.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class EntryPageTest extends AppTestBase {

	/** Installs an app that views the url, as a browser would. */
	private void installViewerFor(String url) {
		// A resolver for this exact view intent makes the package manager report a handler for the
		// url; its package and class names are only placeholders.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "org.example.browser";
		info.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
	}

	/**
	 * Returns the data of the page's latest loadDataWithBaseURL call, which is the whole rendered
	 * HTML.
	 */
	private static String html(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void entryPageShowsTheEntryInTheThemeWithItsStyles() throws Exception {
		Activity page = openEntry(launchMain(), "Harbour festival opens");
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL();
		// The base url is what relative references inside the entry resolve against in the
		// WebView.
		assertEquals("http://127.0.0.1:18357/news/", loaded.baseUrl);
		String html = loaded.data;
		assertTrue(html.contains("<p id='cyvotia-header-title'>Harbour festival opens</p>"));
		assertTrue(html.contains("<p id='cyvotia-header-author'>Ana Ruiz</p>"));
		// Only the opening of the date paragraph is matched, leaving the rest of that line
		// unchecked.
		assertTrue(html.contains("<p id='cyvotia-header-date'>01 Jun 2026"));
		// Besides the entry text, the page must carry the theme's colour, the geo button style,
		// uppercase text and a showmap link.
		assertTrue(html.contains("color:rgb(20,40,90)"));
		assertTrue(html.contains(".UIButton-geo"));
		assertTrue(html.contains("text-transform:uppercase"));
		assertTrue(html.contains("href='showmap://"));
		assertTrue(html.contains("Boats, music and food"));
	}

	@Test
	public void entriesWithoutContentOrWithLinksInTheirHtmlShowAsWritten() {
		// One item has no description and one carries escaped HTML with a bare address; the header
		// must still be built, and the markup must come through as written, with the address left
		// as plain text.
		backend.serve("/feeds/news.rss", "<rss><channel><title>News</title><link>http://127.0.0.1:18357/news/</link>"
				+ "<item><title>Ferry timetable</title><link>http://127.0.0.1:18357/news/ferry</link></item>"
				+ "<item><title>Tickets</title><link>http://127.0.0.1:18357/news/tickets</link><description>"
				+ "&lt;p&gt;&lt;b&gt;On sale&lt;/b&gt; at http://127.0.0.1:18357/tickets&lt;/p&gt;</description></item>"
				+ "</channel></rss>");
		Activity main = launchMain();
		assertTrue(html(openEntry(main, "Ferry timetable")).contains("<p id='cyvotia-header-title'>Ferry timetable</p>"));
		assertTrue(html(openEntry(main, "Tickets")).contains("<p><b>On sale</b> at http://127.0.0.1:18357/tickets</p>"));
	}

	@Test
	public void menuSharesTheEntryAndOpensItsLink() {
		Activity page = openEntry(launchMain(), "Harbour festival opens");
		shadowOf(page).clickMenuItem(R.id.mnu_share);
		// Sharing goes out as a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT.
		Intent send = (Intent) shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Harbour festival opens - http://127.0.0.1:18357/news/festival (shared from Cyvotia)", send.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(page).clickMenuItem(R.id.mnu_link);
		// With no app able to view the link, the item only shows a dialog ending with the address;
		// after a viewer is installed the same item starts a view intent.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(": http://127.0.0.1:18357/news/festival"));
		installViewerFor("http://127.0.0.1:18357/news/festival");
		shadowOf(page).clickMenuItem(R.id.mnu_link);
		assertEquals(Uri.parse("http://127.0.0.1:18357/news/festival"), shadowOf(page).getNextStartedActivity().getData());
	}

	@Test
	public void backReturnsToTheMainScreenStillShowingItsSection() throws Exception {
		Activity main = launchMain();
		Activity page = openEntry(main, "Harbour festival opens");
		// Back starts MainActivity and finishes the page; as MainActivity is declared singleTask,
		// the existing screen must come back still showing its feed list.
		page.onBackPressed();
		Intent back = shadowOf(page).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(page.isFinishing());
		ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		assertEquals(R.id.feedview, shown(main));
	}

	@Test
	public void locationOnlyEntryOpensTheMapAndAYouTubeLinkOpensOutside() {
		Activity main = launchMain();
		Activity page = openEntry(main, "Market square");
		// An entry with only a location goes straight to MapViewActivity, with latitude and
		// longitude passed as string extras.
		Intent map = shadowOf(page).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("43.5453", map.getStringExtra("lat"));
		assertEquals("-5.6615", map.getStringExtra("long"));

		// This entry's link is handed to an outside viewer, so one is installed first.
		installViewerFor("http://www.youtube.com/watch?v=festival2026");
		page = openEntry(main, "Festival trailer");
		assertEquals(Uri.parse("http://www.youtube.com/watch?v=festival2026"), shadowOf(page).getNextStartedActivity().getData());
	}
}
