/*
 * An abstract class with no fields or methods.
 */
package com.cyvotia.app357202.ui;

public abstract class OnSizeChangeListener {
}
