/*
 * Decodes a downloaded image stream into a Bitmap for the resource loader, storing it in a
 * BitmapResult with a success, not-found or out-of-memory flag. The source is always cast to
 * ImageCacheRef to get the URL, which decides whether the stream is wrapped in
 * FullySkippingInputStream before decoding.
 */
package com.cyvotia.app357202.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.image.cache.ImageCacheRef;
import com.cyvotia.app357202.io.FullySkippingInputStream;
import com.cyvotia.app357202.loader.ResourceLoader;
import com.cyvotia.app357202.loader.Response;
import com.cyvotia.app357202.loader.UrlSource;
import com.cyvotia.app357202.net.Downloader;

import java.io.InputStream;

public final class BitmapDecoder extends ResourceLoader {
	@Override
	public final Response createResponse() {
		return new BitmapResult();
	}

	@Override
	public final void parse(Response response, UrlSource source,
			InputStream inputStream) {
		// createResponse supplies a BitmapResult, so the loader hands that same type back here.
		BitmapResult bitmapResult = (BitmapResult) response;
		Bitmap bitmap = null;
		ImageCacheRef cacheRef = (ImageCacheRef) source;
		// Lower-cased so "photo.JPG" also matches; a ".jpeg" ending does not.
		String url = cacheRef.getUrl().toLowerCase();
		try {
			// JPEG streams are wrapped so that skips are carried out fully.
			if (url.endsWith("jpg")) {
				FullySkippingInputStream filtered = new FullySkippingInputStream(
						inputStream);
				bitmap = BitmapFactory.decodeStream(filtered);
			} else {
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
			// BitmapFactory returns null for data it cannot decode, which is reported as not
			// found.
			if (bitmap != null) {
				bitmapResult.setBitmap(bitmap);
				bitmapResult.setFlags(ResultMessages.RESULT_SUCCESS);
			} else {
				bitmapResult.setFlags(ResultMessages.RESULT_FAIL_NOT_FOUND);
			}
		} catch (OutOfMemoryError err) {
			ErrorReporter.report(err);
			bitmapResult.setFlags(ResultMessages.RESULT_FAIL_OUT_OF_MEMORY);
		}
	}

	public BitmapDecoder(Downloader downloader) {
		super(downloader);
	}
}
