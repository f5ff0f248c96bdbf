/*
 * Ad listener that puts a loaded ad into the activity's ad layout and makes that layout visible.
 * It reads activity.adView only when the ad loads, so the field must be set before loading
 * finishes.
 */
package com.cyvotia.app357202.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app357202.ads.AdListener;

final class AdAttacher implements AdListener {

    private PhoneGapTabActivity activity;
    private LinearLayout adLayout;

    AdAttacher(PhoneGapTabActivity activity, LinearLayout adLayout) {
      this.activity = activity;
      this.adLayout = adLayout;
    }

    @Override
    public final void onAdLoaded() {
      adLayout.addView(activity.adView);
      adLayout.setVisibility(View.VISIBLE);
    }
  }
