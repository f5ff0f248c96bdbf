package com.cyvotia.app357202.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app357202.db.DatabaseHelperHolder;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * purges read feed entries beyond a limit.
 */
public final class FeedEntryPurger
{
    private OrmLiteSqliteOpenHelper helper;
    Dao entityDao;
    Dao feedEntityDao;
    private TransactionManager transactions;

    /**
     * The DAOs are package-visible so PurgeEntriesTask can delete through them.
     */
    public FeedEntryPurger(Context context) throws SQLException {
        this.helper = DatabaseHelperHolder.getInstance().getHelper(context);
        this.entityDao = helper.getDao(Entity.class);
        this.feedEntityDao = helper.getDao(FeedEntity.class);
        this.transactions = new TransactionManager(this.helper.getConnectionSource());
    }

    /**
     * purges the read entries past the given position.
     * @param maximumEntries position from which read entries are purged.
     * @return number of deleted entries.
     * @throws SQLException
     */
    public final int purgeOverflow(final int maximumEntries)
            throws SQLException
    {
        Cursor cursor = null;
        Set purgeUrls = null;
        try
        {
            StringBuilder entriesQuery = new StringBuilder();
            // status 1 is the value MarkEntriesTask sets, so only those entries are candidates. The
            // newest come first, so the oldest are the ones past the position.
            entriesQuery.append("SELECT E.url FROM Entity E where E.status=? ORDER BY E.pubdate DESC");

            cursor = this.helper.getReadableDatabase().rawQuery(entriesQuery.toString(), new String[] { String.valueOf(1) });

            // Nothing is purged while there are fewer read entries than maximumEntries.
            if ((cursor.getCount() >= maximumEntries)) {
                for (int i = 0; (i <= maximumEntries) && (cursor.moveToNext()); i++) {
                }
                // at this point the cursor is on exactly the row to be deleted.
                if (!cursor.isAfterLast()) {
                    purgeUrls = new HashSet();
                    do {
                        purgeUrls.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }

            // Closed before the delete transaction starts; the finally block covers the exception
            // path.
            cursor.close();
        }
        finally
        {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        // The deletes run in one transaction, and only when URLs were collected; otherwise the
        // result is 0.
        return (purgeUrls != null && purgeUrls.size() > 0 ? ((Integer)transactions.callInTransaction(new PurgeEntriesTask(this, purgeUrls))).intValue() : 0);
    }

}
