package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of an audio playlist URL: its tracks.
 */
public class SearchResponse {

    /**
     * Lower-case key, unlike the backend replies. null when the reply has no tracks key.
     */
    @SerializedName("tracks")
    @Expose
    private ArrayList<Track> tracks;

    public ArrayList<Track> getTracks() {
        return tracks;
    }
}
