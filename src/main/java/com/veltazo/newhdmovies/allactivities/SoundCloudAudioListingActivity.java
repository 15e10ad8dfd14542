/*
 * Builds a scrollable track list for one category passed in as JSON. onCreate decodes the
 * category, fills a URL template either for a playlist or for a keyword search, and starts the
 * matching Retrofit call if the device is online. loadPlaylist and loadTracks both show the
 * loading dialog, turn each returned Track into a NewsItem after two empty placeholder items, and
 * hand the rows and the interstitial ad to the adapter. Banner and native ad views are added only
 * on the first reply that reaches the ad setup, guarded by firstLoad. Network failures lead to the
 * retry view and other failures to the server-error dialog, and every retry path reuses requestUrl
 * and isPlaylist as onCreate set them.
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
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AudioListAdapter2;
import app.config.AppConfig;
import app.network.ApiService;

import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdEventListener;

import com.google.gson.Gson;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.NewsItem;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.SearchResponse;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.datamodel.Track;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.ApiConstants;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.NetworkUtils;
import com.veltazo.newhdmovies.utilities.ServiceLocator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

public class SoundCloudAudioListingActivity extends AppCompatActivity {

    private RecyclerView listRecyclerView;

    /**
     * Filled template set once in onCreate; every retry path requests it again unchanged.
     */
    private String requestUrl = "";

    /**
     * Holds the track list from the latest reply; each reply replaces it.
     */
    private ArrayList<Track> tracks;

    /**
     * Rows given to the adapter: two empty NewsItem entries, then one per track.
     */
    private ArrayList<NewsItem> items;

    private AudioListAdapter2 adapter;

    private ApiService apiService;


    private Category category;

    /**
     * Set only when the ad config asks for interstitial type 2; otherwise it stays null and is
     * passed to the adapter as null.
     */
    private FullscreenAd interstitialAd=null;

    /**
     * maxResults is a string because it is spliced into the URL; it stays "50" unless the category
     * gives a positive data limit.
     */
    private String keyword = "", maxResults = "50", playlistId = "";


    private ThemeConfig theme;

    /**
     * Intent extra "source", -1 when absent; the value 100 makes back and up navigation open
     * ActivityMain instead of returning to the previous screen.
     */
    private int source;

    private LinearLayout nativeLinearLayout;
    private LinearLayout bottomLinearLayout;


    private ProgressDialog loadingDialog;

    /**
     * Chooses which loader the retry button and the server-error dialog call.
     */
    private boolean isPlaylist = false;
    /**
     * Cleared after the ad views are first added, so later reloads do not add them a second time.
     */
    private boolean firstLoad=true;

    private LinearLayout noInternetLayout;

    private ScreenAdConfig adConfig;

    private TextView retryText;

    private Button retryButton;

    /**
     * Used for interstitial type 1 and loaded once in onCreate.
     */
    private AdLoader interstitialLoader;

    /**
     * Called when a request ends without going offline; the dialog is dismissed only if open, so
     * calling it twice is harmless.
     */
    void showList(){
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        listRecyclerView.setVisibility(View.VISIBLE);
        bottomLinearLayout.setVisibility(View.VISIBLE);
        nativeLinearLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);

    }
    void showNoInternet(){
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        listRecyclerView.setVisibility(View.GONE);
        nativeLinearLayout.setVisibility(View.GONE);
        bottomLinearLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves noInternetLayout unchanged; the retry button hides it itself before it reloads.
     */
    void showLoading(){
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
        listRecyclerView.setVisibility(View.GONE);
        bottomLinearLayout.setVisibility(View.GONE);
        nativeLinearLayout.setVisibility(View.GONE);
    }



    /**
     * With source 100 the activity opens ActivityMain and finishes, so back does not return to
     * whatever launched this screen; any other value, including the missing-extra -1, uses normal
     * back.
     */
    @Override
    public void onBackPressed() {
        if(source!=-1){
            if(source==100){
                startActivity(new Intent(SoundCloudAudioListingActivity.this, ActivityMain.class));
                finish();

            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    /**
     * The dialog and the views are set up before any request starts, because every callback path
     * shows or hides them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_listing);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Data is Loading...");
        loadingDialog.setCancelable(false);
        tracks = new ArrayList<>();
        items = new ArrayList<>();
        Gson gson = new Gson();
        // The caller must pass the category as JSON in this extra; the rest of onCreate reads its
        // fields.
        String json = getIntent().getStringExtra("CatgeroryObject");
        source = getIntent().getIntExtra("source", -1);
        category = gson.fromJson(json, Category.class);

        listRecyclerView = findViewById(R.id.audioListingRecycleView);
        bottomLinearLayout = findViewById(R.id.audio_bottom_linear_layout);
        nativeLinearLayout = findViewById(R.id.audio_native_linear_layout);
        noInternetLayout = findViewById(R.id.audio_list_no_internet_layout);
        retryText = findViewById(R.id.audio_list_retry_text);
        retryButton= findViewById(R.id.audio_list_retry_button);


        AppUtils.prepareActivity(SoundCloudAudioListingActivity.this);
         theme = AppUtils.getStoredObject(getApplicationContext(), AppConfig.prefsFileName, "theme", ThemeConfig.class);
        // The stored theme colour must be a string Color.parseColor accepts, such as a #RRGGBB
        // value.
        if(theme!=null){   getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColor())));}



            getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));


        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        apiService = ServiceLocator.getInstance(getApplicationContext()).create(ApiService.class);

        adConfig = AppUtils.getStoredObject(getApplicationContext(), AppConfig.adsensePrefsName, "adsensaccess", ScreenAdConfig.class);
        // Interstitial type 1 uses the AdLoader and type 2 an ad from AdProvider; any other type
        // or a disabled status leaves both unset.
        if (adConfig != null) {
            if (adConfig.isInsertialStatus()) {
                if(adConfig.getInsertialType()==1){
                    interstitialLoader = new AdLoader(this);
                    interstitialLoader.load();
                }else if(adConfig.getInsertialType()==2){
                    interstitialAd= AdProvider.createInterstitial(getApplicationContext());
                }

            }
        }


        // For example a data limit of 20 gives maxResults "20"; zero or a negative limit keeps
        // "50".
        if (category.getDataLimit() > 0) {
            maxResults = "" + category.getDataLimit();
        }

        // The playlist template is filled by plain string replacement of {playlistId}, {clientId}
        // and {maxResults}; a placeholder the template lacks is simply left as it is.
        if(category.isPlayList()){
            playlistId=category.getPlayListCode();
            requestUrl=ApiConstants.soundCloudPlayListUrl;
            requestUrl=requestUrl.replace("{playlistId}",playlistId);
            requestUrl=requestUrl.replace("{clientId}",ApiConstants.clientId);
            requestUrl=requestUrl.replace("{maxResults}",maxResults);
            isPlaylist=true;
        }
        else{
            keyword = category.getKeyword();
            // The keyword is encoded for the query string; a null keyword would throw below.
            keyword = Uri.encode(keyword);
            isPlaylist=false;
            // The search template is filled through {clientid}, {keyword} and {maxResults}, with
            // the keyword already encoded, so a space in it arrives as %20.
            requestUrl=ApiConstants.soundCloudSearchUrl;
            requestUrl=requestUrl.replace("{clientid}",ApiConstants.clientId);
            requestUrl=requestUrl.replace("{keyword}",keyword);
            requestUrl=requestUrl.replace("{maxResults}",String.valueOf(maxResults));
        }


        // Offline at start skips the request and shows the retry view directly.
        if(NetworkUtils.isConnected(getApplicationContext())){
            if (isPlaylist) {
                loadPlaylist(requestUrl);
            } else {
                loadTracks(requestUrl);
            }
        }else{
            showRetryView();
        }
    }


    /**
     * Connects the menu's search view to the searchable info registered for this component.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    /**
     * Up navigation mirrors onBackPressed: source 100 opens ActivityMain first, and every case
     * finishes; the super call still runs afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            if(source!=-1){
                if(source==100){
                    startActivity(new Intent(SoundCloudAudioListingActivity.this, ActivityMain.class));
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

    /**
     * Each resume requests a new interstitial while the one held is not ready; both listeners
     * ignore the result, so a failed load is tried again on the next resume.
     */
    @Override
    protected void onResume() {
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
        super.onResume();
    }

    /**
     * Expects one SearchResponse object whose track list is read, unlike loadTracks, which expects
     * a bare list.
     */
    void loadPlaylist(String playlistUrl) {
        showLoading();
        Call<SearchResponse> call = apiService.fetchPageByUrl(playlistUrl);
        call.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // IOException covers connection and timeout failures, which go to the offline
                // retry view; any other throwable shows the list behind the server-error dialog.
                if(t instanceof IOException){
                    showRetryView();
                }else{
                    showList();
                    showServerError();
                }

            }

            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                SearchResponse body = response.body();
                // A reply without a body, as with an error status, opens the server-error dialog.
                if (body == null) {
                    showList();
                    showServerError();
                    return;
                }
                // A null track list skips building the list but still runs the ad
                // setup and showList below.
                tracks = body.getTracks();
                if (tracks != null) {
                    if (tracks.size() > 0) {
                        // The two empty entries always precede the tracks, so for example 3 tracks
                        // give 5 rows.
                        items.add(new NewsItem());
                        items.add(new NewsItem());
                        for (Track track : tracks) {
                            // The client id is appended as a query parameter so the stream URL can
                            // be requested directly.
                            String audioUrl = track.getStreamUrl() + "?client_id=" + ApiConstants.clientId;
                            String Title = track.getTitle();
                            String artworkUrl = track.getArtworkUrl();
                            int audioId = track.getId();

                            NewsItem item = new NewsItem(audioId, Title, artworkUrl, true, audioUrl);
                            items.add(item);
                        }

                        // A new adapter is built for each reply rather than the old one being
                        // updated.
                        adapter = new AudioListAdapter2(items, SoundCloudAudioListingActivity.this,SoundCloudAudioListingActivity.this,interstitialAd, category.getName(), category.getShortDesc());

                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        listRecyclerView.setLayoutManager(mLayoutManager);
                        listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        listRecyclerView.setAdapter(adapter);
                    }
                }
                // Banner types 1 and 2 pick between the two AdViewFactory banners; the container
                // is shown whenever the banner status is on, even for another type.
                if (adConfig != null) {
                    if (firstLoad) {
                        if (adConfig.isAudioPdfListingBannerStatus()) {
                            if (adConfig.getAudioPdfListingBannerType() == 1) {
                                bottomLinearLayout.addView(AdViewFactory.createAdMobBanner(getApplicationContext()));
                            } else if (adConfig.getAudioPdfListingBannerType() == 2) {
                                bottomLinearLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));
                            }
                            bottomLinearLayout.setVisibility(View.VISIBLE);
                        }

                        if (adConfig.isAudioPdfListingNativeStatus()) {
                            if (adConfig.getAudioPdfListingNativeType() == 1) {
                                nativeLinearLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                            }
                        }
                        // The native container is made visible whether or not a native view was
                        // added.
                        nativeLinearLayout.setVisibility(View.VISIBLE);

                        firstLoad=false;
                    }
                }
                // Dismisses the loading dialog once the rows and ad views are in place.
                showList();
            }
        });
    }

    /**
     * Search variant, whose reply body is a bare list of tracks. showList runs before the null
     * check, so a reply without a body leaves the list visible under the server-error dialog and
     * returns before the ad setup.
     */
    void loadTracks(String trackUrl) {

        showLoading();
        Call<ArrayList<Track>> call = apiService.fetchListByUrl(trackUrl);
        call.enqueue(new Callback<ArrayList<Track>>() {
            @Override
            public void onFailure(Call<ArrayList<Track>> call, Throwable t) {
                if (t instanceof IOException){
                    showRetryView();
                }else{
                    showList();
                    showServerError();
                }
            }

            @Override
            public void onResponse(Call<ArrayList<Track>> call, Response<ArrayList<Track>> response) {
                tracks = response.body();
                showList();

                if (tracks != null) {
                    if (tracks.size() > 0) {
                        items.add(new NewsItem());
                        items.add(new NewsItem());
                        for (Track track : tracks) {
                            String audioUrl = track.getStreamUrl() + "?client_id=" + ApiConstants.clientId;
                            String Title = track.getTitle();
                            String artworkUrl = track.getArtworkUrl();
                            int audioId = track.getId();
                            NewsItem item = new NewsItem(audioId, Title, artworkUrl, true, audioUrl);
                            items.add(item);
                        }

                        adapter = new AudioListAdapter2(items, SoundCloudAudioListingActivity.this, SoundCloudAudioListingActivity.this,interstitialAd,category.getName(), category.getShortDesc());
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        listRecyclerView.setLayoutManager(mLayoutManager);
                        listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        listRecyclerView.setAdapter(adapter);
                    }
                } else {
                    // A reply without a body, as with an error status, opens the server-error dialog.
                    showServerError();
                    return;
                }

                // Same once-only ad setup as in loadPlaylist, reached only when the reply had a
                // body.
                if (adConfig != null) {
                    if (firstLoad) {
                        if (adConfig.isAudioPdfListingBannerStatus()) {
                            if (adConfig.getAudioPdfListingBannerType() == 1) {
                                bottomLinearLayout.addView(AdViewFactory.createAdMobBanner(getApplicationContext()));
                            } else if (adConfig.getAudioPdfListingBannerType() == 2) {
                                bottomLinearLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));
                            }
                            bottomLinearLayout.setVisibility(View.VISIBLE);
                        }

                        if (adConfig.isAudioPdfListingNativeStatus()) {
                            if (adConfig.getAudioPdfListingNativeType() == 1) {
                                nativeLinearLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                            }
                        }
                        nativeLinearLayout.setVisibility(View.VISIBLE);

                        firstLoad=false;
                    }
                }
            }
        });
    }


    /**
     * Each call replaces the retry button's listener. A tap while still offline does nothing; once
     * online it shows the containers and repeats the request chosen in onCreate.
     */
    public void showRetryView(){
        showNoInternet();
        retryText.setText(AppUtils.getNoInternetText(getApplicationContext()));
        // LinkMovementMethod makes any links in the offline text tappable.
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NetworkUtils.isConnected(getApplicationContext())){
                    listRecyclerView.setVisibility(View.VISIBLE);
                    nativeLinearLayout.setVisibility(View.VISIBLE);
                    bottomLinearLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                    if (isPlaylist) {
                        loadPlaylist(requestUrl);
                    } else {
                        loadTracks(requestUrl);
                    }
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must choose Retry, which reissues the same
     * request, or Cancel, which closes the activity.
     */
    public void showServerError(){
        AlertDialog.Builder builder=new AlertDialog.Builder(SoundCloudAudioListingActivity.this);
        builder.setMessage("Our Server is under Maintaince");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isPlaylist) {
                    loadPlaylist(requestUrl);
                } else {
                    loadTracks(requestUrl);
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        AlertDialog ad=builder.create();
        ad.show();
    }
}
