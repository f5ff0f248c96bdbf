/*
 * Lists three value kinds as constants: string, integer and bool.
 */
package com.cyvotia.app357202.script;

public enum ValueType {
	string, integer, bool

}
