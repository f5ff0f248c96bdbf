/*
 * Follows a feed entry's map link to MapViewActivity, and from there to the device's maps app.
 * DeviceGeocoder replaces Geocoder during the test, so any reverse lookup yields one address. The
 * test has the entry page's WebViewClient handle a showmap: URL and expects MapViewActivity next.
 * It checks the single pin's title and point and that the map is centred on that point, then picks
 * Find address and checks the geo: view intent built from the address.
 */
package com.cyvotia.app357202.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.webkit.WebView;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.MapViewActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.DeviceGeocoder.class)
public class MapTest extends AppTestBase {

	/** The device's geocoding service, which knows one street. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.UK);
			address.setAddressLine(0, "Calle Mayor 1");
			address.setLocality("Oviedo");
			return Collections.singletonList(address);
		}
	}

	@Test
	public void showMapLinkPinsThePointAndFindAddressOpensIt() {
		Activity page = openEntry(launchMain(), "Harbour festival opens");
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		// Only the showmap scheme is exercised; the rest of the URL is arbitrary text.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showmap://this-does-not-matter");
		Activity map = next(page, 1000);
		assertEquals(MapViewActivity.class, map.getClass());

		MapView view = (MapView) map.findViewById(R.id.feed_map_view);
		PinOverlay pins = (PinOverlay) view.getOverlays().get(0);
		assertEquals(1, pins.size());
		OverlayItem pin = pins.createItem(0);
		assertEquals("Harbour festival opens", pin.title);
		// latitudeE6 is in millionths of a degree, so 43361400 is 43.3614 degrees.
		assertEquals(43361400, pin.point.latitudeE6);
		// The controller was told to centre on the very point the pin holds.
		assertEquals(pin.point, view.getController().center);

		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals(Uri.parse("geo:0,0?q=" + Uri.encode("Calle Mayor 1 Oviedo")), geo.getData());
	}
}
