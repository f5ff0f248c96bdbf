/*
 * Result holder whose status travels as an int flag set.
 */
package com.cyvotia.app357202.loader;

public interface Response {
	void setFlags(int flags);
	int getFlags();
}
