/*
 * Runs script statements against an Android SQLite database. Queries go through rawQuery and come
 * back wrapped in a CursorResult. Updates and inserts are compiled and executed the same way, with
 * the compiled statement closed in a finally block even when execution throws.
 */
package com.cyvotia.app357202.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteDataSource extends StatementSource {
	private SQLiteDatabase database = null;

	public SqliteDataSource(SQLiteDatabase database, String assetPath) {
		super(assetPath);
		this.database = database;
	}
	
	@Override
	public final ScriptResult runStatement(String sql) {
		// The cursor is handed over open and is not closed in this class.
		Cursor cursor = database.rawQuery(sql, null);
		return new CursorResult(cursor);
	}

	@Override
	public final void runUpdate(String sql) {
		SQLiteStatement statement = database.compileStatement(sql);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}
	
	@Override
	public final void runInsert(String sql) {
		SQLiteStatement statement = database.compileStatement(sql);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}

}
