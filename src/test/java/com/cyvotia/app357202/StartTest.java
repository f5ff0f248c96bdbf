package com.cyvotia.app357202;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app357202.activity.MainActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void launcherReachesMainShowingTheHomeFeed() {
		final Activity main = launch();
		assertEquals(MainActivity.class, main.getClass());
		final ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return flipper.getCurrentView().getId() == R.id.feedview;
			}
		}, 10000);
		List<String> texts = texts(main.findViewById(R.id.feedview));
		assertTrue(texts.toString(), texts.contains("Harbour festival opens"));
		assertTrue(texts.contains("Ana Ruiz"));
		assertEquals(5, ((ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());
	}
}
