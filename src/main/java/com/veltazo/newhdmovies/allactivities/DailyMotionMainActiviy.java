/*
 * Shows a scrolling list of Dailymotion videos for one category that arrives as JSON in the
 * intent, fetching pages with Volley and parsing them on a background AsyncTask. onCreate builds
 * the first page URL from the category's playlist code or from its encoded keyword, then calls
 * requestVideos. The response listener adds the banner and native ads once and hands the body to
 * VideoListTask, which appends the parsed videos to the shared videos list and refreshes the
 * adapter. onScroll raises pageNumber and requests the next page while isLoadingMore is false and
 * hasMore is true. Tapping a row, or getting a listing of exactly one video, opens
 * DailyMotionPlayerPage through launchWithAd, which may show an interstitial first.
 */
package com.veltazo.newhdmovies.allactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import app.adapters.VideoAdapter;
import app.config.AppConfig;
import app.network.ApiService;

import com.google.gson.Gson;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdDisplayListener;
import com.extension.ads.sdk.core.listeners.AdEventListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.backgroundservices.SongService;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.datamodel.VideoItem;
import com.veltazo.newhdmovies.datamodel.VideoPage;
import com.veltazo.newhdmovies.utilities.AdCallbackHelper;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.ApiConstants;
import com.veltazo.newhdmovies.utilities.AppLovinAdHelper;
import com.veltazo.newhdmovies.utilities.AppSettings;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.AudioPlaybackController;
import com.veltazo.newhdmovies.utilities.FontProvider;
import com.veltazo.newhdmovies.utilities.NetworkUtils;
import com.veltazo.newhdmovies.utilities.ServiceLocator;
import com.veltazo.newhdmovies.utilities.UnityAdListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener for paging and its own item click listener. The list header
 * takes position 0, so each row's position is one more than its index in videos.
 */
