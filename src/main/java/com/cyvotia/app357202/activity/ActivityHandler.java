/*
 * Forwards each message this Handler receives to the owning BaseActivity's handleMessage, so
 * message logic lives in the activity.
 */
package com.cyvotia.app357202.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
    private BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.handleMessage(message);
    }
}
