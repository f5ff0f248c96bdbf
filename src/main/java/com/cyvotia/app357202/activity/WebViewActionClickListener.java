/*
 * Click handler that hides WebViewActivity's audio player when it is showing; while the player is
 * hidden, clicks do nothing.
 */
package com.cyvotia.app357202.activity;

import android.view.View;

final class WebViewActionClickListener implements View.OnClickListener {
    private WebViewActivity activity;

    WebViewActionClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.audioShowing) {
            activity.hideAudioPlayer();
        }
    }
}
