/*
 * Gson fills the six fields from the reply, and the Parcelable methods copy the same six so the
 * set can travel in an Intent. The image groups are written as one Serializable list, which is why
 * ImageGroup is Serializable. The flat image list uses the Parcel string-list methods.
 */
package com.veltazo.newhdmovies.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A wallpaper set returned by GetCatDataByID and carried to the detail screen as a Parcelable.
 * Its images are SourceFiles/Wallpapers/ + sourceName + "/" + name.
 */
public class Wallpaper implements Parcelable {

    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Image")
    @Expose
    private String imagePath;
    @SerializedName("SourceName")
    @Expose
    private String sourceName;
    @SerializedName("CategoryID")
    @Expose
    private int categoryId;
    @SerializedName("ImageGroups")
    @Expose
    private ArrayList<ImageGroup> imageGroups;
    @SerializedName("AllListOfImages")
    @Expose
    private ArrayList<String> allImages;

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public ArrayList<ImageGroup> getImageGroups() {
        return imageGroups;
    }

    public ArrayList<String> getAllImages() {
        return allImages;
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    @SuppressWarnings("unchecked")
    protected Wallpaper(Parcel in) {
        this.title = in.readString();
        this.imagePath = in.readString();
        this.sourceName = in.readString();
        this.categoryId = in.readInt();
        // readSerializable returns Object, so the unchecked cast is needed; a null list that
        // writeSerializable wrote comes back as null.
        this.imageGroups = (ArrayList<ImageGroup>) in.readSerializable();
        // createStringArrayList returns null when writeStringList was given null, so an absent
        // list stays null after the round trip.
        this.allImages = in.createStringArrayList();
    }

    /**
     * The framework uses this to rebuild a Wallpaper from a Parcel; newArray supplies the typed
     * array when an array of Wallpapers is unparcelled.
     */
    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            return new Wallpaper(in);
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings, an int, the serializable groups and then the string list. The
        // Parcel constructor reads fields by position, so reordering either side would put values
        // into the wrong fields.
        dest.writeString(this.title);
        dest.writeString(this.imagePath);
        dest.writeString(this.sourceName);
        dest.writeInt(this.categoryId);
        dest.writeSerializable(this.imageGroups);
        dest.writeStringList(this.allImages);
    }
}
