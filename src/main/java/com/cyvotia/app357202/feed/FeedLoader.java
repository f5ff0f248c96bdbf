package com.cyvotia.app357202.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.feed.loader.FeedResult;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.feed.components.FeedEntity;
import com.cyvotia.app357202.feed.load.FeedLoadCallback;
import com.cyvotia.app357202.loader.StringUrlSource;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.cache.ResultMessages;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Utility for loading feeds and for querying stored feeds and entries.
 * 
 */
public final class FeedLoader {

	/**
	 * Single shared instance; currentLoader is therefore shared by every loadFeed call.
	 */
	private static final FeedLoader INSTANCE = new FeedLoader();

	public static final FeedLoader getInstance() {
		return INSTANCE;
	}

	public static Entity findEntityByUrl(String url) throws SQLException {
		Dao<Entity, String> dao = ComponentManager.getInstance().getDatabase()
				.getHelper().getDao(Entity.class);

		QueryBuilder<Entity, String> qb = dao.queryBuilder();
		qb.where().eq("url", url);
		PreparedQuery<Entity> query = qb.prepare();
		// Null when no row has this url.
		return dao.queryForFirst(query);
	}

	public static Feed findFeedByUrl(String url) throws SQLException {
		Dao<Feed, String> feedDao = feedDao();

		QueryBuilder<Feed, String> qb = feedDao.queryBuilder();
		qb.where().eq("url", url);
		PreparedQuery<Feed> query = qb.prepare();
		Feed feed = feedDao.queryForFirst(query);
		return feed;
	}

	public static List queryFeedEntries(Feed feed) throws SQLException {

		OrmLiteSqliteOpenHelper helper = ComponentManager.getInstance()
				.getDatabase().getHelper();

		Dao<Entity, Long> entityDao = helper.getDao(Entity.class);

		QueryBuilder<FeedEntity, ?> subQuery = helper.getDao(
				FeedEntity.class).queryBuilder();
		subQuery.selectColumns("entity_id");
		subQuery.where().eq("feed_id", feed.getId());

		QueryBuilder<Entity, Long> mainQueryBuilder = entityDao.queryBuilder();
		// Selects entities linked to the feed through FeedEntity, matching entity_id against the
		// entity url column. Rows with status 1 are left out, and the newest pubdate comes first.
		mainQueryBuilder.where().in("url", subQuery).and().ne("status", 1);
		mainQueryBuilder.orderBy("pubdate", false); // ordered by date

		List entities = entityDao.query(mainQueryBuilder.prepare());

		return entities;
	}

	/**
	 * loads an album object from the feed.
	 * 
	 * @param currentActivity
	 * @param url
	 * @param title
	 * @param clear
	 */
	public static void loadAlbum(BaseActivity currentActivity, String url,
			String title, boolean clear) {

		AnalyticsModule.getInstance().debug("Loading album [" + url + "]");

		// make sure it is open
		((TextView) currentActivity.findViewById(R.id.slider_text))
				.setText("Loading...");
		ComponentManager.getInstance().getViewSwitcherModule().showView(R.id.loaderview);

		// where to load the feed
		FeedLoadCallback callback = new FeedLoadCallback(currentActivity, url,
				title, R.id.albumview, 10003,
				10006, clear);

		// loadAlbum does not set currentLoader, so a later loadFeed never cancels an album
		// request.
		ComponentManager.getInstance().getFeedModule().getFeedProvider()
				.requestFeed(url, callback);
	}

	public final FeedResult fetchFeedResult(Context ctx, final String feedUrl,
			ResultCallback callback) {

		return downloadFeed(ctx, feedUrl, callback);

	}

	public final void fetchFeed(Context ctx, final String feedUrl,
			ResultCallback callback) {

		// A fresh task is created per call because an AsyncTask can run only once.
		FeedLoadTask task = new FeedLoadTask(this, ctx, callback);

		task.execute(feedUrl);

	}

	private FeedLoadCallback currentLoader;

