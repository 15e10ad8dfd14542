/*
 * Shows category tabs in a RecyclerView and turns a tap into opening an app or a listing screen
 * that matches the category's type. onBindViewHolder wires each label to onTabClicked.
 * onTabClicked sends APP categories to AppUtils and all others to openCategory. openCategory logs
 * an analytics event, builds the Intent and increments the static AppUtils.clickCount. Once that
 * count reaches AppConfig.maxRetries, it tries the interstitial providers in a fixed order and
 * starts the screen either from the chosen ad's callback or at once.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.extension.ads.sdk.core.AdInfo;
import com.extension.ads.sdk.core.FullscreenAd;
import com.extension.ads.sdk.core.listeners.AdDisplayListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;
import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.allactivities.AudioListingActivity;
import com.veltazo.newhdmovies.allactivities.DailyMotionMainActiviy;
import com.veltazo.newhdmovies.allactivities.GeneralBrowserActivity;
import com.veltazo.newhdmovies.allactivities.ImageListingActivity;
import com.veltazo.newhdmovies.allactivities.PdfListingActivity;
import com.veltazo.newhdmovies.allactivities.SearchCategoriesActivity;
import com.veltazo.newhdmovies.allactivities.SoundCloudAudioListingActivity;
import com.veltazo.newhdmovies.allactivities.VideoListingActivity;
import com.veltazo.newhdmovies.datamodel.Category;
import com.veltazo.newhdmovies.datamodel.CategoryListItem;
import com.veltazo.newhdmovies.datamodel.ScreenAdConfig;
import com.veltazo.newhdmovies.utilities.AdCallbackHelper;
import com.veltazo.newhdmovies.utilities.AdLoader;
import com.veltazo.newhdmovies.utilities.AdProvider;
import com.veltazo.newhdmovies.utilities.AppLovinAdHelper;
import com.veltazo.newhdmovies.utilities.AppUtils;
import com.veltazo.newhdmovies.utilities.FontProvider;
import com.veltazo.newhdmovies.utilities.ServiceLocator;
import com.veltazo.newhdmovies.utilities.UnityAdListener;

import app.config.AppConfig;
import app.config.CategoryType;
import app.network.ApiService;
import app.ui.holder.TabViewHolder;

import java.util.ArrayList;

class CategoryTabsAdapter extends RecyclerView.Adapter < TabViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, keeping it by reference, so
     * the caller's later changes appear on the next bind.
     */
    private ArrayList<CategoryListItem> tabs = new ArrayList<>();
    /**
     * Holds whichever item was bound most recently, not the tapped one; every call to
     * onBindViewHolder overwrites it.
     */
    private CategoryListItem selectedTab;
    private Context context;
    private Activity activity;
    /**
     * Replaced with a fresh AdLoader, and load() is called on it, each time the AdMob interstitial
     * reports closed or failed to load.
     */
    private AdLoader interstitialHelper;
    private FirebaseAnalytics analytics;
    private ApiService apiService;
    /**
     * Created once per adapter by AdProvider; it is tried only when there is no AdMob or AppLovin
     * ad object and Unity is not ready.
     */
    private FullscreenAd interstitialAd;

    /**
     * Needs both an Activity, used for Unity display, AdLoader and opening apps, and a Context,
     * used for analytics, resources and starting the listing screens.
     */
    public CategoryTabsAdapter(Activity activity, Context context, ArrayList<CategoryListItem> tabs, String s, String s1, String s2, String s3, String url) {
        this.context = context;
        this.activity = activity;
        this.tabs = tabs;
        this.analytics = FirebaseAnalytics.getInstance(context);
        Typeface mLatoLightTypeface = Typeface.createFromAsset(context.getAssets(),
                "Fonts/Lato-Light.ttf");
        Typeface mLatoTypeface = Typeface.createFromAsset(context.getAssets(),
                "Fonts/Lato-Regular.ttf");
        apiService = ServiceLocator.getInstance(context).create(ApiService.class);
        this.interstitialAd = AdProvider.createInterstitial(this.context);
        ScreenAdConfig adConfig = AppUtils.getStoredObject(context, AppConfig.adsensePrefsName, "adsensaccess", ScreenAdConfig.class);

    }
    /**
     * IMAGE, VIDEO, PDF and AUDIO categories get the whole category as JSON under
     * "CatgeroryObject" plus "source" 200. BROWSER and SEARCH get only getLink(), under "link" or
     * "searchKeyword". A type that matches no branch leaves the Intent with no target class.
     * Exceptions are passed to AppUtils.reportError and are not rethrown.
     */
    private void openCategory(Category item) {
        try {
            // Serialized before branching because four of the six branches attach this same JSON
            // string.
            Gson gson = new Gson();
            String _categoryDetailObject =  gson.toJson(item);
            // A tab without a name logs no event, and its screen still opens.
            if (item.getName() != null) {
                Bundle _categoryNameBundle = new Bundle();
                _categoryNameBundle.putString("category_name", item.getName().trim());
                _categoryNameBundle.putInt("category_id",item.getCategoryId());
                // The trimmed name is the event name itself, so each category is logged as a
                // separate event; the bundle repeats the name and adds the id.
                this.analytics.logEvent(item.getName().trim(), _categoryNameBundle);
            }
            final Intent intent = new Intent();
            if (item.getCategoryType() == CategoryType.IMAGE) {
                intent.setClass(this.context, ImageListingActivity.class);
                intent.putExtra("CatgeroryObject", _categoryDetailObject);
                intent.putExtra("source", 200);
            } else if (item.getCategoryType() == CategoryType.VIDEO) {
                if (item.isYoutubeApi()) {
                    intent.setClass(this.context, VideoListingActivity.class);
                } else {
                    intent.setClass(this.context, DailyMotionMainActiviy.class);
                }
                intent.putExtra("CatgeroryObject", _categoryDetailObject);
                intent.putExtra("source", 200);
            } else if (item.getCategoryType() == CategoryType.PDF) {
                intent.setClass(this.context, PdfListingActivity.class);
                intent.putExtra("CatgeroryObject", _categoryDetailObject);
                intent.putExtra("source", 200);
            } else if (item.getCategoryType() == CategoryType.AUDIO) {
                if (item.isYoutubeApi()) {
                    intent.setClass(this.context, SoundCloudAudioListingActivity.class);
                } else {
                    intent.setClass(this.context, AudioListingActivity.class);
                }
                intent.putExtra("CatgeroryObject", _categoryDetailObject);
                intent.putExtra("source", 200);
            } else if (item.getCategoryType() == CategoryType.BROWSER) {
                intent.setClass(this.context, GeneralBrowserActivity.class);
                // BROWSER and SEARCH both read getLink(); only the extra key differs.
                intent.putExtra("link", item.getLink());
            } else if (item.getCategoryType() == CategoryType.SEARCH) {
                intent.setClass(this.context, SearchCategoriesActivity.class);
                intent.putExtra("searchKeyword", item.getLink());
            }
            // an interstitial is shown once enough clicks have been counted
            AppUtils.clickCount++;
            if (AppUtils.clickCount >= AppConfig.maxRetries) {


                // Only the first non-null provider is consulted: an AdMob ad that exists but is
                // not loaded, or an AppLovin ad that exists but is not ready, opens the screen
                // directly without trying the providers after it.
                InterstitialAd _admobAd = AdLoader.getInterstitialAd();
                final MaxInterstitialAd _appLovinAd = AppLovinAdHelper.getInterstitialAd();


                if (_admobAd != null){
                    if(_admobAd.isLoaded()){
                        AppUtils.clickCount = 0;
                        _admobAd.show();
                        // The listener is attached after show(); on this path its onAdClosed is
                        // the only place that starts the listing screen, after a new AdLoader load
                        // is queued.
                        _admobAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {

                                interstitialHelper = new AdLoader(activity);
                                interstitialHelper.load();

                            }

                            @Override
                            public void onAdClosed() {

                                interstitialHelper = new AdLoader(activity);
                                interstitialHelper.load();

                                context.startActivity(intent);

                            }
                        });

                    }else{

                        context.startActivity(intent);

                    }

                }
                else if (_appLovinAd != null) {

                    if(_appLovinAd.isReady()){

                        // The dialog stays up for the AdCallbackHelper delay of
                        // AppConfig.bufferSize; readiness is checked before the wait, and
                        // onComplete does not check it again.
                        final AlertDialog progressDialog = AppUtils.createLoadingDialog(context);
                        progressDialog.show();
                        AdCallbackHelper.runAfterDelay(AppConfig.bufferSize, new AdCallbackHelper.AdGateCallback() {
                            @Override
                            public void onComplete() {
                                progressDialog.dismiss();
                                AppUtils.clickCount = 0;
                                _appLovinAd.showAd();
                                // The intent is not started here; it is handed to AppLovinAdHelper
                                // as the pending intent, set right after showAd() is called.
                                AppLovinAdHelper.setPendingIntent(intent);
                            }
                        });



                    }
                    else{

                        context.startActivity(intent);

                    }


                }else if (UnityAds.isReady("video")){

                    AppUtils.clickCount = 0;
                    // The placement "video" is used for both the readiness check and show. The
                    // intent is not started here; it goes into the UnityAdListener added after
                    // show.
                    UnityAds.show(activity, "video");
                    UnityAds.addListener(new UnityAdListener(context, intent));

                }


                else{
                    // Last-resort provider; the counter resets when it is ready. The ad is shown
                    // and the intent started from its listener when adsEnabled is off; otherwise
                    // the intent starts at once.
                    if ( this.interstitialAd != null) {

                        if ( this.interstitialAd.isReady()) {
                            AppUtils.clickCount = 0;
                            if(!AppConfig.adsEnabled){
                                this.interstitialAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void onAdShown(AdInfo adInfo) {

                                    }

                                    @Override
                                    public void onAdClosed(AdInfo adInfo) {
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onAdFailed(AdInfo adInfo) {
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onAdClicked(AdInfo adInfo) {

                                    }
                                });
                            } else {
                                context.startActivity(intent);
                            }




                        } else {

                            context.startActivity(intent);

                        }

                    } else {

                        context.startActivity(intent);
                    }

                }


            } else {
                // Below the threshold the screen opens with no ad check.
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Passes two string resources, the package name, the exception message with a fixed
            // suffix, and the category id as text.
            AppUtils.reportError(this.context, this.context.getResources().getString(R.string.app_uname), this.context.getResources().getString(R.string.app_pass), context.getPackageName(), e.getMessage() + " Exception On Click Listner of Categories  PanelCategoriesListAdapter ", item.getCategoryId()+"");
        }
    }
    /**
     * APP categories never reach openCategory: their keyword is given to AppUtils.isAppInstalled,
     * and the app is then opened or its store page shown.
     */
    private void onTabClicked(final int position) {
        CategoryListItem mCategoryListItem = tabs.get(position);
        if (mCategoryListItem.getCategory().getCategoryType() == CategoryType.APP) {
            String appname = mCategoryListItem.getCategory().getKeyword();
            if (AppUtils.isAppInstalled(appname, this.activity)) {
                AppUtils.openApp(appname, this.activity);
            } else {
                AppUtils.openPlayStore(appname, this.activity);
            }
        } else {
            openCategory(mCategoryListItem.getCategory());
        }
    }
    /**
     * Every row uses the same constant type, so onCreateViewHolder ignores viewType and always
     * inflates tabs_row_item.
     */
    @Override
    public int getItemViewType(int position) {
        return 505;
    }
    /**
     * With more than one tab the last one is left out: 5 tabs give 4 rows, so position 4 is never
     * bound. One tab gives 1 row, and an empty list gives 0.
     */
    @Override
    public int getItemCount() {
        return tabs.size() > 1 ? tabs.size() - 1 : tabs.size();
    }
    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tabs_row_item, parent, false);
        return new TabViewHolder(itemView);
    }
    /**
     * A row whose category is null gets no text, font or click listener here. A null or empty name
     * shows an empty label. The listener captures this bind's position, which onTabClicked looks
     * up in tabs.
     */
    @Override
    public void onBindViewHolder(TabViewHolder categoryTabHolder, final int position) {
        selectedTab = this.tabs.get(position);
        if (selectedTab.getCategory() != null) {
            if (tabs.get(position).getCategory().getName() == null || tabs.get(position).getCategory().getName().isEmpty()) {
                categoryTabHolder.tabNameText.setText("");
            } else {
                categoryTabHolder.tabNameText.setText(tabs.get(position).getCategory().getName());
            }
            categoryTabHolder.tabNameText.setTypeface(FontProvider.getBodyTypeface(this.context));
            categoryTabHolder.tabNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryTabsAdapter.this.onTabClicked(position);
                }
            });
        }
    }
}
