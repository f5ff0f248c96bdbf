/*
 * Builds AppDatabaseHelper instances named and versioned from a DatabaseComponent's fields.
 */
package com.cyvotia.app357202.log;

import android.content.Context;

import com.cyvotia.app357202.db.AppDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class HelperFactory
	implements OpenHelperManager.SqliteOpenHelperFactory
{
	HelperFactory(DatabaseComponent component)
	{
		this.component = component;
	}

	private DatabaseComponent component;
	
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context)
	{
		// Each call returns a new helper; DatabaseHelperHolder calls its factory only when it
		// holds no helper.
		return new AppDatabaseHelper(context, this.component.dbName, this.component.dbVersion);
	}
}
