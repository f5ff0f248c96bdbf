/*
 * Deletes the entries FeedEntryPurger selected, one URL at a time, within the purger's
 * transaction. The FeedEntity link rows are deleted before the Entity row, so no link is left
 * pointing to a deleted entity. The total counts only deletions from the Entity table, so a URL
 * with no entity row adds 0.
 */
package com.cyvotia.app357202.feed;

import com.cyvotia.app357202.log.AnalyticsModule;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class PurgeEntriesTask implements Callable {
    private FeedEntryPurger purger;
    private Set urls;

    PurgeEntriesTask(FeedEntryPurger purger, Set urls) {
        this.purger = purger;
        this.urls = urls;
    }

    public final Object call() throws SQLException {
        int totalDeleted = 0;
        for (final Iterator iterator = urls.iterator(); iterator.hasNext(); ) {
            final String url = (String) iterator.next();
            // Each purged URL is logged through AnalyticsModule before its rows are deleted.
            AnalyticsModule.getInstance().log("FeedEntryPurger purging entry " + url);
            DeleteBuilder builder = this.purger.feedEntityDao.deleteBuilder();
            builder.where().eq("entity_id", url);
            int deleted = this.purger.feedEntityDao.delete(builder.prepare());

            // now delete from the entity table
            builder = this.purger.entityDao.deleteBuilder();
            builder.where().eq("url", url);
            // This reassignment drops the link-row count, so only entity deletions reach the
            // total.
            deleted = this.purger.entityDao.delete(builder.prepare());
            totalDeleted += deleted;
        }
        return totalDeleted;
    }
}
