/*
 * Lists the wallpapers of one Category, which arrives as JSON in the "CatgeroryObject" extra, by
 * fetching them from ApiService with credentials from string resources and stored registration and
 * country values. loadWallpapers drives the screen. Several results bind an ImageCategoryAdapter,
 * exactly one result jumps straight to ImageDetailListingActivity, and a null body or a non-IO
 * failure opens a server-error dialog. An IOException shows the offline panel; its retry button
 * and the dialog's Retry both call loadWallpapers again. Tapping a row opens the detail screen,
 * first trying an interstitial whenever the shared AppUtils.clickCount reaches
 * AppConfig.maxRetries, and the "source" extra decides whether leaving returns to ActivityMain.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ImageCategoryAdapter;
import app.config.AppConfig;
import app.network.ApiService;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdDisplayListener;
import com.extension.ads.sdk.core.listeners.AdEventListener;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.DataModelRequest;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.datamodel.Wallpaper;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.ItemSpacingDecoration;
import com.veltazo.newhdmovies.utilities.NetworkUtils;
import com.veltazo.newhdmovies.utilities.RecyclerItemClickListener;
import com.veltazo.newhdmovies.utilities.ServiceLocator;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

public class ImageListingActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ApiService apiService;
    private ProgressDialog progressDialog;
    private Category category;
    private LinearLayout bottomLayout,noInternetLayout;
    /**
     * Replaced by each response body. The row click handler indexes into it by position, so it
     * must match what the adapter is showing.
     */
    private ArrayList<Wallpaper> wallpapers;
    private Button retryButton;
    private TextView errorText,emptyText;
    ImageCategoryAdapter adapter;
    private ThemeConfig themeConfig;
    private FirebaseAnalytics analytics;
    private ScreenAdConfig adSettings =null ;
    /**
     * -1 means the "source" extra was absent; 100 makes back and Up start ActivityMain before
     * finishing.
     */
    private int sourceType = -1;
    private AdLoader interstitialAd;
    /**
     * Ensures the bottom ad view is added on the first onResponse only, so later retries do not
     * stack more ad views.
     */
    private boolean firstLoad = true;
    /**
     * As with interstitialAd, this is set only for interstitial type 2; type 1 fills
     * interstitialAd instead, and interstitialAd is replaced by a fresh AdLoader after each
     * attempt to show it.
     */
    private FullscreenAd appInterstitialAd = null;



    private void showContent() {
        bottomLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }
    private void hideContent() {
        bottomLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }
    /**
     * Called at startup when offline and from onFailure on an IOException. It dismisses the
     * loading dialog if it is up. The retry button re-runs loadWallpapers only while connected;
     * otherwise the tap is ignored.
     */
    public void showNoInternet() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (emptyText!=null) {
            emptyText.setVisibility(View.GONE);
        }
        noInternetLayout.setVisibility(View.VISIBLE);
        errorText.setText(AppUtils.getNoInternetText(getApplicationContext()));
        errorText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    // Content stays hidden until the new response decides between the list, the
                    // detail screen and the error dialog.
                    hideContent();
                    noInternetLayout.setVisibility(View.GONE);
                    loadWallpapers(category);
                }
            }
        });
    }

    /**
     * Source 100 starts ActivityMain explicitly and finishes this activity; any other value,
     * including -1, uses the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        // source 100 goes back to the main screen
        if (sourceType != -1) {
            if (sourceType == 100) {
                startActivity(new Intent(ImageListingActivity.this, ActivityMain.class));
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
        setContentView(R.layout.image_activity_listing);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wallpapers = new ArrayList<>();
        analytics = FirebaseAnalytics.getInstance(this);
        AppUtils.prepareActivity(ImageListingActivity.this);
        themeConfig = AppUtils.getStoredObject(getApplicationContext(),
                AppConfig.prefsFileName,"theme",ThemeConfig.class);
        if (themeConfig!=null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        recyclerView = findViewById(R.id.image_RV_main);
        wallpapers = new ArrayList<>();
        bottomLayout = findViewById(R.id.wallpaper_cat_bottom_linear_layout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading...");
        progressDialog.setCancelable(false);
        noInternetLayout = findViewById(R.id.imag_list_no_internet_layout);
        errorText = findViewById(R.id.img_list_retry_text);
        retryButton = findViewById(R.id.img_list_retry_button);

        Gson gson = new Gson();
        // The key spelling must match the launching screen. category must end up non-null, since
        // loadWallpapers reads its id without a check.
        String jsonObject = getIntent().getStringExtra("CatgeroryObject");
        sourceType = getIntent().getIntExtra("source", -1);
        category = gson.fromJson(jsonObject, Category.class);

        adSettings = AppUtils.getStoredObject(getApplicationContext()
                ,AppConfig.adsensePrefsName,"adsensaccess", ScreenAdConfig.class);

        // Starts hidden so nothing shows until the first response arrives.
        hideContent();
        // The service is created before the first load because loadWallpapers uses it immediately
        // below.
        apiService = ServiceLocator.getInstance(getApplicationContext()).create(ApiService.class);
        if (adSettings!=null) {
            if (adSettings.isInsertialStatus()) {
                // Type 1 loads an AdLoader right away; type 2 only creates the FullscreenAd, which
                // onResume then loads.
                if (adSettings.getInsertialType() == 1) {
                    interstitialAd = new AdLoader(ImageListingActivity.this);
                    interstitialAd.load();
                } else if (adSettings.getInsertialType() == 2) {
                    appInterstitialAd = AdProvider.createInterstitial(getApplicationContext());
                }
            }

        }


        if (NetworkUtils.isConnected(getApplicationContext())) {
            loadWallpapers(category);
        }
        else {
            showNoInternet();
        }

        // Registered once for the activity's lifetime. It reads the wallpapers field at tap time,
        // so it always indexes the most recently loaded list.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, final int position) {
                        final Intent intent = new Intent(ImageListingActivity.this,ImageDetailListingActivity.class);
                        // ImageDetailListingActivity reads this back with
                        // getParcelable("wallpaper").
                        intent.putExtra("wallpaper", wallpapers.get(position));
                        // an interstitial is shown once enough items have been opened
                        AppUtils.clickCount += 1;
                        // The counter resets to 0 only when an ad is actually shown or ready.
                        // Example with maxRetries 3: taps one and two open the detail directly,
                        // and tap three tries an ad. If no ad is available, the count keeps
                        // growing past 3 and every later tap tries again.
                        if ( AppUtils.clickCount >= AppConfig.maxRetries) {
                            // The static AdLoader interstitial is checked first. The type-2
                            // FullscreenAd path runs only when that returns null.
                            InterstitialAd interstitial = AdLoader.getInterstitialAd();
                            if (interstitial!= null) {
                                // When loaded, the ad is shown and the detail screen opens from
                                // onAdClosed or onAdFailedToLoad. Each of those also creates a
                                // fresh AdLoader so the next ad starts loading.
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                    AppUtils.clickCount = 0;
                                    interstitial.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            interstitialAd = new AdLoader(ImageListingActivity.this);
                                            interstitialAd.load();
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                            interstitialAd = new AdLoader(ImageListingActivity.this);
                                            interstitialAd.load();
                                            startActivity(intent);
                                        }
                                    });
                                }
                                else {
                                    // If the ad is not loaded yet, a new load starts for next time
                                    // and the detail screen opens without waiting.
                                    interstitialAd = new AdLoader(ImageListingActivity.this);
                                    interstitialAd.load();
                                    startActivity(intent);
                                }
                            }
                            else if (appInterstitialAd!=null) {
                                if (appInterstitialAd.isReady()) {
                                    AppUtils.clickCount = 0;
                                    // When AppConfig.adsEnabled is true the SDK shows its own ads,
                                    // so the detail screen opens at once.
                                    if (!AppConfig.adsEnabled) {
                                        appInterstitialAd.showAd(new AdDisplayListener() {
                                            @Override
                                            public void onAdShown(AdInfo adInfo) {

                                            }

                                            @Override
                                            public void onAdClicked(AdInfo adInfo) {

                                            }

                                            @Override
                                            public void onAdClosed(AdInfo adInfo) {
                                                // onAdClosed and onAdFailed both continue to the detail
                                                // screen; onAdShown and onAdClicked take no action.
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onAdFailed(AdInfo adInfo) {
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    else {
                                        startActivity(intent);
                                    }
                                }
                                else {
                                    // If the FullscreenAd is not ready, the detail screen opens
                                    // directly and the counter is left as it is; onResume starts
                                    // the next load.
                                    startActivity(intent);
                                }
                            }
                            else {
                                // No interstitial of either kind exists, so the row opens straight
                                // away.
                                startActivity(intent);
                            }
                        }
                        else {
                            startActivity(intent);
                        }
                    }

                    // Long presses are accepted but take no action.
                    @Override public void onLongItemClick(View view, int position) {

                    }
                })
        );


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        // Connects the search action view to this activity's searchable configuration.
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
        // Handle presses on the action bar items
        int id = item.getItemId();
        // Up mirrors onBackPressed: source 100 starts ActivityMain before finishing, and any other
        // value just finishes. The call then still falls through to super and returns its result.
        if (id == android.R.id.home) {
            if (sourceType != -1) {
                if (sourceType == 100) {
                    startActivity(new Intent(ImageListingActivity.this, ActivityMain.class));
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name to Firebase Analytics on every resume.
        analytics.setCurrentScreen(this, "Image Category Listing", "Activity");
        // Each resume reloads the type-2 interstitial if it is not ready, so the click handler
        // finds it ready on a later tap. The load outcome is ignored.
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

    /**
     * Builds the request from the app_uname and app_pass string resources, the category id, and
     * the registration and country values stored in the package-name preferences, then sends it
     * asynchronously. On Android, Retrofit delivers these callbacks on the main thread, which lets
     * them change views directly.
     */
    void loadWallpapers(final Category category) {
        DataModelRequest requestObj = new DataModelRequest(
                 getApplicationContext().getResources().getString(R.string.app_uname),
                 getApplicationContext().getResources().getString(R.string.app_pass),
                category.getCategoryId(),
                AppUtils.getStoredString(this,getPackageName(), AppConfig.registrationKey),
                AppUtils.getStoredString(this,getPackageName(), AppConfig.countryCodeKey)
        );
        apiService.getCategoryWallpapers(requestObj).enqueue(new Callback<ArrayList<Wallpaper>>() {
            @Override
            public void onFailure(Call<ArrayList<Wallpaper>> call, Throwable t) {
                // An IOException is treated as a connectivity problem. Any other failure hides the
                // offline panel and shows the server-error dialog.
                if (t instanceof IOException) {
                    showNoInternet();
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (emptyText != null) {
                        emptyText.setVisibility(View.GONE);
                    }
                    noInternetLayout.setVisibility(View.GONE);
                    showServerError();
                }

            }

            @Override
            public void onResponse(Call<ArrayList<Wallpaper>> call, Response<ArrayList<Wallpaper>> response) {
                // response.body() holds the parsed body; a reply without one, as with an error
                // status, opens the server-error dialog.
                wallpapers = response.body();
                // The ad view is added before the body is checked, so it appears even when the
                // result leads to the error dialog or straight to the detail screen.
                if (adSettings != null && firstLoad) {
                    if (adSettings.isWallpaperListingBannerStatus()) {
                        if (adSettings.getWallpaperDetailNativeType() == 1) {
                            bottomLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                        } else if (adSettings.getWallpaperDetailNativeType() == 2) {
                            bottomLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));
                        }
                    }
                    firstLoad = false;
                }
                // a single result opens its detail screen directly
                if (wallpapers == null) {
                    showServerError();
                } else if (wallpapers.size() == 1) {
                    Intent intent = new Intent(ImageListingActivity.this, ImageDetailListingActivity.class);
                    intent.putExtra("wallpaper", wallpapers.get(0));
                    startActivity(intent);
                    finish();
                } else {
                    // An empty list also lands here and binds an adapter with no rows.
                    showContent();
                    adapter = new ImageCategoryAdapter(wallpapers, ImageListingActivity.this);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ImageListingActivity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.addItemDecoration(new ItemSpacingDecoration(ImageListingActivity.this));
                    recyclerView.setAdapter(adapter);
                }
            }

        });
    }

    /**
     * Dismisses the loading dialog if it is up, then opens a non-cancelable dialog. The user must
     * choose Retry, which hides content and calls loadWallpapers again, or Cancel, which finishes
     * the activity.
     */
    public void showServerError() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageListingActivity.this);
        builder.setMessage("Our Server is under Maintaince");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry",new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideContent();
                        loadWallpapers(category);
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
