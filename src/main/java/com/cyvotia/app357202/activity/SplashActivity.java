/*
 * Splash screen that restores the app's shared components and then routes to either the login
 * screen or the main screen. When the config names a splash URL, onCreate shows the splash layout
 * and starts preloading a feed with a SplashCallback. It also starts a SplashDelayThread with the
 * max delay, and handleMessage acts on the first 10001 message by calling gotoMain. Without a
 * splash URL, or when setup throws, gotoMain runs at once.
 */
package com.cyvotia.app357202.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.history.HistoryEntry;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.login.LoginActivity;
import com.cyvotia.app357202.util.Strings;

public class SplashActivity extends BaseActivity {
	/**
	 * Set only when the splash layout is shown; handleMessage measures the minimum display time
	 * from it.
	 */
	long startTime;
	/**
	 * Becomes true on the first handled 10001, so later messages do nothing.
	 */
	boolean leaving = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leaving = false;
		
		try {
			// Restores each manager in this fixed order before anything below reads config or
			// history.
			ComponentManager.getInstance().getDisplayManager().restore(this);
			ComponentManager.getInstance().getConfigModule().restore(this);
			ComponentManager.getInstance().getHistoryManager().restore(this);
			ComponentManager.getInstance().getStorageManager().restore(this);
			ComponentManager.getInstance().getFeedModule().restore(this);
			ComponentManager.getInstance().getAdManager().restore(this);
			ComponentManager.getInstance().getDatabase().restore(this);
			
			AnalyticsModule.getInstance().log("Splash Activity Starting");
			
			getWindow().setWindowAnimations(0);
			
			if (!Strings.isNullOrNullString(ComponentManager.getInstance().getConfigModule().getConfig().getSplashUrl())) {
				setContentView(R.layout.splash_screen);
				startTime = System.currentTimeMillis();
				// Upper bound for the splash, 5000 ms unless "splash.max.ms" overrides it; it is
				// handed to the delay thread.
				int maxDelay = ComponentManager.getInstance().getConfigModule().getConfigManager().getIntProperty(
						"splash.max.ms", 
						5000);
				
				HistoryEntry mostRecentEntry = ComponentManager.getInstance().getHistoryManager().getLastAction();
				// Preloads the page the user last visited, falling back to the home module URL
				// when history is empty.
				String cacheUrl = mostRecentEntry != null ? mostRecentEntry.url : 
					ComponentManager.getInstance().getConfigModule().getConfig().getHomeModule().getUrl();
				
				SplashCallback callback = new SplashCallback(this);
				ComponentManager.getInstance().getFeedModule().getFeedProvider().requestFeed(cacheUrl, callback);
				SplashDelayThread splashDelayThread = new SplashDelayThread(this, maxDelay, callback);
				// As a daemon, the delay thread does not keep the process alive.
				splashDelayThread.setDaemon(true);
				splashDelayThread.start();
			} else {
				gotoMain();
			}
		} catch (Exception e) {
			// Any failure during setup still leaves the splash, so the user is not stuck on it.
			ErrorReporter.report(e);
			gotoMain();
		}	
	}

	final void gotoMain() {
		AnalyticsModule.getInstance().log("Splash screen going to main...");
		
		if (ComponentManager.getInstance().getConfigModule().getConfig().getLogin()) {
			String url = ComponentManager.getInstance().getConfigModule().getConfig().getLoginUrl();
			Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
			// The login screen receives the configured login URL under this extra key.
			loginIntent.putExtra("com.cyvotia.app357202.UiExtra.URL", url);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(loginIntent);
			// finish removes the splash from the back stack, and overridePendingTransition(0,0)
			// together with the no-animation flag suppresses the transition.
			finish();
			overridePendingTransition(0,0);
		} else {
			Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(mainIntent);
			finish();
			overridePendingTransition(0,0);
		}
	}

	@Override
	protected final void handleMessage(Message msg) {
		// Holds the splash for at least splash.min.ms, 3000 by default. If 1200 ms have elapsed,
		// it sleeps 1800 more. The finally block makes sure gotoMain runs even if reading the
		// settings fails.
		// Both the preload and the delay thread may send 10001; only the first one moves on.
		if (msg.what == 10001 && !leaving) {
			try {
				// Set before the settings are read, so an exception cannot let a second message
				// through.
				leaving = true;
				int minDelay = ComponentManager.getInstance().getConfigModule().getConfigManager().getIntProperty(
						"splash.min.ms", 
						3000);
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (elapsedTime < minDelay) {
					try {
						Thread.sleep(minDelay - elapsedTime);
					} catch (InterruptedException e) {}
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			} finally {
				gotoMain();
			}
		} 
	}
}
