/*
 * Inserts Entity objects for FeedStore inside the transaction that FeedStore.insertItems opens.
 * Each entity is saved, then linked to the store's feed through a new FeedEntity row. The returned
 * Integer counts entities for which both rows were created. Any SQLException stops the loop and
 * rolls back every insert in the batch.
 */
package com.cyvotia.app357202.feed;

import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class InsertEntitiesTask implements Callable {
    private FeedStore feedStore;
    private Collection entries;

    InsertEntitiesTask(FeedStore store, Collection entities) {
        this.feedStore = store;
        this.entries = entities;
    }

    public final Object call()
			    throws SQLException {
        int countCommitted = 0;

        for (Iterator iter = this.entries.iterator(); iter.hasNext(); ) {
            Entity entity = (Entity) iter.next();
            // Every entity in the batch gets its own creation time, stamped just before it is
            // written.
            entity.setDateCreated(new Date());
            // write the entity first.
            boolean createStatus = this.feedStore.entityDao.create(entity) == 1;
            FeedEntity e = new FeedEntity();
            e.setFeed(this.feedStore.feed);
            e.setEntity(entity);
            // An entity counts only if both the entity row and the link row report exactly one
            // created row.
            createStatus &= this.feedStore.feedEntityDao.create(e) == 1;
            if (createStatus)
                countCommitted++;
        }
        return countCommitted;

    }
}
