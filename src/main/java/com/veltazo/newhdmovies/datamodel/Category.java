/*
 * Represents one content category that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. The JSON side can carry nested lists of CategoryData and NewsArticle
 * and a PanelVideoModel. The Parcel side carries only the scalar fields: writeToParcel writes
 * them, and the protected Parcel constructor reads them back in the same order through CREATOR. A
 * Category rebuilt from a Parcel therefore has null nested lists, a null panelAddVideo and a null
 * shortDesc.
 */
package com.veltazo.newhdmovies.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category implements Parcelable {

    /**
     * The explicit null here and the dataLimit defaults below are applied by every constructor,
     * including the no-argument one Gson uses, so keys missing from the JSON keep these values.
     */
    @SerializedName("ListCategoryData")
    @Expose
    private ArrayList<CategoryData> listCategoryData = null;
    @SerializedName("PanelAddVideo")
    @Expose
    PanelVideoModel panelAddVideo = null;
    @SerializedName("ListNews")
    @Expose
    private ArrayList<NewsArticle> listNews = null;
    @SerializedName("ID")
    @Expose
    private int categoryId;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Keyword")
    @Expose
    private String keyword;
    @SerializedName("PlayListCode")
    @Expose
    private String playListCode;
    @SerializedName("IsPlayList")
    @Expose
    private boolean playList;
    @SerializedName("SortOrder")
    @Expose
    private int sortOrder;
    @SerializedName("Images")
    @Expose
    private String images;
    @SerializedName("CategoryType")
    @Expose
    private int categoryType;
    @SerializedName("YoutubeApi")
    @Expose
    private boolean youtubeApi;
    @SerializedName("Link")
    @Expose
    private String link;
    @SerializedName("IsActive")
    @Expose
    private boolean active;
    /**
     * With no "DataLimit" or "DataLimitActive" key the limit stays at 0 and inactive.
     */
    @SerializedName("DataLimit")
    @Expose
    private int dataLimit = 0;
    @SerializedName("DataLimitActive")
    @Expose
    private boolean dataLimitActive = false;
    /**
     * Carried through the Parcel as the last int written and read.
     */
    @SerializedName("FavouritesCount")
    @Expose
    private int favouritesCount;
    @SerializedName("OpacityImage")
    @Expose
    private String opacityImage;
    @SerializedName("ShortDesc")
    @Expose
    private String shortDesc;

    public Category() {
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public int getDataLimit() {
        return dataLimit;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getImages() {
        return images;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLink() {
        return link;
    }

    public ArrayList<CategoryData> getListCategoryData() {
        return listCategoryData;
    }

    public String getName() {
        return name;
    }

    public ArrayList<NewsArticle> getListNews() {
        return listNews;
    }

    public String getOpacityImage() {
        return opacityImage;
    }

    public PanelVideoModel getPanelAddVideo() {
        return panelAddVideo;
    }

    public String getPlayListCode() {
        return playListCode;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isDataLimitActive() {
        return dataLimitActive;
    }

    public boolean isPlayList() {
        return playList;
    }

    public boolean isYoutubeApi() {
        return youtubeApi;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * setPlayList and setPlayListEnabled both write the same playList field.
     */
    public void setPlayList(boolean playList) {
        this.playList = playList;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayListEnabled(boolean playList) {
        this.playList = playList;
    }

    public void setPlayListCode(String playListCode) {
        this.playListCode = playListCode;
    }

    /**
     * Must read in exactly the order writeToParcel writes: int, three strings, byte, int, string,
     * int, byte, string, byte, int, byte, string, int. Moving or dropping one read shifts every
     * later value into the wrong field.
     */
    protected Category(Parcel in) {
        this.categoryId = in.readInt();
        this.name = in.readString();
        this.keyword = in.readString();
        this.playListCode = in.readString();
        // Booleans travel as one byte; any nonzero value reads back as true, matching the 1 or 0
        // that writeToParcel emits.
        this.playList = in.readByte() != 0;
        this.sortOrder = in.readInt();
        this.images = in.readString();
        this.categoryType = in.readInt();
        this.youtubeApi = in.readByte() != 0;
        this.link = in.readString();
        this.active = in.readByte() != 0;
        this.dataLimit = in.readInt();
        this.dataLimitActive = in.readByte() != 0;
        this.opacityImage = in.readString();
        this.favouritesCount = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this public static field to rebuild instances.
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the scalar fields, in the order the Parcel constructor reads them;
     * listCategoryData, panelAddVideo, listNews and shortDesc are not written, and flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeString(this.name);
        dest.writeString(this.keyword);
        dest.writeString(this.playListCode);
        dest.writeByte(this.playList ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.images);
        dest.writeInt(this.categoryType);
        dest.writeByte(this.youtubeApi ? (byte) 1 : (byte) 0);
        dest.writeString(this.link);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dataLimit);
        dest.writeByte(this.dataLimitActive ? (byte) 1 : (byte) 0);
        dest.writeString(this.opacityImage);
        dest.writeInt(this.favouritesCount);
    }

}
