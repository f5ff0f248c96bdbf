/*
 * Message handler that, once an image has been fetched, looks it up in the image cache by key and
 * switches a ViewFlipper to show it with its caption, or to an error child when no usable drawable
 * exists. The drawable it shows is kept in a static field shared by all instances, which
 * recycleCachedImage later frees.
 */
package com.cyvotia.app357202.album.flipper;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.handlers.MessageHandler;
import com.cyvotia.app357202.image.cache.ImageCacheRef;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.ui.SafeBitmapDrawable;

public final class ImageFlipperLoader implements MessageHandler {
	/**
	 * Static, so it holds only the drawable from the most recent handle call across all loaders.
	 */
	private static SafeBitmapDrawable cachedDrawable;
	
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView caption;
	private String imageKey;
	private String captionText;

	public ImageFlipperLoader(ViewFlipper flipper, ImageView imageView,
			TextView caption, String imageKey, String captionText) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.caption = caption;
		this.imageKey = imageKey;
		this.captionText = captionText;
	}
	
	// Shows the loaded image (child 1) or the error view (child 2).
	@Override
	public final void handle(BaseActivity activity, Message message) {
		AnalyticsModule.getInstance().logInfo("Image ["+imageKey+"] loaded");
		// Defaults to the error child; it is changed only when a valid drawable is found.
		int index = 2;
		ImageCacheRef ref = (ImageCacheRef) ComponentManager.getInstance().getImageCache().getImageCache().get(imageKey);
		// Without a cache entry there is no drawable, so an earlier image is not shown instead.
		cachedDrawable = ref != null ? ref.loadDrawable(activity) : null;
		// A drawable whose bitmap has already been recycled cannot be drawn, so it is treated like
		// a missing one.
		if ((cachedDrawable != null) && (!cachedDrawable.isBitmapRecycled())) {
			index = 1;
			imageView.setImageDrawable(cachedDrawable);
			// The caption view is optional; when it is null only the image is set.
			if (caption != null) {
				caption.setText(captionText);
			}
		} else {
			AnalyticsModule.getInstance().logWarning("No valid reference for image [" + imageKey + "]");
		}
		flipper.setDisplayedChild(index);
	}

	/**
	 * Frees the bitmap of the last drawable handled, then asks the VM to collect, so it should run
	 * only when that image is no longer on screen.
	 */
	public static void recycleCachedImage() {
		if (cachedDrawable != null) {
			cachedDrawable.getBitmap().recycle();
			System.gc();
		}
	}
}