	/**
	 * loads the feed via the feed cache handler
	 * 
	 * @param currentActivity
	 * @param urlStr
	 * @param clear
	 * @return 
	 */
	public final FeedLoadCallback loadFeed(BaseActivity currentActivity,
			String urlStr, String title, boolean clear) {

		AnalyticsModule.getInstance().debug("Loading feed [" + urlStr + "]");

		// ///// cancel refresh
		((TextView) currentActivity.findViewById(R.id.slider_text))
				.setText("Loading...");
		currentActivity.findViewById(R.id.slider_refresh).setVisibility(
				View.GONE);
		currentActivity.findViewById(R.id.slider_progress).setVisibility(
				View.VISIBLE);

		// cancel any previous loader and clear the direct cache
		if (currentLoader != null) {

			// cancel the previous request
			currentLoader.cancel();

			// clear cache feed object links
			ComponentManager.getInstance().getFeedModule().getFeedProvider().clear();
		}

		ComponentManager.getInstance().getViewSwitcherModule().showView(R.id.loaderview);

		// where to load the feed
		currentLoader = new FeedLoadCallback(currentActivity, urlStr, title,
				R.id.feedview, 10001,
				10006, clear);

		ComponentManager.getInstance().getFeedModule().getFeedProvider()
				.requestFeed(urlStr, currentLoader);
		
		return currentLoader;

	}

	private static Dao feedDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper = ComponentManager.getInstance()
				.getDatabase().getHelper();

		Dao<Feed, String> feedDao = helper.getDao(Feed.class);
		return feedDao;
	}

	/**
	 * loads the feed, by polling the server for changes
	 * 
	 * @return
	 */
	static FeedResult downloadFeed(Context context, final String feedUrl,
			ResultCallback callback) {

		// The result stays null if a SQLException occurs before the executor returns; the fallback
		// at the end then builds one.
		FeedResult result = null;
		Feed parsedFeed = null;
		Feed feed = null;
		try {

			// see if it exists - If this is null no date is known
			feed = findFeedByUrl(feedUrl);

			// --------------------------------------------------------------
			// ///now fetch the parsed, high level feed object
			// --------------------------------------------------------------

			StringUrlSource src = new StringUrlSource(feedUrl);
			result = (FeedResult) ComponentManager.getInstance().getFeedModule().getFeedLoader().load(src, callback);

			// no error
			boolean ok = (result.getFlags() & 0x11000000) == ResultMessages.SUCCESS;

			// The download passes only when, of the two bits in 0x11000000, exactly the SUCCESS
			// bit is set. So SUCCESS passes, and both 0x11000000 and 0 fail.
			if (!ok) {

				if (callback != null)
					callback.onError(
							new Exception("Feed download failed with result ["
									+ ResultMessages.nameOf(result.getFlags())
									+ "]"), Integer.valueOf(result.getFlags()));

				// On failure the stored feed is returned, or null if it was never saved, so the
				// caller can still show older data.
				result.setFeed(feed);
				return result;

			}

			if (callback != null)
				callback.accept("Saving...");

			// //insert into db and attach entities
			parsedFeed = result.getFeed();

			// ---------------------------------------------
			// feed is found?
			// ---------------------------------------------
			if (parsedFeed != null) {

				// was it valid?
				if (feed == null)
					// NO - SAVE this feed as it will be tracked from now onwards
					ComponentManager.getInstance().getDatabase().getHelper()
							.getDao(Feed.class).create(feed = parsedFeed);

				// synchronize the data to the database
				new FeedStore(context, feed).synchronize(parsedFeed
						.getEntries(), callback);
			}

			// attach entities; with no feed stored or parsed there is nothing to update
			if (feed != null) {
				feed.setEntries(queryFeedEntries(feed));

				// /set state to updated, then close
				feed.setLastUpdated(new Date());

				// save it as a separate step
				feedDao().update(feed);

				// Notified only after the entries and the update time have been written.
				if (callback != null)
					callback.onProgress(feed, Integer.valueOf(result.getFlags()));
			}

		} catch (SQLException e) {
			ErrorReporter.report(e);

			// The error is reported and the callback gets a fixed code. Any result already obtained
			// still receives the feed below.
			if (callback != null)
				callback.onError(e, Integer
								.valueOf(ResultMessages.RESULT_FAIL_INTERNAL_ERROR));

		}

		// set the feed for the caller here (the asynctask return value is
		// crucial)
		if(result!=null)
		result.setFeed(feed);
		else{
			// Callers such as FeedLoadTask read flags and the feed from the returned value, so a
			// result is always returned, even when none came back.
			result = new FeedResult();
			result.setFlags(ResultMessages.RESULT_FAIL_NOT_FOUND);
		}

		
		return result;

	}

}
