/*
 * Turns feed load results into Handler messages for a BaseActivity. onProgress posts the outcome,
 * with url, section, view ids and status, under successWhat, 10006 or 10008, and on success
 * follows it with a 10099 status-text message. accept posts 10099 text; onError posts "Error" as
 * text, then failureWhat with a message for the code. onSuccess does nothing, so outcomes arrive
 * only through onProgress.
 */
package com.cyvotia.app357202.feed.load;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.util.Strings;

public final class FeedLoadCallback implements ResultCallback {

    private BaseActivity activity;
    private String feedUrl;
    private String sectionName;
    private int view;
    private int sectionView;
    private int failureWhat;
    private int successWhat;
    private boolean clearCacheOnFailure;
    /**
     * Set by cancel. It stops onProgress and accept from posting, but onError still sends its
     * failureWhat message.
     */
    private boolean cancelled = false;

    @Override
    public final void onSuccess(Object data, Integer status) {
    }

    @Override
    public final void onProgress(Object data, Integer status) {
        Feed feed = (Feed) data;
        if (cancelled) {
            return;
        }
        // Any failure other than RESULT_FAIL_NO_CONNECTION posts 10006. No connection posts 10008.
        // A passing status overrides both with successWhat.
        int what = 10006;

        if (status.intValue() == ResultMessages.RESULT_FAIL_NO_CONNECTION) {
            what = 10008;
        }
        // The mask keeps two bits. The test passes only when the SUCCESS bit is set and the FAIL
        // bit is clear. For example, RESULT_SUCCESS_FILE passes and RESULT_FAIL_NOT_FOUND does not.
        if ((status.intValue() & 0x11000000) == ResultMessages.SUCCESS) {
            // we just want to update the CURRENT view
            what = successWhat;
        }
        else {
            AnalyticsModule.getInstance().error("Feed load failed with error [" + ResultMessages.nameOf(status.intValue()) + "]");

            if (clearCacheOnFailure) {
                // Cancels the feed provider's pending load, not just this feed.
                ComponentManager.getInstance().getFeedModule().getFeedProvider().clear(); // clear the cache
            }
        }

        Bundle b = new Bundle();
        b.putString("url", feedUrl);
        b.putString("section", sectionName);
        b.putInt("view", view);
        b.putInt("section_view", sectionView);
        // status is unboxed here and in the bit tests, so a null status throws before anything is
        // sent.
        b.putInt("result", status);

        Message msg = new Message();
        msg.setData(b);
        msg.what = what;
        activity.getHandler().sendMessage(msg);

        // On success the status text is the section name, or the feed title when the name is
        // empty. In that case data must be a non-null Feed.
        if ((status.intValue() & 0x11000000) == ResultMessages.SUCCESS) {
            b = new Bundle();
            b.putString("text", !Strings.isEmpty(sectionName) ? sectionName
                    : feed.getTitle());
            msg = new Message();
            msg.setData(b);
            msg.what = 10099;
            activity.getHandler().sendMessage(msg);
        }
    }

    public FeedLoadCallback(BaseActivity activity, String feedUrl, String name, int view,
            int successWhat, int failureWhat, boolean clearCacheOnFailure) {
        this.activity = activity;
        this.sectionName = name;
        this.feedUrl = feedUrl;
        this.view = view;
        // sectionView is always R.id.slider, whatever the caller passes.
        this.sectionView = R.id.slider;
        this.successWhat = successWhat;
        // Used only by onError. Failures reported through onProgress use 10006 or 10008 instead.
        this.failureWhat = failureWhat;
        this.clearCacheOnFailure = clearCacheOnFailure;
    }

    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void accept(String text) {
        if (cancelled) {
            return;
        }

        Bundle b = new Bundle();

        b.putString("text", text);

        Message msg = new Message();
        msg.setData(b);
        msg.what = 10099;
        activity.getHandler().sendMessage(msg);
    }

    @Override
    public final void onError(Exception e, Integer errorCode) {
        String statusText = "Error";
        // Sends the "Error" status text first, so the status line updates before the failure
        // message is queued. This step is skipped once the callback has been cancelled.
        accept(statusText);
        ErrorReporter.report(e);

        Message msg = new Message();
        msg.what = failureWhat;
        Bundle b = new Bundle();

        // errorCode must be non-null, since it is unboxed both here and for the "result" entry.
        b.putString("text", ResultMessages.getMessage(activity, errorCode.intValue()));
        b.putInt("result", errorCode);
        msg.setData(b);
        activity.getHandler().sendMessage(msg);
    }
}
