/*
 * Carries per-screen ad settings from JSON. Each ad slot, on the main page, video listing,
 * wallpaper listing and detail, audio/PDF listing and detail, and news detail screens, has a
 * boolean status and an int type. These are read through matching is...Status and get...Type
 * getters. The insertial fields add a counter besides their status and type. Keys missing from the
 * JSON leave a status false and a type or counter 0.
 */
package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScreenAdConfig {

    @SerializedName("ID")
    @Expose
    private int configId;
    @SerializedName("MainPageNativeStatus")
    @Expose
    private boolean mainPageNativeStatus;
    @SerializedName("MainPageNativeType")
    @Expose
    private int mainPageNativeType;
    @SerializedName("MainPageBannerStatus")
    @Expose
    private boolean mainPageBannerStatus;
    @SerializedName("MainPageBannerType")
    @Expose
    private int mainPageBannerType;

    @SerializedName("VideoListingNativeStatus")
    @Expose
    private boolean videoListingNativeStatus;
    @SerializedName("VideoListingNativeType")
    @Expose
    private int videoListingNativeType;
    @SerializedName("VideoListingBannerStatus")
    @Expose
    private boolean videoListingBannerStatus;
    @SerializedName("VideoListingBannerType")
    @Expose
    private int videoListingBannerType;

    /**
     * The wallpaper screens get one slot each: a banner on the listing and a native ad on the
     * detail.
     */
    @SerializedName("WallpaperListingBannerStatus")
    @Expose
    private boolean wallpaperListingBannerStatus;
    @SerializedName("WallpaperListingBannerType")
    @Expose
    private int wallpaperListingBannerType;
    @SerializedName("WallpaperDetailNativeStatus")
    @Expose
    private boolean wallpaperDetailNativeStatus;
    @SerializedName("WallpaperDetailNativeType")
    @Expose
    private int wallpaperDetailNativeType;

    /**
     * The audio/PDF listing has both a native and a banner slot, while its detail screen further
     * down has only a banner.
     */
    @SerializedName("AudioPDFListingNativeStatus")
    @Expose
    private boolean audioPdfListingNativeStatus;
    @SerializedName("AudioPDFListingNativeType")
    @Expose
    private int audioPdfListingNativeType;
    @SerializedName("AudioPDFListingBannerStatus")
    @Expose
    private boolean audioPdfListingBannerStatus;
    @SerializedName("AudioPDFListingBannerType")
    @Expose
    private int audioPdfListingBannerType;

    @SerializedName("InsertialStatus")
    @Expose
    private boolean insertialStatus;
    @SerializedName("InsertialType")
    @Expose
    private int insertialType;
    /**
     * An int taken from the JSON with no bounds check here; it is 0 when the key is absent.
     */
    @SerializedName("InsertialCounter")
    @Expose
    private int insertialCounter;

    @SerializedName("AudioPDFDetailBannerStatus")
    @Expose
    private boolean audioPdfDetailBannerStatus;
    @SerializedName("AudioPDFDetailBannerType")
    @Expose
    private int audioPdfDetailBannerType;

    @SerializedName("NewsDetailBannerStatus")
    @Expose
    private boolean newsDetailBannerStatus;
    /**
     * Capitalized unlike its neighbours; getNewsDetailBannerType reads it, so a rename has to
     * update both.
     */
    @SerializedName("NewsDetailBannerType")
    @Expose
    private int NewsDetailBannerType;

    /**
     * Type values are passed through untouched; what each number selects is decided by the code
     * that reads it.
     */
    public int getAudioPdfDetailBannerType() {
        return audioPdfDetailBannerType;
    }

    public int getAudioPdfListingBannerType() {
        return audioPdfListingBannerType;
    }

    public int getAudioPdfListingNativeType() {
        return audioPdfListingNativeType;
    }

    public int getConfigId() {
        return configId;
    }

    public int getInsertialCounter() {
        return insertialCounter;
    }

    public int getInsertialType() {
        return insertialType;
    }

    public int getMainPageBannerType() {
        return mainPageBannerType;
    }

    public int getMainPageNativeType() {
        return mainPageNativeType;
    }

    public int getNewsDetailBannerType() {
        return NewsDetailBannerType;
    }

    public int getVideoListingBannerType() {
        return videoListingBannerType;
    }

    public int getVideoListingNativeType() {
        return videoListingNativeType;
    }

    public int getWallpaperDetailNativeType() {
        return wallpaperDetailNativeType;
    }

    public int getWallpaperListingBannerType() {
        return wallpaperListingBannerType;
    }

    /**
     * Status getters return false for any slot whose key was absent, whatever its type value.
     */
    public boolean isAudioPdfDetailBannerStatus() {
        return audioPdfDetailBannerStatus;
    }

    public boolean isAudioPdfListingBannerStatus() {
        return audioPdfListingBannerStatus;
    }

    public boolean isAudioPdfListingNativeStatus() {
        return audioPdfListingNativeStatus;
    }

    public boolean isInsertialStatus() {
        return insertialStatus;
    }

    public boolean isMainPageBannerStatus() {
        return mainPageBannerStatus;
    }

    public boolean isMainPageNativeStatus() {
        return mainPageNativeStatus;
    }

    public boolean isNewsDetailBannerStatus() {
        return newsDetailBannerStatus;
    }

    public boolean isVideoListingBannerStatus() {
        return videoListingBannerStatus;
    }

    public boolean isVideoListingNativeStatus() {
        return videoListingNativeStatus;
    }

    public boolean isWallpaperDetailNativeStatus() {
        return wallpaperDetailNativeStatus;
    }

    public boolean isWallpaperListingBannerStatus() {
        return wallpaperListingBannerStatus;
    }
}
