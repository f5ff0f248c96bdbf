/*
 * Database side of a ListSynchronizer for one Feed. getLocalItems lists the URLs of entities
 * linked to this feed, and getRemoteIdentifiers reports which given entities already exist.
 * insertItems and updateItems each run a task inside one ORMLite transaction. The package-visible
 * entityDao, feedEntityDao and feed fields are read directly by InsertEntitiesTask and
 * MarkEntriesTask. On a SQLException every method reports the error and returns null or 0 rather
 * than throwing.
 */
package com.cyvotia.app357202.feed;

import android.content.Context;

import com.cyvotia.app357202.db.DatabaseHelperHolder;
import com.cyvotia.app357202.db.ListSynchronizer;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.Feed;
import com.cyvotia.app357202.feed.components.FeedEntity;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class FeedStore extends ListSynchronizer
{
    /**
     * Empty bind arguments for raw queries whose values are already written into the SQL text.
     */
    private static final String[] EMPTY_ARGS = {};
    private OrmLiteSqliteOpenHelper helper;
    Dao entityDao;
    Dao feedEntityDao;
    Feed feed;
    private TransactionManager transactions;

    public FeedStore(Context context, Feed feed) throws SQLException {
        helper = DatabaseHelperHolder.getInstance().getHelper(context);
        entityDao = helper.getDao(Entity.class);
        feedEntityDao = helper.getDao(FeedEntity.class);
        this.feed = feed;
        transactions = new TransactionManager(helper.getConnectionSource());
    }

    @Override
    public final Collection getLocalItems() {
        GenericRawResults results = null;
        Set localurls = null;
        try {
            // Entity is joined to Feed through the FeedEntity link table, where entity_id holds
            // the entity URL, so only this feed's entries are returned.
            results = entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?", new String[] {String.valueOf(feed.getId()) });
            // The set is created only after queryRaw succeeds, so a failed query returns null, not
            // an empty set.
            localurls = new TreeSet();
            for (Iterator iter = results.getResults().iterator(); iter.hasNext();) {
                String[] row = (String[]) iter.next();
                localurls.add(row[0]);
            }
        } catch (SQLException e) {
            ErrorReporter.report(e);
        } finally {
            if (results != null)
                try {
                    results.close();
                } catch (SQLException e) {
                    ErrorReporter.report(e);
                }
        }
        // A TreeSet drops duplicate URLs and keeps them in sorted order.
        return localurls;
    }

    @Override
    public final Collection getRemoteIdentifiers(Collection items) {
        Set idSet = null;
        /*
         * look up which of the given entries are already stored.
         */
        if ((items != null) && (items.size() > 0)) {
            /*
             * lookup the identifier from the database.
             */
            GenericRawResults results = null;
            try {
                // raw query with the urls quoted inline, quotes escaped.
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT E.url FROM Entity E WHERE E.url IN (");
                int count = 0;
                for (Iterator iter = items.iterator(); iter.hasNext();) {
                    Entity entity = (Entity) iter.next();

                    if (count > 0)
                        builder.append(",");
                    // Each URL is quoted and inner quotes are doubled, so O'b becomes 'O''b' and
                    // the query ends up as IN ('a','O''b'). A null URL becomes the text "null".
                    builder.append("'").append(String.valueOf(entity.getUrl()).replace("'", "''")).append("'");
                    count++;
                }
                builder.append(")");
                results = entityDao.queryRaw(builder.toString(), EMPTY_ARGS);
                idSet = new TreeSet();
                for (Iterator iter = results.getResults().iterator(); iter.hasNext();) {
                    String[] row = (String[]) iter.next();
                    idSet.add(row[0]);
                }

            } catch (SQLException e) {
                ErrorReporter.report(e);
            } finally {
                if (results != null)
                    try {
                        results.close();
                    } catch (SQLException e) {
                        ErrorReporter.report(e);
                    }
            }
        }
        // Null is returned both for empty input and when the query fails.
        return idSet;
    }

    @Override
    public final int insertItems(Collection items) {
        // Items here must be Entity objects, which InsertEntitiesTask casts them to.
        int committed = 0;
        if (null != items) {
            try {
                // If the task throws, ORMLite rolls the whole transaction back and the count stays
                // 0.
                committed = ((Integer) transactions
                        .callInTransaction(new InsertEntitiesTask(this, items)))
                        .intValue();
            } catch (SQLException e) {
                ErrorReporter.report(e);
            }
        }
        return committed;
    }

    @Override
    public final int updateItems(Collection items) {
        // Items here must be URL strings, not Entity objects, since MarkEntriesTask casts each one
        // to String.
        int committed = 0;

        if (null != items) {
            try {
                committed = ((Integer) transactions
                        .callInTransaction(new MarkEntriesTask(
                                this, items))).intValue();
            } catch (SQLException e) {
                ErrorReporter.report(e);
            }
        }

        return committed;
    }
}
