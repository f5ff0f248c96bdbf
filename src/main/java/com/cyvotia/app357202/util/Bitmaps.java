/*
 * Loads bitmaps from files and resizes them to a preferred size multiplied by the display density.
 * The display metrics come from ComponentManager and are used only when present.
 */
package com.cyvotia.app357202.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app357202.ComponentManager;

public final class Bitmaps {

    /**
     * Scales the bitmap to the preferred size in dp, keeping its aspect ratio.
     */
    public static final Bitmap scaleBitmap(Bitmap bitmap, int prefWidth, int prefHeight) {
        int width, height;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        float density = 1;

        if (ComponentManager.getInstance().getDisplayManager().getDisplayMetrics() != null) {
            density = ComponentManager.getInstance().getDisplayManager().getDisplayMetrics().density;
            width = bitmap.getScaledWidth(ComponentManager.getInstance().getDisplayManager().getDisplayMetrics());
            height = bitmap.getScaledHeight(ComponentManager.getInstance().getDisplayManager().getDisplayMetrics());
        }

        // The preferred size is multiplied by density and rounded up: 100 at density 1.5 gives
        // 150.
        int dpWidth = (int) Math.ceil(prefWidth * density);
        int dpHeight = (int) Math.ceil(prefHeight * density);

        float aspectRatio = width / (float) height;

        int newWidth = dpWidth;
        int newHeight = dpHeight;
        // The longer side takes its preferred size and the other side follows the aspect ratio.
        // For example, 400x200 with a preferred 100x100 at density 1 has ratio 2, giving 100x50. A
        // square image takes both preferred values.
        if (width > height) {
            newHeight = (int) (dpWidth / aspectRatio);
        } else if (height > width) {
            newWidth = (int) (dpHeight * aspectRatio);
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight,
                true);
    }

	public static final Bitmap loadBitmap(File file) throws IOException {		
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			// A missing file returns null without throwing; decodeStream also returns null for
			// data it cannot decode.
			if (file.exists()) {
				is = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(is);
			}
		} finally {
			if (is != null) {
				// An IOException from close propagates out of the finally block, which the method
				// declares.
				is.close();
			}
		}
		return bitmap;
	}
    

}
