/*
 * Animation listener that hides a view when its fade-out finishes. Only the end event does
 * anything.
 */
package com.cyvotia.app357202.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its fade-out animation ends.
 */
final class FadeOutListener implements Animation.AnimationListener {
    private VideoViewActivityNew videoActivity;
    private View view;

    FadeOutListener(VideoViewActivityNew videoActivity, View view) {
        this.videoActivity = videoActivity;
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
        // INVISIBLE, not GONE: the view keeps its space, so the surrounding layout does not shift
        // when the fade ends.
        view.setVisibility(View.INVISIBLE);
    }
}
