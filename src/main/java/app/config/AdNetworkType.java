package app.config;

/**
 * Ad network numbers, compared with the main page banner type of the ad settings.
 */
public class AdNetworkType {
    public static final int ADMOB = 1;
    public static final int STARTAPP = 2;
    public static final int APPLOVIN = 3;
    public static final int UNITY = 4;
}
