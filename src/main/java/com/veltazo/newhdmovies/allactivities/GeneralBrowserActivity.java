/*
 * Hosts a WebView that opens the link passed in the intent, counts page navigations, and between
 * them tries fullscreen ads before handing stream or YouTube URLs to native player activities.
 * onCreate reads the intent extras, the stored ad config and, when not loaded yet, stored ad unit
 * IDs into AppConfig statics, then builds the views and calls loadBrowserPage. loadBrowserPage
 * configures the WebView, prepares one fullscreen ad and a banner, or shows the no-internet panel.
 * Each page start in BrowserWebViewClient may mark a player launch as pending, bumps the shared
 * AppUtils.clickCount and calls showInterstitialAd, which ends by calling launchPendingActivities.
 * The backNavigating flag, set just before a goBack, makes the ad check skip the three
 * interstitial networks once.
 */
package com.veltazo.newhdmovies.allactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdDisplayListener;
import com.extension.ads.sdk.core.listeners.AdEventListener;
import app.config.AdNetworkType;
import app.config.AppConfig;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.utilities.AdCallbackHelper;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.ApiConstants;
import com.veltazo.newhdmovies.utilities.AppLovinAdHelper;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.NetworkUtils;

public class GeneralBrowserActivity extends AppCompatActivity {

    //declare variables
    private String link = "";
    /**
     * Extra "source", -1 when absent. With 100, every page start counts toward ads, including the
     * first, and leaving past the first history page opens ActivityMain instead of the default
     * back action.
     */
    private int source = -1;
    private ThemeConfig themeSettings;
    /**
     * Created for interstitial type 1 and recreated after each shown, failed or not-yet-loaded
     * AdMob ad, so a new load is always under way. showInterstitialAd reads the ad through the
     * static AdLoader.getInterstitialAd, not through this field.
     */
    private AdLoader fallbackAdLoader;
    /**
     * Read from preferences in onCreate; loadBrowserPage skips all ad setup when it is null.
     */
    private ScreenAdConfig adsConfig;
    private LinearLayout bottomLayout;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    /**
     * Shown at every page start and dismissed on page finish, in showNoInternet, before the
     * AppLovin loading dialog and on leaving.
     */
    private ProgressDialog progressDialog;
    private WebView webView;
    private FirebaseAnalytics analytics;

    /**
     * Created only for interstitial type 3; the ad itself is read through the static
     * AppLovinAdHelper.getInterstitialAd.
     */
    private AppLovinAdHelper appLovinAdHelper = null;
    /**
     * Created only for interstitial type 2; onResume loads it whenever it is not ready, which
     * includes the first onResume after onCreate.
     */
    private FullscreenAd rewardedAd = null;

    /**
     * loadBrowserPage runs again after every successful retry, so this keeps the banner from being
     * added twice; it is cleared once a connected load has an adsConfig, even when the banner is
     * disabled.
     */
    private boolean bannerPending = true;

    /**
     * Stream URL taken from either the PlayMovieUrl or the PlayVideoUrl query parameter; both go
     * to ExoPlayerActivity.
     */
    String playUrl;
    /**
     * Filled by AppUtils.extractVideoId from a page URL containing "VideoID".
     */
    String videoId = "";
    /**
     * Each of these strings is used as a substring marker in page URLs, as a query key, and, for
     * PlayMovieUrl, as the intent extra key.
     */
    String playMovieParam = "PlayMovieUrl";
    String playVideoParam = "PlayVideoUrl";

    /**
     * Set in onPageStarted and cleared by launchPendingActivities, so a detected URL starts its
     * player at most once even when several ad callbacks call the launcher.
     */
    boolean pendingMoviePlay = false;
    boolean pendingVideoPlay = false;

    //webview from general browser activity would be disabled or not
    boolean webViewEnabled = true;

    /**
     * When true, the next player intent is given to AppLovinAdHelper.setPendingIntent instead of
     * being started. It is set only in the delayed AppLovin path while webViewEnabled is false,
     * which happens after a WebView=false URL has been seen.
     */
    private boolean startWithAdHelper = false;
    public boolean backNavigating = false;

    /**
     * Each flag is cleared before its player starts, so a repeated call finds nothing left to
     * launch. If both are set, the movie player starts first and then the YouTube player.
     */
    private void launchPendingActivities() {
        if (pendingMoviePlay) {
            pendingMoviePlay = false;
            startExoPlayer();
        }
        if (pendingVideoPlay) {
            pendingVideoPlay = false;
            startYouTubePlayer();
        }
    }

