/*
 * Gives an item the identifier that ListSynchronizer compares against remote identifiers.
 */
package com.cyvotia.app357202.db;

public interface Identifiable
{
	public Object getIdentifier();
}
