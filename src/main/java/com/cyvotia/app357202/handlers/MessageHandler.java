/*
 * Callback that handles an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app357202.handlers;

import android.os.Message;

import com.cyvotia.app357202.activity.BaseActivity;

public interface MessageHandler {
  void handle(BaseActivity activity, Message msg);
}
