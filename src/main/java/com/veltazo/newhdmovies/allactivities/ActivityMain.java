/*
 * Runs the app's home screen. It fetches a paged home-page JSON reply through ApiService, caches
 * the first page under the "JSONData" key, and turns that page's panels and top banners into a
 * RecyclerView of panels and an auto-scrolling slider. onCreate shows any cached reply at once and
 * then loadHomeData requests page 0; applyHomeData copies ad-network ids, media URLs, theme and
 * settings into AppConfig, ApiConstants and stored preferences before it builds the adapters.
 * Reaching the bottom of the scroll view calls loadMorePanels, which appends later pages to the
 * same panel list. The isSyncing, mainRequestActive, canLoadMore and isBottomLoading flags are
 * shared by both request paths and by the scroll and refresh listeners, so that one request runs
 * at a time and paging stops once a page comes back empty.
 */
package com.veltazo.newhdmovies.allactivities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import app.adapters.PanelRecycleviewAdapter;
import app.adapters.TopBannerPagerAdapter;
import app.cache.db.CacheInitializer;
import app.config.AdNetworkType;
import app.config.AppConfig;
import app.config.CategoryType;
import app.network.ApiService;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.extension.ads.sdk.core.AdInfo;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdEventListener;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.UnityAds;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.AppPackage;
import com.veltazo.newhdmovies.datamodel.AppPanel;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.CategoryListItem;
import com.veltazo.newhdmovies.datamodel.HomePageDataModel;
import com.veltazo.newhdmovies.datamodel.PanelContent;
import com.veltazo.newhdmovies.datamodel.PanelPackage;
import com.veltazo.newhdmovies.datamodel.PopupAd;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.SliderItem;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.ApiConstants;
import com.veltazo.newhdmovies.utilities.AppLovinAdHelper;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.CustomSwipeRefreshLayout;
import com.veltazo.newhdmovies.utilities.InteractiveScrollView;
import com.veltazo.newhdmovies.utilities.NetworkUtils;
import com.veltazo.newhdmovies.utilities.ServiceLocator;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the drawer's item listener. Every view and helper field is looked up once in
 * onCreate, and the other methods rely on those fields being set.
 */
