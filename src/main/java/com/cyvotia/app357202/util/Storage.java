/*
 * Tells whether external storage is in the MEDIA_MOUNTED state, which means it is readable and
 * writable.
 */
package com.cyvotia.app357202.util;

import android.os.Environment;

public final class Storage {

	public static final boolean isExternalStorageMounted(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
