/*
 * Gson maps the reply's two arrays straight onto the fields. Neither field has an initial value,
 * so a list the reply omits reads back as null, not as an empty list.
 */
package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of NewNewsWithPromotion: related news and the app packages promoted beside them.
 */
public class NewsPromotionResponse {

    @SerializedName("NewsArticles")
    @Expose
    private ArrayList<NewsArticle> newsArticles;
    @SerializedName("AppPackages")
    @Expose
    private ArrayList<AppPackage> appPackages;

    public ArrayList<NewsArticle> getNewsArticles() {
        return newsArticles;
    }

    public ArrayList<AppPackage> getAppPackages() {
        return appPackages;
    }
}
