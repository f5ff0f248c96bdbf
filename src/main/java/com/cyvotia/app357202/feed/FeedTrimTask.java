package com.cyvotia.app357202.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.log2.ErrorReporter;

import java.sql.SQLException;

/**
 * trims the stored feed entries to the configured maximum
 * 
 */
public final class FeedTrimTask extends AsyncTask<Context, Void, Void> {

	@Override
	protected final Void doInBackground(Context... params) {

		return trimEntries(params);
	}

	/**
	 * purges entries beyond the "max.entries" setting
	 * 
	 * @return always null
	 */
	private static Void trimEntries(Context... ctx) {

		try {

			// Only the first context is used.
			FeedEntryPurger purger = new FeedEntryPurger(ctx[0]);

			// Keeps at most "max.entries" entries, or 100 when it is unset. SQL failures are
			// reported and swallowed, so the task always ends with null.
			purger.purgeOverflow(ComponentManager.getInstance().getConfigModule()
					.getConfigManager().getIntProperty("max.entries", 100));

		} catch (SQLException e) {
			ErrorReporter.report(e);
		}
		return null;
	}
}
