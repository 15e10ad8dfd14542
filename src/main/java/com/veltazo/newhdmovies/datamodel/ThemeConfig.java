package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Theme of an app package: the toolbar colour as "#RRGGBB".
 */
public class ThemeConfig {

    @SerializedName("Color")
    @Expose
    private String color;

    /**
     * Returned as given; null when the package has no Color key.
     */
    public String getColor() {
        return color;
    }
}
