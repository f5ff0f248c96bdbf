/*
 * Declares no members; the class body is empty.
 */
package com.cyvotia.app357202;

public final class Constants {
}
