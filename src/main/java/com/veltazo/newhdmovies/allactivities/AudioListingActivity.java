/*
 * Fetches and lists the audio items of one category, passed in as JSON. onCreate sets up the
 * views, the theme, the API service and the interstitial chosen by the stored ad settings. It then
 * either loads or shows the retry view. loadAudios drives three view states that hide and show the
 * same layouts: showLoading, showList and showRetryView. A network failure leads to the retry
 * view. Any other failure keeps the list visible and asks through a dialog to retry or leave. A
 * successful result gets two empty rows prepended, and the ad views are added only on the first
 * response.
 */
package com.veltazo.newhdmovies.allactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.veltazo.newhdmovies.datamodel.DataModelRequest;
import com.veltazo.newhdmovies.datamodel.NewsItem;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.utilities.AdLoader;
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

/**
 * Lists the audio items the backend holds for one category (GetCatDataByID). It is the
 * server-hosted sibling of SoundCloudAudioListingActivity and shows the same layout and adapter:
 * the items keep relative image and file names, which the adapter and SongService complete.
 */
public class AudioListingActivity extends AppCompatActivity {

    private RecyclerView listRecyclerView;

    private AudioListAdapter2 adapter;

    private ApiService apiService;

    private Category category;

    /**
     * Created only when the interstitial type is 2, otherwise it stays null. It is loaded in
     * onResume and handed to the adapter, even as null.
     */
    private FullscreenAd interstitialAd = null;

    /**
     * From the "source" extra, -1 when absent. Only 100 changes behaviour: back and home then open
     * ActivityMain.
     */
    private int source;

    private LinearLayout nativeLinearLayout;
    private LinearLayout bottomLinearLayout;
    private LinearLayout noInternetLayout;

    private TextView retryText;

    private Button retryButton;

    /**
     * Not cancelable, so the user cannot dismiss it while a request is running. It is created
     * before anything that shows it.
     */
    private ProgressDialog loadingDialog;

    /**
     * Read once in onCreate. When null, no interstitial, banner or native ad is set up.
     */
    private ScreenAdConfig adConfig;

    /**
     * Guards the ad views so they are added once, not again on each retry's success.
     */
    private boolean firstLoad = true;

    private AdLoader adLoader;

