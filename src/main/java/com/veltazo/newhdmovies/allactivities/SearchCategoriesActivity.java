/*
 * Runs a keyword search and shows the matching categories and app packages in one grid ordered by
 * sort order. The keyword comes from a system search intent or from the "searchKeyword" extra.
 * onCreate then either calls loadCategories or shows the offline panel. loadCategories shows the
 * progress dialog and hides the grid before it sends the request; its callback ends in showRetry,
 * showServerError, or showResults followed by a new adapter or a snackbar. onResume also controls
 * the grid: it hides results while a type-2 interstitial loads, so either the ad callback or the
 * search reply can reveal them. Banners are added at most once per activity instance.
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

import app.adapters.CategoryAdapter;
import app.config.AppConfig;
import app.config.CategoryType;
import app.network.ApiService;

import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdEventListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.AppPackage;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.PanelResponse;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.AppLovinAdHelper;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.ExpandableHeightGridView;
import com.veltazo.newhdmovies.utilities.NetworkUtils;
import com.veltazo.newhdmovies.utilities.ServiceLocator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchCategoriesActivity extends AppCompatActivity {

    private ExpandableHeightGridView gridView;

    private CategoryAdapter adapter;

    /**
     * Rebuilt from each response: the server's categories come first, then the converted app
     * packages, and the whole list is then sorted.
     */
    private ArrayList<Category> categories;

    /**
     * Ad switches read from preferences in onCreate. They are null when nothing is stored, and
     * then no interstitial or banner is set up.
     */
    private ScreenAdConfig adsAccess;
    private String searchKeyword;

    private ProgressDialog progressDialog;

    private LinearLayout bannerLayout;
    /**
     * Cleared after the first response that arrives with ad settings present, so later loads
     * started from retry don't stack extra banners in the layout.
     */
    private boolean firstLoad=true;

    private ArrayList<AppPackage> suggestions;
    private ApiService apiService;
    private ThemeConfig theme;

    private FirebaseAnalytics analytics;
    private FullscreenAd interstitialAd=null;
    private AdLoader adHelper;
    private AppLovinAdHelper appLovinAdHelper=null;

    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;

    /**
     * Maps each app package to a Category marked APP_PACKAGE. It reuses the row id, name, sort
     * order, images and active flag, puts the package code in the keyword slot, and leaves the
     * playlist empty and disabled. Input order is kept, and an empty list gives an empty result.
     */
    private ArrayList<Category> convertToCategories(ArrayList<AppPackage> packages){
        ArrayList<Category> categories=new ArrayList<>();

        for(int i=0;i<packages.size();i++){
            AppPackage temp=packages.get(i);

            Category category=new Category();

            category.setCategoryId(temp.getRowId());
            category.setName(temp.getName());
            category.setKeyword(temp.getPackageCode());
            category.setPlayListCode("");
            category.setPlayListEnabled(false);
            category.setSortOrder(temp.getSortOrder());
            category.setImages(temp.getImages());
            category.setCategoryType(CategoryType.APP_PACKAGE);
            category.setActive(temp.isActive());

            categories.add(category);
        }

        return categories;
    }

    /**
     * Hides both the offline panel and the grid while a request or an interstitial is pending.
     */
    void hideResults() {
        noInternetLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
    }

    void showOfflineLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }
    /**
     * Dismisses the loader and shows the offline panel. Unlike the PDF screen, the retry button
     * reloads without checking the connection; a repeated network failure simply comes back here.
     */
    public void showRetry(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        showOfflineLayout();
        retryText.setText(AppUtils.getNoInternetText(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
    }

    void showResults() {
        if (noInternetLayout != null)
            noInternetLayout.setVisibility(View.GONE);
        if(gridView!=null)
        gridView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_categories_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        analytics = FirebaseAnalytics.getInstance(this);


        AppUtils.prepareActivity(this);
        theme=AppUtils.getStoredObject(getApplicationContext(),AppConfig.prefsFileName,
                "theme",ThemeConfig.class);
        if(theme!=null){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        gridView = (ExpandableHeightGridView) findViewById(R.id.panelGridView);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Data is Loading...");
        progressDialog.setCancelable(false);
        // The grid starts hidden, and only a search reply or an interstitial callback reveals it.
        gridView.setVisibility(View.GONE);
        bannerLayout=(LinearLayout)findViewById(R.id.banner_ad_bottom_linear_layout);

        noInternetLayout = (LinearLayout) findViewById(R.id.more_list_no_internet_layout);
        retryText = (TextView) findViewById(R.id.more_list_retry_text);
        retryButton = (Button) findViewById(R.id.more_list_retry_button);


        // A system search launch carries the query under SearchManager.QUERY. Any other launch
        // reads the keyword extra, which is null if it was not supplied.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            searchKeyword=getIntent().getStringExtra(SearchManager.QUERY);
        }else{
         searchKeyword= getIntent().getStringExtra("searchKeyword");
        }

        adsAccess= AppUtils.getStoredObject(SearchCategoriesActivity.this,AppConfig.adsensePrefsName,
                "adsensaccess",ScreenAdConfig.class);

        // Types 1 and 3 use helpers that start loading at once. Type 2 creates a FullscreenAd that
        // is loaded in onResume, and only that ad is passed on to the adapter.
        if(adsAccess!=null && adsAccess.isInsertialStatus()) {
            if (adsAccess.getInsertialType() == 1) {
                adHelper = new AdLoader(this);
                adHelper.load();
            } else if (adsAccess.getInsertialType() == 2) {
                interstitialAd = AdProvider.createInterstitial(getApplicationContext());
            }else if(adsAccess.getInsertialType()==3){
                appLovinAdHelper=new AppLovinAdHelper(SearchCategoriesActivity.this);
                appLovinAdHelper.load();
            }
        }

        // The service is created before the network check because loadCategories uses it
        // immediately.
        apiService = ServiceLocator.getInstance(getApplicationContext()).create(ApiService.class);


        if(NetworkUtils.isConnected(getApplicationContext())){
            loadCategories();
        }else{
            showRetry();
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Binds the toolbar search view to this activity's searchable configuration, so a new
        // query goes through the system search flow.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up just finishes the activity and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this,"More Page","Activity");
        if(interstitialAd!=null && !interstitialAd.isReady()) {
            // results stay hidden until the interstitial has loaded or failed
            hideResults();
            interstitialAd.loadAd(FullscreenAd.DisplayMode.AUTOMATIC, new AdEventListener() {
                @Override
                public void onAdLoaded(AdInfo adInfo) {
                    // Either outcome reveals the grid, even if the search reply has not arrived
                    // yet.
                    showResults();
                }

                @Override
                public void onAdLoadFailed(AdInfo adInfo) {
                    showResults();
                }
            });
        }
    }

    public void loadCategories(){
        progressDialog.show();
        hideResults();
        // The search sends the package name, keyword, stored country code, credential strings and
        // registration key. Retrofit runs the callback on the main thread.
        apiService.search(getPackageName(),searchKeyword,AppUtils.getStoredString(this,getPackageName(),AppConfig.countryCodeKey)
                   ,getApplicationContext().getResources().getString(R.string.app_uname), getApplicationContext().getResources().getString(R.string.app_pass)
                   ,AppUtils.getStoredString(this,getPackageName(),AppConfig.registrationKey)).enqueue(new Callback<PanelResponse>() {
               @Override
               public void onFailure(Call<PanelResponse> call, Throwable t) {
                   // A network failure (IOException) shows the offline panel. Anything else, such
                   // as a reply that cannot be parsed, opens the server-error dialog, and both
                   // paths dismiss the loader.
                   if(t instanceof IOException){
                       showRetry();
                   }else{
                       showServerError();
                   }
               }

               @Override
               public void onResponse(Call<PanelResponse> call, Response<PanelResponse> response) {
                   if(progressDialog!=null && progressDialog.isShowing()){
                       progressDialog.dismiss();
                   }
                   // The grid is shown as soon as any reply arrives, before the body is checked.
                   // An empty reply therefore leaves the grid visible with its earlier adapter, or
                   // with none.
                   showResults();
                   // Only the first reply with ad settings present adds a banner, and the type
                   // codes choose which banner factory builds it.
                   if(adsAccess!=null  && firstLoad) {
                       if (adsAccess.isMainPageBannerStatus()) {
                           if(adsAccess.getVideoListingBannerType()==1) {
                               bannerLayout.addView(AdViewFactory.createAdMobBanner(getApplicationContext()));
                           }else if(adsAccess.getVideoListingBannerType()==2) {
                               bannerLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));

                           }else if(adsAccess.getVideoListingBannerType()==3){
                               bannerLayout.addView(AdViewFactory.createAppLovinBanner(SearchCategoriesActivity.this));

                           }else if(adsAccess.getMainPageBannerType()==4){
                               bannerLayout.addView(AdViewFactory.createUnityBanner(SearchCategoriesActivity.this));
                           }
                       }
                       firstLoad=false;
                   }
                   // Retrofit leaves the body null for non-success statuses, so those end in the
                   // snackbar rather than in the error dialog.
                   if(response.body()!=null) {
                       categories = response.body().getCategories();
                       if (categories == null) {
                           categories = new ArrayList<>();
                       }
                       suggestions = response.body().getAppPackages();
                       if (suggestions != null && !suggestions.isEmpty()) {
                           categories.addAll(convertToCategories(suggestions));
                       }
                       // An empty merged list attaches no new adapter and leaves the grid as it
                       // was.
                       if(!categories.isEmpty()) {
                           // Sorts in ascending sort order, so orders 3, 1, 2 become 1, 2, 3.
                           // Collections.sort is stable, so with equal values the server
                           // categories stay ahead of the app packages appended after them.
                           Collections.sort(categories, new Comparator<Category>() {
                               @Override
                               public int compare(Category o1, Category o2) {
                                   return Integer.valueOf(o1.getSortOrder()).compareTo(o2.getSortOrder());
                               }

                           });

                           // The adapter gets the type-2 interstitial (null for the other types)
                           // and false as its last flag.
                           adapter = new CategoryAdapter(categories,SearchCategoriesActivity.this,SearchCategoriesActivity.this,interstitialAd,false);
                           gridView.setAdapter(adapter);
                           gridView.setExpanded(true);
                       }
                   }else{
                       Snackbar.make(gridView,"No Result Found!",Snackbar.LENGTH_LONG).show();
                   }
               }
           });

    }

    /**
     * Shows a dialog that cannot be cancelled. Retry shows the loader, hides the grid and reruns
     * the same search; Cancel finishes the activity.
     */
    public void showServerError(){

        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SearchCategoriesActivity.this);
        alertDialog.setMessage("Our Server is under Maintaince");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.show();
                gridView.setVisibility(View.GONE);
                loadCategories();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

}
