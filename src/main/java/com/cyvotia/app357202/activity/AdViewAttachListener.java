/*
 * Adds the WebViewActivity's adView to the given layout only once the ad reports it has loaded,
 * then makes that layout visible.
 */
package com.cyvotia.app357202.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app357202.ads.AdListener;

final class AdViewAttachListener implements AdListener {
    private WebViewActivity activity;
    private LinearLayout layout;

    AdViewAttachListener(WebViewActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onAdLoaded() {
        // adView is read when the load fires, not at construction, so the activity must have set
        // it by then.
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
    }
}
