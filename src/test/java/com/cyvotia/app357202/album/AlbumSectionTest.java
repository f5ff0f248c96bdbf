/*
 * Tests the photo album section: the thumbnail grid filled from the album feed, and the image page
 * a tap opens. Helpers find an entry's grid position by title, tap it, and wait for the image
 * page's ViewFlipper to leave child 0. The tests then read child 1 as the loaded image and child 2
 * as the error view.
 */
package com.cyvotia.app357202.album;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.AlbumImageActivity;
import com.cyvotia.app357202.feed.FeedAdapter;
import com.cyvotia.app357202.feed.components.Entity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumSectionTest extends AppTestBase {

	/**
	 * Walks the adapter's entries until a title matches; there is no bound check, so the title
	 * must be present.
	 */
	private static int position(GridView grid, String title) {
		int position = 0;
		while (!title.equals(((Entity) ((FeedAdapter) grid.getAdapter()).getEntries().get(position)).getTitle()))
			position++;
		return position;
	}

	private Activity tap(Activity main, String title) {
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		int position = position(grid, title);
		// performItemClick needs a view, so one is built from the adapter; the position is also
		// passed as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Activity image = next(main, 1000);
		assertEquals(AlbumImageActivity.class, image.getClass());
		final ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		// Child 0 is left once the image download has ended either way.
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return flipper.getDisplayedChild() != 0;
			}
		}, 10000);
		return image;
	}

	@Test
	public void thumbnailsFillTheGridAndATapShowsTheImage() {
		Activity main = launchMain();
		openSection(main, "Photos");
		assertEquals(R.id.albumview, shown(main));
		final GridView grid = (GridView) main.findViewById(R.id.albumview);
		assertEquals(3, grid.getAdapter().getCount());
		final int harbour = position(grid, "Harbour at dawn");
		// The thumbnail is polled by building fresh item views until one has a drawable, since
		// images load after the grid is filled.
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ((ImageView) grid.getAdapter().getView(harbour, null, grid)).getDrawable() != null;
			}
		}, 10000);

		Activity image = tap(main, "Old bridge");
		assertEquals(1, ((ViewFlipper) image.findViewById(R.id.album_content_flipper)).getDisplayedChild());
		assertEquals("Old bridge", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
		// The shown image must have an intrinsic width of 160, that of the served picture.
		assertEquals(160, ((ImageView) image.findViewById(R.id.album_image)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void anImageTheServerLacksShowsTheErrorView() {
		Activity main = launchMain();
		openSection(main, "Photos");
		Activity image = tap(main, "Lost picture");
		// Child 2 is shown when the server has no such image.
		assertEquals(2, ((ViewFlipper) image.findViewById(R.id.album_content_flipper)).getDisplayedChild());
	}
}
