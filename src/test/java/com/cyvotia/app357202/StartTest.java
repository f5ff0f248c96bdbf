/*
 * Checks the cold start end to end: the launcher intent reaches MainActivity, and MainActivity
 * shows the home feed list with the backend's stub entries.
 */
package com.cyvotia.app357202;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app357202.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void launcherReachesMainShowingTheHomeFeed() {
		Activity main = launchMain();
		assertEquals(MainActivity.class, main.getClass());
		assertEquals(R.id.feedview, shown(main));
		List<String> texts = texts(main.findViewById(R.id.feedview));
		// Passing texts as the message shows what was on screen if the title is missing.
		assertTrue(texts.toString(), texts.contains("Harbour festival opens"));
		assertTrue(texts.contains("Ana Ruiz"));
		// The stub home feed is expected to give exactly five rows.
		assertEquals(5, ((ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());
	}
}
