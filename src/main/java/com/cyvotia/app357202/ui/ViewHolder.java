/*
 * Plain holder whose public fields an adapter fills once per row and reads when binding. entry is
 * the Entity that row currently shows.
 */
package com.cyvotia.app357202.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app357202.feed.components.Entity;

/**
 * The views of one list row, kept in the row's tag so a reused row skips the lookups.
 */
public final class ViewHolder {
    public Entity entry;
    public ViewGroup rowLayout;
    public TextView titleView, summaryView, authorView, pubDateView, name;
    public ImageView imageView, audioIcon, geoIcon, movieIcon, icon;
}
