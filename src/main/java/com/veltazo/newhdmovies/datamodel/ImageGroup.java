package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a wallpaper set: the file names of up to five images. Serializable so a Wallpaper
 * can carry its groups through a Parcel.
 */
public class ImageGroup implements Serializable {

    /**
     * null when the row has no Images key. The getter hands out this same list, not a copy.
     */
    @SerializedName("Images")
    @Expose
    private List<String> imageNames;

    public List<String> getImageNames() {
        return imageNames;
    }
}
