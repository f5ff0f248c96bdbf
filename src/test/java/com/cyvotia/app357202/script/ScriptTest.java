/*
 * Runs small XML statement scripts through ParsedStatements and SqliteDataSource against an
 * in-memory database. run parses the text from UTF-8 bytes and hands the statements to
 * executeScripts; the tests compare the count that executeScripts returns. One case checks that a
 * statement's text keeps its line breaks and has its XML entities decoded. The other mixes
 * dependent inserts, each of whose dependency has an unknown type, condition or mode, with one
 * plain insert.
 */
package com.cyvotia.app357202.script;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptTest {
	/**
	 * SQLiteDatabase.create(null) opens an in-memory database, so each test instance starts from
	 * an empty one.
	 */
	private final SQLiteDatabase db = SQLiteDatabase.create(null);

	/** Parses and runs the statements as the database helper does with its script assets. */
	private int run(String statements) throws Exception {
		ParsedStatements parsed = ParsedStatements.parse(new ByteArrayInputStream(statements.getBytes("UTF-8")));
		return new SqliteDataSource(db, null).executeScripts(parsed.getStatements());
	}

	@Test
	public void statementTextIsKeptAsWritten() throws Exception {
		assertEquals(2, run("<statements><statement id='t' mode='update'>CREATE TABLE\nFeed (url VARCHAR)</statement>"
				+ "<statement id='i' mode='insert'>INSERT INTO Feed VALUES ('fish &amp; chips')</statement></statements>"));
		// The &amp; in the XML arrives as & in the stored row.
		assertEquals("fish & chips", DatabaseUtils.stringForQuery(db, "SELECT url FROM Feed", null));
	}

	@Test
	public void aDependencyWithAnUnknownTypeConditionOrModeSkipsOnlyWhatItMust() throws Exception {
		// Each dependency selects ('rows', count of Feed rows) against result='0', and the count
		// is 0 only while Feed is empty.
		String count = " dependent='true' result='0'>SELECT 'rows', count(*) FROM Feed</statement>";
		assertEquals(3, run("<statements><statement id='t' mode='update'>CREATE TABLE Feed (url VARCHAR)</statement>"
				+ "<statement id='d1' type='integr' condition='equal' mode='select'" + count
				+ "<statement id='a' depends='d1' mode='insert'>INSERT INTO Feed VALUES ('a')</statement>"
				+ "<statement id='d2' type='integer' condition='equals' mode='select'" + count
				+ "<statement id='b' depends='d2' mode='insert'>INSERT INTO Feed VALUES ('b')</statement>"
				+ "<statement id='d3' type='integer' condition='equal' mode='selects'" + count
				+ "<statement id='c' depends='d3' mode='insert'>INSERT INTO Feed VALUES ('c')</statement>"
				+ "<statement id='e' mode='insert'>INSERT INTO Feed VALUES ('e')</statement></statements>"));
		// Two rows end up in Feed: e, which has no dependency, and one of a, b and c.
		assertEquals(2, DatabaseUtils.queryNumEntries(db, "Feed"));
	}
}
