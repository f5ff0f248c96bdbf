/*
 * Opens the Guide section, a PhoneGapTabActivity, and checks what it shows and how it closes. Two
 * pieces of setup let Robolectric embed activities: NoSdkSandbox answers the SDK sandbox check
 * with false, and letActivitiesEmbed gives the current ActivityThread a system context before each
 * test. The first case opens the current tab's content intent and takes the "PhoneGapActivity"
 * child of the resulting PhoneGapActivityGroup. It checks that this child's WebView loaded the
 * bundled index.html with JavaScript on. The second case taps a section row, then reopens the
 * Guide and presses back.
 */
package com.cyvotia.app357202.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app357202.AppTestBase;
import com.cyvotia.app357202.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HtmlSectionTest.NoSdkSandbox.class)
public class HtmlSectionTest extends AppTestBase {

	/** The host's answer to the SDK sandbox check that embedding an activity asks. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		/**
		 * Gives false for any context and intent, so no intent is treated as a sandbox activity
		 * intent.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** Gives Robolectric's activity thread the system context that embedding an activity needs. */
	@Before
	public void letActivitiesEmbed() {
		// mSystemContext is not public, so ReflectionHelpers sets it; the value is the app's base
		// context.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
	}

	private PhoneGapTabActivity openGuide(Activity main) {
		openSection(main, "Guide");
		return (PhoneGapTabActivity) next(main, 1000);
	}

	@Test
	public void guideShowsItsTitleSectionsAndTheBundledPage() {
		PhoneGapTabActivity guide = openGuide(launchMain());
		assertEquals("Guide", ((TextView) guide.findViewById(R.id.slider_text)).getText().toString());
		// Five rows, the same count as the sections the drawer lists.
		assertEquals(5, ((ListView) guide.findViewById(R.id.section_list)).getAdapter().getCount());

		ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(guide.getTabHost()).getCurrentTabSpec());
		PhoneGapActivityGroup group = (PhoneGapActivityGroup) open(tab.getContentAsIntent());
		Activity page = group.getLocalActivityManager().getActivity("PhoneGapActivity");
		// The page's content frame holds the WebView as its first child.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void aSectionTapClosesWithItsPositionAndBackCloses() {
		Activity main = launchMain();
		PhoneGapTabActivity guide = openGuide(main);
		ListView list = (ListView) guide.findViewById(R.id.section_list);
		// Position and id are both 1, so the result code of 1 checked below fits either one.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(guide.isFinishing());
		assertEquals(1, shadowOf(guide).getResultCode());

		// A fresh Guide is opened from the same main activity for the back check.
		guide = openGuide(main);
		guide.onBackPressed();
		assertTrue(guide.isFinishing());
	}
}
