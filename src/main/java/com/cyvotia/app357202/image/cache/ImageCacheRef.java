/*
 * Cache entry for one image URL that keeps only a scaled thumbnail in memory and stores both the
 * full image and the thumbnail as PNG files on disk. checkCacheState restores the thumbnail from
 * disk, creating it from the full image when the thumbnail file is missing. fetch asks the
 * manager's BitmapDecoder for the bitmap, saves it and derives the thumbnail. Both paths recycle
 * the full bitmap right after use, so loadDrawable decodes it from disk again when a full-size
 * image is needed. isCached and onRemove work on the thumbnail, and getDrawable wraps it on first
 * use.
 */
package com.cyvotia.app357202.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.cache.remote.RemoteCachePersistable;
import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.image.decoder.BitmapResult;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.ui.SafeBitmapDrawable;
import com.cyvotia.app357202.util.Bitmaps;
import com.cyvotia.app357202.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

    /**
     * Width and height of the last full bitmap decoded or fetched; null until one is recorded.
     */
    private Pair dimensions;
    /**
     * Bounds passed to Bitmaps.scaleBitmap. ImageCacheFactory overwrites these defaults from
     * properties.
     */
    private int thumbnailWidth = 100, thumbnailHeight = 100;
    private ImageCacheManager cacheManager;

    private Bitmap thumbnail;
    private SafeBitmapDrawable drawable;

    /**
     * Each call decodes the full file again and returns a new drawable, or null if the file is
     * missing or decoding failed. Nothing is kept in memory.
     */
    public final SafeBitmapDrawable loadDrawable(final Context context) {
        final Bitmap bitmap = loadFromDisk(context);
        return (bitmap == null ? null : new SafeBitmapDrawable(ComponentManager.getInstance().getDisplayManager().getResources(), bitmap));
    }


    public final SafeBitmapDrawable getDrawable() {
        // Built once from the thumbnail and reused; onRemove clears it together with the
        // thumbnail.
        if(drawable == null && thumbnail != null) {
            drawable = new SafeBitmapDrawable(ComponentManager.getInstance().getDisplayManager().getResources(), thumbnail);
        }
        return drawable;
    }

    /**
     * Can be quite heavy
     */
    private final Bitmap loadFromDisk(final Context context) {
        // getFile is inherited, and this file holds the full-size image.
        final File file = getFile(context);
        Bitmap decoded = null;

        if(file.exists()) {
            try {
                AnalyticsModule.getInstance().info("Loading image from disk");
                decoded = Bitmaps.loadBitmap(file);
                recordDimensions(decoded);
            } catch(IOException e) {
                ErrorReporter.report(e);
            } catch(OutOfMemoryError e) {
                ErrorReporter.report(e);
            }
        }
        return decoded;
    }

    /**
     * Saves the thumbnail
     * @throws IOException if writing the thumbnail fails
     */
    @Override
    public final synchronized boolean save(final Context context) throws IOException {
        // Writes only the thumbnail; the full image is written during fetch by saveBitmap.
        boolean success = saveThumbnail(context);
        return success;
    }


    private File thumbnailFile(final Context context) {
        final File file = getFile(context);
        // The thumbnail sits next to the full image, with "_thumb" appended to its path.
        return new File(file.getAbsolutePath() + "_thumb");
    }

    /**
     * Expects thumbnail to already be generated
     * @return true if saving succeeded
     */
    private boolean saveThumbnail(final Context context) throws IOException {
        if(thumbnail != null) {
            final File file = thumbnailFile(context);
            // An existing thumbnail file is never overwritten, yet still counts as success.
            if(!file.exists()) {
                OutputStream out = null;
                try {
                    if(thumbnail == null) {
                        AnalyticsModule.getInstance().warn("Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
                    out = new FileOutputStream(file);
                    // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
                } finally {
                    if(out != null) { out.close(); }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * @return true if saving succeeded
     */
    private boolean saveBitmap(final Context context, final Bitmap bitmap) throws IOException {
        boolean success = false;
        final File file = getFile(context);
        // An existing file counts as success without writing. With no file and a null bitmap, the
        // method returns false.
        if(!file.exists()) {
            if(bitmap != null) {
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    success = true;
                } finally {
                    if(out != null) { out.close(); }
                }
            }
        } else {
            success = true;
        }
        return success;
    }

    @Override
    public final boolean isCached() {
        // Only an in-memory thumbnail that has not been recycled counts as cached; files on disk
        // alone do not.
        return thumbnail != null && !thumbnail.isRecycled();
    }

    @Override
    public final synchronized boolean onRemove(final Context context, final boolean deleteCached) {
        // Recycling frees the thumbnail's pixels, and the drawable built on it is dropped as well.
        if(thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
        drawable = null;

        // This method deletes only the thumbnail file; anything else is left to super.onRemove.
        if(deleteCached) {
            final File thumbFile = thumbnailFile(context);
            if(thumbFile.exists()) {
                thumbFile.delete();
            }
        }
        return super.onRemove(context, deleteCached);
    }



    @Override
    protected final int checkCacheState(final Context context) {
        // Starts as success and is downgraded: to not found when neither a thumbnail file nor a
        // full image exists, and to an IO or out-of-memory failure when one is caught.
        int response = ResultMessages.RESULT_SUCCESS_FILE;
        final File thumbFile = thumbnailFile(context);

        Bitmap bitmap = null;
        try {
            // The full image is decoded even when a thumbnail file exists, which also refreshes
            // dimensions.
            bitmap = loadFromDisk(context);
            // check if thumb exists, load if necessary
            try {
                if(thumbFile.exists()) {
                    thumbnail = Bitmaps.loadBitmap(thumbFile);
                } else if(bitmap == null) {
                    response = ResultMessages.RESULT_FAIL_NOT_FOUND;
                } else {
                    // thumbnail doesn't exist, generate bitmap/thumbnail and save
                    thumbnail = Bitmaps.scaleBitmap(bitmap, thumbnailWidth, thumbnailHeight);
                    // Saving the generated thumbnail lets the next check load it directly instead
                    // of scaling the full image again.
                    saveThumbnail(context);
                }
            } finally {
                if(bitmap != null) {
                    // The full bitmap is recycled on every path, so only the thumbnail stays in
                    // memory.
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            ErrorReporter.report(e);
            response = ResultMessages.RESULT_FAIL_IO_ERROR;
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            response = ResultMessages.RESULT_FAIL_OUT_OF_MEMORY;
        }
        return response;
    }

    @Override
    protected final int fetch(final Context context, ResultCallback callback) {
        Bitmap bitmap = null;
        int flags;
        if(cacheManager.getProvider() != null) {
            AnalyticsModule.getInstance().info("Loading image from provider");
            // The provider receives the callback, and its result is cast to BitmapResult.
            final BitmapResult result = (BitmapResult) cacheManager.getProvider().load(this, callback);
            flags = result.getFlags();

            if(result.getBitmap() != null) {
                try {
                    bitmap = result.getBitmap();
                    if(bitmap != null) {
                        recordDimensions(bitmap);
                        try {
                            // The full image is saved before the thumbnail is made, so a save
                            // failure skips thumbnail creation and leaves the thumbnail field
                            // unchanged.
                            saveBitmap(context, bitmap);
                            thumbnail = Bitmaps.scaleBitmap(bitmap, thumbnailWidth, thumbnailHeight);
                            saveThumbnail(context);
                        } catch (IOException e) {
                            ErrorReporter.report(e);
                            flags = ResultMessages.RESULT_FAIL_IO_ERROR;
                        }
                    }
                } finally {
                    if(bitmap != null) {
                        // The provider's bitmap is recycled here, after the thumbnail has been
                        // scaled from it.
                        bitmap.recycle();
                    }
                }
            }
        } else {
            flags = ResultMessages.RESULT_FAIL_NO_PROVIDER;
        }
        return flags;
    }



    protected final void setCacheManager(ImageCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public final void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public final void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    /**
     * Never returns null: before any bitmap is recorded, it creates and keeps a new Pair with
     * default values.
     */
    public final Pair getDimensions() {
        if(dimensions == null) {
            dimensions = new Pair();
        }
        return dimensions;
    }

    /**
     * Called from both the disk load and fetch, so dimensions reflect the most recently decoded or
     * fetched full bitmap.
     */
    private final void recordDimensions(final Bitmap bitmap) {
        if(bitmap != null) {
            if(dimensions == null) {
                dimensions = new Pair();
            }
            dimensions.first = bitmap.getWidth();
            dimensions.second = bitmap.getHeight();
        }
    }
}
