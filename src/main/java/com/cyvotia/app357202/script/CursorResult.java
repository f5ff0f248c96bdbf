/*
 * Wraps a database cursor as a ScriptResult that is read forward one row at a time. Each value
 * read comes from column index 1 of the current row and moves the cursor on, updating present.
 */
package com.cyvotia.app357202.script;

import android.database.Cursor;

/**
 * Script result wrapper for database cursors
 */
public final class CursorResult extends ScriptResult {
	
	private Cursor cursor;
	private boolean present;

	public CursorResult(Cursor cursor) {

		this.present = false;
		this.cursor = cursor;

		// Positions on the first row; present is false for an empty result.
		present = cursor.moveToFirst();
	}
	
	public final boolean isPresent() {
		return present;
	}
	
	public final boolean getBoolean() {
		// Reads the second column, whose value 1 means true and any other value false, then
		// advances.
		boolean result = (cursor.getInt(1) == 1);
		present = cursor.moveToNext();
		return result;
	}
	
	public final long getLong() {
		final long result = cursor.getLong(1);
		present = cursor.moveToNext();
		
		return result;
	}
	
	public final boolean hasColumn(String name) {
		return cursor.getColumnIndex(name) >= 0;
	}
	
	public final void close() {
		cursor.close();
	}
}
