/*
 * Resolves the cache directory once and reuses it. When storage is mounted it prefers the
 * platform's external cache dir and creates it if it is absent. Otherwise, or when creation fails,
 * it falls back to the parent's lookup, which shares the same cacheDir field.
 */
package com.cyvotia.app357202.cache2;

import android.content.Context;

import com.cyvotia.app357202.util.Storage;
import com.cyvotia.app357202.log.AnalyticsModule;

import java.io.File;

public final class AppExternalCacheDirProvider extends ExternalCacheDirProvider {

	public AppExternalCacheDirProvider() {
		super();
	}

	@Override
	public final File getCacheDir(Context context) {
		if (cacheDir == null) {

			if (Storage.isExternalStorageMounted()) {
				cacheDir = context.getExternalCacheDir();
				if (cacheDir == null || cacheDir.exists()) {

					if (cacheDir == null) {
						cacheDir = super.getCacheDir(context);
					}

				} else {
					boolean success = cacheDir.mkdirs();

					if (!success) {
						AnalyticsModule.getInstance().error(
								"Failed to create cache path [" + cacheDir
										+ "]");
						// The field is cleared before calling super because the parent returns any
						// non-null cacheDir as it is, and would hand back the directory that could
						// not be created.
						cacheDir = null;
						cacheDir = super.getCacheDir(context);
					}
				}
			} else {
				cacheDir = super.getCacheDir(context);
			}

		}

		return cacheDir;
	}

}
