package com.veltazo.newhdmovies.allactivities;

import com.veltazo.newhdmovies.utilities.ApiConstants;

/**
 * Plays the video whose id is given in the "videoId" extra, through the embed URL template
 * ApiConstants.youtubeEmbedUrl with {VideoID} replaced.
 */
public class YouTubeFullPagePlayerActivity extends YouTubePlayerWebviewActivity {

    @Override
    protected String getPlayerUrl() {
        return ApiConstants.youtubeEmbedUrl.replace("{VideoID}", getIntent().getStringExtra("videoId"));
    }
}
