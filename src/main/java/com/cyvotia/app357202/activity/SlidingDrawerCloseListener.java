package com.cyvotia.app357202.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app357202.ui.CustomImageView;

final class SlidingDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    private Rect leafHitZone;
    private MainActivity mainActivity;
    private CustomImageView view;

    /**
     * Listener for when the slider is fully closed. This is here in order to catch events and set the refresh button hit zone properly
     */
    SlidingDrawerCloseListener(MainActivity mainActivity, CustomImageView customImageView, Rect rect) {
        this.mainActivity = mainActivity;
        this.view = customImageView;
        this.leafHitZone = rect;
    }


    @Override
    public final void onDrawerClosed() {
        MainActivity.updateRefreshHitZone(view, this.leafHitZone);
    }
}
