/*
 * A linear layout whose background is drawn at an alpha value read from its XML attributes.
 */
package com.cyvotia.app357202.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app357202.AttrIds;

public class TransparentLinearLayout extends LinearLayout {
    private int alpha;

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 255 is fully opaque and 0 fully transparent, the range Drawable.setAlpha takes.
        alpha = 255;
        TypedArray attributes = context.obtainStyledAttributes(attrs, AttrIds.ATTRS);
        // Reads the first attribute of AttrIds.ATTRS, falling back to opaque 255 when
        // unset.
        alpha = attributes.getInteger(0, 255);
        attributes.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The alpha is set on the current background each time the children are drawn, so a
        // background swapped in later also picks it up.
        getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }
}
