/*
 * Splash screen result callback: on success it sends message 10001 to the SplashActivity's Handler
 * to move on, unless navigated is already set.
 */
package com.cyvotia.app357202.activity;

import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.log2.ErrorReporter;

final class SplashCallback implements ResultCallback {
    private SplashActivity splashActivity;
    /**
     * Starts false. It is package-private, so other code can set it to suppress the success
     * message once navigation is done.
     */
    boolean navigated;

    SplashCallback(SplashActivity activity) {
        splashActivity = activity;
        navigated = false;
    }

    @Override
    public final void onSuccess(Object data, Integer status) {
        if (!navigated) {
            splashActivity.getHandler().sendEmptyMessage(10001);
        }
    }

    @Override
    public final void onProgress(Object data, Integer status) {

    }

    @Override
    public final void onError(Exception e, Integer status) {
        // Errors are only reported, and no message is sent.
        ErrorReporter.report(e);
    }

    @Override
    public final void accept(String text) {

    }
}
