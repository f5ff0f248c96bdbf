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

    MarkEntriesTask(FeedStore store, Collection url) {
        this.feedStore = store;
        this.urls = url;
    }

    public final Object call()
            throws SQLException {
        int countCommitted = 0;

        for (Iterator iter = this.urls.iterator(); iter.hasNext(); ) {
            String id = (String) iter.next();
            // The strings are Entity ids (URLs); unknown ids are skipped and not counted.
            Entity entity = (Entity) this.feedStore.entityDao.queryForId(id);

            boolean createStatus = false;
            if (null != entity) {
                // status 1 is what FeedEntryPurger selects as purgeable.
                entity.setStatus(1);
                entity.setDateModified(new Date());
                createStatus = this.feedStore.entityDao.update(entity) == 1;
            }
            if (createStatus)
                countCommitted++;
        }
        return countCommitted;

    }
}
