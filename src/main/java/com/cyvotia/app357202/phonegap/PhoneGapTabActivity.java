/*
 * Single-tab screen that hosts PhoneGapActivityGroup. The group in turn runs PhoneGapActivity, and
 * this screen's intent extras are copied down at each step. When ads are enabled it creates an ad
 * view, binds it with an AdAttacher that inserts it into the ad marker layout once loaded, and
 * releases it in onDestroy. The section list is wired to a PhoneGapResultHandler, so picking a
 * section ends this screen and reports the position as the result.
 */
package com.cyvotia.app357202.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.ads.AdListener;
import com.cyvotia.app357202.section.SectionListSetup;

public class PhoneGapTabActivity extends TabActivity {

	/**
	 * Stays null when ads are disabled, and is also cleared in onDestroy; PhoneGapResultHandler
	 * receives whatever value it holds at setup.
	 */
	View adView;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonegap_view);
		// Window animations are switched off here, and transitions are suppressed on exit by
		// overridePendingTransition(0, 0).
		getWindow().setWindowAnimations(0);
				
		// The launching intent must carry extras, since getString is called on them without a null
		// check.
		String section = getIntent().getExtras().getString("section");
		if (section != null) {
			TextView sectionText = (TextView)findViewById(R.id.slider_text);
			sectionText.setText(section);
		}
		
		TabHost host = getTabHost();

		final Intent intent;
		intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
		// Forwarding the extras lets PhoneGapActivityGroup pass them on to PhoneGapActivity.
		intent.putExtras(getIntent().getExtras());

		// Initialize a TabSpec for each tab and add it to the TabHost
		host.addTab(host.newTabSpec("PhoneGapActivityGroup").setIndicator(
				"PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon)).setContent(
				intent));

		host.setCurrentTab(0);
		
		LinearLayout adMarker = (LinearLayout)findViewById(R.id.ad_marker);

		if (ComponentManager.getInstance().getAdManager().isAdsEnabled()) {
			// adView must be assigned before bindAdView, because AdAttacher reads it from this
			// activity when the ad loads.
			adView = ComponentManager.getInstance().getAdManager().createAdView(this);
			AdListener listener = new AdAttacher(PhoneGapTabActivity.this, adMarker);
			ComponentManager.getInstance().getAdManager().bindAdView(adView, listener);
		}
		
		// Runs after the ad setup so that the handler gets the created ad view, or null.
		SectionListSetup.setupSectionList(this, new PhoneGapResultHandler(this, adView));
	}
	
	@Override
  protected void onDestroy() {
		// The ad view may not have reached a layout yet, and only a WebView ad needs destroying.
		if (adView != null) {
			if (adView.getParent() != null)
				((ViewGroup)adView.getParent()).removeView(adView);
			if (adView instanceof WebView)
				((WebView)adView).destroy();
			adView = null;
		}
		super.onDestroy();
  }
	
	@Override
  public void onBackPressed() {
		// Finishing directly, with no animation, matches how PhoneGapResultHandler closes this
		// screen.
		finish();
		overridePendingTransition(0, 0);
  }
}
