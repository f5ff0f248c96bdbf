/*
 * Supplies the feed adapter's row views for an album grid, where each row is just a center-cropped
 * ImageView sized from the configured thumbnail width and height. The constructor scales those
 * sizes by the display density before any view is created, and findImageView relies on each row
 * being that ImageView with no wrapper.
 */
package com.cyvotia.app357202.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.album.callback.ContextCallback;
import com.cyvotia.app357202.feed.FeedAdapter;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.ui.ViewHolder;

public final class ThumbnailViewFactory extends FeedAdapter {
	/**
	 * Dimensions are read from the config when the object is built, defaulting to 64 each, and are
	 * still unscaled here.
	 */
	private int thumbnailWidth = ComponentManager.getInstance().getConfigModule().getConfigManager().getIntProperty("image.thumbnail.width", 64);
	private int thumbnailHeight = ComponentManager.getInstance().getConfigModule().getConfigManager().getIntProperty("image.thumbnail.height", 64);
	
	public ThumbnailViewFactory(Context context,
			ContextCallback contextCallback) {
		super(context, contextCallback);
		float density = ComponentManager.getInstance().getDisplayManager()
				.getDisplayMetrics().density;
		// The compound assignment truncates the float product back to int, so 64 at density 1.5
		// becomes 96 and at density 1.33 becomes 85.
		thumbnailWidth *= density;
		thumbnailHeight *= density;
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(
				thumbnailWidth, thumbnailHeight));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Padding is given in raw pixels and is not scaled by density like the size.
		imageView.setPadding(5, 5, 5, 5);
		return imageView;
	}

	@Override
	public final void initHolder(View result, ViewHolder holder) {}

	@Override
	public final void bindEntry(ViewHolder holder, Entity entry) {}

	@Override
	public final ImageView findImageView(View view) {
		// The cast holds because createView returns the ImageView itself as the row.
		return (ImageView) view;
	}
}
