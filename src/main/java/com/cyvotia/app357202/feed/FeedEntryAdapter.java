/*
 * Fills feed list rows: createView inflates a row, initHolder caches its child views in a
 * ViewHolder and sets starting colours, and bindEntry copies one Entity into those cached views.
 * findImageView gives FeedAdapter the row's icon view. Text colours come from the theme in the
 * shared AppConfig. The icon, author and date views are hidden or shown per entry, so a recycled
 * row never keeps the previous entry's state.
 */
package com.cyvotia.app357202.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.config.AppConfig;
import com.cyvotia.app357202.feed.components.Entity;
import com.cyvotia.app357202.image.callback.ImageMessageCallback;
import com.cyvotia.app357202.ui.ViewHolder;
import com.cyvotia.app357202.util.DateFormats;
import com.cyvotia.app357202.util.Strings;

public final class FeedEntryAdapter extends FeedAdapter
{
    public FeedEntryAdapter(Context context, ImageMessageCallback imageMessageListener) {
        super(context, imageMessageListener);
    }

    @Override
    public View createView(LayoutInflater li) {
        // Inflated with no parent, so the row is not attached here; the list view attaches the
        // returned row itself.
        return li.inflate(R.layout.feed_entry, null);
    }

    @Override
    public void initHolder(View row, ViewHolder holder) {
        holder.rowLayout = (ViewGroup) row.findViewById(R.id.list_row);
        holder.titleView = (TextView) row.findViewById(R.id.entryTitle);
        holder.summaryView = (TextView) row.findViewById(R.id.entryDescription);
        holder.authorView = (TextView) row.findViewById(R.id.authorName);
        holder.pubDateView = (TextView) row.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) row.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) row .findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) row.findViewById(R.id.entryMovieIcon);

        // These finds and colour calls have no null checks, unlike bindEntry, so the layout must
        // contain every one of these ids.
        holder.summaryView.setTextColor(ComponentManager.getInstance().getConfigModule().getConfig().getTheme().getRowDescColor());
        holder.titleView.setTextColor(ComponentManager.getInstance().getConfigModule().getConfig().getTheme().getRowTitleColor());
        // The date colour is a fixed resource, not a theme value, and bindEntry never changes it.
        holder.pubDateView.setTextColor(row.getResources().getColor(R.color.lightgray));
    }

    @Override
    public void bindEntry(ViewHolder holder, Entity entry) {
        // An icon is shown only when its value fails Strings.isNullOrNullString. Otherwise it is
        // set to GONE rather than INVISIBLE, so it takes no space in the row.
        final String audioUrl = entry.getPlayableAudioUrl();
        final String videoUrl = entry.getPlayableVideoUrl();
        final String geo = entry.getGeoPointLat();
        // The config is fetched once per bind and reused for every colour below.
        final AppConfig config = ComponentManager.getInstance().getConfigModule().getConfig();

        if (holder.movieIcon != null) {
            if(!Strings.isNullOrNullString(videoUrl)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }

        if (holder.audioIcon != null) {
            if(!Strings.isNullOrNullString(audioUrl)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }

        if (holder.geoIcon != null) {
            if(!Strings.isNullOrNullString(geo)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }

        if (holder.titleView != null) {
            holder.titleView.setText(entry.getTitle());
            // The theme colours are set again on each bind, not only in initHolder, so each bound
            // row gets the theme's current colours.
            holder.titleView.setTextColor(config.getTheme().getRowTitleColor());
        }

        if (holder.summaryView != null) {
            holder.summaryView.setText(entry.getSummary());
            holder.summaryView.setTextColor(config.getTheme().getRowDescColor());
        }

        if (holder.authorView != null) {
            // The author is shown only when a name is present. The theme's title colour is reused
            // for it.
            if(!Strings.isNullOrNullString(entry.getAuthorName())) {
                holder.authorView.setVisibility(View.VISIBLE);
                holder.authorView.setTextColor(config.getTheme().getRowTitleColor());
                holder.authorView.setText(entry.getAuthorName());
            } else {
                holder.authorView.setVisibility(View.GONE);
            }
        }

        if (holder.pubDateView != null) {
            if(entry.getPubdate() != null) {
                holder.pubDateView.setVisibility(View.VISIBLE);
                // The entry date is formatted with the shared DateFormats.shortDateTime formatter.
                // A null date hides the view instead.
                holder.pubDateView.setText(DateFormats.shortDateTime.format(entry.getPubdate()));
            } else {
                holder.pubDateView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ImageView findImageView(View row) {
        return (ImageView) row.findViewById(R.id.entryIcon);
    }
}
