/*
 * Opens a URL in whatever external app handles it. resolveIntent builds an ACTION_VIEW intent for
 * the parsed URI, and launch starts it only if some activity can resolve it.
 */
package com.cyvotia.app357202.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {

	public static boolean launch(Context context, String url) {
		boolean launched;
		Intent intent = resolveIntent(context, url);
		// A null intent means no installed activity accepts the URI, so launch reports false and
		// starts nothing.
		if (intent != null) {
			context.startActivity(intent);
			launched = true;
		} else {
			launched = false;
		}
		
		return launched;
	}
	
	public static Intent resolveIntent(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent i = new Intent();
		i.setAction( Intent.ACTION_VIEW );
		i.setData( uri );
		// Checking resolveActivity first avoids starting an intent that no activity can handle.
		return i.resolveActivity(context.getPackageManager()) != null ? i : null;
	}
}
