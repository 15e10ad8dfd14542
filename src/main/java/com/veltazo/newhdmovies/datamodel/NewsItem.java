/*
 * Holds one news entry mapped from JSON by Gson, plus two local flags, selected and pinned, that
 * carry no JSON annotations. Items compare and hash by title alone. The class is Parcelable:
 * writeToParcel and the Parcel constructor move the same nine values in the same order, leaving
 * out pinned and allListOfImages.
 */
package com.veltazo.newhdmovies.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class NewsItem implements Parcelable {
    @SerializedName("ID")
    @Expose
    private int newsId;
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
    @SerializedName("TypeID")
    @Expose
    private int typeId;
    @SerializedName("Dated")
    @Expose
    private String dated;
    /**
     * This field is package-private and left out of the Parcel, so it is null in a copy rebuilt
     * from one.
     */
    @SerializedName("AllListOfImages")
    @Expose
    List<String> allListOfImages;

    @SerializedName("Active")
    @Expose
    private boolean active;

    private boolean selected;
    private boolean pinned;

    public NewsItem() {
        selected = false;
        pinned = false;
    }

    public String getImage() {
        return image;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Two items are equal when their titles are equal, two missing titles included. Any other
     * type is not equal. hashCode follows the title.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is also false for null, so equals(null) returns false without a separate
        // check.
        if (!(obj instanceof NewsItem)) {
            return false;
        }
        NewsItem item = (NewsItem) obj;
        return Objects.equals(getTitle(), item.getTitle());
    }

    /**
     * Because the hash depends on the title, calling setTitle on an item held in a HashSet or used
     * as a HashMap key leaves it in a bucket the collection no longer searches. Two items with ids
     * 1 and 2 and the same title count as one entry in a set.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getTitle());
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAllListOfImages(List<String> allListOfImages) {
        this.allListOfImages = allListOfImages;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }


    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel source) {
            return new NewsItem(source);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes newsId, title, shortDesc, typeId, image, sourceName and dated, then active and
     * selected as 1 or 0 bytes; pinned and allListOfImages are not written, and flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.newsId);
        dest.writeString(this.title);
        dest.writeString(this.shortDesc);
        dest.writeInt(this.typeId);
        dest.writeString(this.image);
        dest.writeString(this.sourceName);
        dest.writeString(this.dated);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }


    /**
     * selected is first cleared and then replaced by the argument, so only pinned keeps the false
     * start; fields not passed stay null or 0.
     */
    public NewsItem(int newsId, String title, String image, boolean selected, String sourceName) {

        this.selected = false;
        this.pinned = false;

        this.newsId = newsId;
        this.title = title;
        this.image = image;
        this.selected = selected;
        this.sourceName = sourceName;
    }

    /**
     * Reads in the exact order writeToParcel writes; pinned always comes back false because it is
     * never written.
     */
    protected NewsItem(Parcel in) {
        selected = false;
        pinned = false;


        this.newsId = in.readInt();
        this.title = in.readString();
        this.shortDesc = in.readString();
        this.typeId = in.readInt();
        this.image = in.readString();
        this.sourceName = in.readString();
        this.dated = in.readString();
        this.active = in.readByte() != 0;
        this.selected = in.readByte() != 0;

    }
}
