package com.cyvotia.app357202.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.media.audio.AudioController;

/*
 * Special activity that displays a loading screen. When finished fetching the feed, 
 * launch the single post screen. The loading of this activity is handled natively, then the webview is called after.
 */

public class FeedLaunchActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Set loading screen and restore Components
			setContentView(R.layout.loading_screen);
			// 0 turns off window animations for the loading screen.
			getWindow().setWindowAnimations(0);
			// Components must be restored before any getter's result is used below.
			ComponentManager.getInstance().restore(this);
			ComponentManager.getInstance().getDatabase().restore(this);

		// Create an intent to launch our webview, including data parameters
			Intent intent = new Intent(this, WebViewActivity.class);
			// Every incoming extra is forwarded; getExtras() must not be null.
			intent.putExtras(getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			// "id" becomes "entry_url" only when the intent has none.
			String entryId = getIntent().getExtras().getString("id");
			// Set data parameters to launch a single post for the post view
			if (getIntent().getExtras().getString("entry_url") == null
					&& entryId != null) {
				intent.putExtra("entry_url", entryId);
			}
			
			String feedUrl = getIntent().getExtras().getString("url");

			// Request the parsing of the mobile feed, prior to launching our
			// Webview
			ComponentManager.getInstance().getFeedModule().getFeedProvider().requestFeed(feedUrl,
					new FeedLaunchCallback(this, intent));
			
		} catch (Exception e) {
			ErrorReporter.report(e);
			// On failure an audio controller is bound, released and unbound; its own errors are
			// reported separately.
			try {
				AudioController ac = new AudioController();
				ac.bind();
				ac.release();
				ac.unbind();
			} catch (Exception ae) {
				ErrorReporter.report(ae);
			}
		}

	}

}
