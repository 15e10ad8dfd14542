/*
 * Pairs a video ID with an image name, both strings read from the JSON keys VideoID and Image.
 */
package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanelVideoModel {
    @SerializedName("VideoID")
    @Expose
    private String VideoID;
    @SerializedName("Image")
    @Expose
    private String ImageName;

    public String getImageName() {
        return ImageName;
    }

    public String getVideoId() {
        return VideoID;
    }
}
