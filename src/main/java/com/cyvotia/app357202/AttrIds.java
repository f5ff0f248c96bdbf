/*
 * Exposes a one-element array holding the resource id of the transparency attribute.
 */
package com.cyvotia.app357202;

public final class AttrIds {
	public static final int[] ATTRS = new int[] {
			R.attr.transparency
		};
}
