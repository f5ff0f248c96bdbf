/*
 * Sets status 1 on stored entities, looked up by URL, in the transaction that
 * FeedStore.updateItems opens. FeedEntryPurger selects only status-1 entries as purge candidates,
 * so this marking makes entries eligible for purging. The returned Integer counts rows that were
 * actually updated.
 */
package com.cyvotia.app357202.feed;

import com.cyvotia.app357202.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class MarkEntriesTask implements Callable {
    private FeedStore feedStore;
    private Collection urls;

    MarkEntriesTask(FeedStore store, Collection urls) {
        this.feedStore = store;
        this.urls = urls;
    }

    public final Object call()
            throws SQLException {
        int countCommitted = 0;

        for (Iterator iter = this.urls.iterator(); iter.hasNext(); ) {
            String id = (String) iter.next();
            // A URL with no stored entity is skipped and not counted.
            Entity entity = (Entity) this.feedStore.entityDao.queryForId(id);

            boolean updated = false;
            if (null != entity) {
                entity.setStatus(1);
                entity.setDateModified(new Date());
                // The entity counts only if the update touched exactly one row.
                updated = this.feedStore.entityDao.update(entity) == 1;
            }
            if (updated)
                countCommitted++;
        }
        return countCommitted;

    }
}
