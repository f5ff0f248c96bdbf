/*
 * Holds one cached feed and fills it in one of two ways. checkCacheState parses the file on disk
 * with the owning FeedCache's parser and grades the result by entry count and file age. fetch asks
 * that parser to load the feed remotely and keeps what comes back. Both paths store the Feed in
 * the feed field, which isCached and getFeed read and onRemove clears.
 */
package com.cyvotia.app357202.feed.cache;

import android.content.Context;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.cache.ResultMessages;
import com.cyvotia.app357202.cache.remote.RemoteCachePersistable;
import com.cyvotia.app357202.callbacks.ResultCallback;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.feed.loader.FeedResult;
import com.cyvotia.app357202.log.AnalyticsModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
    private Feed feed;
    private FeedCache cache;

    public final Feed getFeed() {
        return feed;
    }

    @Override
    public final boolean isCached() {
        return feed != null;
    }

    @Override
    public final boolean onRemove(Context c, boolean force) {
        // Dropping the held feed first keeps isCached false until checkCacheState or a remote fetch
        // sets it again.
        feed = null;
        return super.onRemove(c, force);
    }

    @Override
    public final boolean save(Context c) {
        return true;
    }

    @Override
    protected final int checkCacheState(Context c) {
        // Starts as not-found, so a missing file or a feed with no entries ends with that status.
        int result = ResultMessages.RESULT_FAIL_NOT_FOUND;

        File cacheFile = getFile(c);

        AnalyticsModule.getInstance().info("Loading feed from [" + cacheFile.getAbsolutePath() + "]");

        if (cacheFile.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(cacheFile);

                // Parses the file keyed by the inherited url. If parsing throws, the assignment
                // never happens, so feed keeps its earlier value and the catch blocks below pick
                // the status.
                feed = cache.getParser().getParser().parse(url, in);
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    ComponentManager man = ComponentManager.getInstance();
                    // feed.max.life is a maximum file age in milliseconds. A value of zero or
                    // below, including the -1 default, skips the age check.
                    long maxAge = man.getConfigModule().getConfigManager().getLongProperty("feed.max.life", -1L);
                    if (maxAge > 0) {
                        // there is a max age set
                        long cacheAge = cacheFile.lastModified();
                        // Example: with maxAge 3600000 and a file last modified 7200000 ms ago,
                        // diff is 7200000, which is greater than maxAge, so the result is 256
                        // while feed still holds the parsed content.
                        long diff = System.currentTimeMillis() - cacheAge;
                        if (diff > maxAge) {
                            result = 256;
                        }
                        else {
                            result = ResultMessages.RESULT_SUCCESS_FILE;
                        }
                    }
                    else {
                        result = ResultMessages.RESULT_SUCCESS_FILE;
                    }
                }
                else {
                    result = ResultMessages.RESULT_FAIL_NOT_FOUND;
                }
            }
            catch (FileNotFoundException e) {
                result = ResultMessages.RESULT_FAIL_NOT_FOUND;
                ErrorReporter.report(e);
            }
            catch (SAXException e) {
                result = ResultMessages.RESULT_FAIL_BAD_FEED;
                ErrorReporter.report(e);
            }
            catch (DOMException e) {
                result = ResultMessages.RESULT_FAIL_BAD_FEED;
                ErrorReporter.report(e);
            }
            catch (ParserConfigurationException e) {
                result = ResultMessages.RESULT_FAIL_INTERNAL_ERROR;
                ErrorReporter.report(e);
            }
            catch (IOException e) {
                result = ResultMessages.RESULT_FAIL_IO_ERROR;
                ErrorReporter.report(e);
            }
            catch (Exception e) {
                result = ResultMessages.RESULT_FAIL_UNKNOWN;
                ErrorReporter.report(e);
            }
            finally {
                // The stream is closed on every path. A failure to close is reported but does not
                // change the result.
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }

        }
        else {
            AnalyticsModule.getInstance().info("File [" + cacheFile.getAbsolutePath() + "] does not exist");
            result = ResultMessages.RESULT_FAIL_NOT_FOUND;
        }

        return result;
    }

    @Override
    protected final int fetch(Context c, ResultCallback callback) {
        int result = ResultMessages.RESULT_FAIL_NO_PROVIDER;
        // Without a parser, the result stays RESULT_FAIL_NO_PROVIDER and the held feed is left as
        // it was.
        if (cache.getParser() != null) {
            FeedResult loadResult = (FeedResult) cache.getParser().load(this, callback);

            // The loader's flags are returned unchanged when no feed comes back. A returned feed
            // replaces the held one, and the status is then set from its entry count.
            result = loadResult.getFlags();
            if (loadResult.getFeed() != null) {
                feed = loadResult.getFeed();
                result = feed != null && feed.getEntries() != null
                        && feed.getEntries().size() > 0 ? ResultMessages.RESULT_SUCCESS
                        : ResultMessages.RESULT_FAIL_BAD_FEED;
            }
        }
        return result;
    }

    /**
     * Called by FeedCache.put. checkCacheState and fetch both dereference cache, so it must be set
     * before either runs.
     */
    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }
}
