package com.cyvotia.app357202.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that calls a listener after each layout pass.
 */
public class CustomImageView extends ImageView {
    public interface OnLayoutListener {
        /**
         * Called after CustomImageView finishes each layout pass.
         */
        public abstract void onLayoutPerformed();
    }

    private final Rect bounds = new Rect();
    private OnLayoutListener onLayoutListener;

    public CustomImageView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public CustomImageView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        // The parent layout runs first, so the listener sees finished layout.
        super.onLayout(flag, i, j, k, l);
        if(onLayoutListener != null) {
            // bounds change only on size or position changes while a listener is set. The listener
            // fires on every layout.
            if(flag) {
                bounds.left = i;
                bounds.top = j;
                bounds.right = k;
                bounds.bottom = l;
            }
            onLayoutListener.onLayoutPerformed();
        }
    }

    public final void setOnLayoutListener(OnLayoutListener customimageview$onlayoutlistener) {
        onLayoutListener = customimageview$onlayoutlistener;
    }
}
