package com.cyvotia.app357202.script;

/**
 * Operator types for comparing conditional statements.
 */

public enum Operator {
	/**
	 * Constant names are lowercase, so valueOf needs exact lowercase text such as "equal".
	 */
	equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal, exists, column_exists
}
