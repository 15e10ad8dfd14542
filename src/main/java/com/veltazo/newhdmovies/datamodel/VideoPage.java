/*
 * Holder for one fetched page, filled through setters. Every paging value is kept as a String, and
 * only the next-page token and the video list can be read back.
 */
package com.veltazo.newhdmovies.datamodel;

import java.util.ArrayList;

/**
 * One fetched page of a video list with its paging values.
 */
public class VideoPage {

    /**
     * Stays null until setNextPageToken is called, which is also what a page without a token
     * leaves here.
     */
    private String nextPageToken;
    private String totalResults;
    private String total;
    private String limit;
    private ArrayList<VideoItem> videos;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public void setTotalResults(String totalResults) {
        this.totalResults = totalResults;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }
}
