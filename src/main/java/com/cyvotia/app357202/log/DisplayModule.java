/*
 * Captures the default display's metrics and the context's resources once in init and hands them
 * out; both are null before init.
 */
package com.cyvotia.app357202.log;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayModule 
	extends AppModule
{
	private DisplayMetrics displayMetrics;
	private Resources resources;

	@Override
	protected final boolean init(Context context)
	{
		this.displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// getMetrics fills the given object at call time, so the stored metrics are a snapshot
		// that later display changes do not update.
		display.getMetrics(displayMetrics);
		this.resources = context.getResources();
		return true;
	}
	
	public final DisplayMetrics getDisplayMetrics()
	{
		return displayMetrics;
	}
	
	public final Resources getResources()
	{
		return resources;
	}
}
