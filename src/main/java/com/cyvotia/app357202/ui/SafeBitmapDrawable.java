/*
 * A bitmap drawable that keeps its own reference to the bitmap. It uses that reference to skip
 * drawing, and to report, once the bitmap has been recycled.
 */
package com.cyvotia.app357202.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
    private Bitmap bitmap;

    public SafeBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.bitmap = bitmap;
    }

    // Skips drawing once the bitmap has been recycled.
    @Override
    public void draw(Canvas canvas) {
        if(bitmap != null && !bitmap.isRecycled())
            super.draw(canvas);
    }

    public final boolean isBitmapRecycled() {
        // A null bitmap also counts as recycled.
        return bitmap == null || bitmap.isRecycled();
    }
}
