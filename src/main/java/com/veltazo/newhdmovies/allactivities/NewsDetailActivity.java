/*
 * Shows one news article passed in the launching intent, then fetches related articles and
 * promoted apps for it and lists them below the text. onCreate binds the views, reads the stored
 * theme and ad settings, renders the title, HTML description and image, and prepares an
 * interstitial. When online it calls showLoading and then loadPanels, whose callback fills the
 * horizontal related-news list and the app grid and finally calls showContent to dismiss the
 * dialog. Tapping a related article goes through launchWithAd, where a static click counter kept
 * in AppUtils decides whether an interstitial is shown before the next article opens. Tapping a
 * grid item opens the promoted app or its store page.
 */
package com.veltazo.newhdmovies.allactivities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GridAdapter;
import app.adapters.NewsAdapter;
import app.config.AdNetworkType;
import app.config.AppConfig;
import app.network.ApiService;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.AppPackage;
import com.veltazo.newhdmovies.datamodel.NewsArticle;
import com.veltazo.newhdmovies.datamodel.NewsPromotionResponse;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.ExpandableHeightGridView;
import com.veltazo.newhdmovies.utilities.FontProvider;
import com.veltazo.newhdmovies.utilities.NetworkUtils;
import com.veltazo.newhdmovies.utilities.RecyclerItemClickListener;
import com.veltazo.newhdmovies.utilities.ServiceLocator;
import com.veltazo.newhdmovies.utilities.SpaceItemDecoration;

import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdDisplayListener;
import com.extension.ads.sdk.core.listeners.AdEventListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.ArrayList;

import uk.co.deanwild.flowtextview.FlowTextView;

public class NewsDetailActivity extends AppCompatActivity {

    private TextView titleView;
    private FlowTextView newsText;
    private TextView panelName;
    private TextView panelNameGrid;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ImageView detailImage;
    private RecyclerView panelRecycler;
    NewsAdapter newsAdapter;
    private ExpandableHeightGridView panelGrid;
    private RelativeLayout newsPanel;
    private RelativeLayout gridPanel;
    /**
     * Related articles from the last successful response; null until then, and read by position in
     * the recycler tap listener.
     */
    private ArrayList<NewsArticle> newsList;
    /**
     * Promoted apps from the last successful response, indexed by grid position in the grid click
     * listener.
     */
    private ArrayList<AppPackage> panelItems;
    private GridAdapter gridAdapter;
    private ThemeConfig theme;
    private SpaceItemDecoration spaceDecoration;
    private NewsArticle newsArticle;
    private LinearLayout adContainer;
    /**
     * Preloads the Google interstitial that launchWithAd later fetches through
     * AdLoader.getInterstitialAd; recreated after each show or failure.
     */
    private AdLoader adLoader;
    /**
     * Set only when the stored interstitial type is 2; onResume loads it and launchWithAd falls
     * back to it when no Google interstitial exists.
     */
    private FullscreenAd interstitialAd;
    /**
     * Ad switches read from preferences; onCreate, loadPanels and launchWithAd all read it without
     * a null check.
     */
    private ScreenAdConfig screenAdConfig;
    private ApiService apiService;
    private ProgressDialog progressDialog;



