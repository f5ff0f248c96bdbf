/*
 * Opens WebViewActivity when a feed list row is tapped. It passes the adapter's feed URL as "url"
 * and, when the row's entity is non-null, that entity's URL as "entry_url".
 */
package com.cyvotia.app357202.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app357202.activity.WebViewActivity;
import com.cyvotia.app357202.feed.FeedEntryAdapter;
import com.cyvotia.app357202.feed.components.Entity;

public final class FeedClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public FeedClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int pos, long id) {
        // The list's adapter must be a FeedEntryAdapter, or this cast throws.
        FeedEntryAdapter adapter = (FeedEntryAdapter) parent.getAdapter();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", adapter.getFeedUrl());
        
        // Cheap hack to avoid NPE
        final Entity entity = (Entity) adapter.getEntries().get(pos);
        if (entity != null) {
            intent.putExtra("entry_url", entity.getUrl());
        }
            
        context.startActivity(intent);
    }

}
