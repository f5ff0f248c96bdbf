package com.cyvotia.app357202.script;

/**
 * Control mode for statement processing
 */
public enum ScriptMode {
	/**
	 * Statement will be executed with expectations that the return value
	 * can be checked for some property
	 */
	select, 
	/**
	 * Statement will be executed as an update operation.
	 */
	update,
	/**
	 * Statement will be executed as an insert operation.
	 */
	insert
}
