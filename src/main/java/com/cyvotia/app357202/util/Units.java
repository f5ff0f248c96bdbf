/*
 * Converts dp to pixels by multiplying by display density and truncating: 10 dp at density 1.5
 * gives 15.
 */
package com.cyvotia.app357202.util;

import android.util.DisplayMetrics;

import com.cyvotia.app357202.ComponentManager;

/**
 * Unit conversion methods
 */
public final class Units {

	public static int dpToPx(int dp) {
		// Zero returns at once without reading display metrics.
		if(dp==0)
			return dp;
		DisplayMetrics metrics = ComponentManager.getInstance().getDisplayManager().getDisplayMetrics();
		return (int)(dp * metrics.density);
	}
}
