/*
 * An image view that notifies a registered listener after each layout pass. When the view's
 * position or size has changed, it also copies the new edges into a stored rectangle.
 */
package com.cyvotia.app357202.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    public interface OnLayoutListener {
        public abstract void onLayoutPerformed();
    }

    private final Rect bounds = new Rect();
    private OnLayoutListener onLayoutListener;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(onLayoutListener != null) {
            // Edges are recorded only while a listener is set. With no listener, the rectangle
            // keeps its previous values, which start as all zero.
            if(changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            // Once a listener is set, it is called on every layout pass, not only when the bounds
            // changed.
            onLayoutListener.onLayoutPerformed();
        }
    }

    public final void setOnLayoutListener(OnLayoutListener listener) {
        onLayoutListener = listener;
    }
}
