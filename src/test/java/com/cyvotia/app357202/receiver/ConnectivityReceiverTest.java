/*
 * Checks that airplane mode, as seen by the connectivity monitor, keeps image fetches off the
 * network until it is turned off. airplaneMode writes the setting, broadcasts the change and runs
 * the main looper, so the receiver has handled the change before the test reads the monitor's
 * state. With airplane mode on, opening Photos must bring the harbour image's cache entry to the
 * expected result with no request for the image reaching the backend.
 */
package com.cyvotia.app357202.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.cache.CacheSource;
import com.cyvotia.app357202.cache.loader.Loadable;
import com.cyvotia.app357202.log.NetworkState;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest extends AppTestBase {

	private void airplaneMode(boolean on) {
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		// Without idling, the broadcast could still sit in the queue, and getState would read the
		// old state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void airplaneModeStopsImageFetchesUntilItIsOff() {
		Activity main = launchMain();
		airplaneMode(true);
		assertEquals(NetworkState.AIRPLANE_MODE, ComponentManager.getInstance().getConnectivityMonitor().getState());
		openSection(main, "Photos");
		final CacheSource harbour = ComponentManager.getInstance().getImageCache().getImageCache().get("http://127.0.0.1:18357/images/harbour.png");
		waitUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Polls the entry's result until it equals the value the test expects, within
				// waitUntil's limit of 10000.
				return ((Loadable) harbour).getResult() == 268439824;
			}
		}, 10000);
		// No request for that image path reached the backend.
		assertEquals(0, requests("/images/harbour.png"));

		airplaneMode(false);
		assertEquals(NetworkState.CONNECTED, ComponentManager.getInstance().getConnectivityMonitor().getState());
	}
}
