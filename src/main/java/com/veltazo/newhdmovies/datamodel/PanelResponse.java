/*
 * Plain Gson holder of two reply arrays, read through getters only. Either list is null when the
 * reply omits its key, since neither field is initialised.
 */
package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of PCategories_ID and SearchCall: categories and app packages.
 */
public class PanelResponse {

    @SerializedName("Categories")
    @Expose
    private ArrayList<Category> categories;
    @SerializedName("AppPackages")
    @Expose
    private ArrayList<AppPackage> appPackages;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<AppPackage> getAppPackages() {
        return appPackages;
    }
}
