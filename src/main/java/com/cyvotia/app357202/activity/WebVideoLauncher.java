/*
 * Link handler that opens VideoViewActivityNew for an entity's video, passing the entity's
 * playable video URL in the "url" extra.
 */
package com.cyvotia.app357202.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.links.LinkHandler;

final class WebVideoLauncher implements LinkHandler {
    private WebViewActivity activity;
    private Entity entity;
    private Context context;

    public WebVideoLauncher(WebViewActivity webViewActivity, Context context, Entity entity) {
        this.activity = webViewActivity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handleUrl(String podcastUrl) {
        // The URL passed to handleUrl is not used. The extra always comes from the entity given at
        // construction, so one launcher opens the same video for any link.
        Intent intent = new Intent(context, VideoViewActivityNew.class);
        intent.putExtra("url", entity.getPlayableVideoUrl());
        // The intent is built with the stored context but started from the activity.
        activity.startActivity(intent);
    }
}
