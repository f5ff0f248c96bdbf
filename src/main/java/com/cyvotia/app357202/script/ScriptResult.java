package com.cyvotia.app357202.script;

/**
 *  The result of a script statement execution.
 */
public abstract class ScriptResult {
	public abstract boolean isPresent();
	public abstract boolean hasColumn(String name);
	public abstract boolean getBoolean();
	public abstract long getLong();
	/**
	 * The caller must close each result once it is done with it.
	 */
	public abstract void close();
}
