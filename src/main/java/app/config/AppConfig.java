/*
 * Holds app-wide settings as public static, non-final fields, so any class can read or reassign
 * them and all readers share one copy per process. Three groups sit here. Key strings with a Key
 * suffix (startAppIdKey and so on) sit beside value fields of the same stem. Relative server and
 * media paths each end in a slash, so a file name can be appended directly. The rest are numeric
 * and boolean tuning values.
 */
package app.config;

public class AppConfig {

    public   static  String startAppAccountIdKey="KeyStartAppAccountId";
    public   static  String startAppIdKey="KeyStartAppId";
    public   static  String admobAppIdKey="KeyAdmobAppId";
    public   static  String bannerAdIdKey="KeyBannerAdId";
    public   static  String interstitialAdIdKey="KeyInterstitialAdId";
    public   static  String nativeAdUnitIdKey="KeyNativeAdUnitId";
    public   static  String facebookBannerIdKey="KeyFacebookBannerID";
    public   static  String facebookInterstitialIdKey="KeyFacebookIntersitialID";
    public   static  String facebookNativeIdKey="KeyFacebookNativeID";
    public   static int maxRetries=1;
    public static  boolean adsEnabled=false;
    public static  boolean debugMode=false;
    public static  int timeoutMillis=1000;
    public   static String registrationKey="RegistrationKey";
    public   static String countryCodeKey="CountryCodeKey";
    public   static String appID="1";
    /**
     * A relative path, like the image and file paths below; it has no scheme or host.
     */
    public   static String serverUrl="MainService/";
    public   static String imageUrlCategory="Images/Apps/Category/";
    public   static String imageUrlAppBanner="Images/Apps/AppBanner/";
    public   static String mainBannerImageLink="Images/Apps/";
    /**
     * Same path as imageUrlCategoryItem, but the two are separate fields, so reassigning one
     * leaves the other unchanged.
     */
    public   static String imageUrlAppData ="Images/Apps/CategoryData/";
    public   static String themeOpacityImage ="Images/Theme/Opacity/";
    public   static  String wallpaperLink="SourceFiles/Wallpapers/";
    public   static  String pdfLink="SourceFiles/PDF/";
    public   static  String imageUrlCategoryItem="Images/Apps/CategoryData/";
    public   static  String audiosLink="SourceFiles/MP3/";
    public   static  String themeBackgroundImage="Images/Theme/Backgroud/";
    public   static  String mainAppImage="Images/Apps/Main/";
    public   static  String newsImagePath="Images/News/";
    public   static  String prefsFileName="MyPrefsFile";
    public   static  String adsensePrefsName="AdsensePrefs";
    public   static  String extraPrefsName="ExtraPrefs";
    /**
     * The playlist position the audio player screen opens at; -1 until a song is chosen.
     */
    public   static  int  songPosition=-1;
    public   static  int bufferSize=1500;
    public   static  int fadeInDuration=300;
    /**
     * The ad identifier values from here to facebookNativeId start empty, and this class never
     * assigns them anything else.
     */
    public   static  String startAppAccountId="";
    public   static  String startAppId="";
    public   static  String admobAppId="";
    public   static  String bannerAdId="";
    public   static  String interstitialAdId="";
    public   static  String nativeAdUnitId="";
    public   static  String facebookBannerId="";
    public   static  String facebookInterstitialId="";
    public   static  String facebookNativeId="";
    public   static String unityProjectIdKey="KeyUnityProjectID";
    /**
     * Unlike the other ad identifiers, the Unity project ID has a built-in value instead of
     * starting empty.
     */
    public   static String unityProjectId="3516961";
    /**
     * Passed to UnityAds.initialize as its test mode; false asks for live ads.
     */
    public  static boolean  unityTestMode=false;
}
