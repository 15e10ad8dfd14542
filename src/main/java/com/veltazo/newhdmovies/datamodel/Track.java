package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An audio track of a playlist or search URL. streamUrl and artworkUrl are absolute; the app
 * appends "?client_id=" to the stream URL.
 */
public class Track {

    /**
     * Keys here are lower-case snake_case, unlike the backend models.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("stream_url")
    @Expose
    private String streamUrl;
    /**
     * null when the track has no artwork_url key.
     */
    @SerializedName("artwork_url")
    @Expose
    private String artworkUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }
}
