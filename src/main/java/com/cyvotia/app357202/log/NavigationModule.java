/*
 * Keeps a navigation history and opens destinations by kind: message-posting and HTML-section
 * kinds start their own activities, feed and album views load through FeedLoader, and any other
 * kind switches the main view through ViewSwitcherModule. open records the destination before
 * dispatching, while goBack pops an entry and dispatches it without recording it again; popEntry
 * only pops. lastEntry tracks the most recent push or pop for getLastAction.
 */
package com.cyvotia.app357202.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.feed.FeedLoader;
import com.cyvotia.app357202.history.HistoryEntry;
import com.cyvotia.app357202.history.NavHistory;
import com.cyvotia.app357202.messagepostage.MessagePostageActivity;
import com.cyvotia.app357202.phonegap.PhoneGapTabActivity;

public final class NavigationModule 
	extends AppModule
{
	private NavHistory history;
	private HistoryEntry lastEntry;

	@Override
	protected final boolean init(Context context)
	{
		this.history = new NavHistory();
		return true;
	}
	
	public final boolean goBack(BaseActivity activity)
	{
		boolean result = false;
		// history is null until init, so goBack and popEntry then return false instead of
		// navigating.
		if (history != null)
		{
			HistoryEntry entry = history.pop();
			if (entry != null)
			{
				this.lastEntry = entry;
				result = true;
				// remember false keeps the popped entry from being pushed back onto the history.
				dispatch(activity, entry.url, entry.title, entry.kind, false);
			}
		}
		return result;
	}
	
	public final boolean popEntry()
	{
		boolean result = false;
		if (history != null)
		{
			HistoryEntry entry = history.pop();
			if (entry != null) 
			{
				this.lastEntry = entry;
				result = true;
			}
		}
		return result;
	}
	
	public final void navigate(BaseActivity activity, HistoryEntry entry)
	{
		open(activity, entry.url, entry.title, entry.kind);
	}
	
	public final void open(BaseActivity activity, String url, String title, int kind)
	{
		dispatch(activity, url, title, kind, true);
	}
	
	// kind -101 is a message posting, -100 an html section; other kinds are view ids
	private final void dispatch(BaseActivity activity, String url, String title, int kind, boolean remember)
	{
		// Activity-launching kinds are not pushed, so goBack does not return to them; for example,
		// open with R.id.feedview pushes its entry, while open with -101 does not.
		if (remember && kind != -101 && kind != -100)
			this.lastEntry = this.history.push(url, title, kind);
		
		switch (kind)
		{
		case -101:
			Intent messageIntent = new Intent(activity, MessagePostageActivity.class);
			messageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			messageIntent.putExtra("com.cyvotia.app357202.UiExtra.URL", url);
			activity.startActivity(messageIntent);
			break;
		case -100:
			Intent intent = new Intent(activity, PhoneGapTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			Bundle bundle = new Bundle();
			bundle.putString("section", title);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		case R.id.feedview:
			FeedLoader.getInstance().loadFeed(activity, url, title, remember);
			break;
		case R.id.albumview:
			FeedLoader.loadAlbum(activity, url, title, remember);
			break;
		default:
			// Kinds other than the four cases are treated as child view ids in the main flipper.
			ComponentManager.getInstance().getViewSwitcherModule().showView(kind);
			break;
		}
	}
	
	public final HistoryEntry getLastAction()
	{
		return this.lastEntry;
	}
}
