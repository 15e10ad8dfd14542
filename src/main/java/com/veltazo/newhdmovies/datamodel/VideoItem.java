/*
 * Mutable row filled through setters rather than by Gson, since no field carries a mapping
 * annotation. A row built from one reply style leaves the other style's id and thumbnail fields
 * null unless they are set too.
 */
package com.veltazo.newhdmovies.datamodel;

/**
 * One row of a video list, filled from a YouTube-style (videoId, view type 101) or
 * Dailymotion-style (id, thumbnailUrl, view type 102) reply.
 */
public class VideoItem {

    private String title;
    private String description;
    /**
     * available and selected have setters but no getters in this class, so outside code can write
     * them but not read them back.
     */
    private boolean available;
    private boolean selected;
    private String videoId;
    private String id;
    private String thumbnailUrl;
    /**
     * Stays 0 until setViewType is called, a value that matches neither reply style.
     */
    private int viewType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
