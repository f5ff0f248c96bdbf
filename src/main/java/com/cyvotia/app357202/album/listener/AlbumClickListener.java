/*
 * Opens the full-size image screen when a thumbnail in an album grid is tapped, passing that
 * entry's image URL and title to AlbumImageActivity as intent extras.
 */
package com.cyvotia.app357202.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app357202.activity.AlbumImageActivity;
import com.cyvotia.app357202.album.ThumbnailViewFactory;
import com.cyvotia.app357202.feed.components.Entity;

public final class AlbumClickListener implements AdapterView.OnItemClickListener {
	private Context context;
	
	public AlbumClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The grid's adapter must be a ThumbnailViewFactory, since its entries list is indexed by
		// the tapped position.
		ThumbnailViewFactory adapter = (ThumbnailViewFactory) parent.getAdapter();
		Entity entry = (Entity) adapter.getEntries().get(position);
		
		Intent intent = new Intent(context, AlbumImageActivity.class);
		// The receiving activity reads these under the keys "url" and "caption".
		intent.putExtra("url", entry.getImageUrl());
		intent.putExtra("caption", entry.getTitle());
		context.startActivity(intent);
	}
}