public class ActivityMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    /**
     * Ad settings read back from storage in applyHomeData; they choose the bottom banner network
     * and the interstitial helper.
     */
    private ScreenAdConfig adSettings;
    //For panel
    private PanelRecycleviewAdapter panelAdapter;
    /**
     * Slider and panel lists from the latest applied reply. panelItems is the list handed to
     * PanelRecycleviewAdapter, so loadMorePanels appends to it and notifies that adapter.
     */
    private ArrayList<SliderItem> sliderItems = null;
    private ArrayList<AppPanel> panelItems = null;
    /**
     * Cleared after the first applyHomeData, so the bottom banner view is added once per activity
     * and not again on each refresh.
     */
    private boolean firstLoad = true;
    RelativeLayout bannerLayout;
    /**
     * Created only when the interstitial type is 2; onResume reloads it whenever it is not ready.
     */
    private FullscreenAd interstitialAd = null;
    /**
     * In milliseconds: the delay before the slider starts auto-scrolling. slideInterval is the gap
     * between slides, and scrollFactor slows each page-change animation by that multiple.
     */
    private int slideDuration = 3000;
    private int slideInterval = 3000;
    private double scrollFactor = 5;
    private AdLoader adHelper = null;
    private AppLovinAdHelper appLovinAdHelper = null;
    /**
     * homeData holds the page-0 reply, whether cached or fetched; pageData holds the latest page
     * fetched by loadMorePanels.
     */
    private AppPackage homeData;
    private AppPackage pageData;
    /**
     * True from a bottom-reached event until its page request ends, so repeated bottom events do
     * not start more requests.
     */
    private boolean isBottomLoading = false;
    /**
     * Cleared when a later page returns no panels; every finish of loadHomeData sets it back to
     * true, which re-enables paging.
     */
    private boolean canLoadMore = true;
    /**
     * True while the page-0 request is out; the scroll listener does not show the load-more row
     * during that time.
     */
    private boolean mainRequestActive = false;
    /**
     * True once a stored or fetched reply is on screen; it stops the loading screen and the
     * no-internet view from covering content the user can already see.
     */
    private boolean hasCachedData = false;
    /**
     * Number of later battery checks skipped between prompts; checkBatteryOptimization stores and
     * counts it down.
     */
    private int batteryPromptCount = 5;
    /**
     * Guard shared by both request paths: while it is true, a refresh or a bottom-reached event
     * starts no new request.
     */
    private boolean isSyncing = false;
    RecyclerView panelList;
    CustomSwipeRefreshLayout swipeRefresh;
    LinearLayoutManager layoutManager;
    private LinearLayout noInternetLayout;
    private LinearLayout loadMoreLayout;
    private Button retryButton;
    private TextView retryText;
    /**
     * Next page to request. loadHomeData resets it to 0 and raises it to 1 on success;
     * loadMorePanels increments it after each reply that has a body.
     */
    public int pageNumber = 0;
    private InteractiveScrollView scrollView;

    AutoScrollViewPager bannerPager;
    CirclePageIndicator indicator;

    Typeface typeface;

    NavigationView navigationView;
    private LinearLayout navHeaderContainer;
    private TextView navAppText;
    private FirebaseAnalytics analytics;
    private ImageView navImage;
    /**
     * Set in onCreate only when online, after the first request is queued, so the cached reply
     * applied earlier in onCreate does not trigger the suspend popup.
     */
    private boolean shouldShowPopup = false;
    private PopupAd popupData;
    private ApiService apiService;

    LinearLayout loadingLayout;

    private LinearLayout bottomBannerContainer;

    /**
     * Back first closes an open drawer. Otherwise it leaves the activity only when the stored
     * "rating" flag is true, and shows the rating dialog instead when it is not.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(
                R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (AppUtils.readBoolean(getApplicationContext(), AppConfig.prefsFileName, "rating")) {
            super.onBackPressed();
        } else {
            AppUtils.showRatingDialog(this);
        }
    }

    /**
     * Turns each package of a panel into a CategoryListItem that wraps a new Category of type
     * PANEL_ITEM, keeping the packages' order. The item's sort order comes from
     * getAppPackageIdSortOrder, and the callers sort on it afterwards. Each element of getPackages
     * must be a PanelPackage, because it is cast.
     */
    private ArrayList<CategoryListItem> buildPanelItems(PanelContent panelContent) {
        ArrayList<CategoryListItem> panelItems = new ArrayList<>();

        for (int i = 0; i < panelContent.getPackages().size(); i++) {
            PanelPackage pack = (PanelPackage) panelContent.getPackages().get(i);
            CategoryListItem panelItem = new CategoryListItem();
            panelItem.setId(pack.getItemId());
            panelItem.setPanelId(pack.getPanelId());
            panelItem.setOpacityImage(pack.getOpacityImage());
            panelItem.setSortOrder(pack.getAppPackageIdSortOrder());
            panelItem.setCategoryId(pack.getAppsPackageId());


            Category cat = new Category();
            cat.setCategoryId(pack.getAppsPackage().getRowId());
            cat.setName(pack.getAppsPackage().getName());
            cat.setImages(pack.getAppsPackage().getImages());
            // Panel packages carry no playlist, so the playlist code is blanked and playlists are
            // switched off; the package code is stored as the category keyword.
            cat.setPlayListCode("");
            cat.setPlayListEnabled(false);
            cat.setKeyword(pack.getAppsPackage().getPackageCode());
            cat.setSortOrder(pack.getAppsPackage().getSortOrder());
            cat.setCategoryType(CategoryType.PANEL_ITEM);
            cat.setActive(pack.getAppsPackage().isActive());

            panelItem.setCategory(cat);
            panelItems.add(panelItem);
        }

        return panelItems;
    }

    /**
     * Requests page 0 and, on a good reply, caches it and rebuilds the whole screen through
     * applyHomeData. If a request is already running, it only stops the refresh spinner and shows
     * a toast. The loading screen appears only when nothing cached is shown, so a background
     * refresh leaves the old content visible.
     */
    private void loadHomeData() {
        if (!isSyncing) {
            isSyncing = true;
            if (!hasCachedData) {
                showLoadingState();
            }
            // A full reload restarts from page 0; paging resumes from page 1 once this reply is
            // applied.
            pageNumber = 0;

            HomePageDataModel modelObj = new HomePageDataModel();

            // The request carries the app credentials from string resources, the package name, the
            // page number as text, and the stored registration and country-code values.
            modelObj.setUName(this.getApplicationContext().getResources().getString(R.string.app_uname));
            modelObj.setPass(this.getApplicationContext().getResources().getString(R.string.app_pass));
            modelObj.setPCID(this.getPackageName());
            modelObj.setPNo(pageNumber + "");
            modelObj.setNotiRegID(AppUtils.getStoredString(this, this.getPackageName(), AppConfig.registrationKey));
            modelObj.setCC(AppUtils.getStoredString(this, this.getPackageName(), AppConfig.countryCodeKey));
            modelObj.setVersionCode(AppConfig.appID);
            // Marks the first-page request as running; the scroll listener checks this before it
            // shows the load-more row.
            mainRequestActive = true;

            // Retrofit runs the call off the main thread and delivers both callbacks on the main
            // thread, so they may touch views directly.
            Call<JsonObject> result = apiService.getHomePageData(modelObj);
            try {
                result.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (mainRequestActive) {
                            mainRequestActive = false;
                        }
                        loadingLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        // An IOException means no reply was received, for example with no network.
                        // The no-internet view is shown only then, and only if no cached content
                        // is on screen. Any other failure, such as a reply that cannot be parsed,
                        // gets the maintenance dialog.
                        if (t instanceof IOException) {
                            if (!hasCachedData) {
                                showNoInternet();
                            }
                        } else {
                            // Calling showMainViews and then hideMainViews leaves both the loading
                            // layout and the content hidden, so the dialog appears over an empty
                            // screen.
                            showMainViews();
                            hideMainViews();
                            showRetryDialog("Our Server is under Maintaince");
                        }
                        // Both flags are released on every outcome, so the user can retry and
                        // paging can start again.
                        isSyncing = false;
                        canLoadMore = true;
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (mainRequestActive) {
                            mainRequestActive = false;
                        }
                        if (response.body() != null) {
                            String allDataPakageJson = response.body().toString();
                            // An empty-object reply is stored as an empty string. Gson parses that
                            // to null, which takes the data-will-be-available path, and on the
                            // next launch onCreate treats the empty stored value as no cache.
                            if (allDataPakageJson.equalsIgnoreCase("{}"))
                                allDataPakageJson = "";

                            // The raw reply is saved before parsing so that the next launch can
                            // show it at once.
                            AppUtils.saveString(ActivityMain.this, ActivityMain.this.getPackageName(), "JSONData", allDataPakageJson);
                            Gson gson = new Gson();
                            homeData = gson.fromJson(allDataPakageJson, AppPackage.class);
                            if (homeData != null) {
                                // When cached panels are showing, the old list is emptied before
                                // applyHomeData replaces it and builds a new adapter, and a toast
                                // tells the user the content changed.
                                if (hasCachedData) {
                                    panelItems.clear();
                                    AppUtils.showToast(ActivityMain.this, "Data has been refreshed.....");
                                }
                                applyHomeData(homeData);
                                pageNumber++;
                            } else {
                                showMainViews();
                                hideMainViews();
                                showRetryDialog("Data will be available soon!");
                                swipeRefresh.setRefreshing(false);
                            }
                            // The scroll listeners are installed on the first good reply. A
                            // pull-to-refresh removes the bottom-reached listener, so this check
                            // installs them again, and no page loads while the screen is being
                            // rebuilt.
                            if (scrollView.getOnBottomReachedListener() == null) {
                                setScrollListeners();
                            }
                        } else {
                            showMainViews();
                            hideMainViews();
                            showRetryDialog("Our Server is under Maintaince");
                            swipeRefresh.setRefreshing(false);
                        }
                        isSyncing = false;
                        canLoadMore = true;
                    }
                });
            } catch (Exception ex) {
                AppUtils.reportError(getApplicationContext(), this.getApplicationContext().getResources().getString(R.string.app_uname),
                        this.getApplicationContext().getResources().getString(R.string.app_pass), this.getPackageName(),
                        ex.getMessage() + " Exception On Main Page Services......", String.valueOf(1));
                isSyncing = false;
                canLoadMore = true;
            }
        } else {
            // A second request while one is running is refused; only the spinner is stopped.
            swipeRefresh.setRefreshing(false);
            AppUtils.showToast(this, "Please wait, syncing is already in progress!!");
        }
    }


    /**
     * On API 23 and up, while the app is not exempt from battery optimization, this shows the
     * exemption prompt when the stored counter is -1 or 0 and otherwise counts it down. Example
     * with batteryPromptCount 5: the first call prompts and stores 5, the next six calls store 4,
     * 3, 2, 1 and 0 in turn, and the seventh call prompts again. It runs on every applyHomeData.
     */
    private void checkBatteryOptimization() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            final String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {

                int batteryChecks = AppUtils.readInt(ActivityMain.this, AppConfig.extraPrefsName, "BatteryCheck");

                if (batteryChecks == -1 || batteryChecks == 0) {
                    AppUtils.saveInt(ActivityMain.this, AppConfig.extraPrefsName, "BatteryCheck", batteryPromptCount);
                    showBatteryDialog(getString(R.string.subscription),
                            getString(R.string.subscription_alert_text), getString(R.string.cancel),
                            getString(R.string.subscribe));
                } else {
                    AppUtils.saveInt(ActivityMain.this, AppConfig.extraPrefsName, "BatteryCheck", batteryChecks - 1);
                }
            }
        }
    }

    /**
     * Reveals the toolbar, slider, panel list and bottom banner and hides the loading layout. It
     * leaves the no-internet view alone; the callers manage that view.
     */
    private void showMainViews() {
        toolbar.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        bannerPager.setVisibility(View.VISIBLE);
        panelList.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        bottomBannerContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Fetches the page in pageNumber and appends its panels to panelItems. Each panel is prepared
     * the same way applyHomeData does it: convert packages, sort, trim to the panel's view count,
     * then add a loader item. It shares isSyncing with loadHomeData; when that flag is set it only
     * clears isBottomLoading, so a later bottom-reached event can try again.
     */
    private void loadMorePanels() {
        if (!isSyncing) {
            isSyncing = true;

            HomePageDataModel modelObj = new HomePageDataModel();

            modelObj.setUName(this.getApplicationContext().getResources().getString(R.string.app_uname));
            modelObj.setPass(this.getApplicationContext().getResources().getString(R.string.app_pass));
            modelObj.setPCID(this.getPackageName());
            modelObj.setPNo(pageNumber + "");
            modelObj.setNotiRegID(AppUtils.getStoredString(this, this.getPackageName(), AppConfig.registrationKey));
            modelObj.setCC(AppUtils.getStoredString(this, this.getPackageName(), AppConfig.countryCodeKey));
            modelObj.setVersionCode(AppConfig.appID);

            Call<JsonObject> result = apiService.getHomePageData(modelObj);
            try {
                result.enqueue(new Callback<JsonObject>() {
                                   @Override
                                   public void onFailure(Call<JsonObject> call, Throwable t) {
                                       // A failed page only hides the load-more row. pageNumber is
                                       // kept, so the next bottom-reached event asks for the same
                                       // page.
                                       loadMoreLayout.setVisibility(View.GONE);
                                       isSyncing = false;
                                       isBottomLoading = false;
                                   }

                                   @Override
                                   public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                       if (response.body() != null) {
                                           String allDataPakageJson = response.body().toString();

                                           if (allDataPakageJson.equalsIgnoreCase("{}"))
                                               allDataPakageJson = "";


                                           Gson gson = new Gson();

                                           pageData = new AppPackage();
                                           pageData = gson.fromJson(allDataPakageJson, AppPackage.class);
                                           if (pageData != null) {
                                               // A page with no panels ends paging: canLoadMore
                                               // stays false until the next full reload completes.
                                               if (pageData.getAppPanels() != null && pageData.getAppPanels().size() > 0) {
                                                   // If page 0 arrives on this path, it replaces the
                                                   // list instead of being appended.
                                                   if (pageNumber == 0) {
                                                       panelItems.clear();
                                                   }
                                                   final ArrayList<AppPanel> syncPanelList = (ArrayList<AppPanel>) pageData.getAppPanels();
                                                   for (AppPanel tempPanel : syncPanelList) {
                                                       // Only panels that have packages are converted;
                                                       // other panels keep their existing items as they
                                                       // are.
                                                       if (tempPanel.getPanel() != null && tempPanel.getPanel().getPackages() != null && tempPanel.getPanel().getPackages().size() > 0) {
                                                           ArrayList<CategoryListItem> categoryData = buildPanelItems(tempPanel.getPanel());
                                                           tempPanel.getPanel().getItems().addAll(categoryData);
                                                           // Sorts in ascending sort order, so items with
                                                           // orders 3, 1 and 2 end up as 1, 2, 3.
                                                           Collections.sort(tempPanel.getPanel().getItems(), new Comparator<CategoryListItem>() {
                                                               @Override
                                                               public int compare(CategoryListItem categoryListItem, CategoryListItem t1) {
                                                                   return Integer.valueOf(categoryListItem.getSortOrder()).compareTo(Integer.valueOf(t1.getSortOrder()));
                                                               }
                                                           });

                                                           // Trims from the end down to getPanelViewCount.
                                                           // Example: 8 items with a view count of 5 removes
                                                           // the items at positions 7, 6 and 5, leaving the
                                                           // five lowest sort orders.
                                                           if (tempPanel.getPanel().getItems().size() > tempPanel.getPanelViewCount()) {
                                                               for (int index = tempPanel.getPanel().getItems().size(); index > tempPanel.getPanelViewCount(); index--) {
                                                                   tempPanel.getPanel().getItems().remove(index - 1);
                                                               }
                                                           }
                                                       }
                                                   }
                                                   //Add a loader item to the end of each panel

                                                   for (AppPanel tempPanel : syncPanelList) {
                                                       // Each panel except view type 7 gets a trailing
                                                       // loader item built from true and the panel id.
                                                       // Panels without a Panel object are skipped.
                                                       if (tempPanel.getPanel() != null && tempPanel.getPanel().getViewType() != 7) {
                                                           tempPanel.getPanel().getItems().add(new CategoryListItem(true, tempPanel.getPanelId()));
                                                       }
                                                   }
                                                   // Only the new range is announced, starting at the
                                                   // old size, so existing rows keep their state.
                                                   // Example: with 4 panels shown and 3 new ones,
                                                   // positions 4 to 6 are inserted.
                                                   int sizeStart = panelItems.size();
                                                   panelItems.addAll(syncPanelList);
                                                   if (sizeStart < panelItems.size()) {
                                                       panelAdapter.notifyItemRangeInserted(sizeStart, syncPanelList.size());
                                                   } else {
                                                       panelAdapter.notifyDataSetChanged();
                                                   }


                                               } else {
                                                   canLoadMore = false;
                                                   loadMoreLayout.setVisibility(View.GONE);
                                               }
                                           }

                                           // The page counter moves on after any reply with a
                                           // body, even one without panels.
                                           pageNumber = pageNumber + 1;
                                       }


                                       // Both flags are released last, so the next bottom-reached
                                       // event can request the following page.
                                       isSyncing = false;
                                       isBottomLoading = false;
                                   }
                               }
                );
            } catch (Exception localException) {
                isBottomLoading = false;
                isSyncing = false;
            }
        } else {
            // Another request is running, so this bottom event is dropped; clearing the flag lets
            // a later event try again.
            isBottomLoading = false;
        }
    }


    /**
     * Opens the system prompt that asks the user to exempt this package from battery optimization;
     * the package is passed as a package: URI.
     */
    private void requestIgnoreBatteryOptimization(String packageName) {
        Intent intent = new Intent();


        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + packageName));
        startActivity(intent);

    }


    /**
     * Applies a parsed home reply, whether from cache or the network. It picks the ad network from
     * the access id, starts the matching SDK, copies media URLs and settings into ApiConstants,
     * stores the ad settings and theme, sets up banner and interstitial ads, then prepares each
     * panel and builds new panel and slider adapters. The whole body runs on each call, so every
     * refresh repeats the SDK setup and the battery check. It changes views and so must run on the
     * main thread.
     */
    private void applyHomeData(AppPackage homeData) {
        checkBatteryOptimization();
        // The suspend popup is fetched only when the reply is flagged as suspended, the device is
        // online, and onCreate has set shouldShowPopup.
        if (homeData.isSuspend() && NetworkUtils.isConnected(this.getApplicationContext()) && this.shouldShowPopup) {
            loadPopup();
        }

        panelItems = (ArrayList<AppPanel>) homeData.getAppPanels();
        // A reply whose panel list is null leaves an empty list, which the later clear, size and
        // addAll calls rely on.
        if (panelItems == null) panelItems = new ArrayList<AppPanel>();
        sliderItems = (ArrayList<SliderItem>) homeData.getTopAppBanners();

        // The access id selects one ad network. Each branch takes that network's ids from the
        // reply, keeping the previous value when a reply id is null or empty, and blanks the ids
        // of every other network. An id of "3" blanks all of them, and any id other than 1, 2, 3
        // or 5 selects the facebook-named ids.
        if (homeData.getAdsenseAccessId().equalsIgnoreCase("1")) {
            if (homeData.getAdMobAppId() != null && !homeData.getAdMobAppId().isEmpty()) {
                AppConfig.admobAppId = homeData.getAdMobAppId();
                AppUtils.saveString(this.getApplicationContext(), AppConfig.adsensePrefsName, AppConfig.admobAppIdKey, homeData.getAdMobAppId());
            }
            if (homeData.getAdMobBannerId() != null && !homeData.getAdMobBannerId().isEmpty()) {
                AppConfig.bannerAdId = homeData.getAdMobBannerId();
                AppUtils.saveString(this.getApplicationContext(), AppConfig.adsensePrefsName, AppConfig.bannerAdIdKey, homeData.getAdMobBannerId());
            }
            if (homeData.getAdMobInterstitialId() != null && !homeData.getAdMobInterstitialId().isEmpty()) {
                AppConfig.interstitialAdId = homeData.getAdMobInterstitialId();
                AppUtils.saveString(this.getApplicationContext(), AppConfig.adsensePrefsName, AppConfig.interstitialAdIdKey, homeData.getAdMobInterstitialId());
            }
            if (homeData.getAdMobNativeId() != null && !homeData.getAdMobNativeId().isEmpty()) {
                AppConfig.nativeAdUnitId = homeData.getAdMobNativeId();
                AppUtils.saveString(this.getApplicationContext(), AppConfig.adsensePrefsName, AppConfig.nativeAdUnitIdKey, homeData.getAdMobNativeId());
            }

            AppConfig.startAppId = "";
            AppConfig.startAppAccountId = "";
            AppConfig.facebookBannerId = "";
            AppConfig.facebookInterstitialId = "";
            AppConfig.facebookNativeId = "";
            AppConfig.unityProjectId = "";
        } else if (homeData.getAdsenseAccessId().equalsIgnoreCase("2")) {
            // Start ids that contain "dummy" or "Dummy" are ignored, and both ids must be present
            // before either one is taken.
            if (homeData.getStartAppId() != null && !homeData.getStartAppId().isEmpty() && !homeData.getStartAppId().contains("dummy") && !homeData.getStartAppId().contains("Dummy")
                    && homeData.getStartAppAccountId() != null && !homeData.getStartAppAccountId().isEmpty()) {
                AppConfig.startAppId = homeData.getStartAppId();
                AppConfig.startAppAccountId = homeData.getStartAppAccountId();
                AppUtils.saveString(this, AppConfig.adsensePrefsName, AppConfig.startAppIdKey, homeData.getStartAppId());
                AppUtils.saveString(this, AppConfig.adsensePrefsName, AppConfig.startAppAccountIdKey, homeData.getStartAppAccountId());
            }

            AppConfig.admobAppId = "";
            AppConfig.bannerAdId = "";
            AppConfig.interstitialAdId = "";
            AppConfig.nativeAdUnitId = "";
            AppConfig.facebookBannerId = "";
            AppConfig.facebookInterstitialId = "";
            AppConfig.facebookNativeId = "";
            AppConfig.unityProjectId = "";
        } else if (homeData.getAdsenseAccessId().equalsIgnoreCase("3")) {
            AppConfig.admobAppId = "";
            AppConfig.bannerAdId = "";
            AppConfig.interstitialAdId = "";
            AppConfig.nativeAdUnitId = "";
            AppConfig.startAppId = "";
            AppConfig.startAppAccountId = "";
            AppConfig.facebookBannerId = "";
            AppConfig.facebookInterstitialId = "";
            AppConfig.facebookNativeId = "";
            AppConfig.unityProjectId = "";
        } else if (homeData.getAdsenseAccessId().equalsIgnoreCase("5")) {
            if (homeData.getUnityProjectId() != null && !homeData.getUnityProjectId().isEmpty()) {
                AppConfig.unityProjectId = homeData.getUnityProjectId();
                AppUtils.saveString(this, AppConfig.adsensePrefsName, AppConfig.unityProjectIdKey, homeData.getUnityProjectId());
            } else {
                // When the reply has no Unity id, the id already held in AppConfig is stored
                // instead.
                AppUtils.saveString(this, AppConfig.adsensePrefsName, AppConfig.unityProjectIdKey, AppConfig.unityProjectId);
            }

            AppConfig.admobAppId = "";
            AppConfig.bannerAdId = "";
            AppConfig.interstitialAdId = "";
            AppConfig.nativeAdUnitId = "";
            AppConfig.startAppId = "";
            AppConfig.startAppAccountId = "";
            AppConfig.facebookBannerId = "";
            AppConfig.facebookInterstitialId = "";
            AppConfig.facebookNativeId = "";
        } else {
            if (homeData.getFacebookBannerId() != null && !homeData.getFacebookBannerId().isEmpty()) {
                AppConfig.facebookBannerId = homeData.getFacebookBannerId();
                AppUtils.saveString(this, AppConfig.adsensePrefsName, AppConfig.facebookBannerIdKey, homeData.getFacebookBannerId());
            }
            if (homeData.getFacebookInterstitialId() != null && !homeData.getFacebookInterstitialId().isEmpty()) {
                AppConfig.facebookInterstitialId = homeData.getFacebookInterstitialId();
                AppUtils.saveString(this, AppConfig.adsensePrefsName, AppConfig.facebookInterstitialIdKey, homeData.getFacebookInterstitialId());
            }
            if (homeData.getFacebookNativeId() != null && !homeData.getFacebookNativeId().isEmpty()) {
                AppConfig.facebookNativeId = homeData.getFacebookNativeId();
                AppUtils.saveString(this, AppConfig.adsensePrefsName, AppConfig.facebookNativeIdKey, homeData.getFacebookNativeId());
            }

            AppConfig.admobAppId = "";
            AppConfig.bannerAdId = "";
            AppConfig.interstitialAdId = "";
            AppConfig.nativeAdUnitId = "";
            AppConfig.startAppId = "";
            AppConfig.startAppAccountId = "";
            AppConfig.unityProjectId = "";
        }

        // The SDK that gets started follows the reply's main-page banner type, not the access id
        // chosen above.
        if (homeData.getAdsenseAccess().getMainPageBannerType() == AdNetworkType.ADMOB) {
            try {
                MobileAds.initialize(this, AppConfig.admobAppId);
            } catch (Exception ex) {
                AppUtils.reportError(getApplicationContext(), this.getApplicationContext().getResources().getString(R.string.app_uname),
                        this.getApplicationContext().getResources().getString(R.string.app_pass), this.getPackageName(), ex.getMessage() + " Exception On Intialization of Ads ActivityMain ", String.valueOf(1));
            }
        } else if (homeData.getAdsenseAccess().getMainPageBannerType() == AdNetworkType.APPLOVIN) {
            AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.e("AppLovinSDK", "AppLovinSDKInitialized");
                }
            });
        } else if (homeData.getAdsenseAccess().getMainPageBannerType() == AdNetworkType.UNITY) {
            // Unity is initialized at most once per process; later refreshes find it already
            // initialized.
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(this, AppConfig.unityProjectId, AppConfig.unityTestMode);
            }
        } else if (homeData.getAdsenseAccess().getMainPageBannerType() == AdNetworkType.STARTAPP) {
            try {
                // With auto mode on, the Start SDK shows its own interstitials and
                // AppConfig.adsEnabled becomes true. With it off, automatic interstitials are
                // turned off. The splash ad is disabled in both cases.
                if (homeData.isStartAppAuto()) {
                    StartAppSDK.init(this, AppConfig.startAppAccountId, AppConfig.startAppId, true);
                    StartAppAd.disableSplash();
                    StartAppAd.enableAutoInterstitial();
                    AppConfig.adsEnabled = homeData.isStartAppAuto();
                } else {
                    StartAppSDK.init(this, AppConfig.startAppAccountId, AppConfig.startAppId, false);
                    StartAppAd.disableSplash();
                    StartAppAd.disableAutoInterstitial();
                }
            } catch (Exception ex) {
                AppUtils.reportError(getApplicationContext(), this.getApplicationContext().getResources().getString(R.string.app_uname),
                        this.getApplicationContext().getResources().getString(R.string.app_pass), this.getPackageName(), ex.getMessage() + " Exception On Intialization of Ads ActivityMain ", String.valueOf(1));
            }
        }

        // Each media URL replaces the current value in ApiConstants only when the reply gives a
        // non-empty one; playerActive is copied every time.
        if (homeData.getEmbededUrl() != null && !homeData.getEmbededUrl().isEmpty()) {
            ApiConstants.youtubeEmbedUrl = homeData.getEmbededUrl();
        }

        if (homeData.getYoutubePlayListUrl() != null && !homeData.getYoutubePlayListUrl().isEmpty()) {
            ApiConstants.youtubePlayListUrl = homeData.getYoutubePlayListUrl();
        }
        if (homeData.getYoutubeSearchUrl() != null && !homeData.getYoutubeSearchUrl().isEmpty()) {
            ApiConstants.youtubeSearchUrl = homeData.getYoutubeSearchUrl();
        }
        if (homeData.getDailyMotionPlayListUrl() != null && !homeData.getDailyMotionPlayListUrl().isEmpty()) {
            ApiConstants.dailyMotionPlayListUrl = homeData.getDailyMotionPlayListUrl();
        }
        if (homeData.getDailyMotionSearchUrl() != null && !homeData.getDailyMotionSearchUrl().isEmpty()) {
            ApiConstants.dailyMotionSearchUrl = homeData.getDailyMotionSearchUrl();
        }
        if (homeData.getSoundCloudPlayListUrl() != null && !homeData.getSoundCloudPlayListUrl().isEmpty()) {
            ApiConstants.soundCloudPlayListUrl = homeData.getSoundCloudPlayListUrl();
        }
        if (homeData.getSoundCloudSearchUrl() != null && !homeData.getSoundCloudSearchUrl().isEmpty()) {
            ApiConstants.soundCloudSearchUrl = homeData.getSoundCloudSearchUrl();
        }
        ApiConstants.playerActive = homeData.isPlayerActive();

        AppUtils.saveString(getApplicationContext(), AppConfig.prefsFileName, "disclaimer", homeData.getDisclaimer());


        // The ad settings are stored and then read back as a ScreenAdConfig from the same key, so
        // adSettings reflects what was just saved.
        AppUtils.saveObject(this.getApplicationContext(), AppConfig.adsensePrefsName, "adsensaccess", homeData.getAdsenseAccess());
        AppUtils.saveObject(this.getApplicationContext(), AppConfig.prefsFileName, "theme", homeData.getTheme());

        // The theme color must be a string that Color.parseColor accepts, such as #RRGGBB, or this
        // call throws.
        navHeaderContainer.setBackgroundColor(Color.parseColor(homeData.getTheme().getColor()));
        toolbar.setBackgroundColor(Color.parseColor(homeData.getTheme().getColor()));

        toolbar.setTitle(this.getApplicationContext().getResources().getString(R.string.app_name));
        navAppText.setText(this.getApplicationContext().getResources().getString(R.string.app_name));
        adSettings = AppUtils.getStoredObject(this.getApplicationContext(), AppConfig.adsensePrefsName, "adsensaccess", ScreenAdConfig.class);

        // The banner view is added only on the first call, so refreshes do not stack banners in
        // the container.
        if (this.firstLoad) {
            if (adSettings.isMainPageBannerStatus()) {
                if (adSettings.getMainPageBannerType() == AdNetworkType.ADMOB) {
                    bottomBannerContainer.addView(AdViewFactory.createAdMobBanner(this.getApplicationContext()));
                } else if (adSettings.getMainPageBannerType() == AdNetworkType.STARTAPP) {
                    bottomBannerContainer.addView(AdViewFactory.createStartAppBanner(this));
                } else if (adSettings.getMainPageBannerType() == AdNetworkType.APPLOVIN) {
                    bottomBannerContainer.addView(AdViewFactory.createAppLovinBanner(this));
                } else if (adSettings.getMainPageBannerType() == AdNetworkType.UNITY) {
                    bottomBannerContainer.addView(AdViewFactory.createUnityBanner(this));
                }
            }
            this.firstLoad = false;
        }
        // Type 1 builds and loads a new AdLoader on every call. Type 2 creates a FullscreenAd that
        // onResume reloads. Type 3 creates the AppLovin helper only once.
        if (adSettings.isInsertialStatus()) {
            if (adSettings.getInsertialType() == 1) {
                adHelper = new AdLoader(this);
                adHelper.load();

            } else if (adSettings.getInsertialType() == 2) {
                interstitialAd = AdProvider.createInterstitial(getApplicationContext());
            } else if (adSettings.getInsertialType() == 3) {
                if (appLovinAdHelper == null) {
                    appLovinAdHelper = new AppLovinAdHelper(this);
                    appLovinAdHelper.load();
                }
            }
        }

        AppConfig.maxRetries = adSettings.getInsertialCounter();

        // A YouTube key from the reply replaces the current one and is stored in preferences.
        if (homeData.getYoutubeApiKey() != null && !homeData.getYoutubeApiKey().isEmpty()) {
            ApiConstants.youtubeApiKey = homeData.getYoutubeApiKey();
            AppUtils.saveString(getApplicationContext(), AppConfig.prefsFileName, "KEY_Youtube_API_KEY", homeData.getYoutubeApiKey());
        }


        int bannerCount = sliderItems != null ? sliderItems.size() : 0;
        // Panels are prepared here the same way as in loadMorePanels. The screen is built only
        // when the reply has at least one panel; otherwise the retry dialog is shown over hidden
        // content.
        if (panelItems != null && panelItems.size() > 0) {
            for (AppPanel tempPanel : panelItems) {
                if (tempPanel.getPanel() != null && tempPanel.getPanel().getPackages() != null && tempPanel.getPanel().getPackages().size() > 0) {
                    ArrayList<CategoryListItem> categoryData = buildPanelItems(tempPanel.getPanel());
                    tempPanel.getPanel().getItems().addAll(categoryData);
                    Collections.sort(tempPanel.getPanel().getItems(), new Comparator<CategoryListItem>() {
                        @Override
                        public int compare(CategoryListItem categoryListItem, CategoryListItem t1) {
                            return Integer.valueOf(categoryListItem.getSortOrder()).compareTo(Integer.valueOf(t1.getSortOrder()));
                        }
                    });
                    if (tempPanel.getPanel().getItems().size() > tempPanel.getPanelViewCount()) {
                        for (int index = tempPanel.getPanel().getItems().size(); index > tempPanel.getPanelViewCount(); index--) {
                            tempPanel.getPanel().getItems().remove(index - 1);
                        }
                    }
                }
            }

            bannerCount = sliderItems != null ? sliderItems.size() : 0;

            //Add a loader item to the end of each panel
            for (AppPanel tempPanel : panelItems) {
                if (tempPanel.getPanel() != null && tempPanel.getPanel().getViewType() != 7) {
                    tempPanel.getPanel().getItems().add(new CategoryListItem(true, tempPanel.getPanelId()));
                }
            }

            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Switches between the newspanelone and newspaneltwo flags on each build. With neither
            // set, one is set; with one set, it moves to two; with two set, it moves back to one.
            if (AppUtils.readBoolean(this, AppConfig.prefsFileName, "newspanelone")) {
                AppUtils.saveBoolean(this, AppConfig.prefsFileName, "newspaneltwo", true);
                AppUtils.saveBoolean(this, AppConfig.prefsFileName, "newspanelone", false);
            } else if (AppUtils.readBoolean(this, AppConfig.prefsFileName, "newspaneltwo")) {
                AppUtils.saveBoolean(this, AppConfig.prefsFileName, "newspanelone", true);
                AppUtils.saveBoolean(this, AppConfig.prefsFileName, "newspaneltwo", false);
            } else {
                AppUtils.saveBoolean(this, AppConfig.prefsFileName, "newspanelone", true);
            }

            // A new adapter is built around panelItems on every apply, so later pages must be
            // appended to this same list for notifyItemRangeInserted to match it.
            panelAdapter = new PanelRecycleviewAdapter(this, this, panelItems, swipeRefresh);
            panelList.setLayoutManager(layoutManager);
            panelList.setAdapter(panelAdapter);
            // With nested scrolling off, the list scrolls with its parent, and paging is driven by
            // the scroll view's bottom-reached listener.
            panelList.setNestedScrollingEnabled(false);

            // The slider is shown only when the reply has banners; otherwise its container is
            // hidden.
            if (sliderItems != null && sliderItems.size() > 0) {
                if (bannerLayout.getVisibility() == View.GONE) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
                TopBannerPagerAdapter bannerAdapter = new TopBannerPagerAdapter(this, this, sliderItems);
                bannerPager.setAdapter(bannerAdapter);
                bannerPager.startAutoScroll(slideDuration);
                bannerPager.setInterval(slideInterval);
                bannerPager.setScrollDurationFactor(scrollFactor);
                indicator.setViewPager(bannerPager);
            } else {
                bannerLayout.setVisibility(View.GONE);
            }

            showMainViews();
        } else {
            showMainViews();
            hideMainViews();
            showRetryDialog("Data will be available soon!");
        }


        // The spinner is stopped here on both the cached path and the fetched path.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Installs the scroll view listeners that drive paging. Any scroll shows the load-more row
     * when the first page is not loading and paging is still allowed. Reaching the bottom starts
     * loadMorePanels unless a page is already loading or paging has ended.
     */
    private void setScrollListeners() {
        scrollView.setScrollListener(new InteractiveScrollView.ScrollListener() {
            @Override
            public void onScrollChanged() {
                if (!mainRequestActive && canLoadMore)
                    loadMoreLayout.setVisibility(View.VISIBLE);
            }


        });

        scrollView.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                if (!isBottomLoading) {
                    if (canLoadMore) {
                        isBottomLoading = true;
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        loadMorePanels();
                    }
                }
            }
        });
    }

    /**
     * Hides the toolbar, slider, list, banner and no-internet view and shows only the loading
     * layout; showNoInternet builds on this.
     */
    private void showLoadingState() {
        toolbar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        bannerPager.setVisibility(View.GONE);
        panelList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        bottomBannerContainer.setVisibility(View.GONE);
    }


    /**
     * Shows a non-cancelable prompt. The positive button opens the battery-exemption request; the
     * negative one only closes the dialog.
     */
    private void showBatteryDialog(String alertTitle,
                                   String alertStatement, String negativeText,
                                   String positiveText) {
        androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(
                this);
        adb.setTitle(alertTitle);

        adb.setMessage(alertStatement);

        adb.setCancelable(false);

        adb.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        adb.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                requestIgnoreBatteryOptimization(getPackageName());

            }
        });

        androidx.appcompat.app.AlertDialog alertDialog = adb.create();

        alertDialog.show();
    }


    //Suspend popup

    public void loadPopup() {
        // Asks the server for a popup for this install, sending the app credentials, package name,
        // registration value and country code. A reply with a status above 0 is shown, with a
        // fixed default image filled in when it has none. A failed request is ignored.
        apiService.register(this.getApplicationContext().getResources().getString(R.string.app_uname),
                this.getApplicationContext().getResources().getString(R.string.app_pass),
                this.getPackageName(), AppUtils.getStoredString(this, this.getPackageName(), AppConfig.registrationKey)
                , AppUtils.getStoredString(this, this.getPackageName(), AppConfig.countryCodeKey)).enqueue(new Callback<PopupAd>() {

            @Override
            public void onResponse(Call<PopupAd> call, Response<PopupAd> response) {

                popupData = response.body();
                if (popupData != null && popupData.getStatus() > 0) {
                    if (popupData.getImageUrl() == null || popupData.getImageUrl().isEmpty()) {
                        popupData.setImageUrl("https://www.asicsulb.org/corporate/images/connect/beachfront/2019-01/movies-on-the-house.jpg");
                    }
                    showPopup(popupData);
                }


            }

            @Override
            public void onFailure(Call<PopupAd> call, Throwable t) {

            }
        });
    }

    //Show no network view
    public void showNoInternet() {
        // Hides everything through showLoadingState, then swaps the loading layout for the
        // no-internet view. The retry button reloads only once a connection is back; otherwise a
        // tap does nothing.
        showLoadingState();
        loadingLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetText(getApplicationContext()));
        // LinkMovementMethod makes any links in the no-internet text respond to taps.
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    showLoadingState();
                    loadHomeData();
                }
            }
        });
    }

    /**
     * Non-cancelable dialog with two exits. Retry reloads when online, or shows the no-internet
     * view when offline with nothing cached. Cancel closes the activity. Offline with cached data,
     * Retry only dismisses the dialog.
     */
    public void showRetryDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message);

        builder.setCancelable(false);

        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    loadHomeData();
                } else {
                    if (!hasCachedData) {
                        showNoInternet();
                    }
                }


            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();


        alertDialog.show();
    }

    /**
     * Shows the suspend popup with a custom layout of image, progress bar and message. The
     * Download button, the image and the message all open the popup's link. Its views are looked
     * up after show, because the dialog builds its content then.
     */
    public void showPopup(PopupAd popup) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (popup.getTitle() != null && !popup.getTitle().isEmpty()) {
            builder.setTitle(popup.getTitle());
        }
        builder.setCancelable(false);
        final String link = popup.getLink();
        builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openLink(link);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        AlertDialog alertDialog = builder.create();
        View v = getLayoutInflater().inflate(R.layout.suspend_popup, null);
        alertDialog.setView(v);

        // The title bar is removed and the window background cleared so that only the custom
        // layout shows; both must happen before show.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(null);
        alertDialog.show();
        final ImageView image = (ImageView) alertDialog.findViewById(R.id.suspendImage);
        final ProgressBar bar = (ProgressBar) alertDialog.findViewById(R.id.suspendProgress);
        // The progress bar is hidden on both outcomes, but the image is made visible only when it
        // loaded.
        Picasso.get().load(popup.getImageUrl()).into(image, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                bar.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                bar.setVisibility(View.GONE);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(link);
            }
        });

        TextView text = (TextView) alertDialog.findViewById(R.id.suspendText);
        // An empty message hides the text view rather than leaving a blank line.
        if (popup.getMessage() != null && !popup.getMessage().isEmpty()) {
            text.setText(popup.getMessage());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(link);
                }
            });
        } else {
            text.setVisibility(View.GONE);
        }

    }

    //hide main view
    public void hideMainViews() {
        // Hides the content views. Unlike showLoadingState, it leaves the loading and no-internet
        // layouts as they are.
        toolbar.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        bannerPager.setVisibility(View.GONE);
        panelList.setVisibility(View.GONE);
        bottomBannerContainer.setVisibility(View.GONE);
    }

    //suspend popup ends


    //Open link suspend ad
    public void openLink(String link) {
        // Links that contain "http" open as web URLs; anything else goes to the openPlayStore
        // helper. Null or empty links are ignored.
        if (link != null && !link.isEmpty()) {
            if (link.contains("http")) {
                AppUtils.openUrl(link, ActivityMain.this);
            } else {
                AppUtils.openPlayStore(link, ActivityMain.this);
            }
        }

    }


    /**
     * Looks up every view and wires the drawer, refresh and touch listeners before any data is
     * applied, because applyHomeData uses those fields. It then shows a stored reply at once if
     * one exists and, when online, requests fresh data. Offline with no stored reply, it shows the
     * no-internet view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CacheInitializer cacheInitializer = new CacheInitializer(this);


        analytics = FirebaseAnalytics.getInstance(this);
        // Starts as an empty package so the refresh listener can read its lists before any reply
        // has been applied.
        homeData = new AppPackage();
        new ArrayList<>();
        DrawerLayout drawer = (DrawerLayout) findViewById(
                R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        popupData = new PopupAd();

        navHeaderContainer = (LinearLayout) headerView.findViewById(R.id.nav_header_container);
        navAppText = (TextView) headerView.findViewById(R.id.nav_app_text);
        navImage = (ImageView) headerView.findViewById(R.id.nav_imageView);

        bannerLayout = (RelativeLayout) this.findViewById(R.id.banner);
        bannerPager = (AutoScrollViewPager) this.findViewById(R.id.bannerPager);
        panelList = (RecyclerView) findViewById(R.id.panelListView);
        loadMoreLayout = (LinearLayout) this.findViewById(R.id.LoadMoreLayout);
        scrollView = (InteractiveScrollView) this.findViewById(R.id.main_scroll_view);

        noInternetLayout = (LinearLayout) this.findViewById(R.id.no_internet_layout);
        retryText = (TextView) this.findViewById(R.id.retry_text);
        retryButton = (Button) this.findViewById(R.id.retry_button);

        indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
        indicator.setPageColor(this.getResources().getColor(R.color.dotUnSelectedColor));
        indicator.setFillColor(this.getResources().getColor(R.color.dotSelectedColor));
        indicator.setStrokeColor(this.getResources().getColor(R.color.dotSelectedColor));
        noInternetLayout.setVisibility(View.GONE);

        loadingLayout = (LinearLayout) this.findViewById(R.id.loadingProgress);;


        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "Fonts/Lato-Light.ttf");
        typeface = Typeface.createFromAsset(getAssets(), "Fonts/Lato-Regular.ttf");
        // Starts empty so the refresh listener and loadMorePanels can use it before any reply
        // arrives.
        panelItems = new ArrayList<AppPanel>();
        new ArrayList<>();
        ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(AppConfig.fadeInDuration)).cacheOnDisk(true).build();

        navAppText.setTypeface(typeface);


        bottomBannerContainer = (LinearLayout) findViewById(R.id.main_bottom_banner_ad);

        AppUtils.prepareActivity(this);


        // The API service must exist before the cached apply and the first request below.
        this.apiService = ServiceLocator.getInstance(getApplicationContext()).create(ApiService.class);
        swipeRefresh = (CustomSwipeRefreshLayout) this.findViewById(R.id.swiperefresh);

        // Pull-to-refresh drops all shown data, removes the bottom-reached listener and reloads
        // page 0. hasCachedData is cleared so the loading screen shows. It is refused while a
        // request runs; offline, it only stops the spinner and shows the no-internet view when
        // nothing is cached.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    if (!isSyncing) {
                        if (homeData.getAppPanels() != null)
                            homeData.getAppPanels().clear();
                        if (homeData.getTopAppBanners() != null)
                            homeData.getTopAppBanners().clear();
                        panelItems.clear();
                        if (panelAdapter != null) {
                            panelAdapter.notifyDataSetChanged();
                        }
                        hasCachedData = false;
                        scrollView.setOnBottomReachedListener(null);
                        if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                            loadMoreLayout.setVisibility(View.GONE);
                        }
                        loadHomeData();
                    } else {
                        swipeRefresh.setRefreshing(false);
                        AppUtils.showToast(ActivityMain.this, "Please wait, syncing is already in progress!!");
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                    if (!hasCachedData) {
                        showNoInternet();
                    }
                }

            }
        });

        // While a finger is on the slider, pull-to-refresh is disabled so horizontal swipes are
        // not taken as refresh gestures; ACTION_UP re-enables it. Returning false lets the pager
        // still handle the touch.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                swipeRefresh.setEnabled(false);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    swipeRefresh.setEnabled(true);
                }
                return false;
            }
        });
        // The reply stored by loadHomeData; an empty or single-space value counts as no cache.
        String jsonStr = AppUtils.getStoredString(this, this.getPackageName(), "JSONData");

        //Check whether cached data exists
        if (jsonStr != null && !jsonStr.isEmpty() && !jsonStr.equalsIgnoreCase(" ")) {
            hasCachedData = true;
            Gson gson = new Gson();
            // A stored reply that fails to parse or apply only shows a toast; the network request
            // below can still replace it.
            try {
                homeData = gson.fromJson(jsonStr, AppPackage.class);
                applyHomeData(homeData);
            } catch (Exception ex) {
                AppUtils.showToast(ActivityMain.this, "We are updating our services, please try later");
            }

        }


        //Check if network is available or not
        if (NetworkUtils.isConnected(this.getApplicationContext())) {
            // The spinner runs until applyHomeData or a failure stops it. shouldShowPopup is set
            // after queuing, but the reply is handled later on the main thread, so the flag is
            // already true when that reply is applied.
            swipeRefresh.setRefreshing(true);
            loadHomeData();
            shouldShowPopup = true;
        } else {
            if (!hasCachedData) {
                showNoInternet();
            }
        }
    }


    /**
     * Inflates the main menu and ties its search view to this activity's searchable configuration
     * from SearchManager.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    /**
     * Exit finishes only when the rating flag is set and otherwise shows the rating dialog. Share
     * sends the app name with its store page link. Each choice closes the drawer, and returning
     * true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        // Handle navigation item clicks here.
        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(
                R.id.drawer_layout);
        if (id == R.id.nav_exit) {
            if (AppUtils.readBoolean(getApplicationContext(), AppConfig.prefsFileName, "rating")) {
                finish();
            } else {
                AppUtils.showRatingDialog(this);
            }

        }

        if (id == R.id.nav_discalimer) {
            startActivity(new Intent(this, DisclaimerActivity.class));
        }
        if (id == R.id.nav_share) {
            AppUtils.shareText(this.getApplicationContext().getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + this.getPackageName(), this);
        }

        if (id == R.id.nav_rate) {
            AppUtils.openRatePage(this);
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The share item is handled here, and then the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_share) {
            AppUtils.shareText(this.getApplicationContext().getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + this.getPackageName(), this);
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the screen for analytics, reloads the type-2 interstitial if it is not ready, and
     * consumes the one-shot AppConfig.debugMode flag by resetting the panels when any are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "Main Page", "Activity");
        if (interstitialAd != null) {
            if (!interstitialAd.isReady()) {
                interstitialAd.loadAd(FullscreenAd.DisplayMode.AUTOMATIC, new AdEventListener() {
                    @Override
                    public void onAdLoaded(AdInfo ad) {

                    }

                    @Override
                    public void onAdLoadFailed(AdInfo ad) {

                    }
                });
            }
        }

        if (AppConfig.debugMode) {
            // Cleared first so the reset runs once each time the flag is set.
            AppConfig.debugMode = false;
            if (panelAdapter != null && panelItems.size() > 0) {
                new ResetPanelsTask().execute();
            }
        }
    }

    /**
     * Marks each non-persistent panel as not loaded on a background thread, then refreshes the
     * whole adapter on the main thread so the panels are redrawn.
     */
    private class ResetPanelsTask extends AsyncTask<String, Void, String> {
        // Copied when the task is created on the UI thread, so a refresh or page load that changes
        // panelItems meanwhile does not disturb the loop.
        private final ArrayList<AppPanel> panels = new ArrayList<AppPanel>(panelItems);

        @Override
        protected String doInBackground(String... urls) {


            //Clear panel data and flag as new
            for (AppPanel tempPanels : panels) {

                // Panels without a Panel object are skipped; persistent panels keep their loaded
                // state.
                if (tempPanels.getPanel() == null) continue;
                if (!tempPanels.isPersistent()) {
                    tempPanels.getPanel().setLoaded(false);
                }
            }

            return "DONE";
        }

        @Override
        protected void onPostExecute(String result) {
            panelAdapter.notifyDataSetChanged();
        }
    }


}
