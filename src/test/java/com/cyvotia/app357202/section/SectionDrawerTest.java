/*
 * Checks the main activity's section drawer and the back-button history it keeps. The first case
 * opens the drawer from the menu, lets delayed work run, and reads each row's name and icon
 * through the list's adapter. The second case opens Blog and then Photos, then walks back. Each
 * back shows the previous section's feed view until the starting section, and one more back
 * finishes the activity.
 */
package com.cyvotia.app357202.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionDrawerTest extends AppTestBase {

	@Test
	public void menuOpensTheDrawerListingEverySectionWithItsIcon() {
		Activity main = launchMain();
		shadowOf(main).clickMenuItem(R.id.mnu_sections);
		// Runs the main-looper work due within the next two seconds before the drawer's state is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
		ListView list = (ListView) main.findViewById(R.id.section_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// With a null convertView, getView builds a fresh row for each position, apart from
			// whatever is on screen.
			android.view.View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.sectionName)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
		}
		assertEquals("[News, Blog, Photos, Guide, Contact]", names.toString());
	}

	@Test
	public void tapsOpenSectionsAndBackWalksTheHistory() {
		Activity main = launchMain();
		openSection(main, "Blog");
		openSection(main, "Photos");
		assertEquals(R.id.albumview, shown(main));
		TextView title = (TextView) main.findViewById(R.id.slider_text);
		assertEquals("Photos", title.getText().toString());

		main.onBackPressed();
		waitForSection(main);
		assertEquals(R.id.feedview, shown(main));
		assertTrue(texts(main.findViewById(R.id.feedview)).contains("Welcome to the blog"));
		main.onBackPressed();
		waitForSection(main);
		// The second back returns to the section shown at launch, whose feed lists "Harbour
		// festival opens".
		assertTrue(texts(main.findViewById(R.id.feedview)).contains("Harbour festival opens"));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// With no history left, back finishes the activity.
		assertTrue(main.isFinishing());
	}
}
