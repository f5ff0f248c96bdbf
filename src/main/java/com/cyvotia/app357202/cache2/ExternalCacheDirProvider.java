/*
 * Builds the app's cache path under the external storage root when storage is mounted, creating it
 * if missing. It defers to the base provider when storage is not mounted or when creation fails.
 * The result is kept in cacheDir, so later calls skip the lookup.
 */
package com.cyvotia.app357202.cache2;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app357202.util.Storage;
import com.cyvotia.app357202.log.AnalyticsModule;

import java.io.File;

public class ExternalCacheDirProvider extends BaseCacheDirProvider {

	/**
	 * Shared with subclasses; null means the directory has not been resolved yet.
	 */
	protected File cacheDir = null;

	@Override
	public File getCacheDir(Context context) {
		if (cacheDir == null) {

			if (Storage.isExternalStorageMounted()) {
				cacheDir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Android/data/" + context.getPackageName() + "/cache/");
				if (!cacheDir.exists()) {
					boolean success = cacheDir.mkdirs();

					if (!success) {
						AnalyticsModule.getInstance().error(
								"Failed to create cache path [" + cacheDir
										+ "]");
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
