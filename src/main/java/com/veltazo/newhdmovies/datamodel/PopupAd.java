/*
 * Gson fills the fields, and callers read them through getters. Only the image URL has a setter,
 * so it is the one value that can be rewritten after parsing.
 */
package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Popup record returned by SAppTest. A Status above 0 asks the app to show it.
 */
public class PopupAd {

    /**
     * A missing key leaves 0, which is not above 0, so such a popup is not shown.
     */
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Link")
    @Expose
    private String link;

    public int getStatus() {
        return status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }
}
