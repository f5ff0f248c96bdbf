package com.cyvotia.app357202.activity;

import android.graphics.Rect;

import com.cyvotia.app357202.ui.CustomImageView;

final class CustomImageLayoutListener implements CustomImageView.OnLayoutListener {
    private MainActivity mainActivity;
    private CustomImageView view;
    private Rect hitZone;

    /**
     * Layout Listener for the top slider. This is here in order to catch events and set the refresh button hit zone properly
     */
    CustomImageLayoutListener(MainActivity mainActivity, CustomImageView customImageView, Rect rect) {
        this.mainActivity = mainActivity;
        this.view = customImageView;
        this.hitZone = rect;
    }

    @Override
    public final void onLayoutPerformed() {
        MainActivity.updateRefreshHitZone(view, hitZone);
    }
}