    /**
     * Also used after a non-network failure, so the list and ads stay visible behind the server
     * dialog.
     */
    void showList() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        listRecyclerView.setVisibility(View.VISIBLE);
        bottomLinearLayout.setVisibility(View.VISIBLE);
        nativeLinearLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves noInternetLayout alone. The retry button hides that layout itself before calling
     * loadAudios.
     */
    void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        listRecyclerView.setVisibility(View.GONE);
        bottomLinearLayout.setVisibility(View.GONE);
        nativeLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // A source of 100 means back opens ActivityMain fresh and closes this screen.
        if (source == 100) {
            // Starts a fresh ActivityMain and finishes this screen instead of returning to
            // whatever is below it.
            startActivity(new Intent(AudioListingActivity.this, ActivityMain.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_listing);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Data is Loading...");
        loadingDialog.setCancelable(false);
        // The extra key must match the sender's spelling exactly. The category's id, name and
        // short description feed the request and the adapter header.
        category = new Gson().fromJson(getIntent().getStringExtra("CatgeroryObject"), Category.class);
        source = getIntent().getIntExtra("source", -1);

        listRecyclerView = findViewById(R.id.audioListingRecycleView);
        bottomLinearLayout = findViewById(R.id.audio_bottom_linear_layout);
        nativeLinearLayout = findViewById(R.id.audio_native_linear_layout);
        noInternetLayout = findViewById(R.id.audio_list_no_internet_layout);
        retryText = findViewById(R.id.audio_list_retry_text);
        retryButton = findViewById(R.id.audio_list_retry_button);

        AppUtils.prepareActivity(AudioListingActivity.this);
        ThemeConfig theme = AppUtils.getStoredObject(getApplicationContext(), AppConfig.prefsFileName, "theme", ThemeConfig.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColor())));
        }
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        apiService = ServiceLocator.getInstance(getApplicationContext()).create(ApiService.class);

        adConfig = AppUtils.getStoredObject(getApplicationContext(), AppConfig.adsensePrefsName, "adsensaccess", ScreenAdConfig.class);
        // Type 1 loads an AdLoader at once. Type 2 only creates the fullscreen ad, whose loading
        // happens in onResume. Any other type sets up no interstitial.
        if (adConfig != null && adConfig.isInsertialStatus()) {
            if (adConfig.getInsertialType() == 1) {
                adLoader = new AdLoader(this);
                adLoader.load();
            } else if (adConfig.getInsertialType() == 2) {
                interstitialAd = AdProvider.createInterstitial(getApplicationContext());
            }
        }

        // When offline, the retry view appears straight away and no loading dialog is shown.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            loadAudios();
        } else {
            showRetryView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Binds the search field to this activity's searchable configuration from the
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The screen always finishes on home. With source 100, ActivityMain is started first.
            if (source == 100) {
                startActivity(new Intent(AudioListingActivity.this, ActivityMain.class));
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // onResume follows onCreate, so this gives the type-2 ad its first load. It loads again
        // each time the screen returns with the ad not ready. Both callbacks are empty.
        if (interstitialAd != null && !interstitialAd.isReady()) {
            interstitialAd.loadAd(FullscreenAd.DisplayMode.AUTOMATIC, new AdEventListener() {
                @Override
                public void onAdLoaded(AdInfo adInfo) {

                }

                @Override
                public void onAdLoadFailed(AdInfo adInfo) {

                }
            });
        }
        super.onResume();
    }

    void loadAudios() {
        showLoading();
        // The request carries the app credentials from resources, the category id, and the stored
        // registration key and country code from preferences named after the package.
        DataModelRequest request = new DataModelRequest(getString(R.string.app_uname), getString(R.string.app_pass),
                category.getCategoryId(), AppUtils.getStoredString(this, getPackageName(), AppConfig.registrationKey),
                AppUtils.getStoredString(this, getPackageName(), AppConfig.countryCodeKey));
        apiService.getCategoryAudioItems(request).enqueue(new Callback<ArrayList<NewsItem>>() {
            @Override
            public void onFailure(Call<ArrayList<NewsItem>> call, Throwable t) {
                // Retrofit reports transport problems as IOException, which leads to the retry
                // view. Other throwables show the list and the maintenance dialog.
                if (t instanceof IOException) {
                    showRetryView();
                } else {
                    showList();
                    showServerError();
                }
            }

            @Override
            public void onResponse(Call<ArrayList<NewsItem>> call, Response<ArrayList<NewsItem>> response) {
                // body() is null for an unsuccessful HTTP status. A null or empty result leaves
                // the adapter as it was, but ads and showList still run.
                ArrayList<NewsItem> audios = response.body();
                if (audios != null && audios.size() > 0) {
                    // The two empty items take the adapter's header and "play all" rows.
                    ArrayList<NewsItem> items = new ArrayList<>();
                    items.add(new NewsItem());
                    items.add(new NewsItem());
                    items.addAll(audios);
                    adapter = new AudioListAdapter2(items, AudioListingActivity.this, AudioListingActivity.this, interstitialAd, category.getName(), category.getShortDesc());
                    listRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    listRecyclerView.setAdapter(adapter);
                }
                // firstLoad turns false only after the first response with a config. Because of
                // that, retries never stack a second banner or native view.
                if (adConfig != null && firstLoad) {
                    if (adConfig.isAudioPdfListingBannerStatus()) {
                        // The type numbers match AdNetworkType: 1 adds an AdMob banner and 2 a
                        // StartApp banner.
                        if (adConfig.getAudioPdfListingBannerType() == 1) {
                            bottomLinearLayout.addView(AdViewFactory.createAdMobBanner(getApplicationContext()));
                        } else if (adConfig.getAudioPdfListingBannerType() == 2) {
                            bottomLinearLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));
                        }
                    }
                    // A native ad is added only for type 1.
                    if (adConfig.isAudioPdfListingNativeStatus() && adConfig.getAudioPdfListingNativeType() == 1) {
                        nativeLinearLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                    }
                    firstLoad = false;
                }
                // Runs on every response, including empty ones, so the loading dialog is always
                // dismissed.
                showList();
            }
        });
    }

    /**
     * Each call replaces the retry listener. A click while still offline does nothing and leaves
     * the view as is.
     */
    public void showRetryView() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        listRecyclerView.setVisibility(View.GONE);
        nativeLinearLayout.setVisibility(View.GONE);
        bottomLinearLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetText(getApplicationContext()));
        // Makes links in the no-internet text clickable.
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    noInternetLayout.setVisibility(View.GONE);
                    loadAudios();
                }
            }
        });
    }

    /**
     * Retry repeats the request, Cancel closes the screen.
     */
    public void showServerError() {
        // The dialog cannot be cancelled, so the user must choose. Retry goes back through
        // loadAudios and its loading dialog. Each failure builds a new dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(AudioListingActivity.this);
        builder.setMessage("Our Server is under Maintaince");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadAudios();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.create().show();
    }
}