    /**
     * Besides the stream URL, the intent carries "abr_algorithm" set to "random".
     */
    private void startExoPlayer() {
        Intent intent = new Intent(GeneralBrowserActivity.this, ExoPlayerActivity.class);
        intent.putExtra("abr_algorithm", "random");
        intent.putExtra(playMovieParam, playUrl);
        // Consuming the flag here means only this one intent goes through the AppLovin helper.
        if (startWithAdHelper) {
            startWithAdHelper = false;
            AppLovinAdHelper.setPendingIntent(intent);
        } else {
            startActivity(intent);
        }
    }

    private void startYouTubePlayer() {
        Intent intent = new Intent(GeneralBrowserActivity.this, YouTubeFullPagePlayerActivity.class);
        intent.putExtra("videoId", videoId);
        if (startWithAdHelper) {
            startWithAdHelper = false;
            AppLovinAdHelper.setPendingIntent(intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Called from onCreate and from the retry button; the WebView and bottomLayout must already be
     * bound.
     */
    private void loadBrowserPage() {
        webView.loadUrl(link);

        // Force links and redirects to open in the WebView instead of in a browser
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // Configure some settings
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // File and content URLs may load, but pages loaded from file URLs get no access to other
        // files or to other origins.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setDomStorageEnabled(true);
        // Lets page scripts call window.open without a user gesture, while media still needs a tap
        // to play.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        // The per-WebView third-party cookie switch exists from API 21; onCreate already enables
        // first-party cookies for all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Without connectivity no ad is prepared and no event is logged; the no-internet panel
        // replaces the page.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            if (adsConfig != null) {

                // Prepare the fullscreen ad of the configured type
                if (adsConfig.isInsertialStatus()) {
                    // Type 1 preloads through AdLoader, type 3 through AppLovinAdHelper, and type
                    // 2 only creates rewardedAd, which onResume then loads; any other value
                    // prepares no fullscreen ad.
                    if (adsConfig.getInsertialType() == 1) {
                        fallbackAdLoader = new AdLoader(GeneralBrowserActivity.this);
                        fallbackAdLoader.load();
                    } else if (adsConfig.getInsertialType() == 3) {
                        appLovinAdHelper = new AppLovinAdHelper(GeneralBrowserActivity.this);
                        appLovinAdHelper.load();
                    } else if (adsConfig.getInsertialType() == 2) {
                        rewardedAd = AdProvider.createInterstitial(getApplicationContext());
                    }
                }

                if (bannerPending) {
                    // Add the configured banner to the bottom layout once
                    if (adsConfig.isVideoListingBannerStatus()) {
                        if (adsConfig.getVideoListingBannerType() == AdNetworkType.ADMOB) {
                            bottomLayout.addView(AdViewFactory.createAdMobBanner(getApplicationContext()));
                        } else if (adsConfig.getVideoListingBannerType() == AdNetworkType.STARTAPP) {
                            bottomLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));
                        } else if (adsConfig.getVideoListingBannerType() == AdNetworkType.APPLOVIN) {
                            bottomLayout.addView(AdViewFactory.createAppLovinBanner(this));
                        } else if (adsConfig.getVideoListingBannerType() == AdNetworkType.UNITY) {
                            bottomLayout.addView(AdViewFactory.createUnityBanner(this));
                        }
                    }
                    // Cleared outside the enabled check, so a disabled banner is not checked again
                    // on retry.
                    bannerPending = false;
                }
            }

            // Report an Analytics Event
            Bundle params = new Bundle();
            // Logs the starting link, not the current page, once per successful loadBrowserPage
            // call.
            params.putString("View_Link", link);
            analytics.logEvent("GeneralBrowser", params);


        } else {
            showNoInternet();
        }
    }



    // Extracts a query parameter with a key
    private String getQueryParam(String url, String key) {
        Uri uri = Uri.parse(url);
        String param = uri.getQueryParameter(key);
        return param;
    }

    /**
     * Reports false when the activity has no support action bar.
     */
    private boolean isActionBarShowing() {
        boolean showing = false;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            showing = actionBar.isShowing();
        }
        return showing;
    }

    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    private void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Used by loadBrowserPage and by onReceivedError. Each call installs a fresh retry listener in
     * place of the old one; a tap while still offline does nothing, and a tap while connected
     * reloads the page through loadBrowserPage.
     */
    void showNoInternet() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
        }
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetText(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    progressDialog.show();
                    noInternetLayout.setVisibility(View.GONE);
                    loadBrowserPage();
                }
            }
        });
    }

    /**
     * Only one of the AdMob, AppLovin and Unity Ads interstitials is tried, in that order of which
     * object exists. The rewarded block below runs afterwards on its own, and every branch of it
     * leads to launchPendingActivities, so a pending player always gets a launch call. If
     * maxRetries were 3, the first two counted page starts open players directly and the third
     * tries an ad.
     */
    void showInterstitialAd() {
        // Ads are tried only after clickCount reaches maxRetries. Below it, any pending player
        // opens at once. Every ad shown resets the counter to 0.
        if (AppUtils.clickCount >= AppConfig.maxRetries) {
            // Both ads come from static getters, so an ad loaded by another screen can show here.
            final InterstitialAd interstitialAd = AdLoader.getInterstitialAd();
            final MaxInterstitialAd maxInterstitialAd = AppLovinAdHelper.getInterstitialAd();

            // A marked back step skips the three networks and clears the mark, but the rewarded
            // block below still runs.
            if (!backNavigating) {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        AppUtils.clickCount = 0;
                        // The listener is attached after show(); closing or failing starts a new
                        // load and then opens any pending player.
                        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdClosed() {
                                //load another
                                fallbackAdLoader = new AdLoader(GeneralBrowserActivity.this);
                                fallbackAdLoader.load();

                                launchPendingActivities();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                //load another
                                fallbackAdLoader = new AdLoader(GeneralBrowserActivity.this);
                                fallbackAdLoader.load();

                                launchPendingActivities();
                            }
                        });
                    } else {
                        // The ad exists but has not loaded, so a new load begins and the player
                        // opens without waiting.
                        fallbackAdLoader = new AdLoader(GeneralBrowserActivity.this);
                        fallbackAdLoader.load();
                        launchPendingActivities();
                    }
                } else if (maxInterstitialAd != null) {
                    if (maxInterstitialAd.isReady()) {
                        // The page progress dialog is closed so that only the short loading dialog
                        // shows during the delay.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        final AlertDialog progressBar = AppUtils.createLoadingDialog(this);
                        progressBar.show();

                        // Show interstitial after a short delay
                        AdCallbackHelper.runAfterDelay(AppConfig.bufferSize, new AdCallbackHelper.AdGateCallback() {
                            @Override
                            public void onComplete() {
                                progressBar.dismiss();

                                //open intent for playing stream
                                if (!webViewEnabled)
                                    startWithAdHelper = true;

                                // The player is launched before showAd, so without the helper
                                // route it starts under the ad; with webViewEnabled false the
                                // intent is parked in AppLovinAdHelper instead.
                                launchPendingActivities();
                                maxInterstitialAd.showAd();
                                AppUtils.clickCount = 0;
                            }
                        });
                    } else {
                        //open intent for playing stream
                        startWithAdHelper = false;
                        launchPendingActivities();
                    }
                } else {
                    // When the "video" placement is not ready, nothing launches here and the
                    // rewarded block below opens the player.
                    if (UnityAds.isReady("video")) {
                        UnityAds.show(GeneralBrowserActivity.this, "video");
                        AppUtils.clickCount = 0;
                        // The listener is added after show() and removes itself on finish, so
                        // listeners do not pile up across shows; errors and starts do nothing.
                        UnityAds.addListener(new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                //open intent for playing stream
                                launchPendingActivities();
                                UnityAds.removeListener(this);
                            }
                        });
                    }
                }
            } else {
                // The mark is also cleared at the end of onPageStarted, so it never outlives one
                // page start.
                backNavigating = false;
            }

            if (rewardedAd != null) {
                if (rewardedAd.isReady()) {
                    // The counter resets whenever the rewarded ad is ready, also when it is not
                    // displayed.
                    AppUtils.clickCount = 0;

                    // With ads enabled in config the rewarded ad is not shown here, and the
                    // pending player opens at once.
                    if (!AppConfig.adsEnabled) {
                        rewardedAd.showAd(new AdDisplayListener() {
                            @Override
                            public void onAdShown(AdInfo adInfo) {

                            }

                            @Override
                            public void onAdClosed(AdInfo adInfo) {
                                launchPendingActivities();
                            }

                            @Override
                            public void onAdFailed(AdInfo adInfo) {
                                launchPendingActivities();
                            }

                            @Override
                            public void onAdClicked(AdInfo adInfo) {

                            }
                        });
                    }
                    else launchPendingActivities();
                } else {
                    //open intent for playing stream
                    launchPendingActivities();
                }
            } else {
                //open intent for playing stream
                launchPendingActivities();
            }
        } else {
            //open intent for playing stream
            launchPendingActivities();
        }
    }

    @Override
    public void onBackPressed() {
        // History steps back first, with backNavigating set so the resulting page start shows no
        // interstitial.
        if (webView.canGoBack()) {
            backNavigating = true;
            webView.goBack();
        } else {
            if (source == 100) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                Intent intent = new Intent(GeneralBrowserActivity.this, ActivityMain.class);
                startActivity(intent);
                finish();
            } else {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // Both branches end in the default back action; the dismiss just closes
                        // the dialog first.
                        super.onBackPressed();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allow cookies
        CookieManager.getInstance().setAcceptCookie(true);

        // The layout must be set before the findViewById calls below, and loadBrowserPage runs
        // last because it needs the views, analytics and adsConfig.
        setContentView(R.layout.browser_general);

        analytics = FirebaseAnalytics.getInstance(this);

        link = getIntent().getStringExtra("link");
        source = getIntent().getIntExtra("source", -1);

        // Deserialized from the ad preferences file under the key "adsensaccess".
        adsConfig = AppUtils.getStoredObject(GeneralBrowserActivity.this, AppConfig.adsensePrefsName, "adsensaccess", ScreenAdConfig.class);

        // Load the ad unit IDs if they are not loaded yet
        if (AppConfig.admobAppId == null || AppConfig.admobAppId.isEmpty()) {
            // The whole block is gated on admobAppId, which only config ID 1 fills, so for the
            // other IDs it repeats on every onCreate; the YouTube API key is reloaded with it.
            if (adsConfig.getConfigId() == 1) {
                AppConfig.admobAppId = AppUtils.getStoredString(getApplicationContext(), AppConfig.adsensePrefsName, AppConfig.admobAppIdKey);
                AppConfig.bannerAdId = AppUtils.getStoredString(getApplicationContext(), AppConfig.adsensePrefsName, AppConfig.bannerAdIdKey);
                AppConfig.interstitialAdId = AppUtils.getStoredString(getApplicationContext(), AppConfig.adsensePrefsName, AppConfig.interstitialAdIdKey);
                AppConfig.nativeAdUnitId = AppUtils.getStoredString(getApplicationContext(), AppConfig.adsensePrefsName, AppConfig.nativeAdUnitIdKey);
            } else if (adsConfig.getConfigId() == 2) {
                AppConfig.startAppId = AppUtils.getStoredString(getApplicationContext(), AppConfig.adsensePrefsName, AppConfig.startAppIdKey);
                AppConfig.startAppAccountId = AppUtils.getStoredString(getApplicationContext(), AppConfig.adsensePrefsName, AppConfig.startAppAccountIdKey);
            } else if (adsConfig.getConfigId() == 4) {
                AppConfig.facebookBannerId = AppUtils.getStoredString(GeneralBrowserActivity.this, AppConfig.adsensePrefsName, AppConfig.facebookBannerIdKey);
                AppConfig.facebookInterstitialId = AppUtils.getStoredString(GeneralBrowserActivity.this, AppConfig.adsensePrefsName, AppConfig.facebookInterstitialIdKey);
                AppConfig.facebookNativeId = AppUtils.getStoredString(GeneralBrowserActivity.this, AppConfig.adsensePrefsName, AppConfig.facebookNativeIdKey);

                // Logs each ID, or "null" when none is stored.
                if (AppConfig.facebookBannerId != null) {
                    Log.e("AudienceNetworkBannerID", AppConfig.facebookBannerId + "");
                } else {
                    Log.e("AudienceNetworkBannerID", "null");
                }
                if (AppConfig.facebookInterstitialId != null) {
                    Log.e("AudienceNetworkFullID", AppConfig.facebookInterstitialId + "");
                } else {
                    Log.e("AudienceNetworkFullID", "null");
                }
            } else if (adsConfig.getConfigId() == 5) {
                AppConfig.unityProjectId = AppUtils.getStoredString(getApplicationContext(), AppConfig.adsensePrefsName, AppConfig.unityProjectIdKey);
            }

            //get youtube api key here
            ApiConstants.youtubeApiKey = AppUtils.getStoredString(getApplicationContext(), AppConfig.prefsFileName, "KEY_Youtube_API_KEY");
        }

        // Cancelable, so the user can dismiss it with back while a page loads.
        progressDialog = new ProgressDialog(GeneralBrowserActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);

        // These calls assume the theme provides a support action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.prepareActivity(this);
        themeSettings = AppUtils.getStoredObject(getApplicationContext(), AppConfig.prefsFileName, "theme", ThemeConfig.class);
        if (themeSettings != null) {
            // The stored color must be a string Color.parseColor accepts, such as "#RRGGBB", or it
            // throws IllegalArgumentException.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeSettings.getColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));


        noInternetLayout = (LinearLayout) findViewById(R.id.vl_no_internet_layout);
        retryText = (TextView) findViewById(R.id.vl_retry_text);
        retryButton = (Button) findViewById(R.id.vl_retry_button);
        bottomLayout = (LinearLayout) findViewById(R.id.video_bottom_linear_layout);
        webView = (WebView) findViewById(R.id.browser_webView_link);

        loadBrowserPage();
    }


    /*Search Menu*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Binds the menu's SearchView to the searchable configuration declared for this activity.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return true;
    }
    /*Search Menu*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button behaves exactly like onBackPressed and always consumes the event.
        if (item.getItemId() == android.R.id.home) {
            if (webView.canGoBack()) {
                backNavigating = true;
                webView.goBack();
            } else {
                if (source == 100) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    Intent intent = new Intent(GeneralBrowserActivity.this, ActivityMain.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            super.onBackPressed();
                        } else {
                            super.onBackPressed();
                        }
                    } else {
                        super.onBackPressed();
                    }
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pauses WebView timers and media before the activity itself pauses; onResume restores
        // them.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();

        // Reports this screen to analytics on every resume.
        analytics.setCurrentScreen(this, "General Browser Activity", "General Browser Result");

        if (rewardedAd != null) {
            if (!rewardedAd.isReady()) {
                // Both callbacks are empty; isReady is checked again when an ad is due.
                rewardedAd.loadAd(FullscreenAd.DisplayMode.AUTOMATIC, new AdEventListener() {
                    @Override
                    public void onAdLoaded(AdInfo adInfo) {

                    }

                    @Override
                    public void onAdLoadFailed(AdInfo adInfo) {

                    }
                });
            }
        }
    }

    /**
     * Keeps navigation inside the WebView and drives ad counting and player detection from page
     * starts.
     */
    private class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the dialog that onPageStarted showed for this load.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Restores a view hidden by showNoInternet or by a connection error.
            if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.VISIBLE);
            }

            link = link.replaceAll(" ", "%20");
            String currentUrl = url;

            // Show action bar if needed
            if (!isActionBarShowing()) {
                showActionBar();
            }

            // Add parameter 'WebView' to url = false to disable loading url from this activity, the app will pick and launch the player accordingly
            if (currentUrl.contains("VideoID") || currentUrl.contains(playMovieParam) || currentUrl.contains(playVideoParam)) {
                // With WebView=false, VideoID wins over PlayMovieUrl, which wins over
                // PlayVideoUrl; the URL is captured, a launch is marked pending and the WebView
                // steps back off the player link. Without it, the page plays in the WebView with
                // the action bar hidden. All checks are plain substring matches anywhere in the
                // URL.
                if (currentUrl.contains("WebView=false")) {
                    webViewEnabled = false;
                    if (currentUrl.contains("VideoID")) {
                        videoId = AppUtils.extractVideoId(currentUrl);
                        pendingVideoPlay = true;
                    } else if (currentUrl.contains(playMovieParam)) {
                        playUrl = getQueryParam(currentUrl, playMovieParam);
                        pendingMoviePlay = true;
                    } else if (currentUrl.contains(playVideoParam)) {
                        playUrl = getQueryParam(currentUrl, playVideoParam);
                        pendingMoviePlay = true;
                    }

                    // Navigate back if possible
                    if (view.canGoBack()) {
                        // showInterstitialAd, called later in this same page start, reads this
                        // mark and skips the three interstitial networks.
                        backNavigating = true;
                        view.goBack();
                    }
                } else {
                    hideActionBar();
                }
            }

            // Dismissed again in onPageFinished, or before an AppLovin ad.
            progressDialog.show();
            if (source == 100) {
                AppUtils.clickCount++;
                showInterstitialAd();
            } else {
                if (!url.equalsIgnoreCase(link)) {
                    AppUtils.clickCount++;
                    showInterstitialAd();
                }
            }
            // The back mark belongs to this page start alone, also when no ad check ran for it.
            backNavigating = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This version of the callback also reports failing subresources, so any resource that
            // fails this way switches to the panel.
            int errorCode = error.getErrorCode();
            String errStr = error.getDescription().toString();
            // Only a host lookup failure described as internet disconnected brings up the
            // no-internet panel; other errors leave the WebView showing its own page.
            if (errorCode == ERROR_HOST_LOOKUP && errStr.equals("net::ERR_INTERNET_DISCONNECTED")) {
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
                showNoInternet();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }
}
