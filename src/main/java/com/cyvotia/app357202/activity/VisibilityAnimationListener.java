/*
 * Makes the given view visible as soon as its animation starts, so the whole animation plays on a
 * visible view. Repeat and end events are ignored.
 */
package com.cyvotia.app357202.activity;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener implements Animation.AnimationListener {
    private VideoViewActivityNew videoActivity;
    private View view;

    VisibilityAnimationListener(VideoViewActivityNew videoActivity, View view) {
        this.videoActivity = videoActivity;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    /**
     * Nothing is changed at the end, so the view stays visible after the animation finishes.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {

    }
}
