/*
 * ORMLite-mapped feed header with an in-memory list of its entries. Only the annotated fields are
 * stored. entries is filled by addItem or setEntries and searched by findByUrl, and it starts
 * empty on any Feed built from a row.
 */
package com.cyvotia.app357202.feed.components;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ORMLite row of one feed, found by its url. The entries are not stored with it; they are linked
 * through FeedEntity rows.
 */
public class Feed {

    /**
     * generatedId means the database assigns the id on insert, so getId is null on a Feed that was
     * never saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String url;
    @DatabaseField
    private String title;
    @DatabaseField
    private String baseUrl;
    @DatabaseField
    private String feedId;
    @DatabaseField
    private Date lastUpdated;

    private List entries = new ArrayList();

    /**
     * ORMLite needs a no-argument constructor to build instances from rows.
     */
    public Feed() {

    }

    public final Integer getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final List getEntries() {
        return entries;
    }

    /**
     * Swaps in the caller's list object itself, so later addItem calls write into that same list.
     */
    public final void setEntries(List entries) {
        this.entries = entries;
    }

    public final void addItem(Entity entity) {
        entries.add(entity);
    }

    /**
     * The entry with the given url, or null.
     */
    public final Entity findByUrl(String url) {
        // Linear scan in list order, so the first match wins if urls repeat. url must not be null
        // while the list has entries, because equals is called on it.
        for (int i = 0; i < entries.size(); i++) {
            Entity entity = (Entity) entries.get(i);
            if (url.equals(entity.getUrl()))
                return entity;
        }
        return null;
    }
}
