/*
 * Shows the image groups of one Wallpaper, passed in the launching Intent under "wallpaper", as a
 * vertical list with an optional ad view beneath it. onCreate applies the stored theme colour and
 * reads the stored ScreenAdConfig to prepare an interstitial and pick the bottom ad. It then
 * either binds a WallpaperImageAdapter or, when offline, shows a retry panel whose button repeats
 * the same binding. The list data comes wholly from the parcelled Wallpaper, and connectivity only
 * decides whether content and ads appear. onResume asks the FullscreenAd to load whenever one
 * exists and is not ready.
 */
package com.veltazo.newhdmovies.allactivities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.ImageGroup;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.datamodel.Wallpaper;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.NetworkUtils;
import app.adapters.WallpaperImageAdapter;
import app.config.AppConfig;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.listeners.AdEventListener;

import java.util.ArrayList;

public class ImageDetailListingActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Read from the Intent extras in onCreate; its image groups, source name, full image list and
     * category id are all handed to the adapter.
     */
    Wallpaper wallpaper;
    WallpaperImageAdapter adapter;
    private ProgressDialog progressDialog;
    ArrayList<ImageGroup> wallpapers;
    /**
     * bottomLayout holds the ad view added under the list; noInternetLayout is the offline panel
     * shown in place of the content.
     */
    private LinearLayout bottomLayout,noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    private ScreenAdConfig adSettings;
    private ThemeConfig themeConfig;
    private FirebaseAnalytics analytics;

    /**
     * Only one of these two fields is set, chosen by getInsertialType(): 1 fills interstitialAd, 2
     * fills appInterstitialAd. Any other type, interstitials switched off, or no stored settings
     * leave both null.
     */
    private AdLoader interstitialAd;
    private FullscreenAd appInterstitialAd = null;



    /**
     * showContent and hideContent toggle the list and the ad strip as one unit; callers manage the
     * offline panel's visibility separately.
     */
    public void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void hideContent() {
        recyclerView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_listing_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.detailImageRecyclerView);
        // getExtras() must be non-null and hold a parcelled Wallpaper under "wallpaper", because
        // the binding below dereferences it without a null check.
        wallpaper = getIntent().getExtras().getParcelable("wallpaper");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading..");
        progressDialog.setCancelable(false);
        analytics = FirebaseAnalytics.getInstance(this);
        AppUtils.prepareActivity(ImageDetailListingActivity.this);
        // The theme is an optional stored object. When present, its colour string goes through
        // Color.parseColor, which throws on a malformed value, so it must be a valid colour such
        // as "#FF0000".
        themeConfig = AppUtils.getStoredObject(getApplicationContext(),
                AppConfig.prefsFileName,"theme", ThemeConfig.class);
        if (themeConfig!=null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        bottomLayout = findViewById(R.id.wallpaper_listing_bottom_linear_layout);
        noInternetLayout = findViewById(R.id.imag_detail_list_no_internet_layout);
        retryText = findViewById(R.id.img_detail_list_retry_text);
        retryButton = findViewById(R.id.img_detail_list_retry_button);

        // The ad settings come from a separate preference file. A null result means no ads are
        // configured, and every ad branch below checks for it.
        adSettings = AppUtils.getStoredObject(getApplicationContext()
                ,AppConfig.adsensePrefsName,"adsensaccess", ScreenAdConfig.class);

        if (adSettings!=null) {
            if (adSettings.isInsertialStatus()) {
                // Type 1 creates an AdLoader and starts loading at once. Type 2 only creates the
                // FullscreenAd; onResume, which runs after onCreate, starts its load.
                if (adSettings.getInsertialType() == 1) {
                    interstitialAd = new AdLoader(ImageDetailListingActivity.this);
                    interstitialAd.load();
                } else if (adSettings.getInsertialType() == 2) {
                    appInterstitialAd = AdProvider.createInterstitial(getApplicationContext());
                }
            }
        }

        // Connectivity is checked once here. The offline branch does not re-check on its own and
        // relies on the retry button.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            if (adSettings!=null) {
                // The banner flag gates the bottom ad and the native type picks its kind: 1 adds a
                // native ad view, 2 a banner view, and any other value adds nothing.
                if (adSettings.isWallpaperListingBannerStatus()){
                    if (adSettings.getWallpaperDetailNativeType() == 1) {
                        bottomLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                    } else if (adSettings.getWallpaperDetailNativeType() == 2) {
                        bottomLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));
                    }
                }
            }
            noInternetLayout.setVisibility(View.GONE);
            // The cast assumes getImageGroups() returns an ArrayList at runtime; any other List
            // type would throw ClassCastException.
            wallpapers = (ArrayList<ImageGroup>) wallpaper.getImageGroups();
            adapter = new WallpaperImageAdapter(ImageDetailListingActivity.this, getApplicationContext(),
                    wallpapers, wallpaper.getSourceName(), wallpaper.getAllImages(),wallpaper.getCategoryId());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        else {
            // Offline, the list and ad strip leave the layout and the retry panel takes their
            // place. No adapter is set, so the list stays empty until a retry succeeds.
            hideContent();
            noInternetLayout.setVisibility(View.VISIBLE);
            retryText.setText(AppUtils.getNoInternetText(getApplicationContext()));
            // LinkMovementMethod makes any links inside the no-internet text respond to taps.
            retryText.setMovementMethod(LinkMovementMethod.getInstance());
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap while still offline does nothing and leaves the panel showing.
                    if (NetworkUtils.isConnected(getApplicationContext())) {
                        showContent();
                        noInternetLayout.setVisibility(View.GONE);
                        // As on the first load, type 1 adds the native ad and type 2 the banner.
                        // Each successful tap that reaches here adds another
                        // view to bottomLayout.
                        if (adSettings != null && adSettings.getWallpaperDetailNativeType() == 1) {
                            if (adSettings.isWallpaperListingBannerStatus()) {
                                bottomLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                            }
                        }
                        if (adSettings != null && adSettings.getWallpaperDetailNativeType() == 2) {
                            if (adSettings.isWallpaperListingBannerStatus()) {
                                bottomLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));
                            }
                        }
                        // This repeats the online binding above, so a successful retry ends in the
                        // same state as a first load made with a connection.
                        wallpapers = (ArrayList<ImageGroup>) wallpaper.getImageGroups();
                        adapter = new WallpaperImageAdapter(ImageDetailListingActivity.this, getApplicationContext(),
                                wallpapers, wallpaper.getSourceName(), wallpaper.getAllImages(),wallpaper.getCategoryId());
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);

                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        // Connects the search action view to this activity's searchable configuration through
        // SearchManager.
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle action bar item clicks here
        int id = item.getItemId();
        // The Up button finishes this activity, returning to whichever screen launched it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name to Firebase Analytics on every resume, not only on first
        // creation.
        analytics.setCurrentScreen(this, "Image Category SubLIsting", "Activity");
        // Each resume starts a fresh load of the type-2 interstitial if it is not ready, so an ad
        // that was used or failed earlier is fetched again. The empty callbacks mean the load
        // outcome is not acted on.
        if (appInterstitialAd!=null) {
            if (!appInterstitialAd.isReady()) {
                appInterstitialAd.loadAd(new AdEventListener() {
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
}
