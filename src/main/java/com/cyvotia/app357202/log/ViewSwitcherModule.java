/*
 * Switches the main ViewFlipper between child views by id, and maps content kind names to view ids
 * or to the negative kinds that NavigationModule dispatches on. init succeeds only for an Activity
 * context whose layout has the flipper; showView looks the flipper up again if it is missing.
 */
package com.cyvotia.app357202.log;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app357202.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcherModule 
	extends AppModule
{
	private static final Map VIEW_IDS = new TreeMap();
	
	static
	{
		VIEW_IDS.put("album", R.id.albumview);
		VIEW_IDS.put("rss", R.id.feedview);
		VIEW_IDS.put("message", -101);
		VIEW_IDS.put("html", -100);
	}

	private Activity activity;
	private ViewFlipper flipper;
	
	@Override
	protected final boolean init(Context context)
	{
		boolean result = false;
		if (context instanceof Activity)
		{
			activity = (Activity)context;
			flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
			if (flipper != null)
			{
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			result = flipper != null;
		}
		return result;
	}
	
	public final View showView(int id)
	{
		// With the varargs parameter, null arrives as a null array, so the view's tag is left
		// unchanged.
		return showView(id, null);
	}
	
	public final View showView(int id, Object... data)
	{
		ensureFlipper();
		
		View view = flipper.findViewById(id);
		if (data != null) view.setTag(data);
		int i = flipper.indexOfChild(view);
		AnalyticsModule.getLogger().info("Showing view " + id + " at index " + i);
		flipper.setDisplayedChild(i);
		return view;
	}

	public static int getViewId(String kind)
	{
		int id = R.id.feedview;
		// Null or unknown kinds map to the feed view; for example "album" gives R.id.albumview,
		// while "podcast" gives R.id.feedview.
		if (kind != null && VIEW_IDS.containsKey(kind)) id = ((Integer)VIEW_IDS.get(kind)).intValue();
		return id;
	}
	
	private final void ensureFlipper()
	{
		if (flipper == null && activity != null)
			flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
	}
}
