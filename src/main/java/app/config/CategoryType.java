package app.config;

/**
 * The server's "CategoryType" numbers. Aliases name the same type as seen from different screens:
 * WEB and BROWSER open the browser, and the package types all open or install an app.
 */
public class CategoryType {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int PDF = 3;
    public static final int AUDIO = 4;
    public static final int WEB = 5;
    public static final int BROWSER = 5;
    public static final int SEARCH = 6;
    public static final int APP = 7;
    public static final int DOWNLOAD = 7;
    public static final int DEFAULT = 7;
    public static final int APP_PACKAGE = 7;
    public static final int PANEL_ITEM = 7;
}
