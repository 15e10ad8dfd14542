package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A PDF returned by GetCatDataByID. sourceName is the file in SourceFiles/PDF/, thumbnail an image
 * in Images/Apps/CategoryData/.
 */
public class PdfItem {

    @SerializedName("Title")
    @Expose
    private String title;
    /**
     * Mapped from ShortDesc though the getter calls it description; Image maps to thumbnail the
     * same way.
     */
    @SerializedName("ShortDesc")
    @Expose
    private String description;
    @SerializedName("Image")
    @Expose
    private String thumbnail;
    @SerializedName("SourceName")
    @Expose
    private String sourceName;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSourceName() {
        return sourceName;
    }
}
