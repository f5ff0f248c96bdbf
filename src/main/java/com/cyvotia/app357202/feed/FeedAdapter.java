/*
 * Supplies list rows for a feed's entries, leaving layout and field binding to subclasses while it
 * manages each row's image. getView builds a new row through createView, initHolder and
 * findImageView when no recycled view is given, then calls bindEntry and looks up the entry's
 * thumbnail URL (or, failing that, its image URL) in the shared image cache from ComponentManager.
 * A cached drawable whose bitmap is not recycled and whose dimensions pass a size check is shown.
 * Otherwise the URL is requested once through the cache with the constructor's listener and
 * recorded in a URL set that reset clears.
 */
package com.cyvotia.app357202.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.util.Pair;
import com.cyvotia.app357202.util.Strings;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.image.cache.ImageCacheRef;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.ui.ViewHolder;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Subclasses implement the four abstract hooks; getView calls the first three in order for each
 * new row and bindEntry for every row.
 */
public abstract class FeedAdapter extends BaseAdapter {

	public final List getEntries() {
		return entries;
	}

	public final void setEntries(List l) {
		entries = l;
	}

	/**
	 * Raw list whose elements are cast to Entity; null makes getCount return zero and getItem
	 * return null.
	 */
	private List entries;
	private LayoutInflater inflater;
	
	protected Context context;
	/**
	 * Read and written through synchronized accessors; starts true.
	 */
	private boolean enabled = true;
	private boolean paused = false;

	private ResultCallback listener;
	// urls whose images have already been requested
	private Set requestedUrls = null;

	private String feedUrl;
	private Feed feed;

	public FeedAdapter(Context ctx, ResultCallback listener) {

		inflater = LayoutInflater.from(ctx);
		this.listener = listener;
		// Sorted set of URLs already passed to the cache's load, so a row redrawn before its image
		// arrives does not request it again.
		requestedUrls = new TreeSet();
		context = ctx;
		
	}

	public int getCount() {
		return (entries == null) ? 0 : entries.size();
	}

	public Object getItem(int position) {
		// The element is cast to Entity, so a list holding other types fails here with a
		// ClassCastException.
		return (entries == null) ? null : (Entity) entries.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	public final void reset() {

		AnalyticsModule.getInstance().debug("Adapter reset");

		// Emptying the set lets every image not yet cached be requested again the next time its
		// row is drawn.
		if (requestedUrls != null)
			requestedUrls.clear();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		// get the entry
		Entity e = (Entity) entries.get(position);
		View v = null;
		ViewHolder holder = null;
		

		if (convertView == null) {

			// create view
			v = createView(inflater);
			holder = new ViewHolder();
			initHolder(v, holder);

			holder.imageView = findImageView(v);
			
			// New rows start with the image hidden; it is shown only when a usable cached drawable
			// is found below.
			holder.imageView.setVisibility(View.GONE);

			// set viewholder tag on view
			v.setTag(holder);

		} else {

			// fetch existing viewholder
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		// show it
		holder.entry = e;
		// A failure in the subclass's binding is reported and the row is still returned, so one
		// bad entry does not break the list.
		try{
		bindEntry(holder, e);
		}catch(Exception e2){
			ErrorReporter.report(e2);
		}

		// is there an image?
		String url = e.getThumbnailUrl();

		// thumb is missing?
		if (Strings.isNullOrNullString(url))
			// try med
			url = e.getImageUrl();

		if (!Strings.isNullOrNullString(url)) {
			// yes
			AnalyticsModule.getInstance().info(
					"Feed entry has image [" + url + "]");

			// A missing cache record leaves ref null, which later only logs a warning and issues
			// no request.
			ImageCacheRef ref = (ImageCacheRef) ComponentManager.getInstance()
					.getImageCache().getImageCache().get(url);

			boolean loaded = false;
			if (ref != null) {
				if (ref.getDrawable() != null) {

					// A recycled bitmap removes the URL from requestedUrls, so the branch below
					// can request it again; loaded stays false.
					if (ref.getDrawable().isBitmapRecycled()) {

						// stale drawable - allow a new request
						requestedUrls.remove(url);
					} else {
						loaded = true;
					}
				}
			}

			if (loaded) {

				// dimensions?
				Pair dims = ref.getDimensions();
				// Adds the two dimension values; for example 40 and 50 give 90, below 100, so the
				// image is treated as not loaded.
				int area = dims.first + dims.second;
				// // size restriction?
				if (area < 100) {
					AnalyticsModule.getInstance().info(
							"image is too small [" + area + "], ");
					loaded = false;
				}

			}

			// Clears any image left from the recycled view's previous entry before deciding what
			// to show.
			holder.imageView.setImageBitmap(null);
			holder.imageView.setVisibility(View.GONE);

			if (loaded) {

				holder.imageView.setImageDrawable(ref.getDrawable());

				holder.imageView.setVisibility(View.VISIBLE);
			} else {

				// not loaded? hide

				// request it
				if (ref == null || requestedUrls.contains(url) ) {

					// where is the record?
					
					if (ref == null)
						AnalyticsModule
								.getInstance()
								.warn("No cache record for ["
										+ url
										+ "].  This should not happen. Check the cache factory for this type.");

				} else {

					// Reached only when a cache record exists and the URL is not yet in
					// requestedUrls; adding it first blocks repeat requests until reset or a
					// recycled bitmap removes it.
					AnalyticsModule.getInstance().info(
							"No image for [" + url + "], last result was ["
									+ ResultMessages.nameOf(ref.getResult())
									+ "]. Requesting...");

					// not requested yet - request it
					requestedUrls.add(url);
					// The load reports to the constructor's listener; this row shows the image
					// only when getView runs again and finds it cached.
					ComponentManager.getInstance().getImageCache().getImageCache()
							.load(url, listener);
				}

			}

		} else {
			
			AnalyticsModule.getInstance().info(
					"Feed entry has NO image");

			holder.imageView.setImageBitmap(null);
			holder.imageView.setVisibility(View.GONE);
		}

		return v;
	}

	public final synchronized boolean isEnabled() {
		return enabled;
	}

	protected final synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;

	}

	/**
	 * Sets a flag to reject messages.
	 */
	public final synchronized void pause() {
		paused = true;
	}

	/**
	 * Clears the flag to pause messages.
	 */
	public final synchronized void resume() {
		paused = false;
	}

	/**
	 * checks if this item is paused.
	 */
	public final boolean isPaused() {
		return paused;
	}

	public abstract View createView(LayoutInflater inf);

	public abstract void initHolder(View view, ViewHolder holder);

	/**
	 * Must not return null: getView calls setVisibility on the result straight away.
	 */
	public abstract ImageView findImageView(View view);

	/**
	 * Called for every row after holder.entry is set; getView catches and reports any exception.
	 */
	public abstract void bindEntry(ViewHolder holder, Entity entry);

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed f) {
		this.feed = f;
	}

	public final String getFeedUrl() {
		return feedUrl;
	}

	public final void setFeedUrl(String s) {
		feedUrl = s;
	}

}
