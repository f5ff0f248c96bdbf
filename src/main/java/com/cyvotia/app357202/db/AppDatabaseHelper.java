/*
 * Creates and upgrades the app's SQLite schema by running bundled SQL scripts through
 * SqliteDataSource: db_create.xml when the database is first created, and db_update.xml when the
 * version rises. A SetupException from either script is reported through ErrorReporter rather than
 * thrown.
 */
package com.cyvotia.app357202.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.log2.SetupException;
import com.cyvotia.app357202.log.AnalyticsModule;
import com.cyvotia.app357202.script.SqliteDataSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper
{
	private Context context;
	private String databaseName;
	
	public AppDatabaseHelper(Context context, String dbName, int dbVersion)
	{
		super(context, dbName, null, dbVersion);
		this.context = context;
		this.databaseName = dbName;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db, ConnectionSource connectionSource)
	{
		AnalyticsModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		SqliteDataSource dataSource = new SqliteDataSource(db, "db_create.xml");
		try
		{
			dataSource.executeScript(context);
		}
		catch (SetupException e)
		{
			ErrorReporter.report(e);
		}
		// With oldVersion 1 and newVersion 0, the check in onUpgrade (0 > 1) fails, so this call
		// only logs and db_update.xml is not run from here.
		onUpgrade(db, connectionSource, 1, 0);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		AnalyticsModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		// A version rise of one step or several runs the whole db_update.xml script once; an equal
		// or lower version does nothing.
		if (newVersion > oldVersion)
		{
			SqliteDataSource dataSource = new SqliteDataSource(db, "db_update.xml");
			
			try
			{
				dataSource.executeScript(context);
			}
			catch (SetupException e)
			{
				ErrorReporter.report(e);
			}
		}
	}
}
