package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A news article, carried between screens as a Serializable. The description is HTML; viewType is
 * local list state with no JSON mapping.
 */
public class NewsArticle implements Serializable {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Image")
    @Expose
    private String image;

    /**
     * Not mapped from JSON, so it is 0 on every parsed article. It is not transient, so a set
     * value travels with the article when serialized.
     */
    private int viewType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
