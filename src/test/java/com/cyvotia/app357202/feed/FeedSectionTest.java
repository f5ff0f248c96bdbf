/*
 * Tests the feed sections on the main screen. It covers refresh from the drawer icon or the menu,
 * trimming stored entries on the next start, and Atom and RSS parsing. It also covers the error
 * view for bad, missing, oversized or offline feeds. Feeds are swapped by serving new text on the
 * backend, and each refresh is awaited by polling the list's texts. Stored entries are looked up
 * with FeedLoader.findEntityByUrl, which is how the trimming test sees what survived.
 */
package com.cyvotia.app357202.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedSectionTest extends AppTestBase {

	/** Serves a news feed that adds one entry and drops four, and refreshes. */
	private void refreshWithAFerryEntry(final Activity main) {
		backend.serve("/feeds/news.rss", rss("Ferry timetable", "Harbour festival opens"));
		tapRefreshIcon(main);
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return texts(main.findViewById(R.id.feedview)).contains("Ferry timetable");
			}
		}, 10000);
	}

	/** Touches the middle of the drawer's refresh icon, as a finger does. */
	private static void tapRefreshIcon(Activity main) {
		// Idling 100 ms lets pending layout run before the icon's on-screen rectangle is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Rect icon = new Rect();
		main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(icon);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0);
		// Fails unless the drawer consumes a down event at the icon's centre.
		assertTrue(main.findViewById(R.id.slider).dispatchTouchEvent(down));
	}

	@Test
	public void refreshShowsNewEntriesAndHidesDroppedOnes() {
		final Activity main = launchMain();
		refreshWithAFerryEntry(main);
		// The dropped interview entry must vanish while the drawer title still names the section.
		assertFalse(texts(main.findViewById(R.id.feedview)).contains("Mayor's interview"));
		assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());

		backend.serve("/feeds/news.rss", rss("Ferry timetable", "Tide tables"));
		// The menu refresh must pick up a changed feed just as the drawer icon does.
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return texts(main.findViewById(R.id.feedview)).contains("Tide tables");
			}
		}, 10000);
	}

	@Test
	public void nextStartTrimsTheOldestReadEntriesPastMaxEntries() throws Exception {
		Activity main = launchMain();
		refreshWithAFerryEntry(main);
		assertNotNull(FeedLoader.findEntityByUrl("http://127.0.0.1:18357/news/market"));
		closeAll();
		// With max.entries at 2 the next start must remove the market and bridge entries, while
		// interview, festival and the ferry entry stay.
		setProperty("max.entries", "2");
		launchMain();
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// findEntityByUrl can throw a checked exception, which getAsBoolean cannot, so it
				// is rethrown as an AssertionError.
				try {
					return FeedLoader.findEntityByUrl("http://127.0.0.1:18357/news/market") == null;
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		}, 10000);
		assertNull(FeedLoader.findEntityByUrl("http://127.0.0.1:18357/news/bridge"));
		assertNotNull(FeedLoader.findEntityByUrl("http://127.0.0.1:18357/news/interview"));
		assertNotNull(FeedLoader.findEntityByUrl("http://127.0.0.1:18357/news/festival"));
		assertNotNull(FeedLoader.findEntityByUrl("http://127.0.0.1:18357/news/Ferry-timetable"));
	}

	@Test
	public void atomFeedIsListedWithItsDatesAndLinks() throws Exception {
		Activity main = launchMain();
		openSection(main, "Blog");
		assertEquals(R.id.feedview, shown(main));
		List<String> texts = texts(main.findViewById(R.id.feedview));
		assertTrue(texts.contains("How the app works"));
		// The Atom date is expected in local time in the list's dd MMM yyyy h:mm a format, so the
		// expected text is built the same way.
		assertTrue(texts.contains(new SimpleDateFormat("dd MMM yyyy h:mm a").format(Date.from(Instant.parse("2026-06-03T07:00:00Z")))));
		assertEquals("http://127.0.0.1:18357/blog/how", FeedLoader.findEntityByUrl("http://127.0.0.1:18357/blog/how").getLink());
	}

	@Test
	public void anRssItemWithoutATitleIsListedByItsDescription() {
		// An RSS item with a link and a description but no title.
		backend.serve("/feeds/news.rss", "<rss><channel><title>News</title><link>http://127.0.0.1:18357/news/</link><item>"
				+ "<link>http://127.0.0.1:18357/news/notice</link><description>Roads close at noon.</description></item></channel></rss>");
		assertTrue(texts(launchMain().findViewById(R.id.feedview)).contains("Roads close at noon."));
	}

	@Test
	public void feedThatDoesNotParseShowsTheErrorView() {
		Activity main = launchMain();
		// The Atom feed is replaced with plain text before its section is first opened.
		backend.serve("/feeds/blog.atom", "this is not a feed");
		openSection(main, "Blog");
		assertEquals(R.id.errorview, shown(main));
		assertEquals(main.getString(R.string.RESULT_FAIL_BAD_FEED), ((TextView) main.findViewById(R.id.error_text)).getText().toString());
	}

	@Test
	public void feedsTheServerLacksDoNotHoldUpLaterDownloads() throws Exception {
		// Blog is pointed at a path the backend lacks; it must fail both times it is opened, and
		// the later News refresh must still take under 5000 ms.
		serveConfig("/feeds/blog.atom", "/feeds/missing.atom");
		Activity main = launchMain();
		for (int i = 0; i < 2; i++) {
			openSection(main, "Blog");
			assertEquals(R.id.errorview, shown(main));
			openSection(main, "News");
		}
		long start = System.currentTimeMillis();
		refreshWithAFerryEntry(main);
		assertTrue(System.currentTimeMillis() - start < 5000);
	}

	@Test
	public void feedsOverTheSizeCapDoNotHoldUpLaterDownloads() throws Exception {
		// A 1500-byte cap makes the opening section fail at start; after a menu refresh, opening
		// Photos must still take under 5000 ms.
		setProperty("feed.provider.maxDataSizeBytes", "1500");
		Activity main = launchMain();
		assertEquals(R.id.errorview, shown(main));
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		waitForSection(main);
		long start = System.currentTimeMillis();
		openSection(main, "Photos");
		assertEquals(R.id.albumview, shown(main));
		assertTrue(System.currentTimeMillis() - start < 5000);
	}

	@Test
	public void offlineShowsNoInternet() {
		Activity main = launchMain();
		// Clearing the active network makes the app see no connection; the section shows the
		// message, and a refresh shows it again as a dialog.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		openSection(main, "Blog");
		assertEquals(R.id.errorview, shown(main));
		assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
