/*
 * Marker interface with no methods, declaring nothing for implementers.
 */
package com.cyvotia.app357202.util;

public interface Listener {
}
