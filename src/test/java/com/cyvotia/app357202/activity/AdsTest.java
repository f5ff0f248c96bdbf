/*
 * Checks how each ad type in the backend config shows in the ad slots. Each test swaps the
 * config's ad_type text with serveConfig before launching. It then inspects the marker layouts on
 * the main, entry and section screens.
 */
package com.cyvotia.app357202.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;
import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {

	/**
	 * Fails unless the marker layout is visible and holds exactly one child, then returns that
	 * child as the banner.
	 */
	private static View banner(Activity activity, int marker) {
		ViewGroup layout = (ViewGroup) activity.findViewById(marker);
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertEquals(1, layout.getChildCount());
		return layout.getChildAt(0);
	}

	@Test
	public void debugAdsShowTheBannerOnMainEntryAndHtmlScreens() {
		Activity main = launchMain();
		View banner = banner(main, R.id.ad_marker);
		// The debug banner is an ImageView built from R.drawable.banner.
		assertEquals(R.drawable.banner, shadowOf(((ImageView) banner).getDrawable()).getCreatedFromResId());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) main.findViewById(R.id.main_content_flipper).getLayoutParams();
		// The flipper's bottom margin must equal 48 + 50 while the banner is in place.
		assertEquals(48 + 50, params.bottomMargin);

		assertTrue(banner(openEntry(main, "Mayor's interview"), R.id.web_ad_marker) instanceof ImageView);
		// Guide opens its own activity rather than a section view, so next picks it up.
		openSection(main, "Guide");
		assertTrue(banner(next(main, 1000), R.id.ad_marker) instanceof ImageView);
	}

	@Test
	public void customAdsShowTheWebBannerOnceLoaded() throws Exception {
		serveConfig("\"ad_type\": \"debug\"", "\"ad_type\": \"custom\"");
		MainActivity main = (MainActivity) launchMain();
		WebView ad = (WebView) main.adView;
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
		// The marker stays hidden until the ad page has finished loading.
		assertEquals(View.GONE, main.findViewById(R.id.ad_marker).getVisibility());
		// Robolectric loads no pages, so the test calls onPageFinished itself.
		shadowOf(ad).getWebViewClient().onPageFinished(ad, "file:///android_asset/custom_ad_tag.html");
		assertSame(ad, banner(main, R.id.ad_marker));
		// A link tapped inside the ad must start an activity carrying that link as its data.
		shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://127.0.0.1:18357/");
		assertEquals(Uri.parse("http://127.0.0.1:18357/"), shadowOf(main).getNextStartedActivity().getData());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void millennialAdsShowTheAdViewAndAskForAScreenWideBanner() throws Exception {
		serveConfig("\"ad_type\": \"debug\"", "\"ad_type\": \"millennial\"");
		Activity main = launchMain();
		assertTrue(banner(main, R.id.ad_marker) instanceof MMAdView);
		// The first MMAdView log line carries the banner size that was asked for.
		assertTrue(ShadowLog.getLogsForTag("MMAdView").get(0).msg.endsWith(" sized 640x106"));
		assertTrue(banner(openEntry(main, "Mayor's interview"), R.id.web_ad_marker) instanceof MMAdView);
	}

	@Test
	public void anUnknownAdTypeOrAdsOffShowNone() throws Exception {
		serveConfig("\"ad_type\": \"debug\"", "\"ad_type\": \"billboard\"");
		Activity main = launchMain();
		assertEquals(View.GONE, main.findViewById(R.id.ad_marker).getVisibility());
		// The entry screen's web ad marker stays hidden too.
		assertEquals(View.GONE, openEntry(main, "Mayor's interview").findViewById(R.id.web_ad_marker).getVisibility());
		// Closed before the second launch, so only one MainActivity is live.
		closeAll();

		// Turns ads off in app.conf, and stopHost restores the old value.
		setProperty("ads.enabled", "false");
		// With no replacements the stock debug-ads config comes back, so only the property turns
		// ads off.
		serveConfig();
		main = launchMain();
		assertEquals(View.GONE, main.findViewById(R.id.ad_marker).getVisibility());
	}
}
