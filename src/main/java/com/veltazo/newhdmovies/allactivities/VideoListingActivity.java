/*
 * Shows one category's YouTube videos, either a playlist or a keyword search, as a paged list with
 * a header, banner, native and interstitial ads, and a player launch on tap. onCreate builds the
 * first request URL and calls fetchVideos, whose Volley reply is parsed by VideoFetchTask off the
 * UI thread. onPostExecute then appends the videos to videoItems, which the adapter shares, and
 * stores nextPageToken. onScroll reads that token to request later pages. The loadingMore and
 * nextPageFailed flags ensure that only one next-page request runs at a time. Network and API
 * errors lead to a no-internet screen or a Retry dialog that repeats requestUrl, and a 403 also
 * asks the backend for a new API key.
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

import com.android.volley.Request;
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
import com.veltazo.newhdmovies.datamodel.ErrorInfo;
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

import retrofit2.Call;
import retrofit2.Callback;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll and item-click listener, so paging and player launches both run from the
 * ListView callbacks wired in onCreate.
 */
public class VideoListingActivity extends AppCompatActivity
        implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
    /**
     * Page size put into the {maxResults} placeholder, kept as a string because it only ever goes
     * into URL text; a category with an active data limit overrides it.
     */
    private String maxResults = "50";
    private ListView videoList;
    private VideoAdapter videoAdapter;
    private ArrayList<VideoItem> videoItems;
    /**
     * requestUrl always holds the last URL sent, so Retry and the no-internet retry button repeat
     * exactly that page, and refreshApiKey rewrites the key inside it.
     */
    private String requestUrl,listingType,playlistId;
    private RequestQueue requestQueue;
    /**
     * Null until the first page arrives; an empty string afterwards means the reply carried no
     * further page, because it is read with optString.
     */
    private String nextPageToken;

    // Track State
    private boolean loadingMore = false;
    private boolean nextPageFailed = false;
    /**
     * Becomes true after the first page reaches the adapter and is not reset afterwards.
     */
    private boolean initialLoadDone = false;
    /**
     * -1 when the intent carries no "source" extra; 100 makes Back and Up open ActivityMain
     * instead of simply returning.
     */
    private int source=-1;
    /**
     * Ensures that banner and native ads are added to their containers on the first successful
     * reply only, not again for each later page.
     */
    private boolean firstPage=true;
    ProgressDialog progressDialog;
    private ApiService videoApi=null;
    private Category category=null;
    private ProgressBar loaderProgressBar=null;
    LinearLayout loaderLayout;
    /**
     * searchQuery is the URI-encoded keyword reused for every search page; when pendingToken is
     * non-null, onScroll builds a search URL whatever the listing type.
     */
    private String searchQuery,pendingToken;
    private View headerView;
    private TextView titleView, descriptionView;
    private AppLovinAdHelper adsLoader=null;
    private FullscreenAd interstitialAd=null;
    private FirebaseAnalytics analytics;
    private ThemeConfig themeConfig;
    LinearLayout nativeAdContainer;
    private ScreenAdConfig adSenseConfig;
    private LinearLayout bottomLayout;
    private AdLoader interstitialLoader;
    private LinearLayout noInternetLayout; private Button retryButton;
    private TextView retryText;
    /**
     * Created once in onCreate and overwritten by parseErrorResponse on each failed request, so
     * values from an earlier error can remain if a later body lacks them.
     */
    private ErrorInfo errorInfo;


    /**
     * Copies error.code and the first entry of error.errors[].reason into errorInfo; for a body
     * like {"error":{"code":403,"errors":[{"reason":"quotaExceeded"}]}} the code becomes "403" and
     * the reason "quotaExceeded". A malformed body is only logged, and any field set before the
     * failing lookup stays set.
     */
    void parseErrorResponse(String responseData) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);

            JSONObject errorObject = jsonObject.getJSONObject("error");
            errorInfo.setCode(String.valueOf(errorObject.getInt("code")));

            JSONArray errorsArray = errorObject.getJSONArray("errors");
            JSONObject errorDetail = errorsArray.getJSONObject(0);
            errorInfo.setReason(errorDetail.getString("reason"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET for url through the shared Volley queue. A non-empty reply goes to
     * VideoFetchTask, and an empty body is ignored. Errors update the visible state only when
     * nothing has been listed yet; otherwise they just end the loader, so a failed next page
     * leaves existing rows in place.
     */
    void fetchVideos(String url) {
        try {
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Success!
                            Log.d("volley",response);
                            // An empty body skips both the ad setup and the parse, so firstPage
                            // stays true for the next reply.
                            if(response!=null && !response.isEmpty()) {
                                if (adSenseConfig != null && firstPage) {

                                    if (adSenseConfig.isVideoListingBannerStatus()) {
                                        // Banner type 1 to 4 picks the network; any other value
                                        // adds no banner even when the status flag is on.
                                        if (adSenseConfig.getVideoListingBannerType() == 1)
                                            bottomLayout.addView(AdViewFactory.createAdMobBanner(getApplicationContext()));
                                        else if (adSenseConfig.getVideoListingBannerType() == 2)
                                            bottomLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));
                                        else if (adSenseConfig.getVideoListingBannerType() == 3)
                                            bottomLayout.addView(AdViewFactory.createAppLovinBanner(VideoListingActivity.this));
                                        else if (adSenseConfig.getVideoListingBannerType() == 4)
                                            bottomLayout.addView(AdViewFactory.createUnityBanner(VideoListingActivity.this));

                                    }

                                    // The native slot is filled only for type 1 with its status
                                    // on, and it is added after the banner step.
                                    if (adSenseConfig.getVideoListingNativeType() == 1 && adSenseConfig.isVideoListingNativeStatus()) {
                                        nativeAdContainer.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                                    }
                                    firstPage = false;
                                }

                            // Parsing runs on a background thread; the list and the next-page
                            // token change only in onPostExecute, on the UI thread.
                            new VideoFetchTask().execute(response);


                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error
                    showResults();
                    // A next page that fails on a filled list keeps loadingMore set until the user
                    // scrolls again.
                    nextPageFailed = loadingMore && !videoItems.isEmpty();

                    // Only a failed first load is reported to the user; if rows are already
                    // listed, a failed page just ends the loader.
                    if (videoItems.isEmpty()){
                        // Volley wraps a connection failure in an IOException cause, which shows
                        // the retry screen instead of an error dialog.
                        if (error.getCause() instanceof IOException) {
                            showNoInternet();
                            return;
                        }

                        try {
                            // networkResponse can be null when there is no HTTP response. The
                            // resulting exception falls through to the catch below and is reported
                            // and shown.
                            String responseData = new String(error.networkResponse.data, "UTF-8");

                            // errorInfo is set in onCreate before any request starts, so this
                            // branch is the one taken in practice.
                            if(errorInfo!=null) {
                                parseErrorResponse(responseData);
                                if (errorInfo.getCode() != null && !errorInfo.getCode().isEmpty()) {

                                    // A 403 from the API shows a Retry dialog and at the same time
                                    // asks the backend for a replacement key, so a later Retry can
                                    // use the new one.
                                    if (errorInfo.getCode().trim().equalsIgnoreCase("403")) {
                                        showErrorDialog("Please Retry Soon!");
                                        refreshApiKey(errorInfo.getReason());

                                    } else {
                                        showErrorDialog("our system is under maintenance");
                                    }

                                } else {
                                    showErrorDialog("our system is under maintenance");
                                }
                            }else{

                                showErrorDialog("our system is under maintenance");

                            }

                        } catch (Exception e) {
                            // Parse and encoding failures are sent to the error-report call with a
                            // fixed message and still end in the maintenance dialog, so the screen
                            // never stays blank.
                            AppUtils.reportError(getApplicationContext(),
                                    getApplicationContext().getResources().getString(R.string.app_uname),
                                    getApplicationContext().getResources().getString(R.string.app_pass),
                                    getApplicationContext().getPackageName(),
                                    "" + e.getMessage() + " Exception On Response of youtube data LimitExceed in VideoLstingActivity ",
                                    String.valueOf(1)
                            );
                            showErrorDialog("our system is under maintenance");

                        }
                    }
                }
            });

            // The request runs asynchronously; the listeners above run later on the main thread.
            requestQueue.add(request);
        }catch (Exception ex){
            AppUtils.reportError(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.app_uname),
                    getApplicationContext().getResources().getString(R.string.app_pass),
                    getApplicationContext().getPackageName(),
                    "" + ex.getMessage() + " Exception On Response of youtube data in VideoLstingActivity ",
                    String.valueOf(1)
            );
        }
    }
    /**
     * Parses a page of YouTube results off the UI thread and appends it to the list.
     */

    class VideoFetchTask extends AsyncTask<String, Void, ArrayList<VideoPage>> {

        /**
         * Builds exactly one VideoPage per reply, holding the next-page token, the total count and
         * the videos that have a non-empty id.
         */
        private ArrayList<VideoPage> parseVideos(String response) {
            VideoPage videoPage;
            ArrayList<VideoItem> pageItems;
            Log.d("TAG", response);
            ArrayList<VideoPage> itemPages = new ArrayList<VideoPage>();

            {
                videoPage = new VideoPage();
                pageItems = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // optString yields "" when the key is absent, for example on the last page,
                    // and onScroll treats "" as no more pages.
                    videoPage.setNextPageToken(jsonObject.optString("nextPageToken").toString());
                    // getJSONObject throws if pageInfo is missing, which ends parsing with no
                    // items, but the token set just above is kept.
                    videoPage.setTotalResults(jsonObject.getJSONObject("pageInfo").optString("totalResults").toString());

                    JSONArray videoEntities = jsonObject.optJSONArray("items");

                    for (int i = 0; i < videoEntities.length(); i++) {
                        JSONObject item = videoEntities.getJSONObject(i);

                        VideoItem entity = new VideoItem();

                        JSONObject snippet = item.getJSONObject("snippet");
                        entity.setTitle(snippet.optString("title").toString());
                        entity.setDescription(snippet.optString("description").toString());
                        entity.setAvailable(true);

                        // Search results carry the id under item.id.videoId, while playlist items
                        // carry it under snippet.resourceId.videoId.
                        if (listingType.equalsIgnoreCase("search"))
                            entity.setVideoId(item.getJSONObject("id").optString("videoId").toString());
                        else
                            entity.setVideoId(snippet.getJSONObject("resourceId").optString("videoId").toString());

                        // Entries without an id are dropped here, so the list and the adapter see
                        // only playable rows, all with view type 101.
                        if (!entity.getVideoId().isEmpty()) {
                            entity.setViewType(101);
                            pageItems.add(entity);
                        }

                        Log.d("Loop", String.valueOf(i) + " " + entity.getTitle());
                    }
                } catch (JSONException e) {
                    // A JSON error partway through the items keeps every video parsed before it,
                    // because pageItems is still stored below.
                    e.printStackTrace();
                    Log.d("TAG", response);
                }

                Log.d("Loop", "Firstly ");
                // The page is stored even when empty, so onPostExecute can always read index 0.
                videoPage.setVideos(pageItems);
                Log.d("Loop", "Videos  " + String.valueOf(videoPage.getVideos().size()));
                itemPages.add(videoPage);
                Log.d("Loop", "Videos List  " + String.valueOf(itemPages.size()));

            }

            return itemPages;
        }

        /**
         * Refreshes the adapter after videoItems has grown; the adapter holds the same list
         * object, so no copy is passed.
         */
        private void notifyAdapter() {
            if (!initialLoadDone) {
                // Initial load complete

                initialLoadDone = true;
            }

            videoAdapter.notifyDataSetChanged();
        }

        @Override
        protected ArrayList<VideoPage> doInBackground(String... urls) {
            // Only the first argument is used, because execute is always called with the single
            // response body.
            return parseVideos(urls[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<VideoPage> videoPages) {
            // Update nextPageToken
            nextPageToken = videoPages.get(0).getNextPageToken();

            // Append this page's videos
            videoItems.addAll(videoPages.get(0).getVideos());
            // A total of exactly one video, which in practice can happen only on the first page,
            // skips the list and opens that video directly, then finishes the activity.
            if(videoItems.size()>0 && videoItems.size()==1) {

                if(progressDialog.isShowing()){

                    showResults();
                }

                if (ApiConstants.playerActive) {
                    Intent i = new Intent(VideoListingActivity.this, YouTubeFullPagePlayerActivity.class);
                    i.putExtra("videoId", videoItems.get(0).getVideoId());
                    showAdThenLaunch(i);
                } else {
                    Intent i = new Intent(VideoListingActivity.this, YouTubePlayerWebviewActivity.class);
                    i.putExtra("url", ApiConstants.youtubeEmbedUrl.replace("{VideoID}", videoItems.get(0).getVideoId()));
                    showAdThenLaunch(i);
                }


                Bundle bundle = new Bundle();
                bundle.putString("video_name", videoItems.get(0).getTitle().trim());
                bundle.putString("video_id", videoItems.get(0).getVideoId());

                // The analytics event name is the video title itself, with title and id as
                // parameters, the same as for a tapped row.
                analytics.logEvent(videoItems.get(0).getTitle(), bundle);

                // finish runs right after the launch request; any interstitial shown on the way
                // belongs to this activity's window.
                finish();
            }else {


                // Update UI

                loadingMore=false;

                // The loading dialog shows only during a first load or a retry, so later pages
                // just hide the footer loader below.
                if(progressDialog.isShowing()){

                    showResults();
                }

                // loadingMore was cleared above, so the next onScroll may request another page
                // once the user nears the end.
                hideLoader();

                notifyAdapter();
            }
        }
    }

    /**
     * Dismisses the loading dialog if present and reveals the list, ads and bottom bar; it is also
     * called on errors, so it must tolerate views that are not yet found.
     */
    public void showResults() {

        if(progressDialog!=null) {
            if (progressDialog.isShowing()) {

                progressDialog.dismiss();
            }
        }
        if(nativeAdContainer!=null) {
            nativeAdContainer.setVisibility(View.VISIBLE);
        }
        if(videoList!=null) {
            videoList.setVisibility(View.VISIBLE);
        }
        if(bottomLayout!=null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        hideLoader();
    }

     /**
      * Hides the footer loader used for paging; null checks let it run from any state.
      */
     void hideLoader() {

        if(loaderProgressBar!=null) {
            loaderProgressBar.setVisibility(View.GONE);
        }
        if(loaderLayout!=null) {

            loaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list with the retry panel; the button refetches requestUrl only when a
     * connection is present, and otherwise the tap does nothing.
     */
    void showNoInternet() {

        if(progressDialog.isShowing()){progressDialog.dismiss();}

        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetText(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());

        videoList.setVisibility(View.GONE);

        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks connectivity again at tap time, so the panel stays until the network is
                // back.
                if(NetworkUtils.isConnected(getApplicationContext())){

                    showLoading();

                    noInternetLayout.setVisibility(View.GONE);

                    fetchVideos(requestUrl);

                }

            }
        });
    }

    /**
     * Needs the views from onCreate to be found first, because it hides the list, the native slot
     * and the bottom bar without null checks.
     */
    public void showLoading() {


        progressDialog.show();
        nativeAdContainer.setVisibility(View.GONE);
        videoList.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);


    }

    /**
     * Shows the footer spinner while a next page loads; fetchVideos and onPostExecute hide it
     * again through hideLoader.
     */
    void showLoadMore(){
        if(loaderProgressBar!=null) {
            loaderProgressBar.setVisibility(View.VISIBLE);
        }

        if(loaderLayout!=null) {
            loaderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

        // Only source 100 reroutes Back to ActivityMain; every other value, including the -1
        // default, uses the normal back behaviour.
        if(source!=-1){

            if(source==100) {
                Intent myIntent=new Intent(this,ActivityMain.class);

                startActivity(myIntent);

                finish();

            }else{

                super.onBackPressed();

            }

        }else{

            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_listing);
        // Relies on the activity theme supplying an action bar; the Up arrow is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        analytics= FirebaseAnalytics.getInstance(this);
        // A stored theme, if any, sets the action bar colour; parseColor needs a form such as
        // "#RRGGBB" and throws on other text.
        themeConfig =
                AppUtils.getStoredObject(getApplicationContext(),
                        AppConfig.prefsFileName,
                        "theme",
                        ThemeConfig.class);
        if(themeConfig !=null){

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getColor())));

        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        errorInfo=new ErrorInfo();
        AppUtils.prepareActivity(this);
        progressDialog=new ProgressDialog(this);
        AppUtils.prepareActivity(this);
        getIntent();

        Gson gson=new Gson();

        // The category arrives as a JSON string under the "CatgeroryObject" extra and is rebuilt
        // with Gson; everything below assumes it is present.
        String catgeory = getIntent().getStringExtra("CatgeroryObject");

        source=getIntent().getIntExtra("source",-1);

        category=gson.fromJson(catgeory,  Category.class);



        // Instantiate the RequestQueue.
        requestQueue = Volley.newRequestQueue(this);
        // The dialog cannot be cancelled, so the user stays on the loading state until
        // showResults, an error dialog or the no-internet panel dismisses it.
        progressDialog.setMessage("Data is Loading");
        progressDialog.setCancelable(false);
        headerView= getLayoutInflater().inflate(R.layout.video_listing_item_view_header_layout,null);
        titleView=headerView.findViewById(R.id.video_listing_title);
        descriptionView=headerView.findViewById(R.id.video_listing_description);
        titleView.setTypeface(FontProvider.getTitleTypeface(this));
        descriptionView.setTypeface(FontProvider.getBodyTypeface(this));


        nativeAdContainer=findViewById(R.id.native_video_list_ad);

        bottomLayout=findViewById(R.id.video_bottom_linear_layout);
        videoList=findViewById(R.id.videosLV);
        noInternetLayout=findViewById(R.id.vl_no_internet_layout);
        retryText=findViewById(R.id.vl_retry_text);
        retryButton=findViewById(R.id.vl_retry_button);
        // The header is added before setAdapter, so it sits at position 0 and onItemClick
        // subtracts one for the row index.
        videoList.addHeaderView(headerView);
        loaderLayout=findViewById(R.id.video_loader);
        loaderProgressBar=findViewById(R.id.video_loader_progress_bar);

        videoApi = ServiceLocator.getInstance(getApplicationContext()).create(ApiService.class);
        // Loading is shown before any request starts, so the first reply or error always has a
        // dialog to dismiss.
        showLoading();

        adSenseConfig  =
                AppUtils.getStoredObject(getApplicationContext(),
                        AppConfig.adsensePrefsName,
                        "adsensaccess",
                        ScreenAdConfig.class);
        titleView.setText(category.getName());
        if ( category.getShortDesc()!=null && !category.getShortDesc().isEmpty()) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText( category.getShortDesc());
        }else{
            descriptionView.setVisibility(View.GONE);
        }

        // With a data limit the limit becomes the page size, and onScroll never asks for further
        // pages, so the list holds at most one page.
        if(category.isDataLimitActive()){

            maxResults=String.valueOf(category.getDataLimit());
        }
        // Both branches fill the same placeholders; playlistId and searchQuery are kept because
        // onScroll rebuilds the URL with them for each page.
        if(category.isPlayList()){
            playlistId = category.getPlayListCode();
            requestUrl = ApiConstants.youtubePlayListUrl
                    .replace("{playlistId}", playlistId)
                    .replace("{Key}", ApiConstants.youtubeApiKey)
                    .replace("{maxResults}",maxResults);
            listingType="playlist";

        } else {

            listingType="search";
            // The keyword is encoded so that it fits into the query string of the search URL.
            searchQuery=Uri.encode(category.getKeyword());
            requestUrl = ApiConstants.youtubeSearchUrl
                    .replace("{query}", searchQuery)
                    .replace("{Key}", ApiConstants.youtubeApiKey)
                    .replace("{maxResults}",maxResults);
        }
        // videoItems and the adapter share one list, so appending here and calling
        // notifyDataSetChanged is enough to show new rows.
        videoItems=new ArrayList<>();
        videoAdapter=new VideoAdapter(this,videoItems,category.getShortDesc(),category.getName());
        videoList.setAdapter(videoAdapter);
        videoList.setOnItemClickListener(this);

        videoList.setOnScrollListener(this);
        // Interstitials are prepared only when online; otherwise no request is made and only the
        // retry panel shows.
        if(NetworkUtils.isConnected(getApplicationContext())){
            if (adSenseConfig != null) {

                // Interstitial type 1, 2 or 3 picks the loader; showAdThenLaunch later checks each
                // source for a ready ad.
                if (adSenseConfig.isInsertialStatus()) {
                    if (adSenseConfig.getInsertialType() == 1) {
                        interstitialLoader = new AdLoader(this);
                        interstitialLoader.load();
                    } else if (adSenseConfig.getInsertialType() == 2) {
                        interstitialAd = AdProvider.createInterstitial(getApplicationContext());
                    } else if (adSenseConfig.getInsertialType() == 3) {
                        adsLoader = new AppLovinAdHelper(this);
                        adsLoader.load();
                    }
                }

            }

            // Starts the first page; the reply or error ends the loading state set above.
            fetchVideos(requestUrl);

        }else{

            showNoInternet();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);

        // Connects the toolbar search field to this activity's searchable configuration, so
        // searches go to whatever the manifest declares for it.
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));


        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header added in onCreate.
        if (position == 0) {
            // Header click, ignore
            return;
        }

        // For example, a tap on position 3 opens videoItems index 2.
        int realPosition = position - 1; // subtract header
        // Each tap raises the shared counter, which showAdThenLaunch compares with
        // AppConfig.maxRetries to decide whether to show an interstitial first.
        AppUtils.clickCount++;

        Bundle bundle=new Bundle();

        bundle.putString("video_name", videoItems.get(realPosition).getTitle().trim());
        bundle.putString("video_id", videoItems.get(realPosition).getVideoId());

        analytics.logEvent(videoItems.get(realPosition).getTitle(), bundle);

        try {
            // Background audio from SongService is paused before a video opens, so the two do not
            // play at once.
            if (AppSettings.isServiceRunning(SongService.class.getName(),this)) {
                if (MediaPlayerHolder.getPlayer()!=null && MediaPlayerHolder.getPlayer().isPlaying()) {

                    MediaPlayerHolder.getPlayer().pause();
                    AudioPlaybackController.pauseTrack(this);

                }
            }


            if (ApiConstants.playerActive) {
                Intent i = new Intent(this, YouTubeFullPagePlayerActivity.class);
                i.putExtra("videoId", videoItems.get(realPosition).getVideoId());
                showAdThenLaunch(i);
            } else {
                Intent i = new Intent(this, YouTubePlayerWebviewActivity.class);
                i.putExtra("url", ApiConstants.youtubeEmbedUrl.replace("{VideoID}", (videoItems.get(realPosition).getVideoId())));
                showAdThenLaunch(i);
            }

        } catch (Exception ex) {
            AppUtils.reportError(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.app_uname),
                    getApplicationContext().getResources().getString(R.string.app_pass),
                    getApplicationContext().getPackageName(),
                    "" + ex.getMessage() + " Exception On Click Listner of video item in VideoLstingActivity VideoID " ,
                    videoItems.get(realPosition).getVideoId()
            );

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up behaves like Back except that the non-100 cases call finish directly instead of the
        // default back handling.
        if (item.getItemId() == android.R.id.home) {

            if(source!=-1){

                if(source==100) {
                    Intent myIntent=new Intent(this,ActivityMain.class);
                    startActivity(myIntent);

                    finish();
                }else{
                    finish();
                }

            }else{
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this,"Video Listing","ACtivity");
        // Refreshing on resume redraws rows whose state may have changed while the player was in
        // front.
        if(videoItems.size()>0) {
            videoAdapter.notifyDataSetChanged();
        }
        // A used or expired fullscreen ad is reloaded on each return, so the next launch may find
        // one ready.
        if(interstitialAd!=null && !interstitialAd.isReady()) {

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

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The user's next scroll lets onScroll ask for a failed next page again.
        if (nextPageFailed && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            nextPageFailed = false;
            loadingMore = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // A category with a data limit never pages, and loadingMore blocks a second request while
        // one is still running.
        if (!category.isDataLimitActive()
                && !loadingMore) {

            // When pendingToken is set, the next search page is requested without checking whether
            // nextPageToken is empty.
            if (pendingToken != null) {
                // Prefetch trigger jab last 8 items dikhein

                if (firstVisibleItem >= totalItemCount - 8) {

                    // Load next search page
                    requestUrl = ApiConstants.youtubeSearchUrl
                            .replace("{query}", searchQuery)
                            .replace("{Key}", ApiConstants.youtubeApiKey)
                            .replace("{maxResults}", maxResults)
                            + "&pageToken=" + nextPageToken;

                    // Set before the request, so the many onScroll calls during one fling start
                    // only one fetch.
                    loadingMore = true;
                    showLoadMore();

                    // Fetch next page
                    fetchVideos(requestUrl);

                }

            }

            // Normal pagination
            else if (nextPageToken != null && !nextPageToken.equals("") && firstVisibleItem >= totalItemCount - 8) {

                // The rebuilt URL uses the current ApiConstants.youtubeApiKey, so a key refreshed
                // after a 403 is used for later pages.
                if (listingType.equalsIgnoreCase("playlist")) {
                    requestUrl = ApiConstants.youtubePlayListUrl
                            .replace("{playlistId}", playlistId)
                            .replace("{Key}", ApiConstants.youtubeApiKey)
                            .replace("{maxResults}", maxResults)
                            + "&pageToken=" + nextPageToken;
                } else {
                    requestUrl = ApiConstants.youtubeSearchUrl
                            .replace("{query}", searchQuery)
                            .replace("{Key}", ApiConstants.youtubeApiKey)
                            .replace("{maxResults}", maxResults)
                            + "&pageToken=" + nextPageToken;
                }


                // totalItemCount includes the header, so with 50 videos (51 rows) a fetch starts
                // once firstVisibleItem reaches 43; with eight or fewer rows the condition holds
                // at once.
                loadingMore = true;
                showLoadMore();

                // Fetch next page
                fetchVideos(requestUrl);


            }
        }
    }

    /**
     * Replaces the shared ApiConstants.youtubeApiKey, and the key in the requestUrl that Retry
     * repeats, with the string the service returns. URLs built
     * after the reply arrives use the new key. On failure, the current key stays.
     */
    void refreshApiKey(String reason) {
        // The old key is captured before the call, so the reply can find and replace it inside
        // requestUrl even though the shared field changes.
        final String usedKey = ApiConstants.youtubeApiKey;
        videoApi.reportApiLimitExceeded(getApplicationContext().getResources().getString(R.string.app_uname),
                        getApplicationContext().getResources().getString(R.string.app_pass),
                        ApiConstants.youtubeApiKey,
                        reason,
                        AppUtils.getStoredString(this, getPackageName(), AppConfig.registrationKey),
                        AppUtils.getStoredString(this, getPackageName(), AppConfig.countryCodeKey))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        // A null body, for example from an unsuccessful HTTP status, leaves both
                        // the key and requestUrl as they were.
                        if (response.body() != null) {
                            ApiConstants.youtubeApiKey = response.body();
                            // Matches only the text "key=" followed by the old key; for instance
                            // "...&key=A&..." becomes "...&key=B&...", and a URL without that text
                            // stays unchanged.
                            requestUrl = requestUrl.replace("key=" + usedKey, "key=" + ApiConstants.youtubeApiKey);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Handle failure if needed
                    }
                });
    }


    /**
     * Shows an interstitial only once AppUtils.clickCount has reached AppConfig.maxRetries;
     * otherwise it opens the target directly. Sources are tried in a fixed order: the loaded AdMob
     * ad, then AppLovin, then Unity, then the remaining interstitial. Each branch that shows an ad
     * resets the counter to 0.
     */
    void showAdThenLaunch(Intent intent) {
        // Below the threshold the target opens at once and the counter keeps growing with each
        // tap.
        if (AppUtils.clickCount >= AppConfig.maxRetries) {
            com.google.android.gms.ads.InterstitialAd  adMobInterstitialAd = AdLoader.getInterstitialAd();
            MaxInterstitialAd interstitialAdAppLovin = AppLovinAdHelper.getInterstitialAd();

            // A non-null AdMob object takes this branch even when it is not loaded, so the other
            // sources are then not tried.
            if(adMobInterstitialAd!=null) {

                if (adMobInterstitialAd.isLoaded()) {
                    adMobInterstitialAd.show();
                    AppUtils.clickCount = 0;
                    // The listener is set after show; closing the ad reloads a fresh one and then
                    // launches the target, so the video opens only after the ad is dismissed.
                    adMobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialLoader = new AdLoader(VideoListingActivity.this);
                            interstitialLoader.load();
                            startActivity(intent);
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                            interstitialLoader = new AdLoader(VideoListingActivity.this);
                            interstitialLoader.load();
                        }
                    });
                } else {
                    // The ad was not ready, so a load starts for next time and the target opens
                    // without waiting.
                    interstitialLoader = new AdLoader(this);
                    interstitialLoader.load();
                    startActivity(intent);
                }

            }else if(interstitialAdAppLovin!=null){
                if(interstitialAdAppLovin.isReady()){

                    // A loading dialog covers the delay given by AppConfig.bufferSize before the
                    // AppLovin ad is shown. The launch is then handed to
                    // AppLovinAdHelper.setPendingIntent.
                    final AlertDialog loadingDialog = AppUtils.createLoadingDialog(this);

                    loadingDialog.show();

                    AdCallbackHelper.runAfterDelay( AppConfig.bufferSize
                            , new AdCallbackHelper.AdGateCallback() {
                        @Override
                        public void onComplete() {

                            loadingDialog.dismiss();

                            AppUtils.clickCount = 0;
                            interstitialAdAppLovin.showAd();

                            AppLovinAdHelper.setPendingIntent(intent);

                        }
                    });

                }else{
                    // The helper is created on demand when type 3 was not chosen in onCreate, and
                    // a load starts for the next launch.
                    if(adsLoader==null){


                        adsLoader=new AppLovinAdHelper(this);

                    }

                    adsLoader.load();

                    startActivity(intent);

                }
            }else if(UnityAds.isReady("video")) {

                // The listener receives the intent, so the target opens from the Unity ad
                // callbacks rather than here.
                AppUtils.clickCount = 0;
                UnityAds.show(this,"video");
                UnityAds.addListener(new UnityAdListener(this,intent));

            } else {



                // Last fallback: the fullscreen ad created for interstitial type 2; in every path
                // without it the target opens at once.
                if(interstitialAd!=null) {

                    if (interstitialAd.isReady()) {
                        AppUtils.clickCount = 0;
                        // When AppConfig.adsEnabled is true, no ad is shown here and the target
                        // opens at once.
                        if (!AppConfig.adsEnabled) {
                            interstitialAd.showAd(new AdDisplayListener() {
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
                    }else{

                        startActivity(intent);
                    }
                }else{

                    startActivity(intent);
                }
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * Ends the loading state and offers Retry or Cancel; the dialog cannot be dismissed any other
     * way, so the user must choose one.
     */
    public void showErrorDialog(String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        // Retry repeats requestUrl, which may already hold a key replaced by refreshApiKey.
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();

                fetchVideos(requestUrl);
            }
        });
        // Cancel leaves the activity, since a failed first load has nothing to show.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog cancelDialog = builder.create();
        cancelDialog.show();
    }



}
