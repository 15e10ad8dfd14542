package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of one home panel. The view type picks the layout: 1 horizontal categories, 2 news list,
 * 3 video, 4 audio list, 5 wallpapers, 6 news strip, 7 vertical categories, 8 category tabs.
 * spacingApplied and loaded are local UI state with no JSON mapping.
 */
public class PanelContent {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("RelatedHeading")
    @Expose
    private String relatedHeading;
    @SerializedName("RelatedDescription")
    @Expose
    private String relatedDescription;
    /**
     * Picks one of the layouts listed above; an absent key reads as 0, which matches none of them.
     */
    @SerializedName("ViewType")
    @Expose
    private int viewType;
    /**
     * Set here so a reply without Items still gives a list. An explicit null in the JSON
     * overwrites it, which getItems covers.
     */
    @SerializedName("Items")
    @Expose
    private ArrayList<CategoryListItem> items = new ArrayList<>();
    /**
     * null when the reply has no Packages key.
     */
    @SerializedName("Packages")
    @Expose
    private List<PanelPackage> packages;
    @SerializedName("Category")
    @Expose
    private Category category;

    /**
     * Local state only: both are false on a parsed panel, and only setters exist here.
     */
    private boolean spacingApplied;
    private boolean loaded;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRelatedHeading() {
        return relatedHeading;
    }

    public String getRelatedDescription() {
        return relatedDescription;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Never null: callers add the package tiles and the trailing "more" item to this list.
     */
    public ArrayList<CategoryListItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public List<PanelPackage> getPackages() {
        return packages;
    }

    public Category getCategory() {
        return category;
    }

    public void setSpacingApplied(boolean spacingApplied) {
        this.spacingApplied = spacingApplied;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
