/*
 * When the ad loads, attaches MainActivity's adView to the banner layout, shows the layout, and
 * raises the main content flipper's bottom margin by 50 dp so the banner does not overlap the
 * content.
 */
package com.cyvotia.app357202.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.ads.AdListener;
import com.cyvotia.app357202.util.Units;

final class MainAdLayoutListener implements AdListener {
    private MainActivity mainActivity;
    private LinearLayout ll;

    /**
     * Layout Listener for the ad banner.
     */
    MainAdLayoutListener(MainActivity mainActivity, LinearLayout linearLayout) {
        this.mainActivity = mainActivity;
        this.ll = linearLayout;
    }

    @Override
    public final void onAdLoaded() {
        ll.addView(mainActivity.adView);
        ll.setVisibility(View.VISIBLE);

        ViewGroup content = (ViewGroup) mainActivity.findViewById(R.id.main_content_flipper);

        // The cast assumes the flipper's layout params are FrameLayout params; any other type
        // throws ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        // The margin is added to, not set: a second load would give 50 + 50 = 100 dp.
        params.bottomMargin += Units.dpToPx(50);
        content.setLayoutParams(params);
    }
}
