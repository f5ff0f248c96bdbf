/*
 * Animation listener that takes the audio bar out of the layout when its slide-out animation ends.
 * Start and repeat events are ignored.
 */
package com.cyvotia.app357202.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the audio bar from the layout once it has slid out.
 */
final class AudioBarSlideOutListener implements Animation.AnimationListener {
    private WebViewActivity webViewActivity;
    private View view;

    AudioBarSlideOutListener(WebViewActivity webViewActivity, View view) {
        this.webViewActivity = webViewActivity;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the bar stops taking space and the views around it take
        // back its area.
        view.setVisibility(View.GONE);
    }
}