public class DailyMotionMainActiviy extends AppCompatActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Interstitial loader for ad type 1. launchWithAd and the retry handler create a new one so
     * that a fresh ad loads after the previous one is used.
     */
    private AdLoader interstitialHelper;

    /**
     * hasMore is copied from the response's has_more flag. isLoadingMore stops onScroll from
     * starting another request until the current page has been parsed.
     */
    private boolean hasMore, isLoadingMore;
    /**
     * Starts at 1 and is raised before each page request. parseResponse then overwrites it with
     * the page number the response reports.
     */
    private int pageNumber;
    private FirebaseAnalytics analytics;

    private boolean initialLoadDone = false;
    /**
     * Holds either "playlist" or "search". onScroll uses it to pick which URL template to rebuild
     * for the next page.
     */
    private String listingType;
    /**
     * URL of the latest page request. The retry button and the error dialog resend it, so a retry
     * repeats the page that failed.
     */
    private String requestUrl;
    private String playlistId, searchQuery;
    /**
     * Page size written into the URL templates. It is replaced by the category's data limit when
     * that limit is active.
     */
    private String maxResults = "50";

    private AppLovinAdHelper applovinHelper;

    /**
     * True until the first successful response with ad settings present. It ensures that banner
     * and native ad views are added to their containers only once.
     */
    private boolean showAdsOnFirstLoad;
    private ThemeConfig themeConfig;
    private Category categoryObject;
    private View headerView;
    private TextView headerTitle, headerDescription;
    private String nextPageToken;

    LinearLayout adContainer;



    private ArrayList<VideoItem> videos;

    private ListView videoListView;

    private VideoAdapter videoAdapter;

    LinearLayout loaderLayout;

    private LinearLayout bottomLayout;


    private LinearLayout noInternetLayout;

    private TextView retryText;
    private Button retryButton;
    private ProgressBar loadingBar;

    private RequestQueue requestQueue;

    ProgressDialog loadingDialog;


    private ApiService apiService;
    private FullscreenAd interstitialAd;

    private ScreenAdConfig adSettings;

    /**
     * Taken from the "source" intent extra, and -1 when the extra is absent. A value of 100 makes
     * back and up navigation open ActivityMain instead of only closing this screen.
     */
    private int sourceCode;


    /**
     * Sets the defaults before onCreate runs. pageNumber 1 is the first page, and sourceCode -1
     * means no caller code was given.
     */
    public DailyMotionMainActiviy() {
        pageNumber = 1;
        isLoadingMore = false;
        interstitialAd = null;
        categoryObject = null;
        loadingBar = null;
        applovinHelper = null;
        showAdsOnFirstLoad = true;
        sourceCode = -1;
    }

    @Override
    public void onBackPressed() {

        // Source 100 starts ActivityMain and finishes this screen. Every other code, including the
        // default -1, uses the normal back behaviour.
        if (sourceCode != -1) {
            if (sourceCode == 100) {
                Intent intent = new Intent(DailyMotionMainActiviy.this, ActivityMain.class);
                startActivity(intent);
                finish();

            } else {
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_motion_main_activiy_layout);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        analytics = FirebaseAnalytics.getInstance(DailyMotionMainActiviy.this);
        // The stored theme supplies the action bar colour, and Color.parseColor throws if the
        // stored string is not a valid colour.
        themeConfig = AppUtils.getStoredObject(getApplicationContext(), AppConfig.prefsFileName, "theme", ThemeConfig.class);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getColor())));
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        AppUtils.prepareActivity(DailyMotionMainActiviy.this);

        // The dialog cannot be cancelled, so it stays until showContent, showNoInternet or
        // showErrorDialog dismisses it.
        loadingDialog = new ProgressDialog(DailyMotionMainActiviy.this);
        AppUtils.prepareActivity(DailyMotionMainActiviy.this);
        Intent intent = getIntent();
        Gson gson = new Gson();

        String catgeroeyObjectString = getIntent().getStringExtra("CatgeroryObject");
        sourceCode = getIntent().getIntExtra("source", -1);

        // The category drives the header text, the page size, and whether a playlist or a keyword
        // search is listed.
        categoryObject = gson.fromJson(catgeroeyObjectString, Category.class);
        requestQueue = Volley.newRequestQueue(DailyMotionMainActiviy.this);
        loadingDialog.setMessage("Data is Loading");
        loadingDialog.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent. It is added below as the list header at position 0.
        headerView = inflater.inflate(R.layout.video_listing_item_view_header_layout, null);
        headerTitle = headerView.findViewById(R.id.video_listing_title);
        headerDescription = headerView.findViewById(R.id.video_listing_description);
        headerTitle.setTypeface(FontProvider.getTitleTypeface(DailyMotionMainActiviy.this));
        headerDescription.setTypeface(FontProvider.getBodyTypeface(DailyMotionMainActiviy.this));


        adContainer=(LinearLayout) findViewById(R.id.native_video_list_ad);
        bottomLayout=(LinearLayout)findViewById(R.id.video_bottom_linear_layout);





        videoListView = (ListView) findViewById(R.id.videosLV);



        noInternetLayout = (LinearLayout) findViewById(R.id.vl_no_internet_layout);
        retryText = (TextView) findViewById(R.id.vl_retry_text);
        retryButton = (Button) findViewById(R.id.vl_retry_button);

        loaderLayout = (LinearLayout) findViewById(R.id.video_loader);
        loadingBar = (ProgressBar) findViewById(R.id.video_loader_progress_bar);
        // The footer loader starts hidden. It appears only for later pages, through
        // showLoadMoreIndicator.
        hideLoader();

        apiService = ServiceLocator.getInstance(getApplicationContext()).create(ApiService.class);

        // Full loading state for the first page: the dialog is shown, and the list, the ad
        // container and the bottom bar are hidden until showContent.
        showLoading();

        // The ad settings may be missing. Each use of adSettings in this class checks it for null
        // first.
        adSettings = AppUtils.getStoredObject(getApplicationContext(), AppConfig.adsensePrefsName, "adsensaccess",ScreenAdConfig.class);

        headerTitle.setText(categoryObject.getName());

        if (categoryObject.getShortDesc() != null && !categoryObject.getShortDesc().isEmpty()) {
            headerDescription.setVisibility(View.VISIBLE);
            headerDescription.setText(categoryObject.getShortDesc());
        } else {
            headerDescription.setVisibility(View.GONE);
        }


        // An active limit becomes the page size, for example a limit of 10 puts 10 into
        // {maxResults}. onScroll then never requests further pages.
        if (categoryObject.isDataLimitActive()) {
            maxResults = String.valueOf(categoryObject.getDataLimit());
        }
        if(categoryObject.isPlayList())
        {
            playlistId=  categoryObject.getPlayListCode();
            // Fills the {playlistId}, {page} and {maxResults} placeholders. For the first request
            // these are the category's playlist code, page 1 and, by default, 50.
            requestUrl=     ApiConstants.dailyMotionPlayListUrl.replace("{playlistId}", playlistId).replace("{page}", pageNumber + "").replace("{maxResults}", maxResults);
            listingType="playlist";
        }
        else
        {
            listingType="search";
            // The keyword is encoded so it can sit in the URL query.
            searchQuery=   Uri.encode(categoryObject.getKeyword());
            requestUrl = ApiConstants.dailyMotionSearchUrl.replace("{query}", searchQuery).replace("{page}", pageNumber + "").replace("{maxResults}", maxResults);
        }




        // The header becomes list position 0, so onItemClick subtracts one to get the video index.
        videoListView.addHeaderView(headerView);
        videos=new ArrayList<VideoItem>();
        // VideoListTask appends to this same videos field and then calls notifyDataSetChanged on
        // this adapter.
        videoAdapter=new VideoAdapter(DailyMotionMainActiviy.this,videos,categoryObject.getShortDesc(),categoryObject.getName());
        videoListView.setAdapter(videoAdapter);
        videoListView.setOnItemClickListener(this);
        videoListView.setOnScrollListener(this);




        // The first page is requested only when connected; otherwise the no-internet layout with
        // its retry button is shown. The interstitial type chooses the loader: 1 uses AdLoader, 2
        // uses the fullscreen ad from AdProvider and 3 uses the AppLovin helper. Any other value
        // loads nothing.
        if (NetworkUtils.isConnected(getApplicationContext())) {

            if(adSettings!=null)
            {
                if (adSettings.isInsertialStatus())
                {


                    if (adSettings.getInsertialType() == 1) {

                        interstitialHelper = new AdLoader(DailyMotionMainActiviy.this);
                        interstitialHelper.load();

                    } else if (adSettings.getInsertialType() == 2) {

                        interstitialAd = AdProvider.createInterstitial(getApplicationContext());

                    } else if (adSettings.getInsertialType() == 3) {

                        applovinHelper = new AppLovinAdHelper(DailyMotionMainActiviy.this);
                        applovinHelper.load();
                    }



                }
            }

            requestVideos(requestUrl);


        } else {
            showNoInternet();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);

        // Connects the action bar search view to this activity's searchable configuration through
        // SearchManager.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);

        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, which has no video behind it.
        if (position == 0) {
            return;
        }




        // For example, a tap on list position 3 opens videos.get(2).
        int videoItemPosition = position - 1;

        // The shared click counter decides when launchWithAd tries to show an interstitial.
        AppUtils.clickCount++;

        Intent intent = new Intent(DailyMotionMainActiviy.this, DailyMotionPlayerPage.class);

        // If the background song service is running and its player is playing, playback is paused
        // before the video opens.
        if (AppSettings.isServiceRunning(SongService.class.getName(), DailyMotionMainActiviy.this)) {

            if (MediaPlayerHolder.getPlayer() != null) {

                if (MediaPlayerHolder.getPlayer().isPlaying()) {

                    MediaPlayerHolder.getPlayer().pause();
                    AudioPlaybackController.pauseTrack(DailyMotionMainActiviy.this);
                }
            }
        }


        // Only the video id is passed. The player page loads the video from that id.
        intent.putExtra("videoId",videos.get(videoItemPosition).getId());
        launchWithAd(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button follows the same rule as onBackPressed: source 100 opens
                // ActivityMain, and any other value only finishes this screen.
                if (sourceCode != -1) {
                    if (sourceCode == 100) {
                        Intent intent = new Intent(DailyMotionMainActiviy.this, ActivityMain.class);
                        startActivity(intent);
                        finish();

                    } else {
                        finish();
                    }

                } else {
                    finish();

                }


                break;


        }
        return super.onOptionsItemSelected(item);


    }

    @Override
    protected void onResume() {
        super.onResume();

        analytics.setCurrentScreen(DailyMotionMainActiviy.this, "Video Listing", "ACtivity");

        // Redraws the rows on return, for example from the player page, as long as the list is not
        // empty.
        if(videos.size()>0)
        {
            videoAdapter.notifyDataSetChanged();
        }

        // Reloads the type 2 fullscreen ad when it is not ready, so launchWithAd can show it on a
        // later click. Both load callbacks ignore the result.
        if (interstitialAd != null) {

            if (!interstitialAd.isReady()) {

                interstitialAd.loadAd(FullscreenAd.DisplayMode.AUTOMATIC, new AdEventListener() {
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

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int itemFirstPosition, int visibleItem, int totalItems) {

        // With an active data limit, the single first page is the whole listing, so paging is
        // skipped.
        boolean noMoreEntries = categoryObject.isDataLimitActive();
        int currentScrollPosition = itemFirstPosition;


        if (!noMoreEntries) {


            if (!isLoadingMore && hasMore) {
                // Paging starts when the first visible row is within 8 rows of the end. For
                // example, with 51 rows (the header plus 50 videos) it starts once the first
                // visible position reaches 43.
                if (currentScrollPosition >= totalItems - 8) {

                    if(listingType.equalsIgnoreCase("playlist"))
                    {
                        pageNumber++;
                        requestUrl = ApiConstants.dailyMotionPlayListUrl.replace("{playlistId}", playlistId).replace("{page}", pageNumber + "").replace("{maxResults}", maxResults);

                    }
                    else
                    {
                        pageNumber++;
                        requestUrl = ApiConstants.dailyMotionSearchUrl.replace("{query}", searchQuery).replace("{page}", pageNumber + "").replace("{maxResults}", maxResults);

                    }

                    // Set before the request so that further scroll events do not start the same
                    // page again.
                    isLoadingMore = true;
                    showLoadMoreIndicator();
                    requestVideos(requestUrl);
                }
            }
        }
    }



    /**
     * Opens the intent, showing an interstitial first once AppUtils.clickCount reaches
     * AppConfig.maxRetries. Providers are checked in this order: the AdLoader ad, the AppLovin ad,
     * the Unity Ads "video" placement, then this screen's fullscreen ad. The first one found
     * decides the path, and an ad that is not ready means the intent starts at once. clickCount
     * goes back to 0 on each path that finds a ready ad.
     */
    void launchWithAd(final Intent intent) {

        // For example, if maxRetries were 3, the first two row taps would open the player directly
        // and the third would try an ad.
        if (AppUtils.clickCount >= AppConfig.maxRetries) {


            final com.google.android.gms.ads.InterstitialAd interstitialAd = AdLoader.getInterstitialAd();
            final MaxInterstitialAd appLovinInterstitialAd = AppLovinAdHelper.getInterstitialAd();

            if (interstitialAd != null) {

                if (interstitialAd.isLoaded()) {

                    AppUtils.clickCount = 0;
                    // The listener is attached right after show. When the ad closes, a new
                    // AdLoader starts loading the next ad and the player then opens.
                    interstitialAd.show();
                    interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {


                        @Override
                        public void onAdClosed() {

                            interstitialHelper = new AdLoader(DailyMotionMainActiviy.this);
                            interstitialHelper.load();

                            startActivity(intent);

                        }


                        // A failed load only starts a new load. It does not open the intent.
                        @Override
                        public void onAdFailedToLoad(int i) {


                            interstitialHelper = new AdLoader(DailyMotionMainActiviy.this);
                            interstitialHelper.load();

                        }

                    });


                } else {


                    interstitialHelper = new AdLoader(DailyMotionMainActiviy.this);


                    startActivity(intent);

                }

            } else if (appLovinInterstitialAd != null) {

                if (appLovinInterstitialAd.isReady()) {

                    // The dialog stays up while AdCallbackHelper.runAfterDelay runs with
                    // AppConfig.bufferSize. The callback then dismisses it, resets the counter,
                    // shows the ad and stores the intent through AppLovinAdHelper.setPendingIntent
                    // instead of starting it here.
                    final AlertDialog dialog = AppUtils.createLoadingDialog(DailyMotionMainActiviy.this);
                    dialog.show();


                    AdCallbackHelper.runAfterDelay(AppConfig.bufferSize, new AdCallbackHelper.AdGateCallback() {
                        @Override
                        public void onComplete() {


                            dialog.dismiss();
                            AppUtils.clickCount = 0;
                            appLovinInterstitialAd.showAd();
                            AppLovinAdHelper.setPendingIntent(intent);
                        }
                    });


                } else {

                    // When the AppLovin ad is not ready, a helper is created if needed and a new
                    // load starts, while the player opens without an ad.
                    if (applovinHelper == null) {
                        applovinHelper = new AppLovinAdHelper(DailyMotionMainActiviy.this);
                    }


                    applovinHelper.load();

                    startActivity(intent);

                }

            } else if (UnityAds.isReady("video")) {
                AppUtils.clickCount = 0;

                // The intent goes to UnityAdListener, which is registered right after show,
                // instead of being started here.
                UnityAds.show(DailyMotionMainActiviy.this, "video");
                UnityAds.addListener(new UnityAdListener(DailyMotionMainActiviy.this, intent));


            } else if (this.interstitialAd != null) {

                if (this.interstitialAd.isReady()) {

                    AppUtils.clickCount = 0;

                    // The callbacks that start the intent are attached only when
                    // AppConfig.adsEnabled is false; otherwise the intent starts at once.
                    if (!AppConfig.adsEnabled) {

                        this.interstitialAd.showAd(new AdDisplayListener() {
                            @Override
                            public void onAdShown(AdInfo adInfo) {

                            }

                            @Override
                            public void onAdClosed(AdInfo adInfo) {

                                startActivity(intent);

                            }

                            @Override
                            public void onAdFailed(AdInfo adInfo) {

                                startActivity(intent);
                            }

                            @Override
                            public void onAdClicked(AdInfo adInfo) {

                            }
                        });
                    }
                    else startActivity(intent);

                } else {


                    startActivity(intent);

                }

            } else {

                startActivity(intent);

            }
        } else {


            startActivity(intent);

        }

    }





    /**
     * Shows the footer progress while onScroll fetches a later page. hideLoader reverses it.
     */
    void showLoadMoreIndicator() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }

        if (loaderLayout != null) {
            loaderLayout.setVisibility(View.VISIBLE);
        }
    }

    void hideLoader() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }

        if (loaderLayout != null) {
            loaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on onCreate having found the views. It hides the list, the ad container and the
     * bottom bar behind the dialog.
     */
    public void showLoading() {
        loadingDialog.show();
        adContainer.setVisibility(View.GONE);
        videoListView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Reverses showLoading and also hides the footer loader. Each step checks for null, so it can
     * run from any response callback.
     */
    public void showContent() {

        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        if (adContainer != null) {

            adContainer.setVisibility(View.VISIBLE);
        }

        if (videoListView != null) {
            videoListView.setVisibility(View.VISIBLE);
        }

        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        hideLoader();

    }

    /**
     * Used when the device is offline at start or when a request fails with an IOException cause.
     * The retry button does nothing while the device is still offline. Once connected, it restores
     * the loading state, reloads a type 1 interstitial and resends requestUrl, so a failed later
     * page is retried as well.
     */
    void showNoInternet() {

        loadingDialog.dismiss();
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetText(getApplicationContext()));
        // Makes links in the no-internet text tappable.
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        videoListView.setVisibility(View.GONE);


        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (NetworkUtils.isConnected(getApplicationContext())) {

                    showLoading();

                    if(adSettings!=null && adSettings.isInsertialStatus() && adSettings.getInsertialType() == 1){


                        interstitialHelper = new AdLoader(DailyMotionMainActiviy.this);
                        interstitialHelper.load();
                    }

                    noInternetLayout.setVisibility(View.GONE);

                    requestVideos(requestUrl);



                }
            }
        });
    }



    /**
     * The dialog cannot be dismissed by tapping outside it or pressing back. Retry resends the
     * last requestUrl behind the loading dialog, and Cancel closes the screen.
     */
    public void showErrorDialog(String msg) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(DailyMotionMainActiviy.this);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Retry",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        showLoading();
                        requestVideos(requestUrl);

                    }
                }
        );
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        DailyMotionMainActiviy.this.finish();
                    }
                }
        );

        AlertDialog alert = builder.create();
        alert.show();


    }



    /**
     * Queues a GET for one page on the Volley queue. On success, the view switches to content, ads
     * are added after the first success, and the body goes to VideoListTask. On error, an
     * IOException cause shows the no-internet layout and any other error shows the retry dialog.
     * An exception while building or queueing the request also shows the dialog and is sent to
     * AppUtils.reportError.
     */
    void requestVideos(String url) {

        try {
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("volley", response);

                    // Runs on every response, but it matters mostly for the first page, where the
                    // loading dialog is still showing.
                    DailyMotionMainActiviy.this.showContent();

                    if (adSettings != null) {

                        if (showAdsOnFirstLoad == true) {

                            // The banner type chooses the bottom bar's banner: each of types 1 to
                            // 4 adds one view from AdViewFactory, and other values add none.
                            if (adSettings.isVideoListingBannerStatus())
                            {

                                if (adSettings.getVideoListingBannerType() == 1)
                                {

                                    bottomLayout.addView(AdViewFactory.createAdMobBanner(getApplicationContext()));

                                } else if (adSettings.getVideoListingBannerType() == 2)
                                {

                                    bottomLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));
                                } else if (adSettings.getVideoListingBannerType() == 3)
                                {

                                    bottomLayout.addView(AdViewFactory.createAppLovinBanner(DailyMotionMainActiviy.this));

                                } else if (adSettings.getVideoListingBannerType() == 4)
                                {

                                    bottomLayout.addView(AdViewFactory.createUnityBanner(DailyMotionMainActiviy.this));
                                }


                            }

                            // The native ad is added only for native type 1, and only when its
                            // status is on.
                            if (adSettings.getVideoListingNativeType() == 1)
                            {

                                if (adSettings.isVideoListingNativeStatus())
                                {

                                    adContainer.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                                }

                            }

                            // Cleared only when settings exist, so responses for later pages do
                            // not add duplicate ad views.
                            showAdsOnFirstLoad = false;
                        }
                    }

                    // The parse sets hasMore off the main thread: scrolling waits for its rows.
                    isLoadingMore = true;
                    new VideoListTask().execute(response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    try {

                        // An IOException cause is treated as lost connectivity and shows the
                        // no-internet layout.
                        if (error.getCause() instanceof IOException) {

                            showNoInternet();
                        } else {

                            showErrorDialog("Please Try Again");

                        }


                    } catch (Exception e) {
                        // If handling the error throws, the exception message and the screen name
                        // are sent to AppUtils.reportError.
                        AppUtils.reportError(getApplicationContext(),
                                getApplicationContext().getResources().getString(R.string.app_uname),
                                getApplicationContext().getResources().getString(
                                        R.string.app_pass),
                                getApplicationContext().getPackageName(),
                                e.getMessage()+ " Exception On Response  Error of "+"Dailymotion"+" in "+"DailymotionaMainActivity ",
                                String.valueOf(1));
                    }


                }
            });

            requestQueue.add(stringRequest);
        } catch (Exception jsonException) {

            showErrorDialog("Please Try Again");

            AppUtils.reportError(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.app_uname),
                    getApplicationContext().getResources().getString(
                            R.string.app_pass),
                    getApplicationContext().getPackageName(),
                    jsonException.getMessage()+ " Exception On Webservices "+"Dailymotion"+" in "+"DailymotionaMainActivity ",
                    String.valueOf(1));
        }
    }




    /**
     * Parses the response body off the main thread, then updates the list in onPostExecute on the
     * main thread. parseResponse returns a list holding one VideoPage, and a JSONException leaves
     * that page's video list empty or partial.
     */
    class VideoListTask extends AsyncTask<String, Void, ArrayList<VideoPage>> {
        @Override
        protected ArrayList<VideoPage> doInBackground(String... params) {
            String data = params[0];
            return parseResponse(data);
        }

        @Override
        protected void onPostExecute(ArrayList<VideoPage> result) {
            nextPageToken = result.get(0).getNextPageToken();

            videos.addAll(result.get(0).getVideos());

            // Checks the total size of videos, not the size of this page. If the listing holds
            // exactly one video, that video opens directly, an analytics event named after its
            // title is logged, and this screen finishes.
            if(videos.size()>0 && videos.size()==1)
            {
                if (loadingDialog.isShowing()) {
                    showContent();
                }

                Intent intent = new Intent(DailyMotionMainActiviy.this, DailyMotionPlayerPage.class);
                intent.putExtra("videoId",videos.get(0).getId());
                launchWithAd(intent);

                Bundle params = new Bundle();
                params.putString("video_name",videos.get(0).getTitle().trim());
                params.putString("video_id",videos.get(0).getId());

                analytics.logEvent( videos.get(0).getTitle(), params);

                finish();

            }
            else
            {
                // Clearing the flag lets onScroll request the next page when hasMore is set.
                isLoadingMore = false;

                // Only on the first page is the dialog still showing. Later pages just hide the
                // footer loader.
                if (loadingDialog.isShowing()) {
                    showContent();
                }

                hideLoader();
                refreshList();
            }








        }

        /**
         * Reads has_more into hasMore and page into pageNumber, so the page counter follows the
         * server. It runs on the background thread but writes those two activity fields.
         */
        private ArrayList<VideoPage> parseResponse(String data) {

            Log.d("TAG",data);
            ArrayList<VideoPage> resultPages = new ArrayList<VideoPage>();
            VideoPage videoPage = new VideoPage();
            ArrayList<VideoItem> videos = new ArrayList<VideoItem>();

            try {
                JSONObject response = new JSONObject(data);
               hasMore=response.optBoolean("has_more");
                videoPage.setTotal(response.optString("total").toString());
                videoPage.setLimit(response.optString("limit").toString());
                pageNumber=Integer.parseInt(response.optString("page").toString());
                JSONArray items = response.optJSONArray("list");


                for (int i = 0; i < items.length(); i++) {
                    JSONObject videoItemObject = items.getJSONObject(i);
                    VideoItem video = new VideoItem();
                    video.setId(videoItemObject.optString("id").toString());
                    video.setTitle(videoItemObject.optString("title").toString());
                    video.setThumbnailUrl(videoItemObject.optString("thumbnail_url").toString());
                    video.setSelected(false);
                    // The description is always a single space. It is not read from the response.
                    video.setDescription(" ");


                    // Entries with an empty id are dropped, so every row kept has an id to send to
                    // the player.
                    if (!video.getId().isEmpty()) {
                        video.setViewType(102);
                        videos.add(video);
                    }
                    Log.d("Loop", i + " " + video.getTitle());



                }



            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("TAG",data);


            }
            Log.d("Loop", "Firstly ");

            videoPage.setVideos(videos);
            Log.d("Loop", "Videos  " + videoPage.getVideos().size());
            resultPages.add(videoPage);

            Log.d("Loop", "Videos List  " + resultPages.size());

            return resultPages;



        }



        /**
         * Tells the adapter that videos has changed, so newly appended rows appear.
         */
        private void refreshList() {
            if (!initialLoadDone) {
                initialLoadDone = true;
            }
            videoAdapter.notifyDataSetChanged();



        }
    }


}
