package com.cyvotia.app357202.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app357202.ui.CustomImageView;

final class SlidingDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    private MainActivity mainActivity;
    private CustomImageView view;
    private Rect hitZone;

    /**
     * Listener for when the slider opens. This is here in order to catch events and set the refresh button hit zone properly
     */
    SlidingDrawerOpenListener(MainActivity mainActivity, CustomImageView customImageView, Rect rect) {
        this.mainActivity = mainActivity;
        this.view = customImageView;
        this.hitZone = rect;
    }

    @Override
    public final void onDrawerOpened() {
        MainActivity.updateRefreshHitZone(view, hitZone);
    }
}
