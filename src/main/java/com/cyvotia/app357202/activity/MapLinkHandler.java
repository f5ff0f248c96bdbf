/*
 * Opens the map screen for the entry when its map link is tapped, passing the entry's latitude,
 * longitude and title as the lat, long and caption extras. The tapped URL itself is ignored;
 * everything comes from the entry given at construction.
 */
package com.cyvotia.app357202.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.links.LinkHandler;

final class MapLinkHandler implements LinkHandler {

    private WebViewActivity activity;
    private Entity entry;
    private Context context;

    public MapLinkHandler(WebViewActivity activity, Context appContext, Entity entry) {
        this.activity = activity;
        this.entry = entry;
        this.context = appContext;
    }

    @Override
    public final void handleUrl(String url) {
        Intent intent = new Intent(this.context, MapViewActivity.class);
        intent.putExtra("lat", entry.getGeoPointLat());
        intent.putExtra("long", entry.getGeoPointLong());
        intent.putExtra("caption", entry.getTitle());
        activity.startActivity(intent);
    }

}
