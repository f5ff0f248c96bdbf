package com.cyvotia.app357202.ui;

public interface CustomImageView$OnLayoutListener {

    /**
     * Called after CustomImageView finishes each layout pass.
     */
    public abstract void onLayoutPerformed();
}
