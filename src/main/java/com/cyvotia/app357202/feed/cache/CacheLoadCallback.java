package com.cyvotia.app357202.feed.cache;

import com.cyvotia.app357202.callbacks.ResultCallback;

/**
 * Passes the cache's Feed results on to callers: it unwraps the CacheFeedRef into its Feed, and
 * forwards text and errors unchanged. arg0 must be a CacheFeedRef.
 */
final class CacheLoadCallback implements ResultCallback {
    private ResultCallback callback;
    private FeedCache cache;

    CacheLoadCallback(FeedCache cache, ResultCallback feedResultCallback) {
        this.cache = cache;
        this.callback = feedResultCallback;
    }

    @Override
    public final void onSuccess(Object arg0, Integer arg1) {
        CacheFeedRef ref = (CacheFeedRef) arg0;
        callback.onSuccess(ref.getFeed(), arg1);
    }

    @Override
    public final void onProgress(Object arg0, Integer arg1) {
        CacheFeedRef ref = (CacheFeedRef) arg0;
        callback.onProgress(ref.getFeed(), arg1);
    }

    @Override
    public final void accept(String msg) {
        callback.accept(msg);
    }

    @Override
    public final void onError(Exception e, Integer errorCode) {
        callback.onError(e, errorCode);
    }
}
