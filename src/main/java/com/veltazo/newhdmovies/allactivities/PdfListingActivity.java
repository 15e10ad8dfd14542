/*
 * Fetches the PDF entries of one category, passed in as a JSON extra, and lists them, or goes
 * straight to the detail screen when exactly one entry comes back. onCreate reads the stored theme
 * and ad settings, builds the progress dialog and views, then either calls loadPdfs or shows the
 * offline panel. loadPdfs hides the content behind the progress dialog and sends an asynchronous
 * request. Its callback ends in showContent, showNoInternet or showServerError, and each of these
 * dismisses the dialog. Back and up navigation depend on the source extra. The interstitial
 * created in onCreate is loaded in onResume and handed to the list adapter.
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

import app.adapters.PdfListingAdapter;
import app.config.AppConfig;
import app.network.ApiService;

import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdEventListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.DataModelRequest;
import com.veltazo.newhdmovies.datamodel.PdfItem;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.datamodel.ThemeConfig;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AdViewFactory;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.NetworkUtils;
import com.veltazo.newhdmovies.utilities.ServiceLocator;

import java.io.IOException;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PdfListingActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    PdfListingAdapter adapter;
    private Category category;
    /**
     * Ad switches read from preferences in onCreate. They are null when nothing is stored, and
     * then no interstitial, banner or native view is set up.
     */
    private ScreenAdConfig adsAccess;
    private ProgressDialog progressDialog;

    private LinearLayout bottomLayout;
    private LinearLayout adLayout;
    /**
     * Replaced by each response body, so it can be null after a reply without a body.
     */
    private ArrayList<PdfItem> pdfItems;
    /**
     * Read from the "source" extra and -1 when the extra is absent. The value 100 makes back and
     * up open ActivityMain instead of returning to the previous screen.
     */
    private int source = -1;
    private ApiService apiService;
    /**
     * Cleared after the first response that arrives with ad settings present, so a retry does not
     * add a second banner or native view to the same layouts.
     */
    private boolean showAds=true;
    private ThemeConfig theme;
    private FirebaseAnalytics analytics;
    /**
     * Created only for interstitial type 2. It stays null otherwise and is passed as is to the
     * adapter.
     */
    private FullscreenAd interstitialAd=null;

    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;
    private AdLoader adHelper;

    /**
     * Reverses showLoading: it dismisses the dialog when it exists and is visible, then reveals
     * the list and both ad containers.
     */
    void showContent() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        bottomLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses the loader and shows the offline panel with linkable text. The retry button does
     * nothing until the device reports a connection again; then it hides the panel and starts a
     * fresh load.
     */
    public void showNoInternet(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.getNoInternetText(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isConnected(getApplicationContext())){
                    // loadPdfs calls showLoading right away, so the views made visible here are
                    // hidden again until the reply arrives.
                    showContent();
                    noInternetLayout.setVisibility(View.GONE);
                    loadPdfs(category);
                }
            }
        });
    }

    void showLoading() {
        // Any exception thrown while showing the dialog is ignored, so the list and both ad
        // containers are still hidden below.
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }

        bottomLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        // Only source 100 replaces the default back behaviour: it starts ActivityMain and closes
        // this screen. Every other value, including the -1 default, goes back normally.
        if (source != -1) {
            if (source == 100) {
                startActivity(new Intent(PdfListingActivity.this, ActivityMain.class));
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
        setContentView(R.layout.pdf_listing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        analytics = FirebaseAnalytics.getInstance(this);



        AppUtils.prepareActivity(PdfListingActivity.this);
        theme=AppUtils.getStoredObject(getApplicationContext(),AppConfig.prefsFileName,
                "theme",ThemeConfig.class);
        if(theme!=null){
            // The stored theme color is a string that Color.parseColor turns into the action bar
            // background.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        Gson gson = new Gson();
        // The category arrives as a JSON string under this extra key and is rebuilt into a
        // Category with Gson.
        String json = getIntent().getStringExtra("CatgeroryObject");
        source = getIntent().getIntExtra("source", -1);
        category = gson.fromJson(json, Category.class);
        // The dialog and the views found below are set up before the network check at the end,
        // because loadPdfs and showNoInternet use them directly.
        progressDialog = new ProgressDialog(PdfListingActivity.this);
        progressDialog.setMessage("Your Data is loading ..");
        progressDialog.setCancelable(false);

        recyclerView = (RecyclerView) findViewById(R.id.pdfList);
        bottomLayout = (LinearLayout) findViewById(R.id.pdf_bottom_linear_layout);
        adLayout=(LinearLayout)findViewById(R.id.native_pdf_ad_layout);

        noInternetLayout = (LinearLayout) findViewById(R.id.pdf_list_no_internet_layout);
        retryText = (TextView) findViewById(R.id.pdf_list_retry_text);
        retryButton = (Button) findViewById(R.id.pdf_list_retry_button);


        adsAccess = AppUtils.getStoredObject(getApplicationContext(), AppConfig.adsensePrefsName, "adsensaccess", ScreenAdConfig.class);
        pdfItems = new ArrayList<>();
        apiService = ServiceLocator.getInstance(getApplicationContext()).create(ApiService.class);

        // Type 1 loads an interstitial through AdLoader, and type 2 creates a FullscreenAd that
        // onResume loads. Any other type, or a disabled status, sets up none.
        if(adsAccess!=null && adsAccess.isInsertialStatus()){
            if(adsAccess.getInsertialType()==1){
                adHelper=new AdLoader(this);
                adHelper.load();
            }else if(adsAccess.getInsertialType()==2){
                interstitialAd= AdProvider.createInterstitial(getApplicationContext());
            }
        }


        // The first load is tried only when a connection is reported; otherwise the offline panel
        // with its retry button appears.
        if(NetworkUtils.isConnected(getApplicationContext())){
            loadPdfs(category);
        }else{
            showNoInternet();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Binds the toolbar search view to this activity's searchable configuration, so a
        // submitted query goes through the system search flow.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up mirrors onBackPressed: source 100 opens ActivityMain first, and every other case
            // just finishes. The item still falls through to the superclass.
            if (source != -1) {
                if (source == 100) {
                    startActivity(new Intent(PdfListingActivity.this, ActivityMain.class));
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
        analytics.setCurrentScreen(this, "Pdf Listing", "Activity");
        // Loads the interstitial only when it exists and is not ready yet. The listener ignores
        // both outcomes.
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

    void loadPdfs(Category category) {
        showLoading();
        String country=AppUtils.getStoredString(this,getPackageName(),AppConfig.countryCodeKey);
        // The request combines the app's credential strings, the category id, and the stored
        // registration key and country code. Retrofit delivers the enqueued callbacks on the main
        // thread, so they can change views directly.
        DataModelRequest dataModelRequest = new DataModelRequest(getApplicationContext().getResources().getString(R.string.app_uname),
                getApplicationContext().getResources().getString(R.string.app_pass), category.getCategoryId(),
                AppUtils.getStoredString(this,getPackageName(),AppConfig.registrationKey),country);
        apiService.getCategoryPdfItems(dataModelRequest).enqueue(new Callback<ArrayList<PdfItem>>() {
            @Override
            public void onFailure(Call<ArrayList<PdfItem>> call, Throwable t) {
                // An IOException means the request did not reach the server, so the offline panel
                // is shown. Any other throwable, such as a reply that cannot be parsed, hides that
                // panel and opens the server-error dialog.
                if (t instanceof IOException) {
                    showNoInternet();
                }else{
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    noInternetLayout.setVisibility(View.GONE);
                    showServerError();
                }
            }

            @Override
            public void onResponse(Call<ArrayList<PdfItem>> call, Response<ArrayList<PdfItem>> response) {
                // A reply without a body, as with an error status, opens the server-error dialog.
                pdfItems = response.body();

                // ad views are added only on the first successful response
                if(adsAccess!=null && showAds) {
                    // Banner types 1 and 2 choose between the two banner factories for the bottom
                    // layout. The native view goes into the separate ad layout and only for type
                    // 1.
                    if (adsAccess.isAudioPdfListingBannerStatus()) {
                        if (adsAccess.getAudioPdfListingBannerType() == 1) {
                            bottomLayout.addView(AdViewFactory.createAdMobBanner(getApplicationContext()));

                        } else if (adsAccess.getAudioPdfListingBannerType() == 2) {
                            bottomLayout.addView(AdViewFactory.createStartAppBanner(getApplicationContext()));
                        }
                    }

                    if (adsAccess.isAudioPdfListingNativeStatus()) {
                        if (adsAccess.getAudioPdfListingNativeType() == 1) {
                            adLayout.addView(AdViewFactory.createNativeAdView(getApplicationContext()));
                        }
                    }
                    showAds=false;
                }

                if (pdfItems == null) {
                    showServerError();
                } else if (pdfItems.size() == 1) {
                    showContent();
                    Intent intent = new Intent(PdfListingActivity.this, DetailPDFActivityTwo.class);
                    intent.putExtra("sourceName", pdfItems.get(0).getSourceName());
                    startActivity(intent);
                    finish();
                } else {
                    // Zero or several items reach here. With three fetched items the adapter gets
                    // four entries, and with none it gets only the blank first one.
                    ArrayList<PdfItem> sources = new ArrayList();
                    // an empty first entry precedes the fetched items
                    sources.add(new PdfItem());
                    sources.addAll(pdfItems);
                    // The adapter also receives this activity, the interstitial (null unless type
                    // 2), and the category's name and short description.
                    adapter = new PdfListingAdapter(sources,PdfListingActivity.this,PdfListingActivity.this,interstitialAd, category.getName(),category.getShortDesc());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    showContent();
                }
            }
        });

    }

    /**
     * Shows a dialog that cannot be cancelled and offers two ways out: Retry reloads the same
     * category, and Cancel closes the screen.
     */
    public void showServerError() {

        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PdfListingActivity.this);
        alertDialog.setMessage("Our Server is under Maintaince");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                loadPdfs(category);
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
