package com.cyvotia.app357202.feed.cache;

import com.cyvotia.app357202.callbacks.ResultCallback;

/**
 * Passes the cache's Feed results on to callers: it unwraps the CacheFeedRef into its Feed, and
 * forwards text and errors unchanged. The result must be a CacheFeedRef.
 */
final class CacheLoadCallback implements ResultCallback {
    private ResultCallback callback;
    private FeedCache cache;

    CacheLoadCallback(FeedCache cache, ResultCallback feedResultCallback) {
        this.cache = cache;
        this.callback = feedResultCallback;
    }

    @Override
    public final void onSuccess(Object result, Integer status) {
        CacheFeedRef ref = (CacheFeedRef) result;
        callback.onSuccess(ref.getFeed(), status);
    }

    @Override
    public final void onProgress(Object result, Integer status) {
        CacheFeedRef ref = (CacheFeedRef) result;
        callback.onProgress(ref.getFeed(), status);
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