    /**
     * Dismisses the dialog and reveals the main views, but leaves the two panel containers alone,
     * so callers must set their visibility themselves.
     */
    public void showContent(){
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        titleView.setVisibility(View.VISIBLE);
        newsText.setVisibility(View.VISIBLE);
        panelName.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        detailImage.setVisibility(View.VISIBLE);
        panelGrid.setVisibility(View.VISIBLE);
        panelRecycler.setVisibility(View.VISIBLE);


    }
    /**
     * Shows the non-cancelable dialog and hides everything, including both panels, until a
     * loadPanels callback calls showContent.
     */
    public void showLoading(){
        progressDialog.show();

        titleView.setVisibility(View.GONE);
        newsText.setVisibility(View.GONE);
        panelName.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        detailImage.setVisibility(View.GONE);
        panelGrid.setVisibility(View.GONE);
        panelRecycler.setVisibility(View.GONE);
        newsPanel.setVisibility(View.GONE);
        gridPanel.setVisibility(View.GONE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        // The article travels as a Serializable under the key "news", the same key launchWithAd's
        // intents use when opening a related article.
        newsArticle= (NewsArticle) getIntent().getSerializableExtra("news");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        AppUtils.prepareActivity(this);
        // The theme is optional; the action bar is recolored only when one was stored, and its
        // color string must be parseable by Color.parseColor.
        theme = AppUtils.getStoredObject(getApplicationContext(), AppConfig.prefsFileName, "theme", ThemeConfig.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        imageLoader=ImageLoader.getInstance();
        final DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder();
        // Caches images in memory and on disk, clears the view before each load so a recycled view
        // never shows an old image, and scales exactly to the target.
        builder.cacheInMemory(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at
        // the cost of transparency.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheOnDisk(true);
        displayOptions=builder.build();

        /**
         * Views initialization
         */
        spaceDecoration = new SpaceItemDecoration((int) getResources().getDimension(R.dimen.news_panel_cat_left_space));
        // Builds the API client used by loadPanels for the related content request.
        apiService = ServiceLocator.getInstance(this).create(ApiService.class);
        screenAdConfig=AppUtils.getStoredObject(this,AppConfig.adsensePrefsName,"adsensaccess",ScreenAdConfig.class);
        newsText=findViewById(R.id.flow_news_text_view);

        panelName= (TextView) findViewById(R.id.news_detail_panel_name);
        panelRecycler= (RecyclerView) findViewById(R.id.news_detail_panel_RV);
        titleView= (TextView) findViewById(R.id.detail_news_title);
        detailImage= (ImageView) findViewById(R.id.news_detail_image);
        panelNameGrid= (TextView) findViewById(R.id.news_detail_panel_name_grid);
        panelGrid= (ExpandableHeightGridView) findViewById(R.id.news_detail_panel_Grid_view);
        newsPanel= (RelativeLayout) findViewById(R.id.news_detail_complete_panel);
        gridPanel= (RelativeLayout) findViewById(R.id.news_detail_complete_panel_grid);
        ProgressBar promotionPanelProgressBar= (ProgressBar) findViewById(R.id.news_detail_related_promotional_progress_bar);
        adContainer= (LinearLayout) findViewById(R.id.news_detail_page_banner_ad);


        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it; only showContent does, after a response
        // or a failure.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading Data...");


        titleView.setText(newsArticle.getTitle());
        titleView.setTypeface(FontProvider.getBodyTypeface(this));
         // The description holds HTML markup, which Html.fromHtml turns into styled spans before
         // it reaches the text view.
         Spanned spanned=Html.fromHtml(newsArticle.getDescription());

        newsText.setText(spanned);
        newsText.setTypeface(FontProvider.getTitleTypeface(this));
        // getDimension returns a pixel value already scaled for screen density.
        newsText.setTextSize(getResources().getDimension(R.dimen.news_detail_text_description_size));


        // A transparent placeholder fills the view until the remote image arrives.
        detailImage.setImageResource(R.mipmap.transparent);
        // The URL is the main_url resource, then AppConfig.newsImagePath, then the article's image
        // name, concatenated with no separator added.
        imageLoader.displayImage(getResources().getString(R.string.main_url)+ AppConfig.newsImagePath+newsArticle.getImage(),detailImage,displayOptions,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });


        panelName.setTypeface(FontProvider.getBodyTypeface(this));


        panelNameGrid.setTypeface(FontProvider.getBodyTypeface(this));

        // Type 1 uses the Google interstitial through AdLoader; type 2 creates a FullscreenAd kept
        // in the field; any other type prepares no interstitial.
        if (screenAdConfig.isInsertialStatus()) {
            if (screenAdConfig.getInsertialType() == 1) {
                adLoader = new AdLoader(this);
                adLoader.load();
            } else if (screenAdConfig.getInsertialType() == 2) {
                interstitialAd = AdProvider.createInterstitial(getApplicationContext());
            }
        }


        // Offline, no request is sent and the dialog never shows; only the two panels are hidden
        // and the article itself stays visible.
        if (NetworkUtils.isConnected(this)) {
            showLoading();
            loadPanels();
        } else {
            newsPanel.setVisibility(View.GONE);
            gridPanel.setVisibility(View.GONE);

        }

        // Tapping a related article opens another instance of this screen for it, routed through
        // launchWithAd so the ad counter advances.
        panelRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), panelRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                final Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                intent.putExtra("news", (Serializable) newsList.get(position));
                launchWithAd(intent);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        panelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the promoted app directly when it is installed, otherwise sends the user
                // to its store page by package code.
                String packageCode = panelItems.get(i).getPackageCode();
                if (AppUtils.isAppInstalled(packageCode, NewsDetailActivity.this)) {
                    AppUtils.openApp(packageCode, NewsDetailActivity.this);
                } else {
                    AppUtils.openPlayStore(packageCode, NewsDetailActivity.this);
                }
            }
        });

    }

    /**
     * Wires the search view to this activity's searchable configuration so queries go to the
     * system search handling.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes this screen, returning to whatever launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();

        try {
            // Only the type-2 ad is handled here; it is loaded on each resume until ready, and any
            // exception while loading is ignored so resume continues.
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
        } catch (Exception e) {
        }
    }


    /**
     * Sends the resource credentials, the article id, the package name and the stored registration
     * and country codes, and handles the answer asynchronously on the main thread.
     */
    public void loadPanels() {


        apiService.getNewsWithPromotion(getApplicationContext().getResources().getString(R.string.app_uname),
                getApplicationContext().getResources().getString(R.string.app_pass),
                newsArticle.getId(),getPackageName(),
                AppUtils.getStoredString(NewsDetailActivity.this, getPackageName(), AppConfig.registrationKey),
                AppUtils.getStoredString(NewsDetailActivity.this, getPackageName(), AppConfig.countryCodeKey))
                .enqueue(
                        new Callback<NewsPromotionResponse>() {
                            @Override
                            public void onFailure(Call<NewsPromotionResponse> call, Throwable t) {
                                // On a network failure the article is still shown, but both panels
                                // stay hidden.
                                showContent();
                                newsPanel.setVisibility(View.GONE);
                                gridPanel.setVisibility(View.GONE);

                            }

                            @Override
                            public void onResponse(Call<NewsPromotionResponse> call, Response<NewsPromotionResponse> response) {
                                // A null body, as with a non-success response, hides both panels;
                                // showContent still runs afterwards.
                                if (response.body() != null) {
                                    newsList = response.body().getNewsArticles();
                                    panelItems = response.body().getAppPackages();

                                    // Sizes for the related-news cards, passed to NewsAdapter as
                                    // height first, then width.
                                    int width = (int) getApplicationContext().getResources().getDimension(R.dimen.new_second_style_width);
                                    int height = (int) getApplicationContext().getResources().getDimension(R.dimen.new_second_style_height);
                                    for (NewsArticle item : newsList) {
                                        // Every related article gets view type 6 before the list
                                        // goes to NewsAdapter.
                                        item.setViewType(6);
                                    }

                                    newsAdapter = new NewsAdapter(newsList, getApplicationContext(), height, width);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

                                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    panelRecycler.setLayoutManager(layoutManager);
                                    // Removing the decoration before adding it keeps the spacing
                                    // from being applied twice if the recycler is filled again.
                                    panelRecycler.removeItemDecoration(spaceDecoration);
                                    panelRecycler.addItemDecoration(spaceDecoration);
                                    panelRecycler.setAdapter(newsAdapter);

                                    // Each panel shows only when its list has items, so an empty
                                    // related list or app list hides just that section.
                                    if (newsList.size() <= 0) {
                                        newsPanel.setVisibility(View.GONE);
                                    } else {
                                        newsPanel.setVisibility(View.VISIBLE);
                                    }

                                    gridAdapter = new GridAdapter(panelItems, getApplicationContext());
                                    panelGrid.setAdapter(gridAdapter);
                                    // Expanding the grid makes it take its full content height
                                    // inside the scrolling page instead of scrolling on its own.
                                    panelGrid.setExpanded(true);

                                    if (panelItems.size() <= 0) {
                                        gridPanel.setVisibility(View.GONE);
                                    } else {
                                        gridPanel.setVisibility(View.VISIBLE);
                                    }

                                    //If banner ads status active
                                    if (screenAdConfig.isNewsDetailBannerStatus()) {
                                        if (screenAdConfig.getNewsDetailBannerType() == AdNetworkType.ADMOB) {
                                            adContainer.addView(AdViewFactory.
                                                    createAdMobBanner(getApplicationContext()));
                                        } else if (screenAdConfig.getNewsDetailBannerType() == AdNetworkType.STARTAPP) {
                                            adContainer.addView(AdViewFactory.
                                                    createStartAppBanner(getApplicationContext()));
                                        }
                                    }
                                } else {
                                    newsPanel.setVisibility(View.GONE);
                                    gridPanel.setVisibility(View.GONE);
                                }

                                // Runs after both panels' visibility is set, since showContent
                                // does not touch them.
                                showContent();
                            }
                        }
                );
    }


    // Counts clicks and shows an interstitial once the threshold is reached before opening the article
    public void launchWithAd(final Intent intent) {
        // The counter is static, so taps add up across every instance of this screen; with a
        // threshold of 3 and the counter at 2, this tap makes it 3 and takes the ad path, while
        // below the threshold the article opens at once.
        AppUtils.clickCount++;
        if (AppUtils.clickCount >= AppConfig.maxRetries) {

            // The Google interstitial from AdLoader is checked first; this local name shadows the
            // field, which is reached below as this.interstitialAd.
            final com.google.android.gms.ads.InterstitialAd interstitialAd = AdLoader.getInterstitialAd();
            if (interstitialAd != null) {

                if (interstitialAd.isLoaded()) {
                    // The counter is reset only when an ad is actually shown.
                    AppUtils.clickCount = 0;
                    interstitialAd.show();
                    // On close a fresh AdLoader preloads the next ad and then the article opens;
                    // unlike the other branches, this screen is not finished here.
                    interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            adLoader = new AdLoader(NewsDetailActivity.this);
                            adLoader.load();
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failed load only starts a new preload; no article is opened from
                            // this callback.
                            adLoader = new AdLoader(NewsDetailActivity.this);
                            adLoader.load();
                        }
                    });
                } else {
                    // Not loaded yet: a new preload starts and the article opens now, and since
                    // the counter is not reset, the next tap tries the ad again.
                    adLoader = new AdLoader(NewsDetailActivity.this);
                    adLoader.load();
                    startActivity(intent);
                }
            } else if (this.interstitialAd != null) {

                if (this.interstitialAd.isReady()) {
                    AppUtils.clickCount = 0;
                    if (!AppConfig.adsEnabled)
                        this.interstitialAd.showAd(new AdDisplayListener() {
                            @Override
                            public void onAdShown(AdInfo ad) {

                            }

                            @Override
                            public void onAdClosed(AdInfo ad) {
                                // Closing the ad or a failure to display it both open the article
                                // and finish this screen.
                                startActivity(intent);
                                NewsDetailActivity.this.finish();
                            }

                            @Override
                            public void onAdFailed(AdInfo ad) {
                                startActivity(intent);
                                NewsDetailActivity.this.finish();
                            }

                            @Override
                            public void onAdClicked(AdInfo ad) {

                            }
                        });
                    else {
                        startActivity(intent);
                        NewsDetailActivity.this.finish();
                    }
                } else {
                    // A fullscreen ad that is not ready yet is skipped without resetting the
                    // counter, so the next tap checks again.
                    startActivity(intent);
                    NewsDetailActivity.this.finish();
                }
            } else {
                // With no interstitial of either kind, the article opens directly.
                startActivity(intent);
                NewsDetailActivity.this.finish();
            }

        } else {
            startActivity(intent);
            NewsDetailActivity.this.finish();
        }

    }

}
