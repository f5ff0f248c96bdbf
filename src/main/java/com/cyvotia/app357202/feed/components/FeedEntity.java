/*
 * ORMLite join row that links one Feed to one Entity through the feed_id and entity_id foreign
 * columns, with an id the database generates.
 */
package com.cyvotia.app357202.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(foreign = true, columnName = "feed_id")
    private Feed feed;
    @DatabaseField(foreign = true, columnName = "entity_id")
    private Entity entity;

    /**
     * ORMLite needs a no-argument constructor to build instances when it reads rows.
     */
    public FeedEntity() {

    }

    public FeedEntity(Feed feed, Entity entity) {
        this.feed = feed;
        this.entity = entity;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final Entity getEntity() {
        return entity;
    }

    public final void setEntity(Entity entity) {
        this.entity = entity;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }
}
