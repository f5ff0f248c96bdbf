/*
 * Mutable holder for two ints, first and second, each starting at zero.
 */
package com.cyvotia.app357202.util;

public final class Pair {	
	public int first;
	
	public int second;
}
