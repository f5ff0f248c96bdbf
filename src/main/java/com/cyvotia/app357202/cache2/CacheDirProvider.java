/*
 * Contract for anything that supplies a cache directory for a given Context.
 */
package com.cyvotia.app357202.cache2;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {

	public File getCacheDir(Context context);
}
