package com.cyvotia.app357202.script;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.log2.SetupException;

/**
 * Loads SQL statements from an XML asset and hands them to the
 * {@link ScriptExecutor} for execution.
 */
public abstract class StatementSource extends ScriptExecutor {
	private String assetPath = null;

	/**
	 * @param assetPath
	 *            path of the asset holding the SQL statements.
	 */
	public StatementSource(String assetPath) {
		this.assetPath = assetPath;
	}

	/**
	 * Parses the statements asset and executes them.
	 * 
	 * @return the execution result, or -1 if nothing was parsed
	 */
	public final int executeScript(Context context) throws SetupException {
		InputStream is = null;
		ParsedStatements parsed = null;
		try {
				is = context.getAssets().open(this.assetPath);
				parsed = ParsedStatements.parse(is);
		} catch (Exception ex) {
			throw new SetupException(ex);
		} finally {
			// The asset stream is closed on every path. A close failure is reported, not thrown.
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					ErrorReporter.report(e);
				}
			}
		}
		return (parsed != null ? this.executeScripts(parsed.getStatements()) : -1);
	}
}
