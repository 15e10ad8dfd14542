package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One data row of a category shown inside a home panel: an audio track, or a wallpaper set whose
 * images sit in SourceFiles/Wallpapers/ under its source name.
 */
public class CategoryData {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("SourceName")
    @Expose
    private String sourceName;
    @SerializedName("ShortDesc")
    @Expose
    private String shortDesc;
    /**
     * Rows of image names, see ImageGroup; null when the row has no ImageGroups key.
     */
    @SerializedName("ImageGroups")
    @Expose
    private ArrayList<ImageGroup> imageGroups;
    /**
     * Read from the JSON key AllListOfImages, so the field and getter names can change without
     * touching the mapping. A missing key leaves this null.
     */
    @SerializedName("AllListOfImages")
    @Expose
    private ArrayList<String> imageUrls;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public ArrayList<ImageGroup> getImageGroups() {
        return imageGroups;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
