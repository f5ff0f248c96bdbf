/*
 * Loader response carrying the decoded Bitmap; it stays null unless decoding succeeded.
 */
package com.cyvotia.app357202.image.decoder;

import android.graphics.Bitmap;

import com.cyvotia.app357202.loader.AbstractResponse;

public final class BitmapResult extends AbstractResponse {
	private Bitmap bitmap;

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
