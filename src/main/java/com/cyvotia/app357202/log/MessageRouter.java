/*
 * Routes android.os.Message objects to MessageHandler instances by their what code. init fills a
 * map with fixed codes: feed load and refresh (10001, 10004) share one FeedEntryAdapter, and album
 * load and refresh (10003, 10005) share one ThumbnailViewFactory. Codes 10006 to 10008 go to the
 * error, toast and no-internet handlers. handleMessage calls the matching handler with the
 * activity and reports whether one was found.
 */
package com.cyvotia.app357202.log;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.album.ThumbnailViewFactory;
import com.cyvotia.app357202.album.callback.ContextCallback;
import com.cyvotia.app357202.feed.FeedEntryAdapter;
import com.cyvotia.app357202.feed.handler.FeedErrorHandler;
import com.cyvotia.app357202.feed.handler.FeedLoadedHandler;
import com.cyvotia.app357202.feed.handler.FeedRefreshHandler;
import com.cyvotia.app357202.feed.handler.FeedToastHandler;
import com.cyvotia.app357202.feed.handler.NoInternetHandler;
import com.cyvotia.app357202.handlers.MessageHandler;
import com.cyvotia.app357202.image.callback.ImageMessageCallback;

import java.util.Map;
import java.util.TreeMap;

public final class MessageRouter extends AppModule
{
    private Map handlers;

    @Override
    protected final boolean init(Context context) {
        // Keys are autoboxed Integers, and msg.what boxes the same way, so lookups match.
        this.handlers = new TreeMap();
        ImageMessageCallback imageMessages = new ImageMessageCallback(context);
        ContextCallback contextMessages = new ContextCallback(context);

        // Each adapter is shared, so its load and refresh handlers act on the same instance.
        final FeedEntryAdapter feedEntryAdapter = new FeedEntryAdapter(context, imageMessages);
        final ThumbnailViewFactory albumAdapter = new ThumbnailViewFactory(context, contextMessages);

        this.handlers.put(10001, new FeedLoadedHandler(feedEntryAdapter, R.id.feedview));
        this.handlers.put(10003, new FeedLoadedHandler(albumAdapter, R.id.albumview));

        this.handlers.put(10004, new FeedRefreshHandler(feedEntryAdapter));
        this.handlers.put(10005, new FeedRefreshHandler(albumAdapter));
        this.handlers.put(10006, new FeedErrorHandler());

        handlers.put(10007, new FeedToastHandler());

        handlers.put(10008, new NoInternetHandler());
        return true;
    }

    public final boolean handleMessage(BaseActivity activity, Message msg) {
        // This returns false before init has run or for any unregistered code, such as 10002.
        if (handlers != null) {
            MessageHandler handler = (MessageHandler) handlers.get(msg.what);
            if (handler != null) {
                handler.handle(activity, msg);
                return true;
            }
        }
        return false;
    }
}
