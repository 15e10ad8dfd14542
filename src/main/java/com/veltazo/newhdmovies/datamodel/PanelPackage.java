/*
 * Links a panel to an app package: panelId and appsPackageId name the two sides, and
 * appPackageIdSortOrder holds a sort order. appsPackage carries the full nested AppPackage from
 * the same JSON. Values come from Gson and are read through getters, and opacityImage alone is
 * package-private.
 */
package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanelPackage {

    @SerializedName("ID")
    @Expose
    private int itemId;
    @SerializedName("PanelID")
    @Expose
    private int panelId;
    @SerializedName("AppsPackageID")
    @Expose
    private int appsPackageId;
    @SerializedName("AppPackageIDSortOrder")
    @Expose
    private int appPackageIdSortOrder;
    @SerializedName("AppsPackage")
    @Expose
    private AppPackage appsPackage;
    @SerializedName("OpacityImage")
    @Expose
    String opacityImage;


    public AppPackage getAppsPackage() {
        return appsPackage;
    }

    public int getAppPackageIdSortOrder() {
        return appPackageIdSortOrder;
    }

    public int getAppsPackageId() {
        return appsPackageId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getOpacityImage() {
        return opacityImage;
    }

    public int getPanelId() {
        return panelId;
    }
}
