/*
 * Holds one package's remote configuration as Gson reads it from JSON, with each field bound to
 * the key in its @SerializedName. The configuration covers identity and ordering, ad network IDs,
 * a ScreenAdConfig of per-screen ad switches and a ThemeConfig. It also holds media source URLs
 * and keys, the AppPanel list and the SliderItem banners. The class has getters only, so values
 * arrive through deserialization and are read afterwards. A PanelPackage can carry a whole
 * AppPackage nested inside it.
 */
package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppPackage {
    /**
     * This is the numeric row key from "ID"; packageCode below is a separate string taken from
     * "PackageID".
     */
    @SerializedName("ID")
    @Expose
    private int rowId;
    @SerializedName("SortOrder")
    @Expose
    private int sortOrder;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PackageID")
    @Expose
    private String packageCode;

    @SerializedName("Images")
    @Expose
    private String images;
    @SerializedName("IsActive")
    @Expose
    private boolean active;

//    Ads Network Configuration
    @SerializedName("AdsenseAccessID")
    @Expose
    private String adsenseAccessId;
    @SerializedName("AdMobAppID")
    @Expose
    private String adMobAppId;
    @SerializedName("AdMobBannerID")
    @Expose
    private String adMobBannerId;
    /**
     * The JSON key keeps the spelling "Intersitial", which must match the payload; only the Java
     * name can be renamed without breaking the mapping.
     */
    @SerializedName("AdMobIntersitialID")
    @Expose
    private String adMobInterstitialId;
    @SerializedName("AdMobNativeID")
    @Expose
    private String adMobNativeId;
    @SerializedName("StartAppID")
    @Expose
    private String startAppId;
    @SerializedName("FacebookBannerID")
    @Expose
    private String facebookBannerId;
    /**
     * Same key spelling rule as adMobInterstitialId: the "Intersitial" string has to stay as the
     * payload sends it.
     */
    @SerializedName("FacebookIntersitialID")
    @Expose
    private String facebookInterstitialId;
    @SerializedName("FacebookNativeID")
    @Expose
    private String facebookNativeId;
    @SerializedName("StartAppAuto")
    @Expose
    private boolean startAppAuto;
    @SerializedName("Theme")
    @Expose
    private ThemeConfig theme;
    /**
     * Per-screen ad switches as a nested object, separate from the string adsenseAccessId above;
     * it is null when the JSON lacks the key.
     */
    @SerializedName("AdsenseAccess")
    @Expose
    private ScreenAdConfig adsenseAccess;
    @SerializedName("YoutubeApiKey")
    @Expose
    private String youtubeApiKey;
    @SerializedName("YoutubePlayListUrl")
    @Expose
    private String youtubePlayListUrl;
    @SerializedName("YoutubeSearchUrl")
    @Expose
    private String youtubeSearchUrl;
    /**
     * Unlike the two lists set in the constructor, this list has no default, so it stays null when
     * the JSON has no "MainWallPaperCategory" key.
     */
    @SerializedName("MainWallPaperCategory")
    @Expose
    private ArrayList<Wallpaper> mainWallPaperCategory;
    @SerializedName("Suspend")
    @Expose
    private boolean suspend;
    @SerializedName("StartAppAccountID")
    @Expose
    private String startAppAccountId;
    @SerializedName("EmbededUrl")
    @Expose
    private String embededUrl;
    @SerializedName("Disclaimer")
    @Expose
    private String disclaimer;

    @SerializedName("DailyMotionPlayListUrl")
    @Expose
    private String dailyMotionPlayListUrl;
    @SerializedName("DailyMotionSearchUrl")
    @Expose
    private String dailyMotionSearchUrl;
    @SerializedName("AppPanels")
    @Expose
    private List<AppPanel> appPanels;
    @SerializedName("TopAppBanners")
    @Expose
    private List<SliderItem> topAppBanners;
    @SerializedName("SoundCloudSearchUrl")
    @Expose
    private String soundCloudSearchUrl;
    @SerializedName("SoundCloudPlayListUrl")
    @Expose
    private String soundCloudPlayListUrl;
    @SerializedName("UnityProjectID")
    @Expose
    private String unityProjectId;
    @SerializedName("PlayerActive")
    @Expose
    private boolean playerActive;

    /**
     * Gson uses a no-argument constructor when one exists, so a payload without "AppPanels" or
     * "TopAppBanners" leaves these lists empty instead of null.
     */
    public AppPackage() {
        appPanels = new ArrayList<>();
        topAppBanners = new ArrayList<>();
    }

    /**
     * Returns the field as stored, which is null if the key was absent.
     */
    public ArrayList<Wallpaper> getMainWallPaperCategory() {
        return mainWallPaperCategory;
    }

    public String getYoutubeApiKey() {
        return youtubeApiKey;
    }

    public String getYoutubePlayListUrl() {
        return youtubePlayListUrl;
    }

    public String getYoutubeSearchUrl() {
        return youtubeSearchUrl;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPlayerActive() {
        return playerActive;
    }

    public boolean isStartAppAuto() {
        return startAppAuto;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public String getAdMobAppId() {
        return adMobAppId;
    }

    public String getAdMobBannerId() {
        return adMobBannerId;
    }

    public String getAdMobInterstitialId() {
        return adMobInterstitialId;
    }

    public String getAdMobNativeId() {
        return adMobNativeId;
    }

    public ScreenAdConfig getAdsenseAccess() {
        return adsenseAccess;
    }

    public String getAdsenseAccessId() {
        return adsenseAccessId;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show up in
     * this package.
     */
    public List<AppPanel> getAppPanels() {
        return appPanels;
    }

    public String getDailyMotionPlayListUrl() {
        return dailyMotionPlayListUrl;
    }

    public String getDailyMotionSearchUrl() {
        return dailyMotionSearchUrl;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getEmbededUrl() {
        return embededUrl;
    }

    public String getFacebookBannerId() {
        return facebookBannerId;
    }

    public String getFacebookInterstitialId() {
        return facebookInterstitialId;
    }

    public String getFacebookNativeId() {
        return facebookNativeId;
    }

    public int getRowId() {
        return rowId;
    }

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSoundCloudPlayListUrl() {
        return soundCloudPlayListUrl;
    }

    public String getSoundCloudSearchUrl() {
        return soundCloudSearchUrl;
    }

    public String getStartAppAccountId() {
        return startAppAccountId;
    }

    public String getStartAppId() {
        return startAppId;
    }

    public ThemeConfig getTheme() {
        return theme;
    }

    /**
     * Also the live list, empty by default as set in the constructor.
     */
    public List<SliderItem> getTopAppBanners() {
        return topAppBanners;
    }

    public String getUnityProjectId() {
        return unityProjectId;
    }
}
