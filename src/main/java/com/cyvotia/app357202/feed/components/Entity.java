/*
 * ORMLite-mapped record of one feed entry: its text, media urls, coordinates, a status and
 * bookkeeping dates. ORMLite reads and writes every field marked @DatabaseField by reflection. It
 * builds instances through the no-argument constructor, so a field keeps its Java default until a
 * row or a setter fills it. The url is both the primary key and the identity getIdentifier hands
 * to synchronization.
 */
package com.cyvotia.app357202.feed.components;

import com.cyvotia.app357202.db.Identifiable;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * ORMLite row of one feed entry, keyed by its url. status 1 marks an entry the feed no longer
 * lists.
 */
public class Entity implements Identifiable {

    /**
     * id = true makes the url itself the primary key instead of a generated id, so two entries
     * with the same url map to one row.
     */
    @DatabaseField(id = true)
    private String url;
    @DatabaseField
    private String link;
    @DatabaseField
    private String title;
    @DatabaseField
    private String summary;
    @DatabaseField
    private String content;
    @DatabaseField
    private String authorName;
    @DatabaseField
    private Date pubdate;
    @DatabaseField
    private String thumbnailUrl;
    @DatabaseField
    private String imageUrl;
    @DatabaseField
    private String playableMediaType;
    /**
     * Audio and video urls are kept apart. An entry may carry either, both or neither, and each is
     * null until set.
     */
    @DatabaseField
    private String playableAudioUrl;
    @DatabaseField
    private String playableVideoUrl;
    /**
     * Latitude is kept as text, not a number, so callers must parse it before doing any
     * arithmetic.
     */
    @DatabaseField
    private String geoPointLat;
    /**
     * Longitude is kept as text as well, so it needs parsing too.
     */
    @DatabaseField
    private String geoPointLong;
    /**
     * A new Entity starts at 0, not the 1 that marks an unlisted entry, until setStatus changes
     * it.
     */
    @DatabaseField
    private int status;
    /**
     * Row bookkeeping set by whoever saves the entry. The class only writes these values and never
     * reads them.
     */
    @DatabaseField
    private Date dateCreated;
    /**
     * Changed through setDateModified only. Nothing in this class updates it when other fields
     * change.
     */
    @DatabaseField
    private Date dateModified;

    /**
     * ORMLite needs a no-argument constructor to build instances from rows.
     */
    public Entity() {

    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final Date getPubdate() {
        return pubdate;
    }

    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setPlayableMediaType(String playableMediaType) {
        this.playableMediaType = playableMediaType;
    }

    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getGeoPointLat() {
        return geoPointLat;
    }

    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return geoPointLong;
    }

    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public final void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * The url, which ListSynchronizer matches against the stored urls.
     */
    @Override
    public final Object getIdentifier() {
        return url;
    }
}
