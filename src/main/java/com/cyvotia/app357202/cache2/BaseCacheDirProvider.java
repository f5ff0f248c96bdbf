/*
 * CacheDirProvider that always answers with the context's internal cache directory.
 */
package com.cyvotia.app357202.cache2;

import android.content.Context;

import java.io.File;

/**
 * The last resort: the app's internal cache directory.
 */
public class BaseCacheDirProvider implements CacheDirProvider {

	@Override
	public File getCacheDir(Context context) {
		return context.getCacheDir();
	}
}
