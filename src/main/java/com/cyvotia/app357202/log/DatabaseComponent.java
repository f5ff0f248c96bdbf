/*
 * Sets up and tears down the app's ORMLite database. init reads the database version and name,
 * registers a HelperFactory built from this component with DatabaseHelperHolder, and gets the
 * shared helper. While useRandomName is false it also starts a FeedTrimTask. release cancels that
 * task and releases the holder. The component is required because isOptional returns false.
 */
package com.cyvotia.app357202.log;

import android.content.Context;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.db.DatabaseHelperHolder;
import com.cyvotia.app357202.feed.FeedTrimTask;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.util.Codec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends AppModule
{
    private OrmLiteSqliteOpenHelper helper;
    private FeedTrimTask feedTask = null;
    private boolean useRandomName = false;

    int dbVersion;
    String dbName;

    @Override
    protected final boolean init(Context context) {
        // needed for the helper...
        this.dbVersion = ComponentManager.getInstance().getConfigModule().getConfigManager().getIntProperty("db.version", 1);
        if (this.useRandomName)
            this.dbName = Codec.hash(String.valueOf(Math.random()).getBytes());
        else
            this.dbName = ComponentManager.getInstance().getConfigModule().getConfigManager().getPropertyOrDefault("db.name", "cyvotia.db");

        // dbVersion and dbName are set before this line because the factory receives this
        // component.
        HelperFactory factory = new HelperFactory(this);

        DatabaseHelperHolder.getInstance().setFactory(factory);
        this.helper = DatabaseHelperHolder.getInstance().getHelper(context);

        // don't trim the feeds when using a randomly named database.
        if (this.helper != null && !this.useRandomName) {
            // A task left over from an earlier init is cancelled first, so only one trim task runs
            // at a time.
            if (feedTask != null)
                feedTask.cancel(true);

            feedTask = new FeedTrimTask();
            feedTask.execute(context);
        }

        // init succeeds only if a helper was obtained.
        return this.helper != null;
    }

    @Override
    protected final void release(Context context) throws IOException  {
        try {
            if (feedTask != null) {
                feedTask.cancel(true);
                feedTask = null;
            }
            DatabaseHelperHolder.getInstance().release();
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // The DAO cache is cleared in finally, so cached DAOs from the released helper are
            // dropped even if releasing fails.
            DaoManager.clearCache();
        }
        super.release(context);
    }

    public final OrmLiteSqliteOpenHelper getHelper() {
        return this.helper;
    }

    @Override
    public boolean isOptional() {
        return false;
    }
}
