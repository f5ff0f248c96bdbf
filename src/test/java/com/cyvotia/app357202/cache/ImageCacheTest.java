/*
 * Checks the image cache's saved index and its purge rules against real files in the storage cache
 * directory. The first test waits for an album image to be cached and closes the app so the index
 * is written. It then expects the next start to load that key. The second wraps the festival
 * thumbnail's cache entry in a standalone CacheManager and tightens its time-to-live and byte cap.
 * It checks when purge drops the entry and deletes its file.
 */
package com.cyvotia.app357202.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.cache.loader.Loadable;
import com.cyvotia.app357202.image.cache.ImageCacheRef;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest extends AppTestBase {
	private static final String FESTIVAL = "http://127.0.0.1:18357/images/festival.png";
	private static final String HARBOUR = "http://127.0.0.1:18357/images/harbour.png";

	private void waitForThumbnail(Activity main) {
		final ListView list = (ListView) main.findViewById(R.id.feedview);
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.entryIcon)).getDrawable() != null;
			}
		}, 10000);
	}

	@Test
	public void theIndexSavedOnCloseIsLoadedOnTheNextStart() {
		Activity main = launchMain();
		openSection(main, "Photos");
		// The cache holds Loadable values, so isCached can be polled until the download is stored.
		final Loadable harbour = (Loadable) ComponentManager.getInstance().getImageCache().getImageCache().get(HARBOUR);
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return harbour.isCached();
			}
		}, 10000);
		// The index file is only expected to exist once closeAll has run.
		File index = new File(ComponentManager.getInstance().getStorageManager().getStorage().getCacheDir(app), "image.cache");
		closeAll();
		assertTrue(index.exists());

		launchMain();
		assertTrue(ComponentManager.getInstance().getImageCache().getImageCache().keySet().contains(HARBOUR));
	}

	@Test
	public void purgeDropsExpiredThenOverCapEntriesAndDeletesTheirFiles() throws Exception {
		waitForThumbnail(launchMain());
		ImageCacheRef ref = (ImageCacheRef) ComponentManager.getInstance().getImageCache().getImageCache().get(FESTIVAL);
		File file = ref.getFile(app);
		assertTrue(file.exists());
		// The load writes the thumbnail file last; purging before that would leave it behind.
		final File thumbnail = new File(file.getPath() + "_thumb");
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return thumbnail.exists();
			}
		}, 10000);

		// A standalone manager; its time-to-live and capacity are set explicitly before each purge
		// below.
		CacheManager cache = new CacheManager(app, 1, 0);
		cache.setTimeToLive(60000);
		cache.put(FESTIVAL, ref);
		// Within the 60000 ms time-to-live, the first purge must keep the entry.
		cache.purge();
		assertTrue(cache.keySet().contains(FESTIVAL));
		// A cap one byte below the file's length makes the entry too big, so purge must drop it
		// and delete its file.
		cache.setMaxCapacityBytes(file.length() - 1);
		cache.purge();
		assertFalse(cache.keySet().contains(FESTIVAL));
		assertFalse(file.exists());

		// Restarting downloads the file again, so the age rule is tried on a fresh file.
		closeAll();
		waitForThumbnail(launchMain());
		assertTrue(file.exists());
		// With a 1 ms time-to-live and a 5 ms sleep the entry is past its age; purge must drop it
		// and delete its file.
		cache.setMaxCapacityBytes(0);
		cache.setTimeToLive(1);
		cache.put(FESTIVAL, ref);
		Thread.sleep(5);
		cache.purge();
		assertFalse(cache.keySet().contains(FESTIVAL));
		assertFalse(file.exists());
	}
}
