/*
 * On success, replaces the FeedLaunchActivity with the activity named by the stored intent. Errors
 * are only reported, and progress and text events are ignored.
 */
package com.cyvotia.app357202.activity;

import android.content.Intent;

import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.log2.ErrorReporter;

final class FeedLaunchCallback implements ResultCallback {
    private FeedLaunchActivity feedLaunchActivity;
    private Intent launchIntent;

    FeedLaunchCallback(FeedLaunchActivity feedLaunchActivity, Intent intent) {
        this.feedLaunchActivity = feedLaunchActivity;
        this.launchIntent = intent;
    }

    @Override
    public final void onSuccess(Object data, Integer status) {
        feedLaunchActivity.startActivity(launchIntent);
        feedLaunchActivity.finish();
        // Passing 0, 0 turns off the enter and exit animations, so the switch appears instant.
        feedLaunchActivity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onProgress(Object progress, Integer status) {

    }

    @Override
    public final void onError(Exception e, Integer status) {
        // No navigation happens on error, so the launch activity stays where it is.
        ErrorReporter.report(e);
    }

    @Override
    public final void accept(String text) {

    }
}
