/*
 * Describes one panel as mapped from JSON by Gson. It holds a numeric ID, the nested PanelContent
 * it shows, colour strings for background, text, description, heading and the more button, and
 * flags for video content and whether more items exist. Values are only read through getters, and
 * persistent is the one field without JSON annotations.
 */
package com.veltazo.newhdmovies.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppPanel {

    @SerializedName("PanelID")
    @Expose
    private int panelId;
    @SerializedName("Panel")
    @Expose
    private PanelContent panel;
    /**
     * Colours are kept as the raw strings from the JSON; turning them into colour values is left
     * to whoever reads them.
     */
    @SerializedName("PanelColor")
    @Expose
    private String panelColor;
    @SerializedName("PanelForColor")
    @Expose
    private String panelForColor;
    @SerializedName("PanelMoreButtonColor")
    @Expose
    private String panelMoreButtonColor;
    @SerializedName("PanelMoreButtonBorderColor")
    @Expose
    private String panelMoreButtonBorderColor;
    @SerializedName("PanelMoreButtonBackColor")
    @Expose
    private String panelMoreButtonBackColor;
    @SerializedName("PanelTypeVideo")
    @Expose
    private boolean panelTypeVideo;
    /**
     * These four fields are package-private, unlike those above, so classes in this package can
     * read and assign them without going through the getters.
     */
    @SerializedName("MoreExist")
    @Expose
    boolean moreExist;
    @SerializedName("PanelDescColor")
    @Expose
    String panelDescColor;
    @SerializedName("PanelCatHeadingColor")
    @Expose
    String panelCatHeadingColor;
    @SerializedName("PanelViewCount")
    @Expose
    int panelViewCount;
    /**
     * Local flag with no JSON key: a persistent panel keeps its loaded state when the panels are reset.
     */
    private boolean persistent;


    public PanelContent getPanel() {
        return panel;
    }

    public String getPanelCatHeadingColor() {
        return panelCatHeadingColor;
    }

    public String getPanelColor() {
        return panelColor;
    }

    public String getPanelDescColor() {
        return panelDescColor;
    }

    public String getPanelForColor() {
        return panelForColor;
    }

    public int getPanelId() {
        return panelId;
    }

    public String getPanelMoreButtonBackColor() {
        return panelMoreButtonBackColor;
    }

    public String getPanelMoreButtonBorderColor() {
        return panelMoreButtonBorderColor;
    }

    public String getPanelMoreButtonColor() {
        return panelMoreButtonColor;
    }

    public int getPanelViewCount() {
        return panelViewCount;
    }

    public boolean isMoreExist() {
        return moreExist;
    }

    public boolean isPanelTypeVideo() {
        return panelTypeVideo;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
