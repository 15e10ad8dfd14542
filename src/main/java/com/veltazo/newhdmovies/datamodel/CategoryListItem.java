/*
 * Gson-mapped tile that links a panel to a category by id and sort order. Gson uses the
 * no-argument constructor. The two-argument constructor builds a local tile with only moreItem and
 * panelId set, leaving the ids and sort order at 0 and the category at null.
 */
package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tile of a panel: a category with its place in the panel. A "more" item carries no category
 * and opens the whole panel.
 */
public class CategoryListItem {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("PanelID")
    @Expose
    private int panelId;
    @SerializedName("CategoryID")
    @Expose
    private int categoryId;
    /**
     * Position within the panel; it reads 0 when the reply omits the key.
     */
    @SerializedName("SortOrder")
    @Expose
    private int sortOrder;
    @SerializedName("OpacityImage")
    @Expose
    private String opacityImage;
    /**
     * Nested category object; null when the reply omits it, and null on tiles built with the
     * two-argument constructor until setCategory is called.
     */
    @SerializedName("Category")
    @Expose
    private Category category;

    /**
     * Has no mapping annotation, so it is false on every parsed tile; only the two-argument
     * constructor sets it, and no setter changes it afterwards.
     */
    private boolean moreItem;

    public CategoryListItem() {
    }

    /**
     * getCategory returns null on such a tile unless a category is set later.
     */
    public CategoryListItem(boolean moreItem, int panelId) {
        this.moreItem = moreItem;
        this.panelId = panelId;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPanelId() {
        return panelId;
    }

    public void setPanelId(int panelId) {
        this.panelId = panelId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getOpacityImage() {
        return opacityImage;
    }

    public void setOpacityImage(String opacityImage) {
        this.opacityImage = opacityImage;
    }

    public boolean isMoreItem() {
        return moreItem;
    }
}
