/*
 * Holds one process-wide ORMLite open helper, created lazily by the first getHelper from a
 * settable factory and dropped by release so the next getHelper builds a fresh one.
 */
package com.cyvotia.app357202.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseHelperHolder
{
	private static final DatabaseHelperHolder instance = new DatabaseHelperHolder();
	public static final DatabaseHelperHolder getInstance() { return instance; }
	
	/**
	 * Read only when a helper is created, so a factory set later takes effect only after release.
	 */
	private OpenHelperManager.SqliteOpenHelperFactory factory;
	
	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory)
	{
		this.factory = factory;
	}
	
	private volatile OrmLiteSqliteOpenHelper helper;
	
	private DatabaseHelperHolder()
	{
		helper = null;
	}
	
	public final OrmLiteSqliteOpenHelper getHelper(Context context)
	{
		// Double-checked locking: the volatile field lets later calls skip the lock, and the
		// second check stops two threads each creating a helper.
		if (helper == null)
		{
			synchronized (this)
			{
				if (helper == null)
				{
					if (factory == null) 
						factory = new ClassNameProvidedOpenHelperFactory();
					helper = factory.getHelper(context);
				}
			}
		}
		return helper;
	}
	
	public final void release()
	{
		synchronized (this)
		{
			if (helper != null)
			{
				try 
				{ 
					helper.close(); 
				} 
				catch(NullPointerException npe) 
				{ }
			}
			helper = null;
		}
	}
}
