package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One top banner of the home page. Its value is a search keyword when isSearch is set, otherwise
 * a web link or a store package. Missing strings read as "".
 */
public class SliderItem {

    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("Value")
    @Expose
    private String value;
    /**
     * An absent IsSearch reads as false, so the value is then taken as a link or package.
     */
    @SerializedName("IsSearch")
    @Expose
    private boolean search;

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public boolean isSearch() {
        return search;
    }
}
